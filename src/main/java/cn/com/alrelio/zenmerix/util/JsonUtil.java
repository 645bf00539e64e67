package cn.com.alrelio.zenmerix.util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * JSON to beans and back, with Gson.
 */
public class JsonUtil {

	private static final Gson gson = new Gson();

	public static Object fromJsonToObject(String json, Type type) {
		return gson.fromJson(json, type);
	}

	/** The beans of a JSON array, or null when json is not one. */
	public static <T> List<T> getList(String json, Class<T> c) {
		try {
			List<T> list = new ArrayList<T>();
			for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
				list.add(gson.fromJson(e, c));
			}
			return list;
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static <T> T getObject(String json, Class<T> c) {
		return gson.fromJson(json, c);
	}

	public static String getJson(Object o) {
		return gson.toJson(o);
	}

	public static String toJsonString(Object o, Type type) {
		return gson.toJson(o, type);
	}
}
