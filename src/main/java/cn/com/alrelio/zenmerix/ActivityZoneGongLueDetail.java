/*
 * Shows the detail page for a merchant passed in under the intent extra "zone". onCreate reads
 * that Merchant1, hides the follow label and calls init, which posts the merchant id to the
 * merchantDetail endpoint. On success, getGonelueObj parses the JSON reply into a ZoneGongLue held
 * in gongLue. Its desc_ HTML is rendered in the WebView, and its pic, name and memo_ fill the
 * header image and text views. Clicks go through OnClick to the ticket, dining and lodging screens
 * or to Share, which reads gongLue and so runs only once gongLue has a picture and a non-empty
 * memo.
 */
package cn.com.alrelio.zenmerix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.jsutil.JavaScriptObject;
import cn.com.alrelio.zenmerix.po.Merchant1;
import cn.com.alrelio.zenmerix.po.ProductSpecal;
import cn.com.alrelio.zenmerix.po.Production;
import cn.com.alrelio.zenmerix.po.ZoneGongLue;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.zenmerix.brief.R;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityZoneGongLueDetail extends BaseActivity {

    @BindView(R.id.tv_tool_left)
    ImageView ivBack;
    @BindView(R.id.iv_xianlu_buy_ticket)
    ImageView ivRouteTicket;
    @BindView(R.id.iv_xiangqing)
    ImageView ivXiangQing;
    @BindView(R.id.iv_xianlu_zhusu)
    ImageView ivRoadZhuSu;
    @BindView(R.id.wv_ziyouxing)
    WebView wv;
    @BindView(R.id.tv_xianlu_guanzhu)
    TextView tvGuanZhu;
    @BindView(R.id.tv_route_memo)
    TextView tvDetailItem;
    @BindView(R.id.tv_road_name)
    TextView tvXianLuName;
    @BindView(R.id.tv_share)
    TextView tvShare;
    Production xinLuInfos;
    ProductSpecal ps;
    private List<ProductSpecal> proInfos = new ArrayList<>();
    List<Production> list;
    String tempFileName;
    Bitmap bitmap;
    /**
     * Merchant read from the launching intent in onCreate; init calls getId on it for the request,
     * so it must be present before init runs.
     */
    Merchant1 mer;
    /**
     * Null until a merchantDetail reply parses; OnClick checks it before calling Share, which
     * reads it without checks.
     */
    ZoneGongLue gongLue;
    /**
     * tv_xianlu_guanzhu is routed here but has no case, so its clicks do nothing; onCreate also
     * hides that view.
     */
    @OnClick({R.id.tv_xianlu_guanzhu, R.id.iv_xianlu_buy_ticket, R.id.iv_xianlu_food, R.id.iv_xianlu_zhusu, R.id.tv_share, R.id.tv_tool_left})
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tool_left:
                finish();
                break;
            case R.id.iv_xianlu_buy_ticket:
                goActivityTicket();
                break;
            case R.id.iv_xianlu_food:
                goActivityMeiShi();
                break;
            case R.id.iv_xianlu_zhusu:
                goActivityZhuSu();
                break;
            case R.id.tv_share:
                // Share reads memo_ and pic from gongLue, so this guard requires a parsed result
                // with a picture and a non-empty memo; otherwise a message is passed to
                // App.showSingleton instead.
                if (gongLue != null && gongLue.getPic() != null && gongLue.getMemo_() != null && !gongLue.getMemo_().equals("")) {
                    Share();
                } else {
                    App.showSingleton("暂时没有数据无法更新");
                }
                break;
        }
    }

    @Override
    protected int initView() {
        return R.layout.activity_xian_lu_detail;
    }


    private void init() {
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("id", mer.getId() + "");
        // The merchant id is sent as its decimal string, e.g. id 42 becomes "42", in a POST to the
        // merchantDetail path under HTTP_REQUEST_URL_BIZ.
        http.post(Constance.HTTP_REQUEST_URL_BIZ + "merchantDetail", params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                if (t != null) {
                    try {
                        // An empty reply leaves every view untouched; any exception in this block,
                        // including one from a null gongLue when parsing fails, is caught and
                        // printed, leaving views already set as they are.
                        if (!t.toString().equals("")){
                        gongLue = getGonelueObj(t.toString());
                        WebSettings ws = wv.getSettings();
                        ws.setJavaScriptEnabled(true); // 启用支持javascript
                        // Scripts in the description HTML can call a JavaScriptObject bound to
                        // this activity under the name myobj; JavaScript is enabled just before so
                        // those scripts run.
                        wv.addJavascriptInterface(new JavaScriptObject(ActivityZoneGongLueDetail.this), "myobj");
                        // The style rule caps images at the WebView width and keeps their aspect
                        // ratio, so wide pictures in desc_ shrink to fit instead of forcing
                        // horizontal scrolling.
                        String html = "<html><head><style>img{max-width:100%;height:auto !important;width:auto !important;};</style></head><body style='margin:5; padding:5;'>" + gongLue.getDesc_() + "</body></html>";
                        // Using HTTP_REQUEST_URL_BIZ as the base URL makes relative image and link
                        // paths in desc_ resolve against that server.
                        wv.loadDataWithBaseURL(Constance.HTTP_REQUEST_URL_BIZ, html, "text/html", "utf-8", null);
                        // pic is appended to HTTP_URL, e.g. "img/a.jpg" loads from HTTP_URL
                        // followed by "img/a.jpg".
                        ImageLoader.getInstance().displayImage(Constance.HTTP_URL + gongLue.getPic(), ivXiangQing, App.normalOption);
                        tvXianLuName.setText(gongLue.getName());
                        tvDetailItem.setText(gongLue.getMemo_());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Copies every field of the reply object onto a new ZoneGongLue. Each getter throws
     * JSONException when its key is missing or cannot be converted, so one absent key, such as no
     * "weidu", makes the whole result null rather than a partly filled object.
     */
    private ZoneGongLue getGonelueObj(String t) {
        ZoneGongLue mGongLue = null;
        try {
            JSONObject obj = new JSONObject(t);
            mGongLue = new ZoneGongLue();
            mGongLue.setActive(obj.getInt("active"));
            mGongLue.setAddress(obj.getString("address"));
            mGongLue.setArea(obj.getString("area"));
            mGongLue.setCert_pic(obj.getString("cert_pic"));
            mGongLue.setCertid(obj.getString("certid"));
            mGongLue.setCreate_date(obj.getString("create_date"));
            mGongLue.setDesc_(obj.getString("desc_"));
            mGongLue.setDiscount_custom(obj.getDouble("discount_custom"));
            mGongLue.setDiscount_zenmerix(obj.getDouble("discount_zenmerix"));
            mGongLue.setId(obj.getInt("id"));
            mGongLue.setJindu(obj.getString("jindu"));
            mGongLue.setLinkman(obj.getString("linkman"));
            mGongLue.setMemo_(obj.getString("memo_"));
            mGongLue.setName(obj.getString("name"));
            mGongLue.setPassword(obj.getString("password"));
            mGongLue.setPic(obj.getString("pic"));
            mGongLue.setPrice(obj.getDouble("price"));
            mGongLue.setPrice_market(obj.getDouble("price_market"));
            mGongLue.setTel(obj.getString("tel"));
            mGongLue.setType(obj.getString("type"));
            mGongLue.setUsername(obj.getString("username"));
            mGongLue.setWeidu(obj.getString("weidu"));
        } catch (JSONException e) {
            e.printStackTrace();
            mGongLue = null;
        }
        return mGongLue;
    }

        /**
         * Opens ActivityDinnerLive with the dining category as "type"; goActivityZhuSu opens the
         * same screen and differs only in that extra.
         */
        private void goActivityMeiShi() {
            Intent i = new Intent(this, ActivityDinnerLive.class);
            i.putExtra("type","餐饮");
            startActivity(i);
    }

    /**
     * Callers must check gongLue first, as OnClick does. The share text is memo_ and the image is
     * HTTP_URL followed by pic, while the title and site name come from the app name.
     */
    private void Share() {
        // 分享功能集成的是第三方SHareSDK
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle(getString(R.string.app_name));
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(Constance.HTTP_URL);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(gongLue.getMemo_());
        oks.setImageUrl(Constance.HTTP_URL + gongLue.getPic());
        // url在微信、Facebook和QQ空间使用，否则可不提供
        oks.setUrl(Constance.HTTP_URL);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(Constance.HTTP_URL);
        // 启动分享GUI
        oks.show(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry the Merchant1 as a Serializable under "zone"; it is read
        // before init, which needs it for the request.
        mer = (Merchant1) getIntent().getSerializableExtra("zone");
        // Bound views are used right after super.onCreate, so binding must be complete by then.
        tvGuanZhu.setVisibility(View.GONE);
        init();
    }

    private void goActivityZhuSu() {
        Intent i = new Intent(this, ActivityDinnerLive.class);
        i.putExtra("type","酒店");
        startActivity(i);
    }

    /**
     * Opens the ticket list with no extras, so no merchant data is passed to it.
     */
    private void goActivityTicket() {
        Intent intent = new Intent(this, ActivityTicketList.class);
        startActivity(intent);
    }


}
