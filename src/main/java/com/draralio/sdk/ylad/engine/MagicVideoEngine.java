package com.draralio.sdk.ylad.engine;

import android.text.TextUtils;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.Play;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdState;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * Engine of the magic video slot: an own ad with a video becomes a feed item (MediaInfo) that the
 * render listener puts in the ad's place. A third-party ad renders as in any slot.
 */
public class MagicVideoEngine extends YLAdEngine {
    private OnMagicVideoRenderListener renderListener;

    public MagicVideoEngine() {
        super(YLAdConstants.AdName.MAGIC_VIDEO);
    }

    public void setRenderListener(OnMagicVideoRenderListener renderListener) {
        this.renderListener = renderListener;
    }

    @Override
    public void renderAd(YLAdEntity adEntity) {
        // A third-party ad, an ad without materials, or one whose first material has no video
        // renders the normal way.
        if (adEntity == null || adEntity.getAdBottom() != null || adEntity.getMaterials() == null
                || adEntity.getMaterials().isEmpty() || TextUtils.isEmpty(adEntity.getMaterials().get(0).getVideoUrl())) {
            super.renderAd(adEntity);
            return;
        }
        // Only a freshly loaded ad becomes a feed item; after RENDER_SUCCESS a repeat call does
        // nothing. Without a listener the ad is not shown.
        if (renderListener == null || getState() != AdState.SUCCESS) return;
        YLAdEntity.Material material = adEntity.getMaterials().get(0);
        MediaInfo info = new MediaInfo();
        // The video URL doubles as the item's video id.
        info.setVideo_id(material.getVideoUrl());
        info.setTitle(material.getTitle());
        info.setImage(material.getImgUrl());
        info.play = new Play();
        info.play.setUri(material.getVideoUrl());
        info.setExtraEntity(adEntity);
        // Set before the callback, so a renderAd reached from inside onRender sees RENDER_SUCCESS
        // and returns.
        setState(AdState.RENDER_SUCCESS);
        renderListener.onRender(info);
    }

    public interface OnMagicVideoRenderListener {
        void onRender(MediaInfo mediaInfo);
    }
}
