package cn.com.alrelio.zenmerix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.com.alrelio.zenmerix.util.AppUtil;
import cn.com.zenmerix.brief.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image from the gallery and has ActivityClipPicture crop it. The cropped file's path
 * comes back in the "res" extra with result code clip_picture_iv_back; giving up at either step
 * finishes with nothing.
 */
public class AcivitySelectPhoto extends Activity {

	private final int REQUEST_PICK = 1;
	private final int REQUEST_CLIP = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, REQUEST_PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
			String path = getPath(data.getData());
			if (path != null) {
				Intent intent = new Intent(this, ActivityClipPicture.class);
				intent.putExtra("path", path);
				startActivityForResult(intent, REQUEST_CLIP);
				return;
			}
			AppUtil.showToastMsg(this, "读取图片失败");
		} else if (requestCode == REQUEST_CLIP && resultCode == R.id.clip_picture_iv_back) {
			setResult(R.id.clip_picture_iv_back, data);
		}
		finish();
	}

	/**
	 * A file Uri is used as it is; any other picture is copied into the cache folder first.
	 */
	private String getPath(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		File file = new File(getCacheDir(), "select_photo.jpg");
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		}
	}
}
