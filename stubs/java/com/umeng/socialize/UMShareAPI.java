// Stand-in for the Umeng share SDK (share and WeChat sign-in), which no registry serves: called members only (README: stand-ins).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import standin.StandIns;

/**
 * Sign-in through a platform. There is no platform app here: a sign-in answers, on the main thread,
 * with the account that a test or the start set with {@link #setAccount}, and is cancelled when
 * none is set.
 */
public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Map<String, String> account;

    /** The profile fields (e.g. openid, name, iconurl) a sign-in answers with; null makes sign-ins cancel. */
    public static void setAccount(Map<String, String> profile) {
        account = profile == null ? null : new HashMap<>(profile);
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void setShareConfig(UMShareConfig shareConfig) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> profile = account;
        StandIns.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (profile == null) {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE, new HashMap<>(profile));
                }
            }
        });
    }

    private static final int ACTION_GET_PROFILE = 0;
}
