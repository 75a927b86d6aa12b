/*
 * Starts the video detail screen for a MediaInfo and passes intents, pause, resume and the back
 * key on to the hosted fragment. The fragment fills android.R.id.content; when the activity is
 * recreated the existing one is found and reused, otherwise a VideoFragment is built with the
 * intent's extras as its arguments. A later intent to the running activity gives the new video to
 * that same fragment.
 */
package com.draralio.sdk.ui.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.video.normal.VideoFragment;

/**
 * Video detail screen: hosts VideoFragment with the video given as "data".
 */
public class VideoActivity extends FragmentActivity {
    private BaseVideoFragment fragment;

    public static void start(Context context, MediaInfo mediaInfo) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("data", mediaInfo);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager has already restored the fragment, so looking it
        // up first avoids adding a second one.
        fragment = (BaseVideoFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment == null) {
            fragment = VideoFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            // commitNow attaches the fragment before onCreate returns, so the field points to an
            // added fragment straight away.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Object data = intent.getSerializableExtra("data");
        // An extra that is absent or not a MediaInfo leaves the current video playing.
        if (data instanceof MediaInfo) fragment.onNewIntent((MediaInfo) data);
    }

    public void pauseVideo() {
        if (fragment instanceof VideoFragment) ((VideoFragment) fragment).pausePlayer();
    }

    public void resumeVideo() {
        if (fragment instanceof VideoFragment) ((VideoFragment) fragment).resumePlayer();
    }

    @Override
    public void onBackPressed() {
        // The fragment's onBackPress returning true means it used the key, so the activity does
        // not close.
        if (fragment != null && fragment.onBackPress()) return;
        super.onBackPressed();
    }
}
