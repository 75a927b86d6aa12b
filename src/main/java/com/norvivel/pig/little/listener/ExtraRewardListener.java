/*
 * Single-method listener that is called when an extra reward has been obtained.
 */
package com.norvivel.pig.little.listener;

public interface ExtraRewardListener {
    void obtainRewardSuccess();

}
