// Stand-in for the XianWan offer-wall SDK, which no registry serves: called members only (README: stand-ins).
package com.xianwan.sdklibrary.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The SDK's download service; the stand-in downloads nothing. */
public class DownFileService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
