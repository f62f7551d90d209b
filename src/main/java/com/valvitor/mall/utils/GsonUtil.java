/*
 * Parses JSON text with Gson into one object, or into a list of objects of a given class.
 */
package com.valvitor.mall.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GsonUtil {

    public static <T> T parseJsonWithGson(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }

    /** The items of a JSON array, or null when the text is not one. */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        try {
            Gson gson = new Gson();
            List<T> list = new ArrayList<>();
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                list.add(gson.fromJson(element, cls));
            }
            return list;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
