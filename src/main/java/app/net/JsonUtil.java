/*
 * Wraps one shared Gson instance for converting between JSON text and objects; parse is an alias
 * of fromJson. getString reads a single top-level field without defining a class, and returns text
 * for any kind of value.
 */
package app.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * JSON 解析（gson）
 */
public class JsonUtil {

    /**
     * Gson instances are thread-safe, so one static instance serves all callers.
     */
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static <T> T parse(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T parse(String json, Type type) {
        return fromJson(json, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 取 JSON 对象中的一个字段：字符串、数字原样返回，对象、数组返回其 JSON 文本，没有该字段返回 null
     */
    public static String getString(String json, String key) {
        if (json == null) {
            return null;
        }
        // Malformed text makes Gson throw JsonSyntaxException here, and it is not caught.
        JsonElement root = JsonParser.parseString(json);
        if (!root.isJsonObject()) {
            return null;
        }
        JsonObject object = root.getAsJsonObject();
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        // Example: for {"a":1,"b":{"c":2}}, key a gives "1" and key b gives {"c":2}.
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
