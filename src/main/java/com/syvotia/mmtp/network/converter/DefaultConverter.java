/*
 * Parses the response as JSON, takes the value at result.result and deserializes its text into the
 * requested type, returning null when that inner value is absent.
 */
package com.syvotia.mmtp.network.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;

/**
 * 默认解析数据
 */

public class DefaultConverter<T> implements Converter<T> {
    @Override
    public T convert(String response, Type type) {
        JSONObject object = JSON.parseObject(response);
        Object result = object.getJSONObject("result").get("result");
        if (result != null) {
            return JSON.parseObject(result.toString(), type);
        }
        return null;
    }
}
