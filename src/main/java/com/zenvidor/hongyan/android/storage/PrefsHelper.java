/*
 * Gives null-tolerant typed reads and buffered writes over the SharedPreferences file obtained in
 * open. Typed puts go into the editor created in open and reach storage on commit, which prefers
 * apply (looked up once by reflection) and otherwise falls back to commit. remove and the named
 * flag setters write synchronously instead, and because the setters commit the shared editor, they
 * also flush any puts buffered before them.
 */
package com.zenvidor.hongyan.android.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Wraps one SharedPreferences file with one shared editor. Puts are buffered until commit or a
 * setter commits them.
 */
public class PrefsHelper {
    private SharedPreferences preferences;
    /**
     * Resolved once at class load; null when Editor has no apply method.
     */
    private static final Method applyMethod = findApplyMethod();
    private SharedPreferences.Editor editor;

    private PrefsHelper() {
    }

    public static PrefsHelper getDefaultInstance(Context context) {
        // The default file is "desk", opened with MODE_MULTI_PROCESS so it is reloaded when
        // another process changes it.
        return open(context, "desk", Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
    }

    /**
     * Returns null when context is null or fetching the preferences throws, so chaining calls on
     * the result requires a non-null context.
     */
    public static PrefsHelper open(Context context, String name, int mode) {
        if (context != null) {
            try {
                PrefsHelper helper = new PrefsHelper();
                helper.preferences = context.getSharedPreferences(name, mode);
                helper.editor = helper.preferences.edit();
                return helper;
            } catch (Exception e) {
            }
        }

        return null;
    }

    public void remove(String key) {
        // Uses a fresh editor and commits at once, so the key is gone on return without touching
        // the buffered editor.
        this.preferences.edit().remove(key).commit();
    }

    public Map<String, ?> getAll() {
        return this.preferences.getAll();
    }

    public boolean getBoolean(String key, boolean defValue) {
        // Each getter returns defValue when there are no preferences.
        return this.preferences != null ? this.preferences.getBoolean(key, defValue) : defValue;
    }

    public int getInt(String key, int defValue) {
        return this.preferences != null ? this.preferences.getInt(key, defValue) : defValue;
    }

    public long getLong(String key, long defValue) {
        return this.preferences != null ? this.preferences.getLong(key, defValue) : defValue;
    }

    public String getString(String key, String defValue) {
        return this.preferences != null ? this.preferences.getString(key, defValue) : defValue;
    }

    public void putBoolean(String key, boolean value) {
        // Puts are dropped when there is no editor.
        if (this.editor != null) {
            this.editor.putBoolean(key, value);
        }

    }

    public void putInt(String key, int value) {
        if (this.editor != null) {
            this.editor.putInt(key, value);
        }

    }

    public void putLong(String key, long value) {
        if (this.editor != null) {
            this.editor.putLong(key, value);
        }

    }

    public void putString(String key, String value) {
        if (this.editor != null) {
            this.editor.putString(key, value);
        }

    }

    public void commit() {
        // Flushes the buffered puts; the same editor object keeps collecting later puts.
        if (this.editor != null) {
            applyOrCommit(this.editor);
        }

    }

    public SharedPreferences.Editor getEditor() {
        // Falls back to a new editor when the shared one is missing, or to null when there are no
        // preferences.
        return this.editor != null ? this.editor : (this.preferences != null ? this.preferences.edit() : null);
    }

    private static Method findApplyMethod() {
        Method method = null;

        try {
            method = SharedPreferences.Editor.class.getMethod("apply");
            return method;
        } catch (NoSuchMethodException e) {
            return method;
        }
    }

    // 优先使用 apply，不可用时退回 commit
    private static void applyOrCommit(SharedPreferences.Editor editor) {
        // If invoking apply throws, the write goes through commit instead.
        if (applyMethod != null) {
            try {
                applyMethod.invoke(editor);
                return;
            } catch (InvocationTargetException e) {
            } catch (IllegalAccessException e) {
            }
        }

        editor.commit();
    }

    public boolean isPopupEditPicMenu() {
        return this.preferences.getBoolean("isPopupEditPicMenu", false);
    }

    public void setPopupEditPicMenu(boolean popup) {
        // Commits synchronously through the shared editor, so any earlier buffered puts are
        // written along with this value.
        this.editor.putBoolean("isPopupEditPicMenu", popup);
        this.editor.commit();
    }

    public boolean isNewReplay(String id) {
        // The key is the prefix followed by the id, and an id never stored reads as new (true).
        return this.preferences.getBoolean("is_new_replay" + id, true);
    }

    public void setNewReplay(String id, boolean isNew) {
        this.editor.putBoolean("is_new_replay" + id, isNew);
        this.editor.commit();
    }

    public boolean isPillowTalk() {
        return this.preferences.getBoolean("is_pillow_talk", false);
    }

    public void setPillowTalk(boolean pillowTalk) {
        this.editor.putBoolean("is_pillow_talk", pillowTalk);
        this.editor.commit();
    }
}
