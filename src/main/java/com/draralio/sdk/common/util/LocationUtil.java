package com.draralio.sdk.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.draralio.sdk.common.entity.LocationInfo;

/**
 * The device's last known position from the system, (0, 0) while none is known or allowed;
 * never returns a null location.
 */
public class LocationUtil {
    private static LocationInfo sLast;

    public static LocationInfo getLocationInfo(Context context) {
        Location best = null;
        // Only coarse permission is checked. A provider it does not cover throws
        // SecurityException, which just skips that provider.
        if (context != null && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                // Enabled providers only; the newest fix by time wins.
                for (String provider : lm.getProviders(true)) {
                    try {
                        Location l = lm.getLastKnownLocation(provider);
                        if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
                    } catch (SecurityException ignored) {
                    }
                }
            }
        }
        // A failed lookup keeps the earlier position instead of falling back to (0, 0).
        if (best != null) {
            sLast = new LocationInfo(best.getLatitude(), best.getLongitude());
        }
        // (0, 0) is a new object each time and is never cached, so the next call tries the system
        // again.
        return sLast != null ? sLast : new LocationInfo(0, 0);
    }

    /** The position found last, looked up once if none was found yet. */
    public static LocationInfo getLastLocation(Context context) {
        return sLast != null ? sLast : getLocationInfo(context);
    }
}
