// Stand-in for Decoder.BASE64Decoder (a copy of the JDK's old sun.misc Base64 decoder), which no
// registry serves: decodes for real with java.util.Base64 (README: stand-ins).
package Decoder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class BASE64Decoder {

    /** Decodes Base64 text; line breaks and other non-alphabet characters between the groups are skipped. */
    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(text.getBytes(StandardCharsets.ISO_8859_1));
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
