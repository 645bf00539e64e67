// Stands in for the backend's HTTP_REQUEST_URL_BIZ endpoints (/biz/...): merchants, products, cart, orders, coupons.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import server.BackendServer.Endpoint;
import server.BackendServer.Reply;
import server.BackendServer.Req;

import static server.Store.d;
import static server.Store.i;
import static server.Store.s;

final class BizEndpoints extends Endpoints {

	BizEndpoints(Store store) {
		super(store);
	}

	@Override
	void register(Map<String, Endpoint> m) {
		m.put("getTuijianren", r -> store.referrals.containsKey(r.ip) ? Reply.json(store.referrals.get(r.ip)) : text("0"));
		m.put("getSimpleJingdianByCity", r -> list(store.where("zones", inCity(r))));
		m.put("checkJihuo", r -> text("0"));
		m.put("getMemberInfo", r -> {
			JsonObject mb = store.member(r.str("jym"));
			return mb != null ? Reply.json(Store.publicMember(mb)) : r.str("jym").isEmpty() ? text("0") : Reply.status(500, "登录过期");
		});
		m.put("bindCard", r -> {
			JsonObject mb = store.member(r.str("jym"));
			String card = r.str("card_no").trim();
			if (mb == null || card.isEmpty() || store.find("members", "card_no", card) != null) {
				return text("0");
			}
			mb.addProperty("card_no", card);
			return text("1");
		});

		// merchants and products
		m.put("merchantlist", r -> list(page(near(merchants(typeIs(r.get("type")).and(inCity(r))), r), r)));
		m.put("merchantDetail", r -> {
			JsonObject mer = merchant(r.str("id"));
			if (mer == null) {
				return text("");
			}
			mer.add("pros", Store.array(store.where("products", eq("mid", s(mer, "id")))));
			mer.add("comments", Store.array(comments(s(mer, "id"))));
			return Reply.json(mer);
		});
		m.put("merchantPros", this::pros);
		m.put("getSimpleTravelGuideByCity", this::pros);
		m.put("merchantpro", r -> {
			JsonObject pro = store.byId("products", r.str("id"));
			if (pro == null) {
				return text("");
			}
			JsonObject o = row("pro", pro, "merchant", merchant(s(pro, "mid")));
			o.add("comments", Store.array(comments(s(pro, "mid"))));
			return Reply.json(o);
		});
		m.put("getRelativeProsByGps", r -> {
			List<JsonObject> all = near(merchants(typeIs("门票")), r);
			if (r.dbl("jindu") != 0 && r.dbl("weidu") != 0) {
				all.removeIf(o -> km(r.dbl("jindu"), r.dbl("weidu"), d(o, "jindu"), d(o, "weidu")) > 100);
			}
			return list(all);
		});
		m.put("queryBeautifulPicList", r -> {
			JsonObject o = new JsonObject();
			o.add("beautifulPic", Store.array(page(store.where("meitu", typeIs(r.get("type"))), r)));
			return Reply.json(o);
		});

		// cart and orders
		m.put("dosaveProcart", this::addToCart);
		m.put("getCartPros", r -> {
			JsonObject mb = store.member(r.str("jym"));
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject c : mb == null ? new ArrayList<JsonObject>() : cart(mb, r.get("type"), null)) {
				JsonObject pro = store.byId("products", s(c, "proid"));
				if (pro != null) {
					JsonObject o = pro.deepCopy();
					o.addProperty("count", i(c, "count"));
					out.add(o);
				}
			}
			return list(out);
		});
		m.put("deleteCartPros", r -> {
			JsonObject mb = store.member(r.str("jym"));
			return ok(mb != null && store.table("cart").removeAll(cart(mb, r.get("type"), r.str("proid"))));
		});
		m.put("dosaveProOrder", this::cartOrder);
		m.put("saveorder", r -> {
			JsonObject mb = store.member(r.str("jym"));
			JsonObject pro = store.byId("products", r.str("proid"));
			if (mb != null && pro != null) {
				order(mb, s(pro, "type"), r.str("name").isEmpty() ? s(pro, "name") : r.str("name"), r.dbl("money"),
						r.num("amount", 1), pro, row("tel", r.get("tel"), "sfz", r.get("sfz")));
			}
			return Reply.json(row("flag", mb != null && pro != null));
		});
		m.put("saveTicketorder", this::ticketOrder);
		m.put("saveOrderYouhuifu", r -> {
			JsonObject mb = store.member(r.str("jym"));
			JsonObject mer = store.byId("merchants", r.str("mid"));
			if (mb != null && mer != null) {
				JsonObject o = order(mb, "优惠付", r.str("name").isEmpty() ? s(mer, "name") : r.str("name"), r.dbl("money"), 1, null,
						row("tel", r.get("tel"), "tjmember", r.num("tjmember", 0), "tjuser", r.num("tjuser", 0)));
				o.addProperty("mid", i(mer, "id"));
			}
			return Reply.json(row("result", mb != null && mer != null ? 1 : 0));
		});
		m.put("userOrderList", r -> {
			JsonObject mb = store.member(r.str("jym"));
			if (mb == null) {
				return text("0");
			}
			String status = r.str("status").equals("-1") ? null : r.get("status");
			return list(page(newest(store.where("orders", eq("uid", s(mb, "id")).and(eq("status", status)))), r));
		});
		m.put("cancelOrder", r -> {
			JsonObject o = myOrder(r);
			return ok(o != null && i(o, "status") == 0 && store.table("orders").remove(o));
		});
		m.put("tuihuoOrder", r -> {
			JsonObject o = myOrder(r);
			if (o == null || (i(o, "status") != 1 && i(o, "status") != 2)) {
				return text("0");
			}
			o.addProperty("status", 9);
			o.addProperty("tuihuo", r.str("memo"));
			return text("1");
		});
		m.put("saveComment", r -> {
			JsonObject mb = store.member(r.str("jym"));
			if (mb == null || r.str("memo").isEmpty()) {
				return text("0");
			}
			store.insert("proComments", row("mid", r.num("mid", 0), "proid", r.num("proid", 0), "uid", i(mb, "id"),
					"content", r.str("memo"), "score", r.num("score", 5), "count", r.num("count", 1)));
			for (JsonObject o : store.where("orders", eq("uid", s(mb, "id")).and(eq("pro_id", r.str("proid"))).and(eq("status", "3")))) {
				o.addProperty("status", 4);
			}
			return text("1");
		});

