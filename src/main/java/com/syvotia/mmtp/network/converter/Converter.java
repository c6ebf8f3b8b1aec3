/*
 * Contract for turning a JSON string into an object of the given Type.
 */
package com.syvotia.mmtp.network.converter;

import java.lang.reflect.Type;

/**
 * 内容转换
 */

public interface Converter<T> {
    T convert(String json, Type type);
}
