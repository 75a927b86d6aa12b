// Stand-in for the Leto mini-game SDK, which no registry serves: called members only (README: stand-ins).
package com.mgc.leto.game.base.listener;

import com.mgc.leto.game.base.bean.LoginResultBean;

public interface SyncUserInfoListener {
    void onSuccess(LoginResultBean result);

    void onFail(String message, String code);
}
