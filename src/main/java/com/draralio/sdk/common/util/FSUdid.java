package com.draralio.sdk.common.util;

import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device id the SDK sends: the system's Android id, or a random one for this run when the
 * system has none.
 */
public class FSUdid {
    private static final FSUdid INSTANCE = new FSUdid();
    private String udid;

    public static FSUdid getInstance() {
        return INSTANCE;
    }

    public synchronized String get() {
        // Retried on each call until BaseApp has a context.
        if (TextUtils.isEmpty(udid) && BaseApp.get() != null) {
            udid = Settings.Secure.getString(BaseApp.get().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // The random id is kept on the instance. It stays the same for this process but differs on
        // the next run.
        if (TextUtils.isEmpty(udid)) udid = UUID.randomUUID().toString().replace("-", "");
        return udid;
    }
}
