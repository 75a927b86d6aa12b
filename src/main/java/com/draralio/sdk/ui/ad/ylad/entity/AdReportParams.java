/*
 * Holds the size, touch coordinates, timing, video position and location of one ad interaction,
 * and returns any of these as a string selected by a numeric entry. getValue maps entries 0 to 36
 * onto the fields, and some fields appear in more than one form. Entries 4 to 11 give the
 * coordinates truncated to int, while 27 to 34 give the same fields as floats, and millisecond
 * fields also appear divided by 1000. A few entries read the clock or the location at call time
 * and store the result in timeStamp, lat or lon, so calling getValue changes the object.
 */
package com.draralio.sdk.ui.ad.ylad.entity;

import com.draralio.sdk.common.util.BaseApp;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.LocationUtil;

public class AdReportParams {
    public int reqHeight;
    public int reqWith;
    public int height;
    public int with;
    public float dViewX;
    public float dViewY;
    public float uViewX;
    public float uViewY;
    public float dScreenX;
    public float dScreenY;
    public float uScreenX;
    public float uScreenY;

    public long timeStamp;
    public long downTime;
    public long upTime;
    public long videoTime;

    /** 视频的播放时间段 */
    public long beginTimeMill;
    public long endTimeMill;
    public long currentMill;
    public long playType;
    public double lat;
    public double lon;

    public AdReportParams() {

    }

    /**
     * Any entry outside 0 to 36 logs an error and yields an empty string, so the result is never
     * null.
     */
    public String getValue(int entry) {
        Object result;
        switch (entry) {
            case 0:
                result = reqHeight;
                break;
            case 1:
                result = reqWith;
                break;
            case 2:
                result = height;
                break;
            case 3:
                result = with;
                break;
            case 4:
                // The int cast truncates toward zero; for example 12.9f gives "12" and -0.5f gives
                // "0".
                result = ((int) dViewX);
                break;
            case 5:
                result = ((int) dViewY);
                break;
            case 6:
                result = ((int) uViewX);
                break;
            case 7:
                result = ((int) uViewY);
                break;
            case 8:
                result = ((int) dScreenX);
                break;
            case 9:
                result = ((int) dScreenY);
                break;
            case 10:
                result = ((int) uScreenX);
                break;
            case 11:
                result = ((int) uScreenY);
                break;
            case 12:
                // Takes a fresh millisecond time on each call rather than returning a preset
                // value, and stores it in timeStamp.
                timeStamp = System.currentTimeMillis();
                result = timeStamp;
                break;
            case 13:
                result = downTime;
                break;
            case 14:
                result = upTime;
                break;
            case 15:
                // Long division drops the remainder; for example a downTime of 1999 gives "1".
                result = downTime / 1000;
                break;
            case 16:
                result = upTime / 1000;
                break;
            case 17:
                result = videoTime / 1000;
                break;
            case 18:
                result = beginTimeMill;
                break;
            case 19:
                result = endTimeMill;
                break;
            case 20:
                result = beginTimeMill / 1000;
                break;
            case 21:
                result = endTimeMill / 1000;
                break;
            case 22:
                result = currentMill;
                break;
            case 23:
                result = currentMill / 1000;
                break;
            case 24:
                result = playType;
                break;
            case 25:
                // Reads the last known location through LocationUtil on every call and also stores
                // the latitude in lat (the longitude goes to lon in entry 26).
                result = lat  = LocationUtil.getLastLocation(BaseApp.get()).getLocation().getLat();
                break;
            case 26:
                result = lon = LocationUtil.getLastLocation(BaseApp.get()).getLocation().getLng();
                break;
            case 27:
                // Float entries keep the fraction; for example 12.5f gives "12.5", whereas entry 4
                // gives "12" for the same value.
                result = dViewX;
                break;
            case 28:
                result = dViewY;
                break;
            case 29:
                result = uViewX;
                break;
            case 30:
                result = uViewY;
                break;
            case 31:
                result = dScreenX;
                break;
            case 32:
                result = dScreenY;
                break;
            case 33:
                result = uScreenX;
                break;
            case 34:
                result = uScreenY;
                break;
            case 35:
                timeStamp = System.currentTimeMillis();
                // Also refreshes timeStamp, but returns whole seconds instead of milliseconds.
                result = timeStamp / 1000;
                break;
            case 36:
                // The difference is taken in milliseconds before dividing, so it can differ from
                // entry 16 minus entry 15. For example, downTime 1900 and upTime 3100 give
                // 1200/1000 = "1", while 3 - 1 would give 2.
                result = (upTime - downTime) / 1000;
                break;
            default:
                FSLogcat.e("AdReportParams:", "不应该走default！！！");
                result = "";
                break;
        }

        return result.toString();
    }
}
