/*
 * Parses JSON text into typed objects, into typed lists, or into a single string field.
 */
package com.obveria.network.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class FastJsonUtils {

	public static <T> List<T> getObjectsList(String json, Class<T> cls) {
		List<T> list = json == null ? null : JSON.parseArray(json, cls);
		// Never returns null. A null input or a null parse result gives an empty list, so callers
		// can iterate directly.
		return list == null ? new ArrayList<T>() : list;
	}

	public static <T> T parseObject(String json, Class<T> cls) {
		return JSON.parseObject(json, cls);
	}

	public static String getStr(String json, String key) {
		// json must be a JSON object's text. A missing key gives null.
		return JSON.parseObject(json).getString(key);
	}
}
