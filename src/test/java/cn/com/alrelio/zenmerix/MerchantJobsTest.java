/*
 * Drives the merchant-side screens in Robolectric against the Backend: map and list screens for
 * hotels and restaurants, discount payment, ticket lists, guides, cars and tour groups, the
 * booking form and its date picker, recommended lists and a few helper screens. Before each test
 * the current city is reset to 张家界市 and the backend's city list is written to the local database,
 * since the screens read both. Screens are started directly with the intent an earlier screen
 * produced, and results are fed back with receiveResult or by calling onActivityResult. Orders are
 * checked by reading the backend's orders table for a member and an order type.
 */
package cn.com.alrelio.zenmerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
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
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.google.gson.JsonObject;

import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.fragment.FragmentAllMap;
import cn.com.alrelio.zenmerix.fragment.FragmentTuijian;
import cn.com.alrelio.zenmerix.po.City;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.po.MerInfo;
import cn.com.alrelio.zenmerix.po.Merchant1;
import cn.com.alrelio.zenmerix.po.ProComment;
import cn.com.alrelio.zenmerix.po.ProInfo1;
import cn.com.alrelio.zenmerix.po.ProductSpecal;
import cn.com.alrelio.zenmerix.po.Production1;
import cn.com.alrelio.zenmerix.popwindow.SelectCityPopWindow;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;

