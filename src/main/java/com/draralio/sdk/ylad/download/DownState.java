package com.draralio.sdk.ylad.download;

/**
 * Download state of an app ad; every state from DOWNLOAD_SUCCESS on has the APK on disk.
 */
public enum DownState {
    IDLE(0),
    DOWNLOAD_ING(1),
    DOWNLOAD_PAUSE(2),
    DOWNLOAD_SUCCESS(3),
    ACTIVE(4);

    /**
     * The value orders the states; 3 or more means the APK is on disk.
     */
    public int value;

    DownState(int value) {
        this.value = value;
    }
}
