/*
 * Serializes any object to a JSON string with fastjson's default settings.
 */
package com.norvivel.pig.little.utils;

import com.alibaba.fastjson.JSON;

/**
 * Objects as JSON text.
 */
public class JsonUtils {

    public static String parseObj2Json(Object obj) {
        return JSON.toJSONString(obj);
    }
}
