/*
 * Groups file, storage and download helpers around fixed locations on external storage and the app
 * cache. The static path fields are computed when the class is first loaded. Computing
 * SD_DEVICE_ID_PATH creates its directory as a side effect, and WEB_VIEW_CACHE_DIR requires
 * ApplicationUtil to already hold a context. getParam and saveParam store small text values as
 * individual files under HU_NIU_DIR. saveFileFromBytes and loadFromSDFile are the raw byte writer
 * and reader that the device-id code relies on. saveFile chains an HTTP image download, a JPEG
 * write and a gallery registration.
 */
package com.norvivel.pig.little.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtils {

    public static final String HU_NIU_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/earn";
    public static final String hu_niu_apk_path = HU_NIU_DIR + "/download";


    public static final String HU_NIU_EARN_PATH = hu_niu_apk_path + "/apk/";

    /**
     * getSDPath falls back to the download cache directory when external storage is not mounted,
     * so this path is not always on the SD card.
     */
    public static String SD_DEVICE_ID_PATH =  getDirPath(getSDPath() +"/data/");

    public static String SD_DEVICE_ID_NAME = ".hnId";


    public static String WEB_VIEW_CACHE_DIR = ApplicationUtil.getInstance().getApplicationContext().getCacheDir()
            .getAbsolutePath() + "/webviewCache";


    /**
     * Description: read a param stored under HU_NIU_DIR
     *
     * @param param file name of the param
     */
    public static String getParam(String param) {
        // Returns null both when storage is unmounted and, through fileToString, when the file is
        // absent or unreadable.
        if (!isSdCardMounted()) {
            return null;
        }
        String fileName = HU_NIU_DIR + "/" + param;
        File file = new File(fileName);
        return fileToString(file);
    }

    /**
     * Description: save a param under HU_NIU_DIR
     *
     * @param param file name of the param
     * @param value value to write
     */
    public static boolean saveParam(String param, String value) {
        // Returns false only when storage is unmounted or encoding throws. saveFileFromBytes
        // reports no write failure back to this method.
        if (!isSdCardMounted()) {
            return false;
        }
        try {
            byte[] data = value.getBytes("UTF-8");
            saveFileFromBytes(data, HU_NIU_DIR, param);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Description: is sdcard mounted
     */
    public static boolean isSdCardMounted() {
        String stage = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(stage)) {
            return true;
        }
        return false;

    }

    public static String fileToString(File file) {
        // Null file, missing file and any read error all map to null. The stream is closed in
        // every case, and close failures are ignored.
        if (file == null) {
            return null;
        }
        if (!file.exists()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            return StreamUtils.streamToString(fis);
        } catch (Exception e) {
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static void stringToFile(String content, File file) throws Exception {
        // Text is encoded with the platform default charset and copied in full before both streams
        // are closed. Close errors are swallowed, but copy errors propagate.
        if (content == null || file == null) {
            throw new IllegalArgumentException("argument is null.");
        }
        FileOutputStream fos = new FileOutputStream(file);
        ByteArrayInputStream inputStream = new ByteArrayInputStream(content.getBytes());
        StreamUtils.copyStream(inputStream, fos);
        try {
            fos.close();
            inputStream.close();
        } catch (Exception e) {
        }
    }


    public static Bitmap getImageBitmap(String url) {
        Bitmap bmp = null;

        try {
            URL myFileUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            // Only the connect phase has a 6-second limit. Any failure, or a body BitmapFactory
            // cannot decode, returns null.
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            InputStream is = conn.getInputStream();
            bmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }


    public static boolean saveFile(Context context, String picUrl) {
        // 首先下载图片
        Bitmap bitmap = getImageBitmap(picUrl);
        if (bitmap == null) {
            return false;
        }
        File appDir = new File(Environment.getExternalStorageDirectory(), "hn_earn");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Named from the current millisecond clock, e.g. 1234 gives "1234.jpg", so two saves in
        // the same millisecond share a name.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The image is inserted into MediaStore and a media scan is broadcast only when JPEG
            // compression reported success.
            if (isSuccess) {
                try {
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // 最后通知图库更新
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
            }
            return isSuccess;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getDirPath(String dirName) {
        // Returns the input unchanged after trying to create it and any missing parents. An empty
        // or null name yields null.
        if (TextUtils.isEmpty(dirName)) return null;

        if (!isFileExist(dirName)) {
            File dir = new File(dirName);
            dir.mkdirs();
        }

        return dirName;
    }

    public static boolean isFileExist(String filePath) {
        if (TextUtils.isEmpty(filePath)) return false;

        File targetFile = new File(filePath);
        if (targetFile.isFile()) {
        }

        // True for an existing file or directory alike.
        if (targetFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public static String getSDPath() {
        String sdDir = null;
        String sDStateString = android.os.Environment.getExternalStorageState();
        //判断SD卡是否存在
        if (sDStateString.equals(android.os.Environment.MEDIA_MOUNTED)) {
            sdDir = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            sdDir = Environment.getDownloadCacheDirectory().getAbsolutePath();
        }
        return sdDir;
    }

    public static String loadFromSDFile(File file)
            throws Exception {
        if (!file.exists()) return null;
        // The buffer is sized to the file length and filled by a single read call, then decoded as
        // UTF-8. A missing file returns null, and I/O errors are thrown to the caller.
        byte[] buffer = new byte[(int) file.length()];
        FileInputStream fis = new FileInputStream(file);
        fis.read(buffer);
        fis.close();
        return new String(buffer, "UTF-8");
    }

    public static File saveFileFromBytes(byte[] b, String outputFolder, String fileName) {
        BufferedOutputStream bufferedOutputStream = null;
        File file = null;
        try {
            File fileFolder = new File(outputFolder);
            // Missing parent folders are created before writing, so callers may pass a folder that
            // does not exist yet.
            if (!fileFolder.exists()) {
                fileFolder.mkdirs();
            }
            file = new File(outputFolder, fileName);
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            bufferedOutputStream.write(b);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // A partly written file is deleted on failure so no truncated content remains.
            if (file != null && file.isFile()) {
                file.delete();
            }
            // the file object is still returned once it was created
            return file;
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void deleteFilesByDirectory(File file) {
        if(file != null && file.exists() && file.isDirectory()) {
            // Recurses into subdirectories and deletes their contents before deleting each entry.
            // The top-level directory itself is kept.
            for(File item : file.listFiles()) {
                if(item.isDirectory()) deleteFilesByDirectory(item);
                item.delete();
            }
            L.i("AppFileMgr-->>deleteFilesByDirectory", "This directory is not file, execute delete");
        } else {
            L.i("AppFileMgr-->>deleteFilesByDirectory", "This directory is file, not execute delete");
        }
    }

    public static long getFileSize(File file) {
        long size = 0L;
        // Sums lengths recursively only for a directory: one 100-byte file plus a subfolder
        // holding 50 bytes gives 150. A plain file or a missing path returns 0.
        if(file != null && file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                size += files[i].isDirectory() ? getFileSize(files[i]) : files[i].length();
            }
        }
        L.i("AppFileMgr-->>getFileSize", "This file size: "+ size);
        return size;
    }
}
