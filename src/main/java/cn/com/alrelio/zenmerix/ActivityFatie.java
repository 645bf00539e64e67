/*
 * Screen for publishing a post made of a gallery picture, a text description and the user's place.
 * Taps reach onClick, which closes the screen, opens the picker, starts a location fix, or checks
 * and sends the post. picPath, set by onActivityResult, and the location label, written by
 * onLocationChanged or by the timeout message, are the state that the submit check reads. Sending
 * uploads the file on a worker thread and then posts the record with the returned file name. Every
 * outcome comes back as a message to mHandler, which closes the dialog and reports the result.
 */
package cn.com.alrelio.zenmerix;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.BaseBitmap;
import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.UploadUtil;
import cn.com.zenmerix.brief.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.io.File;

/**
 * 发帖activity
 */

public class ActivityFatie extends BaseActivity implements AMapLocationListener {



    @BindView(R.id.iv_fatie_back)
    ImageView ivBack;

    @BindView(R.id.tv_fatie)
    TextView tvFatie;//发帖

    @BindView(R.id.et_lvtu_desc)
    EditText etLvtuDesc;//内容描述

    @BindView(R.id.tv_lvtu_location)
    TextView tvLvtulocation;//位置

    @BindView(R.id.iv_lvtu_pic)
    ImageView ivPic;

    /**
     * Empty until a gallery pick sets it; faTie refuses to submit while it is empty.
     */
    private String picPath="";
    //位置
    private AMapLocationClient mLocationClient = null;//声明AMapLocationClient类对象
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption = null;
    /**
     * One spinner serves both locating and submitting; every mHandler message and every location
     * callback dismisses it.
     */
    private ProgressDialog pbarDialog;

    @Override
    protected int initView() {
        return R.layout.activity_fatie;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Not cancelable, so Back cannot close it; only the handler or a location callback does.
        pbarDialog=new ProgressDialog(this);
        pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pbarDialog.setCancelable(false);

        // The client is built here with this activity as listener but is not started; only
        // location() starts it.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        // Continuous fixes with an address every 5000 ms. onLocationChanged stops the client after
        // its first callback, so each location() call yields one update.
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否单次定位
        mLocationOption.setOnceLocation(false);
        //设置是否主动刷新wifi
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔，单位毫秒
        mLocationOption.setInterval(5000);
        // Options must be set before startLocation for them to apply.
        mLocationClient.setLocationOption(mLocationOption);


    }

    @Override
    @OnClick({R.id.iv_fatie_back,R.id.tv_lvtu_location,R.id.tv_fatie,R.id.iv_lvtu_pic})
    public void onClick(View v) {
        // The four ids match the views bound with this method in ActivityFatie_ViewBinding.
        switch (v.getId()) {
            case R.id.iv_fatie_back://返回
                finish();
                break;
            case R.id.tv_fatie:
                faTie();
                break;
            case R.id.iv_lvtu_pic:
                getPicFromContent();
                break;
            case R.id.tv_lvtu_location:
                location();
                break;
            default:
                break;
        }
    }

    //发帖
    private void faTie(){

        // Both strings are taken as they stand, without trimming, so a description of only spaces
        // passes the check.
        String desc=etLvtuDesc.getText().toString();
        String address=tvLvtulocation.getText().toString();

        // The label must hold a real address: it is rejected while it still shows the placeholder
        // that the timeout looks for, or after a failed fix. Example: a picture and a description,
        // but the label reads 定位失败, gives the toast and no upload.
        if(desc.equals("")||picPath.equals("")
                ||address.equals("标记我在哪里")||address.equals("定位失败")){
            App.showSingleton("图片描述，位置或图片不能为空");
            return;
        }

        uploaddPic(desc,address);

    }

    private void location(){
        // Only the dialog text is set here for the locating phase.
        pbarDialog.setMessage("定位中...");
        //启动定位
        mLocationClient.startLocation();
        // Queues the timeout, code 3, for 5000 ms later; onLocationChanged removes it when a fix
        // or an error arrives first.
        mHandler.sendEmptyMessageDelayed(3,5000);
    }

