package cn.com.alrelio;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import android.content.Context;

/**
 * A small string cache kept as one file per key in the app's cache folder.
 */
public class EasyCache {

	private final File dir;

	private EasyCache(File dir) {
		this.dir = dir;
	}

	public static EasyCache get(Context context) {
		File dir = new File(context.getCacheDir(), "EasyCache");
		dir.mkdirs();
		return new EasyCache(dir);
	}

	/** The cached text of key, or null when there is none. */
	public String getAsString(String key) {
		File file = new File(dir, key);
		if (!file.exists()) {
			return null;
		}
		try {
			return BaseHttp.read(new FileInputStream(file));
		} catch (IOException e) {
			return null;
		}
	}
}
