/*
 * Converts between a JSON string and a List<Object> as a pair of Room type converters: fastjson
 * parses stored text back into a list, and serializes a list into text for storage.
 */
package com.syvotia.mmtp.persistence.user;

import androidx.room.TypeConverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.lang.reflect.Type;
import java.util.List;

public class AccountInfoConverter {

    @TypeConverter
    public List<Object> fromJson(String json) {
        Type type = new TypeReference<List<Object>>(){}.getType();
        return JSONObject.parseObject(json, type);
    }

    @TypeConverter
    public String toJsonString(List<Object> list) {
        return JSON.toJSONString(list);
    }
}
