// Stands in for the backend's HTTP_REQUEST_URL endpoints (/app/...): zones, members, travel posts, guides, businesses.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import server.BackendServer.Endpoint;
import server.BackendServer.Reply;
import server.BackendServer.Req;

import static server.Store.i;
import static server.Store.s;

final class ReqEndpoints extends Endpoints {

	private static final List<String> ATTRS = Arrays.asList("name", "qianming", "pwd", "sex", "birthday", "area", "imgurl");

	ReqEndpoints(Store store) {
		super(store);
	}

	@Override
	void register(Map<String, Endpoint> m) {
		// system
		m.put("getSysConfig", r -> text(s(store.config, r.str("key"))));
		m.put("dosaveYiChang", r -> ok(save("errors", row("sid", r.get("sid"), "tel", r.get("tel"), "content", r.get("content")))));
		m.put("dosaveLiuyan", r -> ok(!r.str("memo").isEmpty()
				&& save("feedback", row("sid", r.get("sid"), "tel", r.get("tel"), "memo", r.get("memo")))));
		m.put("kuaibaoList", r -> list(page(newest(store.where("news", inCity(r))), r)));
		m.put("getCitylist", r -> list(store.table("cities")));
		m.put("citylist", r -> text(citylist()));

		// zones
		m.put("getGuanggaoList", r -> list(store.where("zones", z -> i(z, "guanggao") == 1)));
		m.put("getJingdianByCity", r -> list(store.where("zones", inCity(r))));
		m.put("getJDByCityAndJdname", r -> list(store.where("zones", inCity(r).and(nameHas(r.get("jdName"))))));
		m.put("jingdianlist", r -> list(store.where("zones", nameHas(r.get("name")))));
		m.put("getJingdianById", r -> one(store.byId("zones", r.str("id"))));
		m.put("getJieShuoDianByJid", r -> list(store.where("jieshuo", eq("jid", r.get("jid")))));
		m.put("getJieshuodianById", r -> one(store.byId("jieshuo", r.str("id"))));
		m.put("xiangqulist", this::xiangqulist);
		m.put("jihuoAll", r -> text("noexist"));
		m.put("doSaveErweima", r -> ok(save("erweima", row("sid", r.get("sid"), "zoneid", r.get("zoneid"),
				"erweima", r.get("erweima"), "uid", r.get("uid"), "pay_type", r.get("pay_type"), "tmoney", r.get("tmoney")))));
		m.put("pingjialist", r -> authored(page(newest(store.where("pingjia", eq("jid", r.get("jid")))), r), "mid"));
		m.put("dosavePingjia", r -> ok(!r.str("content").isEmpty() && store.byId("zones", r.str("jid")) != null
				&& save("pingjia", row("jid", r.num("jid", 0), "mid", r.num("mid", 0), "content", r.get("content")))));

		// members
		m.put("login", this::login);
		m.put("register", this::register);
		m.put("getMemberById", r -> {
			JsonObject mb = store.byId("members", r.str("id"));
			return mb == null ? text("0") : Reply.json(Store.publicMember(mb));
		});
		m.put("updateMember", this::updateMember);
		m.put("uploadPic", this::uploadPic);
		m.put("imageList", r -> {
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject p : newest(store.where("lvtu", eq("mid", r.str("mid"))))) {
				if (!s(p, "img").isEmpty()) {
					out.add(row("img", s(p, "img")));
				}
			}
			return list(out);
		});
		m.put("getMemberByZan", r -> {
			Set<String> ids = new LinkedHashSet<>();
			for (JsonObject like : newest(store.where("likes", eq("lid", r.str("lid"))))) {
				ids.add(s(like, "mid"));
			}
			return list(page(members(ids), r));
		});
		m.put("dosaveGuanzhu", r -> {
			if (store.where("follows", eq("mid", r.str("mid")).and(eq("bid", r.str("bid")))).isEmpty()) {
				store.insert("follows", row("mid", r.num("mid", 0), "bid", r.num("bid", 0)));
			}
			return text("1");
		});
		m.put("delGuanzhu", r -> ok(store.table("follows").removeAll(store.where("follows", eq("mid", r.str("mid")).and(eq("bid", r.str("bid")))))));

