// Stands in for the backend's shared query helpers: paging, city and type filters, joins with members.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import server.BackendServer.Endpoint;
import server.BackendServer.Reply;
import server.BackendServer.Req;

import static server.Store.s;

abstract class Endpoints {

	final Store store;

	Endpoints(Store store) {
		this.store = store;
	}

	abstract void register(Map<String, Endpoint> into);

	static Reply text(String s) {
		return Reply.text(s);
	}

	static Reply ok(boolean done) {
		return Reply.text(done ? "1" : "0");
	}

	static Reply list(List<JsonObject> rows) {
		return Reply.json(Store.array(rows));
	}

	/** One row as JSON, or "0" when there is none. */
	static Reply one(JsonObject row) {
		return row == null ? text("0") : Reply.json(row);
	}

	/** Inserts the row; true, for chaining after the checks of a post. */
	boolean save(String table, JsonObject row) {
		store.insert(table, row);
		return true;
	}

	/** A row from key/value pairs; values may be strings, numbers, booleans or JSON. */
	static JsonObject row(Object... kv) {
		JsonObject o = new JsonObject();
		for (int k = 0; k < kv.length; k += 2) {
			Object v = kv[k + 1];
			if (v instanceof JsonElement) {
				o.add((String) kv[k], (JsonElement) v);
			} else if (v instanceof Number) {
				o.addProperty((String) kv[k], (Number) v);
			} else if (v instanceof Boolean) {
				o.addProperty((String) kv[k], (Boolean) v);
			} else if (v != null) {
				o.addProperty((String) kv[k], v.toString());
			}
		}
		return o;
	}

	/** The rows of page "page" (1-based) of size pagesize or pageSize (default 10); page 0 or less = all rows. */
	static List<JsonObject> page(List<JsonObject> rows, Req r) {
		int page = r.num("page", 1);
		int size = r.num("pagesize", r.num("pageSize", 10));
		if (page <= 0) {
			return rows;
		}
		int from = Math.min(rows.size(), (page - 1) * size);
		return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	/** Newest first: the highest id first. */
	static List<JsonObject> newest(List<JsonObject> rows) {
		rows.sort(Comparator.comparingInt((JsonObject o) -> Store.i(o, "id")).reversed());
		return rows;
	}

	/** Rows whose key equals the value; a missing value is no filter. */
	static Predicate<JsonObject> eq(String key, String value) {
		return o -> value == null || s(o, key).equals(value.trim());
	}

	static Predicate<JsonObject> nameHas(String text) {
		return o -> s(o, "name").contains(text == null ? "" : text.trim());
	}

	/** Rows of the merchant or product type (trimmed; 美食 and 餐饮 are one kind); a missing type is no filter. */
	static Predicate<JsonObject> typeIs(String type) {
		return o -> type == null || type.trim().isEmpty() || kind(s(o, "type")).equals(kind(type.trim()));
	}

	private static String kind(String type) {
		return type.equals("美食") ? "餐饮" : type;
	}

	/** Rows of the city given by name (REQ) or code (BIZ) in param "city"; a missing or empty city is no filter. */
	Predicate<JsonObject> inCity(Req r) {
		String code = cityCode(r.str("city"));
		return o -> code == null || s(o, "city").equals(code);
	}

	String cityCode(String nameOrCode) {
		if (nameOrCode.isEmpty()) {
			return null;
		}
		for (JsonObject c : store.table("cities")) {
			String name = s(c, "name");
			if (name.equals(nameOrCode) || name.equals(nameOrCode + "市") || s(c, "bianhao").equals(nameOrCode)) {
				return s(c, "bianhao");
			}
		}
		return nameOrCode;
	}

	/** A copy of the row with the name and avatar of the member whose id is in key. */
	JsonObject author(JsonObject row, String key) {
		JsonObject o = row.deepCopy();
		JsonObject m = store.byId("members", s(row, key));
		o.addProperty("name", s(m, "name"));
		o.addProperty("imgurl", s(m, "imgurl"));
		return o;
	}

	/** A member as others see it: no password, no session token. */
	static JsonObject otherMember(JsonObject m) {
		JsonObject o = Store.publicMember(m);
		o.remove("jym");
		return o;
	}

	/** Distance in km between two lng/lat points. */
	static double km(double lng1, double lat1, double lng2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 12742 * Math.asin(Math.sqrt(a));
	}

	static JsonPrimitive str(Object v) {
		return new JsonPrimitive(String.valueOf(v));
	}
}
