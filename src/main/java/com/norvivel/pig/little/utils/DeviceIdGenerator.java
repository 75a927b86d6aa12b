/*
 * Builds a 32-character hexadecimal device id and keeps a copy in the dot-named file
 * FileUtils.SD_DEVICE_ID_NAME under FileUtils.SD_DEVICE_ID_PATH. createDeviceID reads that file
 * first and rebuilds the id only when the file is missing, its content fails checkDeviceId, or
 * reading throws. readDeviceId mixes the hardware serial, the secure Android id and seven
 * concatenated Build fields. When neither serial nor Android id is usable, it falls back to a
 * random per-install UUID kept in the app's private files dir. Every rebuilt id is written back to
 * the shared file, and the install UUID is cached in a static field that getGlobalAppId also
 * reads.
 */
package com.norvivel.pig.little.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class DeviceIdGenerator {

    private static final String EMULATOR_ANDROID_ID = "9774d56d682e549c";
    private static final String[] BAD_SERIAL_PATTERNS = {"1234567", "abcdef", "dead00beef"};


    /**
     * Each path that rebuilds the id goes through readDeviceId, which also overwrites the file, so
     * a rejected or unreadable file is replaced on this call.
     */
    static String createDeviceID() {
        String sddId = null;
        try {
            File file = new File(FileUtils.SD_DEVICE_ID_PATH, FileUtils.SD_DEVICE_ID_NAME);
            if (file.exists()) {
                sddId = FileUtils.loadFromSDFile(file);
                if (checkDeviceId(sddId)) {
                    sddId = readDeviceId(ApplicationUtil.getInstance().getApplicationContext());
                }
            } else {
                sddId = readDeviceId(ApplicationUtil.getInstance().getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            sddId = readDeviceId(ApplicationUtil.getInstance().getApplicationContext());
        }
        return sddId;
    }

    /**
     * Returns true when the value must be discarded: it is empty or null, or its length is
     * anything other than 36.
     */
    static boolean checkDeviceId(String deviceId){
        return TextUtils.isEmpty(deviceId) || deviceId.length() != 36;
    }

    public static String readDeviceId(Context context) {
        String serialId = getSerialId();
        String androidId = getAndroidId(context);
        String hnBrandId = getHnBrandId();
        String hisDeviceId;
        // A null serial or Android id is concatenated as the literal text "null", so one missing
        // part still changes the hash input.
        if (!TextUtils.isEmpty(serialId) || !TextUtils.isEmpty(androidId)) {
            // serial 与 androidId 至少有一个可用时，拼接设备参数
            hisDeviceId = serialId + androidId + hnBrandId;
        } else {
            // 两者都取不到时，使用安装ID
            String softId =
                    SoftInstallationId.id(context);
            hisDeviceId = softId + hnBrandId;
        }
        String finalDeviceIdInfo = hisDeviceId;
        // Each 32-bit String hash is sign-extended into one half of the UUID. For example, hashes
        // 1 and -1 give 00000000000000010000000000000001 after the four dashes are stripped, and
        // the result is always 32 hex characters.
        String deviceId = new UUID(finalDeviceIdInfo.hashCode(), hnBrandId.hashCode()).toString().replace("-", "");
        saveDeviceId(deviceId);
        return deviceId;
    }

    private static void saveDeviceId(String deviceId) {
        try {
            byte[] deviceIdBytes = deviceId.getBytes("UTF-8");
            FileUtils.saveFileFromBytes(deviceIdBytes, FileUtils.SD_DEVICE_ID_PATH, FileUtils.SD_DEVICE_ID_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("MissingPermission")
    private static String getSerialId() {
        String serial = null;
        try {
            // Reading the field is wrapped because a missing field surfaces as NoSuchFieldError,
            // which leaves serial null.
            serial = Build.SERIAL;
        } catch (NoSuchFieldError e) {
            // nothing
        }
        return serial;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private static String getAndroidId(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Rejects empty values, the EMULATOR_ANDROID_ID constant, ids made only of '0' and '-',
        // and any id whose length is not 16.
        if (TextUtils.isEmpty(android_id) || EMULATOR_ANDROID_ID.equals(android_id)
                || isBadDeviceId(android_id) || android_id.length() != 16
        ) {
            return null;
        }
        return android_id;
    }

    private static String getHnBrandId() {
        String board = Build.BOARD;
        String brand = Build.BRAND;
        String cpu_abi = Build.CPU_ABI;
        String device = Build.DEVICE;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        // Joined with no separators, so different field splits that produce the same text hash the
        // same.
        String hnBrandId = board
                + brand
                + cpu_abi
                + device
                + manufacturer
                + model
                + product;
        return hnBrandId;
    }

    private static boolean isBadDeviceId(String androidId) {
        // Zeros and dashes become spaces and are trimmed away, so "0000-0000" becomes "" and
        // counts as bad.
        return TextUtils.isEmpty(androidId) ||
                TextUtils.isEmpty(androidId
                        .replace('0', ' ')
                        .replace('-', ' ')
                        .trim());
    }

    private static boolean isBadSerial(String serial) {
        if (TextUtils.isEmpty(serial)) return true;

        // Lowercased first so "ABCDEF01" becomes "abcdef01" and matches the "abcdef" pattern.
        serial = serial.toLowerCase();
        for (String pattern : BAD_SERIAL_PATTERNS) {
            if (serial.contains(pattern)) return true;
        }

        return false;
    }


    private static class SoftInstallationId {

        private static final String INSTALLATION = "INSTALLATION";
        private static String sID = null;

        /**
         * Synchronized and cached in sID, so the file is created at most once per process. Any I/O
         * failure is rethrown unchecked rather than returning null.
         */
        public synchronized static String id(Context context) {
            if (sID == null) {
                File installation = new File(context.getFilesDir(), INSTALLATION);
                try {
                    if (!installation.exists()) writeInstallationFile(installation);
                    sID = readInstallationFile(installation);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            return sID;
        }

        private static String readInstallationFile(File installation) throws IOException {
            RandomAccessFile f = new RandomAccessFile(installation, "r");
            try {
                // The buffer is sized to the whole file and decoded with the platform default
                // charset, matching how writeInstallationFile encodes it.
                byte[] bytes = new byte[(int) f.length()];
                f.readFully(bytes);
                f.close();
                return new String(bytes);
            } finally {
                f.close();
            }

        }

        private static void writeInstallationFile(File installation) throws IOException {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(installation);
                // The stored text is a 36-character dashed random UUID.
                String id = UUID.randomUUID().toString();
                out.write(id.getBytes());

            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
    }

    /**
     * 获取全局ID
     */
    public static String getGlobalAppId(Context context) {
        String oldId =
                SoftInstallationId.id(context);
        return oldId;
    }
}
