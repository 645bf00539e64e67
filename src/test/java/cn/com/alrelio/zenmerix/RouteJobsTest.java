/*
 * Robolectric tests drive the route, guide and map screens, plus one guide fragment, against a
 * Backend started once for the class, polling background loads with Backend.waitFor and flushing
 * the main looper before asserting. App.city is static state the tests change and @After resets.
 * Audio screens reach a real service binder through the shadow application. BIZ screens need the
 * city table loaded first. Tests that edit Backend's store restore it in a finally block.
 */
package cn.com.alrelio.zenmerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.amap.api.maps.model.MarkerOptions;

import cn.com.alrelio.zenmerix.adapter.ZoneInfoWindowAdapter;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.fragment.FragmentGongLue;
import cn.com.alrelio.zenmerix.po.City;
import cn.com.alrelio.zenmerix.po.Merchant1;
import cn.com.alrelio.zenmerix.po.ProductSpecal;
import cn.com.alrelio.zenmerix.service.TingShuoPlayService;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;

/**
 * J17-J21: audio guides, city route guides, the where-to-play map, attraction guide detail,
 * route products and followed routes.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteJobsTest {

	@BeforeClass
	public static void startServer() {
		// One Backend serves every test; later tests also call Backend.start() to reach its store.
		Backend.start();
	}

	@After
	public void resetCity() {
		// Tests switch App.city to 黄山市 or 合肥市; since the field is static, resetting it stops that
		// choice leaking into whichever test runs next.
		App.city = "张家界市";
	}

	/** Robolectric runs no service: the activities bind to a real TingShuoPlayService built here. */
	private static TingShuoPlayService.TingShuoPlayBinder bindPlayer(String... audio) {
		// Each URL is registered with ShadowMediaPlayer under its full address (Constance.HTTP_URL
		// prefix) with MediaInfo(10000, 0), a 10 000 ms duration and no preparation delay, yet
		// player.getUrl() is later expected to return the bare relative path.
		for (String url : audio) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Constance.HTTP_URL + url), new ShadowMediaPlayer.MediaInfo(10000, 0));
		}
		// Building through the service controller runs onCreate before onBind hands out the
		// binder.
		TingShuoPlayService service = Robolectric.buildService(TingShuoPlayService.class).create().get();
		TingShuoPlayService.TingShuoPlayBinder binder = (TingShuoPlayService.TingShuoPlayBinder) service.onBind(null);
		// Any bindService call for this component now receives this binder, so the activity and
		// the test observe the same player.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), TingShuoPlayService.class), binder);
		return binder;
	}

	/** The cities FragmentMain stores at start, so BIZ calls send city codes. */
	private static void loadCities() {
		// Parses the app/getCitylist reply into City rows and stores them in the database that the
		// BIZ screens read.
		DBUtil.insertAll(JsonUtil.getList(Backend.post("app/getCitylist", "sid", "t"), City.class));
	}

	private static ListAdapter rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// A ListView with header or footer views wraps its adapter, so the wrapped adapter is
		// returned to make positions index data rows only.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static int count(ListView lv) {
		// Gives 0 while no adapter is set, so waitFor conditions can poll before the first load
		// finishes.
		return rows(lv) == null ? 0 : rows(lv).getCount();
	}

	private static String text(View row, int id) {
		// Assumes the view with that id is a TextView; any other type throws ClassCastException.
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling the main looper runs whatever the click handler posted before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent next(Activity a, Class<?> expected) {
		// getNextStartedActivity consumes the recorded intent, so successive calls read successive
		// starts, and if nothing was started the null gives a NullPointerException instead of an
		// assertion message.
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), it.getComponent().getClassName());
		return it;
	}

	@Test
	public void j17_guidesListPlayAndOpenDetail() {
		TingShuoPlayService.TingShuoPlayBinder player = bindPlayer("audio/gl1.mp3");
		ActivityController<ActivityGonglue> screen = Robolectric.buildActivity(ActivityGonglue.class).setup();
		ActivityGonglue a = screen.get();
		// The default city yields three guides.
		Backend.waitFor(() -> count(a.lvGonglue) == 3);
		assertEquals("张家界三日游", text(rows(a.lvGonglue).getView(0, null, a.lvGonglue), R.id.tv_gonglue_title));
		assertEquals("前山上后山下", text(rows(a.lvGonglue).getView(1, null, a.lvGonglue), R.id.tv_gonglue_memo));

		// getView with a null convertView inflates a fresh row, yet clicking its play icon still
		// reaches the screen's player.
		rows(a.lvGonglue).getView(0, null, a.lvGonglue).findViewById(R.id.iv_play_gonglue).performClick();
		Backend.waitFor(player::isPlaying);
		assertEquals("audio/gl1.mp3", player.getUrl());
		assertEquals(View.VISIBLE, a.rlControl.getVisibility());
		// A freshly built row shows the playing state through the icon's tag.
		assertEquals("close", rows(a.lvGonglue).getView(0, null, a.lvGonglue).findViewById(R.id.iv_play_gonglue).getTag());
		// Three seconds of looper time on a 10 000 ms track is 30 %, so the check for at least 25
		// leaves slack for timer granularity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(a.cpGonglue.getProgress() >= 25);

		// The same control toggles pause and play; the resume control restarts, which is why
		// progress falls back below 5.
		click(a, R.id.iv_gonglue_control_play);
		assertFalse(player.isPlaying());
		click(a, R.id.iv_gonglue_control_play);
		assertTrue(player.isPlaying());
		click(a, R.id.iv_gonglue_control_resume);
		assertTrue(player.getProgress() < 5);
		click(a, R.id.iv_gonglue_control_close);
		assertEquals(View.GONE, a.rlControl.getVisibility());
		// Closing hides the control bar and leaves the player in state 0; the fragment test sees
		// state 2 after a pause.
		assertEquals(0, player.getState());

		// Clicking item 0 must start the detail screen, which is then built from the captured
		// intent.
		a.lvGonglue.performItemClick(null, 0, 0);
		Intent it = next(a, ActivityGonglueDetail.class);
		ActivityGonglueDetail d = Robolectric.buildActivity(ActivityGonglueDetail.class, it).setup().get();
		assertEquals("张家界三日游", d.tvTitle.getText().toString());
		assertEquals("森林公园+天门山", d.tvMemo.getText().toString());
		click(d, R.id.iv_gonglue_detail_play);
		Backend.waitFor(player::isPlaying);
		assertEquals(View.VISIBLE, d.rlControl.getVisibility());

		// Destroying the list screen must unregister every receiver declared as one of its inner
		// classes, found by the ActivityGonglue$ name prefix.
		screen.pause().stop().destroy();
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertFalse(w.getBroadcastReceiver().getClass().getName().startsWith(ActivityGonglue.class.getName() + "$"));
		}
	}

	@Test
	public void j17_guideFragmentWorksWhenShownAndReportsUnplayableAudio() {
		TingShuoPlayService.TingShuoPlayBinder player = bindPlayer("audio/gl1.mp3");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment at once, so its views can be looked up on the next line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentGongLue()).commitNow();
		ListView lv = host.findViewById(R.id.lv_gonglue);
		Backend.waitFor(() -> count(lv) == 3);
		shadowOf(Looper.getMainLooper()).idle();

		// Row 1's audio must only raise the 无法播放该录音 toast and leave the player stopped.
		rows(lv).getView(1, null, lv).findViewById(R.id.iv_play_gonglue).performClick();
		Backend.waitFor(() -> "无法播放该录音".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(player.isPlaying());

		rows(lv).getView(0, null, lv).findViewById(R.id.iv_play_gonglue).performClick();
		Backend.waitFor(player::isPlaying);
		click(host, R.id.iv_gonglue_control_play);
		assertEquals(2, player.getState());
		click(host, R.id.iv_gonglue_control_close);
		assertEquals(View.GONE, host.findViewById(R.id.rl_gonglue_control_play).getVisibility());
		assertEquals(0, player.getState());
	}

	@Test
	public void j17_aRingingCallPausesTheGuideTabUntilTheLineIsIdle() {
		TingShuoPlayService.TingShuoPlayBinder player = bindPlayer("audio/gl1.mp3");
		// Registers and logs in a fresh user before MainActivity starts, then taps the fifth tab
		// in rg_main to show the guide list.
		Backend.post("app/register", "tel", "13907210717", "password", "123456");
		Backend.login("13907210717", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.rg_main)).getChildAt(4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = main.findViewById(R.id.lv_gonglue);
		Backend.waitFor(() -> count(lv) == 3);
		rows(lv).getView(0, null, lv).findViewById(R.id.iv_play_gonglue).performClick();
		Backend.waitFor(player::isPlaying);

		TelephonyManager phone = main.getSystemService(TelephonyManager.class);
		// The asserts come straight after each setCallState, so pausing on ringing and resuming on
		// idle must happen synchronously in the call-state listener.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(player.isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(player.isPlaying());
	}

	@Test
	public void j18_cityRouteGuidesPerCityOpenTheirDetail() {
		loadCities();
		ActivityCityGonglue a = Robolectric.buildActivity(ActivityCityGonglue.class).setup().get();
		// The default city has two route guides.
		Backend.waitFor(() -> a.adapter.getCount() == 2);
		assertEquals("张家界经典三日线", text(a.adapter.getView(0, null, a.lv), R.id.tv_xianlu_title));
		assertEquals("大峡谷玻璃桥线", text(a.adapter.getView(1, null, a.lv), R.id.tv_xianlu_title));

		click(a, R.id.tv_city_gonglue);
		Intent pick = next(a, ActivitySelectCity.class);
		// The picked city returns on request code 10 under the "city" extra; the list must reload
		// to one route for 黄山市.
		shadowOf(a).receiveResult(pick, 10, new Intent().putExtra("city", "黄山市"));
		Backend.waitFor(() -> a.adapter.getCount() == 1);
		assertEquals("黄山市", a.tvCity.getText().toString());
		a.adapter.getView(0, null, a.lv).performClick();
		// A clicked row hands its ProductSpecal to the route detail under the "zone" key.
		ProductSpecal route = (ProductSpecal) next(a, ActivityXianluDetail.class).getSerializableExtra("zone");
		assertEquals("黄山宏村两日线", route.getName());
	}

	@Test
	public void j18_anUnreadableRefreshLeavesTheListConsistent() {
		loadCities();
		ActivityCityGonglue a = Robolectric.buildActivity(ActivityCityGonglue.class).setup().get();
		Backend.waitFor(() -> a.adapter.getCount() == 2);
		// While Backend.answering covers requests beginning with this path, a pull-to-refresh must
		// empty the adapter. The forced layout pass then checks that ListView's cached count still
		// matches the adapter, which Android enforces by throwing IllegalStateException when they
		// differ unannounced.
		Backend.answering("biz/merchantDetail?id=", () -> {
			a.rlt.autoRefresh();
			Backend.waitFor(() -> a.adapter.getCount() == 0);
			a.lv.requestLayout();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		});
	}

	@Test
	public void j19_wherePlayMapMarksPlacesAndListsRoutes() {
		loadCities();
		ActivityWherePlay a = Robolectric.buildActivity(ActivityWherePlay.class).setup().get();
		// All three conditions are awaited because the list, the footer text and arr are filled
		// separately.
		Backend.waitFor(() -> a.adapter.getCount() == 2 && a.textFoot.getText().length() > 0 && a.arr != null);
		// The footer counts the loaded routes, here 2.
		assertEquals("总共2线路攻略", a.textFoot.getText().toString());
		assertEquals("张家界经典三日线", text(a.adapter.getView(0, null, a.lvWhere), R.id.tv_xianlu_title));
		assertEquals("袁家界", a.temp.get(0).getName());
		assertEquals("十里画廊", a.temp.get(1).getName());
		// An idle scroll asks for another page; the 数据加载完毕 toast and the unchanged count of 2 show
		// nothing more came.
		a.lvWhere.onScrollStateChanged(a.lvWhere, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Backend.waitFor(() -> "数据加载完毕".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, a.adapter.getCount());

		// Markers are added by hand with each place's name as title, so the info window adapter
		// receives lists that line up with a.temp.
		List<Marker> markers = new ArrayList<>();
		for (Merchant1 m : a.temp) {
			markers.add(a.amap.addMarker(new MarkerOptions().title(m.getName())));
		}
		ZoneInfoWindowAdapter info = new ZoneInfoWindowAdapter(a, a.temp, markers, "");
		View window = info.getInfoContents(markers.get(1));
		assertEquals("十里画廊", text(window, R.id.tv_marker_name));
		window.performClick();
		Merchant1 zone = (Merchant1) next(a, ActivityZoneGongLueDetail.class).getSerializableExtra("zone");
		assertEquals("十里画廊", zone.getName());
	}

	@Test
	public void j19_eachMarkerOpensItsOwnPlaceWhenAnEarlierOneHasNoCoordinates() throws Exception {
		loadCities();
		App.city = "黄山市";
		ActivityWherePlay a = Robolectric.buildActivity(ActivityWherePlay.class).setup().get();
		Backend.waitFor(() -> a.arr != null);
		assertEquals("西递", a.temp.get(0).getName());
		// mList is private, so reflection reads the markers the activity itself placed; both 黄山市
		// places get one.
		java.lang.reflect.Field shown = ActivityWherePlay.class.getDeclaredField("mList");
		shown.setAccessible(true);
		List<Marker> markers = (List<Marker>) shown.get(a);
		assertEquals(2, markers.size());
		ZoneInfoWindowAdapter info = new ZoneInfoWindowAdapter(a, a.temp, markers, "");
		// Comparing each window's opened place to its marker's title fails if markers and places
		// drift out of step by index.
		for (Marker marker : markers) {
			info.getInfoContents(marker).performClick();
			assertEquals(marker.getTitle(), ((Merchant1) next(a, ActivityZoneGongLueDetail.class).getSerializableExtra("zone")).getName());
		}
	}

	@Test
	public void j19_placesWithoutCoordinatesOrAnEmptyReplyLeaveTheMapWorking() throws Exception {
		loadCities();
		App.city = "黄山市";
		// byId returns the stored objects themselves, so these edits change what the Backend
		// serves; the deep copies keep the prior values for the finally block.
		JsonObject xidi = Backend.start().store().byId("merchants", 18), top = Backend.start().store().byId("merchants", 19);
		JsonObject xidiWas = xidi.deepCopy(), topWas = top.deepCopy();
		// Merchant 18 gains coordinates while 19 has them nulled, giving a place without
		// coordinates after one that has them.
		xidi.addProperty("jindu", "118.0700");
		xidi.addProperty("weidu", "29.9000");
		top.add("jindu", JsonNull.INSTANCE);
		top.add("weidu", JsonNull.INSTANCE);
		try {
			ActivityWherePlay a = Robolectric.buildActivity(ActivityWherePlay.class).setup().get();
			Backend.waitFor(() -> a.arr != null);
			assertEquals("光明顶", a.temp.get(1).getName());
			java.lang.reflect.Field shown = ActivityWherePlay.class.getDeclaredField("mList");
			shown.setAccessible(true);
			assertEquals(2, ((List<?>) shown.get(a)).size());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// Moving the scroll panel to exit and back must not throw with these places.
			a.mScrollLayout.setToExit();
			a.mScrollLayout.setToOpen();

			a.loadMore();
			// Reselecting the same city after loadMore must reset page to 1.
			a.onActivityResult(a.REQUEST_CODE_WHERE, a.RESPONSE_CODE_WHERE, new Intent().putExtra("city", "黄山市"));
			assertEquals(1, a.page);
		} finally {
			// Restoring both keys on both objects keeps the store as it was for later tests, even
			// when an assertion above fails.
			for (String k : new String[] {"jindu", "weidu"}) {
				xidi.add(k, xidiWas.get(k));
				top.add(k, topWas.get(k));
			}
		}
		// With an empty reply for id=0, temp stays null and the panel must still move.
		Backend.answering("biz/merchantDetail?id=0&", () -> {
			ActivityWherePlay none = Robolectric.buildActivity(ActivityWherePlay.class).setup().get();
			Backend.waitFor(() -> none.temp == null);
			none.mScrollLayout.setToExit();
			none.mScrollLayout.setToOpen();
		});
	}

	@Test
	public void j20_attractionGuideDetailShowsMerchantAndOpensFoodLodgingTickets() {
		// The merchant comes straight from the Backend for city code 0744 and is passed in as the
		// "zone" extra.
		Merchant1 zone = JsonUtil.getList(Backend.post("biz/merchantlist", "type", "景点攻略", "city", "0744", "page", "0"), Merchant1.class).get(0);
		ActivityZoneGongLueDetail a = Robolectric.buildActivity(ActivityZoneGongLueDetail.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityZoneGongLueDetail.class).putExtra("zone", zone)).setup().get();
		Backend.waitFor(() -> a.gongLue != null);
		assertEquals("袁家界", a.tvXianLuName.getText().toString());
		assertEquals("阿凡达取景地", a.tvDetailItem.getText().toString());
		// The attraction guide detail hides the follow label.
		assertEquals(View.GONE, a.tvGuanZhu.getVisibility());

		// The food and lodging icons open ActivityDinnerLive with type 餐饮 and 酒店; the ticket icon
		// opens ActivityTicketList.
		click(a, R.id.iv_xianlu_food);
		assertEquals("餐饮", next(a, ActivityDinnerLive.class).getStringExtra("type"));
		click(a, R.id.iv_xianlu_zhusu);
		assertEquals("酒店", next(a, ActivityDinnerLive.class).getStringExtra("type"));
		click(a, R.id.iv_xianlu_buy_ticket);
		next(a, ActivityTicketList.class);
	}

	@Test
	public void j21_routeProductsOpenDetailAndAFollowedRouteShowsInGuanZhu() {
		loadCities();
		Backend.post("app/register", "tel", "13907210721", "password", "123456");
		Backend.login("13907210721", "123456");
		ActivitySelectXianlu a = Robolectric.buildActivity(ActivitySelectXianlu.class).setup().get();
		// Advancing 600 ms of looper time runs delayed posts before the item count is polled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Backend.waitFor(() -> a.adapter.getItemCount() == 2);
		assertEquals("森林公园两日自由行", a.list.get(0).getName());
		assertEquals("天门山一日自由行", a.list.get(1).getName());
		// Binds position 1 into a newly created holder and clicks it, which must open that
		// product's detail.
		RecyclerView.ViewHolder row = a.adapter.onCreateViewHolder(a.rv, 0);
		a.adapter.onBindViewHolder(row, 1);
		row.itemView.performClick();
		Intent it = next(a, ActivityXianluDetail.class);

		ActivityXianluDetail d = Robolectric.buildActivity(ActivityXianluDetail.class, it).setup().get();
		assertEquals("天门山一日自由行", d.tvXianLuName.getText().toString());
		assertEquals("含索道", d.tvDetailItem.getText().toString());
		// The detail's web view receives HTML through loadDataWithBaseURL, awaited because it may
		// arrive after setup.
		Backend.waitFor(() -> shadowOf(d.wv).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(d.wv).getLastLoadDataWithBaseURL().data.contains("玻璃栈道"));
		click(d, R.id.tv_xianlu_guanzhu);
		// A logged-in follow turns the label to 已关注 and then makes the route the only row in
		// ActivityGuanZhu.
		Backend.waitFor(() -> "已关注".equals(d.tvRouteCare.getText().toString()));
		click(d, R.id.iv_xianlu_zhusu);
		assertEquals("酒店", next(d, ActivityDinnerLive.class).getStringExtra("type"));

		ActivityGuanZhu g = Robolectric.buildActivity(ActivityGuanZhu.class).setup().get();
		Backend.waitFor(() -> count(g.lvGuanZhu) == 1);
		assertEquals("天门山一日自由行", text(rows(g.lvGuanZhu).getView(0, null, g.lvGuanZhu), R.id.tv_xianlu_title));
		g.lvGuanZhu.performItemClick(null, 0, 0);
		assertEquals("天门山一日自由行", ((ProductSpecal) next(g, ActivityXianluDetail.class).getSerializableExtra("zone")).getName());
	}

	@Test
	public void followingARouteNeedsALogin() throws Exception {
		// No one is logged in here, so following must leave the label at 关注 and the cart table's
		// size unchanged.
		ProductSpecal route = JsonUtil.getList(Backend.post("biz/merchantPros", "type", "线路攻略", "city", "0744"), ProductSpecal.class).get(0);
		int follows = Backend.start().store().table("cart").size();
		ActivityXianluDetail d = Robolectric.buildActivity(ActivityXianluDetail.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityXianluDetail.class).putExtra("zone", route)).setup().get();
		click(d, R.id.tv_xianlu_guanzhu);
		// The sleep gives any background request time to finish, and idling then runs its
		// callbacks before the asserts.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("关注", d.tvRouteCare.getText().toString());
		assertEquals(follows, Backend.start().store().table("cart").size());
	}

	@Test
	public void routeProductsOfACityWithoutAnyShowTheRetryPanel() {
		loadCities();
		// 合肥市 has no route products, so the retry panel shows 暂时没有数据!, the list container is
		// hidden and the adapter stays empty.
		App.city = "合肥市";
		ActivitySelectXianlu a = Robolectric.buildActivity(ActivitySelectXianlu.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Backend.waitFor(() -> a.lyXianLuFail.getVisibility() == View.VISIBLE);
		assertEquals("暂时没有数据!", a.tvXianLuFresh.getText().toString());
		assertEquals(View.GONE, a.mrl.getVisibility());
		assertEquals(0, a.adapter.getItemCount());
	}
}
