/*
 * Room type converter pair that turns a list of Recommend objects into JSON text and back with
 * fastjson.
 */
package com.syvotia.mmtp.persistence.recommend;

import androidx.room.TypeConverter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.syvotia.mmtp.view.home.model.response.Recommend;

import java.lang.reflect.Type;
import java.util.List;

public class RecommendConverter {

    @TypeConverter
    public List<Recommend> fromJson(String json) {
        // The anonymous TypeReference keeps the generic element type, so parsing yields Recommend
        // objects rather than plain JSON maps.
        Type type = new TypeReference<List<Recommend>>() {
        }.getType();
        return JSONObject.parseObject(json, type);
    }

    @TypeConverter
    public String toJsonString(List<Recommend> recommends) {
        return JSON.toJSONString(recommends);
    }
}
