/*
 * Collects device, app, SIM, network and environment details for the app, mostly as small static
 * getters over Build, Settings, resources and stored preferences. getDeviceJSONObject is the main
 * consumer: it gathers these values into one fastjson object, one independent try block per group
 * of keys. A failure in one group keeps the keys already added and continues with the next group.
 * The OAID, version name and member id come from SharedPreferencesUtils bound to the
 * ZjswApplication instance, so that application object must exist before these calls. The finished
 * object is logged in full before being returned.
 */
package com.norvivel.pig.little.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.recognite.Emulator;
import com.norvivel.pig.little.recognite.EmulatorCheckUtil;
import com.norvivel.pig.little.recognite.Root;
import com.norvivel.pig.little.recognite.Xposed;
import com.norvivel.pig.little.walle.WalleChannelReader;
import com.umeng.commonsdk.utils.UMUtils;

import java.lang.reflect.Method;
import java.util.Map;

public class DeviceUtils {

    public static String getUid(Context context) {
        String uid = "";
        try {
            // Any exception from the preference read is swallowed, leaving the initial "" as the
            // result.
            uid = StoreUtils.getString(context, Constants.SpConstants.EARN_UID);
            if (TextUtils.isEmpty(uid)) {
            }
        } catch (Exception e) {
        }
        return uid;
    }

    public static String getResolution(Context context) {
        String resolution = "";
        try {
            Resources resources = context.getResources();
            // Width then height in pixels of the current display metrics, e.g. 1080 and 2340 give
            // "1080x2340"; "" if resources cannot be read.
            resolution = resources.getDisplayMetrics().widthPixels + "x" + resources.getDisplayMetrics().heightPixels;
        } catch (Exception e) {
        }
        return resolution;
    }

    public static int getScreenWidth(Context context) {
        Resources resources = context.getResources();
        return resources.getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        Resources resources = context.getResources();
        return resources.getDisplayMetrics().heightPixels;
    }

    public static String getManufacturer(){
        return Build.MANUFACTURER;
    }

    public static String getModel(){
        return Build.MODEL;
    }

    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCid(Context context) {
        try {
            // The Walle channel wins. The UMeng channel declared in the manifest is consulted only
            // when it is null or empty. Any exception yields "".
            String cid = WalleChannelReader.getChannel(context);
            if (cid==null||"".equals(cid)){
                cid =  UMUtils.getChannelByXML(context);
            }
            return cid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String getOaid() {
        // Returns null when no OAID has been stored yet.
        String oaid = SharedPreferencesUtils.getInstance(ZjswApplication.getInstance()).getString("oaid", null);
        return oaid;
    }

    public static String getNewVersionName() {
        String newVersionName = SharedPreferencesUtils.getInstance(ZjswApplication.getInstance()).getString("newVersionName", "");
        return newVersionName;
    }

    public static String getMemberId() {
        // Falls back to "test-123456" when no member id is stored.
        String openId = SharedPreferencesUtils.getInstance(ZjswApplication.getInstance()).getString("memberId", "test-123456");
        return openId;
    }

    public static JSONObject getDeviceJSONObject(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Build fields, resolution and OS info go first. A throw here, for example from
            // DateUtil, drops the remaining keys of this block only.
            jsonObject.put("osType", 1);
            jsonObject.put("osVersionCode", OSUtils.getOsVersionCode());
            jsonObject.put("osVersionName","android "+ OSUtils.getOsVersionName());
            jsonObject.put("resolution", getResolution(context));
            jsonObject.put("manufacturer", getManufacturer());
            jsonObject.put("model", getModel());

            jsonObject.put("deviceID", Build.ID);
            jsonObject.put("deviceTAGS",Build.TAGS);
            jsonObject.put("deviceCodeName", Build.VERSION.CODENAME);
            jsonObject.put("deviceIncremental",Build.VERSION.INCREMENTAL);
            jsonObject.put("deviceProduct",Build.PRODUCT);

            jsonObject.put("deviceDisplay",Build.DISPLAY);

            String deviceSerial = Build.SERIAL;
            jsonObject.put("deviceSerial",deviceSerial);

            jsonObject.put("deviceTime", DateUtil.stampToTime(Build.TIME));
            jsonObject.put("deviceBoard",Build.BOARD);

            jsonObject.put("deviceHardware", Build.HARDWARE);
            jsonObject.put("deviceDevice", Build.DEVICE);
            jsonObject.put("deviceHost", Build.HOST);
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            jsonObject.put("oaid", getOaid());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // 获取imei
            jsonObject.put("imei", ImeiUtil.getImei(context));
            Map<String, String> map = ImeiUtil.getImeiMap(context);
            if(map!=null){
                if(map.containsKey("imei1")){
                    jsonObject.put("imei1",map.get("imei1"));
                }

                if(map.containsKey("imei2")){
                    jsonObject.put("imei2",map.get("imei2"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            jsonObject.put("uid", getUid(context));
            jsonObject.put("androidId", getAndroidId(context));
            jsonObject.put("netType", NetworkUtils.getNetworkType(context));
            jsonObject.put("cid", getCid(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            //获取imsi和运营商
            jsonObject.put("imsi", SimUtils.getIMSI(context));

            if (SimUtils.hasSimCard(context)) {
                // The enum ordinal, not its name, is sent. A second SIM's operator is added as
                // operator2 only when the array has more than one entry.
                Operator[] ope = SimUtils.getOperator(context);
                if (ope != null && ope.length > 0) {
                    jsonObject.put("operator", ope[0].ordinal());
                    if (ope.length > 1) {
                        jsonObject.put("operator2", ope[1].ordinal());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            jsonObject.put("appName", AppUtils.getAppName(context));
            jsonObject.put("appVersionCode", AppUtils.getAppVersionCode(context));
            jsonObject.put("appVersionName", AppUtils.getAppVersionName(context));
            jsonObject.put("appSign",  AppUtils.getAppSignature(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            //get vm
            Emulator.getInstance().distinguishVM(context);
            // With a context, isVM is the string "1" or "0" from the system-property check.
            // Without one, it is whatever Emulator.getVM returns.
            if (context != null) {
                boolean r = EmulatorCheckUtil.getSingleInstance().readSysProperty(context, null);
                if (r) {
                    jsonObject.put("isVM", "1");
                } else {
                    jsonObject.put("isVM", "0");
                }
            } else {
                jsonObject.put("isVM", Emulator.getInstance().getVM());
            }
            jsonObject.put("isRoot", Root.getInstance().isroot(context));
            jsonObject.put("isXposed", Xposed.getInstance().isXposed(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Logs every collected field, including identifiers, under the tag deviceUtils.
        Log.i("deviceUtils",jsonObject.toString());
        return jsonObject;
    }

    private static String getSerial() {
        String serial = "";

        // API 9 to 25 read the static Build.SERIAL. API 26 and later call Build.getSerial through
        // reflection, where the receiver is ignored because the method is static. Any reflection
        // failure, and any API below 9, return "".
        if ((Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD)&&(Build.VERSION.SDK_INT<Build.VERSION_CODES.O)) {
            serial = Build.SERIAL;
        } else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            try {
                Class<?> c =Class.forName("android.os.Build");
                Method get =c.getMethod("getSerial");
                serial = (String)get.invoke(c);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return serial;
    }


    public static String getMetaDataValue(Context context,String name) {
        Object value = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none. Bundle.getString gives null for a
            // missing key or a non-string value, so the method returns null in those cases and
            // when the package is not found.
            Bundle metaData = applicationInfo.metaData;
            if (null != metaData) {
                value = metaData.getString(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return (String)value;
    }
}
