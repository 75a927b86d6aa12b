package com.norvivel.pig.little;

import com.norvivel.pig.little.activities.WebViewActivity;

/**
 * Task and game detail pages ("url", "title"; "fastTaskId" rides along): the app's web screen, with
 * its title bar, JS bridges and refresh on return, under the name the task lists start.
 */
public class HnWebActivity extends WebViewActivity {
}
