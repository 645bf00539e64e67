/*
 * Robolectric tests that drive the community screens (travel-note feed, posting, note detail,
 * likers, help requests, rewards and news) against the server that Backend starts once for the
 * class. Each test checks both the widgets and the server's tables, read through store(). Setup
 * often goes straight to the server: member registers a numbered account and may log in, and note
 * posts a note and then finds it again by its memo on feed page one, which is why memos carry
 * System.nanoTime. After any tap, click drains the main looper so posted work has run, and rows
 * and texts read list contents through the adapter with footers skipped. Gallery.path and App.city
 * are static and are set by the tests that need them.
 */
package cn.com.alrelio.zenmerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.google.gson.JsonObject;

import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.fragment.FragmentGongLue;
import cn.com.alrelio.zenmerix.fragment.FragmentLvtu;
import cn.com.alrelio.zenmerix.po.City;
import cn.com.alrelio.zenmerix.po.LvTu;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.po.News;
import cn.com.alrelio.zenmerix.popwindow.PopWindowLogin;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import server.Store;

/**
 * J39 travel-note feed, J40 posting a note, J41 note detail, likers and member, J42 help requests
 * and their reward, J49 news bulletins.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

	/**
	 * Runs once before any test, so every screen built below has a server to talk to.
	 */
	@BeforeClass
	public static void startServer() {
		Backend.start();
	}

	/** The phone's gallery: any picked picture is the file at path. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider itself, so it must be set before the
		 * picture is picked; null gives a row whose DATA column is null, the case the second
		 * posting test relies on.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Uri, projection, selection and order are ignored: every query, whatever image id it
			// names, gets one row with the single DATA column holding path.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static Store store() {
		// Each call goes through Backend.start() to reach the server's store; tests read its
		// tables to see what the screens sent.
		return Backend.start().store();
	}

	/** Registers a new member; logs in as it when login is set. */
	private static Member member(String name, boolean login) {
		// For non-negative nanoTime the modulo lies in 0..89999998, so the suffix is
		// 10000000..99999998, always eight digits, and tel has eleven. Example: 123456789012 %
		// 89999999 = 66790383, plus 10000000 gives tel 13976790383.
		String tel = "139" + (10000000 + (int) (System.nanoTime() % 89999999));
		// The register reply is always parsed, but with login set the Member returned by
		// Backend.login is used instead.
		Member m = JsonUtil.getObject(Backend.post("app/register", "tel", tel, "password", "123456", "name", name), Member.class);
		return login ? Backend.login(tel, "123456") : m;
	}

	/** A note of the member, posted straight to the server; returns the note as the feed lists it. */
	private static LvTu note(Member author, String memo) {
		// The reply is discarded; the note is looked up by memo below to get it as the feed lists
		// it, id included.
		Backend.post("app/dosaveLvTu", "sid", "t", "mid", "" + author.getId(), "img", "img/lt1.jpg", "memo", memo, "didian", "天子山");
		// Only page 1 of app/lvtulist is searched and memos are compared for equality, so the new
		// note must be on that page under a unique memo; otherwise an AssertionError carries the
		// memo.
		for (LvTu lvTu : JsonUtil.getList(Backend.post("app/lvtulist", "page", "1"), LvTu.class)) {
			if (lvTu.getMemo().equals(memo)) {
				return lvTu;
			}
		}
		throw new AssertionError(memo);
	}

	private static void click(View v) {
		v.performClick();
		// Draining the main looper runs the handlers and UI updates the tap posted, so the next
		// assertion sees their effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static Intent started() {
		// Pops the application's next started-activity intent, or null when none was started,
		// which the bounty test asserts.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The rows of a list or grid, footers left out. */
	private static List<View> rows(AdapterView<?> list) {
		List<View> rows = new ArrayList<View>();
		// Footer views come from HeaderViewListAdapter, so the wrapped adapter is read instead; a
		// list with no adapter yields an empty list.
		ListAdapter a = (ListAdapter) list.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		for (int i = 0; a != null && i < a.getCount(); i++) {
			rows.add(a.getView(i, null, list));
		}
		return rows;
	}

	private static List<String> texts(AdapterView<?> list, int id) {
		List<String> texts = new ArrayList<String>();
		for (View row : rows(list)) {
			// Every row must hold a TextView under id; a row without one fails with an exception
			// here.
			texts.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return texts;
	}

	private static JsonObject row(String table, String key, String value) {
		// Returns the first store row whose key field, read as a string, equals value, or null
		// when none matches.
		for (JsonObject o : store().where(table, o -> o.get(key).getAsString().equals(value))) {
			return o;
		}
		return null;
	}

	/** MainActivity on its 旅途 tab (the member-only tab after 我), showing page page of the feed. */
	private static View feedPage(MainActivity main, int page) {
		// Child 3 of rg_main opens the feed tab, then child page of rg_xiangqu selects the pager
		// page; the tests use 0 for the 热度 list and 2 for the square grid.
		click(((RadioGroup) main.findViewById(R.id.rg_main)).getChildAt(3));
		click(((RadioGroup) main.findViewById(R.id.rg_xiangqu)).getChildAt(page));
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof FragmentLvtu) {
				// Pages of a FragmentPagerAdapter are tagged android:switcher:<pager
				// id>:<position>, so the page's fragment is found in FragmentLvtu's child manager;
				// null comes back when no FragmentLvtu is attached.
				return f.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager_lvtu + ":" + page).getView();
			}
		}
		return null;
	}

	/**
	 * A like goes through a failed store, a stored like and an unlike, and after each the box, its
	 * count text and the note's zan column are checked.
	 */
	@Test
	public void j39_feedListsNotesLikesAndUnlikesThem() {
		Member author = member("画山人", false);
		LvTu lvTu = note(author, "峰林晨雾" + System.nanoTime());
		// The author only posts; the liker logs in last, so the screens act as the liker.
		member("赞者", true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		AdapterView<?> hot = (AdapterView<?>) feedPage(main, 0).findViewById(R.id.lv_hot);
		List<String> byZan = new ArrayList<String>();
		// The expected 热度 order is fetched from app/lvtulistByZan page 1, and the list must match
		// it exactly, order included.
		for (LvTu l : JsonUtil.getList(Backend.post("app/lvtulistByZan", "page", "1"), LvTu.class)) {
			byZan.add(l.getMemo());
		}
		Backend.waitFor(() -> texts(hot, R.id.tv_memo).equals(byZan));

		AdapterView<?> square = (AdapterView<?>) feedPage(main, 2).findViewById(R.id.gv_guangchang);
		// The square's first row must show this author, so its like box belongs to the note just
		// posted.
		Backend.waitFor(() -> !rows(square).isEmpty() && texts(square, R.id.tv_name).get(0).equals("画山人"));
		CheckBox zan = (CheckBox) rows(square).get(0).findViewById(R.id.ncb_zan);
		// the server fails to store the like: the box goes back, and the next tap sends it again
		List<JsonObject> likes = store().tables.put("likes", Collections.unmodifiableList(new ArrayList<JsonObject>()));
		// With the likes table swapped for an unmodifiable empty list, this tap's like is not
		// stored.
		click(zan);
		// The box turns clickable again once the failed reply is handled; only then is the real
		// table put back.
		Backend.waitFor(zan::isClickable);
		store().tables.put("likes", likes);
		assertFalse(zan.isChecked());
		// The retry sends the like again and now it lands: count text 1 and zan 1 in the lvtu row.
		click(zan);
		Backend.waitFor(() -> zan.getText().toString().equals("1"));
		assertEquals(1, row("lvtu", "id", "" + lvTu.getId()).get("zan").getAsInt());
		// A third tap unlikes: text 0, box cleared and zan back to 0.
		click(zan);
		Backend.waitFor(() -> zan.getText().toString().equals("0"));
		assertFalse(zan.isChecked());
		assertEquals(0, row("lvtu", "id", "" + lvTu.getId()).get("zan").getAsInt());

		// the ShareSDK stand-in completes no share, so no share is counted
		int shares = store().table("shares").size();
		// Share is tapped on the 热度 list's first row; the shares table size must be the same
		// before and after.
		click(rows(hot).get(0).findViewById(R.id.rb_fenxiang));
		assertEquals(shares, store().table("shares").size());
	}

	/**
	 * The next square page is appended in place, re-entering the square starts again from page 1,
	 * and one post-success broadcast reloads it only once.
	 */
	@Test
	public void j39_squarePagesOnInPlaceReopensFromPageOneAndReloadsOnce() throws Exception {
		Member author = member("连载者", false);
		// Ten notes by one author fill page one of the square, which is the ten-row check after
		// re-entry.
		for (int i = 0; i < 10; i++) {
			note(author, "连载" + i);
		}
		member("翻阅者", true);
		ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = host.get();
		GridView square = (GridView) feedPage(main, 2).findViewById(R.id.gv_guangchang);
		Backend.waitFor(() -> rows(square).size() == 10);
		// Selecting row 9 and idling lays the grid out at its last loaded row.
		square.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		int top = square.getFirstVisiblePosition();
		// The grid's scroll listener is private to AbsListView, so it is read by reflection and
		// told the scroll went idle at the end, which asks for the next page.
		Field scroll = AbsListView.class.getDeclaredField("mOnScrollListener");
		scroll.setAccessible(true);
		((AbsListView.OnScrollListener) scroll.get(square)).onScrollStateChanged(square, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Backend.waitFor(() -> rows(square).size() > 10);
		// Appending must keep the first visible position rather than jump back to the top.
		assertEquals(top, square.getFirstVisiblePosition());

		// back from 热度, the square starts again at page 1; a new note reloads it once
		feedPage(main, 0);
		// Leaving for page 0 and coming back rebuilds the square with page 1 only: ten rows of
		// this author.
		GridView again = (GridView) feedPage(main, 2).findViewById(R.id.gv_guangchang);
		Backend.waitFor(() -> texts(again, R.id.tv_name).equals(Collections.nCopies(10, "连载者")));
		// fatie_success is what a successful post sends; after a one-second wait the grid still
		// holds ten rows, so the reload replaced page 1 and neither appended nor ran twice.
		main.sendBroadcast(new Intent("fatie_success"));
		long end = System.currentTimeMillis() + 1000;
		Backend.waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(10, rows(again).size());

		// a pull to refresh empties the grid until the reply comes
		Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
		refresh.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) refresh.get(main.findViewById(R.id.rl_guangchang_contain))).onRefresh();
		// The count is zero right after onRefresh, before any reply, and returns to ten once page
		// 1 arrives.
		assertEquals(0, again.getCount());
		Backend.waitFor(() -> again.getCount() == 10);
		host.destroy();
	}

	/**
	 * FragmentLvtu is hosted alone in a plain FragmentActivity; detaching and attaching it, and
	 * recreating the activity, must each show 热度 page 1 and load it once.
	 */
	@Test
	public void j39_feedTabRebuiltOrRecreatedShowsItsFirstPageAndReloadsItOnce() throws Exception {
		Member author = member("长篇者", false);
		for (int i = 0; i < 10; i++) {
			note(author, "长篇" + i);
		}
		List<String> byZan = new ArrayList<String>();
		for (LvTu l : JsonUtil.getList(Backend.post("app/lvtulistByZan", "page", "1"), LvTu.class)) {
			byZan.add(l.getMemo());
		}
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentLvtu lvtu = new FragmentLvtu();
		FragmentManager fm = host.get().getSupportFragmentManager();
		// commitNow attaches the fragment and builds its view before the next line runs.
		fm.beginTransaction().add(android.R.id.content, lvtu).commitNow();
		Backend.waitFor(() -> texts((AdapterView<?>) host.get().findViewById(R.id.lv_hot), R.id.tv_memo).equals(byZan));
		AbsListView hot = (AbsListView) host.get().findViewById(R.id.lv_hot);
		hot.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		// Scrolling by a full height past row 9 puts the list at its end before the idle state is
		// sent.
		hot.scrollListBy(hot.getHeight());
		Field scroll = AbsListView.class.getDeclaredField("mOnScrollListener");
		scroll.setAccessible(true);
		((AbsListView.OnScrollListener) scroll.get(hot)).onScrollStateChanged(hot, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Backend.waitFor(() -> rows(hot).size() > 10);

		// Detach then attach rebuilds the fragment's view; the list must go back to exactly page
		// 1, not the more than ten rows it had.
		fm.beginTransaction().detach(lvtu).commitNow();
		fm.beginTransaction().attach(lvtu).commitNow();
		Backend.waitFor(() -> texts((AdapterView<?>) host.get().findViewById(R.id.lv_hot), R.id.tv_memo).equals(byZan));
		// After the broadcast and a one-second wait the list must still equal page 1, so the
		// reload neither appended nor doubled it.
		host.get().sendBroadcast(new Intent("fatie_success"));
		long end = System.currentTimeMillis() + 1000;
		Backend.waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(byZan, texts((AdapterView<?>) host.get().findViewById(R.id.lv_hot), R.id.tv_memo));
		ListView again = (ListView) host.get().findViewById(R.id.lv_hot);
		Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
		refresh.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) refresh.get(again.getParent())).onRefresh();
		// Right after onRefresh only footer views are counted, so the data rows were cleared
		// before any reply.
		assertEquals(again.getFooterViewsCount(), again.getCount());
		Backend.waitFor(() -> texts(again, R.id.tv_memo).equals(byZan));

		// recreate builds a new activity, and the restored fragment must again reach page 1.
		host.recreate();
		Backend.waitFor(() -> texts((AdapterView<?>) host.get().findViewById(R.id.lv_hot), R.id.tv_memo).equals(byZan));
		host.pause().stop().destroy();
	}

	/**
	 * A note is posted through ActivityFatie: empty input is refused, then a four-byte picture is
	 * picked and a location arrives, and the saved row, the uploaded bytes and the square's new
	 * first row are checked.
	 */
	@Test
	public void j40_postANoteWithAPictureAndSeeItListed() throws Exception {
		member("发帖人", true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The square is opened before posting, so the later check sees this same grid refresh.
		AdapterView<?> square = (AdapterView<?>) feedPage(main, 2).findViewById(R.id.gv_guangchang);
		click(main.findViewById(R.id.iv_fatie));
		Intent next = started();
		assertEquals(ActivityFatie.class.getName(), next.getComponent().getClassName());
		ActivityFatie fatie = Robolectric.buildActivity(ActivityFatie.class, next).setup().get();

		click(fatie.findViewById(R.id.tv_fatie));
		assertEquals("图片描述，位置或图片不能为空", toast());

		// A four-byte temp file becomes the picked picture through Gallery, and its length is
		// checked on the server after upload.
		File photo = File.createTempFile("note", ".jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[] { 1, 2, 3, 4 });
		}
		Gallery.path = photo.getPath();
		Robolectric.setupContentProvider(Gallery.class, "media");
		click(fatie.findViewById(R.id.iv_lvtu_pic));
		Intent pick = shadowOf(fatie).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick returns a content uri; Gallery ignores its id and answers with path.
		shadowOf(fatie).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

		TextView where = (TextView) fatie.findViewById(R.id.tv_lvtu_location);
		// Tapping the location label with no location arriving leaves the failure label after six
		// seconds of main-looper time.
		click(where);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals("定位失败", where.getText().toString());
		AMapLocation fix = new AMapLocation("");
		fix.setAddress("张家界天子山");
		// A location result with an address is handed straight to the activity's listener.
		fatie.onLocationChanged(fix);

		String memo = "云海" + System.nanoTime();
		((EditText) fatie.findViewById(R.id.et_lvtu_desc)).setText(memo);
		click(fatie.findViewById(R.id.tv_fatie));
		Backend.waitFor(fatie::isFinishing);
		assertEquals("上传成功", toast());
		JsonObject saved = row("lvtu", "memo", memo);
		assertEquals("张家界天子山", saved.get("didian").getAsString());
		String img = saved.get("img").getAsString();
		// img holds upload/ followed by the stored name, and uploads is keyed by that name: for
		// img upload/a.jpg the key is a.jpg, whose bytes must be the four written.
		assertEquals(4, store().uploads.get(img.substring("upload/".length())).length);

		// The square's first row must show the new place, so the post-success reload reached the
		// grid opened before posting.
		Backend.waitFor(() -> !rows(square).isEmpty() && texts(square, R.id.tv_location).get(0).equals("张家界天子山"));
		assertEquals("发帖人", texts(square, R.id.tv_name).get(0));
	}

	/**
	 * A picked picture with no file behind it and a failed location result leave posting refused
	 * even with a description.
	 */
	@Test
	public void j40_aFailedFixAndAPictureWithoutAFileAreRefused() {
		member("发帖人", true);
		ActivityFatie fatie = Robolectric.buildActivity(ActivityFatie.class).setup().get();
		// Gallery.path is static and may still hold an earlier test's file, so it is cleared here.
		Gallery.path = null;
		Robolectric.setupContentProvider(Gallery.class, "media");
		click(fatie.findViewById(R.id.iv_lvtu_pic));
		shadowOf(fatie).receiveResult(shadowOf(fatie).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/8")));
		AMapLocation fix = new AMapLocation("");
		fix.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
		fatie.onLocationChanged(fix);
		assertEquals("定位失败", ((TextView) fatie.findViewById(R.id.tv_lvtu_location)).getText().toString());

		((EditText) fatie.findViewById(R.id.et_lvtu_desc)).setText("云海");
		click(fatie.findViewById(R.id.tv_fatie));
		assertEquals("图片描述，位置或图片不能为空", toast());
		// The screen stays open after the refusal.
		assertFalse(fatie.isFinishing());
	}

	/**
	 * A comment, a like, the likers list and the author's member page are each checked against a
	 * note posted by another member.
	 */
	@Test
	public void j41_detailCommentsLikesLikersAndMember() {
		Member author = member("作者", false);
		LvTu lvTu = note(author, "溪边" + System.nanoTime());
		member("评论者", true);
		ActivityLvtuDetail detail = Robolectric.buildActivity(ActivityLvtuDetail.class,
				new Intent().putExtra("lvtu", JsonUtil.getJson(lvTu))).setup().get();
		assertEquals("作者", ((TextView) detail.findViewById(R.id.tv_lvtu_detail_name)).getText().toString());
		assertEquals(lvTu.getMemo(), ((TextView) detail.findViewById(R.id.tv_lvtu_detail_content)).getText().toString());

		EditText comment = (EditText) detail.findViewById(R.id.et_lvtu_detail_comment);
		comment.setText("真美");
		// The comment list must show just this comment, by the logged-in member, with the count
		// label at 1.
		click(detail.findViewById(R.id.ibtn_lvtu_detail_send));
		AdapterView<?> comments = (AdapterView<?>) detail.findViewById(R.id.lv_lvtu_detail_comment);
		Backend.waitFor(() -> texts(comments, R.id.help_info_item_content).equals(List.of("真美")));
		assertEquals("评论者", texts(comments, R.id.help_info_item_name).get(0));
		assertEquals("1", ((TextView) detail.findViewById(R.id.tv_lvtu_detail_comment_num)).getText().toString());

		CheckBox like = (CheckBox) detail.findViewById(R.id.cb_lvtu_detail_like_num);
		// The tap goes to the surrounding like layout, not the box; the box must then be checked
		// and the likers row must hold one entry.
		click(detail.findViewById(R.id.ll_lvtu_detail_like));
		AdapterView<?> likers = (AdapterView<?>) detail.findViewById(R.id.hlv_lvtu_detail_all);
		Backend.waitFor(() -> like.isChecked() && likers.getAdapter() != null && likers.getAdapter().getCount() == 1);
		assertEquals("1", like.getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_lvtu_detail_3).getVisibility());

		// More opens the likers screen with the note id as an int extra, and that screen must list
		// the one liker.
		click(detail.findViewById(R.id.btn_lvtu_detail_more));
		Intent more = started();
		assertEquals(lvTu.getId(), more.getIntExtra("id", 0));
		ActivityFollow follow = Robolectric.buildActivity(ActivityFollow.class, more).setup().get();
		AdapterView<?> people = (AdapterView<?>) follow.findViewById(R.id.follow_list);
		Backend.waitFor(() -> texts(people, R.id.follow_item_name).equals(List.of("评论者")));

		// The member page gets the author as JSON straight from app/getMemberById; one picture row
		// means the author's only note.
		String json = Backend.post("app/getMemberById", "id", "" + author.getId());
		ActivityMember page = Robolectric.buildActivity(ActivityMember.class, new Intent().putExtra("member", json)).setup().get();
		AdapterView<?> pics = (AdapterView<?>) page.findViewById(R.id.hzLv);
		Backend.waitFor(() -> pics.getAdapter() != null && pics.getAdapter().getCount() == 1);
		assertEquals("作者", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("未设置", ((TextView) page.findViewById(R.id.tv_sex)).getText().toString());
	}

	/**
	 * Following a liker from the likers list adds one follows row from viewer to liker, and
	 * unfollowing removes it.
	 */
	@Test
	public void j41_followAndUnfollowALikerFromTheLikersList() {
		LvTu lvTu = note(member("作者", false), "竹林" + System.nanoTime());
		Member liker = member("赞友", false);
		// The like is stored straight through the server for a member who is not logged in; the
		// viewer logs in afterwards, so the screen acts as them.
		Backend.post("app/dosaveZan", "sid", "t", "lid", "" + lvTu.getId(), "mid", "" + liker.getId());
		Member me = member("粉丝", true);
		ActivityFollow follow = Robolectric.buildActivity(ActivityFollow.class, new Intent().putExtra("id", lvTu.getId())).setup().get();
		AdapterView<?> people = (AdapterView<?>) follow.findViewById(R.id.follow_list);
		Backend.waitFor(() -> texts(people, R.id.follow_item_name).equals(List.of("赞友")));
		TextView button = (TextView) rows(people).get(0).findViewById(R.id.iv_follow);
		click(button);
		Backend.waitFor(() -> button.getText().toString().equals("已关注"));
		assertEquals(1, store().where("follows", o -> o.get("mid").getAsInt() == me.getId() && o.get("bid").getAsInt() == liker.getId()).size());
		click(button);
		Backend.waitFor(() -> button.getText().toString().equals("关注"));
		assertTrue(store().where("follows", o -> o.get("mid").getAsInt() == me.getId()).isEmpty());
	}

	/**
	 * A seeded account publishes a help request, then rewards the answerer of seeded request 1 and
	 * is refused a second time.
	 */
	@Test
	public void j42_publishAHelpRequestAndRewardItsAnswers() {
		App.city = "张家界市";
		// The city list is stored locally before the help screens open.
		DBUtil.insertAll(JsonUtil.getList(Backend.post("app/getCitylist"), City.class));
		// This account must be the asker of request 1, since only the asker gets into the reward
		// screen.
		Backend.login("13800000001", "123456");
		HelperActivity help = Robolectric.buildActivity(HelperActivity.class).setup().get();
		AdapterView<?> list = (AdapterView<?>) help.findViewById(R.id.help_list);
		Backend.waitFor(() -> texts(list, R.id.tv_help_memo).contains("森林公园哪个入口人少？"));
		assertEquals("张家界市", ((TextView) help.findViewById(R.id.tv_help_city)).getText().toString());

		click(help.findViewById(R.id.iv_help_publish));
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View pop = window.getContentView();
		click(pop.findViewById(R.id.but_publish_help));
		assertEquals("求助城市和求助不可以为空", toast());
		// nanoTime % 1000 adds a suffix from 0 to 999 that tells this title apart in the list and
		// in the help table.
		String title = "金鞭溪几点开门" + System.nanoTime() % 1000;
		((EditText) pop.findViewById(R.id.et_help)).setText(title);
		AdapterView<?> cities = (AdapterView<?>) pop.findViewById(R.id.gv_publish_help_city);
		List<String> names = new ArrayList<String>();
		for (View cell : rows(cities)) {
			names.add(((TextView) cell).getText().toString());
		}
		// The city cell is chosen by its position in the grid, found by name.
		cities.performItemClick(null, names.indexOf("张家界市"), 0);
		click(pop.findViewById(R.id.but_publish_help));
		Backend.waitFor(() -> texts(list, R.id.tv_help_memo).contains(title));
		assertEquals("发布成功", toast());
		assertEquals("0744", row("help", "title", title).get("city").getAsString());

		// Position of seeded request 1 in the list; it is tapped twice, before and after
		// rewarding.
		int rewarded = texts(list, R.id.tv_help_memo).indexOf("森林公园哪个入口人少？");
		list.performItemClick(null, rewarded, 0);
		Intent open = started();
		assertEquals("1", open.getStringExtra("id"));
		ActivityReward reward = Robolectric.buildActivity(ActivityReward.class, open).setup().get();
		AdapterView<?> answerers = (AdapterView<?>) reward.findViewById(R.id.reward_listview);
		Backend.waitFor(() -> texts(answerers, R.id.item_help_reward_name).equals(List.of("山行者")));
		// Sending before every percent is given out is refused.
		click(reward.findViewById(R.id.reward_send));
		assertEquals("奖金未完全分配！", toast());
		answerers.performItemClick(null, 0, 0);
		AdapterView<?> percents = (AdapterView<?>) reward.findViewById(R.id.reward_percent);
		// There are eleven percent choices, and the last, position 10, gives the one answerer
		// 100%.
		assertEquals(11, percents.getAdapter().getCount());
		percents.performItemClick(null, 10, 0);
		assertEquals("100%", texts(answerers, R.id.item_help_reward_percent).get(0));
		click(reward.findViewById(R.id.reward_send));
		Backend.waitFor(reward::isFinishing);
		assertEquals("发奖金成功", toast());
		// With 100% going to the only answerer, the rewards row for hid 1 gets 20.0.
		assertEquals(20.0, row("rewards", "hid", "1").get("money").getAsDouble(), 0.001);

		// tv_help_2 turning visible marks the request as rewarded; tapping it then only shows a
		// toast.
		Backend.waitFor(() -> rows(list).get(rewarded).findViewById(R.id.tv_help_2).getVisibility() == View.VISIBLE);
		list.performItemClick(null, rewarded, 0);
		assertEquals("奖金已发放", toast());
	}

	/**
	 * The news list must equal page 1 of app/kuaibaoList for city 0559 at page size 5, and the
	 * first bulletin's page must hold its title and stored content.
	 */
	@Test
	public void j49_readABulletin() {
		ActivityNews news = Robolectric.buildActivity(ActivityNews.class).setup().get();
		AdapterView<?> list = (AdapterView<?>) news.findViewById(R.id.lv_news);
		List<String> titles = new ArrayList<String>();
		for (News n : JsonUtil.getList(Backend.post("app/kuaibaoList", "city", "0559", "page", "1", "pagesize", "5"), News.class)) {
			titles.add(n.getTitle());
		}
		Backend.waitFor(() -> texts(list, R.id.tv_news_title).equals(titles));
		assertTrue(titles.size() >= 2);

		click(rows(list).get(0));
		ActivityZenmerixKuibao page = Robolectric.buildActivity(ActivityZenmerixKuibao.class, started()).setup().get();
		// The bulletin is loaded into the WebView with loadDataWithBaseURL, and its data string is
		// read back from the shadow.
		String html = shadowOf((WebView) page.findViewById(R.id.wv_kuai_bao)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains(titles.get(0)));
		assertTrue(html.contains(row("news", "title", titles.get(0)).get("content").getAsString()));
	}

	/**
	 * A comment of spaces only is refused with a toast and leaves no pinglun row for the note.
	 */
	@Test
	public void emptyCommentIsRefused() {
		LvTu lvTu = note(member("作者", false), "石桥" + System.nanoTime());
		ActivityLvtuDetail detail = Robolectric.buildActivity(ActivityLvtuDetail.class,
				new Intent().putExtra("lvtu", JsonUtil.getJson(lvTu))).setup().get();
		((EditText) detail.findViewById(R.id.et_lvtu_detail_comment)).setText("  ");
		click(detail.findViewById(R.id.ibtn_lvtu_detail_send));
		assertEquals("评论不能为空", toast());
		assertTrue(store().where("pinglun", o -> o.get("lid").getAsInt() == lvTu.getId()).isEmpty());
	}

	@Test
	public void likeIsBlockedOfflineAndCommunityTabsAreForMembers() {
		ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = host.get();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_main);
		// Tab 3 is tapped before anyone logs in here: the check returns to rb_main1 and
		// PopWindowLogin is the latest popup.
		click(tabs.getChildAt(3));
		assertEquals(R.id.rb_main1, tabs.getCheckedRadioButtonId());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof PopWindowLogin);

		member("离线者", true);
		AdapterView<?> square = (AdapterView<?>) feedPage(main, 2).findViewById(R.id.gv_guangchang);
		Backend.waitFor(() -> !rows(square).isEmpty());
		View row = rows(square).get(0);
		CheckBox zan = (CheckBox) row.findViewById(R.id.ncb_zan);
		String count = zan.getText().toString();
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the like tap must show the toast and leave the box and its count
		// as they were.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(zan);
		assertEquals("亲，连接网络", toast());
		assertFalse(zan.isChecked());
		assertEquals(count, zan.getText().toString());

		click(tabs.getChildAt(4));
		assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FragmentGongLue && f.isVisible()));

		click(tabs.getChildAt(3));
		// iv_user on the feed tab switches the check to rb_main3.
		click(main.findViewById(R.id.iv_user));
		assertEquals(R.id.rb_main3, tabs.getCheckedRadioButtonId());
		// the 我 tab's member reply is let in here, not in a later test
		Backend.waitFor(() -> "离线者".equals(((TextView) main.findViewById(R.id.tv_user_name)).getText().toString()));
		host.destroy();
	}

	/**
	 * A logged-in member who did not ask is refused with a toast, and no activity starts.
	 */
	@Test
	public void onlyTheAskerSharesOutTheBounty() {
		App.city = "张家界市";
		member("路人", true);
		HelperActivity help = Robolectric.buildActivity(HelperActivity.class).setup().get();
		AdapterView<?> list = (AdapterView<?>) help.findViewById(R.id.help_list);
		Backend.waitFor(() -> texts(list, R.id.tv_help_memo).contains("天门山需要提前订票吗"));
		list.performItemClick(null, texts(list, R.id.tv_help_memo).indexOf("天门山需要提前订票吗"), 0);
		assertEquals("只有求助者可以分配奖金", toast());
		assertNull(started());
	}
}
