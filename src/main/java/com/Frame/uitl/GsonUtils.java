/*
 * Turns JSON text into objects with one shared Gson instance.
 */
package com.Frame.uitl;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class GsonUtils {
    private static Gson mGson = new Gson();

    /**
     * json数组转为对象列表
     */
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        // A null input gives an empty list rather than null.
        ArrayList<T> list = new ArrayList<>();
        if (json == null) return list;
        // Each array element is parsed on its own with clazz, because a generic List<T> type is
        // erased at runtime. A JSON value that is not an array makes getAsJsonArray throw.
        for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
            list.add(mGson.fromJson(element, clazz));
        }
        return list;
    }

    public static <T> T parseJSON(String json, Class<T> clazz) {
        return mGson.fromJson(json, clazz);
    }
}
