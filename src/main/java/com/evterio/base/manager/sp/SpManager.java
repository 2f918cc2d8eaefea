/*
 * Typed reads and writes of settings in one private preferences file through a singleton. get
 * returns the stored value cast to the caller's default type. set writes with apply, which returns
 * at once, and setCommit writes with commit, which returns only after saving.
 */
package com.evterio.base.manager.sp;

import android.content.Context;
import android.content.SharedPreferences;

// The app's settings in one SharedPreferences file; the Application calls init.
public class SpManager {
    private static final SpManager INSTANCE = new SpManager();

    private SharedPreferences sp;

    public static SpManager getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before any get or set, because sp stays null until then.
     */
    public void init(Context context) {
        sp = context.getSharedPreferences("sp_config", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        // Reads through getAll, so the value comes back with its stored type; a caller expecting
        // another type gets a ClassCastException where it uses the result.
        Object value = sp.getAll().get(key);
        return value == null ? defaultValue : (T) value;
    }

    public void set(String key, Object value) {
        edit(key, value).apply();
    }

    public void setCommit(String key, Object value) {
        edit(key, value).commit();
    }

    /**
     * Only Integer and Boolean keep their own types; every other value goes through the String
     * cast, so a Long or Float throws ClassCastException.
     */
    private SharedPreferences.Editor edit(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            return editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            return editor.putBoolean(key, (Boolean) value);
        }
        return editor.putString(key, (String) value);
    }
}
