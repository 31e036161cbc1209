/*
 * Wraps one shared Gson instance that turns JSON text into beans or lists of beans.
 */
package com.elrator.mengjiong.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * json解析工具类
 */
public class GsonUtils {
    private static Gson sGson = new Gson();

    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        return sGson.fromJson(json, clazz);
    }

    /**
     * 解析json数组
     */
    public static <T> List<T> parseJsonToList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        // Each array element is converted on its own with clazz, because a bare List target would
        // lose the element type to erasure. An empty array gives an empty list, and input that is
        // not a JSON array throws from getAsJsonArray.
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(sGson.fromJson(element, clazz));
        }
        return list;
    }
}
