// Stand-in for the Leto mini-game SDK, which no registry serves: called members only (README: stand-ins).
package com.mgc.leto.game.base.trace;

public class LetoTrace {

    public static void setDebugMode(boolean debugMode) {
    }
}
