package com.draralio.sdk.ylad.engine.third;

import com.draralio.sdk.bytelib.ByteEngine;
import com.draralio.sdk.gdtlib.GDTEngine;
import com.draralio.sdk.ksadlib.KSEngine;
import com.draralio.sdk.ylad.entity.AdBottom;

/**
 * Maps a source's alli to its SDK: Pangle 2000-2011, 20, 27; GDT 1000-1006, 21, 22, 29;
 * Kuaishou 3000-3004, 26. Any other alli has no SDK here (null).
 */
public class ThirdEngineFactory {
    /**
     * One shared, stateless factory; each call still returns a new engine.
     */
    private static final ThirdEngineFactory factory = new ThirdEngineFactory();

    public static ThirdEngineFactory getFactory() {
        return factory;
    }

    /**
     * All ranges are inclusive. A null result means no SDK for this alli, and callers must check
     * for it.
     */
    public ThirdEngine createThirdEngine(AdBottom bottom) {
        int alli = bottom.getAlli();
        if ((alli >= 2000 && alli <= 2011) || alli == 20 || alli == 27) return new ByteEngine();
        if ((alli >= 1000 && alli <= 1006) || alli == 21 || alli == 22 || alli == 29) return new GDTEngine();
        if ((alli >= 3000 && alli <= 3004) || alli == 26) return new KSEngine();
        return null;
    }
}
