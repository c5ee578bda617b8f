/*
 * Static fastjson helpers that turn a JSON string into a typed object. The first two parse the
 * whole body in the same way and let parse errors propagate. parseListyResponse parses only the
 * body's "data" field and returns null instead of throwing.
 */
package com.welrirel.doorlock.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

public class ResponseParseUtil<T> {

    /**
     * A JSON error is not caught here and reaches the caller.
     */
    public static <T> T parseObjectByResponse(String result, TypeReference<T> type) {
        T t = JSON.parseObject(result, type);
        if (t != null) {
            return t;
        }
        return null;
    }

    public static <T> T parseListObjectByResponse(String result, TypeReference<T> type) {
        T t = JSON.parseObject(result, type);
        if (t != null) {
            return t;
        }
        return null;
    }

    public static <T> T parseListyResponse(String result, TypeReference<T> type) {
        try {
            // the "data" field of the response is parsed into the requested type
            String invokeResult = JSON.parseObject(result).getString("data");
            T t = JSON.parseObject(invokeResult, type);
            if (t != null) {
                return t;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
