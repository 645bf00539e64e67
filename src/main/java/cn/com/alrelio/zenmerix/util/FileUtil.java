package cn.com.alrelio.zenmerix.util;

import java.io.File;

import android.content.Context;

/**
 * Folders of the app.
 */
public class FileUtil {

	public static void CreateDir(String path) {
		new File(path).mkdirs();
	}

	/** The folder for the app's own files on external storage, or in its files when there is none. */
	public static String getExternalApkStorageFile(Context context) {
		File dir = context.getExternalFilesDir(null);
		return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
	}
}
