/*
 * Wraps the private preferences file "person" in a lazily created singleton whose typed setters
 * write with commit. Objects are stored by Java serialization. saveObject hex-encodes the bytes
 * with bytesToHexString and stores them with apply, and getShareObject decodes them with
 * StringToBytes and deserializes them. It returns null if the key is absent or empty, or if
 * reading fails.
 */
package com.norvivel.pig.little.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SharedPreferencesUtils {
    private static final String PREF_NAME = "person";
    private  static  SharedPreferencesUtils mInstance = null;
    private SharedPreferences mPreferences = null;

    private SharedPreferencesUtils(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
    /**
     * The first caller's Context builds the instance, and later calls ignore their argument.
     * synchronized stops two threads from both building one.
     */
    public static synchronized  SharedPreferencesUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPreferencesUtils(context);
        }

        return mInstance;
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        // commit writes before returning, and the other setters here do the same.
        mPreferences.edit().putString(key, value).commit();
    }

    public void clearByKey(String key) {
        mPreferences.edit().remove(key).commit();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        mPreferences.edit().putInt(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        mPreferences.edit().putLong(key, value).commit();
    }

    public void setBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }



    //存储对象
    public void saveObject(String key, Object object) {
        try {
            // 序列化
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            // 将对象转换成byte数组，并将其转换成十六进制字符串
            String objectStr = bytesToHexString(bos.toByteArray());
            // 将编码后的字符串写到SharedPreferences中
            mPreferences.edit().putString(key, objectStr).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    // 读取对象
    public  Object getShareObject(Context mContext,String key){
        try {
            // Opens the file by PREF_NAME from the given Context rather than through mPreferences.
            SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            if (pref.contains(key)) {
                String productBase64 = pref.getString(key, "");
                if (TextUtils.isEmpty(productBase64)) {
                    return null;
                }
                // 读取字节
                byte[] base64 = StringToBytes(productBase64);
                // 封装到字节流
                ByteArrayInputStream bais = new ByteArrayInputStream(base64);
                // 再次封装
                ObjectInputStream bis = new ObjectInputStream(bais);
                // 读取对象
                return bis.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * bytes转换成十六进制字符串
     */
    public static String bytesToHexString(byte[] b) {
        if (b == null) {
            return null;
        } else if (b.length <= 0) {
            return "";
        } else {
            StringBuffer buffer = new StringBuffer(b.length);
            for (int i = 0; i < b.length; i++) {
                // Masking with 0xFF gives the unsigned value, e.g. byte -1 becomes 255 and prints
                // as ff. Byte 10 prints as a, so a 0 is padded in front to keep two digits per
                // byte, giving 0A.
                String tmp = Integer.toHexString(0xFF & b[i]);
                if (tmp.length() < 2) {
                    buffer.append(0);
                }
                buffer.append(tmp.toUpperCase());
            }
            return buffer.toString();
        }
    }

    /**
     * bytes字符串转换为Byte值
     */
    public static byte[] StringToBytes(String src) {
        byte[] ret = null;
        // Upper-casing lets lowercase hex decode too, and trim drops surrounding whitespace.
        String tmp = src.toUpperCase().trim();
        // An odd length cannot form whole byte pairs, so the method returns null without decoding.
        if (tmp.length() % 2 == 0) {// 确定为偶数
            ret = new byte[tmp.length() / 2];
            for (int i = 0; i < tmp.length(); ++i) {
                int valueHi = tmp.charAt(i);
                if (valueHi >= '0' && valueHi <= '9') {
                    valueHi -= '0';
                } else if (valueHi >= 'A' && valueHi <= 'F') {
                    // Subtracting 'A' - 10 maps A to 10 through F to 15. Any other character makes
                    // the method return null.
                    valueHi -= 'A' - 10;
                } else {
                    return null;
                }

                valueHi *= 16;

                // Each pass consumes two characters. This step moves i to the low digit, and the
                // loop's ++i moves it on to the next pair.
                i++;
                int valueLo = tmp.charAt(i);
                if (valueLo >= '0' && valueLo <= '9') {
                    valueLo -= '0';
                } else if (valueLo >= 'A' && valueLo <= 'F') {
                    valueLo -= 'A' - 10;
                } else {
                    return null;
                }
                // i is now odd, so i / 2 is the pair index. For "3F" this gives 3*16 + 15 = 63.
                ret[i / 2] = (byte) (valueHi + valueLo);
            }
        }

        return ret;
    }

}
