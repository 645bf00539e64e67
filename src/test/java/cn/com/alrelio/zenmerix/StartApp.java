package cn.com.alrelio.zenmerix;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.zenmerix.brief.R;

/**
 * Starts the app in its host (Robolectric stands for the phone) against the backend at the app's
 * server setting, as the launcher does, and prints the screen it lands on. Not part of the test
 * suite: run it by name (README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws InterruptedException {
		ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ListView zones = (ListView) main.findViewById(R.id.lv_main);
		for (int i = 0; i < 100 && zones.getAdapter().getCount() <= zones.getHeaderViewsCount(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_main);
		System.out.println("activity: " + main.getClass().getSimpleName());
		System.out.println("tab: " + ((RadioButton) main.findViewById(tabs.getCheckedRadioButtonId())).getText());
		System.out.println("city: " + ((TextView) main.findViewById(R.id.tv_title_name)).getText());
		for (int i = zones.getHeaderViewsCount(); i < zones.getAdapter().getCount(); i++) {
			TextView name = (TextView) zones.getAdapter().getView(i, null, zones).findViewById(R.id.tv_dao_zone_name);
			System.out.println("zone: " + name.getText());
		}
	}
}
