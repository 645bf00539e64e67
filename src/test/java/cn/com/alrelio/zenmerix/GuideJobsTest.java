/*
 * Robolectric tests that open the guide screens with zone and commentary JSON fetched from the
 * server Backend starts. They check labels, pager cards, started intents, the local DBUtil state
 * and registered receivers. guide packs a zone's JSON and the isDownload flag into an intent, and
 * playService makes PlayService bindable with a fixed audio length. runStartedDownload runs the
 * DownloadService a screen asked for, and idle advances main-looper time so delayed work fires.
 * Payment is steered by the static Payment.paid flag, which is cleared after use.
 */
package cn.com.alrelio.zenmerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.alrelio.zenmerix.map.view.Map2Activity;
import cn.com.alrelio.zenmerix.po.Jieshuo;
import cn.com.alrelio.zenmerix.service.DownloadService;
import cn.com.alrelio.zenmerix.service.PlayService;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import pay.Payment;

/**
 * J07 guide map and offline package, J08 commentary with the free trial and payment, J09
 * activation codes, J11 offline zones.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideJobsTest {

	@BeforeClass
	public static void startServer() {
		Backend.start();
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static String zone(int id) {
		// Raw zone JSON from the server, passed on unchanged as the zonestr extra.
		return Backend.post("app/getJingdianById", "id", "" + id);
	}

	private static Intent guide(Class<?> screen, int zoneId, boolean isDownload) {
		return new Intent(app(), screen).putExtra("zonestr", zone(zoneId)).putExtra("isDownload", isDownload);
	}

	/** Binds PlayService as the system would; every audio lasts millis. */
	private static void playService(int millis) {
		// Every data source reports a duration of millis and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(millis, 0));
		Intent bind = new Intent("cn.com.alrelio.zenmerix.service.play").setPackage(app().getPackageName());
		// A screen that binds with an intent equal to bind gets the binder of a PlayService
		// created here.
		shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app(), PlayService.class),
				Robolectric.buildService(PlayService.class, bind).create().get().onBind(bind));
	}

	/** Runs the download the screen started, as the system would. */
	private static void runStartedDownload() {
		// The last started intent with the download action wins; with none, the service is built
		// with a null intent.
		Intent download = null;
		for (Intent intent : shadowOf(app()).getAllStartedServices()) {
			if ("cn.com.alrelio.zenmerix.service.download".equals(intent.getAction())) {
				download = intent;
			}
		}
		// startCommand with flags 0 and start id 1 runs the download the way a system start would.
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
	}

	private static void idle(long millis) {
		// Unlike idle(), this moves the looper clock forward by millis, so posted delays up to
		// that time run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Taps v; ButterKnife takes further taps only once the main looper ran again. */
	private static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The pager's card of the commentary point with that id. */
	private static View card(ViewPager pager, int jieshuoId) {
		// A short idle lets the pager lay out its pages; the lookup uses the boxed id as the tag
		// and gives null when no card carries it.
		idle(100);
		return pager.findViewWithTag(jieshuoId);
	}

	/**
	 * Zone 1's map is checked for its labels and three cards, a card opening its detail, a card
	 * gone after an update, navigation refused without a location, and a download stored locally.
	 */
	@Test
	public void j07_guideMapListsCommentaryAndDownloadsOffline() {
		// Map2Activity is an ActivityZone, so its fields are read through that type.
		ActivityZone map = Robolectric.buildActivity(Map2Activity.class, guide(Map2Activity.class, 1, false)).setup().get();
		assertEquals("张家界国家森林公园", map.tvName.getText().toString());
		assertEquals("下载离线包", map.tvDownload.getText().toString());
		Backend.waitFor(() -> map.adapter != null && map.adapter.getCount() == 3);
		View card = card((ViewPager) map.findViewById(R.id.vp_jieshuo), 1);
		assertEquals("金鞭溪", ((TextView) card.findViewById(R.id.tv_jieshuo_name)).getText().toString());
		click(card.findViewById(R.id.iv_tw));
		Intent detail = shadowOf(map).getNextStartedActivity();
		assertEquals(ActivityJieshuoDetail.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getStringExtra("jieshuostr").contains("金鞭溪"));
		List<Jieshuo> shorter = JsonUtil.getList(Backend.post("app/getJieShuoDianByJid", "jid", "1"), Jieshuo.class);
		shorter.removeIf(j -> j.getId() == 1);
		// With point 1 removed from the data, the card tagged 1 must no longer be found in the
		// pager.
		map.adapter.updateData(shorter);
		assertNull(card((ViewPager) map.findViewById(R.id.vp_jieshuo), 1));

		click(map.tvNav);
		assertEquals("正在定位，请稍后再试", ShadowToast.getTextOfLatestToast());

		click(map.lyDownload);
		// The label switches at once; the download itself runs only when runStartedDownload is
		// called.
		assertEquals("下载中...", map.tvDownload.getText().toString());
		runStartedDownload();
		Backend.waitFor(() -> "已下载".equals(map.tvDownload.getText().toString()));
		assertTrue(DBUtil.zoneHaveDownload(1));
		// Zone 1 is stored locally with its three points.
		assertEquals(3, DBUtil.getJieshuoList(1).size());
	}

	/**
	 * With one-second audio, the simulated tour moves the pager by time and stops by itself, and a
	 * later point then needs payment.
	 */
	@Test
	public void j07_simulatedTourPlaysEachPointUntilTheTrialEnds() {
		playService(1000);
		ActivityZone map = Robolectric.buildActivity(Map2Activity.class, guide(Map2Activity.class, 1, false)).setup().get();
		Backend.waitFor(() -> map.adapter != null && map.adapter.getCount() == 3);
		ViewPager pager = (ViewPager) map.findViewById(R.id.vp_jieshuo);
		click(map.tvMoni);
		assertEquals("停止模拟", map.tvMoni.getText().toString());
		assertEquals(View.VISIBLE, map.ivAutoNav.getVisibility());
		// At 1.5 s the pager has moved to item 1; at 4.5 s it rests on item 2 with the simulation
		// off.
		idle(1500);
		assertEquals(1, pager.getCurrentItem());
		idle(3000);
		assertEquals(2, pager.getCurrentItem());
		assertEquals("模拟导览", map.tvMoni.getText().toString());
		assertEquals(View.GONE, map.ivAutoNav.getVisibility());

		// The play button on point 3's card is refused after the trial and opens the pay screen
		// for zone 1 at 30.0.
		click(card(pager, 3).findViewById(R.id.iv_play));
		assertEquals("亲，试用结束了,请激活景点", ShadowToast.getTextOfLatestToast());
		Intent pay = shadowOf(map).getNextStartedActivity();
		assertEquals(ActivityPayZone.class.getName(), pay.getComponent().getClassName());
		assertEquals("30.0", pay.getStringExtra("money"));
		assertEquals(1, pay.getIntExtra("id", 0));
	}

	@Test
	public void j07_poiAndMapShotScreens() throws Exception {
		ActivityPoi poi = Robolectric.buildActivity(ActivityPoi.class, guide(ActivityPoi.class, 3, false)).setup().get();
		assertEquals("黄龙洞", ((TextView) poi.findViewById(R.id.tv_all_title_name)).getText().toString());
		assertNotNull(poi.mMapView.getMap());

		File shot = new File(app().getCacheDir(), "shot.png");
		FileOutputStream out = new FileOutputStream(shot);
		// A 20x10 PNG in the cache directory is what the shot screen loads from its path extra.
		Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ActivityMapShot mapShot = Robolectric.buildActivity(ActivityMapShot.class,
				new Intent(app(), ActivityMapShot.class).putExtra("path", shot.getPath())).setup().get();
		assertNotNull(mapShot.iv.getDrawable());
		click(mapShot.btnShare);
		click(mapShot.btnCancel);
		assertTrue(mapShot.isFinishing());
	}

	/**
	 * The commentary grid opens three details and the fourth tap goes to payment; an unfinished
	 * payment changes nothing, and a finished one marks zone 1 paid.
	 */
	@Test
	public void j08_commentaryTrialEndsAtPayScreenAndPaymentActivates() {
		ActivityJieshuo jieshuo = Robolectric.buildActivity(ActivityJieshuo.class, guide(ActivityJieshuo.class, 1, false)).setup().get();
		GridView grid = jieshuo.gvJieshuo;
		Backend.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		assertEquals("张家界国家森林公园", jieshuo.tvTitle.getText().toString());
		for (int i = 0; i < 3; i++) {
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			Intent detail = shadowOf(jieshuo).getNextStartedActivity();
			assertEquals(ActivityJieshuoDetail.class.getName(), detail.getComponent().getClassName());
		}
		// The fourth tap is refused even though point 0 was opened before, so the trial counts
		// taps, not distinct points.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertEquals("亲，试用结束了,请激活景点", ShadowToast.getTextOfLatestToast());
		// The pay screen starts a little later, so the test waits for it.
		Backend.waitFor(() -> shadowOf(jieshuo).peekNextStartedActivity() != null);
		Intent pay = shadowOf(jieshuo).getNextStartedActivity();
		assertEquals(ActivityPayZone.class.getName(), pay.getComponent().getClassName());
		assertEquals("张家界国家森林公园", pay.getStringExtra("name"));

		ActivityPayZone payZone = Robolectric.buildActivity(ActivityPayZone.class, pay).setup().get();
		assertEquals("￥30.0", ((TextView) payZone.findViewById(R.id.tv_pay_zone_money)).getText().toString());
		// With Payment.paid unset the payment is reported unfinished: the result code stays other
		// than 1 and the zone is not paid locally.
		click(payZone.findViewById(R.id.tv_pay_zone));
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertNotEquals(1, shadowOf(payZone).getResultCode());
		assertFalse(DBUtil.zoneIsPay(1));

		// The flag is static; finally clears it even when the tap throws, so no other test starts
		// paid.
		Payment.paid = true;
		try {
			click(payZone.findViewById(R.id.tv_pay_zone));
		} finally {
			Payment.paid = false;
		}
		// Result code 1 and finishing report the payment, and after it the grid opens details
		// again.
		assertEquals(1, shadowOf(payZone).getResultCode());
		assertTrue(payZone.isFinishing());
		assertTrue(DBUtil.zoneIsPay(1));
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertEquals(ActivityJieshuoDetail.class.getName(), shadowOf(jieshuo).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The offline detail of point 2 loads its text and plays three-second audio, still playing at
	 * 1.5 s and stopped by 3.5 s.
	 */
	@Test
	public void j08_offlineCommentaryPlaysUntilItsEnd() {
		playService(3000);
		String point = Backend.post("app/getJieshuodianById", "id", "2");
		ActivityJieshuoDetail detail = Robolectric.buildActivity(ActivityJieshuoDetail.class,
				new Intent(app(), ActivityJieshuoDetail.class).putExtra("jieshuostr", point).putExtra("isDownload", true))
				.setup().get();
		assertEquals("袁家界", detail.tvTitle.getText().toString());
		Backend.waitFor(() -> shadowOf(detail.wbContent).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(detail.wbContent).getLastLoadDataWithBaseURL().data.contains("悬浮山原型"));
		CheckBox play = detail.cbPlay;
		SeekBar bar = detail.sbPlay;
		click(play);
		idle(1500);
		assertTrue(play.isChecked());
		assertTrue(bar.getProgress() > 0);
		idle(2000);
		assertFalse(play.isChecked());
	}

	/**
	 * A detail screen created and destroyed before it connects to the player must leave no
	 * jieshuo_play_end receiver.
	 */
	@Test
	public void j08_commentaryClosedBeforeThePlayerConnectsLetsAllGo() {
		playService(3000);
		String point = Backend.post("app/getJieshuodianById", "id", "2");
		ActivityController<ActivityJieshuoDetail1> screen = Robolectric.buildActivity(ActivityJieshuoDetail1.class,
				new Intent(app(), ActivityJieshuoDetail1.class).putExtra("jieshuostr", point)).create();
		screen.destroy();
		assertTrue(shadowOf(app()).getReceiversForIntent(new Intent("jieshuo_play_end")).isEmpty());
	}

	/**
	 * Activation refuses an empty code and then an unknown code and password, staying open with
	 * RESULT_CANCELED and zone 1 unpaid.
	 */
	@Test
	public void j09_activationRefusesEmptyAndUnknownCodes() {
		ActivityJihuoZone jihuo = Robolectric.buildActivity(ActivityJihuoZone.class).setup().get();
		assertEquals("激活景点", jihuo.tvTitle.getText().toString());
		click(jihuo.tvJihuo);
		assertEquals("激活码不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) jihuo.findViewById(R.id.et_jihuo_ma)).setText("ZJJ-2019-0001");
		((EditText) jihuo.findViewById(R.id.et_jihuo_pwd)).setText("8888");
		idle(100);
		click(jihuo.tvJihuo);
		// The unknown-code answer comes back from the server, so the test waits for its toast.
		Backend.waitFor(() -> "激活码不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(jihuo.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(jihuo).getResultCode());
		assertFalse(DBUtil.zoneIsPay(1));
	}

	/**
	 * Zone 4 is downloaded, listed in the manager, opened offline with its two points and deleted;
	 * a destroyed manager then gets download_done.
	 */
	@Test
	public void j11_offlineZonesOpenWithoutServerAndDelete() {
		ActivityZone map = Robolectric.buildActivity(Map2Activity.class, guide(Map2Activity.class, 4, false)).setup().get();
		click(map.lyDownload);
		runStartedDownload();
		Backend.waitFor(() -> DBUtil.zoneHaveDownload(4));

		ActivityZoneManger manager = Robolectric.buildActivity(ActivityZoneManger.class).setup().get();
		assertEquals(1, manager.adapter.getCount());
		View row = manager.adapter.getView(0, null, manager.slv);
		assertEquals("黄山风景区", ((TextView) row.findViewById(R.id.tv_cache_zone_name)).getText().toString());
		click(row.findViewById(R.id.tv_cache_zone_open));
		Intent open = shadowOf(manager).getNextStartedActivity();
		assertEquals(Map2Activity.class.getName(), open.getComponent().getClassName());
		// The open intent carries isDownload true, and the map built from it shows the zone's two
		// points and the downloaded label.
		assertTrue(open.getBooleanExtra("isDownload", false));
		ActivityZone offline = Robolectric.buildActivity(Map2Activity.class, open).setup().get();
		assertEquals(2, offline.adapter.getCount());
		assertEquals("已下载", offline.tvDownload.getText().toString());

		// Delete uses the row view built earlier; after a short idle the zone is gone from the
		// database and from the list.
		click(row.findViewById(R.id.tv_cache_zone_delete));
		idle(100);
		assertFalse(DBUtil.zoneHaveDownload(4));
		assertEquals(0, manager.adapter.getCount());

		// a closed manager no longer answers a finished download
		Robolectric.buildActivity(ActivityZoneManger.class).setup().pause().stop().destroy();
		// The manager built on the line above is fully torn down before this broadcast, and the
		// test passes as long as nothing throws.
		app().sendBroadcast(new Intent("download_done"));
		idle(100);
	}

	/**
	 * A zone id the server does not know stores nothing and sends no download_done.
	 */
	@Test
	public void downloadOfAnUnknownZoneStoresNothing() throws Exception {
		ActivityZone guide = Robolectric.buildActivity(ActivityZone2.class,
				new Intent(app(), ActivityZone2.class).putExtra("zonestr", "{\"id\":999,\"name\":\"无此景区\"}")).setup().get();
		click(guide.lyDownload);
		runStartedDownload();
		// Half a second of real time passes before the looper idles, for work running off the main
		// thread.
		Thread.sleep(500);
		idle(100);
		assertFalse(DBUtil.zoneHaveDownload(999));
		for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
			assertNotEquals("download_done", sent.getAction());
		}
	}
}
