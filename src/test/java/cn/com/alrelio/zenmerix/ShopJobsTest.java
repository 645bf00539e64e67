/*
 * Drives the shop, cart, checkout and order screens through Robolectric against a local backend,
 * and checks both what the screens show and what ends up in the backend store. Tests share the one
 * backend started before the class, the static App.city and a phone-number counter. Each test
 * makes its own member with member(), so carts and orders from other tests never mix in. Helpers
 * place orders and move their status straight through the backend, then read screen rows by
 * calling adapters directly. tap() and idle() run the paused main looper so that posted and
 * delayed work happens before the next check.
 */
package cn.com.alrelio.zenmerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Type;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.fragment.FragmentOrderItem;
import cn.com.alrelio.zenmerix.fragment.FragmentTeChan;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.po.OrderDetail;
import cn.com.alrelio.zenmerix.po.OrderVo;
import cn.com.alrelio.zenmerix.po.ProOrder3;
import cn.com.alrelio.zenmerix.po.ProductSpecal;
import cn.com.alrelio.zenmerix.popwindow.PopwindowBuyChose;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.PullToRefreshLayout;
import de.greenrobot.event.EventBus;
import server.Store;

/**
 * J30–J38: the specialty shop, the cart, checkout with an address and 鹿币, and the orders
 * through cancel, refund and review.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

	/**
	 * Counter for phone numbers, raised before each use, so every member() call in a run registers
	 * a new number.
	 */
	private static int seq;

	@BeforeClass
	public static void startServer() {
		// Started once for the whole class; the tests reach the same backend's store again through
		// Backend.start().store().
		Backend.start();
	}

	@After
	public void resetCity() {
		// App.city is static and j30 sets it to 合肥市 through the city picker, so it is put back
		// after each test for the ones that follow.
		App.city = "张家界市";
	}

	// ---- J30 - J38 ----

	@Test
	public void j30_catalogueShowsProductsAndAddsToCart() {
		Member m = member(0);
		ActivityBuy buy = Robolectric.buildActivity(ActivityBuy.class).setup().get();
		// The list fills after main-looper work that is due within 600 ms, so the looper clock is
		// moved on before waiting for the six items.
		idle(600);
		Backend.waitFor(() -> buy.rv.getAdapter().getItemCount() == 6);
		idle(50);
		tap(buy.rv.findViewHolderForAdapterPosition(1).itemView);
		Intent detail = shadowOf(buy).getNextStartedActivity();
		assertEquals(ActivityBuyDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("土家腊肉礼盒", JsonUtil.getObject(detail.getStringExtra("proinfo"), ProductSpecal.class).getName());
		tap(buy.findViewById(R.id.ll));
		ShadowActivity.IntentForResult pick = shadowOf(buy).getNextStartedActivityForResult();
		// Request code 11 is how the city picker is started; the result is then fed back with
		// result code 10 and a city extra, as the picker would send it.
		assertEquals(11, pick.requestCode);
		shadowOf(buy).receiveResult(pick.intent, 10, new Intent().putExtra("city", "合肥市"));
		assertEquals("合肥市", buy.tv_city.getText().toString());
		assertEquals("合肥市", App.city);

		// Four products in all; tapping tag row 1 filters the list down to one, and adding that
		// one writes a cart row whose proid is 3.
		ActivityTeChang shop = Robolectric.buildActivity(ActivityTeChang.class).setup().get();
		Backend.waitFor(() -> shop.lvContent.getAdapter() != null);
		assertEquals(4, shop.lvContent.getAdapter().getCount());
		tap(row(shop.lvTag, 1));
		assertEquals(1, shop.lvContent.getAdapter().getCount());
		tap(row(shop.lvContent, 0).findViewById(R.id.iv_add));
		Backend.waitFor(() -> cart(m).size() == 1);
		assertEquals(3, Store.i(cart(m).get(0), "proid"));
		tap(shop.findViewById(R.id.bottombar));
		assertEquals(ActivityShoppingCart.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
		// Inside this block the merchant request is answered in the backend's altered way, and the
		// shop must end with an adapter of zero rows.
		Backend.answering("biz/merchantDetail?id=0&", () -> {
			ActivityTeChang none = Robolectric.buildActivity(ActivityTeChang.class).setup().get();
			Backend.waitFor(() -> none.lvContent.getAdapter() != null);
			assertEquals(0, none.lvContent.getAdapter().getCount());
		});

		// App.city is still 合肥市 from the pick above, and the fragment's list is expected to hold
		// three items, so this part depends on the order of steps in this test.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FragmentTeChan techan = new FragmentTeChan();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, techan).commitNow();
		idle(600);
		RecyclerView hefei = (RecyclerView) techan.getView().findViewById(R.id.rv);
		Backend.waitFor(() -> hefei.getAdapter().getItemCount() == 3);
		tap(techan.getView().findViewById(R.id.iv_shopping_cart));
		assertEquals(ActivityShoppingCart.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * After a refresh that gets no data, the old six rows must not stay; a merchant request
	 * answered in the altered way must end with the "暂无数据" toast.
	 */
	@Test
	public void j30_aFailedOrEmptyCatalogueRefreshEndsWithoutItsOldRows() {
		ActivityBuy buy = Robolectric.buildActivity(ActivityBuy.class).setup().get();
		idle(600);
		Backend.waitFor(() -> buy.rv.getAdapter().getItemCount() == 6);
		Backend.answering("none/", () -> {
			buy.grl.setAutoRefresh();
			idle(600);
			Backend.waitFor(() -> !buy.grl.isRefreshing());
		});
		idle(50);
		// Only one child is left in the RecyclerView, where six product rows were shown before.
		assertEquals(1, buy.rv.getChildCount());
		Backend.answering("biz/merchantDetail?id=", () -> {
			buy.grl.setAutoRefresh();
			idle(600);
			Backend.waitFor(() -> !buy.grl.isRefreshing());
		});
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j31_detailAddsToCartAndBuysNow() {
		// Product 2 is priced 45.0, as the detail screen shows it; its first add to the cart
		// stores count 1.
		Member m = member(0);
		Intent in = new Intent().putExtra("proinfo", JsonUtil.getJson(product(2)));
		ActivityBuyDetail detail = Robolectric.buildActivity(ActivityBuyDetail.class, in).setup().get();
		assertEquals("莓茶一斤装", detail.tvName.getText().toString());
		assertEquals("￥45.0", detail.tvPrce.getText().toString());
		tap(detail.tvShoppingCart);
		Backend.waitFor(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, Store.i(cart(m).get(0), "proid"));
		PopwindowBuyChose chose = new PopwindowBuyChose(detail, product(2), "加入购物车");
		chose.showAtLocation(detail.ivBack, Gravity.NO_GRAVITY, 0, 0);
		View amount = chose.getContentView();
		// One tap on plus shows 2 in the pop-up; confirming then adds those 2 to the cart row, so
		// its count goes from 1 to 3.
		tap(amount.findViewById(R.id.tv_count_add));
		assertEquals("2", ((TextView) amount.findViewById(R.id.tv_count)).getText().toString());
		tap(amount.findViewById(R.id.tv_confirm));
		Backend.waitFor(() -> Store.i(cart(m).get(0), "count") == 3);
		Backend.waitFor(() -> !chose.isShowing());
		// Buy now does not take the cart count: it passes a single product with count 1 in the
		// proinfos extra.
		tap(detail.tvBuy);
		Backend.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		List<ProductSpecal> pros = pros(shadowOf(detail).getNextStartedActivity().getStringExtra("proinfos"));
		assertEquals(1, pros.size());
		assertEquals(1, pros.get(0).getCount());
	}

	@Test
	public void j32_cartSelectsCountsDeletesAndSettles() {
		Member m = member(0);
		// Two cart rows, products 1 and 2 at count 1 each, placed straight through the backend
		// before the cart screen loads them.
		Backend.post("biz/dosaveProcart", "count", "1", "proid", "1", "type", "特产", "jym", m.getJym());
		Backend.post("biz/dosaveProcart", "count", "1", "proid", "2", "type", "特产", "jym", m.getJym());
		ActivityShoppingCart cart = Robolectric.buildActivity(ActivityShoppingCart.class).setup().get();
		Backend.waitFor(() -> cart.lvShoppingCart.getAdapter() != null && cart.lvShoppingCart.getAdapter().getCount() == 2);
		// Row 0 is ticked on its own and then select-all is tapped; the total 133.00 is 88 for
		// product 1 plus 45 for product 2, so both rows end up selected.
		tap(row(cart.lvShoppingCart, 0).findViewById(R.id.cb_goods));
		tap(cart.cbAll);
		idle(50);
		assertEquals("总计:¥133.00", cart.tvAll.getText().toString());
		// Plus on row 0 makes product 1 count 2: 2 × 88 + 45 = 221.00.
		tap(row(cart.lvShoppingCart, 0).findViewById(R.id.tv_count_add));
		assertEquals("总计:¥221.00", cart.tvAll.getText().toString());

		tap(row(cart.lvShoppingCart, 1).findViewById(R.id.iv_delete));
		// The delete asks first; pressing "删除" in the dialog removes row 1, product 2, so the
		// total falls to 221 − 45 = 176.00.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
		assertEquals(1, cart.lvShoppingCart.getAdapter().getCount());
		assertEquals("总计:¥176.00", cart.tvAll.getText().toString());
		Backend.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, cart(m).size());

		// Settling passes only what is left: product 1 with count 2.
		tap(cart.tvJiesuan);
		List<ProductSpecal> pros = pros(shadowOf(cart).getNextStartedActivity().getStringExtra("proinfos"));
		assertEquals(1, pros.size());
		assertEquals(1, pros.get(0).getId());
		assertEquals(2, pros.get(0).getCount());
	}

	@Test
	public void j33_checkoutWithAddressAndLubi() {
		// Twenty 鹿币, enough for the 10 taken off one row; the member should be left with 10.
		Member m = member(20);
		ActivityConfirmOrder confirm = confirm(product(1, 2), product(2, 1));
		// 2 × 88 + 45 = 221.00 before any deduction.
		assertEquals("合计:￥221.00元", confirm.tvAll.getText().toString());
		tap(confirm.ltBuyAddress);
		Intent toAddress = shadowOf(confirm).getNextStartedActivity();
		ActivityBuyAddress address = Robolectric.buildActivity(ActivityBuyAddress.class, toAddress).setup().get();
		// A valid phone number lets the address screen save, show "保存成功" and set result code 4,
		// which is then handed to the confirm screen by hand.
		fillAddress(address, "13912345678");
		assertEquals(4, shadowOf(address).getResultCode());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		shadowOf(confirm).receiveResult(toAddress, 4, null);
		assertEquals("13912345678", confirm.tvPhoneNum.getText().toString());
		assertEquals("李四张家界市永定区解放路1号", confirm.tvBuyAddress.getText().toString());

		// Ticking 鹿币 on row 0 takes 10.00 off: 221 − 10 = 211.00, the sum the stored order must
		// carry.
		tap(row(confirm.lvConfirmOrder, 0).findViewById(R.id.cb_lubi));
		assertEquals("小鹿币抵扣：¥10.00", confirm.tvDiscountMoney.getText().toString());
		assertEquals("实付款:¥211.00", confirm.tvShiJiZhifu.getText().toString());
		tap(confirm.tvOrder);
		Backend.waitFor(confirm::isFinishing);
		ProOrder3 order = orders(m, -1).get(0);
		assertEquals(211.0, order.getPay_money(), 0.001);
		assertEquals(3, order.getAmount());
		assertEquals("张家界市永定区解放路1号", order.getAddress());
		// The member's 鹿币 in the store drop from 20 to 10 once the order goes through.
		assertEquals(10, Store.i(Backend.start().store().find("members", "tel", m.getTel()), "discountquan"));
	}

	@Test
	public void j34_ordersByStatusTabAndCancel() {
		Member m = member(0);
		// Two unpaid orders, product 1 × 1 and product 2 × 2; tab 1 of the order screen lists the
		// unpaid ones.
		order(m, 1, 1);
		order(m, 2, 2);
		ActivityMyOrder2 orders = Robolectric.buildActivity(ActivityMyOrder2.class).setup().get();
		orders.tabs.getTabAt(1).select();
		assertEquals("未支付", orders.tabs.getTabAt(1).getText().toString());
		ListView unpaid = list(orders, 1);
		Backend.waitFor(() -> rows(unpaid).getCount() == 2);
		View row = row(unpaid, 0);
		assertEquals("未支付", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
		// Cancelling asks first; after "确定" the order is removed on the backend, the list drops to
		// one row and one status-0 order is left.
		tap(row.findViewById(R.id.tv_cancel));
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		Backend.waitFor(() -> rows(unpaid).getCount() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, orders(m, 0).size());
		tap(row(unpaid, 0).findViewById(R.id.my_ovi));
		assertEquals(ActivityOrderDetail.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());

		ActivityController<ActivityMyOrder> screen = Robolectric.buildActivity(ActivityMyOrder.class, new Intent().putExtra("status", "0")).setup();
		// The single-status screen for status 0 must see the same single order left.
		Backend.waitFor(() -> screen.get().lv.getAdapter().getCount() == 1);
		// left, so that it no longer answers the order events of the tests that follow
		screen.pause().stop().destroy();

		// Cancelling the last unpaid order empties both the backend list and the tab; after the
		// looper runs, no row with a status text remains in the list.
		tap(row(unpaid, 0).findViewById(R.id.tv_cancel));
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		Backend.waitFor(() -> orders(m, 0).isEmpty() && rows(unpaid).getCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(unpaid.findViewById(R.id.tv_status));
	}

	/**
	 * Eleven orders make a first page of ten; a load more that fails must not move the page on, so
	 * the next one asks for the same page and brings row 11.
	 */
	@Test
	public void j34_loadMoreAfterAFailedOneAsksForTheSamePage() {
		Member m = member(0);
		for (int i = 0; i < 11; i++) {
			order(m, 1, 1);
		}
		ActivityController<ActivityMyOrder2> screen = Robolectric.buildActivity(ActivityMyOrder2.class).setup();
		ListView all = list(screen.get(), 0);
		Backend.waitFor(() -> rows(all).getCount() == 10);
		FragmentOrderItem tab = (FragmentOrderItem) screen.get().adapter.getItem(0);
		PullToRefreshLayout pull = (PullToRefreshLayout) tab.getView().findViewById(R.id.rlt);
		// the server answers 404 to this one load more
		Backend.answering("down/", () -> {
			tab.onLoadMore(pull);
			Backend.waitFor(() -> find(pull, "加载失败") != null);
		});
		tab.onLoadMore(pull);
		Backend.waitFor(() -> rows(all).getCount() == 11);
		// a session the server no longer knows answers "0"
		Backend.start().store().find("members", "tel", m.getTel()).addProperty("jym", "renewed");
		tab.onLoadMore(pull);
		Backend.waitFor(() -> find(pull, "没有更多数据") != null);
		screen.pause().stop().destroy();
	}

	/**
	 * A status-0 screen with no orders shows "暂无数据"; then, with eleven orders, it pages by
	 * scrolling and reloads from the first page on an event.
	 */
	@Test
	public void j34_singleStatusListPagesOnAndReloadsFromTheFirstPage() throws Exception {
		ActivityController<ActivityMyOrder> none = Robolectric.buildActivity(ActivityMyOrder.class, new Intent().putExtra("status", "0")).setup();
		Backend.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		// The refresh listener is read from SwipeRefreshLayout's private field and called
		// directly, as a pull would, and the spinner must then stop.
		java.lang.reflect.Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
		pull.setAccessible(true);
		none.get().rl.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) pull.get(none.get().rl)).onRefresh();
		Backend.waitFor(() -> !none.get().rl.isRefreshing());
		none.pause().stop().destroy();

		Member m = member(0);
		for (int i = 0; i < 11; i++) {
			order(m, 1, 1);
		}
		ActivityController<ActivityMyOrder> screen = Robolectric.buildActivity(ActivityMyOrder.class, new Intent().putExtra("status", "0")).setup();
		ListView lv = screen.get().lv;
		Backend.waitFor(() -> lv.getAdapter().getCount() == 10);
		// Scrolling to the end asks for page 2, which brings the eleventh order; a second scroll
		// finds nothing more and shows "数据加载完毕".
		Backend.scrollToEnd(lv);
		Backend.waitFor(() -> lv.getAdapter().getCount() == 11);
		Backend.scrollToEnd(lv);
		Backend.waitFor(() -> "数据加载完毕".equals(ShadowToast.getTextOfLatestToast()));
		// This event makes the open list reload from page 1, so it goes back to ten rows.
		EventBus.getDefault().post(new MyEvent(2147483646));
		Backend.waitFor(() -> lv.getAdapter().getCount() == 10);
		screen.pause().stop().destroy();
	}

	@Test
	public void j35_orderDetailShowsAndCancels() {
		Member m = member(0);
		ProOrder3 order = order(m, 1, 1);
		// A fresh unpaid order: its detail screen hides the use-time row, opens the ticket screen
		// with the order's bid as id, and cancelling deletes it.
		ActivityOrderDetail detail = Robolectric.buildActivity(ActivityOrderDetail.class, new Intent().putExtra("order", order)).setup().get();
		assertEquals("未支付", detail.tvStatus.getText().toString());
		assertEquals("张家界市永定区解放路1号", detail.tvGetAdd.getText().toString());
		assertEquals(View.GONE, detail.llUseTime.getVisibility());
		tap(detail.llParent);
		Intent ticket = shadowOf(detail).getNextStartedActivity();
		assertEquals(ActivityToTicket.class.getName(), ticket.getComponent().getClassName());
		assertEquals(order.getBid(), ticket.getStringExtra("id"));
		tap(detail.tvCancel);
		Backend.waitFor(detail::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, orders(m, -1).size());
	}

	@Test
	public void j36_refundRequestWithReason() {
		Member m = member(0);
		// Marked status 1 before the refund screen opens; product 1 at 88.0 is the refund total
		// shown.
		ProOrder3 order = setStatus(order(m, 1, 1), 1);
		ActivityTuiHuo tuihuo = Robolectric.buildActivity(ActivityTuiHuo.class, new Intent().putExtra("order", order)).setup().get();
		assertEquals("88.0¥", tuihuo.tvTuiHuoTotal.getText().toString());
		tap(tuihuo.btDropDoun);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView reasons = (ListView) pop.getContentView().findViewById(R.id.lv_spiner);
		assertEquals(4, reasons.getAdapter().getCount());
		// Picking reason row 1 closes the pop-up; the reason and the typed text are stored
		// together as "reason-text", and the order moves to status 9.
		reasons.performItemClick(null, 1, 1);
		assertFalse(pop.isShowing());
		assertEquals("与描述不符", tuihuo.tvReason.getText().toString());
		tuihuo.etContent.setText("颜色不对");
		tap(tuihuo.tvTuiHuoSubmit);
		Backend.waitFor(() -> "申请提交成功".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject stored = Backend.start().store().find("orders", "bid", order.getBid());
		assertEquals(9, Store.i(stored, "status"));
		assertEquals("与描述不符-颜色不对", Store.s(stored, "tuihuo"));
		assertEquals(1, orders(m, 9).size());
	}

	@Test
	public void j37_reviewWithStars() {
		Member m = member(0);
		// Product 2 × 2 gives 45 × 2 = 90.0 on the review screen; the order is first set to status
		// 3.
		ProOrder3 order = setStatus(order(m, 2, 2), 3);
		ActivityBuyComment comment = Robolectric.buildActivity(ActivityBuyComment.class, new Intent().putExtra("orderinfo", order)).setup().get();
		assertEquals("¥90.0", comment.tvCommentPrice.getText().toString());
		comment.etComment.setText("茶香浓郁");
		// Touching star 4 sets a score of 4; after the review is sent, the stored comment has that
		// score and the order moves to status 4.
		touch(comment.svComment, 4);
		assertEquals(4, comment.svComment.getStar());
		tap(comment.tvCommentCom);
		Backend.waitFor(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
		List<JsonObject> reviews = Backend.start().store().where("proComments", c -> "茶香浓郁".equals(Store.s(c, "content")));
		assertEquals(4, Store.i(reviews.get(0), "score"));
		assertEquals(9, Store.i(reviews.get(0), "mid"));
		assertEquals(4, orders(m, -1).get(0).getStatus());
	}

	@Test
	public void j38_ticketShowsOrderQrCode() throws Exception {
		// The ticket screen titles itself "兑换-" plus the name and shows a QR code that ZXing must
		// decode to a text ending in this id.
		Intent in = new Intent().putExtra("id", "201901010000001234").putExtra("name", "土家腊肉礼盒");
		ActivityToTicket ticket = Robolectric.buildActivity(ActivityToTicket.class, in).setup().get();
		assertEquals("兑换-土家腊肉礼盒", ticket.tvName.getText().toString());
		Bitmap qr = ((BitmapDrawable) ticket.ivEr.getDrawable()).getBitmap();
		// The bitmap's ARGB pixels are read out so that ZXing can binarize and decode the image as
		// a QR code.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
		assertEquals("http://app.ticketapp.example/wixi/orderFormation?id=201901010000001234", new QRCodeReader().decode(image).getText());
	}

	// ---- rules and error paths ----

	@Test
	public void address_badPhoneIsRefusedAndOrderNeedsAddress() {
		// A seven-digit phone number is refused: the toast shows, the screen stays open with
		// RESULT_CANCELED, and no address is saved for this member's jym.
		Member m = member(0);
		ActivityBuyAddress address = Robolectric.buildActivity(ActivityBuyAddress.class).setup().get();
		fillAddress(address, "1234567");
		assertEquals("收货地址不完整或手机号不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(address.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(address).getResultCode());
		assertNull(DBUtil.getBuyAdd(m.getJym()));

		// With no saved address, the confirm screen shows an empty receiver and refuses to place
		// the order, so the member has no orders.
		ActivityConfirmOrder confirm = confirm(product(3, 1));
		assertEquals("收件人：空", confirm.tvPerson.getText().toString());
		tap(confirm.tvOrder);
		Backend.waitFor(() -> "收货地址不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(confirm.isFinishing());
		assertEquals(0, orders(m, -1).size());
	}

	@Test
	public void lubi_deductionIsCappedByTheMembersLubi() {
		// Twelve 鹿币: row 0 uses 10, so the 2 left cannot cover row 1's deduction.
		member(12);
		ActivityConfirmOrder confirm = confirm(product(1, 2), product(2, 1));
		tap(row(confirm.lvConfirmOrder, 0).findViewById(R.id.cb_lubi));
		View second = row(confirm.lvConfirmOrder, 1).findViewById(R.id.cb_lubi);
		tap(second);
		assertEquals("小鹿币不够", ShadowToast.getTextOfLatestToast());
		// The refused box is unticked again, and the totals keep only row 0's 10.00 deduction.
		assertFalse(((CheckBox) second).isChecked());
		assertEquals("小鹿币抵扣：¥10.00", confirm.tvDiscountMoney.getText().toString());
		assertEquals("实付款:¥211.00", confirm.tvShiJiZhifu.getText().toString());
	}

	@Test
	public void lubi_choiceStaysWithItsProductWhenTheRowIsReused() {
		member(20);
		ActivityConfirmOrder confirm = confirm(product(1, 2), product(2, 1));
		Adapter rows = confirm.lvConfirmOrder.getAdapter();
		// A single row view is bound to row 0, ticked, then rebound to row 1 and back to row 0, as
		// a scrolling ListView reuses rows.
		View r = rows.getView(0, null, confirm.lvConfirmOrder);
		tap(r.findViewById(R.id.cb_lubi));
		rows.getView(1, r, confirm.lvConfirmOrder);
		// Rebinding to row 1 must neither add a second deduction nor drop the first one.
		assertEquals("小鹿币抵扣：¥10.00", confirm.tvDiscountMoney.getText().toString());
		rows.getView(0, r, confirm.lvConfirmOrder);
		assertTrue(((CheckBox) r.findViewById(R.id.cb_lubi)).isChecked());
	}

	@Test
	public void techan_shortNameIsItsOwnMemo() {
		// The stored product is changed in place for this test only; finally puts the old name
		// back, since j31 and product(2) expect "莓茶一斤装".
		JsonObject p = Backend.start().store().byId("products", 2);
		p.addProperty("name", "莓茶");
		try {
			ActivityTeChang shop = Robolectric.buildActivity(ActivityTeChang.class).setup().get();
			Backend.waitFor(() -> shop.lvContent.getAdapter() != null);
			assertEquals("莓茶", ((TextView) row(shop.lvContent, 1).findViewById(R.id.tv_memo)).getText().toString());
		} finally {
			p.addProperty("name", "莓茶一斤装");
		}
	}

	@Test
	public void orderRowShowsTheOrderItIsReboundTo() {
		Member m = member(0);
		// Four orders in four states: refunded (9) with a use date, reviewed-stage (3), status 2
		// and unpaid; the list shows the newest first, so position 3 is the refunded one.
		ProOrder3 returned = setStatus(order(m, 1, 1), 9);
		Backend.start().store().find("orders", "bid", returned.getBid()).addProperty("use_date", "2027-01-01");
		setStatus(order(m, 2, 1), 3);
		setStatus(order(m, 3, 1), 2);
		order(m, 1, 1);
		ActivityController<ActivityMyOrder2> screen = Robolectric.buildActivity(ActivityMyOrder2.class).setup();
		ListView all = list(screen.get(), 0);
		Backend.waitFor(() -> rows(all).getCount() == 4);
		// One view is bound in turn to positions 3, 2, 1 and 0, so each bind must reset whatever
		// the one before set.
		View r = rows(all).getView(3, null, all);
		rows(all).getView(2, r, all);
		assertEquals(View.VISIBLE, r.findViewById(R.id.rl_fun).getVisibility());
		rows(all).getView(1, r, all);
		rows(all).getView(0, r, all);
		// After the refunded order and its use date were bound first, the unpaid order must show
		// its own status, buttons and an empty use time.
		assertEquals("未支付", ((TextView) r.findViewById(R.id.tv_status)).getText().toString());
		assertEquals("取消", ((TextView) r.findViewById(R.id.tv_cancel)).getText().toString());
		assertEquals("支付", ((TextView) r.findViewById(R.id.tv_pay)).getText().toString());
		assertEquals("", ((TextView) r.findViewById(R.id.tv_user_time)).getText().toString());
		screen.pause().stop().destroy();
	}

	@Test
	public void refundNeedsReason_reviewNeedsTextAndStars() {
		Member m = member(0);
		ProOrder3 paid = setStatus(order(m, 1, 1), 1);
		ActivityTuiHuo tuihuo = Robolectric.buildActivity(ActivityTuiHuo.class, new Intent().putExtra("order", paid)).setup().get();
		// Each check stops the submit with a toast: first no refund reason, then no review text,
		// then no stars.
		tap(tuihuo.tvTuiHuoSubmit);
		assertEquals("请选择退款原因！", ShadowToast.getTextOfLatestToast());

		ActivityBuyComment comment = Robolectric.buildActivity(ActivityBuyComment.class, new Intent().putExtra("orderinfo", paid)).setup().get();
		tap(comment.tvCommentCom);
		assertEquals("请输入评价内容再提交！", ShadowToast.getTextOfLatestToast());
		comment.etComment.setText("好");
		tap(comment.tvCommentCom);
		assertEquals("请评分！", ShadowToast.getTextOfLatestToast());
		idle(200);
		// After 200 ms of looper work the stored status is still 1, so no refusal above changed
		// the order.
		assertEquals(1, Store.i(Backend.start().store().find("orders", "bid", paid.getBid()), "status"));
	}

	// ---- helpers ----

	/** A fresh member with the given 鹿币, logged in as the login pop-up does. */
	private static Member member(int lubi) {
		// seq 1 gives "15609300001"; the five-digit field holds every count up to 99999.
		String tel = String.format("156093%05d", ++seq);
		Backend.post("app/register", "tel", tel, "password", "123456");
		// The 鹿币 are set straight in the store after registering, before the login reads the
		// member.
		Backend.start().store().find("members", "tel", tel).addProperty("discountquan", lubi);
		return Backend.login(tel, "123456");
	}

	private static ProductSpecal product(int id) {
		// Product lists come from one catalogue page of up to 100 items; each call asks the
		// backend again, so each caller gets its own objects and a count set on one does not reach
		// another.
		for (ProductSpecal p : pros(Backend.post("biz/merchantPros", "type", "特产", "page", "1", "pagesize", "100"))) {
			if (p.getId() == id) {
				return p;
			}
		}
		// An id not in that page fails the test at once.
		throw new AssertionError("no product " + id);
	}

	private static ProductSpecal product(int id, int count) {
		ProductSpecal p = product(id);
		p.setCount(count);
		return p;
	}

	private static List<ProductSpecal> pros(String json) {
		return JsonUtil.getList(json, ProductSpecal.class);
	}

	private static ActivityConfirmOrder confirm(ProductSpecal... items) {
		List<ProductSpecal> list = new ArrayList<ProductSpecal>();
		for (ProductSpecal p : items) {
			list.add(p);
		}
		// The products go in the "proinfos" extra as a JSON list, the same form the cart and
		// detail screens send.
		Intent in = new Intent().putExtra("proinfos", JsonUtil.getJson(list));
		return Robolectric.buildActivity(ActivityConfirmOrder.class, in).setup().get();
	}

	private static void fillAddress(ActivityBuyAddress address, String tel) {
		address.etName.setText("李四");
		address.etTel.setText(tel);
		address.etAddress.setText("张家界市");
		address.etDetailAddress.setText("永定区解放路1号");
		// Tapping confirm makes the screen check the fields and save, or refuse with a toast.
		tap(address.tvConfirm);
	}

	private static List<JsonObject> cart(Member m) {
		int uid = m.getId();
		// Cart rows belong to the member by uid, so rows left by other tests are not counted.
		return Backend.start().store().where("cart", c -> Store.i(c, "uid") == uid);
	}

	/** Places an unpaid order of amount × product proid, as a cart checkout does; returns it as the app lists it. */
	private static ProOrder3 order(Member m, int proid, int amount) {
		ProductSpecal p = product(proid);
		OrderDetail d = new OrderDetail();
		d.setProid(proid);
		d.setAmount(amount);
		// Money is price × amount, e.g. product 2 × 2 = 45 × 2 = 90, the price the review screen
		// shows.
		d.setMoney((float) (p.getPrice() * amount));
		List<OrderDetail> list = new ArrayList<OrderDetail>();
		list.add(d);
		OrderVo vo = new OrderVo();
		vo.setJym(m.getJym());
		vo.setTel(m.getTel());
		vo.setAddress("张家界市永定区解放路1号");
		vo.setSfz("sfz");
		// The order name is " amount× product name", e.g. " 2× 莓茶一斤装".
		vo.setName(" " + amount + "× " + p.getName());
		vo.setMoney(d.getMoney());
		vo.setList(list);
		Backend.post("biz/dosaveProOrder", "json", JsonUtil.getJson(vo));
		// The new order is first in the member's full list, so that entry is the one just placed.
		return orders(m, -1).get(0);
	}

	private static List<ProOrder3> orders(Member m, int status) {
		// Status -1 is passed for the member's whole list, as the callers use it; a body of "0" is
		// read as an empty list.
		String body = Backend.post("biz/userOrderList", "page", "1", "status", "" + status, "jym", m.getJym());
		Type type = new TypeToken<List<ProOrder3>>() {
		}.getType();
		return body.equals("0") ? new ArrayList<ProOrder3>() : (List<ProOrder3>) JsonUtil.fromJsonToObject(body, type);
	}

	/** Moves the order on as payment and delivery would; returns it with its new status. */
	private static ProOrder3 setStatus(ProOrder3 order, int status) {
		// The store is changed directly; the copy handed back is rewritten in its JSON, which only
		// takes effect when the order still serializes with status 0, as a fresh order from
		// order() does.
		Backend.start().store().find("orders", "bid", order.getBid()).addProperty("status", status);
		return JsonUtil.getObject(JsonUtil.getJson(order).replace("\"status\":0", "\"status\":" + status), ProOrder3.class);
	}

	/** The order list of tab i of the order screen. */
	private static ListView list(ActivityMyOrder2 orders, int i) {
		Fragment f = orders.adapter.getItem(i);
		// The tab's fragment may not have a view yet, so this waits for it before looking up the
		// list.
		Backend.waitFor(() -> f.getView() != null);
		return (ListView) f.getView().findViewById(R.id.mlv_order_item);
	}

	private static Adapter rows(ListView lv) {
		Adapter a = lv.getAdapter();
		// A list with a footer or header wraps its adapter, and counts are taken from the wrapped
		// one so only order rows are counted.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Row i of a list, as the list shows it. */
	private static View row(ListView lv, int i) {
		// A fresh view each call with no reused view, bound with the adapter's own listeners, so
		// clicks on it act as on the shown row.
		return lv.getAdapter().getView(i, null, lv);
	}

	private static void click(View root, String text) {
		View v = find(root, text);
		// The text is the failure message when no view with that text exists.
		assertNotNull(text, v);
		tap(v);
	}

	/** A tap, then the main looper runs what it posted (ButterKnife's debounce re-enables clicks there). */
	private static void tap(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View v, String text) {
		// A depth-first search: the first TextView whose whole text equals the given text wins; if
		// none matches, null.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A tap on star n of a five-star view. */
	private static void touch(View stars, int n) {
		idle(50);
		// Down and up at the same time and spot make a tap; the y is the middle of the view.
		long t = SystemClock.uptimeMillis();
		// The middle of star n: on a 500-pixel-wide view, star 4 gives 100 × 3.5 = 350.
		float x = stars.getWidth() / 5f * (n - 0.5f);
		stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, stars.getHeight() / 2f, 0));
		stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, stars.getHeight() / 2f, 0));
	}

	private static void idle(long ms) {
		// Moves the paused main looper clock on by ms and runs every task due by then, such as
		// delayed posts from the screens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
