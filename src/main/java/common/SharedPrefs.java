/*
 * Wraps one private preferences file, named in the constructor, for single strings, and writes
 * string lists into separate files whose names the caller gives. Every write uses commit, so it is
 * on disk before the method returns.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Map;

/**
 * SharedPreferences 的简单封装
 */
public class SharedPrefs {

    private final Context context;
    private final SharedPreferences prefs;

    public SharedPrefs(Context context, String name) {
        this.context = context;
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    /** 一组字符串存入以 name 命名的单独文件，键为序号 */
    public void put(String name, List<String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        // Clearing first drops old entries, so storing 3 values after 5 leaves no stale keys "3"
        // and "4".
        editor.clear();
        for (int i = 0; i < values.size(); i++) {
            // Keys are the index strings "0", "1", ...; the Map from getAll has no set order, so a
            // reader rebuilds the list by key.
            editor.putString(String.valueOf(i), values.get(i));
        }
        editor.commit();
    }

    public String getString(String key) {
        // Gives null when the key is absent.
        return prefs.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /** 取出 put(name, values) 存入的全部值 */
    public Map<String, ?> getAll(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }
}
