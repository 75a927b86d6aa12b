/*
 * Copies an input stream into an output stream in 8 KB chunks, or into a String, and leaves both
 * streams open for the caller.
 */
package com.norvivel.pig.little.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream copying; the caller closes the streams.
 */
public class StreamUtils {

    public static String streamToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyStream(in, out);
        // Bytes are decoded with the platform's default charset.
        return out.toString();
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // Each read returns up to 8192 bytes, and -1 only at end of stream, so only the n bytes
        // actually read are written.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }
}