		// coupons
		m.put("couponlist", r -> {
			JsonObject mb = store.member(r.str("jym"));
			JsonArray claimed = new JsonArray();
			for (JsonObject c : mb == null ? new ArrayList<JsonObject>() : store.where("claims", eq("uid", s(mb, "id")))) {
				claimed.add(row("id", i(c, "cid")));
			}
			return Reply.json(row("clist", Store.array(store.where("coupons", inCity(r))), "rlist", claimed));
		});
		m.put("getcoupon", r -> {
			JsonObject mb = store.member(r.str("jym"));
			JsonObject coupon = store.byId("coupons", r.str("cid"));
			if (mb == null || coupon == null || !store.where("claims", eq("uid", s(mb, "id")).and(eq("cid", s(coupon, "id")))).isEmpty()) {
				return text("0");
			}
			store.insert("claims", row("uid", i(mb, "id"), "cid", i(coupon, "id")));
			Store.add(mb, "discountquan", i(coupon, "money"));
			return text("1");
		});
	}

	/** A merchant row as the app gets it: every column, the password blank, memo_ the memo when it has none. */
	private JsonObject merchant(String id) {
		JsonObject mer = store.byId("merchants", id);
		if (mer == null) {
			return null;
		}
		JsonObject o = mer.deepCopy();
		o.addProperty("password", "");
		if (s(o, "memo_").isEmpty()) {
			o.addProperty("memo_", s(o, "memo"));
		}
		return o;
	}

	private List<JsonObject> merchants(Predicate<JsonObject> test) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject mer : store.where("merchants", test)) {
			out.add(merchant(s(mer, "id")));
		}
		return out;
	}

	/** Sorted by distance from jindu/weidu when both are given and not 0. */
	private static List<JsonObject> near(List<JsonObject> rows, Req r) {
		double lng = r.dbl("jindu"), lat = r.dbl("weidu");
		if (lng != 0 && lat != 0) {
			rows.sort(Comparator.comparingDouble(o -> s(o, "jindu").isEmpty() ? 1e9 : km(lng, lat, d(o, "jindu"), d(o, "weidu"))));
		}
		return rows;
	}

	/** Products of the type whose merchant is in the city (and is merchant mid when given), paged. */
	private Reply pros(Req r) {
		List<JsonObject> out = new ArrayList<>();
		Predicate<JsonObject> city = inCity(r);
		for (JsonObject pro : store.where("products", typeIs(r.get("type")).and(eq("mid", r.get("mid"))))) {
			JsonObject mer = store.byId("merchants", s(pro, "mid"));
			if (mer != null && city.test(mer)) {
				out.add(pro);
			}
		}
		return list(page(out, r));
	}

	/** Reviews of the merchant's products, newest first, with the reviewer's name and avatar. */
	private List<JsonObject> comments(String merchantId) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject c : newest(store.where("proComments", eq("mid", merchantId)))) {
			out.add(author(c, "uid"));
		}
		return out;
	}

	private List<JsonObject> cart(JsonObject mb, String type, String proid) {
		return store.where("cart", eq("uid", s(mb, "id")).and(eq("type", type)).and(eq("proid", proid)));
	}

	/** Adds count (or amount) of product proid to the member's cart under type (the product's own when absent). */
	private Reply addToCart(Req r) {
		JsonObject mb = store.member(r.str("jym"));
		JsonObject pro = store.byId("products", r.str("proid"));
		if (mb == null || pro == null) {
			return text("0");
		}
		String type = r.str("type").isEmpty() ? s(pro, "type") : r.str("type");
		int n = r.num("count", r.num("amount", 1));
		List<JsonObject> rows = cart(mb, type, s(pro, "id"));
		if (rows.isEmpty()) {
			store.insert("cart", row("uid", i(mb, "id"), "proid", i(pro, "id"), "type", type, "count", n));
		} else {
			Store.add(rows.get(0), "count", n);
		}
		return text("1");
	}

	/** A new unpaid order (status 0) of the member; pro gives the merchant and product ids. */
	private JsonObject order(JsonObject mb, String type, String name, double pay, int amount, JsonObject pro, JsonObject extra) {
		JsonObject o = store.insert("orders", row("uid", i(mb, "id"), "status", 0, "type", type, "name", name, "pay_money", pay,
				"amount", amount, "address", "", "mid", pro == null ? 0 : i(pro, "mid"), "pro_id", pro == null ? 0 : i(pro, "id")));
		o.addProperty("bid", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", i(o, "id")));
		for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
			o.add(e.getKey(), e.getValue());
		}
		return o;
	}

	/** Spends up to n 鹿币 of the member. */
	private static void spend(JsonObject mb, double n) {
		Store.add(mb, "discountquan", -Math.max(0, Math.min(Math.round(n), i(mb, "discountquan"))));
	}

	/** The cart checkout: json = OrderVo {jym, tel, address, sfz, mid, name, money, tjmember, tjuser, list[{amount, money, proid}]}. */
	private Reply cartOrder(Req r) {
		JsonObject vo = new JsonParser().parse(r.str("json")).getAsJsonObject();
		JsonObject mb = store.member(s(vo, "jym"));
		JsonArray items = vo.has("list") ? vo.getAsJsonArray("list") : new JsonArray();
		if (mb == null || items.size() == 0) {
			return text("0");
		}
		int amount = 0;
		double total = 0;
		for (JsonElement e : items) {
			amount += i(e.getAsJsonObject(), "amount");
			total += d(e.getAsJsonObject(), "money");
			store.table("cart").removeAll(cart(mb, "特产", s(e.getAsJsonObject(), "proid")));
		}
		JsonObject pro = store.byId("products", s(items.get(0).getAsJsonObject(), "proid"));
		JsonObject o = order(mb, "特产", s(vo, "name"), d(vo, "money"), amount, pro, row("tel", s(vo, "tel"), "sfz", s(vo, "sfz"),
				"tjmember", i(vo, "tjmember"), "tjuser", i(vo, "tjuser"), "list", items));
		o.addProperty("address", s(vo, "address"));
		spend(mb, total - d(vo, "money"));
		return text("1");
	}

	/** Lodging, ticket, car or guide order; a guest (no live jym) is found or registered by tel. */
	private Reply ticketOrder(Req r) {
		JsonObject pro = store.byId("products", r.str("proid"));
		JsonObject mb = store.member(r.str("jym"));
		if (mb == null && !r.str("tel").isEmpty()) {
			mb = store.find("members", "tel", r.str("tel"));
			if (mb == null) {
				mb = store.insert("members", row("tel", r.str("tel"), "name", r.str("name")));
			}
			if (s(mb, "jym").isEmpty()) {
				store.newToken(mb);
			}
		}
		if (pro == null || mb == null) {
			return Reply.json(row("flag", false));
		}
		JsonObject o = order(mb, s(pro, "type"), r.str("name") + "~" + s(pro, "name"), r.dbl("money_pay"), r.num("amount", 1), pro,
				row("tel", r.str("tel"), "sfz", r.get("sfz"), "tjmember", r.num("tjmember", 0), "tjuser", r.num("tjuser", 0),
						"money_total", r.dbl("money_total")));
		if (!r.str("use_date").isEmpty()) {
			o.addProperty("use_date", r.str("use_date"));
		}
		o.addProperty("address", r.str("address"));
		spend(mb, r.dbl("money_total") - r.dbl("money_pay"));
		return Reply.json(row("flag", true, "member", Store.publicMember(mb)));
	}

	private JsonObject myOrder(Req r) {
		JsonObject mb = store.member(r.str("jym"));
		JsonObject o = store.find("orders", "bid", r.str("bid"));
		return mb != null && o != null && i(o, "uid") == i(mb, "id") ? o : null;
	}
}
