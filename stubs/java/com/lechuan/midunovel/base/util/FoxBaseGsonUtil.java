// Stand-in for the Fox/Tuia ad SDK (com.lechuan.midunovel), which no registry serves: called members only (README: stand-ins).
package com.lechuan.midunovel.base.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/** Parses JSON with Gson; malformed JSON gives null. */
public class FoxBaseGsonUtil {

    public static <T> T GsonToBean(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
