/*
 * Wraps one SharedPreferences file, sp_mmtp, behind a lazily created singleton. init must run
 * before any getter or setter, since each one uses the preferences it stores; later init calls are
 * ignored. Besides typed get and set calls, it offers bulk removal that can spare the server type,
 * version and first-start keys, and it stores lists as JSON strings through fastjson.
 */
package com.syvotia.mmtp.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.syvotia.mmtp.common.app.AppConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpUtils {

    private SharedPreferences mSp;

    private SpUtils() {
    }

    /**
     * The holder class loads, and so builds the instance, on the first getInstance call; class
     * loading makes this creation happen once across threads.
     */
    private static class SpUtilHolder {
        private static final SpUtils instance = new SpUtils();
    }

    public static SpUtils getInstance() {
        return SpUtilHolder.instance;
    }

    /**
     * 初始化 SharedPreferences，仅首次调用生效
     */
    public void init(Context context) {
        if (mSp == null) {
            mSp = context.getSharedPreferences("sp_mmtp", Context.MODE_PRIVATE);
        }
    }


    public void setBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSp.getBoolean(key, defaultValue);
    }


    public boolean setString(String key, String value) {
        // Unlike the other setters, which apply in the background, this commits at once and
        // returns whether the write succeeded; addList writes through it.
        return mSp.edit().putString(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        return mSp.getString(key, defaultValue);
    }

    public void setInt(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return mSp.getInt(key, defaultValue);
    }

    public void setLong(String key, long value) {
        mSp.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return mSp.getLong(key, defaultValue);
    }

    public void remove(String key) {
        mSp.edit().remove(key).apply();
    }


    public void removeAll() {
        mSp.edit().clear().apply();
    }

    public void removeVersionInfo() {
        mSp.edit().remove(AppConfig.APP_VERSION).apply();
        mSp.edit().remove(AppConfig.PROTOCOL_VERSION).apply();
    }

    public void removeAllExceptThem() {

        Map<String, ?> allEntries = mSp.getAll();
        for (String key : allEntries.keySet()) {
            // Key matching ignores case, so a key differing only in case from one of these four is
            // also kept.
            if (AppConfig.BASE_IP_TYPE.equalsIgnoreCase(key)
                    || AppConfig.APP_VERSION.equalsIgnoreCase(key)
                    || AppConfig.PROTOCOL_VERSION.equalsIgnoreCase(key)
                    || AppConfig.FIRST_START.equalsIgnoreCase(key)) {
                continue;
            }
            remove(key);
        }
    }

    /**
     * //获取SharedPreferences中保存的List
     *
     * @param key
     * @param clazz 元素的类型
     * @param <T>
     * @return
     */
    public <T> List<T> getList(String key, Class<T> clazz) {
        List<T> dataList = null;
        //取出字符串形式的Json
        String value = SpUtils.getInstance().getString(key, "");
        // A missing key reads as "", so callers get null rather than an empty list.
        if (!TextUtils.isEmpty(value)) {
            // T is erased, so the element class is given to the type; an empty string returns
            // null.
            Type type = new TypeReference<List<T>>(clazz) {
            }.getType();
            // For a stored [{"id":1}] and clazz Item, this gives a one-element List<Item>.
            dataList = JSONObject.parseObject(value, type);
        }
        return dataList;
    }


    //保存list数据到SharedPreferences中
    public <T> void addList(T date, String key) {

        // Reads, appends to and rewrites the whole list; with no stored value the parse yields
        // null and a new list starts, so the first call stores a one-element array.
        String value = SpUtils.getInstance().getString(key, "");
        Type type = new TypeReference<List<T>>() {
        }.getType();
        List<T> dataList = JSONObject.parseObject(value, type);
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        dataList.add(date);

        String strJson = JSON.toJSONString(dataList);
        SpUtils.getInstance().setString(key, strJson);
    }

}
