/*
 * Holds process-wide state as static fields and sets up the image loader and its three display
 * option sets once in onCreate. The static helpers reach the Application through instance, so they
 * work only after onCreate has run. Location, city and balance fields are plain statics that other
 * classes read and write directly.
 */
package cn.com.alrelio.zenmerix.base;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * The application: the state the screens share (current city, device id, position, 鹿币), the
 * image options, and toasts.
 */
public class App extends Application {

	/** The current city's name. */
	public static String city = "张家界市";
	/**
	 * Set from Settings.Secure.ANDROID_ID in onCreate; null until then.
	 */
	public static String deviceId;
	/** The user's longitude and latitude, 0 without a fix. */
	public static double jingdu;
	public static double weidu;
	public static boolean isDingWeiSucess;
	public static int myLubi;

	public static DisplayImageOptions normalOption;
	public static DisplayImageOptions roundedOption;
	public static DisplayImageOptions circleOption;

	private static App instance;
	private static Toast toast;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// The loader must be initialised before any image is displayed; the option sets below
		// differ only in the displayer, with a 10-pixel corner radius for roundedOption.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		normalOption = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		roundedOption = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(10)).build();
		circleOption = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer()).build();
	}

	/**
	 * Returns null if called before onCreate.
	 */
	public static Context getContext() {
		return instance;
	}

	public static int getScreenWidth() {
		return instance.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return instance.getResources().getDisplayMetrics().heightPixels;
	}

	public static void show(String text) {
		Toast.makeText(instance, text, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(String text) {
		Toast.makeText(instance, text, Toast.LENGTH_LONG).show();
	}

	/** Shows text in the one toast, replacing what it showed. */
	public static void showSingleton(String text) {
		// One shared Toast is reused, so quick successive messages replace each other instead of
		// queuing one after another.
		if (toast == null) {
			toast = Toast.makeText(instance, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}
}
