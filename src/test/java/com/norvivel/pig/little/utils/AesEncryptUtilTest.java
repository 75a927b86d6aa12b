/*
 * Checks AesEncryptUtil: text encrypted with KEY and a token-derived IV decrypts back to the same
 * text, and subTokenSixteen cuts or pads a token to a 16-character IV.
 */
package com.norvivel.pig.little.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;

@RunWith(RobolectricTestRunner.class)
public class AesEncryptUtilTest {

    @Test
    public void encryptThenDecryptGivesTheTextBackZeroPadded() throws Exception {
        String iv = AesEncryptUtil.subTokenSixteen("abc0123456789abcdefXYZ");
        String sealed = AesEncryptUtil.encrypt("{\"uid\":\"7\"}", AesEncryptUtil.KEY, iv);
        // encrypt's output is URL-decoded before desEncrypt is given it.
        String opened = AesEncryptUtil.desEncrypt(URLDecoder.decode(sealed, "UTF-8"), AesEncryptUtil.KEY, iv);
        // trim drops leading and trailing NULs and whitespace; the replace removes any NULs left
        // inside.
        assertEquals("{\"uid\":\"7\"}", opened.trim().replace("\0", ""));
    }

    @Test
    public void subTokenSixteenTakesSixteenCharactersFromTheFourth() {
        assertEquals("0123456789abcdef", AesEncryptUtil.subTokenSixteen("abc0123456789abcdefXYZ"));
        // Fewer than 16 characters after the first three are left-padded with zeros: "abcdef"
        // leaves "def", which becomes 13 zeros plus "def".
        assertEquals("0000000000000def", AesEncryptUtil.subTokenSixteen("abcdef"));
        assertEquals("0000000000000000", AesEncryptUtil.subTokenSixteen("abc"));
        assertEquals("0000000000000000", AesEncryptUtil.subTokenSixteen(null));
    }
}
