/*
 * Adds nothing to the Umeng social library's WXCallbackActivity; all of its callback handling is
 * inherited.
 */
package com.norvivel.pig.little.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity  extends WXCallbackActivity {
}
