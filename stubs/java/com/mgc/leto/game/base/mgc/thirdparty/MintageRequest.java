// Stand-in for the Leto mini-game SDK, which no registry serves: called members only (README: stand-ins).
package com.mgc.leto.game.base.mgc.thirdparty;

/** A game's request to pay out coins; the app answers it with notifyMintageResult. */
public class MintageRequest {

    private final int coin;
    private final String guid;
    private final String gameId;
    private final String token;
    private final String userId;

    public MintageRequest(int coin, String guid, String gameId, String token, String userId) {
        this.coin = coin;
        this.guid = guid;
        this.gameId = gameId;
        this.token = token;
        this.userId = userId;
    }

    public int getCoin() {
        return coin;
    }

    public String getGuid() {
        return guid;
    }

    public String getGameId() {
        return gameId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void notifyMintageResult(MintageResult result) {
    }
}
