package cn.com.alrelio;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows a picture from a URL or a local file path in an ImageView, through Universal Image Loader.
 */
public class BaseBitmap {

	private BaseBitmap() {
	}

	public static BaseBitmap create(Context context) {
		return new BaseBitmap();
	}

	public void display(ImageView imageView, String path) {
		String uri = path.contains("://") ? path : "file://" + path;
		ImageLoader.getInstance().displayImage(uri, imageView);
	}
}