/**
 * J22-J29: food and lodging, discount pay, tickets, guides, cars and groups, booking, recommended.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantJobsTest {

	/**
	 * Counter behind member(); it is incremented before use, so the first number is 13700000001
	 * and each later call gets the next one.
	 */
	private static int tel = 0;

	@BeforeClass
	public static void startServer() {
		Backend.start();
	}

	@Before
	public void cities() {
		// Tests change App.city (picking 黄山市 on the ticket list sets it), so it is reset before
		// each one.
		App.city = "张家界市";
		// The city chooser reads its cities from the local database; SelectCityPopWindow in j26
		// finds three entries there.
		DBUtil.insertAll(JsonUtil.getList(Backend.post("app/getCitylist"), City.class));
	}

	/** A newly registered member, logged in. */
	private static Member member() {
		// Seven fixed digits plus a four-digit counter, e.g. the third call gives 13700000003.
		String t = "1370000" + String.format("%04d", ++tel);
		Backend.post("app/register", "tel", t, "password", "123456");
		// Returns the logged-in member; its id and jym are what the tests use to find or place
		// orders.
		return Backend.login(t, "123456");
	}

	private static <T extends Activity> T start(Class<T> c, Intent extras) {
		// Takes the activity straight to resumed and keeps no controller, so it is not torn down
		// afterwards.
		return Robolectric.buildActivity(c, extras).setup().get();
	}

	/** The rows of a list, without its loading footer. */
	private static ListAdapter rows(ListView lv) {
		// A ListView wraps its adapter in HeaderViewListAdapter when it has headers or footers;
		// counting the wrapped adapter leaves the loading footer out.
		ListAdapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static View row(ListView lv, int i) {
		// Builds row i without a recycled view; the row is detached, so tapping it runs only the
		// row's own listeners.
		return rows(lv).getView(i, null, lv);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps v and lets the main looper run, which also ends the tap's debounce. */
	private static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent next(Activity a) {
		// Takes and removes the next intent the activity started, or null when there is none.
		return shadowOf(a).getNextStartedActivity();
	}

	private static void toast(String text) {
		// Waits until the most recent toast reads exactly text.
		Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static List<JsonObject> orders(Member m, String type) {
		List<JsonObject> out = new ArrayList<>();
		// Scans the whole orders table; uid must equal the member's id and type the order kind,
		// such as 优惠付 or 专车.
		for (JsonObject o : Backend.start().store().table("orders")) {
			if (o.get("uid").getAsInt() == m.getId() && o.get("type").getAsString().equals(type)) {
				out.add(o);
			}
		}
		return out;
	}

	@Test
	public void j22_foodAndLodgingMapListsMerchantsOfCityAndTypeAndOpensDetails() {
		// The type extra selects the merchant kind; 张家界市 has two hotels, and the footer counts
		// them.
		ActivityDinnerLive live = start(ActivityDinnerLive.class, new Intent().putExtra("type", "酒店"));
		ListView lv = (ListView) live.findViewById(R.id.list_view);
		Backend.waitFor(() -> rows(lv).getCount() == 2 && text(live.getWindow().getDecorView(), R.id.text_foot).equals("总共2酒店"));
		View first = row(lv, 0);
		assertEquals("张家界国际酒店", text(first, R.id.tv_merchant_name));
		// Tapping a row opens the lodging details, checked through the next intent's class.
		click(first);
		Intent detail = next(live);
		assertEquals(ActivityZhuSuDetail.class.getName(), detail.getComponent().getClassName());

		ActivityZhuSuDetail zhusu = start(ActivityZhuSuDetail.class, detail);
		// The detail screen lists two rooms once loaded; its fields are read directly.
		Backend.waitFor(() -> zhusu.lv.getAdapter().getCount() == 2);
		assertEquals("5.0分", zhusu.tvZhuSuPinFenNum.getText().toString());
		assertEquals("1条评论", zhusu.tvZhuSuPingLunNum.getText().toString());
		assertEquals("0744-8200001", zhusu.tvZhuSuPh.getText().toString());
		click(row(zhusu.lv, 0));
		assertEquals(ActivityRoomDetail.class.getName(), next(zhusu).getComponent().getClassName());

		// the restaurant map of another city, then a restaurant opened by id as an order does
		ActivityDinnerLive food = start(ActivityDinnerLive.class, new Intent().putExtra("type", "餐饮"));
		// The city label opens a chooser; result code 10 with a city extra is how the map screen
		// takes the pick, here 合肥市.
		click(food.findViewById(R.id.tv_where_play));
		shadowOf(food).receiveResult(next(food), 10, new Intent().putExtra("city", "合肥市"));
		ListView foodList = (ListView) food.findViewById(R.id.list_view);
		Backend.waitFor(() -> rows(foodList).getCount() == 2 && text(food.getWindow().getDecorView(), R.id.text_foot).equals("总共2美食"));
		assertEquals("合肥市", ((TextView) food.findViewById(R.id.tv_where_play)).getText().toString());

		// Opened with only an id, the restaurant screen loads its own data.
		ActivityDinnerDetail dinner = start(ActivityDinnerDetail.class, new Intent().putExtra("id", 3));
		Backend.waitFor(() -> dinner.lvPingLun.getAdapter().getCount() == 1);
		assertEquals("土家风味馆", dinner.tvMeiShiTitle.getText().toString());
		assertEquals("人均¥60", dinner.tvMeiShiPrice.getText().toString());
		click(dinner.tvYouHuiFu);
		Intent pay = next(dinner);
		assertEquals(ActivityDinnerOrder.class.getName(), pay.getComponent().getClassName());
		// The discount pay screen receives the merchant with its 0.85 discount.
		assertEquals(0.85f, ((MerInfo) pay.getSerializableExtra("merInfo")).getDiscount_custom(), 0.001);
		click(dinner.ivByCar);
		Intent nav = next(dinner);
		assertEquals(ActivitySelectMap.class.getName(), nav.getComponent().getClassName());
		// The navigation chooser gets the merchant's coordinate as a string.
		assertEquals("29.1210", nav.getStringExtra("x"));
	}

	@Test
	public void j22_mapCentresOnTheCityMerchantsOnly() {
		// Starts in 合肥市, whose hotels fill arr and aByJinDu in different orders.
		App.city = "合肥市";
		ActivityDinnerLive live = start(ActivityDinnerLive.class, new Intent().putExtra("type", "酒店"));
		Backend.waitFor(() -> live.arr != null);
		assertEquals("三河古镇客栈", live.arr[0].getName());
		assertEquals("合肥天鹅湖酒店", live.aByJinDu[0].getName());

		// Calls the result handler directly; picking 黄山市 leaves arr null once loading ends.
		live.onActivityResult(101, 10, new Intent().putExtra("city", "黄山市"));
		Backend.waitFor(() -> !live.pbarDialog.isShowing());
		assertNull(live.arr);
		// Switching back to 合肥市 runs inside an answering block for merchant detail requests; after
		// the tap and 400 ms the footer counts no hotels.
		Backend.answering("biz/merchantDetail?id=", () -> {
			live.onActivityResult(101, 10, new Intent().putExtra("city", "合肥市"));
			Backend.waitFor(() -> !live.pbarDialog.isShowing());
		});
		click(live.relativeLayout);
		// Advances the main looper clock by 400 ms so delayed work posted by the tap runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals("总共0酒店", live.textFoot.getText().toString());
	}

	@Test
	public void j22_fragmentMapLoadsHefeiFood() {
		// A bare FragmentActivity hosts the fragment, added with commitNow so its view exists at
		// once.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment map = new FragmentAllMap(3);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, map).commitNow();
		ListView lv = (ListView) map.getView().findViewById(R.id.list_view);
		// Waits for the adapter, two rows and the footer together, since they are filled at
		// different times.
		Backend.waitFor(() -> lv.getAdapter() != null && rows(lv).getCount() == 2
				&& text(map.getView(), R.id.text_foot).equals("总共2美食"));
		assertEquals("庐州烤鸭店", text(row(lv, 0), R.id.tv_merchant_name));
	}

	@Test
	public void j23_discountPayReachesServerWithDiscountedAmount() {
		Member m = member();
		// Fetches merchant 3 from the backend and passes it the way the restaurant screen does.
		MerInfo mer = JsonUtil.getObject(Backend.post("biz/merchantDetail", "id", "3"), MerInfo.class);
		ActivityDinnerOrder order = start(ActivityDinnerOrder.class, new Intent().putExtra("merInfo", mer));
		// A 0.85 discount shows as 8.5折扣.
		assertEquals("8.5折扣", order.tvZheKou.getText().toString());
		click(order.tvPayForDinner);
		// A tap with no total is refused with a toast.
		toast("请填写消费总金额");

		// A lone dot in both fields counts as zero, so the amount shows 0.0 instead of failing.
		order.etTotalPrice.setText(".");
		order.etNoDiscount.setText(".");
		assertEquals("0.0", order.tvSj.getText().toString());
		// Amount due = (total − not-discounted) × discount + not-discounted: (100 − 20) × 0.85 +
		// 20 = 68 + 20 = 88.0.
		order.etTotalPrice.setText("100");
		order.etNoDiscount.setText("20");
		assertEquals("88.0", order.tvSj.getText().toString());
		click(order.tvPayForDinner);
		// The order reaches the server with the amount shown and the merchant's name.
		Backend.waitFor(() -> orders(m, "优惠付").size() == 1);
		JsonObject o = orders(m, "优惠付").get(0);
		assertEquals(88.0, o.get("pay_money").getAsDouble(), 0);
		assertEquals("土家风味馆", o.get("name").getAsString());
	}

	@Test
	public void j24_ticketMerchantsByCityOpenTicketShow() {
		// Lists the ticket merchants of the current city, two for 张家界市.
		ActivityTicketList tickets = start(ActivityTicketList.class, new Intent());
		Backend.waitFor(() -> tickets.rv.getAdapter() != null && rows(tickets.rv).getCount() == 2);
		View first = row(tickets.rv, 0);
		assertEquals("森林公园售票处", text(first, R.id.tv_merchant_name));
		click(first);
		Intent show = next(tickets);
		assertEquals(ActivityTicketShow.class.getName(), show.getComponent().getClassName());
		// The tapped merchant travels to the ticket screen as zone.
		assertEquals(5, ((Merchant1) show.getSerializableExtra("zone")).getId());

		click(tickets.tvTicketCity);
		// Picking 黄山市 reloads the list with its single merchant and also changes App.city.
		shadowOf(tickets).receiveResult(next(tickets), 10, new Intent().putExtra("city", "黄山市"));
		Backend.waitFor(() -> rows(tickets.rv).getCount() == 1);
		assertEquals("黄山售票处", text(row(tickets.rv, 0), R.id.tv_merchant_name));
		assertEquals("黄山市", App.city);
	}

	@Test
	public void j25_guidersOfCityOpenDetailWhoseOrderButtonOpensBookingForm() {
		ActivityFindGuider find = start(ActivityFindGuider.class, new Intent());
		ListView lv = (ListView) find.findViewById(R.id.lv_guider);
		// Two guides in 张家界市.
		Backend.waitFor(() -> lv.getAdapter() != null && rows(lv).getCount() == 2);
		assertEquals("金牌导游小张", text(row(lv, 0), R.id.tv_xianlu_title));
		// Clicks position 1, the second guide, whose data goes to the detail screen as guiderInfo.
		lv.performItemClick(row(lv, 1), 1, 1);
		Intent detail = next(find);
		assertEquals("导游阿英", ((ProductSpecal) detail.getSerializableExtra("guiderInfo")).getName());

		ActivityGuiderDetail guider = start(ActivityGuiderDetail.class, detail);
		// The daily price is formatted from the guide's price.
		assertEquals("¥260.0/天", guider.tvGuiderPrice.getText().toString());
		// The description is loaded into the WebView as HTML data once it arrives.
		Backend.waitFor(() -> shadowOf(guider.wvGuider).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(guider.wvGuider).getLastLoadDataWithBaseURL().data.contains("会唱山歌"));
		click(guider.findViewById(R.id.rl_guider_button));
		Intent book = next(guider);
		assertEquals(ActivityEditAll.class.getName(), book.getComponent().getClassName());
		// The order button opens the booking form with type 4.
		assertEquals(4, book.getIntExtra("type", 0));
	}

	@Test
	public void j25_aNewlyPickedCityListsItsGuidesFromTheFirstPage() {
		// 黄山市 has more guides than one page holds: ten first, an eleventh after scrolling to the
		// end.
		App.city = "黄山市";
		ActivityFindGuider find = start(ActivityFindGuider.class, new Intent());
		ListView lv = (ListView) find.findViewById(R.id.lv_guider);
		Backend.waitFor(() -> lv.getAdapter() != null && rows(lv).getCount() == 10);
		Backend.scrollToEnd(lv);
		Backend.waitFor(() -> rows(lv).getCount() == 11);
		click(find.tvFindGuider);
		// After switching to 张家界市 exactly its two guides show, so a city change starts again at
		// the first page instead of continuing the old paging.
		shadowOf(find).receiveResult(next(find), 10, new Intent().putExtra("city", "张家界市"));
		Backend.waitFor(() -> rows(lv).getCount() == 2);
		assertEquals("金牌导游小张", text(row(lv, 0), R.id.tv_xianlu_title));
	}

	@Test
	public void j25_unreadableGuidePagesOfferARetryAndAreAskedAgain() throws Exception {
		App.city = "黄山市";
		// One-element array so the lambda can hand the started activity out.
		ActivityFindGuider[] find = new ActivityFindGuider[1];
		// Inside the answering block the first page load ends with the failure panel shown.
		Backend.answering("biz/merchantDetail?id=", () -> {
			find[0] = start(ActivityFindGuider.class, new Intent());
			Backend.waitFor(() -> Backend.failPanel(find[0].svGuider).getVisibility() == View.VISIBLE);
		});
		ListView lv = find[0].svGuider;
		// Tapping the panel asks for the page again, and ten rows arrive.
		click(Backend.failPanel(lv));
		Backend.waitFor(() -> rows(lv) != null && rows(lv).getCount() == 10);
		// Loading the second page inside the answering block fails as well.
		Backend.answering("biz/merchantDetail?id=", () -> Backend.scrollToEnd(lv));
		// Pauses, then drains the main looper, so the failed load has ended before the next
		// scroll.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		Backend.scrollToEnd(lv);
		// Scrolling again requests the same page, and the eleventh row appears.
		Backend.waitFor(() -> rows(lv).getCount() == 11);
	}

	@Test
	public void j26_carsOfCityAreBookedAndGroupsSearched() {
		Member m = member();
		// Car list of the current city, two entries.
		ActivityOrderVisit cars = start(ActivityOrderVisit.class, new Intent());
		ListView lv = (ListView) cars.findViewById(R.id.lv_group);
		Backend.waitFor(() -> lv.getAdapter() != null && rows(lv).getCount() == 2);
		click(row(lv, 1));
		Intent detail = next(cars);
		assertEquals(ActivityOrderVisitDetail.class.getName(), detail.getComponent().getClassName());

		ActivityOrderVisitDetail car = start(ActivityOrderVisitDetail.class, detail);
		assertEquals("景区包车一日", car.tvName.getText().toString());
		// Booking a car creates an unpaid 专车 order priced 480.
		click(car.rlJoin);
		toast("预订成功，请到我的订单付款");
		assertEquals(480.0, orders(m, "专车").get(0).get("pay_money").getAsDouble(), 0.001);

		// The group detail screen accepts the same intent and books the same product, giving a
		// second 专车 order.
		ActivityGroupDetail group = start(ActivityGroupDetail.class, detail);
		Backend.waitFor(() -> group.tvGanshou.getText().toString().equals("景区包车一日"));
		click(group.rlJoin);
		Backend.waitFor(() -> orders(m, "专车").size() == 2);

		ActivitySearchGroup search = start(ActivitySearchGroup.class, new Intent());
		click(search.ivSearch);
		// An empty search is refused at once.
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
		search.etGroupName.setText("黄山");
		click(search.ivSearch);
		// A hit finishes the screen with result code 100 and the matched tours in tourlist.
		Backend.waitFor(() -> search.isFinishing());
		assertEquals(100, shadowOf(search).getResultCode());
		assertTrue(shadowOf(search).getResultIntent().getStringExtra("tourlist").contains("黄山两日团"));

		List<String> picked = new ArrayList<>();
		// The pop-up lists the three cities inserted in cities(); picking index 1 passes 合肥市 to
		// the callback.
		SelectCityPopWindow pop = new SelectCityPopWindow(cars, DBUtil.getCitys(), picked::add);
		android.widget.GridView gv = (android.widget.GridView) pop.getContentView().findViewById(R.id.gv_city);
		assertEquals(3, gv.getAdapter().getCount());
		gv.performItemClick(null, 1, 0);
		assertEquals("合肥市", picked.get(0));
	}

	@Test
	public void j27_guestBooksGuideAndBecomesMember() {
		// First guide of city code 0744, taken from the backend.
		ProductSpecal guide = JsonUtil.getList(Backend.post("biz/merchantPros", "type", "导游", "city", "0744"), ProductSpecal.class).get(0);
		ActivityEditAll form = start(ActivityEditAll.class, new Intent().putExtra("type", 4).putExtra("proInfo", guide));
		// Type 4 is the guide form; the total shows the guide's price.
		assertEquals("订单金额:¥ 300.0", form.tvSum.getText().toString());
		form.etName.setText("王游客");
		click(form.tvCommit);
		// Name given, phone missing: refused before any request.
		assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());

		form.etPhone.setText("13955550001");
		click(form.tvCommit);
		// Booking with a phone and no logged-in member registers and logs in that phone, then
		// saves the order.
		Backend.waitFor(() -> DBUtil.getLoginMeber() != null);
		Member guest = DBUtil.getLoginMeber();
		assertEquals("13955550001", guest.getTel());
		JsonObject o = orders(guest, "导游").get(0);
		// The order name joins the booker's name and the guide's name with a tilde.
		assertEquals("王游客~金牌导游小张", o.get("name").getAsString());
		assertEquals(300.0, o.get("pay_money").getAsDouble(), 0.001);
	}

	@Test
	public void j27_ticketBookingNeedsANameAndANonZeroAmount() {
		// Product 15 is kept as raw JSON so its price can be changed below.
		JsonObject pro = JsonUtil.getObject(Backend.post("biz/merchantpro", "id", "15"), JsonObject.class).getAsJsonObject("pro");
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, 5);
		ActivityEditAll form = start(ActivityEditAll.class, new Intent().putExtra("type", 3).putExtra("proInfo", JsonUtil.getObject(pro.toString(), ProInfo1.class)));
		// Request code 78 with result 34 delivers the start date, five days ahead.
		form.onActivityResult(78, 34, new Intent().putExtra("pickedDate", day));
		form.etSfz.setText("430802199001011234");
		form.etPhone.setText("13955550003");
		click(form.tvCommit);
		// Everything but the name is filled, so the name check fails.
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());

		// A copy of the same product at price 0 passes the name check but is refused for a zero
		// amount.
		pro.addProperty("price", 0);
		ActivityEditAll free = start(ActivityEditAll.class, new Intent().putExtra("type", 3).putExtra("proInfo", JsonUtil.getObject(pro.toString(), ProInfo1.class)));
		free.onActivityResult(78, 34, new Intent().putExtra("pickedDate", day));
		free.etSfz.setText("430802199001011234");
		free.etPhone.setText("13955550003");
		free.etName.setText("钱");
		click(free.tvCommit);
		assertEquals("付款金额不能为0", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j27_lodgingNightsComeFromPickedDates() {
		Member m = member();
		ActivityZhuSuDetail hotel = start(ActivityZhuSuDetail.class, new Intent().putExtra("zhusu",
				JsonUtil.getObject(Backend.post("biz/merchantDetail", "id", "1"), Merchant1.class)));
		Backend.waitFor(() -> hotel.lv.getAdapter().getCount() == 2);
		// Book on the second room opens the lodging booking form.
		row(hotel.lv, 1).findViewById(R.id.tv_room_book).performClick();
		ActivityEditAll form = start(ActivityEditAll.class, next(hotel));
		// The start date field opens the date picker with a 60-day range.
		click(form.tvStartSelect);
		Intent pick = next(form);
		assertEquals(60, pick.getIntExtra("timeLeng", 0));

		ActivitySelectDate dates = start(ActivitySelectDate.class, pick);
		ListView days = (ListView) dates.findViewById(R.id.lv_select_date);
		// Picking position 2 returns result code 34 with the date in pickedDate.
		days.performItemClick(null, 2, 2);
		assertEquals(34, shadowOf(dates).getResultCode());
		Intent picked = shadowOf(dates).getResultIntent();
		// 78 delivers the start date and 79 the end date two days later, so the form counts two
		// nights and prices the order.
		form.onActivityResult(78, 34, picked);
		Calendar end = (Calendar) ((Calendar) picked.getSerializableExtra("pickedDate")).clone();
		end.add(Calendar.DATE, 2);
		form.onActivityResult(79, 34, new Intent().putExtra("pickedDate", end));
		assertEquals("2", form.tvDayNum.getText().toString());
		assertEquals("订单金额:¥ 656.0", form.tvSum.getText().toString());

		form.etName.setText("李住客");
		form.etPhone.setText(m.getTel());
		click(form.tvCommit);
		// The saved 住宿 order carries the total the form showed.
		Backend.waitFor(() -> orders(m, "住宿").size() == 1);
		assertEquals(656.0, orders(m, "住宿").get(0).get("pay_money").getAsDouble(), 0.001);
	}

	@Test
	public void j28_recommendedBusinessesCommentAndBooking() {
		member();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Food recommendations for city code 0744.
		FragmentTuijian list = new FragmentTuijian("美食", "0744");
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
		ListView lv = (ListView) list.getView().findViewById(R.id.lv_tuijian);
		Backend.waitFor(() -> lv.getAdapter() != null && rows(lv).getCount() == 2);
		// Tapping the first item starts the detail screen from the host activity.
		lv.performItemClick(row(lv, 0), 0, 0);
		Intent detail = shadowOf(host).getNextStartedActivity();

		ActivityTuiJianDetail business = start(ActivityTuiJianDetail.class, detail);
		assertEquals("土家三下锅", business.tvName.getText().toString());
		Backend.waitFor(() -> business.lvComment.getAdapter() != null && business.lvComment.getAdapter().getCount() == 2);
		business.etComment.setText("酸辣够味");
		// Posting a comment succeeds, and the list reloads with one more entry.
		click(business.ivSendComment);
		toast("评价成功");
		Backend.waitFor(() -> business.lvComment.getAdapter().getCount() == 3);

		click(business.tvYuyue);
		ActivityYuyue yuyue = start(ActivityYuyue.class, next(business));
		assertEquals("土家三下锅", yuyue.tvName.getText().toString());
		// Paying with no amount is refused.
		click(yuyue.tvPay);
		assertEquals("金额不能为空和0", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j28_loadMoreRecommendsTheSameCitysNextPage() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// City code 0559 has more than one page of food recommendations.
		FragmentTuijian list = new FragmentTuijian("美食", "0559");
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
		ListView lv = (ListView) list.getView().findViewById(R.id.lv_tuijian);
		Backend.waitFor(() -> lv.getAdapter() != null && rows(lv).getCount() == 10);
		Backend.scrollToEnd(lv);
		Backend.waitFor(() -> rows(lv).getCount() == 11);
		// Row 10, the eleventh, comes from the second page.
		assertEquals("徽州小馆十", text(row(lv, 10), R.id.tv_tuijian_name));
	}

	@Test
	public void j28_recommendedListReloadsAndOutlivesItsScreen() {
		ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentTuijian list = new FragmentTuijian("美食", "0559");
		c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
		ListView lv = (ListView) list.getView().findViewById(R.id.lv_tuijian);
		Backend.waitFor(() -> lv.getAdapter() != null && rows(lv).getCount() == 10);
		// a location fix reloads the list, which is scrolled before the reply
		list.onLocationChanged(new AMapLocation(""));
		// Scrolls before the reply arrives; the reload must still end with ten rows, not twenty.
		lv.scrollListBy(lv.getHeight());
		Backend.waitFor(() -> rows(lv).getCount() == 10);

		// Recreating the activity restores the fragment through the manager, and the new view
		// loads its list again.
		c.recreate();
		Fragment again = c.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
		ListView lv2 = (ListView) again.getView().findViewById(R.id.lv_tuijian);
		Backend.waitFor(() -> lv2.getAdapter() != null && rows(lv2).getCount() == 10);
		assertEquals("徽州臭鳜鱼", text(row(lv2, 0), R.id.tv_tuijian_name));
	}

	@Test
	public void j29_reviewViewerMapChooserAndMyActivities() {
		ArrayList<ProComment> none = new ArrayList<>();
		// An empty comment list hides the list and shows the no-data panel.
		ActivityZhuSuPingLun empty = start(ActivityZhuSuPingLun.class, new Intent().putExtra("title", "评论").putExtra("data", none));
		assertEquals(View.GONE, empty.lvShow.getVisibility());
		assertEquals(View.VISIBLE, empty.rlNoData.getVisibility());

		Intent to = new Intent().putExtra("x", "29.1170").putExtra("y", "110.4790");
		ActivitySelectMap chooser = start(ActivitySelectMap.class, to);
		ListView maps = (ListView) chooser.findViewById(R.id.lv_select_map);
		// Index 0 needs the navigation app's package; without it a toast asks for it to be
		// installed.
		maps.performItemClick(null, 0, 0);
		assertEquals("请先安装高德导航后再试", ShadowToast.getTextOfLatestToast());
		// Registers that package at version 7.2.0 with the shadow package manager.
		PackageInfo amap = new PackageInfo();
		amap.packageName = "com.autonavi.minimap";
		amap.versionName = "7.2.0";
		amap.applicationInfo = new ApplicationInfo();
		amap.applicationInfo.packageName = amap.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
		maps.performItemClick(null, 0, 0);
		// The launch intent targets that package and puts the coordinates in its data as lat and
		// lon.
		Intent navi = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(navi.getDataString().contains("lat=29.1170&lon=110.4790"));
		assertEquals("com.autonavi.minimap", navi.getPackage());
		// A newer version launches the app as well.
		amap.versionName = "10.1.0";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
		maps.performItemClick(null, 0, 0);
		assertEquals("com.autonavi.minimap", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getPackage());

		// An empty coordinate is refused as soon as the screen starts.
		start(ActivitySelectMap.class, new Intent().putExtra("x", "").putExtra("y", "110.4790"));
		assertEquals("坐标错误", ShadowToast.getTextOfLatestToast());

		Member m = member();
		String jym = m.getJym();
		// Three orders saved through the backend: two for product 6 and one for product 7.
		Backend.post("biz/saveorder", "jym", jym, "proid", "6", "name", "机场接送专车", "money", "120", "amount", "1");
		Backend.post("biz/saveorder", "jym", jym, "proid", "6", "name", "机场接送专车", "money", "120", "amount", "1");
		Backend.post("biz/saveorder", "jym", jym, "proid", "7", "name", "景区包车一日", "money", "480", "amount", "1");
		ActivityMyActive mine = start(ActivityMyActive.class, new Intent());
		ExpandableListView groups = mine.eplvMyActivite;
		Backend.waitFor(() -> groups.getExpandableListAdapter() != null);
		// The activities screen shows them in two groups, the one at index 1 holding two orders.
		assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
		assertEquals(2, groups.getExpandableListAdapter().getChildrenCount(1));
	}

	@Test
	public void rules_discountPayChecksAmountsAndSession() {
		Member m = member();
		// Merchant 14 has no discount, so the pay screen shows 无折扣 and charges the total.
		MerInfo plain = JsonUtil.getObject(Backend.post("biz/merchantDetail", "id", "14"), MerInfo.class);
		ActivityDinnerOrder order = start(ActivityDinnerOrder.class, new Intent().putExtra("merInfo", plain));
		assertEquals("无折扣", order.tvZheKou.getText().toString());
		order.etTotalPrice.setText("50");
		order.etNoDiscount.setText("80");
		// A not-discounted part above the total is refused.
		click(order.tvPayForDinner);
		toast("不优惠金额不能大于总金额！");
		// An empty field counts as zero, so the amount due equals the total, 50.0.
		order.etNoDiscount.setText("");
		assertEquals("50.0", order.tvSj.getText().toString());
		click(order.tvPayForDinner);
		Backend.waitFor(() -> orders(m, "优惠付").size() == 1);
		assertEquals(50.0, orders(m, "优惠付").get(0).get("pay_money").getAsDouble(), 0.001);

		// a session the server no longer knows logs the member out and sends no order
		order.sp.edit().putString("jym", "expired").commit();
		// With jym replaced the server rejects the session: the toast appears, the local member is
		// cleared and the order count stays at one.
		click(order.tvPayForDinner);
		toast("登录过期请重新登录");
		assertNull(DBUtil.getLoginMeber());
		assertEquals(1, orders(m, "优惠付").size());
	}

	@Test
	public void rules_bookingDatesKeepAdvanceDaysAndOrder() {
		// A 62-day range with beforeDay 2: the picker lists 62 days, index 1 is disabled and index
		// 2 is selectable.
		ActivitySelectDate dates = start(ActivitySelectDate.class, new Intent().putExtra("timeLeng", 62).putExtra("beforeDay", 2));
		ListAdapter days = rows((ListView) dates.findViewById(R.id.lv_select_date));
		assertEquals(62, days.getCount());
		assertFalse(days.isEnabled(1));
		assertTrue(days.isEnabled(2));

		Merchant1 hotel = JsonUtil.getObject(Backend.post("biz/merchantDetail", "id", "2"), Merchant1.class);
		// Room 14 of hotel 2, both fetched from the backend, fill a type 1 booking form.
		ProInfo1 room = JsonUtil.getObject(Backend.post("biz/merchantpro", "id", "14"), Production1.class).getPro();
		ActivityEditAll form = start(ActivityEditAll.class, new Intent().putExtra("type", 1).putExtra("m", hotel).putExtra("proInfo", room));
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, 5);
		form.onActivityResult(78, 34, new Intent().putExtra("pickedDate", day));
		// An end date two days before the start is refused; the form also clears the start date
		// and shows zero nights.
		day.add(Calendar.DATE, -2);
		form.onActivityResult(79, 34, new Intent().putExtra("pickedDate", day));
		assertEquals("离开日期必须大于入住日期", ShadowToast.getTextOfLatestToast());
		assertEquals("请选择", form.tvStartSelect.getText().toString());
		assertEquals("0", form.tvDayNum.getText().toString());
		form.etName.setText("赵");
		form.etPhone.setText("13955550002");
		// With name and phone filled but the dates cleared, submitting is refused for the missing
		// date.
		click(form.tvCommit);
		assertEquals("日期不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j24_ticketRepliesThatAreNoListEndTheLoadingAsFailures() {
		ActivityTicketList tickets = start(ActivityTicketList.class, new Intent());
		Backend.waitFor(() -> tickets.rv.getAdapter() != null && rows(tickets.rv).getCount() == 2);
		// Inside the answering block for offline/1? requests, a load-more ends with page at 1 and
		// a refresh ends with 刷新失败.
		Backend.answering("offline/1?", () -> {
			tickets.onLoadMore(tickets.pullRefresh);
			Backend.waitFor(() -> tickets.page == 1);
			tickets.onRefresh(tickets.pullRefresh);
			// Reads the status text from the pull-to-refresh layout's second child, then that
			// child's second child.
			Backend.waitFor(() -> "刷新失败".equals(((TextView) ((ViewGroup) tickets.pullRefresh.getChildAt(1)).getChildAt(1)).getText().toString()));
		});
	}

	@Test
	public void rules_listEndsSearchMissesAndOldMapApp() {
		ActivityTicketList tickets = start(ActivityTicketList.class, new Intent());
		Backend.waitFor(() -> tickets.rv.getAdapter() != null && rows(tickets.rv).getCount() == 2);
		// Two rows already make up the whole list, so loading more only reports the end and adds
		// nothing.
		tickets.onLoadMore(tickets.pullRefresh);
		toast("亲，数据加载完毕");
		assertEquals(2, rows(tickets.rv).getCount());

		ActivitySearchGroup search = start(ActivitySearchGroup.class, new Intent());
		search.etGroupName.setText("长城");
		click(search.ivSearch);
		// A search with no match stays on the screen and shows a toast.
		toast("亲，未查找到，换个关键字试试！");
		assertFalse(search.isFinishing());

		PackageInfo amap = new PackageInfo();
		amap.packageName = "com.autonavi.minimap";
		// Version 4.0.0 of the navigation app is installed, and with it the chooser asks for an
		// upgrade instead of launching the app.
		amap.versionName = "4.0.0";
		amap.applicationInfo = new ApplicationInfo();
		amap.applicationInfo.packageName = amap.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
		ActivitySelectMap chooser = start(ActivitySelectMap.class, new Intent().putExtra("x", "29.1").putExtra("y", "110.4"));
		((ListView) chooser.findViewById(R.id.lv_select_map)).performItemClick(null, 0, 0);
		assertEquals("请升级您的高德导航后再试", ShadowToast.getTextOfLatestToast());
	}
}
