/*
 * Renders the first material of an own ad into the host view and reports events through the
 * engine's innerListener. An ImageView host gets the image. A ViewGroup host is cleared and then
 * gets either an AdPlayerEngine for a video material or a new full-size ImageView. Any other host
 * type is left alone. The adapter owns at most one player, and releases it on each new render and
 * on onDestroy; onPause and onResume forward to it.
 */
package com.draralio.sdk.ui.ad.ylad.engine;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.engine.player.AdPlayerEngine;
import com.draralio.sdk.ui.ad.ylad.engine.player.OnPlayerListener;
import com.draralio.sdk.uibase.util.ImageLoader;

/**
 * Draws an own ad of the slot engine into its host view: the image into an ImageView host, or into
 * a ViewGroup host, where a video ad plays instead (at its end or error the host, which may lie
 * over the content, is hidden, then the engine hears onTimeOver). A click
 * runs Adjump; show and click go through the engine's listener, which reports them.
 */
public class RenderAdAdapter<V extends View> {
    /**
     * Set through setEngine; while it or its innerListener is null, show, click and time-over
     * events are not passed on.
     */
    protected YLAdEngine<V> engine;
    /**
     * Only the player of the latest render; it is null when the host shows an image.
     */
    private AdPlayerEngine player;

    public void setEngine(YLAdEngine engine) {
        this.engine = engine;
    }

    public void renderAd(V view, final AdEntity entity) {
        // An ad without materials is ignored before the host is touched, so the host keeps its
        // earlier content and visibility.
        if (entity == null || entity.getMaterials() == null || entity.getMaterials().isEmpty()) return;
        final AdEntity.Material material = entity.getMaterials().get(0);
        ImageView image;
        // The previous player is released before anything is drawn, so a re-render never leaves
        // two videos playing.
        if (player != null) player.release();
        player = null;
        // Made visible again because a finished or failed video sets the host to GONE.
        view.setVisibility(View.VISIBLE);
        if (view instanceof ImageView) {
            image = (ImageView) view;
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Clears the previous render, so repeated calls never stack children.
            group.removeAllViews();
            // A non-empty video URL takes the player path; the image is then left null and the
            // material's image is not loaded.
            if (!TextUtils.isEmpty(material.getVideo())) {
                player = new AdPlayerEngine(group, null);
                player.setOnPlayerListener(new PlayerListener(group));
                player.play(entity, false);
                image = null;
            } else {
                image = new ImageView(view.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                group.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {
            // Any other host type returns before a click listener is set or a show is sent.
            return;
        }
        if (image != null) {
            ImageLoader.load(image, material.getImg());
        }
        // The click is reported to the listener before Adjump runs, so the report is sent even if
        // the jump leaves the screen.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (engine != null && engine.innerListener != null) {
                    engine.innerListener.onClick(AdConstants.ALLI_DIRECT, true, entity);
                }
                Adjump.adJump(v.getContext(), v, entity);
            }
        });
        // Show is reported once per renderAd call that reaches this point. For a video this
        // happens at render time, not when playback starts.
        if (engine != null && engine.innerListener != null) {
            engine.innerListener.onShow(AdConstants.ALLI_DIRECT, true, entity);
        }
    }

    public void onPause() {
        if (player != null) player.pause();
    }

    public void onResume() {
        if (player != null) player.resume();
    }

    public void onDestroy() {
        // The player is set to null after release, so a later onPause or onResume does nothing.
        if (player != null) player.release();
        player = null;
    }

    private class PlayerListener implements OnPlayerListener {
        /**
         * The ViewGroup the video plays in, hidden when playback ends.
         */
        private final View host;

        PlayerListener(View host) {
            this.host = host;
        }

        @Override
        public void onPrepared(AdEntity entity, PlayData data) {
        }

        @Override
        public void onResume(AdEntity entity, PlayData data) {
        }

        @Override
        public void onPause(AdEntity entity, PlayData data) {
        }

        @Override
        public void onComplete(AdEntity entity, PlayData data) {
            // Hides the host before telling the engine, so content under an overlaying slot is
            // visible once the listener runs.
            host.setVisibility(View.GONE);
            if (engine != null && engine.innerListener != null) {
                engine.innerListener.onTimeOver(AdConstants.ALLI_DIRECT, true, entity);
            }
        }

        @Override
        public void onTimePosition(AdEntity entity, PlayData data) {
        }

        @Override
        public void onError(AdEntity entity, PlayData data) {
            // Handled exactly like completion: a failed video hides the host and also ends as
            // onTimeOver, so the engine moves on in either case.
            host.setVisibility(View.GONE);
            if (engine != null && engine.innerListener != null) {
                engine.innerListener.onTimeOver(AdConstants.ALLI_DIRECT, true, entity);
            }
        }
    }
}