		// travel posts
		m.put("lvtulist", r -> posts(page(newest(new ArrayList<>(store.table("lvtu"))), r), r));
		m.put("lvtulistByZan", r -> {
			List<JsonObject> all = newest(new ArrayList<>(store.table("lvtu")));
			all.sort(Comparator.comparingInt((JsonObject o) -> i(o, "zan")).reversed());
			return posts(page(all, r), r);
		});
		m.put("guanzhulist", r -> {
			Set<String> followed = new LinkedHashSet<>();
			for (JsonObject f : store.where("follows", eq("mid", r.str("mid")))) {
				followed.add(s(f, "bid"));
			}
			return posts(page(newest(store.where("lvtu", p -> followed.contains(s(p, "mid")))), r), r);
		});
		m.put("dosaveLvTu", r -> ok(store.byId("members", r.str("mid")) != null && save("lvtu",
				row("mid", r.num("mid", 0), "img", r.get("img"), "memo", r.get("memo"), "didian", r.get("didian")))));
		m.put("dosaveZan", this::zan);
		m.put("fenxiang", r -> {
			JsonObject post = store.byId("lvtu", r.str("lid"));
			if (post != null) {
				Store.add(post, "fenxiang", 1);
				store.insert("shares", row("lid", i(post, "id"), "sid", r.get("sid")));
			}
			return ok(post != null);
		});
		m.put("pinglunlist", r -> {
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject c : page(newest(store.where("pinglun", eq("lid", r.str("lid")))), r)) {
				JsonObject a = author(c, "mid");
				out.add(row("id", i(c, "id"), "name", s(a, "name"), "imgurl", s(a, "imgurl"), "desc_", s(c, "content"),
						"create_date", s(c, "create_date")));
			}
			return list(out);
		});
		m.put("dosavePinglun", r -> {
			JsonObject post = store.byId("lvtu", r.str("lid"));
			if (post == null || r.str("content").isEmpty()) {
				return text("0");
			}
			store.insert("pinglun", row("lid", i(post, "id"), "mid", r.num("mid", 0), "content", r.get("content")));
			Store.add(post, "pinglun", 1);
			return text("1");
		});

		// guides, help requests, groups
		m.put("gongluelist", r -> list(page(store.table("gonglue"), r)));
		m.put("helplist", r -> authored(page(newest(store.where("help", inCity(r))), r), "mid"));
		m.put("dosaveHelp", r -> ok(store.byId("members", r.str("mid")) != null && !r.str("title").isEmpty()
				&& !r.str("city").isEmpty() && save("help", row("mid", r.num("mid", 0), "title", r.get("title"), "city", cityCode(r.str("city"))))));
		m.put("wdpllist", r -> {
			Set<String> ids = new LinkedHashSet<>();
			for (JsonObject a : store.where("helpAnswers", eq("hid", r.str("id")))) {
				ids.add(s(a, "mid"));
			}
			return list(members(ids));
		});
		m.put("wenDaJiangli", this::reward);
		m.put("tuanlist", r -> list(store.where("tuan", nameHas(r.get("name")))));

		// recommended businesses
		m.put("businesslist", r -> list(page(store.where("business", typeIs(r.get("type")).and(inCity(r)).and(eq("jid", r.get("jid")))), r)));
		m.put("businessPingjialist", r -> authored(page(newest(store.where("businessPingjia", eq("pid", r.str("pid")))), r), "mid"));
		m.put("dosaveBusinessPingjia", r -> ok(!r.str("content").isEmpty() && store.byId("business", r.str("pid")) != null
				&& save("businessPingjia", row("pid", r.num("pid", 0), "mid", r.num("mid", 0), "content", r.get("content")))));
	}

	/** The members of the ids, as others see them. */
	private List<JsonObject> members(Set<String> ids) {
		List<JsonObject> out = new ArrayList<>();
		for (String id : ids) {
			JsonObject mb = store.byId("members", id);
			if (mb != null) {
				out.add(otherMember(mb));
			}
		}
		return out;
	}

	private Reply authored(List<JsonObject> rows, String key) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : rows) {
			out.add(author(o, key));
		}
		return list(out);
	}

	/** Group initials, then the cities of each group: "H,Z:合肥市,黄山市:张家界市". */
	private String citylist() {
		Map<String, List<String>> groups = new TreeMap<>();
		for (JsonObject c : store.table("cities")) {
			groups.computeIfAbsent(s(c, "letter"), k -> new ArrayList<>()).add(s(c, "name"));
		}
		StringBuilder sb = new StringBuilder(String.join(",", groups.keySet()));
		for (List<String> names : groups.values()) {
			sb.append(':').append(String.join(",", names));
		}
		return sb.toString();
	}

	private Reply xiangqulist(Req r) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject z : store.table("zones")) {
			JsonObject o = z.deepCopy();
			o.add("xiangqu", str(s(z, "xiangqu")));
			all.add(o);
		}
		all.sort(Comparator.comparingInt((JsonObject o) -> i(o, "xiangqu")).reversed());
		return list(page(all, r));
	}

	private Reply login(Req r) {
		JsonObject mb = store.find("members", "tel", r.str("tel"));
		if (mb == null || r.str("password").isEmpty() || !s(mb, "password").equals(r.str("password"))) {
			return text("0");
		}
		store.newToken(mb);
		return Reply.json(Store.publicMember(mb));
	}

	private Reply register(Req r) {
		String tel = r.str("tel");
		if (tel.isEmpty() || r.str("password").isEmpty()) {
			return text("0");
		}
		if (store.find("members", "tel", tel) != null) {
			return text("2");
		}
		String name = r.str("name").isEmpty() ? "用户" + tel.substring(Math.max(0, tel.length() - 4)) : r.str("name");
		JsonObject mb = store.insert("members", row("tel", tel, "password", r.str("password"), "name", name));
		store.newToken(mb);
		return Reply.json(Store.publicMember(mb));
	}

	/** "0" saved, "1" no such account (or attribute), "2" wrong old password. */
	private Reply updateMember(Req r) {
		JsonObject mb = store.byId("members", r.str("id"));
		String attr = r.str("attr");
		String val = r.get("val") == null ? "" : r.get("val");
		if (mb == null || !ATTRS.contains(attr)) {
			return text("1");
		}
		if (attr.equals("pwd")) {
			if (!s(mb, "password").equals(r.get("pwd") == null ? "" : r.get("pwd"))) {
				return text("2");
			}
			mb.addProperty("password", val);
			return text("0");
		}
		if (attr.equals("birthday")) {
			try {
				val = new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(new SimpleDateFormat("yyyy-M-d").parse(val));
			} catch (java.text.ParseException ignored) {
			}
		}
		mb.addProperty(attr, val);
		return text("0");
	}

	/** Stores the first uploaded file and answers its bare stored name. */
	private Reply uploadPic(Req r) {
		if (r.files.isEmpty()) {
			return Reply.status(400, "fail");
		}
		Map.Entry<String, byte[]> f = r.files.entrySet().iterator().next();
		int dot = f.getKey().lastIndexOf('.');
		String ext = dot < 0 ? ".jpg" : f.getKey().substring(dot).toLowerCase();
		String name = "p" + System.currentTimeMillis() + "_" + (store.uploads.size() + 1) + ext;
		store.uploads.put(name, f.getValue());
		return text(name);
	}

	/** Posts with their author's name and avatar, and iszan for member mid. */
	private Reply posts(List<JsonObject> rows, Req r) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject p : rows) {
			JsonObject o = author(p, "mid");
			boolean liked = !r.str("mid").isEmpty()
					&& !store.where("likes", eq("lid", s(p, "id")).and(eq("mid", r.str("mid")))).isEmpty();
			o.addProperty("iszan", liked ? "1" : "0");
			out.add(o);
		}
		return list(out);
	}

	/** status "0" likes post lid for member mid (anonymous when absent), "1" takes the like back. */
	private Reply zan(Req r) {
		JsonObject post = store.byId("lvtu", r.str("lid"));
		if (post == null) {
			return text("0");
		}
		String mid = r.str("mid").isEmpty() ? "0" : r.str("mid");
		List<JsonObject> mine = store.where("likes", eq("lid", s(post, "id")).and(eq("mid", mid)));
		if (r.str("status").equals("1")) {
			if (mine.isEmpty()) {
				return text("0");
			}
			store.table("likes").remove(mine.get(0));
			Store.add(post, "zan", -1);
		} else {
			if (!mine.isEmpty() && !mid.equals("0")) {
				return text("0");
			}
			store.insert("likes", row("lid", i(post, "id"), "mid", Integer.parseInt(mid)));
			Store.add(post, "zan", 1);
		}
		return text("1");
	}

	/** Splits a help request's bounty among answerers: reward = {"memberId": amount, ...}. */
	private Reply reward(Req r) {
		JsonObject help = store.byId("help", r.str("id"));
		if (help == null || i(help, "status") == 1) {
			return text("0");
		}
		JsonObject split = new JsonParser().parse(r.str("reward")).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : split.entrySet()) {
			store.insert("rewards", row("hid", i(help, "id"), "mid", Integer.parseInt(e.getKey()), "money", e.getValue().getAsDouble()));
		}
		help.addProperty("status", 1);
		return text("1");
	}
}
