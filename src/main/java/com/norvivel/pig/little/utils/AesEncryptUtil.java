/*
 * Encrypts and decrypts strings with AES in CBC mode without cipher padding, zero-filling the
 * plaintext to whole blocks itself. encrypt returns Base64 text that is then URL-encoded, while
 * desEncrypt expects plain Base64. The one-argument overloads use the class's fixed KEY and IV,
 * and callers can instead derive an IV from a token through subTokenSixteen. Both directions print
 * the exception and return null on any failure.
 */
package com.norvivel.pig.little.utils;

import android.util.Base64;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptUtil {

    /**
     * Default IV, also returned by subTokenSixteen for a null or short token.
     */
    private static String IV = "0000000000000000";

    /**
     * Key bytes come from getBytes, so the string must encode to a valid AES key length such as 16
     * bytes.
     */
    public final static String KEY = "YOUR_16B_AES_KEY";

    /**
     * 加密后Base64编码，再用URLEncoder.encode编码后保存为String；
     * 解密时先decode，再BASE64decode即可得到加密字符串
     *
     * @param sSrc 明文
     * @return
     */
    public static String encrypt(String sSrc, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");//AES/CBC/NoPadding加密方式/工作模式/填充模式
            int blockSize = cipher.getBlockSize();//获取加密块大小

            byte[] dataBytes = sSrc.getBytes();
            int plaintextLength = dataBytes.length;

            // NoPadding需要手动补齐到块大小的整数倍，补0
            if (plaintextLength % blockSize != 0) {
                // For example, 20 bytes with AES's 16-byte block give 20 % 16 = 4, so the length
                // becomes 20 + 12 = 32, and the extra tail of the new array stays zero.
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }

            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

            //生成key
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
            // The IV must encode to exactly one 16-byte block, or init throws and the method
            // returns null.
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());//使用CBC模式，需要一个向量iv可增加加密算法的强度

            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            byte[] encrypted = cipher.doFinal(plaintext);

            // Base64.DEFAULT inserts line breaks, which URL encoding escapes along with '+', '/'
            // and '='.
            return URLEncoder.encode(Base64.encodeToString(encrypted, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解密
     *
     * @param sSrc 密文
     * @return
     */
    public static String desEncrypt(String sSrc, String key, String iv) {
        try {
            // Input is decoded as Base64 only, so text produced by encrypt has to be URL-decoded
            // before it is passed here.
            byte[] raw = Base64.decode(sSrc, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());//使用CBC模式，需要一个向量iv，可增加加密算法的强度
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            // With NoPadding nothing is stripped, so the zero bytes added during encryption remain
            // at the end of the decoded string.
            byte[] original = cipher.doFinal(raw);
            String deUrlString = new String(original);
            return deUrlString;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * @param sSrc 明文
     * @return
     */
    public static String encrypt(String sSrc) {
        return encrypt(sSrc, KEY, IV);
    }

    /**
     * 解密
     *
     * @param sSrc 密文
     * @return
     * @throws Exception
     */
    public static String desEncrypt(String sSrc) throws Exception {
        return desEncrypt(sSrc, KEY, IV);
    }

    /**
     * @param a        字符串
     * @param size     长度
     * @param sendChar 在左边添加的字符
     * @return
     */
    public static String lpad(String a, int size, String sendChar) {
        // Prepends sendChar until the length reaches size. A multi-character sendChar can
        // overshoot, and a size at or below the current length returns a unchanged.
        while (a.length() < size) {
            a = sendChar + a;
        }
        return a;
    }

    public static String rpad(String a, int size, String sendChar) {
        while (a.length() < size) {
            a = a + sendChar;
        }
        return a;
    }

    /**
     * 取token从第3位开始的16位，不足16位左补0
     *
     * @return
     */
    public static String subTokenSixteen(String token) {
        if (token == null) {
            return IV;
        }
        // Length 25 keeps characters 3 to 18, exactly 16. Length 10 keeps 7 characters, and lpad
        // adds nine '0' characters. Length 3 or less falls back to IV.
        if (token.length() >= 19) {
            token = token.substring(3, 19);
        } else if (token.length() >= 4) {
            token = token.substring(3);
            token = lpad(token, 16, "0");
        } else {
            token = IV;
        }
        return token;
    }

    /**
     * Round-trips a sample JSON payload with the default key and IV and prints both results.
     */
    public static void main(String args[]) throws Exception {

        try {
            String valueString = "{\"uid\":\"00000000000000000000000000000000\",\"wechatParams\":\"{\\\"openid\\\":\\\"sample_openid_000000000000\\\",\\\"nickName\\\":\\\"测试用户\\\",\\\"avatar\\\":\\\"http:\\\\/\\\\/avatar.example\\\\/132\\\",\\\"sex\\\":\\\"男\\\",\\\"country\\\":\\\"中国\\\",\\\"province\\\":\\\"示例省\\\",\\\"city\\\":\\\"示例市\\\",\\\"unionid\\\":\\\"sample_unionid_000000000000\\\"}\",\"cid\":\"hn01\"}\n";
            String enString = AesEncryptUtil.encrypt(valueString);
            System.out.println(enString);

            String jiString = AesEncryptUtil.desEncrypt(enString);
            System.out.println(jiString);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
