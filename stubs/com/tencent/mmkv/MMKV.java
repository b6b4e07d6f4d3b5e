// Stand-in for MMKV (com.tencent.mmkv; its native code cannot run here): a typed key-value store kept in
// SharedPreferences, one preferences file per MMKV id. Parcelables and byte arrays are stored as Base64 text,
// string sets as they are. The crypt key is not applied (the values stay in the app's private files).
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Unlike MMKV, this class implements neither SharedPreferences nor its Editor. An id opened under
 * a root path other than the initialized one goes into a preferences file named with that path's
 * hash, not into that directory.
 */
public class MMKV {

    private static final String DEFAULT_ID = "mmkv.default";
    private static final String BYTES = "bytes:";
    private static final String PARCEL = "parcel:";

    /** Loads the native library on a device; nothing is loaded here. */
    public interface LibLoader {
        void loadLibrary(String libName);
    }

    private static Context appContext;
    private static String rootDir;
    private static MMKVLogLevel logLevel = MMKVLogLevel.LevelInfo;
    private static final Map<String, MMKV> INSTANCES = new HashMap<>();

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static String initialize(Context context, String root, LibLoader loader, MMKVLogLevel level) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        rootDir = root != null ? root : appContext.getFilesDir().getAbsolutePath() + "/mmkv";
        logLevel = level != null ? level : MMKVLogLevel.LevelInfo;
        log("initialized, root " + rootDir);
        return rootDir;
    }

    public static MMKV defaultMMKV(int mode, String cryptKey) {
        return mmkvWithID(DEFAULT_ID, mode, cryptKey, null);
    }

    public static synchronized MMKV mmkvWithID(String mmapID, int mode, String cryptKey, String rootPath) {
        if (appContext == null) {
            throw new IllegalStateException("You should call MMKV.initialize() first.");
        }
        String key = (rootPath != null ? rootPath : rootDir) + "/" + mmapID;
        MMKV kv = INSTANCES.get(key);
        if (kv == null) {
            String file = rootPath == null || rootPath.equals(rootDir) ? mmapID : mmapID + "@" + rootPath.hashCode();
            // The mode and cryptKey arguments are ignored: the file is always opened MODE_PRIVATE,
            // so MMKV's multi-process mode has no effect here, and calls with different keys for
            // one id share one instance.
            kv = new MMKV(appContext.getSharedPreferences("mmkv_" + file.replace('/', '_'),
                    Context.MODE_PRIVATE));
            INSTANCES.put(key, kv);
        }
        return kv;
    }

    /** Copies every entry of the given preferences in; returns how many were copied. */
    public int importFromSharedPreferences(SharedPreferences from) {
        Map<String, ?> all = from.getAll();
        SharedPreferences.Editor editor = prefs.edit();
        int count = 0;
        for (Map.Entry<String, ?> e : all.entrySet()) {
            Object v = e.getValue();
            if (v instanceof String) {
                editor.putString(e.getKey(), (String) v);
            } else if (v instanceof Boolean) {
                editor.putBoolean(e.getKey(), (Boolean) v);
            } else if (v instanceof Integer) {
                editor.putInt(e.getKey(), (Integer) v);
            } else if (v instanceof Long) {
                editor.putLong(e.getKey(), (Long) v);
            } else if (v instanceof Float) {
                editor.putFloat(e.getKey(), (Float) v);
            } else if (v instanceof Set) {
                @SuppressWarnings("unchecked") Set<String> set = (Set<String>) v;
                editor.putStringSet(e.getKey(), set);
            } else {
                continue;
            }
            count++;
        }
        editor.commit();
        return count;
    }

    public boolean encode(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    public boolean encode(String key, float value) {
        return prefs.edit().putFloat(key, value).commit();
    }

    public boolean encode(String key, double value) {
        return prefs.edit().putLong(key, Double.doubleToRawLongBits(value)).commit();
    }

    public boolean encode(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public boolean encode(String key, Set<String> value) {
        return prefs.edit().putStringSet(key, value).commit();
    }

    public boolean encode(String key, byte[] value) {
        return prefs.edit().putString(key, value == null ? null : BYTES + Base64.encodeToString(value, Base64.NO_WRAP))
                .commit();
    }

    public boolean encode(String key, Parcelable value) {
        if (value == null) {
            return prefs.edit().remove(key).commit();
        }
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return prefs.edit().putString(key, PARCEL + Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP))
                    .commit();
        } finally {
            parcel.recycle();
        }
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        try {
            return prefs.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public long decodeLong(String key, long defaultValue) {
        Object v = prefs.getAll().get(key);
        return v instanceof Long || v instanceof Integer ? ((Number) v).longValue() : defaultValue;
    }

    public String decodeString(String key, String defaultValue) {
        Object v = prefs.getAll().get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass, T defaultValue) {
        String text = decodeString(key, null);
        if (text == null || !text.startsWith(PARCEL)) {
            return defaultValue;
        }
        byte[] bytes = Base64.decode(text.substring(PARCEL.length()), Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Field field = tClass.getField("CREATOR");
            @SuppressWarnings("unchecked")
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) field.get(null);
            return creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException | RuntimeException e) {
            log("decodeParcelable " + key + " failed: " + e);
            return defaultValue;
        } finally {
            parcel.recycle();
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return decodeBool(key, defaultValue);
    }

    public MMKV putBoolean(String key, boolean value) {
        encode(key, value);
        return this;
    }

    public void removeValueForKey(String key) {
        prefs.edit().remove(key).commit();
    }

    public void clearAll() {
        prefs.edit().clear().commit();
    }

    public MMKV clear() {
        clearAll();
        return this;
    }

    private static void log(String message) {
        if (logLevel == MMKVLogLevel.LevelDebug) {
            Log.d("MMKV", message);
        } else {
            Log.i("MMKV", message);
        }
    }
}
