/*
 * Exercises the scenic-zone screens (search, city zone lists and descriptions, zone detail, route,
 * comments, pictures, tickets, finder, ranking, want-to-go and PK lists) and the two banner
 * widgets. Each screen is built with Robolectric against a backend started once for the class. The
 * helpers read lists by inflating adapter rows rather than laid-out children, and leave footer
 * views out of the counts. Requests that need a special reply run inside Backend.answering blocks,
 * and results that arrive later are awaited with Backend.waitFor conditions. tap idles the main
 * looper, so work a click posts has run before the assertions. App.city, the local database and
 * ButterKnife's click gate are static state shared between tests, which is why city changes are
 * undone in finally blocks and clicks are re-enabled before each test.
 */
package cn.com.alrelio.zenmerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.google.gson.JsonObject;

import cn.com.alrelio.zenmerix.adapter.AdapterXiangQu;
import cn.com.alrelio.zenmerix.adapter.AdapterXiangQuPk;
import cn.com.alrelio.zenmerix.fragment.FragmentFindZoneItem;
import cn.com.alrelio.zenmerix.fragment.FragmentXiangQu;
import cn.com.alrelio.zenmerix.fragment.FragmentXiangQu2;
import cn.com.alrelio.zenmerix.map.view.Map2Activity;
import cn.com.alrelio.zenmerix.po.City;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.po.ProInfo1;
import cn.com.alrelio.zenmerix.po.XiangQu;
import cn.com.alrelio.zenmerix.po.Zone;
import cn.com.alrelio.zenmerix.po.ZoneMeiTu;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.AdvertiserRelativeLayout;
import cn.com.zenmerix.widget.LocalAdView;
import cn.com.zenmerix.widget.PullToRefreshLayout;
import de.greenrobot.event.EventBus;

