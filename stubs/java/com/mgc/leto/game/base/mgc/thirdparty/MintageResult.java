// Stand-in for the Leto mini-game SDK, which no registry serves: called members only (README: stand-ins).
package com.mgc.leto.game.base.mgc.thirdparty;

/** The app's answer to a payout: the coins and an error code (0 is success). */
public class MintageResult {

    public void setCoin(int coin) {
    }

    public void setErrCode(int errCode) {
    }
}
