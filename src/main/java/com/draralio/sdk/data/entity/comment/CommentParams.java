/*
 * Builds the common request parameters for the comment server (session id, device id, user hash,
 * Unix time in seconds) and signs a parameter map. sign sorts entries by key, joins them as k=v&,
 * appends the session id and hashes the result with MD5. getSignedMap copies the map and adds that
 * hash under sign.
 */
package com.draralio.sdk.data.entity.comment;

import com.draralio.sdk.common.util.FSUdid;
import com.draralio.sdk.data.user.YLUser;
import com.draralio.sdk.ui.YLUIInit;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Parameters of the comment server: the common ones, and the "sign" over all of them.
 */
public class CommentParams {
    public static Map<String, String> getBaseParams() {
        Map<String, String> params = new HashMap<>();
        String sid = YLUIInit.getInstance().getSID();
        // A missing session id becomes empty, so both the map and the signature still carry the
        // key.
        params.put("sid", sid == null ? "" : sid);
        params.put("udid", FSUdid.getInstance().get());
        params.put("user_hash", YLUser.getInstance().getUserHash());
        // Seconds since the epoch: 1700000000123 ms becomes 1700000000.
        params.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }

    /** The same parameters plus "sign": the MD5 (hex) of "k=v&" over the keys in order, then the sid. */
    public static Map<String, String> getSignedMap(Map<String, String> params) {
        // The copy leaves the caller's map without sign. The hash is computed over the input,
        // skipping any sign key already there, and then replaces it.
        Map<String, String> signed = new HashMap<>(params);
        signed.put("sign", sign(params));
        return signed;
    }

    static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts keys in String order, so the result does not depend on the input map's
        // order: {ts=5, sid=a} yields sid=a&ts=5& before the trailing sid. A null value is
        // appended as the text null, and a null key makes TreeMap throw.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(e.getKey())) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        String sid = YLUIInit.getInstance().getSID();
        // Read again from YLUIInit rather than from params, so the current session id is appended
        // even if the map holds a different one.
        sb.append(sid == null ? "" : sid);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(Charset.forName("UTF-8")));
            // Signum 1 makes the digest positive, and %032x pads with leading zeros so a digest
            // that starts with zero bytes still gives 32 hex digits.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this is rethrown unchecked rather
            // than handled.
            throw new IllegalStateException(e);
        }
    }
}
