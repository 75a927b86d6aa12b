// Stand-in for the Baidu Mobads SDK, which no registry serves: called members only (README: stand-ins).
package com.baidu.mobad.feeds;

/** Why a feed request failed. */
public enum NativeErrorCode {
    LOAD_AD_FAILED
}
