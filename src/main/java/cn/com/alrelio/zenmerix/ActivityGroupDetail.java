/*
 * Shows the detail page of one product passed in through the intent, and lets the user order one
 * unit of it. onCreate reads the product and the preferences, then initData posts the product id
 * to the "merchantpro" endpoint and fills the picture, the name and a WebView with the first
 * parsed result. The join button opens a login popup when no logged-in member with a jym exists,
 * and then calls confirmOrder. confirmOrder reads the jym saved in preferences and either reports
 * that login is needed or posts a one-unit order to "saveorder" behind a blocking progress dialog.
 * Both requests report errors only through App.showSingleton messages or by closing the dialog.
 */
package cn.com.alrelio.zenmerix;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.po.OrderParam;
import cn.com.alrelio.zenmerix.po.ProductSpecal;
import cn.com.alrelio.zenmerix.po.Production;
import cn.com.alrelio.zenmerix.po.Production1;
import cn.com.alrelio.zenmerix.po.TuanInfo;
import cn.com.alrelio.zenmerix.popwindow.PopWindowLogin;
import cn.com.alrelio.zenmerix.popwindow.PopwindowQrCode;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.HorizontalListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ActivityGroupDetail extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_create_active)
    TextView tvCreateActive;
    @BindView(R.id.iv_tuan_tour)
    ImageView ivTuanTour;
    @BindView(R.id.tv_ganshou)
    TextView tvGanshou;
    @BindView(R.id.wv_detail)
    WebView  wView;
    @BindView(R.id.sv_tour_detail)
    ScrollView svTourDetail;
    @BindView(R.id.rl_join_active)
    RelativeLayout rlJoin;
    private PopwindowQrCode popwindowQrCode;

    private HorizontalListView hlv;
    private TextView tvAllUser;
    private TuanInfo tuanInfo;
    private int page = 1;
    int tid;
    /**
     * Preferences file "mimi", opened in onCreate; confirmOrder reads its "jym" entry to decide
     * whether an order can be sent.
     */
    SharedPreferences sp;
    Production pro;
    /**
     * Product from the "tuanInfo" intent extra; its id keys both the detail request and the order,
     * and its name and price go into the order.
     */
    ProductSpecal proTour;
    protected List<Member> members = new ArrayList<Member>();

    @Override
    protected int initView() {
        return R.layout.activity_zhuanche_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getSharedPreferences("mimi", MODE_PRIVATE);
        // Must be set before initData runs, because initData calls proTour.getId() right away.
        proTour = (ProductSpecal) getIntent().getSerializableExtra("tuanInfo");
        initData();
    }

    @Override
    @OnClick({
            R.id.iv_back, R.id.rl_join_active
    })
    public void onClick(View v) {
        switch ( v.getId() ) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_join_active:
                // confirmOrder is reached in both branches; it checks the stored jym preference
                // again before it posts anything.
                if ( DBUtil.getLoginMeber()==null || DBUtil.getLoginMeber().getJym()==null )
                {
                    PopWindowLogin pop = new PopWindowLogin(this);
                    pop.showAsDropDown(iv_back);
                }
                confirmOrder();

                break;
        }
    }

    private void initData() {
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        // The numeric id is sent as a string, built by concatenating it with "".
        params.put("id", "" + proTour.getId());
        http.post(Constance.HTTP_REQUEST_URL_BIZ + "merchantpro", params,
                  new AjaxCallBack<Object>() {
                      @Override
                      public void onFailure(Throwable t, int errorNo, String strMsg) {
                          super.onFailure(t, errorNo, strMsg);
                          try {
                              App.showSingleton("获取网络数据失败，请重试");
                          } catch ( Exception e ) {

                          }
                      }

                      @Override
                      public void onSuccess(Object t) {
                          super.onSuccess(t);
                          try {
                              // The response is treated as one JSON object, so wrapping it in
                              // brackets lets JsonUtil.getList parse it; for example {…} becomes
                              // [{…}], a one-element list, and only index 0 is read below.
                              String jsonString = "[" + StringUtil.removeNull(t) + "]";
                              List<Production1> listPro = JsonUtil.getList(jsonString, Production1.class);
                              // The image URL is the HTTP_URL prefix followed by the relative pic
                              // path from the response.
                              ImageLoader.getInstance().displayImage(Constance.HTTP_URL + listPro.get(0).getPro().getPic(), ivTuanTour,
                                                                     App.normalOption);
                              tvGanshou.setText(listPro.get(0).getPro().getName());


                              // A wide viewport together with overview mode fits the page width to
                              // the screen.
                              wView.getSettings().setUseWideViewPort(true);
                              wView.getSettings().setLoadWithOverviewMode(true);
                              // The on-screen zoom buttons are hidden, while pinch zoom stays
                              // available through the built-in controls enabled below.
                              wView.getSettings().setDisplayZoomControls(false);
                              WebSettings settings = wView.getSettings();
                              settings.setBuiltInZoomControls(true);
                              settings.setSupportZoom(true);

                              settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                              // The memo HTML is loaded with the biz URL as its base, so relative
                              // links and resources inside it resolve against that host; the
                              // history URL is null.
                              wView.loadDataWithBaseURL(Constance.HTTP_REQUEST_URL_BIZ, listPro.get(0).getPro().getMemo(),
                                                        "text/html",
                                                        "utf-8", null);

                          } catch ( Exception e ) {
                          }
                      }
                  });
    }

    /**
     * Posts an order for proTour, or shows a login message when no jym is stored; the progress
     * dialog stays up until one of the outcomes below cancels it.
     */
    private void confirmOrder() {
        final ProgressDialog pbarDialog = new ProgressDialog(this);
        pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
        pbarDialog.setCancelable(false);// 设置进度条是否可以按退回键取消
        pbarDialog.setMessage("提交订单...");

        // The dialog is shown before the login test, so every branch below has to cancel it.
        pbarDialog.show();
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        // "123" is the default returned when no jym is stored; in that case no request is made.
        if ( sp.getString("jym", "123").equals("123") ) {
            pbarDialog.cancel();
            App.showSingleton("请登录！");
        } else {
            params.put("jym", sp.getString("jym", "123"));
            // The phone and id-card fields are sent empty, and the amount is fixed at 1, so money
            // is the product's unit price as it stands; a price of 200 gives money "200" with
            // amount "1".
            params.put("tel", "");
            params.put("proid", "" + proTour.getId());
            params.put("name", "" + proTour.getName());
            params.put("sfz", "");
            params.put("money", "" + proTour.getPrice());
            params.put("amount", "" + 1);
            http.post(Constance.HTTP_REQUEST_URL_BIZ + "saveorder", params, new AjaxCallBack<Object>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    try {
                        pbarDialog.cancel();

                    } catch ( Exception e ) {

                    }
                }

                @Override
                public void onSuccess(Object t) {
                    try {
                        // The dialog is closed before parsing, so it also goes away when the parse
                        // below throws.
                        pbarDialog.cancel();
                        super.onSuccess(t);
                        OrderParam pa = JsonUtil.getObject(StringUtil.removeNull(t), OrderParam.class);
                        // Only a false flag produces a message; a successful order gives no
                        // feedback here.
                        if ( !pa.getFlag() ) {
                            App.showSingleton("提交订单失败！");
                        }
                    } catch ( Exception e ) {

                    }
                }
            });
        }
    }
}
