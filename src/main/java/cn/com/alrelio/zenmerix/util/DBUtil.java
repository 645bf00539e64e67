/*
 * Keeps one database handle in a static field, opened lazily by db() and reused by every method.
 * Each bean table holds a key column plus the bean's JSON, written by replace and read back
 * through list or first with Gson. The payment and free tables store plain columns instead, and so
 * do not go through those helpers.
 */
package cn.com.alrelio.zenmerix.util;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.Address;
import cn.com.alrelio.zenmerix.po.City;
import cn.com.alrelio.zenmerix.po.CookieInfo;
import cn.com.alrelio.zenmerix.po.Jieshuo;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.po.XiangQu;
import cn.com.alrelio.zenmerix.po.Zone;

/**
 * The local store on SQLite: the logged-in member, cities, the referrer cookie, shipping
 * addresses, downloaded zones with their commentary, paid zones, the free trial and the
 * want-to-go zones. Beans are kept as JSON rows.
 */
public class DBUtil {

	/** Commentary points a zone lets a user open before it must be paid. */
	public static final int FREE_COUNT = 3;

	/**
	 * Only db() reads or writes these two fields; dbContext records which context the handle was
	 * opened with.
	 */
	private static SQLiteDatabase db;
	private static Context dbContext;

	/**
	 * Synchronized so that two threads cannot open two helpers at once. When App.getContext()
	 * returns a different object, the old handle is closed and a new one is opened. onCreate runs
	 * only when the file does not exist yet.
	 */
	private static synchronized SQLiteDatabase db() {
		if (db == null || dbContext != App.getContext()) {
			if (db != null) {
				db.close();
			}
			dbContext = App.getContext();
			db = new SQLiteOpenHelper(dbContext, "zenmerix.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase d) {
					d.execSQL("create table member (id integer primary key, json text)");
					d.execSQL("create table city (name text primary key, json text)");
					// The autoincrement key means every saveCookie adds a new row rather than
					// overwriting one.
					d.execSQL("create table cookie (id integer primary key autoincrement, json text)");
					d.execSQL("create table address (jym text primary key, json text)");
					d.execSQL("create table payment (id integer primary key, name text)");
					d.execSQL("create table free (id integer primary key, name text, used integer)");
					d.execSQL("create table zone (id integer primary key, json text)");
					d.execSQL("create table jieshuo (id integer primary key, jid integer, json text)");
					d.execSQL("create table xiangqu (id integer primary key, json text)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
				}
			}.getWritableDatabase();
		}
		return db;
	}

