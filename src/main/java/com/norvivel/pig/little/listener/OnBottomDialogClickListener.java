/*
 * Listener that is handed an int argument when a bottom dialog is clicked.
 */
package com.norvivel.pig.little.listener;

public interface OnBottomDialogClickListener {
    void BottomDialogClickListener(int p) ;
}
