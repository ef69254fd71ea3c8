/*
 * Wraps Gson and org.json so callers get plain values instead of exceptions. The Gson methods
 * return null for null input and create a new Gson per call. Each getter swallows JSONException
 * and falls back to a default: null for objects, arrays and strings looked up by name, "" for
 * strings by index, 0 for numbers and false for booleans. A default therefore cannot be told apart
 * from a stored value equal to it.
 */
package mobi.rennovik.moduletlfamily.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

	public static <T> T fromJson(String json, Type type) {
		if (json == null) {
			return null;
		}
		Gson gson = new Gson();
		return gson.fromJson(json, type);
	}

	/**
	 * Serialises the JSONObject back to text and delegates to the String/Class overload, so it
	 * parses exactly as that overload does.
	 */
	public static <T> T fromJson(JSONObject json, Class<T> classT) {
		if (json == null) {
			return null;
		}
		return fromJson(json.toString(), classT);
	}

	public static <T> T fromJson(String json, Class<T> classT) {
		if (json == null) {
			return null;
		}
		Gson gson = new Gson();
		return gson.fromJson(json, classT);
	}

	/**
	 * A null argument gives an empty string rather than the JSON literal null.
	 */
	public static <T> String toJson(T data) {
		if (data == null) {
			return "";
		}
		Gson gson = new Gson();
		return gson.toJson(data);
	}

	public static String getString(JSONObject jsonObject, String name) {
		String s = null;
		try {
			s = jsonObject.getString(name);
		} catch (JSONException e) {
		}
		return s;
	}

	public static int getInt(JSONObject jsonObject, String name) {
		int i = 0;
		try {
			i = jsonObject.getInt(name);
		} catch (JSONException e) {
		}
		return i;
	}

	public static int getInt(JSONArray jsonArray, int index) {
		int i = 0;
		try {
			i = jsonArray.getInt(index);
		} catch (JSONException e) {
		}
		return i;
	}
	
	public static long getLong(JSONArray jsonArray, int index) {
		long i = 0;
		try {
			i = jsonArray.getLong(index);
		} catch (JSONException e) {
		}
		return i;
	}

	/**
	 * Unlike the by-name getString, a missing or failing index yields "" instead of null.
	 */
	public static String getString(JSONArray jsonArray, int index) {
		String s = "";
		try {
			s = jsonArray.getString(index);
		} catch (JSONException e) {
		}
		return s;
	}

	public static boolean getBoolean(JSONObject jsonObject, String name) {
		boolean b = false;
		try {
			b = jsonObject.getBoolean(name);
		} catch (JSONException e) {
		}
		return b;
	}

	public static JSONArray getJSONArray(JSONObject jsonObject, String name) {
		JSONArray array = null;
		try {
			array = jsonObject.getJSONArray(name);
		} catch (JSONException e) {
		}
		return array;
	}

	/**
	 * Behaves the same as getString(JSONObject, String).
	 */
	public static String getJSONString(JSONObject jsonObject, String name) {
		String s = null;
		try {
			s = jsonObject.getString(name);
		} catch (JSONException e) {
		}
		return s;
	}

	public static JSONObject getJSONObject(JSONObject jsonObject, String name) {
		JSONObject object = null;
		try {
			object = jsonObject.getJSONObject(name);
		} catch (JSONException e) {
		}
		return object;
	}

	public static JSONObject getJSONObject(JSONArray jsonArray, int index) {
		JSONObject object = null;
		try {
			object = jsonArray.getJSONObject(index);
		} catch (JSONException e) {
		}
		return object;
	}
	
	public static long getLong(JSONObject jsonObject, String name) {
		long l = 0;
		try {
			l = jsonObject.getLong(name);
		} catch (JSONException e) {
		}
		return l;
	}
	
	/**
	 * The boxed result is never null here; a missing or unconvertible value gives 0.0.
	 */
	public static Double getDouble(JSONObject jsonObject, String name) {
		Double d = 0.0d;
		try {
			d = jsonObject.getDouble(name);
		} catch (JSONException e) {
		}
		return d;
	}

}
