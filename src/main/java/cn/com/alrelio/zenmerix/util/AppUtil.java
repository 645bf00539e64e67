/*
 * Wraps PackageManager lookups so that an app that is not installed gives false or null instead of
 * an exception.
 */
package cn.com.alrelio.zenmerix.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * Toasts and questions about installed apps.
 */
public class AppUtil {

	public static void showToastMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static boolean isInstalledApk(Context context, String packageName) {
		try {
			// Flag 0 asks only whether the package exists. NameNotFoundException is the
			// not-installed answer.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The label of an installed app, or null. */
	public static String getAppNameByPackageName(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
			// The label is the name the launcher shows, taken from the app's ApplicationInfo.
			return pm.getApplicationLabel(info).toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The version name of an installed app, or null. */
	public static String getAppVersionName(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
