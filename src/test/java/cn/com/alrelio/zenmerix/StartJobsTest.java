/*
 * Drives the launcher, the two tab hosts (MainActivity and the older ActivityMain) and the home
 * feed against a backend started once for the class, checking the screen reached, stored cookies,
 * notifications and city switching. The tests share static state: App.city, the backend store's
 * config "version" and referrals, the local database and the default EventBus. Tests that change
 * that state set it back, mostly in finally blocks, so later tests start from "张家界市" and version
 * "1". Work that finishes later is awaited by handing Backend.waitFor a condition, and the main
 * looper is idled by hand where posted work must run before an assertion. Expected zone lists come
 * from the backend itself through serverZones, so the tests follow whatever data the backend
 * holds.
 */
package cn.com.alrelio.zenmerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.fragment.FragmentFindZone;
import cn.com.alrelio.zenmerix.fragment.FragmentMain;
import cn.com.alrelio.zenmerix.fragment.FragmentMy;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.po.Zone;
import cn.com.alrelio.zenmerix.service.DownloadService;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * J00 launcher to tabs, J01 the tab host's chores, J02 the home feed of the current city.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	/**
	 * Starts the backend before the first test, so the activities' requests in every test have a
	 * server to reach.
	 */
	@BeforeClass
	public static void startServer() {
		Backend.start();
	}

	/**
	 * Collects the zone names the list shows by inflating each adapter row with getView, so rows
	 * are read even before the ListView has laid them out. Reading starts at the header count
	 * because the wrapped adapter counts headers as well. For example, a count of 5 with 2 headers
	 * reads positions 2 to 4. A null adapter gives an empty list, so this can be polled before the
	 * screen sets one.
	 */
	private static List<String> zoneNames(ListView lv) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = lv.getAdapter();
		for (int i = lv.getHeaderViewsCount(); adapter != null && i < adapter.getCount(); i++) {
			TextView name = (TextView) adapter.getView(i, null, lv).findViewById(R.id.tv_dao_zone_name);
			names.add(name.getText().toString());
		}
		return names;
	}

	/**
	 * Asks the backend directly for a city's zones and keeps their names in reply order, giving
	 * the expected list that is compared with what the screen shows.
	 */
	private static List<String> serverZones(String city) {
		List<String> names = new ArrayList<String>();
		for (Zone zone : JsonUtil.getList(Backend.post("app/getJingdianByCity", "city", city), Zone.class)) {
			names.add(zone.getName());
		}
		return names;
	}

	/**
	 * App.city is set first because the home tab loads the zones of that city. Idling three
	 * seconds lets the welcome screen's delayed start run, and the intent it started is then used
	 * to build MainActivity the way the system would.
	 */
	@Test
	public void j00_launcherLandsOnHomeTabWithTheCitysZones() {
		App.city = "张家界市";
		ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertTrue(((RadioButton) main.findViewById(R.id.rb_main1)).isChecked());
		ListView lv = (ListView) main.findViewById(R.id.lv_main);
		// Waits for at least two rows so the exact comparison on the next line is not made against
		// a list that is still empty.
		Backend.waitFor(() -> zoneNames(lv).size() >= 2);
		assertEquals(serverZones("张家界市"), zoneNames(lv));
	}

	@Test
	public void j01_tabsSwitchAndChoresRun() {
		// With config version "2" and a referrer stored under the local address, the startup
		// chores have work to do: a cookie carrying tjmember 7 and a notification with id 321 are
		// both expected below.
		Backend.start().store().config.addProperty("version", "2");
		JsonObject referrer = new JsonObject();
		referrer.addProperty("tjmember", 7);
		referrer.addProperty("tjuser", 8);
		Backend.start().store().referrals.put("127.0.0.1", referrer);
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			Backend.waitFor(() -> DBUtil.getCookie().size() == 1);
			assertEquals(7, DBUtil.getCookie().get(0).getTjmember());
			NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Backend.waitFor(() -> shadowOf(nm).getNotification(321) != null);

			((RadioButton) main.findViewById(R.id.rb_main2)).performClick();
			// The click only posts the tab switch, so the looper is idled before the fragment
			// manager is searched.
			shadowOf(Looper.getMainLooper()).idle();
			// The find tab is located by type among the attached fragments. If several matched,
			// the last one found would win.
			FragmentFindZone find = null;
			for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
				if (f instanceof FragmentFindZone) {
					find = (FragmentFindZone) f;
				}
			}
			assertNotNull(find);
			assertTrue(find.isVisible());
		} finally {
			// Puts the store back to version "1" with no referrals, so later tests see the default
			// backend.
			Backend.start().store().config.addProperty("version", "1");
			Backend.start().store().referrals.clear();
		}
	}

	/** Counts the ringing calls passed on to the app's event bus. */
	public static class Rings {
		/**
		 * Counts events whose id equals CALL_STATE_RINGING; every other event adds 0.
		 */
		int n;

		@Subscribe
		public void onEvent(MyEvent e) {
			n += e.getId() == TelephonyManager.CALL_STATE_RINGING ? 1 : 0;
		}
	}

	/**
	 * The counter is registered before the host is built so that any call event the host passes on
	 * would be seen. Once the host is destroyed, a ringing state set on the shadow phone must
	 * reach no subscriber. Unregistering in finally keeps the counter off the shared default bus
	 * for later tests.
	 */
	@Test
	public void j01_aClosedTabHostPassesOnNoMoreCalls() {
		Rings rings = new Rings();
		EventBus.getDefault().register(rings);
		try {
			ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
			// The phone service is taken while the activity is alive; its call state is changed
			// only after the activity is destroyed.
			TelephonyManager phone = main.get().getSystemService(TelephonyManager.class);
			main.pause().stop().destroy();
			shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
			assertEquals(0, rings.n);
		} finally {
			EventBus.getDefault().unregister(rings);
		}
	}

	/**
	 * Checks that a permission request was made at start and that the update notification 321
	 * appears. It then checks that tapping that notification downloads a non-empty zenmerix.apk
	 * into the files directory. Version "1" is restored in finally.
	 */
	@Test
	public void j01_updateNotificationDownloadsTheNewVersion() throws Exception {
		Backend.start().store().config.addProperty("version", "2");
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			assertTrue(shadowOf(main).getLastRequestedPermission().requestedPermissions.length > 0);
			NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Backend.waitFor(() -> shadowOf(nm).getNotification(321) != null);

			DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
			Intent bind = new Intent("cn.com.alrelio.zenmerix.service.download").setPackage(main.getPackageName());
			// Robolectric performs no real bind, so the service's own binder is registered for
			// this action and package. A bindService call made with a matching intent then reaches
			// the service instance built above.
			shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
					new ComponentName(main, DownloadService.class), service.onBind(bind));
			// Sending the content intent is what a tap on the notification does.
			shadowOf(nm).getNotification(321).contentIntent.send();
			File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "zenmerix.apk");
			Backend.waitFor(() -> apk.length() > 0);
		} finally {
			Backend.start().store().config.addProperty("version", "1");
		}
	}

	@Test
	public void j02_choosingAnotherCityListsItsZones() {
		App.city = "张家界市";
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView lv = (ListView) main.findViewById(R.id.lv_main);
		// Also waits for three cities in the database, since the city picker opened below lists
		// them.
		Backend.waitFor(() -> zoneNames(lv).size() >= 2 && DBUtil.getCitys().size() >= 3);

		TextView title = (TextView) main.findViewById(R.id.tv_title_name);
		assertEquals("张家界市", title.getText().toString());
		title.performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(ActivitySelectCity.class.getName(), pick.getComponent().getClassName());

		ActivitySelectCity select = Robolectric.buildActivity(ActivitySelectCity.class, pick).setup().get();
		ListView cities = (ListView) select.findViewById(R.id.lv_city);
		// Stays -1 if "合肥市" is not listed; if it were listed twice, the last index would win.
		int hefei = -1;
		for (int i = 0; i < cities.getAdapter().getCount(); i++) {
			if ("合肥市".equals(cities.getAdapter().getItem(i))) {
				hefei = i;
			}
		}
		shadowOf(cities).performItemClick(hefei);
		assertEquals(10, shadowOf(select).getResultCode());
		// The picker's result, code 10 as asserted above, is handed back to MainActivity with the
		// request intent, standing in for the system's result delivery.
		shadowOf(main).receiveResult(pick, 10, shadowOf(select).getResultIntent());

		Backend.waitFor(() -> zoneNames(lv).equals(serverZones("合肥市")));
		assertEquals("合肥市", title.getText().toString());
		// App.city is reset at the end because choosing a city changes it for every later test.
		App.city = "张家界市";
	}

	@Test
	public void j02_aCityWithoutZonesEmptiesTheList() {
		App.city = "张家界市";
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView lv = (ListView) main.findViewById(R.id.lv_main);
		Backend.waitFor(() -> zoneNames(lv).size() >= 2);
		main.findViewById(R.id.tv_title_name).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		try {
			// A city with no zones is returned straight from the picker, without building the
			// picker screen.
			shadowOf(main).receiveResult(pick, 10, new Intent().putExtra("city", "无景区市"));
			Backend.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
			// Idling lets the adapter change reach the ListView's children before they are
			// counted.
			shadowOf(Looper.getMainLooper()).idle();
			// Only header views remaining as children means that no zone rows are laid out.
			assertEquals(lv.getHeaderViewsCount(), lv.getChildCount());
		} finally {
			App.city = "张家界市";
		}
	}

	/**
	 * FragmentMain is hosted alone, replaced and then popped from the back stack, so its view is
	 * created a second time; the title must again show App.city.
	 */
	@Test
	public void j02_homeTabComesBackFromTheBackStack() {
		App.city = "张家界市";
		ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentManager fm = c.get().getSupportFragmentManager();
		FragmentMain home = new FragmentMain();
		fm.beginTransaction().add(android.R.id.content, home).commitNow();
		// addToBackStack cannot be used with commitNow, so the transaction is committed and then
		// run with executePendingTransactions.
		fm.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
		fm.executePendingTransactions();
		fm.popBackStackImmediate();
		assertEquals("张家界市", ((TextView) home.getView().findViewById(R.id.tv_title_name)).getText().toString());
		c.pause().stop().destroy();
	}

	/**
	 * The older tab host must select the first tab, list the city's zones and show the update
	 * notification once a connectivity broadcast arrives. goPersonFragment must then select the
	 * third tab with FragmentMy visible.
	 */
	@Test
	public void j01_olderTabHostStartsTheSameWay() {
		App.city = "张家界市";
		Backend.start().store().config.addProperty("version", "2");
		try {
			ActivityController<ActivityMain> screen = Robolectric.buildActivity(ActivityMain.class).setup();
			ActivityMain main = screen.get();
			assertTrue(((RadioButton) main.findViewById(R.id.rb_main1)).isChecked());
			ListView lv = (ListView) main.findViewById(R.id.lv_main);
			Backend.waitFor(() -> zoneNames(lv).size() >= 2);
			assertEquals(serverZones("张家界市"), zoneNames(lv));

			// the network coming up checks for a new version, as the newer tab host does
			main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
			Backend.waitFor(() -> shadowOf(nm).getNotification(321) != null);

			main.goPersonFragment();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(((RadioButton) main.findViewById(R.id.rb_main3)).isChecked());
			boolean shown = false;
			for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
				// ORs over all fragments, so any visible FragmentMy is enough.
				shown |= f instanceof FragmentMy && f.isVisible();
			}
			assertTrue(shown);
			screen.pause().stop().destroy();
		} finally {
			Backend.start().store().config.addProperty("version", "1");
		}
	}

	@Test
	public void j02_emptySearchIsRefused() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView search = (TextView) main.findViewById(R.id.et_input_content);
		// The search action is fired with the field left empty, which must be refused with a
		// toast.
		search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		assertEquals("搜索内容不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
