package com.norlavex.support.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * String and JSON format helpers.
 */
public class FormatUtil {

	/** 判断字符串是否为空：null 或 "" 都为空 */
	public static boolean isEmpty(String s) {
		return null == s || s.length() == 0;
	}

	/**
	 * 将 JSON 对象字符串转换为 Map
	 * Only the top level is converted: nested objects and arrays stay JSONObject / JSONArray and a
	 * JSON null becomes null. Text that is not a JSON object gives an empty map.
	 */
	public static Map<String, Object> jsonToMap(String json) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (isEmpty(json)) {
			return map;
		}
		try {
			// Text that is not a JSON object throws here before any key is added, so the returned
			// map is empty.
			JSONObject jsonObject = new JSONObject(json);
			Iterator<String> keys = jsonObject.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = jsonObject.get(key);
				// A JSON null is stored as a null value, so only containsKey tells it apart from a
				// missing key.
				map.put(key, JSONObject.NULL.equals(value) ? null : value);
			}
		} catch (JSONException e) {
			LogUtil.error("FormatUtil -> jsonToMap():" + e.getMessage());
		}
		return map;
	}
}
