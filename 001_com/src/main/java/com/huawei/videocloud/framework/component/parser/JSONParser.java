package com.huawei.videocloud.framework.component.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON text to objects and back, for handing lists between screens as one string.
 */
public final class JSONParser {
    private static final Gson GSON = new Gson();

    private JSONParser() {

    }

    /**
     * Writes the list as a JSON array of its elements' fields.
     */
    public static String toJSON(List<?> list) {
        return GSON.toJson(list);
    }

    /**
     * Reads a JSON array written by toJSON back into a list of the given element class.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> fromJSONArray(Class<T> clazz, String json) {
        return (List<T>) GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
