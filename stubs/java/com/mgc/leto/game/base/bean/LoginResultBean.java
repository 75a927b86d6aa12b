// Stand-in for the Leto mini-game SDK, which no registry serves: called members only (README: stand-ins).
package com.mgc.leto.game.base.bean;

/** The account a sync produced. */
public class LoginResultBean {

    public LoginResultBean(String userId, String mobile) {
    }
}
