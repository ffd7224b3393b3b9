/*
 * Thin wrappers over fastjson that turn JSON text into one object, or a list of objects, of the
 * given class.
 */
package com.android.baseLib.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON解析（fastjson）
 */
public class JSONUtil {

    public static <T> T getObj(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> List<T> getListObj(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}
