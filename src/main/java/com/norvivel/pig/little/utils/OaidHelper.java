package com.norvivel.pig.little.utils;

import android.content.Context;

/**
 * The device's OAID comes from the MSA identifier service, whose SDK no registry serves and this
 * build does not carry: getDeviceIds finds no provider, and the updater is never called (the app
 * then runs without an OAID, as on a device that does not support it).
 */
public class OaidHelper {
    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }

    /**
     * The updater is not kept, and getDeviceIds only logs, so callers run without an OAID.
     */
    public OaidHelper(AppIdsUpdater updater) {
    }

    public void getDeviceIds(Context context) {
        L.e("OaidHelper", "no OAID provider on this device");
    }
}
