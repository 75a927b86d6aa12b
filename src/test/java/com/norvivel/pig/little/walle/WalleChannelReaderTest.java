/*
 * Builds minimal APK files byte by byte and checks that WalleChannelReader.readBlock finds a value
 * by its id in the APK Signing Block, returning null when the id or the block is missing.
 */
package com.norvivel.pig.little.walle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

public class WalleChannelReaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** entries, an APK Signing Block with the given id/value pairs, an empty central directory, EOCD. */
    private File apk(int[] ids, String[] values) throws Exception {
        // Each pair is an 8-byte length counting the 4-byte id and the value, then the id and the
        // value, all little-endian.
        ByteBuffer pairs = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < ids.length; i++) {
            byte[] v = values[i].getBytes("UTF-8");
            pairs.putLong(v.length + 4).putInt(ids[i]).put(v);
        }
        int pairsLength = pairs.position();
        // The size counts the pairs, the trailing size copy and the 16-byte magic, not the leading
        // size field. With the first test's pairs, 24 + 35 = 59 bytes give 83, and the file is 10
        // + 8 + 83 + 22 = 123 bytes.
        long blockSize = pairsLength + 8 + 16;
        byte[] entries = "PK-entries".getBytes("UTF-8");
        ByteBuffer file = ByteBuffer.allocate(entries.length + 8 + (int) blockSize + 22).order(ByteOrder.LITTLE_ENDIAN);
        file.put(entries).putLong(blockSize).put(pairs.array(), 0, pairsLength).putLong(blockSize)
                .put("APK Sig Block 42".getBytes("US-ASCII"));
        // With no central directory bytes, the EOCD starts right after the block and its offset
        // field holds this position, 101 in that example.
        int cdOffset = file.position();
        file.putInt(0x06054b50).putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0)
                .putInt(0).putInt(cdOffset).putShort((short) 0);
        File out = tmp.newFile();
        Files.write(out.toPath(), file.array());
        return out;
    }

    @Test
    public void readsTheChannelPairAmongOthers() throws Exception {
        File apk = apk(new int[]{0x7109871a, 0x71777777}, new String[]{"v2-signature", "{\"channel\":\"huawei_01\"}"});
        assertEquals("{\"channel\":\"huawei_01\"}", WalleChannelReader.readBlock(apk.getPath(), 0x71777777));
    }

    @Test
    public void noChannelWithoutThePairOrTheBlock() throws Exception {
        assertNull(WalleChannelReader.readBlock(apk(new int[]{0x7109871a}, new String[]{"sig"}).getPath(), 0x71777777));
        File plain = tmp.newFile();
        // 100 zero bytes hold neither an EOCD nor a block, and readBlock is expected to return
        // null rather than throw.
        Files.write(plain.toPath(), new byte[100]);
        assertNull(WalleChannelReader.readBlock(plain.getPath(), 0x71777777));
    }
}
