/*
 * Drives the member screens in Robolectric against the in-process Backend: the 我 tab of
 * MainActivity, the profile editor and its sub-screens, card binding, feedback, coupon claiming
 * and the login pop-up. Most tests first register and log in a fresh member through the backend.
 * They then tap views, pass activity results between screens by hand with receiveResult, and check
 * both the screen text and the member's row in the backend store. Replies that arrive later are
 * awaited with Backend.waitFor, while checks made right after a tap with no wait cover rules a
 * screen enforces before sending any request; every activity opened through start is recorded in
 * started and torn down after each test.
 */
package cn.com.alrelio.zenmerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import cn.com.alrelio.zenmerix.fragment.FragmentMy;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.popwindow.PopWindowLogin;
import cn.com.alrelio.zenmerix.popwindow.PopWindowSelectSex;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.zenmerix.brief.R;
import server.Store;

/**
 * J43-J48: the 我 tab, the profile editor, the one-card, feedback, 鹿币 coupons and the login
 * pop-up, run through their screens against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

	/**
	 * Controllers of the activities opened through start, so closeScreens can run each one through
	 * pause, stop and destroy; JUnit makes a new instance for each test, so the list starts empty
	 * every time.
	 */
	private final List<ActivityController<?>> started = new ArrayList<>();

	@BeforeClass
	public static void startServer() {
		// Runs once for the class; inside the tests Backend.start() is called again only to reach
		// the backend's store.
		Backend.start();
	}

	@After
	public void closeScreens() {
		// Winds each screen down in lifecycle order so one test's activities do not stay resumed
		// into the next.
		for (ActivityController<?> c : started) {
			c.pause().stop().destroy();
		}
	}

	@Test
	public void j43_profileTabShowsMemberAndOpensItsScreens() {
		// Registers and logs in first, so the tab opens in the logged-in state this test checks.
		Member member = newMember();
		View my = showMy();
		// The header fills in only after the member reply arrives, so the name is awaited before
		// the other labels are read.
		Backend.waitFor(() -> text(my, R.id.tv_user_name).equals(member.getName()));
		assertEquals("鹿币:0", text(my, R.id.tv_my_lubi));
		assertEquals("退出", text(my, R.id.btn_tuichu));
		assertTrue(text(my, R.id.tv_copyright).startsWith("Copyright ©"));

		// Each next call taps an entry and reads the class of the activity it started, taking that
		// intent off the shadow's queue.
		assertEquals(ActivityPerson.class, next(my, R.id.tv_edit));
		assertEquals(ActivityMyOrder2.class, next(my, R.id.tv_all_order));
		assertEquals(ActivityLiuyan.class, next(my, R.id.rl_tu_cao));
		assertEquals(ActivityZoneManger.class, next(my, R.id.rl_zone_mb));
		assertEquals(HelperActivity.class, next(my, R.id.rl_help));
		// Sharing starts no activity, which the null check right after the tap confirms.
		my.findViewById(R.id.rl_share_friends).performClick();
		assertNull(shadowOf(host(my)).getNextStartedActivity());

		// Calling first shows a confirmation dialog; only tapping its 拨打 button starts the
		// ACTION_CALL intent with the tel: URI.
		my.findViewById(R.id.rl_call_me).performClick();
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拨打");
		Intent call = shadowOf(host(my)).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getDataString());
	}

	@Test
	public void j44_profileScreenClosingWith123ReloadsTheHeader() {
		Member member = newMember();
		View my = showMy();
		Backend.waitFor(() -> text(my, R.id.tv_user_name).equals(member.getName()));
		my.findViewById(R.id.tv_edit).performClick();
		// The profile screen is opened for a result; its intent is kept so the result can be
		// delivered back to that same request.
		Intent toPerson = shadowOf(host(my)).getNextStartedActivityForResult().intent;
		// Renames the member straight in the backend store, so the new name can reach the header
		// only through a fresh request.
		Backend.start().store().byId("members", member.getId()).addProperty("name", "改了名的鹿");
		// Result code 123 is the one the 我 tab answers by reloading the member; no data intent is
		// needed.
		shadowOf(host(my)).receiveResult(toPerson, 123, null);
		Backend.waitFor(() -> text(my, R.id.tv_user_name).equals("改了名的鹿"));
	}

	@Test
	public void j44_editNicknameAndSex() {
		Member member = newMember();
		// No extras: the profile screen reads the logged-in member that newMember set up.
		ActivityPerson person = start(ActivityPerson.class, null);
		assertEquals(member.getTel(), text(person, R.id.tv_person_account));

		person.findViewById(R.id.rl_person_name).performClick();
		// The nickname row opens ActivityChangePersonInfo with attr=name, which decides the title
		// and the field the save sends.
		Intent edit = shadowOf(person).getNextStartedActivity();
		assertEquals("name", edit.getStringExtra("attr"));
		ActivityChangePersonInfo info = start(ActivityChangePersonInfo.class, edit);
		assertEquals("修改昵称", text(info, R.id.tv_change_person_info_title));
		((TextView) info.findViewById(R.id.tv_info1)).setText("山里的鹿鹿鹿");
		info.findViewById(R.id.tv_change_person_info_sava).performClick();
		// Six characters are typed but five are expected back, so the test pins that the saved
		// nickname keeps only its first five characters (山里的鹿鹿鹿 becomes 山里的鹿鹿).
		Backend.waitFor(() -> text(person, R.id.tv_person_name).equals("山里的鹿鹿"));
		assertTrue(info.isFinishing());
		assertEquals("山里的鹿鹿", server(member, "name"));
		// The local login record is updated as well, not only the server row.
		assertEquals("山里的鹿鹿", DBUtil.getLoginMeber().getName());

		person.findViewById(R.id.rl_person_sex).performClick();
		// The sex row opens a pop-up rather than a screen; latestPopup reads it from the
		// application shadow.
		PopupWindow sex = latestPopup();
		assertTrue(sex instanceof PopWindowSelectSex);
		sex.getContentView().findViewById(R.id.tv_sex_woman).performClick();
		// Choosing a sex dismisses the pop-up before the reply comes back.
		assertFalse(sex.isShowing());
		Backend.waitFor(() -> text(person, R.id.tv_person_sex).equals("女"));
		assertEquals("女", server(member, "sex"));
	}

	@Test
	public void j44_areaAvatarAndPasswordGoThroughTheirScreens() throws Exception {
		Member member = newMember();
		ActivityPerson person = start(ActivityPerson.class, null);

		person.findViewById(R.id.rl_person_area).performClick();
		Intent toArea = shadowOf(person).getNextStartedActivity();
		// The chooser is started by hand with the captured intent, since Robolectric does not
		// launch started activities itself.
		ActivityChoseArea area = start(ActivityChoseArea.class, toArea);
		ExpandableListView cities = (ExpandableListView) area.findViewById(R.id.eplv_area);
		// The city adapter is set only after the area list has loaded.
		Backend.waitFor(() -> cities.getExpandableListAdapter() != null);
		// Builds the first child row of the first group, both to read its label and to hand it to
		// performItemClick.
		View hefei = cities.getExpandableListAdapter().getChildView(0, 0, false, null, cities);
		assertEquals("合肥市", ((TextView) hefei).getText().toString());
		cities.performItemClick(hefei, 1, 0);
		// The chooser reports its pick with the area row's view id as result code, and the profile
		// screen expects that same code back.
		assertEquals(R.id.rl_person_area, shadowOf(area).getResultCode());
		shadowOf(person).receiveResult(toArea, R.id.rl_person_area, shadowOf(area).getResultIntent());
		Backend.waitFor(() -> text(person, R.id.tv_person_area).equals("合肥市"));
		assertEquals("合肥市", server(member, "area"));

		person.findViewById(R.id.rl_person_pic).performClick();
		Intent toSelect = shadowOf(person).getNextStartedActivity();
		// The photo picker fires ACTION_PICK as soon as it starts.
		AcivitySelectPhoto select = start(AcivitySelectPhoto.class, toSelect);
		Intent pick = shadowOf(select).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Writes a tiny file under the cache directory whose Uri is returned below as the picked
		// image.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		out.close();
		shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Given a picked file, the picker starts the crop screen with the file's path in the path
		// extra.
		Intent clip = shadowOf(select).getNextStartedActivity();
		assertEquals(ActivityClipPicture.class.getName(), clip.getComponent().getClassName());
		assertEquals(photo.getPath(), clip.getStringExtra("path"));
		// The crop screen answers with the back button's id as result code and the cropped file
		// under res; the picker passes that code on as its own result.
		shadowOf(select).receiveResult(clip, R.id.clip_picture_iv_back, new Intent().putExtra("res", photo.getPath()));
		assertEquals(R.id.clip_picture_iv_back, shadowOf(select).getResultCode());
		// Delivering the picker's result to the profile screen triggers the upload; the toast and
		// the stored imgurl confirm it reached the server.
		shadowOf(person).receiveResult(toSelect, R.id.clip_picture_iv_back, shadowOf(select).getResultIntent());
		Backend.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server(member, "imgurl").startsWith("upload/"));

		person.findViewById(R.id.rl_person_pwd).performClick();
		// The password row reuses ActivityChangePersonInfo with a second field shown and both
		// fields masked.
		ActivityChangePersonInfo pwd = start(ActivityChangePersonInfo.class, shadowOf(person).getNextStartedActivity());
		assertEquals(View.VISIBLE, pwd.findViewById(R.id.ly_info2).getVisibility());
		assertTrue(((TextView) pwd.findViewById(R.id.tv_info1)).getTransformationMethod() instanceof PasswordTransformationMethod);
		assertTrue(((TextView) pwd.findViewById(R.id.tv_info2)).getTransformationMethod() instanceof PasswordTransformationMethod);
		((TextView) pwd.findViewById(R.id.tv_info1)).setText("wrong1");
		((TextView) pwd.findViewById(R.id.tv_info2)).setText("newpw9");
		// The old password typed does not match the member's pw1234, so the server refuses and
		// keeps the stored password.
		pwd.findViewById(R.id.tv_change_person_info_sava).performClick();
		Backend.waitFor(() -> "原始密码输入错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("pw1234", server(member, "password"));
	}

	@Test
	public void j44_aPictureThatOnlyTouchesTheCropFrameCropsNothing() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "edge.png");
		// An empty file: the crop check here depends on where the picture sits, not on its
		// content.
		new FileOutputStream(photo).close();
		ActivityClipPicture clip = start(ActivityClipPicture.class, new Intent().putExtra("path", photo.getPath()));
		// Lets layout run so the views have real bounds before one is moved.
		shadowOf(Looper.getMainLooper()).idle();
		View picture = clip.findViewById(R.id.iv_clip_pic);
		// Shifts the picture right until its left edge lands on the crop frame's right edge; for
		// example a frame ending at 600 and a picture starting at 100 gives translationX 500, so
		// the two touch but share no area.
		picture.setTranslationX(clip.findViewById(R.id.iv_clip).getRight() - picture.getLeft());
		clip.findViewById(R.id.but_clip_confirm).performClick();
		// With no overlap the confirm button reports that nothing was cropped.
		assertEquals("未截取图片", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j45_bindCardThenShowIt() {
		Member member = newMember();
		View my = showMy();
		// Waits for the logged-in header before tapping the card entry, whose behaviour depends on
		// the member data.
		Backend.waitFor(() -> text(my, R.id.btn_tuichu).equals("退出"));
		// With no card bound, the card entry opens the bind screen only after a reply arrives;
		// hence the wait before next(my, 0), which taps nothing.
		my.findViewById(R.id.tv_purple).performClick();
		Backend.waitFor(() -> shadowOf(host(my)).peekNextStartedActivity() != null);
		assertEquals(ActivityBindCard.class, next(my, 0));

		// Started without extras; the bind screen works from the logged-in member.
		ActivityBindCard bind = start(ActivityBindCard.class, null);
		((TextView) bind.findViewById(R.id.et_card_no)).setText("ZK00000002");
		bind.findViewById(R.id.btn_bind_card).performClick();
		// A card number the backend does not accept for this member is refused with 绑定失败.
		Backend.waitFor(() -> "绑定失败".equals(ShadowToast.getTextOfLatestToast()));

		// The accepted number is ZK plus the phone without its first three digits, e.g.
		// 13756789012 gives ZK56789012.
		String card = "ZK" + member.getTel().substring(3);
		((TextView) bind.findViewById(R.id.et_card_no)).setText(card);
		// Runs queued main-thread work before the second tap on the same button.
		shadowOf(Looper.getMainLooper()).idle();
		bind.findViewById(R.id.btn_bind_card).performClick();
		// A successful bind finishes the screen, stores the number on the server and in the local
		// member, and opens the card info screen.
		Backend.waitFor(bind::isFinishing);
		assertEquals(card, server(member, "card_no"));
		assertEquals(card, DBUtil.getLoginMeber().getCard_no());
		assertEquals(ActivityCardInfo.class.getName(),
				shadowOf(bind).getNextStartedActivity().getComponent().getClassName());

		ActivityCardInfo info = start(ActivityCardInfo.class, null);
		// The card info page is a WebView whose URL carries the member id and the card number.
		String url = shadowOf((WebView) info.findViewById(R.id.wv_card_info)).getLastLoadedUrl();
		assertEquals("https://www.cardportal.example/oneCardTong?memId=" + member.getId() + "&cardNo=" + card, url);
		// Once a card is bound, the same entry goes straight to the card info screen.
		assertEquals(ActivityCardInfo.class, next(my, R.id.tv_purple));
	}

	@Test
	public void j46_feedbackReachesServer() {
		Member member = newMember();
		// Feedback needs only the logged-in member, so no tab is shown first.
		ActivityLiuyan liuyan = start(ActivityLiuyan.class, null);
		liuyan.findViewById(R.id.tv_liuyan_submit).performClick();
		// Empty content is refused on the device: the toast is checked right after the tap without
		// waiting.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

		((TextView) liuyan.findViewById(R.id.et_liuyan_content)).setText("地图加载太慢");
		liuyan.findViewById(R.id.tv_liuyan_submit).performClick();
		Backend.waitFor(() -> "留言成功".equals(ShadowToast.getTextOfLatestToast()));
		// The feedback row is found by the member's phone; its memo begins with the typed text and
		// a space, followed by text this test does not check.
		JsonObject row = Backend.start().store().find("feedback", "tel", member.getTel());
		assertTrue(Store.s(row, "memo").startsWith("地图加载太慢 "));
	}

	@Test
	public void j47_claimCouponThenListShowsItClaimed() {
		Member member = newMember();
		ActivityGetLuBi lubi = start(ActivityGetLuBi.class, null);
		ListView list = (ListView) lubi.findViewById(R.id.rv_getlubi);
		// Four coupons are listed for the current city once the reply is in.
		Backend.waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("张家界市", text(lubi, R.id.tv_lubi_city));
		// Builds row 0 without a recycled view, so it reflects the adapter's current data each
		// time.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("通用-新人鹿币", text(row, R.id.elt_pro_name));
		assertEquals("未领取", text(row, R.id.tv_show));

		row.findViewById(R.id.btn_get).performClick();
		Backend.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
		// The label is re-read from a freshly built row until it flips to 已领取.
		Backend.waitFor(() -> text(list.getAdapter().getView(0, null, list), R.id.tv_show).equals("已领取"));
		assertFalse(list.getAdapter().getView(0, null, list).findViewById(R.id.btn_get).isEnabled());
		// The member's coupon field on the server holds 10 after the claim.
		assertEquals("10", server(member, "discountquan"));
	}

	@Test
	public void j48_registerLogOutAndLogInAgain() {
		// A phone that is not registered yet; this test registers it through the pop-up.
		String tel = newTel();
		View my = showMy();
		// With nobody logged in the tab shows 未登录, and its button opens the login pop-up.
		Backend.waitFor(() -> text(my, R.id.tv_user_name).equals("未登录"));
		my.findViewById(R.id.btn_tuichu).performClick();
		PopupWindow pop = latestPopup();
		assertTrue(pop instanceof PopWindowLogin);
		fill(pop, tel, "pw1234");
		pop.getContentView().findViewById(R.id.btn_register).performClick();
		Backend.waitFor(() -> !pop.isShowing());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		Backend.waitFor(() -> text(my, R.id.btn_tuichu).equals("退出"));
		// A new member's default name is 用户 plus the last four digits of the phone, e.g.
		// 13756789012 gives 用户9012.
		assertEquals("用户" + tel.substring(7), text(my, R.id.tv_user_name));
		assertEquals(View.VISIBLE, my.findViewById(R.id.lin_my_order).getVisibility());
		// The session key jym kept in the mimi preferences equals the one the server stored for
		// the member.
		assertEquals(Backend.start().store().find("members", "tel", tel).get("jym").getAsString(), prefs().getString("jym", ""));

		my.findViewById(R.id.btn_tuichu).performClick();
		// Logging out asks for confirmation; only the dialog's 退出 button clears the local member,
		// the stored jym and the order panel.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出");
		Backend.waitFor(() -> text(my, R.id.tv_user_name).equals("未登录"));
		assertNull(DBUtil.getLoginMeber());
		assertFalse(prefs().contains("jym"));
		assertEquals(View.GONE, my.findViewById(R.id.lin_my_order).getVisibility());
		assertEquals("", text(my, R.id.tv_my_lubi));

		my.findViewById(R.id.btn_tuichu).performClick();
		PopupWindow again = latestPopup();
		// A wrong password keeps the pop-up open with an error toast; the right one below closes
		// it and logs in.
		fill(again, tel, "pw9999");
		again.getContentView().findViewById(R.id.btn_login).performClick();
		Backend.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(again.isShowing());
		fill(again, tel, "pw1234");
		again.getContentView().findViewById(R.id.btn_login).performClick();
		Backend.waitFor(() -> text(my, R.id.btn_tuichu).equals("退出"));
		assertFalse(again.isShowing());
		assertEquals(tel, DBUtil.getLoginMeber().getTel());
	}

	@Test
	public void loginPopupRefusesEmptyFieldsTakenPhoneAndWeChat() {
		// The pop-up needs only a host activity; this one also carries login fields in its own
		// layout.
		ActivityLoginOrRegister host = start(ActivityLoginOrRegister.class, null);
		assertTrue(host.findViewById(R.id.et_login_tel) != null);
		// Built and shown by hand rather than through a tapped entry.
		PopWindowLogin pop = new PopWindowLogin(host);
		pop.showAtLocation(host.getWindow().getDecorView(), 0, 0, 0);
		// An empty password is refused before any request is sent.
		fill(pop, "13800000001", "");
		pop.getContentView().findViewById(R.id.btn_login).performClick();
		assertEquals("手机号和密码不能为空", ShadowToast.getTextOfLatestToast());

		// 13800000001 is already a member in the backend store, so registering it fails.
		fill(pop, "13800000001", "abc123");
		pop.getContentView().findViewById(R.id.btn_register).performClick();
		Backend.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

		// The third-party login entry reports failure; the pop-up stays up and nobody is logged
		// in.
		pop.getContentView().findViewById(R.id.tv_login_weixin).performClick();
		Backend.waitFor(() -> "微信授权失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(pop.isShowing());
		assertNull(DBUtil.getLoginMeber());
		// The refused registration left the existing member's password as it was.
		assertEquals("123456", Store.s(Backend.start().store().find("members", "tel", "13800000001"), "password"));
	}

	@Test
	public void loggedOutStepsOpenLoginPopup() {
		View my = showMy();
		Backend.waitFor(() -> text(my, R.id.tv_user_name).equals("未登录"));
		assertEquals("登陆", text(my, R.id.btn_tuichu));
		// Each entry that needs a member opens the login pop-up instead of a screen; dismissing it
		// lets latestPopup return the next one.
		for (int id : new int[] { R.id.tv_edit, R.id.tv_all_order, R.id.tv_purple, R.id.rl_tu_cao }) {
			my.findViewById(id).performClick();
			PopupWindow pop = latestPopup();
			assertTrue(pop instanceof PopWindowLogin);
			pop.dismiss();
		}
		// None of the four taps started an activity.
		assertNull(shadowOf(host(my)).getNextStartedActivity());

		ActivityGetLuBi lubi = start(ActivityGetLuBi.class, null);
		ListView list = (ListView) lubi.findViewById(R.id.rv_getlubi);
		Backend.waitFor(() -> list.getAdapter().getCount() == 4);
		// Claiming a coupon while logged out also leads to the login pop-up once the list has
		// loaded.
		list.getAdapter().getView(1, null, list).findViewById(R.id.btn_get).performClick();
		Backend.waitFor(() -> latestPopup() != null && latestPopup().isShowing());
		assertTrue(latestPopup() instanceof PopWindowLogin);
	}

	/**
	 * An eleven-digit 137 number taken from the clock: nanoTime/1000 = 123456789012 keeps its last
	 * eight digits, 56789012, giving 13756789012; %08d keeps leading zeros so the length stays
	 * eleven.
	 */
	private static String newTel() {
		return "137" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
	}

	/** A fresh member, logged in as the pop-up does. */
	private static Member newMember() {
		String tel = newTel();
		// Registers through the same request the pop-up sends; Backend.login then returns the
		// member the tests compare against.
		Backend.post("app/register", "tel", tel, "password", "pw1234");
		return Backend.login(tel, "pw1234");
	}

	/**
	 * Reads one field of the member's row straight from the backend store, as a string.
	 */
	private static String server(Member member, String field) {
		return Store.s(Backend.start().store().byId("members", member.getId()), field);
	}

	/**
	 * Builds the activity with the given intent (null for none), records its controller for
	 * closeScreens and takes it through setup to resumed.
	 */
	private <T extends Activity> T start(Class<T> c, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(c, intent);
		started.add(controller);
		return controller.setup().get();
	}

	/** MainActivity on its 我 tab; returns the tab's view. */
	private View showMy() {
		MainActivity main = start(MainActivity.class, null);
		// Taps the tab button that shows the 我 fragment.
		main.findViewById(R.id.rb_main3).performClick();
		// Runs the fragment switch and the startup work queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		// Drains every activity MainActivity started so far, so later next and
		// getNextStartedActivity calls see only the intents of the taps.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// the permission request MainActivity makes on start
		}
		// Picks the visible FragmentMy among the manager's fragments; its view is the tab's root.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof FragmentMy && f.isVisible()) {
				return f.getView();
			}
		}
		throw new AssertionError("no 我 tab");
	}

	/**
	 * A fragment's view context here is the hosting activity, whose shadow records started
	 * activities.
	 */
	private static Activity host(View view) {
		return (Activity) view.getContext();
	}

	/** Clicks the view (none when id is 0) and answers the class of the screen it starts. */
	private static Class<?> next(View my, int id) {
		if (id != 0) {
			my.findViewById(id).performClick();
		}
		Intent intent = shadowOf(host(my)).getNextStartedActivity();
		try {
			// Turns the recorded intent's component name into a class; with no intent recorded,
			// getComponent throws and the test fails.
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static String text(Activity activity, int id) {
		// Searches from the content view, so only the activity's own layout is looked in.
		return text(activity.findViewById(android.R.id.content), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Fills the login pop-up's phone and password fields, replacing any earlier text.
	 */
	private static void fill(PopupWindow pop, String tel, String pwd) {
		((TextView) pop.getContentView().findViewById(R.id.et_login_tel)).setText(tel);
		((TextView) pop.getContentView().findViewById(R.id.et_login_pwd)).setText(pwd);
	}

	/** Clicks the TextView under root that reads text. */
	private static boolean click(View root, String text) {
		// Depth-first: the first TextView, buttons included, whose whole text matches is tapped,
		// and returning true stops the search.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return root.performClick();
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (click(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The pop-up window Robolectric last saw shown in the application.
	 */
	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * The mimi preferences hold the session key jym the tests check.
	 */
	private static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("mimi", Context.MODE_PRIVATE);
	}
}