/**
 * J03-J06, J10, J12-J16: the scenic-zone screens against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoneJobsTest {

	@BeforeClass
	public static void startServer() {
		// Starts the backend before the first test so every screen's requests reach it.
		Backend.start();
	}

	/** ButterKnife ignores clicks until a task it posts runs; a test that ended before running it leaves it off. */
	@Before
	public void enableClicks() throws Exception {
		// The flag is static, so it is read and set with a null target. If the field were renamed,
		// getDeclaredField would throw NoSuchFieldException and every test here would fail in
		// setup.
		java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
		enabled.setAccessible(true);
		enabled.setBoolean(null, true);
	}

	/** A tap as the user makes it, with what it posts run. */
	private static void tap(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Zone zone(int id) {
		// Fetches one zone by id from the backend, in the JSON form the detail screens are given;
		// the id is sent as a string.
		return JsonUtil.getObject(Backend.post("app/getJingdianById", "id", "" + id), Zone.class);
	}

	/**
	 * Extras are given as alternating key and value pairs. Strings and Booleans use their own
	 * putExtra overloads, so getStringExtra and getBooleanExtra can read them. Any other value
	 * must be Serializable, or the cast throws ClassCastException. An odd count of extras throws
	 * ArrayIndexOutOfBoundsException on the last key. For example, ("zonestr", json, "flag", true)
	 * stores one String and one boolean.
	 */
	private static Intent intent(Class<?> c, Object... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int k = 0; k < extras.length; k += 2) {
			Object v = extras[k + 1];
			if (v instanceof String) {
				i.putExtra((String) extras[k], (String) v);
			} else if (v instanceof Boolean) {
				i.putExtra((String) extras[k], (Boolean) v);
			} else {
				i.putExtra((String) extras[k], (java.io.Serializable) v);
			}
		}
		return i;
	}

	/** The names the list shows, row by row (the footer left out). */
	private static List<String> names(ListView lv, int textId) {
		List<String> out = new ArrayList<String>();
		// Footers are excluded by stopping short of them, which assumes they sit at the end of the
		// adapter. For example, a count of 4 with one footer reads positions 0 to 2. Each row is
		// freshly inflated, so laid-out state does not matter.
		for (int p = 0; p < lv.getAdapter().getCount() - lv.getFooterViewsCount(); p++) {
			View row = lv.getAdapter().getView(p, null, lv);
			out.add(((TextView) row.findViewById(textId)).getText().toString());
		}
		return out;
	}

	private static int rows(ListView lv) {
		// A null adapter counts as 0 rows, so this can be polled before the screen sets one.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getFooterViewsCount();
	}

	/** The title of the list's failure footer, or "" while it is hidden. */
	private static String failure(ListView lv) {
		ViewGroup fail = (ViewGroup) Backend.failPanel(lv);
		// The footer's second child holds the failure title.
		return fail.getVisibility() == View.VISIBLE ? ((TextView) fail.getChildAt(1)).getText().toString() : "";
	}

	/** What the pull-to-refresh header (1) or footer (2) says. */
	private static String bar(View prl, int which) {
		// Relies on the layout's child order: the header is child 1 and the footer child 2, with
		// the text in each one's second child.
		return ((TextView) ((ViewGroup) ((ViewGroup) prl).getChildAt(which)).getChildAt(1)).getText().toString();
	}

	private static Intent next(Activity a) {
		// Each call removes one started intent, so consecutive calls return intents in the order
		// they were started.
		return shadowOf(a).getNextStartedActivity();
	}

	private static void click(ListView lv, int position) {
		// Passes a freshly inflated row as the clicked view and uses the position as the id.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	/**
	 * The screen opens with the reply for "黄" already in its json extra and must list it at once.
	 * A new search for "天门" must replace the list, and tapping the row must open ActivityZone2. An
	 * empty search is then refused with a toast.
	 */
	@Test
	public void j03_searchShowsMatchesAndOpensTheGuide() {
		String json = Backend.post("app/getJDByCityAndJdname", "city", "", "jdName", "黄");
		ActivityZoneSearch a = Robolectric.buildActivity(ActivityZoneSearch.class,
				intent(ActivityZoneSearch.class, "text", "黄", "json", json)).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.slv_zone_search);
		assertEquals(Arrays.asList("黄龙洞", "黄山风景区"), names(lv, R.id.tv_dao_zone_name));

		EditText et = (EditText) a.findViewById(R.id.et_my_input_content);
		et.setText("天门");
		tap(a.findViewById(R.id.iv_search));
		Backend.waitFor(() -> names(lv, R.id.tv_dao_zone_name).equals(Arrays.asList("天门山")));
		click(lv, 0);
		Intent open = next(a);
		assertEquals(ActivityZone2.class.getName(), open.getComponent().getClassName());
		assertEquals("天门山", JsonUtil.getObject(open.getStringExtra("zonestr"), Zone.class).getName());
		// The default is true, so this passes only if the extra is present and false.
		assertFalse(open.getBooleanExtra("isDownload", true));

		et.setText("");
		tap(a.findViewById(R.id.iv_search));
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j03_aSearchReplyThatIsNoListShowsTheFailureAndALateFailureIsDropped() {
		// The screen is opened with "-1" as its json extra instead of a list reply.
		ActivityController<ActivityZoneSearch> c = Robolectric.buildActivity(ActivityZoneSearch.class,
				intent(ActivityZoneSearch.class, "text", "黄", "json", "-1")).setup();
		ListView lv = (ListView) c.get().findViewById(R.id.slv_zone_search);
		Backend.answering("offline/1?", () -> {
			tap(c.get().findViewById(R.id.iv_search));
			Backend.waitFor(() -> "加载失败".equals(failure(lv)));
		});
		// The second search is sent and the screen destroyed before any reply is handled; the test
		// passes only if nothing throws while that late reply is dropped.
		Backend.answering("none?", () -> {
			tap(c.get().findViewById(R.id.iv_search));
			c.pause().stop().destroy();
			// The waitFor condition is based on the clock, so it works as a pause of about 1.5 s
			// inside the answering block, leaving time for the reply to arrive after destroy.
			long end = System.currentTimeMillis() + 1500;
			Backend.waitFor(() -> System.currentTimeMillis() > end);
		});
	}

	@Test
	public void j04_j05_repliesThatAreNoListOrEmptyEndTheRefreshAsAFailure() {
		// The list first fills with its 3 rows. Each refresh run inside an answering block must
		// then end with the header reading "刷新失败". The same is checked on ActivityZoneDec.
		ActivityZoneList a = Robolectric.buildActivity(ActivityZoneList.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.slv_zone_list);
		PullToRefreshLayout prl = (PullToRefreshLayout) a.findViewById(R.id.pull_zone_list);
		Backend.waitFor(() -> rows(lv) == 3);
		Backend.answering("offline/1?", () -> {
			prl.autoRefresh();
			Backend.waitFor(() -> "刷新失败".equals(bar(prl, 1)));
		});
		// No zone rows are left as children after the failed refresh.
		assertEquals(0, lv.getChildCount() - lv.getFooterViewsCount());
		Backend.answering("biz/merchantDetail?id=0&", () -> {
			prl.autoRefresh();
			Backend.waitFor(() -> "刷新失败".equals(bar(prl, 1)));
		});

		ActivityZoneDec d = Robolectric.buildActivity(ActivityZoneDec.class).setup().get();
		PullToRefreshLayout dp = (PullToRefreshLayout) d.findViewById(R.id.pull_zone_list);
		Backend.waitFor(() -> rows((ListView) d.findViewById(R.id.slv_zone_list)) > 0);
		Backend.answering("offline/1?", () -> {
			dp.autoRefresh();
			Backend.waitFor(() -> "刷新失败".equals(bar(dp, 1)));
		});
	}

	@Test
	public void j04_cityZoneListOpensTheMapOfABoundedZone() {
		ActivityZoneList a = Robolectric.buildActivity(ActivityZoneList.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.slv_zone_list);
		// With the default city the list shows 3 zones; the first row's zone, id 1, must open
		// Map2Activity.
		Backend.waitFor(() -> rows(lv) == 3);
		assertEquals("张家界市", ((TextView) a.findViewById(R.id.tv_all_title_name)).getText().toString());
		assertEquals(Arrays.asList("张家界国家森林公园", "天门山", "黄龙洞"), names(lv, R.id.tv_dao_zone_name));
		click(lv, 0);
		Intent open = next(a);
		assertEquals(Map2Activity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, JsonUtil.getObject(open.getStringExtra("zonestr"), Zone.class).getId());
	}

	@Test
	public void j04_aCityPickedInTheListReachesTheHomeTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView home = (TextView) main.findViewById(R.id.tv_title_name);
		ListView homeList = (ListView) main.findViewById(R.id.lv_main);
		// The home list's count includes its non-footer extra entries: 5 rows here is the 3 zones
		// of the default city plus 2 more, and 4 later is Hefei's 2 zones plus the same 2.
		Backend.waitFor(() -> rows(homeList) == 5 && DBUtil.getCitys().size() == 3);
		ActivityZoneList a = Robolectric.buildActivity(ActivityZoneList.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.slv_zone_list);
		// Tapping the title opens the city picker for a result. The picked city must change both
		// this list and the home tab of the MainActivity built earlier, its rows and its title.
		tap(a.findViewById(R.id.tv_all_title_name));
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		ActivitySelectCity select = Robolectric.buildActivity(ActivitySelectCity.class, pick).setup().get();
		try {
			ListView cities = (ListView) select.findViewById(R.id.lv_city);
			for (int i = 0; i < cities.getAdapter().getCount(); i++) {
				if ("合肥市".equals(cities.getAdapter().getItem(i))) {
					// Clicking the "合肥市" row sets the picker's result, which is then handed to the
					// list screen.
					shadowOf(cities).performItemClick(i);
				}
			}
			shadowOf(a).receiveResult(pick, 10, shadowOf(select).getResultIntent());
			Backend.waitFor(() -> names(lv, R.id.tv_dao_zone_name).equals(Arrays.asList("三河古镇", "包公园")));
			Backend.waitFor(() -> rows(homeList) == 4);
			assertEquals("合肥市", home.getText().toString());

			// A city with no zones, returned directly, must empty the list; the looper is idled so
			// laid-out children are also checked.
			shadowOf(a).receiveResult(pick, 10, new Intent().putExtra("city", "无景区市"));
			Backend.waitFor(() -> rows(lv) == 0);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(0, lv.getChildCount() - lv.getFooterViewsCount());
		} finally {
			// Restored in finally because the picks change the shared city for later tests.
			cn.com.alrelio.zenmerix.base.App.city = "张家界市";
		}
	}

	@Test
	public void j05_cityDescriptionsOfAnotherCityOpenTheDetail() {
		// The backend's city list is stored in the local database before the description screen
		// starts.
		DBUtil.insertAll(JsonUtil.getList(Backend.post("app/getCitylist"), City.class));
		ActivityZoneDec a = Robolectric.buildActivity(ActivityZoneDec.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.slv_zone_list);
		Backend.waitFor(() -> rows(lv) == 3);
		tap(a.findViewById(R.id.tv_all_title_name));
		Intent pick = next(a);
		assertEquals(ActivitySelectCity.class.getName(), pick.getComponent().getClassName());
		try {
			// The picked city is delivered straight through receiveResult; the picker itself is
			// not built.
			shadowOf(a).receiveResult(pick, 10, new Intent().putExtra("city", "黄山市"));
			Backend.waitFor(() -> names(lv, R.id.tv_dao_zone_name).equals(Arrays.asList("黄山风景区", "宏村")));
		} finally {
			cn.com.alrelio.zenmerix.base.App.city = "张家界市";
		}
		click(lv, 1);
		Intent open = next(a);
		assertEquals(ActivityZoneDetail.class.getName(), open.getComponent().getClassName());
		assertEquals("宏村", JsonUtil.getObject(open.getStringExtra("zonestr"), Zone.class).getName());
		ActivityZoneDetail d = Robolectric.buildActivity(ActivityZoneDetail.class, open).setup().get();
		// A zone opened from the city descriptions shows its detail with lt_btn gone.
		assertEquals(View.GONE, d.findViewById(R.id.lt_btn).getVisibility());
	}

	@Test
	public void j06_zoneDetailShowsTheZoneAndOpensItsScreens() {
		// Zone 1 is fetched from the backend and passed as JSON. The detail must show its title,
		// memo and guide HTML, and each button must start its screen with the zone's data. The
		// route extras x and y are the zone's coordinates as strings.
		Zone z = zone(1);
		ActivityZoneDetail a = Robolectric.buildActivity(ActivityZoneDetail.class,
				intent(ActivityZoneDetail.class, "zonestr", JsonUtil.getJson(z))).setup().get();
		TextView jihuo = (TextView) a.findViewById(R.id.tv_jihuo_zone);
		assertEquals("张家界国家森林公园", ((TextView) a.findViewById(R.id.tv_zone_title)).getText().toString());
		assertEquals("奇峰三千，秀水八百", ((TextView) a.findViewById(R.id.tv_zone_memo)).getText().toString());
		assertTrue(shadowOf((WebView) a.findViewById(R.id.wb_gonglue)).getLastLoadDataWithBaseURL().data.contains("袁家界"));
		// Waits until the activation label is clickable before reading its text.
		Backend.waitFor(() -> jihuo.isClickable());
		assertEquals("激活", jihuo.getText().toString());

		tap(a.findViewById(R.id.tv_comment));
		assertEquals("1", next(a).getStringExtra("jid"));
		tap(a.findViewById(R.id.tv_go));
		Intent route = next(a);
		assertEquals(ActivitySceneRoute.class.getName(), route.getComponent().getClassName());
		assertEquals("29.3247", route.getStringExtra("x"));
		assertEquals("110.4346", route.getStringExtra("y"));
		tap(a.findViewById(R.id.tv_tuijian));
		assertEquals(1, ((Zone) next(a).getSerializableExtra("model")).getId());
		tap(a.findViewById(R.id.tv_jieshuo));
		assertEquals(ActivityJieshuo.class.getName(), next(a).getComponent().getClassName());

		// Empties the queue of activities started for a result. Each call removes one, so the body
		// is empty, and the next one read after the activation tap is the pay screen's.
		while (shadowOf(a).getNextStartedActivityForResult() != null) {
			// only the pay screen's request is of interest
		}
		tap(jihuo);
		// peek leaves the intent queued, so the get on the next line still finds it.
		Backend.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		Intent pay = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(ActivityPayZone.class.getName(), pay.getComponent().getClassName());
		assertEquals("30.0", pay.getStringExtra("money"));
		assertEquals(1, pay.getIntExtra("id", 0));
	}

	@Test
	public void j06_routeScreenMarksTheZoneAndShowsTheFoundRoute() {
		// Before any location or route is found, the info line reads "正在定位...". A route result
		// built by hand is then passed to the search callback.
		ActivitySceneRoute a = Robolectric.buildActivity(ActivitySceneRoute.class, intent(ActivitySceneRoute.class,
				"name", "天门山", "x", "29.0520", "y", "110.4810")).setup().get();
		assertEquals("天门山", ((TextView) a.findViewById(R.id.tv_all_title_name)).getText().toString());
		TextView info = (TextView) a.findViewById(R.id.tv_scene_route_info);
		assertEquals("正在定位...", info.getText().toString());

		DriveStep step = new DriveStep();
		step.setPolyline(Arrays.asList(new LatLonPoint(29.10, 110.47), new LatLonPoint(29.06, 110.48)));
		DrivePath path = new DrivePath();
		path.setDistance(12345);
		path.setDuration(1500);
		path.setSteps(Arrays.asList(step));
		DriveRouteResult result = new DriveRouteResult();
		result.setPaths(Arrays.asList(path));
		a.onDriveRouteSearched(result, 1000);
		// 12345 m / 1000 gives 12.345, shown as 12.3 km; 1500 s / 60 gives 25 minutes.
		assertEquals("全程12.3公里，约25分钟", info.getText().toString());
		// A null result with code 1802 must switch the text to "未找到路线".
		a.onDriveRouteSearched(null, 1802);
		assertEquals("未找到路线", info.getText().toString());
	}

	@Test
	public void route_withoutCoordinatesCloses() {
		// Empty x and y must make the route screen show a toast and finish.
		ActivitySceneRoute a = Robolectric.buildActivity(ActivitySceneRoute.class, intent(ActivitySceneRoute.class,
				"name", "某景点", "x", "", "y", "")).setup().get();
		assertEquals("坐标错误", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void zoneDetailActivationFollowsPriceAndLocalPayment() {
		// Zone 2 shows as activated without any local payment record.
		ActivityZoneDetail free = Robolectric.buildActivity(ActivityZoneDetail.class,
				intent(ActivityZoneDetail.class, "zonestr", JsonUtil.getJson(zone(2)))).setup().get();
		assertEquals("已激活", ((TextView) free.findViewById(R.id.tv_jihuo_zone)).getText().toString());

		// A local payment record for zone 3, together with the flag extra, must show zone 3 as
		// activated, not clickable, and with lt_btn hidden.
		DBUtil.setPamenet(3, "黄龙洞");
		ActivityZoneDetail paid = Robolectric.buildActivity(ActivityZoneDetail.class,
				intent(ActivityZoneDetail.class, "zonestr", JsonUtil.getJson(zone(3)), "flag", true)).setup().get();
		TextView jihuo = (TextView) paid.findViewById(R.id.tv_jihuo_zone);
		assertEquals("已激活", jihuo.getText().toString());
		assertFalse(jihuo.isClickable());
		assertEquals(View.GONE, paid.findViewById(R.id.lt_btn).getVisibility());
	}

	@Test
	public void j10_commentsListAndSendBehindTheLoginGate() {
		ActivitySceneComment a = Robolectric.buildActivity(ActivitySceneComment.class,
				intent(ActivitySceneComment.class, "jid", "1")).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.scene_comment_list);
		// Zone 1 has two comments; the first row's time is shown as a date only.
		Backend.waitFor(() -> rows(lv) == 2);
		assertEquals(Arrays.asList("金鞭溪很凉快", "风景绝美，值得一去"), names(lv, R.id.help_info_item_content));
		assertEquals("2019-03-05", names(lv, R.id.help_info_item_time).get(0));

		EditText et = (EditText) a.findViewById(R.id.et_scene_comment_text);
		View send = a.findViewById(R.id.btn_scene_comment_send);
		et.setText("溪水清澈");
		tap(send);
		// The text is still in the field, showing that nothing was sent before login.
		assertEquals("溪水清澈", et.getText().toString());

		// After login, a comment of spaces only is refused with a toast. A real comment must
		// appear as the first row and be stored once in "pingjia" with member id 1.
		Backend.login("13800000001", "123456");
		et.setText("   ");
		tap(send);
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());

		et.setText("溪水清澈");
		tap(send);
		Backend.waitFor(() -> rows(lv) == 3);
		assertEquals("溪水清澈", names(lv, R.id.help_info_item_content).get(0));
		List<JsonObject> saved = Backend.start().store().where("pingjia",
				o -> o.get("content").getAsString().equals("溪水清澈"));
		assertEquals(1, saved.size());
		assertEquals(1, saved.get(0).get("mid").getAsInt());
	}

	@Test
	public void j10_aSecondPageOfCommentsShowsAndARefreshKeepsTheListTold() {
		// Stores 11 comments for zone 5 directly through the backend, one more than the first page
		// shows.
		for (int i = 1; i <= 11; i++) {
			Backend.post("app/dosavePingjia", "jid", "5", "mid", "1", "content", "宏村第" + i + "条");
		}
		ActivitySceneComment a = Robolectric.buildActivity(ActivitySceneComment.class,
				intent(ActivitySceneComment.class, "jid", "5")).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.scene_comment_list);
		Backend.waitFor(() -> lv.getCount() == 10);
		// Loading the next page adds the one remaining comment. Its index, 10, holding "宏村第1条"
		// shows that the earliest comment posted is listed last.
		a.loadData();
		Backend.waitFor(() -> lv.getCount() == 11);
		assertEquals("宏村第1条", names(lv, R.id.help_info_item_content).get(10));
		a.refreshData();
		// Checked straight after refreshData, before any reply: the ListView's count must already
		// match its adapter's, meaning the change to the adapter was notified.
		assertEquals(lv.getAdapter().getCount(), lv.getCount());
		Backend.waitFor(() -> lv.getCount() == 10);
	}

	@Test
	public void j12_pictureListOpensThePictureDetail() {
		ActivityZoneMeitu a = Robolectric.buildActivity(ActivityZoneMeitu.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_zone_meitu);
		// The list shows 3 pictures. Row 0 passes its ZoneMeiTu to the detail screen, whose HTML
		// must hold the image path and the caption.
		Backend.waitFor(() -> rows(lv) == 3);
		assertEquals(Arrays.asList("云海石林", "天门洞开", "黄山日出"), names(lv, R.id.tv_meitu_item_name));
		click(lv, 0);
		Intent open = next(a);
		assertEquals("云海石林", ((ZoneMeiTu) open.getSerializableExtra("meitu")).getName());

		ActivityMeiTuDetail d = Robolectric.buildActivity(ActivityMeiTuDetail.class, open).setup().get();
		assertEquals("云海石林", ((TextView) d.findViewById(R.id.tv_meitu_name)).getText().toString());
		String html = shadowOf((WebView) d.findViewById(R.id.wv_meitu)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("img/mt1.jpg") && html.contains("清晨的袁家界"));
	}

	@Test
	public void j12_aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
		ActivityZoneMeitu a = Robolectric.buildActivity(ActivityZoneMeitu.class).setup().get();
		Backend.waitFor(() -> rows(a.lv) == 3);
		// The pull listener is private, so it is read by reflection and onLoadMore is called as a
		// pull-up would call it.
		java.lang.reflect.Field listener = PullToRefreshLayout.class.getDeclaredField("listener");
		listener.setAccessible(true);
		PullToRefreshLayout.OnRefreshListener pull = (PullToRefreshLayout.OnRefreshListener) listener.get(a.rlt);
		Backend.answering("none?", () -> {
			pull.onLoadMore(a.rlt);
			Backend.waitFor(() -> "加载失败".equals(bar(a.rlt, 2)));
		});
		// After the failed load, page stays at 1, so the next load-more asks for the same page
		// again.
		assertEquals(1, a.page);
	}

	@Test
	public void j13_aTicketReplyThatIsNoListShowsTheFailure() {
		Intent in = intent(ActivityZoneTicket.class, "model", zone(1));
		Backend.answering("offline/1?", () -> {
			// The screen is built inside the answering block so that its first request gets that
			// reply.
			ActivityZoneTicket a = Robolectric.buildActivity(ActivityZoneTicket.class, in).setup().get();
			Backend.waitFor(() -> "加载失败".equals(failure((ListView) a.findViewById(R.id.rv))));
		});
	}

	@Test
	public void j13_ticketOfficesNearTheZoneLeadToTheTicketOrder() {
		ActivityZoneTicket a = Robolectric.buildActivity(ActivityZoneTicket.class,
				intent(ActivityZoneTicket.class, "model", zone(1))).setup().get();
		ListView rv = (ListView) a.findViewById(R.id.rv);
		// Zone 1 has two ticket offices. Clicking row 1 passes the zone, not the office, to the
		// ticket screen.
		Backend.waitFor(() -> rows(rv) == 2);
		assertEquals(Arrays.asList("森林公园售票处", "天门山售票处"), names(rv, R.id.tv_ticket_name));
		click(rv, 1);
		Intent open = next(a);
		assertEquals(1, ((Zone) open.getSerializableExtra("zone")).getId());

		ActivityTicketShow s = Robolectric.buildActivity(ActivityTicketShow.class, open).setup().get();
		ListView lv = (ListView) s.findViewById(R.id.lv);
		Backend.waitFor(() -> rows(lv) == 1);
		assertEquals("森林公园售票处", ((TextView) s.findViewById(R.id.tv_name)).getText().toString());
		assertTrue(((TextView) s.findViewById(R.id.tv_ticket_show_address)).getText().toString().contains("武陵源区标志门"));
		assertTrue(shadowOf((WebView) s.findViewById(R.id.wv_info)).getLastLoadDataWithBaseURL().data.contains("四日有效"));
		assertEquals(Arrays.asList("森林公园成人票"), names(lv, R.id.tv_pro_name));
		// The ticket screen's only product opens ActivityEditAll with type 3 and the product's
		// ProInfo1, id 15.
		click(lv, 0);
		Intent order = next(s);
		assertEquals(ActivityEditAll.class.getName(), order.getComponent().getClassName());
		assertEquals(3, order.getIntExtra("type", 0));
		assertEquals(15, ((ProInfo1) order.getSerializableExtra("proInfo")).getId());
	}

	@Test
	public void j14_finderListsCitiesSearchesAndStartsADownload() {
		ActivityFindZoneOld a = Robolectric.buildActivity(ActivityFindZoneOld.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_zone);
		ExpandableListView cities = (ExpandableListView) a.findViewById(R.id.eplv_city);
		// Waits for the 3 zones and the 2 city groups, then for the location service to be
		// started.
		Backend.waitFor(() -> rows(lv) == 3 && cities.getExpandableListAdapter().getGroupCount() == 2);
		assertEquals("当前位置:张家界市", ((TextView) a.findViewById(R.id.tv_zone_location)).getText().toString());
		Backend.waitFor(() -> "com.amap.api.location.APSService".equals(
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName()));
		// Clicking flat position 2 of the city list must switch the zones to "黄山风景区" and "宏村".
		cities.performItemClick(null, 2, 2);
		Backend.waitFor(() -> names(lv, R.id.tv_zone_item_name).equals(Arrays.asList("黄山风景区", "宏村")));

		EditText et = (EditText) a.findViewById(R.id.et_find_zone);
		et.setText("宏");
		tap(a.findViewById(R.id.iv_find_zone));
		Backend.waitFor(() -> rows(lv) == 1);
		click(lv, 0);
		assertEquals("宏村", JsonUtil.getObject(next(a).getStringExtra("zonestr"), Zone.class).getName());

		View row = lv.getAdapter().getView(0, null, lv);
		TextView download = (TextView) row.findViewById(R.id.tv_zone_item_download);
		// Tapping download must start a service with the download action for zone 5 and relabel
		// the row "下载中". An empty search is then refused with a toast.
		tap(download);
		Intent service = null;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
			// Keeps the last started service that carries a zonestr extra, skipping others such as
			// the location service.
			service = i.hasExtra("zonestr") ? i : service;
		}
		assertEquals("cn.com.alrelio.zenmerix.service.download", service.getAction());
		assertEquals(5, JsonUtil.getObject(service.getStringExtra("zonestr"), Zone.class).getId());
		assertEquals("下载中", download.getText().toString());

		et.setText("");
		tap(a.findViewById(R.id.iv_find_zone));
		assertEquals("景区内容不能为空", ShadowToast.getTextOfLatestToast());
	}

	private static FragmentActivity host(Fragment f) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow so the fragment's view exists when the host is returned.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return host;
	}

	@Test
	public void j14_findTabPagesListAllAndOfflineZones() {
		// Zone 4 is saved as downloaded before the pages are built, so the offline page has one
		// entry.
		DBUtil.saveDownload(zone(4), new ArrayList<cn.com.alrelio.zenmerix.po.Jieshuo>());
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FragmentFindZoneItem all = new FragmentFindZoneItem(a, "全部景区");
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, all).commitNow();
		ListView lv = (ListView) all.getView().findViewById(R.id.lv_fragment_item_find_zone);
		Backend.waitFor(() -> rows(lv) == 3);
		assertEquals(Arrays.asList("张家界国家森林公园", "天门山", "黄龙洞"), names(lv, R.id.tv_zone_item_name));
		// A download_done broadcast must leave the all-zones page listing the same 3 zones.
		a.sendBroadcast(new Intent("download_done"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("张家界国家森林公园", "天门山", "黄龙洞"), names(lv, R.id.tv_zone_item_name));

		FragmentFindZoneItem offline = new FragmentFindZoneItem(a, "离线景区");
		a.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, offline).commitNow();
		ListView off = (ListView) offline.getView().findViewById(R.id.lv_fragment_item_find_zone);
		assertEquals(Arrays.asList("黄山风景区"), names(off, R.id.tv_zone_item_name));
		assertEquals("已下载", names(off, R.id.tv_zone_item_download).get(0));
		click(off, 0);
		Intent open = next(a);
		assertEquals(ActivityZoneDetail.class.getName(), open.getComponent().getClassName());
		// A downloaded zone must open its detail with isDownload set to true.
		assertTrue(open.getBooleanExtra("isDownload", false));
	}

	@Test
	public void j14_offlinePageFilledByADownloadDropsItsNoticeAndOutlivesRecreation() {
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		host.get().getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new FragmentFindZoneItem(host.get(), "离线景区")).commitNow();
		ListView off = (ListView) host.get().findViewById(R.id.lv_fragment_item_find_zone);
		// The last adapter entry is the footer, and its second child is the empty-page notice.
		View notice = ((ViewGroup) off.getAdapter().getView(off.getAdapter().getCount() - 1, null, off)).getChildAt(1);
		assertEquals(View.VISIBLE, notice.getVisibility());
		// Saving a download and broadcasting download_done must fill the page and hide the notice.
		DBUtil.saveDownload(zone(4), new ArrayList<cn.com.alrelio.zenmerix.po.Jieshuo>());
		host.get().sendBroadcast(new Intent("download_done"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("黄山风景区"), names(off, R.id.tv_zone_item_name));
		assertEquals(View.GONE, notice.getVisibility());

		// After the host is recreated, the offline page found again must still list the downloaded
		// zone.
		host.recreate();
		ListView again = (ListView) host.get().findViewById(R.id.lv_fragment_item_find_zone);
		assertEquals(Arrays.asList("黄山风景区"), names(again, R.id.tv_zone_item_name));
		host.pause().stop().destroy();
	}

	@Test
	public void j15_rankingListsByWantToGoAndOpensTheDetail() {
		ActivityRank a = Robolectric.buildActivity(ActivityRank.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_rank);
		// The ranking lists 7 zones, highest first, with the count shown as "150人想去". Row 1 opens
		// the detail of zone 1, which then shows "激活" once it is clickable.
		Backend.waitFor(() -> rows(lv) == 7);
		assertEquals(Arrays.asList("黄山风景区", "张家界国家森林公园"), names(lv, R.id.tv_xiangqu_name).subList(0, 2));
		assertEquals("150人想去", names(lv, R.id.tv_xiangqu_num).get(0));
		click(lv, 1);
		Intent open = next(a);
		ActivityZoneDetail d = Robolectric.buildActivity(ActivityZoneDetail.class, open).setup().get();
		assertEquals("张家界国家森林公园", ((TextView) d.findViewById(R.id.tv_zone_title)).getText().toString());
		assertEquals("奇峰三千，秀水八百", ((TextView) d.findViewById(R.id.tv_zone_memo)).getText().toString());
		TextView jihuo = (TextView) d.findViewById(R.id.tv_jihuo_zone);
		Backend.waitFor(() -> jihuo.isClickable());
		assertEquals("激活", jihuo.getText().toString());

		a.refresh();
		// Checked straight after refresh, before any reply: the ListView's count must match its
		// adapter's, so the change was notified.
		assertEquals(lv.getAdapter().getCount(), lv.getCount());
		Backend.waitFor(() -> rows(lv) == 7);
	}

	@Test
	public void j16_wantToGoListReloadsOnAddAndOpensTheDetail() {
		FragmentXiangQu2 f = new FragmentXiangQu2();
		FragmentActivity a = host(f);
		ListView lv = (ListView) f.getView().findViewById(R.id.xq_listview);
		// The want-to-go list starts empty because nothing has been saved locally.
		assertEquals(0, rows(lv));

		// The page-1 reply is parsed into a typed list with Gson, and entries 2 and 3 are saved
		// locally.
		List<XiangQu> ranked = (List<XiangQu>) JsonUtil.fromJsonToObject(Backend.post("app/xiangqulist", "page", "1"),
				new com.google.gson.reflect.TypeToken<List<XiangQu>>() {
				}.getType());
		DBUtil.saveXiangQu(ranked.get(2));
		DBUtil.saveXiangQu(ranked.get(3));
		EventBus.getDefault().post(new MyEvent(Constance.MYEVENT_XIANGQU_ADD));
		// Checked straight after the post, without idling the looper, so the list must reload
		// while the event is delivered.
		assertEquals(Arrays.asList(ranked.get(2).getName(), ranked.get(3).getName()), names(lv, R.id.tv_xiangqu_name));
		click(lv, 1);
		assertEquals(ranked.get(3).getId(), JsonUtil.getObject(next(a).getStringExtra("zonestr"), Zone.class).getId());
		// The find button must open ActivityFindZoneOld.
		tap(f.getView().findViewById(R.id.iv_find));
		assertEquals(ActivityFindZoneOld.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void j16_pkGalleryTakesAndDropsZones() {
		FragmentXiangQu f = new FragmentXiangQu();
		host(f);
		ListView lv = (ListView) f.getView().findViewById(R.id.lv_xiangqu);
		Gallery gl = (Gallery) f.getView().findViewById(R.id.gl_xiangqu);
		// The PK list shows 5 zones. Picking rows 0 and 1 puts both in the gallery, and row 0's
		// pick button is no longer clickable. Deleting from the gallery drops one zone.
		assertEquals(5, rows(lv));
		tap(lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_xiangqu_pk));
		tap(lv.getAdapter().getView(1, null, lv).findViewById(R.id.iv_xiangqu_pk));
		assertEquals(2, gl.getAdapter().getCount());
		assertFalse(lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_xiangqu_pk).isClickable());
		tap(gl.getAdapter().getView(0, null, gl).findViewById(R.id.iv_xiangqu_delete));
		assertEquals(1, gl.getAdapter().getCount());
	}

	@Test
	public void j16_pkRowsShowTheirZones() {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		List<Zone> picked = new ArrayList<Zone>();
		// The picked list is shared by both adapters. Picking in a row of the first adapter adds
		// that row's zone, and the PK adapter then shows it with its price.
		View row = new AdapterXiangQu(a, 720, Arrays.asList(zone(1), zone(2)), picked).getView(1, null, null);
		assertEquals("天门山", ((TextView) row.findViewById(R.id.tv_xiangqu_name)).getText().toString());
		tap(row.findViewById(R.id.iv_xiangqu_pk));
		View pk = new AdapterXiangQuPk(a, picked).getView(0, null, null);
		assertEquals("天门山", ((TextView) pk.findViewById(R.id.tv_xiangqu_name)).getText().toString());
		assertEquals("¥" + zone(2).getPrice(), ((TextView) pk.findViewById(R.id.tv_xiangqu_price)).getText().toString());
	}

	@Test
	public void j16_pkScreenLetsGoOfItsReceiverWithItsView() {
		FragmentXiangQu f = new FragmentXiangQu();
		FragmentActivity a = host(f);
		// Removing the fragment must also unregister its "xiangqu_lv_updata" receiver, so none is
		// left for that action.
		a.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("xiangqu_lv_updata")).isEmpty());
	}

	@Test
	public void advertiserBannerPagesZonesAndOpensTheTappedOne() {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		AdvertiserRelativeLayout banner = new AdvertiserRelativeLayout(a, null);
		// Three advert zones become three pages. With page 1 current, a tap on the banner must
		// report that page's zone.
		List<Zone> zones = JsonUtil.getList(Backend.post("app/getGuanggaoList"), Zone.class);
		final List<Zone> opened = new ArrayList<Zone>();
		banner.setPageClickListener(new AdvertiserRelativeLayout.OnPageClickListener() {
			@Override
			public void onPageClickListener(Zone zone) {
				opened.add(zone);
			}
		});
		banner.initPageView(zones);
		ViewPager vp = (ViewPager) banner.findViewById(R.id.vp_adver);
		assertEquals(3, vp.getAdapter().getCount());
		vp.setCurrentItem(1);
		tap(banner.findViewById(R.id.rl_adver));
		assertEquals("天门山", opened.get(0).getName());
	}

	@Test
	public void advertiserBannerOfDrawablesIgnoresTapsAndStopsWithItsScreen() {
		ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
		final List<Zone> opened = new ArrayList<Zone>();
		AdvertiserRelativeLayout drawn = new AdvertiserRelativeLayout(screen.get(), null);
		drawn.setPageClickListener(zone -> opened.add(zone));
		// A banner built from drawables has no zones, so tapping its first page must report
		// nothing.
		drawn.initPageView(new int[] { R.drawable.banner, R.drawable.zone1, R.drawable.zone2 });
		screen.get().setContentView(drawn);
		shadowOf(Looper.getMainLooper()).idle();
		tap(((ViewPager) drawn.findViewById(R.id.vp_adver)).getChildAt(0));
		assertTrue(opened.isEmpty());

		AdvertiserRelativeLayout banner = new AdvertiserRelativeLayout(screen.get(), null);
		banner.initPageView(JsonUtil.getList(Backend.post("app/getGuanggaoList"), Zone.class));
		screen.get().setContentView(banner);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		ViewPager vp = (ViewPager) banner.findViewById(R.id.vp_adver);
		// Five seconds of idling moves the zone banner from page 0 to page 1.
		assertEquals(1, vp.getCurrentItem());
		screen.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		// After the screen is destroyed, nine more seconds leave the page unchanged, so the
		// banner's paging stopped with the screen.
		assertEquals(1, vp.getCurrentItem());
	}

	@Test
	public void localBannerReportsTheImageShownOnReusedPages() {
		ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
		LocalAdView ad = new LocalAdView(screen.get());
		// Four images are stepped through one page at a time, idling after each, so that pages are
		// reused.
		List<Integer> imgs = Arrays.asList(R.drawable.banner, R.drawable.zone1, R.drawable.zone2, R.drawable.ic_launcher);
		final List<Integer> tapped = new ArrayList<Integer>();
		ad.setData(imgs, (position, v) -> tapped.add(position));
		screen.get().setContentView(ad);
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager vp = (ViewPager) ad.findViewById(R.id.vp);
		for (int i = 1; i <= 3; i++) {
			vp.setCurrentItem(i, false);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The page is found by the image resource id it carries as its tag. The tap must report
		// position 3, the image shown on it, even on a reused page.
		tap(vp.findViewWithTag(imgs.get(3)));
		assertEquals(Arrays.asList(3), tapped);
		screen.pause().stop().destroy();
	}
}
