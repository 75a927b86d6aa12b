package com.draralio.sdk.ui.video;

import android.support.v4.app.Fragment;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.Provider;

/**
 * Base of the video screens hosted by VideoActivity: they take a new video in place and may handle
 * the back key first.
 */
public abstract class BaseVideoFragment extends Fragment implements VideoPlayerContract.View {

    /**
     * Called by VideoActivity when it is started again with a MediaInfo under "data".
     */
    public abstract void onNewIntent(MediaInfo mediaInfo);

    /**
     * False when the screen's player used the back key itself (for example to leave full screen),
     * true when the key is left to the activity.
     */
    public abstract boolean canBack();

    /**
     * True when the back key was handled here, so the activity stays.
     */
    public boolean onBackPress() {
        return !canBack();
    }

    /**
     * Does nothing here; a subclass overrides it to show the follow state.
     */
    @Override
    public void updateFollow(Provider provider) {
    }
}
