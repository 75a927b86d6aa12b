// Stand-in for the JPush SDK, which no registry serves: called members only (README: stand-ins).
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service an app extends so that push can run in its process; the stand-in does no work in it. */
public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
