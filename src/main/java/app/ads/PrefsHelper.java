/*
 * Reads and writes single values in the private SharedPreferences file shared_data, choosing the
 * typed getter or setter from the runtime type of the value. Writes go through apply when
 * SharedPreferencesCompat found that method by reflection, and through commit otherwise.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class PrefsHelper {

    /**
     * The type of the default picks the getter: an Integer default of 0 calls getInt and returns
     * the stored int, or 0 when the key is absent. A null default, or a default of any other type,
     * is returned without reading. If the stored value has a different type, the
     * ClassCastException is logged and the default is returned.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        final SharedPreferences sp = context.getSharedPreferences("shared_data", Context.MODE_PRIVATE);
        try {
            if (defaultObject instanceof String) {
                return sp.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return sp.getInt(key, (int) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (long) defaultObject);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
            Log.e("l", e.getMessage());
        }
        return defaultObject;
    }

    /**
     * A null value writes nothing, so put cannot remove a key. Values of any other type are stored
     * as their toString() text, which get can read back only when given a String default.
     */
    public static void put(Context context, String key, Object object) {
        if (object != null) {
            final SharedPreferences sp = context.getSharedPreferences("shared_data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            if (object instanceof String) {
                editor.putString(key, (String) object);
            } else if (object instanceof Integer) {
                editor.putInt(key, (int) object);
            } else if (object instanceof Boolean) {
                editor.putBoolean(key, (boolean) object);
            } else if (object instanceof Float) {
                editor.putFloat(key, (float) object);
            } else if (object instanceof Long) {
                editor.putLong(key, (long) object);
            } else {
                editor.putString(key, object.toString());
            }
            // prefer the asynchronous apply() when available, else commit()
            try {
                Method applyMethod = SharedPreferencesCompat.applyMethod;
                if (applyMethod != null) {
                    // If the reflective call throws one of the caught exceptions, the error is
                    // swallowed and commit() writes the edit synchronously instead.
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException unused) {
                // fall through
            } catch (IllegalAccessException unused) {
                // fall through
            } catch (InvocationTargetException unused) {
                // fall through
            }
            editor.commit();
        }
    }

    /**
     * Looks up Editor.apply once at class load. applyMethod stays null if the method is absent,
     * and put then falls back to commit().
     */
    public static final class SharedPreferencesCompat {
        public static final Method applyMethod;

        static {
            Method method = null;
            try {
                method = SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                // fall through
            }
            applyMethod = method;
        }
    }
}
