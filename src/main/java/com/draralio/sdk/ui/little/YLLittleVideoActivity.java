/*
 * Opens a short-video page as a standalone screen: start passes the config as the "page_config"
 * extra. On first creation the activity forces the top container on and puts the fragment in the
 * content view. On recreation the fragment manager restores the fragment, so it is not added
 * twice.
 */
package com.draralio.sdk.ui.little;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts a short-video page opened from another SDK screen (a creator, an album, search results).
 */
public class YLLittleVideoActivity extends FragmentActivity {

    public static void start(Context context, LittlePageConfig config) {
        Intent intent = new Intent(context, YLLittleVideoActivity.class);
        intent.putExtra("page_config", config);
        // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            LittlePageConfig config = (LittlePageConfig) getIntent().getSerializableExtra("page_config");
            // A missing extra gives a default plain-feed config.
            if (config == null) config = new LittlePageConfig();
            config.showTopContainer = true;
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, YLLittleVideoFragment.newInstance(config)).commitNow();
        }
    }
}
