/*
 * Caches an emulator verdict as a string flag. distinguishVM runs the property check and stores
 * the result; getVM returns the "0" default until then.
 */
package com.norvivel.pig.little.recognite;

import android.content.Context;

/**
 * Keeps the last emulator verdict ("1" emulator, "0" device) of EmulatorCheckUtil.
 */
public class Emulator {
    private static final Emulator INSTANCE = new Emulator();
    private String mVM = "0";

    public static Emulator getInstance() {
        return INSTANCE;
    }

    public void distinguishVM(Context context) {
        mVM = EmulatorCheckUtil.getSingleInstance().readSysProperty(context, null) ? "1" : "0";
    }

    public String getVM() {
        return mVM;
    }
}
