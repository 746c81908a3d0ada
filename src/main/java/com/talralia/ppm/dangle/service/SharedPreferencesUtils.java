/*
 * Wraps one private preferences file, paopao_config, behind static getters and a setter shared by
 * the whole process. init stores a context and opens the file, and every later call goes through
 * getSharedPreferences, which reopens the file lazily if the cache is empty. Getters pass their
 * defaults straight to SharedPreferences (0, 0.0f, false or "" when none is given). setValue picks
 * the typed put by runtime class before committing.
 */
package com.talralia.ppm.dangle.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SharedPreferencesUtils {

    private static final String PLATFORM_CONFIG = "paopao_config";
    private static final String TAG = "SharedPreferencesUtils";

    /**
     * Cached handle; null until init succeeds, and reset by each init.
     */
    private static SharedPreferences mSharedPreferences;
    /**
     * Context from the latest init call; getContext returns it, and it is null before any init.
     */
    private static Context mContext;


    /**
     * 读取Boolean   请先使用方法init初始化间接性
     *
     * @param key
     * @return
     */
    public static boolean getBoolean(String key) {
        // An absent key reads as false.
        return getSharedPreferences().getBoolean(key, false);
    }

    /**
     * 读取Boolean   请先使用方法init初始化间接性
     *
     * @param key
     * @return
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    /**
     * 获取上下文  获取间接性用于其他依赖函数用
     *
     * @return
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * 读取float   请先使用方法init初始化间接性
     *
     * @param key
     * @return
     */
    public static float getFloat(String key) {
        return getSharedPreferences().getFloat(key, 0.0f);
    }

    /**
     * 读取float   请先使用方法init初始化间接性
     *
     * @param key
     * @return
     */
    public static float getFloat(String key, float defaultValue) {
        return getSharedPreferences().getFloat(key, defaultValue);
    }


    /**
     * 读取int   请先使用方法init初始化间接性
     *
     * @param key
     * @return
     */
    public static int getInt(String key) {
        // A missing key gives 0, the same as a stored 0, so callers cannot tell the two apart.
        return getSharedPreferences().getInt(key, 0);
    }

    /**
     * 读取int   请先使用方法init初始化间接性
     *
     * @param key
     * @return
     */
    public static int getInt(String key, int defaultValue) {
        return getSharedPreferences().getInt(key, defaultValue);
    }


    /**
     * 读取long   请先使用方法init初始化间接性
     *
     * @param key
     * @return
     */
    public static long getLong(String key) {
        return getSharedPreferences().getLong(key, 0);
    }

    /**
     * 读取long   请先使用方法init初始化间接性
     *
     * @param key
     * @return
     */
    public static long getLong(String key, long defaultValue) {
        return getSharedPreferences().getLong(key, defaultValue);
    }



    /**
     * 获取Preferences适配器
     */
    private static synchronized SharedPreferences getSharedPreferences() {
        // Opens lazily under the class lock; without a context it only logs and returns null, so a
        // getter then throws NullPointerException while setValue catches and logs it.
        if (mSharedPreferences == null) {
            if (mContext != null) {
                mSharedPreferences = mContext.getSharedPreferences(SharedPreferencesUtils.PLATFORM_CONFIG, Context.MODE_PRIVATE);
            } else {
                Log.e(TAG, "getSharedPreferences error:mContext is null");
            }
        }
        return mSharedPreferences;
    }

    /**
     * 读取string   请先使用方法init初始化间接性
     *
     * @param key
     * @return
     */
    public static String getString(String key) {
        // A missing key yields an empty string rather than null.
        return getSharedPreferences().getString(key, "");
    }
    public static String getString(String key, String def) {
        return getSharedPreferences().getString(key, def);
    }


    /**
     * 初始化间接性
     *
     * @param context 全局上下文
     */
    public static void init(Context context) {
        SharedPreferencesUtils.mContext = context;
        // Clears the cache so a call with a different context reopens the file through that
        // context instead of reusing the old handle.
        SharedPreferencesUtils.mSharedPreferences = null;
        getSharedPreferences();
    }

    /**
     * 删除一个值，最好在init后使用
     *
     * @param key
     */
    public static void remove(String key) {
        // A null value makes setValue call editor.remove, which deletes the key.
        SharedPreferencesUtils.setValue(key, null);
    }

    /**
     * 保存一个值，请先使用方法init初始化间接性
     *
     * @param key
     * @param value 值只能支持 string long int float boolean
     */
    public static void setValue(String key, Object value) {
        try {
            SharedPreferences sp = getSharedPreferences();
            SharedPreferences.Editor editor = sp.edit();
            if (value == null) {
                editor.remove(key);
            } else {
                // A type outside the five listed, such as Double, puts nothing, yet the empty edit
                // is still committed.
                if (value instanceof String) {
                    editor.putString(key, value.toString());
                } else if (value instanceof Integer) {
                    editor.putInt(key, ((Integer) value).intValue());
                } else if (value instanceof Long) {
                    editor.putLong(key, ((Long) value).longValue());
                } else if (value instanceof Float) {
                    editor.putFloat(key, ((Float) value).floatValue());
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, ((Boolean) value).booleanValue());
                }
            }
            // commit writes synchronously on the calling thread, and its boolean result is
            // ignored.
            editor.commit();
        } catch (Exception e) {
            Log.e(TAG, "setValue error:", e);
        }
    }
}
