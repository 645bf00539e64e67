/*
 * Lets the user crop the image whose file path arrives in the "path" extra. The image is shown in
 * a SuperImageView under a fixed square frame, and confirm crops the part of the image that the
 * frame covers. The crop is found by intersecting the frame and the translated image view in
 * parent coordinates, then scaling that overlap from view pixels to bitmap pixels. A background
 * thread cuts the bitmap, writes it as PNG into the external app storage directory under the
 * source file's name, and returns the new path in the "res" extra.
 */
package cn.com.alrelio.zenmerix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alrelio.BaseBitmap;
import cn.com.alrelio.zenmerix.util.AppUtil;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DensityUtil;
import cn.com.alrelio.zenmerix.util.FileUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.SuperImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ActivityClipPicture extends Activity implements View.OnClickListener {

    private SuperImageView clipPicture;
    private TextView confirm;
    private String path;
    private Context context;
    private ImageView ivBack;
    private ImageView ivClicp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_picture);


        findViews();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivClicp.getLayoutParams();
        int width = Constance.width;
        // The frame is square and as wide as the stored screen width less 80 dp: if
        // Constance.width is 1080 and dip2px gives 240, the frame is 840 by 840.
        params.width = width - DensityUtil.dip2px(this, 80);
        params.height = params.width;
        ivClicp.setLayoutParams(params);


        path = getIntent().getStringExtra("path");
        BaseBitmap bbm = BaseBitmap.create(this);
        bbm.display(clipPicture, path);


        context = this;


        addListener();
    }

    private void addListener() {
        confirm.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    private void findViews() {
        clipPicture = (SuperImageView) findViewById(R.id.iv_clip_pic);
        confirm = (TextView) findViewById(R.id.but_clip_confirm);
        ivBack = (ImageView) findViewById(R.id.clip_picture_iv_back);
        ivClicp = (ImageView) findViewById(R.id.iv_clip);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clip_picture_iv_back:
                finish();
                break;
            case R.id.but_clip_confirm:
                confirmClip();
                break;
            default:
                break;
        }
    }

    private void confirmClip() {
        //判断区域
        Rect rect1 = new Rect(ivClicp.getLeft(), ivClicp.getTop(), ivClicp.getLeft() + ivClicp.getWidth(), ivClicp.getTop() + ivClicp.getHeight());
        // Translation is added to the layout position so a dragged image is placed where it is
        // drawn; getWidth and getHeight ignore any scale.
        final Rect rect2 = new Rect((int) (clipPicture.getLeft() + clipPicture.getTranslationX()), (int) (clipPicture.getTop() + clipPicture.getTranslationY()), (int) (clipPicture.getLeft() + clipPicture.getTranslationX() + clipPicture.getWidth()), (int) (clipPicture.getTop() + clipPicture.getTranslationY() + clipPicture.getHeight()));

        final Rect rect3 = new Rect(Math.max(rect1.left, rect2.left), Math.max(rect1.top, rect2.top), Math.min(rect1.right, rect2.right), Math.min(rect1.bottom, rect2.bottom));

        // No overlap gives left > right or top > bottom, and edges that only touch give zero
        // width or height; neither leaves anything to crop.
        if (!(rect3.left < rect3.right && rect3.top < rect3.bottom)) {// 无区域
            AppUtil.showToastMsg(this, "未截取图片");
            return;
        }
        // Both corners are relative to the image view's top-left. Example: rect2 starting at (100,
        // 50) and rect3 at (140, 50) give point1 (40, 0).
        final Point point1 = new Point(rect3.left - rect2.left, rect3.top - rect2.top);
        final Point point2 = new Point(rect3.right - rect2.left, rect3.bottom - rect2.top);
        final Bitmap bitmap = BitmapFactory.decodeFile(path);
        // 手动计算宽高
        // 宽高定义
        int x, y, cropWidth, cropHeight;
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED gives the view's own size, the denominator that maps view
        // pixels to bitmap pixels.
        clipPicture.measure(w, h);
        int height = clipPicture.getMeasuredHeight();
        int width = clipPicture.getMeasuredWidth();
        // 实际计算 剪切的左边X坐标
        x = (int) (((float) point1.x / width) * bitmap.getWidth());
        // 实际计算 剪切的左边Y坐标
        y = (int) (((float) point1.y / height) * bitmap.getHeight());

        // Uses the same ratio as x and y. Example: a measured width of 540, a bitmap width of 1080
        // and an overlap from 40 to 340 give x 80 and cropWidth 600.
        cropWidth = (int) (((float) (point2.x - point1.x) / width) * bitmap.getWidth());
        cropHeight = (int) (((float) (point2.y - point1.y) / height) * bitmap.getHeight());

        // Rounding can push the crop past the bitmap's right or bottom edge, which
        // Bitmap.createBitmap rejects. This trims it: x 900 and cropWidth 200 on a 1080-wide
        // bitmap become 180.
        cropWidth = (cropWidth + x) > bitmap.getWidth() ? bitmap.getWidth() - x : cropWidth;
        cropHeight = (cropHeight + y) > bitmap.getHeight() ? bitmap.getHeight() - y : cropHeight;
        final ProgressDialog pbarDialog = new ProgressDialog(this);
        pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pbarDialog.setCancelable(false);
        pbarDialog.show();
        pbarDialog.setMessage("图片截取中...");
        // The clamp reassigns cropWidth and cropHeight, so these final copies are what the thread
        // can read; x and y are assigned once and need none.
        final int cropWidth2 = cropWidth;
        final int cropHeight2 = cropHeight;
        Thread td = new Thread() {
            @Override
            public void run() {

                super.run();
                Bitmap newBitmap = Bitmap.createBitmap(bitmap, x, y, cropWidth2, cropHeight2);
                FileUtil.CreateDir(FileUtil.getExternalApkStorageFile(context));
                // A file of the same name already in that directory is overwritten.
                File clipPictureFile = new File(FileUtil.getExternalApkStorageFile(context), new File(path).getName());

                BufferedOutputStream bos;
                try {
                    bos = new BufferedOutputStream(new FileOutputStream(clipPictureFile));
                    newBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    bos.flush();
                    bos.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                Intent intent = getIntent();
                intent.putExtra("res", clipPictureFile.getAbsolutePath());
                // The caller receives the id R.id.clip_picture_iv_back as the result code and the
                // saved path under "res".
                setResult(R.id.clip_picture_iv_back, intent);
                finish();
                pbarDialog.dismiss();
            }
        };
        td.start();
    }
}
