/*
 * Finds the ZIP end-of-central-directory record of the APK and uses its central-directory offset
 * to locate the APK Signing Block just before it. It then walks that block's id-value pairs
 * looking for the requested id. getChannel passes the installed APK's path and reads the channel
 * field from the JSON value; any parse or I/O failure yields null.
 */
package com.norvivel.pig.little.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the channel that the Walle packer writes into the APK Signing Block (id 0x71777777, a JSON
 * object with "channel"); null when the installed APK carries none.
 */
public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    public static String getChannel(Context context) {
        try {
            String json = readBlock(context.getApplicationInfo().sourceDir, CHANNEL_BLOCK_ID);
            return json == null ? null : new JSONObject(json).optString("channel", null);
        } catch (Exception e) {
            return null;
        }
    }

    static String readBlock(String apkPath, int id) throws Exception {
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            long length = apk.length();
            long eocd = -1;
            // The EOCD record is at least 22 bytes and may be followed by a comment of up to
            // 0xffff bytes, so the scan walks back over that range for the little-endian
            // signature.
            for (long pos = length - 22; pos >= Math.max(0, length - 22 - 0xffff); pos--) {
                apk.seek(pos);
                if (Integer.reverseBytes(apk.readInt()) == 0x06054b50) {
                    eocd = pos;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            apk.seek(eocd + 16);
            long cdOffset = Integer.reverseBytes(apk.readInt()) & 0xffffffffL;
            if (cdOffset < 32) {
                return null;
            }
            // The block ends right before the central directory with a 24-byte footer: its size,
            // then the two magic halves.
            ByteBuffer footer = read(apk, cdOffset - 24, 24);
            long blockSize = footer.getLong();
            // Left-to-right evaluation reads the low magic half before the high one, and a
            // mismatch on the first skips the second read.
            if (footer.getLong() != MAGIC_LO || footer.getLong() != MAGIC_HI || blockSize < 24 || blockSize > cdOffset) {
                return null;
            }
            // Pairs start blockSize bytes before the central directory and stop before the 24-byte
            // footer; for example, cdOffset 100000 and blockSize 4096 give 4072 bytes from offset
            // 95904.
            ByteBuffer pairs = read(apk, cdOffset - blockSize - 8 + 8, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                int pairId = pairs.getInt();
                int valueLength = (int) (pairLength - 4);
                if (valueLength < 0 || valueLength > pairs.remaining()) {
                    return null;
                }
                if (pairId == id) {
                    byte[] value = new byte[valueLength];
                    pairs.get(value);
                    return new String(value, "UTF-8");
                }
                pairs.position(pairs.position() + valueLength);
            }
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
