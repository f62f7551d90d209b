// Stand-in for the SPJsonUtil of the shop's utility jar: JSON keys filled into the model fields of the same names.
package com.soubao.tpshop.utils;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class SPJsonUtil {
    /** Fills the String, int, long, double and boolean fields (own and inherited) that the JSON has a non-null value for. */
    public static <T> T fromJsonToModel(JSONObject json, Class<T> type) throws Exception {
        T model = type.getConstructor().newInstance();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                String key = field.getName();
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()) || json.isNull(key)) {
                    continue;
                }
                field.setAccessible(true);
                Class<?> t = field.getType();
                if (t == String.class) {
                    field.set(model, json.getString(key));
                } else if (t == int.class) {
                    field.setInt(model, json.getInt(key));
                } else if (t == long.class) {
                    field.setLong(model, json.getLong(key));
                } else if (t == double.class) {
                    field.setDouble(model, json.getDouble(key));
                } else if (t == boolean.class) {
                    field.setBoolean(model, json.getBoolean(key));
                }
            }
        }
        return model;
    }
}
