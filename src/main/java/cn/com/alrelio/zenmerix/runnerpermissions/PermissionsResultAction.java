package cn.com.alrelio.zenmerix.runnerpermissions;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * What to do once the asked permissions are answered: onGranted when all are granted, else
 * onDenied with the first one refused.
 */
public abstract class PermissionsResultAction {

	private final Set<String> permissions = Collections.synchronizedSet(new HashSet<String>());

	public abstract void onGranted();

	public abstract void onDenied(String permission);

	void registerPermissions(String[] perms) {
		Collections.addAll(permissions, perms);
	}

	/** Takes one answer; true once this action is done (all granted, or one denied). */
	synchronized boolean onResult(String permission, boolean granted) {
		if (!granted) {
			permissions.clear();
			onDenied(permission);
			return true;
		}
		permissions.remove(permission);
		if (permissions.isEmpty()) {
			onGranted();
			return true;
		}
		return false;
	}
}
