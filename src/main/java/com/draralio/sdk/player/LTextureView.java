package com.draralio.sdk.player;

import android.content.Context;
import android.view.TextureView;

/**
 * The surface that PlayerView renders its video into.
 */
public class LTextureView extends TextureView {
    /**
     * There is only the code-built constructor, so this view cannot be inflated from XML.
     */
    public LTextureView(Context context) {
        super(context);
    }
}
