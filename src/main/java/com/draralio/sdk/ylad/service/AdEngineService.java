package com.draralio.sdk.ylad.service;

import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.IYLAdEngine;
import com.draralio.sdk.ylad.engine.MagicEngine;
import com.draralio.sdk.ylad.engine.MagicVideoEngine;
import com.draralio.sdk.ylad.engine.SlotAdEngine;

/**
 * Creates the engine of a slot: the magic card and magic video have their own engines, every
 * other slot renders through the adapter its name calls for (SlotAdEngine).
 */
public class AdEngineService {
    public static final AdEngineService instance = new AdEngineService();

    /**
     * Each call makes a new engine and nothing is cached, so every slot has its own state. adName
     * must not be null, since switching on a null enum throws.
     */
    public IYLAdEngine createEngine(YLAdConstants.AdName adName) {
        switch (adName) {
            case MAGIC_CARD:
                return new MagicEngine();
            case MAGIC_VIDEO:
                return new MagicVideoEngine();
            default:
                return new SlotAdEngine(adName);
        }
    }
}
