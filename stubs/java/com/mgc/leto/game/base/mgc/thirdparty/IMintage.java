// Stand-in for the Leto mini-game SDK, which no registry serves: called members only (README: stand-ins).
package com.mgc.leto.game.base.mgc.thirdparty;

import android.content.Context;

/** The app's handler for coins a game pays out. */
public interface IMintage {
    void requestMintage(Context context, MintageRequest request);
}
