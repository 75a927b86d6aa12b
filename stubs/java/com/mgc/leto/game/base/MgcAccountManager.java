// Stand-in for the Leto mini-game SDK, which no registry serves: called members only (README: stand-ins).
package com.mgc.leto.game.base;

import android.content.Context;

import com.mgc.leto.game.base.bean.LoginResultBean;
import com.mgc.leto.game.base.listener.SyncUserInfoListener;

import standin.StandIns;

/** Syncs the app's user into the SDK: answers on the main thread, success for a user id, failure without one. */
public class MgcAccountManager {

    public static void syncAccount(Context context, final String userId, final String mobile, boolean isGuest,
                                   final SyncUserInfoListener listener) {
        StandIns.post(new Runnable() {
            @Override
            public void run() {
                if (StandIns.isEmpty(userId)) {
                    if (listener != null) {
                        listener.onFail("user id is empty", "-1");
                    }
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(new LoginResultBean(userId, mobile));
                }
            }
        });
    }
}