    /**
     * 启动相册
     */
    private void getPicFromContent() {
        // With no app able to handle the pick intent, the tap does nothing.
        try {

            Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            // Request code 1 is what onActivityResult checks to recognise this pick.
            startActivityForResult(intent,1);
        } catch (ActivityNotFoundException e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The result code is not checked; a null intent leaves the earlier picPath and preview as
        // they were.
        if (requestCode == 1 && intent != null) {
            ContentResolver cr;
            /** 得到图片的绝对路径 **/
            String[] proj = { MediaStore.Images.Media.DATA};
            Uri uri = intent.getData();
            cr = this.getContentResolver();
            // The query asks only for the DATA column, the file path, of the content URI the
            // picker returned.
            Cursor cursor = cr.query(uri, proj, null, null, null);
            int column_index=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // The first row holds the picked image.
            cursor.moveToFirst();
            // A picture without a file path counts as no picture.
            picPath = StringUtil.removeNull(cursor.getString(column_index));
            ivPic.setScaleType(ImageView.ScaleType.FIT_XY);
            // Shows the chosen file in the preview, stretched to the view's size by FIT_XY.
            BaseBitmap bbm=BaseBitmap.create(context);
            bbm.display(ivPic,picPath);
            // Closed once the path has been read.
            cursor.close();
        }
    }


    /**
     * Created during construction of the activity on the main thread, so handleMessage runs there
     * even when the worker thread or HTTP callbacks send. The codes are 1 for a failed upload, 2
     * for success and 3 for the location timeout.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every code first hides the spinner, whichever phase showed it.
            pbarDialog.dismiss();
            switch (msg.what){
                case 1:
                    App.showSingleton("上传失败");
                    break;
                case 2:
                    App.showSingleton("上传成功");
                    // On success the app is told through a broadcast with action fatie_success,
                    // and then the screen closes.
                    Intent intent=new Intent("fatie_success");
                    context.sendBroadcast(intent);
                    finish();
                    break;
                case 3:
                    pbarDialog.dismiss();
                    // Only the placeholder is replaced, so an address a fix already wrote stays.
                    if(tvLvtulocation.getText().toString().equals("标记我在哪里")){
                        tvLvtulocation.setText("定位失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * The dialog is shown on the UI thread before the worker starts; it stays up until mHandler
     * gets code 1 or 2.
     */
    private void uploaddPic(final String desc, final String address){
        pbarDialog.setMessage("提交中...");
        pbarDialog.show();

        new Thread(){
            @Override
            public void run() {
                super.run();
                // The blocking file upload runs off the UI thread. A null result means failure;
                // otherwise it is the stored name, sent below as upload/ followed by that name.
                String res=   UploadUtil.uploadFile(new File(picPath), Constance.HTTP_REQUEST_URL+"uploadPic");
                if(res==null){
                    mHandler.sendEmptyMessage(1);
                }else{
                    // The post is tied to the logged-in member's id and the device id.
                    Member member=DBUtil.getLoginMeber();
                    BaseHttp http=new BaseHttp();
                    AjaxParams params=new AjaxParams();
                    params.put("sid",App.deviceId);
                    params.put("mid",""+member.getId());
                    params.put("img","upload/"+res);
                    params.put("memo",desc);
                    params.put("didian",address);
                    // The outcome of the record request is passed back as code 2 or 1.
                    http.post(Constance.HTTP_REQUEST_URL + "dosaveLvTu", params, new AjaxCallBack<Object>() {
                        @Override
                        public void onSuccess(Object t) {
                            super.onSuccess(t);
                            mHandler.sendEmptyMessage(2);
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            mHandler.sendEmptyMessage(1);
                        }
                    });
                }
            }
        }.start();
    }







    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the messages of all three codes queued so far, so none of them runs against the
        // destroyed screen.
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        mHandler.removeMessages(3);
        //销毁定位客户端，同时销毁本地定位服务。
        if (mLocationClient != null) {
            // Stopped first, then destroyed to release the client and its local service.
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    /**
     * Error code 0 is a successful fix; any other code writes the failure text.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        // The address of the fix, or the failure text for a failed fix, replaces the placeholder,
        // which also keeps the timeout from writing it.
        String address=location.getErrorCode()==0?location.getAddress():"定位失败";
        tvLvtulocation.setText(address);
        pbarDialog.dismiss();
        // The timeout is no longer needed once any callback has arrived.
        mHandler.removeMessages(3);
        if (mLocationClient != null) {
            // Stopping after the first callback makes each location() call a single request
            // despite the repeating options.
            mLocationClient.stopLocation();
        }

    }
}
