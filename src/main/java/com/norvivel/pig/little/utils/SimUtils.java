/*
 * Reads SIM and cell data through TelephonyManager and system settings. getOperator takes the IMSI
 * string from ImsiUtil, splits it on "|" and classifies each part with getOperatorBySingleIMSI by
 * its prefix. getCellLocation builds a "key=value" list from the network operator code and, when
 * location permission is granted, the current cell.
 */
package com.norvivel.pig.little.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

/**
 *
 * sim卡相关信息获取工具,包括运营商,imsi,cell_location
 */
public class SimUtils {

    /** 获取IMSI串 */
    public static String getIMSI(Context context) {
        return ImsiUtil.getPhoneIMSI(context);
    }

    /** 判断设备是否有sim卡 */
    public static boolean hasSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts as having a card; an absent, locked or unknown SIM, or a
        // null manager, yields false.
        if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            return true;
        } else {
            return false;
        }
    }

    /** 判断设备是否是飞行模式 */
    public static boolean isAirMode(Context context) {
        // A missing setting defaults to 0, which reads as not in airplane mode.
        int result = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
        return result == 1;
    }

    /**
     * 获取运营商信息
     * 
     * @return 当值是Operator.C_M时,是中国移动,Operator.C_U时，是中国联通,Operator.C_T时，是中国电信,Operator.UN时未知
     */
    public static Operator[] getOperator(Context context) {      //|分割imsi, multisim
        String ims = getIMSI(context);
        if (!TextUtils.isEmpty(ims)) {
            // "a|b" yields two operators and "a" yields one. split drops trailing empty parts, so
            // "a|" also yields one. Three or more parts, like an empty IMSI, return {UN}.
            String[] imsis = ims.split("\\|");
            if (imsis != null) {
                if (imsis.length == 2) {
                    return new Operator[]{getOperatorBySingleIMSI(imsis[0]), getOperatorBySingleIMSI(imsis[1])};
                } else if (imsis.length == 1) {
                    return new Operator[]{getOperatorBySingleIMSI(imsis[0])};
                }
            }
        }
        return new Operator[]{Operator.UN};
    }

    public static Operator getOperatorBySingleIMSI(String imsi) {
        if (!TextUtils.isEmpty(imsi)) {
            // Whitespace is trimmed before the prefix checks; a prefix matching none of the lists
            // returns UN.
            final String maxc = imsi.trim();
            if (maxc.startsWith("46000") || maxc.startsWith("46002") || maxc.startsWith("46007")) {
                return Operator.C_M;
            } else if (maxc.startsWith("46001") || maxc.startsWith("46006")) {
                return Operator.C_U;
            } else if (maxc.startsWith("46003") || maxc.startsWith("46005") || maxc.startsWith("46011")) {
                return Operator.C_T;
            }
        }
        return Operator.UN;
    }

    public static String getCellLocation(Context context) {
        final StringBuilder builder = new StringBuilder();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            // No manager returns null, whereas a manager with no data returns an empty string.
            return null;
        }
        // For example, an operator code "12345" becomes "mcc=123,mnc=45", and appending the cell
        // gives "mcc=123,mnc=45,cid=7,lac=9".
        final String plmn = tm.getNetworkOperator();
        if (!TextUtils.isEmpty(plmn)) {
            try {
                // A code shorter than three characters throws inside the try, so nothing is
                // appended for mcc or mnc.
                String mcc = plmn.substring(0, 3);
                String mnc = plmn.substring(3);
                builder.append("mcc").append("=").append(mcc).append(",");
                builder.append("mnc").append("=").append(mnc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /* 如果有权限才获取cell_location中的信息 */
        if (AppUtils.checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
            CellLocation location = null;
            try {
                location = tm.getCellLocation();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            if (location != null) {
                // A location that is neither GSM nor CDMA still appends cid=0 and lac=0.
                int lac = 0;
                int cid = 0;
                if (location instanceof GsmCellLocation) {
                    GsmCellLocation location2 = (GsmCellLocation) location;
                    cid = location2.getCid();
                    lac = location2.getLac();
                } else if (location instanceof CdmaCellLocation) {
                    CdmaCellLocation location2 = (CdmaCellLocation) location;
                    cid = location2.getBaseStationId();
                    lac = location2.getNetworkId();
                }
                // The leading comma is appended even when the mcc and mnc part is empty, so the
                // result can begin with ",".
                builder.append(",").append("cid").append("=").append(cid).append(",");
                builder.append("lac").append("=").append(lac);
            }
        }
        return builder.toString();
    }

}
