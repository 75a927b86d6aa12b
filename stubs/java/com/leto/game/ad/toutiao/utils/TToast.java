// Stand-in for the Leto mini-game SDK, which no registry serves: called members only (README: stand-ins).
package com.leto.game.ad.toutiao.utils;

import android.content.Context;
import android.widget.Toast;

/** Shows a toast. */
public class TToast {

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }
}
