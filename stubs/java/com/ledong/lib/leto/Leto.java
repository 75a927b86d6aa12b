// Stand-in for the Leto mini-game SDK, which no registry serves: called members only (README: stand-ins).
package com.ledong.lib.leto;

import android.app.Application;
import android.content.Context;

import com.mgc.leto.game.base.MgcAccountManager;
import com.mgc.leto.game.base.listener.SyncUserInfoListener;
import com.mgc.leto.game.base.mgc.thirdparty.IMintage;

/**
 * The mini-game SDK's entry. It has no games of its own: it opens no game, so it never pays out
 * coins (the coin handler is not kept), and syncs accounts through MgcAccountManager.
 */
public class Leto {

    private static final Leto INSTANCE = new Leto();

    public static void init(Application app) {
    }

    public static Leto getInstance() {
        return INSTANCE;
    }

    public static void startGameCenter(Context context) {
    }

    public static void jumpMiniGameWithAppId(Context context, String gameId) {
    }

    /** The handler the SDK asks when a game pays out coins. */
    public void setThirdpartyMintage(IMintage mintage) {
    }

    public void syncAccount(Context context, String userId, String mobile, boolean isGuest, SyncUserInfoListener listener) {
        MgcAccountManager.syncAccount(context, userId, mobile, isGuest, listener);
    }
}
