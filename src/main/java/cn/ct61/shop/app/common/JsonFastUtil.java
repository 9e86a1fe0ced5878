/*
 * Parses JSON text into an object of the given class with fastjson.
 */
package cn.ct61.shop.app.common;

import com.alibaba.fastjson.JSON;

public class JsonFastUtil {

    public static <T> T fromJsonFast(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }
}
