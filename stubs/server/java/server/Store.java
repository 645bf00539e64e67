// Stands in for the backend's database: in-memory tables of JSON rows, filled from seed.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Tables are lists of JsonObject rows keyed by table name; a row's keys are the bean fields the
 * app reads, plus the link columns (city code, zone id jid, member id mid or uid, product id
 * proid). Each table's defaults fill in the String fields the app dereferences.
 */
public final class Store {

	private static final String DEFAULTS = "{"
			+ "zones:{memo:'',pic:'',simple_pic:'',desc_:'',simple_desc:'',grade:'AAA',lcount:'0',latitude:'',longitude:'',"
			+ "northj:'',northw:'',southj:'',southw:'',price:0,gongluesrc:'',xiangqu:0,guanggao:0,city:''},"
			+ "jieshuo:{pic:'',desc_:'',memo:'',luyin:''},"
			+ "gonglue:{desc_:'',pic:'',luyin:'',content:''},"
			+ "members:{name:'',imgurl:'',sex:'',qianming:'',area:'',birthday:'',discountquan:0,password:'',jym:''},"
			+ "lvtu:{img:'',didian:'',memo:'',zan:0,pinglun:0,fenxiang:0},"
			+ "business:{pic:'',memo:'',type:'',city:'',jid:0},"
			+ "merchants:{active:1,address:'',area:'',cert_pic:'',certid:'',create_date:'',desc_:'',jindu:'',weidu:'',linkman:'',"
			+ "memo:'',memo_:'',password:'',pic:'',tel:'',type:'',username:'',discount_custom:0,discount_zenmerix:0,price:0,price_market:0},"
			+ "products:{pic:'',price:0,price_other:0,desc_:'',memo:'',coupon_max:0,pre_day:0},"
			+ "coupons:{type:'',smoney:'0',money:0,pic:''},"
			+ "news:{content:'',pic:''},"
			+ "meitu:{type:'景点美图',pic:'',memo:'',jid:0},"
			+ "tuan:{pic:'',price:0,memo:''},"
			+ "help:{memo:'',tmoney:'0.00',status:0,city:''}}";

	private static final String[] DATED = {"lvtu", "pinglun", "pingjia", "businessPingjia", "proComments", "news", "help",
			"orders", "feedback", "errors", "members", "shares", "claims", "rewards", "erweima"};

	public final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
	/** Answers of getSysConfig, by key. */
	public final JsonObject config;
	/** Uploaded files by stored name, served at /upload/name. */
	public final Map<String, byte[]> uploads = new LinkedHashMap<>();
	/** Referrals by client address, answered by getTuijianren: {"tjmember":N,"tjuser":M}. */
	public final Map<String, JsonObject> referrals = new HashMap<>();
	private final JsonObject defaults = new JsonParser().parse(DEFAULTS).getAsJsonObject();

	Store(Reader seed) {
		JsonObject root = new JsonParser().parse(seed).getAsJsonObject();
		JsonObject cfg = null;
		for (Map.Entry<String, JsonElement> e : root.entrySet()) {
			if (e.getValue().isJsonObject()) {
				cfg = e.getValue().getAsJsonObject();
			}
			if (!e.getValue().isJsonArray()) {
				continue;
			}
			for (JsonElement row : e.getValue().getAsJsonArray()) {
				insert(e.getKey(), row.getAsJsonObject());
			}
		}
		config = cfg == null ? new JsonObject() : cfg;
	}

	/** The rows of a table; an unknown table is created empty. */
	public synchronized List<JsonObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	public synchronized List<JsonObject> where(String table, Predicate<JsonObject> test) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : table(table)) {
			if (test.test(o)) {
				out.add(o);
			}
		}
		return out;
	}

	/** The first row whose key, read as a string, equals value; or null. */
	public synchronized JsonObject find(String table, String key, Object value) {
		for (JsonObject o : table(table)) {
			if (o.has(key) && !o.get(key).isJsonNull() && s(o, key).equals(String.valueOf(value))) {
				return o;
			}
		}
		return null;
	}

	public JsonObject byId(String table, Object id) {
		return find(table, "id", id);
	}

	/** Adds a row with the table's defaults under it, a fresh id if it has none, and a date where the table has one. */
	public synchronized JsonObject insert(String table, JsonObject row) {
		List<JsonObject> rows = table(table);
		if (defaults.has(table)) {
			for (Map.Entry<String, JsonElement> d : defaults.getAsJsonObject(table).entrySet()) {
				if (!row.has(d.getKey())) {
					row.add(d.getKey(), d.getValue());
				}
			}
		}
		if (!row.has("id")) {
			int max = 0;
			for (JsonObject o : rows) {
				max = Math.max(max, i(o, "id"));
			}
			row.addProperty("id", max + 1);
		}
		for (String t : DATED) {
			if (t.equals(table) && !row.has("create_date")) {
				row.addProperty("create_date", now());
			}
		}
		rows.add(row);
		return row;
	}

	/** The member whose live session token is jym, or null. */
	public synchronized JsonObject member(String jym) {
		return jym == null || jym.isEmpty() ? null : find("members", "jym", jym);
	}

	/** Gives the member a new live token; earlier tokens stop being live. */
	public synchronized String newToken(JsonObject member) {
		String jym = UUID.randomUUID().toString().replace("-", "");
		member.addProperty("jym", jym);
		return jym;
	}

	/** A member as the app receives it: every field but the password. */
	public static JsonObject publicMember(JsonObject m) {
		JsonObject o = m.deepCopy();
		o.remove("password");
		return o;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	public static int i(JsonObject o, String key) {
		return (int) d(o, key);
	}

	public static double d(JsonObject o, String key) {
		try {
			return Double.parseDouble(s(o, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static void add(JsonObject o, String key, double delta) {
		double v = d(o, key) + delta;
		o.add(key, v == Math.rint(v) ? new JsonPrimitive((long) v) : new JsonPrimitive(v));
	}

	static JsonArray array(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		rows.forEach(a::add);
		return a;
	}
}
