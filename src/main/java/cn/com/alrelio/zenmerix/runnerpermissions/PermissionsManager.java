package cn.com.alrelio.zenmerix.runnerpermissions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks at run time for the permissions that the manifest declares and hands the answers to the
 * waiting actions.
 */
public class PermissionsManager {

	private static final int REQUEST_CODE = 1;
	private static final PermissionsManager INSTANCE = new PermissionsManager();

	private final List<PermissionsResultAction> pending = new ArrayList<PermissionsResultAction>();

	public static PermissionsManager getInstance() {
		return INSTANCE;
	}

	/** Asks for each manifest permission not yet granted; action hears the outcome. */
	public synchronized void requestAllManifestPermissionsIfNecessary(Context context, PermissionsResultAction action) {
		List<String> missing = new ArrayList<String>();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null) {
				for (String permission : info.requestedPermissions) {
					if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
						missing.add(permission);
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// our own package is always there
		}
		if (missing.isEmpty()) {
			action.onGranted();
			return;
		}
		String[] perms = missing.toArray(new String[missing.size()]);
		action.registerPermissions(perms);
		pending.add(action);
		ActivityCompat.requestPermissions((Activity) context, perms, REQUEST_CODE);
	}

	/** Takes the answers of a permission request. */
	public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
		for (int i = 0; i < permissions.length && i < results.length; i++) {
			Iterator<PermissionsResultAction> it = pending.iterator();
			while (it.hasNext()) {
				if (it.next().onResult(permissions[i], results[i] == PackageManager.PERMISSION_GRANTED)) {
					it.remove();
				}
			}
		}
	}
}
