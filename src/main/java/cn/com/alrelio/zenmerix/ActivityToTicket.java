/*
 * Shows a redemption screen for one item. onCreate reads the "id" and "name" extras and labels the
 * screen "兑换-" plus the name. When the id is non-empty, it renders a 500x500 QR code into ivEr for
 * a fixed order URL that ends in that id. generateQRCode asks ZXing's QRCodeWriter for a
 * BitMatrix, and bitMatrix2Bitmap paints set modules black and the rest white. The back icon
 * closes the activity.
 */
package cn.com.alrelio.zenmerix;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.zenmerix.brief.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class ActivityToTicket extends BaseActivity implements View.OnClickListener{

    String bid;
    String name;

    @Override
    protected int initView() {
        return R.layout.activity_to_ticket;
    }

    @BindView(R.id.iv_toticket_back)
    ImageView ivBack;
    @BindView(R.id.iv_er)
    ImageView ivEr;
    @BindView(R.id.tv_name)
    TextView tvName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bid = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        tvName.setText("兑换-" + name);
        // A null or empty id leaves ivEr without a QR image. A failed encode returns null, and
        // setImageBitmap(null) clears the view.
        if(bid == null || bid.equals("")){

        }else {
            Bitmap bitmap =generateQRCode("http://app.ticketapp.example/wixi/orderFormation?id=" + bid);
            ivEr.setImageBitmap(bitmap);
        }
    }

    @OnClick(R.id.iv_toticket_back)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_toticket_back:
                finish();
                break;
        }
    }

    //创建二维码位图 
    private Bitmap bitMatrix2Bitmap(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] rawData = new int[w * h];
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                int color = Color.WHITE;
                if (matrix.get(i, j)) {
                    color = Color.BLACK;
                }
                // rawData is row-major, as setPixels expects with stride w. Pixel (i, j) lands at
                // i + j*w, so in a 500-wide matrix, (3, 2) goes to index 3 + 1000 = 1003.
                rawData[i + (j * w)] = color;
            }
        }

        //这里需要注意Bitmap.Config.RGB_565;如果要适配背景图片就需要使用ARGB设置
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        // Offset 0 and stride w copy the whole array into the bitmap, starting at its top-left
        // corner.
        bitmap.setPixels(rawData, 0, w, 0, 0, w, h);
        return bitmap;
    }

    //使用第三方qRCode生成 
    private Bitmap generateQRCode(String content) {
        Bitmap bitmap;
        try {
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, 500, 500);//宽高设置 
            bitmap = bitMatrix2Bitmap(matrix);
        } catch (WriterException e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }
}
