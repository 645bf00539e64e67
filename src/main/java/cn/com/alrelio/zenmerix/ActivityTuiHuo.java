/*
 * Lets the user request a return for one order. onCreate takes the serialized ProOrder3 from the
 * "order" extra, shows its pay amount, and loads the reason strings from a resource array into a
 * SpinerAdapter shown in a SpinerPopWindow under the reason label. onItemClick writes a picked
 * reason into tvReason. Submit needs a non-empty reason, joins it with the free text, and posts it
 * with the order's bid and the member's jym to the tuihuoOrder endpoint. A positive numeric reply
 * counts as success.
 */
package cn.com.alrelio.zenmerix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.adapter.SpinerAdapter;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.po.ProOrder3;
import cn.com.alrelio.zenmerix.popwindow.SpinerPopWindow;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.zenmerix.brief.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ActivityTuiHuo extends BaseActivity implements SpinerAdapter.IOnItemSelectListener{

    @Override
    protected int initView() {
        return R.layout.activity_tuohuo;
    }

    @BindView(R.id.iv_tuihuo_back)
    ImageView ivBack;
    @BindView(R.id.bt_dropdown)
    LinearLayout btDropDoun;
    @BindView(R.id.tv_value)
    // 显示的TextView
            TextView tvReason;
    @BindView(R.id.tv_tuihuo_total)
    TextView tvTuiHuoTotal;
    @BindView(R.id.et_liuyan_content)
    EditText etContent;
    @BindView(R.id.tv_tuihuo_submit)
    TextView tvTuiHuoSubmit;

    private SpinerPopWindow mSpinerPopWindow;
    private SpinerAdapter mAdapter;
    /**
     * Filled once in onCreate from the resource array; onItemClick looks up the chosen text by
     * adapter position.
     */
    private List<String> mListType = new ArrayList<String>(); // 类别列表

    ProOrder3 order3;
    ProgressDialog pbarDialog;

    /**
     * The view binding routes back, dropdown and submit clicks here, and this dispatches on the
     * view id.
     */
    @OnClick({R.id.iv_tuihuo_back,R.id.tv_tuihuo_submit,R.id.bt_dropdown})
    void OnClick(View v){
        switch (v.getId()){
            case R.id.iv_tuihuo_back:
                finish();
                break;
            case R.id.bt_dropdown:
                showSpinWindow();
                break;
            case R.id.tv_tuihuo_submit:
                String reasion = tvReason.getText().toString();
                // An empty reason label stops the submit with a toast, and no request is sent.
                if(reasion.equals("")){
                    Toast.makeText(this,"请选择退款原因！",Toast.LENGTH_SHORT).show();
                }else{
                    String detail = etContent.getText().toString();
                    // With reason "A" and detail "B" the memo is "A-B". An empty detail still
                    // keeps the dash, giving "A-".
                    String memo = reasion + "-" + detail;
                    tuoHuo(order3.getBid(), memo);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pbarDialog = new ProgressDialog(this);
        order3 = (ProOrder3) getIntent().getSerializableExtra("order");
        // Needs the "order" extra: order3 is read here and again by submit for its bid.
        tvTuiHuoTotal.setText( order3.getPay_money() + "¥");
        String[] names = getResources().getStringArray(R.array.array_name);
        for (int i = 0; i < names.length; i++) {
            mListType.add(names[i]);
        }
        mAdapter = new SpinerAdapter(this, mListType);
        mAdapter.refreshData(mListType, 0);
        mSpinerPopWindow = new SpinerPopWindow(this);
        mSpinerPopWindow.setAdatper(mAdapter);
        mSpinerPopWindow.setItemListener(this);
    }

    @Override
    public void onItemClick(int pos) {
        if (pos >= 0 && pos <= mListType.size()) {
            String value = mListType.get(pos);
            tvReason.setText(value);
        }
    }

    private void showSpinWindow() {
        Log.e("", "showSpinWindow");
        // Sets the popup to the label's current width so the list lines up under the reason text.
        mSpinerPopWindow.setWidth(tvReason.getWidth());
        mSpinerPopWindow.showAsDropDown(tvReason);
    }


    /**
     * 退还商品金额
     * @param bid
     * @param memo
     */
    private void tuoHuo(String bid,String memo){
        // The dialog is cancelled by the request callbacks below.
        pbarDialog.show();
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("bid", bid);
        // The jym comes from the logged-in member. Without it, only a login prompt is shown and no
        // request is sent.
        if(DBUtil.getLoginMeber().getJym() == null){
            App.showSingleton("请登录");
        }else {
            params.put("memo", memo);
            params.put("jym", DBUtil.getLoginMeber().getJym());
            http.post(Constance.HTTP_REQUEST_URL_BIZ + "tuihuoOrder", params, new AjaxCallBack<Object>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    App.show("网络连接失败" + errorNo);
                    try {
                        // Any exception from cancel is swallowed, so the failure callback still
                        // completes.
                        pbarDialog.cancel();
                    } catch (Exception e) {

                    }

                }

                @Override
                public void onSuccess(Object t) {
                    try {
                        // The reply is parsed as an integer: "1" or any positive count is success,
                        // and 0 or less is failure. A non-numeric reply throws inside the try and
                        // is ignored.
                        if (Integer.valueOf(t.toString()) > 0) {
                            App.showSingleton("申请提交成功");
                            // Success is announced twice: a MyEvent with a fixed code goes on the
                            // default EventBus, and a "person_change" broadcast is sent.
                            EventBus.getDefault().post(new MyEvent(2147483646));
                            sendBroadcast(new Intent("person_change"));
                            pbarDialog.cancel();
                        } else {
                            App.show("申请失败");
                            pbarDialog.cancel();
                        }
                    } catch (Exception e) {

                    }

                }
            });
        }

    }
}