	/**
	 * Maps column 0 of each row through Gson into c, so every query passed in must select the json
	 * column first.
	 */
	private static <T> List<T> list(Class<T> c, String sql, String... args) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = db().rawQuery(sql, args);
		while (cursor.moveToNext()) {
			list.add(JsonUtil.getObject(cursor.getString(0), c));
		}
		cursor.close();
		return list;
	}

	private static <T> T first(Class<T> c, String sql, String... args) {
		List<T> list = list(c, sql, args);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The key is written as text, and SQLite's integer affinity turns an id such as "5" back into
	 * 5. A row with the same key is overwritten.
	 */
	private static void replace(String table, String key, Object id, Object bean) {
		ContentValues values = new ContentValues();
		values.put(key, String.valueOf(id));
		values.put("json", JsonUtil.getJson(bean));
		db().replace(table, null, values);
	}

	/**
	 * True as soon as the query returns at least one row.
	 */
	private static boolean exists(String sql, String... args) {
		Cursor cursor = db().rawQuery(sql, args);
		boolean found = cursor.moveToFirst();
		cursor.close();
		return found;
	}

	/** The logged-in member, or null. */
	public static Member getLoginMeber() {
		return first(Member.class, "select json from member");
	}

	/** Stores member as the logged-in one. */
	public static void updateMeber(Member member) {
		// Clearing the table first leaves at most one member row, which getLoginMeber reads back
		// as the logged-in member.
		db().delete("member", null, null);
		replace("member", "id", member.getId(), member);
	}

	/** Logs out. */
	public static void quit(Context context, Member member) {
		db().delete("member", null, null);
	}

	public static City getCity(String name) {
		return first(City.class, "select json from city where name = ?", String.valueOf(name));
	}

	public static void insertAll(List<City> citys) {
		for (City city : citys) {
			replace("city", "name", city.getName(), city);
		}
	}

	/** All cities, in the order the server sent them. */
	public static List<City> getCitys() {
		// City names are text keys, so rowid follows the order of insertion.
		return list(City.class, "select json from city order by rowid");
	}

	public static List<CookieInfo> getCookie() {
		return list(CookieInfo.class, "select json from cookie");
	}

	public static void saveCookie(CookieInfo cookie) {
		ContentValues values = new ContentValues();
		values.put("json", JsonUtil.getJson(cookie));
		db().insert("cookie", null, values);
	}

	public static Address getBuyAdd(String jym) {
		return first(Address.class, "select json from address where jym = ?", String.valueOf(jym));
	}

	public static void saveBuyAdd(Address address) {
		// saveBuyAdd and updateBuyAdd both replace by jym, so saving an existing jym overwrites
		// that address.
		replace("address", "jym", address.getJym(), address);
	}

	public static void updateBuyAdd(Address address) {
		replace("address", "jym", address.getJym(), address);
	}

	public static boolean zoneIsPay(int id) {
		return exists("select id from payment where id = ?", String.valueOf(id));
	}

	/** Marks the zone paid (activated). */
	public static void setPamenet(int id, String name) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("name", name);
		// replace means marking a zone twice still leaves one row.
		db().replace("payment", null, values);
	}

	/** Whether the zone's free commentary uses are spent. */
	public static boolean freeIsEnd(int id, String name) {
		// A missing row reads as a used count of 0.
		Cursor cursor = db().rawQuery("select used from free where id = ?", new String[] { String.valueOf(id) });
		int used = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		if (used == 0) {
			ContentValues values = new ContentValues();
			values.put("id", id);
			values.put("name", name);
			values.put("used", 0);
			// This creates the row that consumeFree increments. CONFLICT_IGNORE keeps an existing
			// row whose count is 0. After three consumeFree calls, used is 3, so the method
			// returns true.
			db().insertWithOnConflict("free", null, values, SQLiteDatabase.CONFLICT_IGNORE);
		}
		return used >= FREE_COUNT;
	}

	/** Spends one free commentary use of the zone. */
	public static void consumeFree(int id) {
		// This updates only an existing row, so it changes nothing for a zone that freeIsEnd has
		// not yet seen.
		db().execSQL("update free set used = used + 1 where id = ?", new Object[] { id });
	}

	/** Keeps a downloaded zone with its commentary for offline use. */
	public static void saveDownload(Zone zone, List<Jieshuo> jieshuos) {
		replace("zone", "id", zone.getId(), zone);
		// Old commentary for this zone is deleted before the new list is stored, so points the
		// server no longer sends do not remain. Each point keeps its own id, with jid set to the
		// zone's id.
		db().delete("jieshuo", "jid = ?", new String[] { String.valueOf(zone.getId()) });
		for (Jieshuo jieshuo : jieshuos) {
			ContentValues values = new ContentValues();
			values.put("id", jieshuo.getId());
			values.put("jid", zone.getId());
			values.put("json", JsonUtil.getJson(jieshuo));
			db().replace("jieshuo", null, values);
		}
	}

	/** Forgets a downloaded zone and its commentary. */
	public static void deleteDownload(int id) {
		db().delete("zone", "id = ?", new String[] { String.valueOf(id) });
		db().delete("jieshuo", "jid = ?", new String[] { String.valueOf(id) });
	}

	public static boolean zoneHaveDownload(int id) {
		return exists("select id from zone where id = ?", String.valueOf(id));
	}

	public static List<Zone> getZoneHaveDownload(Context context) {
		// The zone id is an integer primary key and so is also the rowid, which means this list is
		// ordered by zone id.
		return list(Zone.class, "select json from zone order by rowid");
	}

	public static List<Jieshuo> getJieshuoList(int id) {
		return list(Jieshuo.class, "select json from jieshuo where jid = ? order by id", String.valueOf(id));
	}

	public static List<XiangQu> getXiangQu() {
		// As with zones, rowid equals the zone id here, so the list is sorted by id. Saving a zone
		// again replaces its row.
		return list(XiangQu.class, "select json from xiangqu order by rowid");
	}

	/** Adds a zone to the want-to-go list. */
	public static void saveXiangQu(XiangQu xiangQu) {
		replace("xiangqu", "id", xiangQu.getId(), xiangQu);
	}
}
