/*
 * Shows an order-confirmation screen for a list of products passed in as JSON. It totals their
 * prices, lets the user tick items to spend the member's discount balance, and submits the order
 * to the server. onCreate parses the "proinfos" extra, then initViews fills the list and the
 * total, discount and payable labels. OnChange keeps the discount and payable labels in step as
 * boxes change, and the payable amount lives only in label text that getZhiFu and confirmOrder
 * parse back, so each label must be written before it is read. Pressing confirm first re-checks
 * the login with getPersonInfo, whose callbacks message the handler, which either submits through
 * confirmOrder or opens the login popup depending on isSameJym.
 */
package cn.com.alrelio.zenmerix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.adapter.AdapterConfirmOrder;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.Address;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.po.OrderDetail;
import cn.com.alrelio.zenmerix.po.OrderVo;
import cn.com.alrelio.zenmerix.po.ProductSpecal;
import cn.com.alrelio.zenmerix.popwindow.PopWindowLogin;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.ScrollDisabledListView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.reflect.TypeToken;
import com.litesuits.android.log.Log;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the adapter's checkbox listener in initViews, so OnChange runs whenever an item's
 * box is toggled.
 */
public class ActivityConfirmOrder extends BaseActivity implements AdapterConfirmOrder.OnCbChangeListener
{
    @BindView(R.id.iv_confirm_order_back)
    ImageView            ivBack;

    @BindView(R.id.rl_buy_address)
    RelativeLayout       ltBuyAddress;
    @BindView(R.id.tv_buy_address)
    TextView             tvBuyAddress;
    @BindView(R.id.tv_get_person)
    TextView             tvPerson;
    @BindView(R.id.tv_get_phone_num)
    TextView             tvPhoneNum;
    @BindView(R.id.lv_confirm_order)
    ScrollDisabledListView lvConfirmOrder;                         // 显示订单条目
    @BindView(R.id.tv_all)
    TextView             tvAll;
    @BindView(R.id.tv_discount_money)
    TextView             tvDiscountMoney;
    @BindView(R.id.tv_shi_fu)
    TextView             tvShiJiZhifu;

    @BindView(R.id.tv_confirm_order)
    TextView             tvOrder;

    /**
     * Request code for the address picker; onActivityResult refreshes the address only when this
     * request comes back with RESPONSE_CODE_ADDRESS as its result code.
     */
    private final int    REQUEST_CODE_ADDRESS  = 3;
    private final int    RESPONSE_CODE_ADDRESS = 4;

    /**
     * Replaced in onCreate by the list decoded from the "proinfos" extra, and read by every total
     * and by the order payload.
     */
    private List<ProductSpecal>   proInfos              = new ArrayList<ProductSpecal>();
    private LayoutInflater inflater;

    private AdapterConfirmOrder    adapter;
    private TextView             tvFreight;
    /** 显示订单总金额*/
    private TextView             tvAllPrice;
    // 订单总金额
    private float                sum;
    /**
     * Added to the goods total in initViews; it starts at 0 and is only ever set back to 0, so the
     * shown total equals the goods total.
     */
    private float                freight               = 0.0f;
    /**
     * Serialized and handed to the address picker; nothing in this class fills it, so the picker
     * receives a default Address.
     */
    protected Address            address               = new Address();
    SharedPreferences            sp;
    /**
     * Set by the getPersonInfo callbacks: false after a logout caused by an expired or different
     * login, true when the server's member matches the stored jym. The handler reads it to choose
     * between submitting and showing the login popup, and a failure other than 500 leaves the
     * previous value in place.
     */
    boolean                      isSameJym             = true;

    /**
     * Read from the logged-in member once, when the activity object is constructed, before
     * onCreate runs.
     */
    int                          initLubi              = DBUtil.getLoginMeber().getDiscountquan();
    int                          tempLubi              = initLubi;
    int                          oldLubi               = 0;
    List<ProductSpecal>                 listUsered            = new ArrayList<ProductSpecal>();
    List<ProductSpecal>                 tempList              = new ArrayList<ProductSpecal>();
   
    /**
     * Sum of count × coupon_max over the ticked items, kept by OnChange so that it never exceeds
     * myLubi; it is also the number the discount label shows and getZhiFu parses back.
     */
    int                          myDiscount            = 0;
    /**
     * Upper bound for myDiscount, read once at construction, so balance changes made elsewhere
     * while this screen is open are not seen.
     */
    int                          myLubi                = DBUtil.getLoginMeber().getDiscountquan();
    /**
     * Created on each confirm tap, after getPersonInfo has started its request; the request
     * callbacks send message 1 to whatever handler is stored here.
     */
    Handler handler;

    @Override
    protected int initView() {
        return R.layout.activity_confirm_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "mimi" preferences hold the stored "jym"; its default "123" stands throughout for
        // "no stored value".
        sp = getSharedPreferences("mimi", Context.MODE_PRIVATE);
        String str = getIntent().getStringExtra("proinfos");
        Type types = new TypeToken<List<ProductSpecal>>() {
        }.getType();
        // Decoded before initViews, which builds the adapter and all totals from this list.
        proInfos = (List<ProductSpecal>) JsonUtil.fromJsonToObject(str, types);

        inflater = LayoutInflater.from(context);
        initViews();

        // A saved address is looked up by the stored jym, and the lookup is repeated for each
        // field rather than kept in a variable.
        if (DBUtil.getBuyAdd(sp.getString("jym", "123")) != null)
        {
            SpannableString ss = new SpannableString(DBUtil.getBuyAdd(sp.getString("jym", "123")).getName() + " " + DBUtil.getBuyAdd(sp.getString("jym", "123")).getCity() + DBUtil.getBuyAdd(sp.getString("jym", "123")).getAddress());
            Drawable d = getResources().getDrawable(R.drawable.maptitle);
            // ImageSpan draws nothing useful unless the drawable has bounds, so they are set to
            // the image's own size.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);// 创建一个图片
            // Covers only the first character, the first letter of the name, so on screen that
            // character is replaced by the map icon.
            ss.setSpan(imageSpan, 0, "1".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvBuyAddress.setCompoundDrawables(null, null, null, null);
            // Appended rather than set, so any text the layout already gave the view stays in
            // front of it.
            tvBuyAddress.append(ss);

            tvPerson.setText(DBUtil.getBuyAdd(sp.getString("jym", "123")).getName());
            tvPerson.setTextColor(Color.parseColor("#1d1d1d"));
            tvPhoneNum.setText(DBUtil.getBuyAdd(sp.getString("jym", "123")).getTel());
            tvPhoneNum.setTextColor(Color.parseColor("#1d1d1d"));
        }
        else
        {
            // 无收货地址
            SpannableString ss = new SpannableString("收件人：空");
            // In the placeholder the dark color spans indexes 0–1 and the light one runs from
            // index 3 to the end.
            ForegroundColorSpan spanColor1 = new ForegroundColorSpan(Color.parseColor("#1d1d1d"));
            ForegroundColorSpan spanColor2 = new ForegroundColorSpan(Color.parseColor("#f0f0f0"));
            ss.setSpan(spanColor1, 0, "收件人".length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(spanColor2, "收件人".length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPerson.append(ss);

            SpannableString ss1 = new SpannableString("无号码");
            ForegroundColorSpan spanColor = new ForegroundColorSpan(Color.parseColor("#f0f0f0"));
            // "".length() is 0, so the light color covers the whole placeholder.
            ss1.setSpan(spanColor, "".length(), ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPhoneNum.append(ss1);
        }
    }

    private void initViews() {

        // Copies the member's discount balance into the static App.myLubi.
        App.myLubi = DBUtil.getLoginMeber().getDiscountquan();
        // 底部总金额布局
        View footerLayout = inflater.inflate(R.layout.list_item_confirm_order_header, null);

        // The adapter gets this activity as its listener, so each checkbox change reaches
        // OnChange.
        adapter = new AdapterConfirmOrder(context, proInfos);
        adapter.setmListener(this);

        // The total and freight views are looked up in the separately inflated footer layout, not
        // in the activity's own layout.
        tvAllPrice = (TextView) footerLayout.findViewById(R.id.tv_all_price);
        tvFreight = (TextView) footerLayout.findViewById(R.id.tv_freight);

        tvFreight.setText("");
        lvConfirmOrder.setAdapter(adapter);

        // With freight already 0 the check against 79 changes nothing; the goods total is
        // recomputed and freight added, e.g. 2 × 9.9 plus 1 × 30 gives 49.8 with freight 0.
        sum = getSum();
        if (sum >= 79.0f)
        {
            freight = 0.0f;
        }
        sum = getSum() + freight;
        // new BigDecimal(float) takes the float's exact binary value before rounding half-up to
        // two places, e.g. about 19.999 becomes 20.00; floatValue turns it back into a float, so
        // tvAllPrice shows "￥20.0元" while the DecimalFormat below writes "20.00".
        BigDecimal bd = new BigDecimal(sum);
        // 四舍五入,保留两位小数
        sum = bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        tvAllPrice.setText("￥" + sum + "元");

        tvFreight.setText("免费包邮");

        DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
        // "合计:" is 3 characters, so the dark color covers 0–1, the blue color 3 to the end, the
        // 0.9 size 0–2, and the 1.0 size starts at 4, leaving the "￥" at index 3 at default size.
        SpannableString ss = new SpannableString("合计:" + "￥" + decimalFormat.format(sum) + "元");
        ForegroundColorSpan spanColor = new ForegroundColorSpan(Color.parseColor("#1d1d1d"));
        ForegroundColorSpan spanColor2 = new ForegroundColorSpan(Color.parseColor("#00afe5"));
        RelativeSizeSpan spanSize = new RelativeSizeSpan(0.9f);// 0.9f表示默认字体大小的0.9倍
        RelativeSizeSpan spanSize1 = new RelativeSizeSpan(1.0f);
        ss.setSpan(spanColor, 0, "合计".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(spanColor2, "合计:".length() , ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(spanSize, 0, "合计:".length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 这里尺寸的控制，0-3 表示 合计两个字 4-FData。length()表示 金额 这两部分
        ss.setSpan(spanSize1, 3 + 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvAll.setText("");
        tvAll.append(ss);

        // myDiscount is still 0 here, so the label starts with "¥0.00" after its prefix.
        double temp = myDiscount;
        // The prefix before "¥" is 6 characters and "¥" is the 7th, so getZhiFu's substring(7)
        // yields just the number; changing this text changes that offset. This local sp hides the
        // preferences field inside the method.
        SpannableString sp = new SpannableString("小鹿币抵扣：" + "¥" + new DecimalFormat("0.00").format(temp));
        ForegroundColorSpan spanColorT = new ForegroundColorSpan(Color.parseColor("#C9151A"));// 颜色
        RelativeSizeSpan sizeT = new RelativeSizeSpan(0.9f);// 0.9f表示默认字体大小的0.9倍
        RelativeSizeSpan sizeT2 = new RelativeSizeSpan(1.0f);
        tvDiscountMoney.setText("");
        sp.setSpan(spanColorT, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(sizeT, 0, "小鹿币抵扣：".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(sizeT2, "小鹿币抵扣：".length() + 1, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDiscountMoney.append(sp);

        // 实付款 = 总金额 - 小鹿币抵扣
        double zhifu = getZhiFu();
        // getZhiFu parses the discount label written just above, so that label must be set first.
        // The prefix "实付款:¥" is 5 characters, which confirmOrder relies on when it reads the
        // amount back with substring(5).
        SpannableString sp1 = new SpannableString("实付款:" + "¥" + new DecimalFormat("0.00").format(zhifu));
        ForegroundColorSpan spanColor0 = new ForegroundColorSpan(Color.parseColor("#1d1d1d"));
        ForegroundColorSpan spanColor1 = new ForegroundColorSpan(Color.parseColor("#00a5ef"));
        RelativeSizeSpan spanSize0 = new RelativeSizeSpan(0.9f);// 0.9f表示默认字体大小的0.9倍
        RelativeSizeSpan spanSize9 = new RelativeSizeSpan(1.0f);

        sp1.setSpan(spanColor0, 0, "实付款".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp1.setSpan(spanSize0, 0, "实付款:".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        sp1.setSpan(spanColor1, "实付款:".length(), sp1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp1.setSpan(spanSize9, "实付款:".length() + 1, sp1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvShiJiZhifu.setText("");
        tvShiJiZhifu.append(sp1);
    }

    /**
     * 计算总金额
     */
    private float getSum() {
        // Returns 0 for an empty list; each product adds count × price cast to float, e.g. 3 × 2.5
        // plus 1 × 10 gives 17.5.
        float sum = 0;
        for (ProductSpecal proInfo : proInfos)
        {
            sum = (float) (sum + proInfo.getCount() * proInfo.getPrice());
        }
        return sum;
    }

    // 获取微信支付金额
    private double getZhiFu() {
        // Goods total minus the number after the 7-character discount prefix, e.g. a total of 17.5
        // and a label ending in "¥6.00" give 11.5. Freight is not included, and the label must
        // hold that prefix followed by a parseable number.
        return getSum() - Double.valueOf(tvDiscountMoney.getText().toString().substring(7, tvDiscountMoney.getText().toString().length()));
    }

    @Override
    @OnClick({R.id.iv_confirm_order_back,R.id.rl_buy_address,R.id.tv_confirm_order})
    public void onClick(View view) {
        // Back closes the screen, the address row opens the picker, and confirm re-checks the
        // login before any order is sent.
        switch (view.getId())
        {
            case R.id.iv_confirm_order_back:// 返回键
                this.finish();
                break;
            case R.id.rl_buy_address:
                goActivityAddress();
                break;
            case R.id.tv_confirm_order:
                // The request is started before the handler below is assigned; its callbacks send
                // message 1 to the handler field, and handleMessage acts on that message alone.
                getPersonInfo();
                
                handler = new Handler() {
                    @Override
                    public void handleMessage(android.os.Message msg) {
                        super.handleMessage(msg);
                        if(msg.what==1){
                            // The callback sets isSameJym before sending the message, so true
                            // submits the order and false opens the login popup.
                            if(isSameJym){
                                confirmOrder();
                            }else{
                                openRegisterAndLogin();
                            }
                            
                        }
                     }
                    };
                break;
        }
    }
    protected void openRegisterAndLogin() {
        PopWindowLogin window = new PopWindowLogin(context);
        // Shown at the top-left corner of the window that ivBack belongs to.
        window.showAtLocation(ivBack, Gravity.NO_GRAVITY, 0, 0);
    }
    private void getPersonInfo(){
        BaseHttp http = new BaseHttp();
        final AjaxParams params = new AjaxParams();
        // Sends the stored jym, or an empty string when none is stored.
        params.put("jym", sp.getString("jym", ""));
        http.post(Constance.HTTP_REQUEST_URL_BIZ+"getMemberInfo", params, new AjaxCallBack<Object>(){
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
              
                // Error 500 is handled as an expired login: local member data and preferences are
                // cleared, the WeChat account is removed, a MyEvent is posted on the default
                // EventBus, and the handler then opens the login popup because isSameJym is false.
                if(errorNo==500){
                    isSameJym=false;
                    App.showSingleton("登录过期请重新登录");
                    DBUtil.quit(ActivityConfirmOrder.this, DBUtil.getLoginMeber());
                    sp.edit().clear().commit();
                    ShareSDK.initSDK(ActivityConfirmOrder.this);
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    wechat.removeAccount(true);
                    ShareSDK.stopSDK(ActivityConfirmOrder.this);
                    EventBus.getDefault().post(new MyEvent(2147483645));
                    
                    android.os.Message msg = new android.os.Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                    
                }else{
                    // Any other failure only shows a message; isSameJym keeps its previous value,
                    // so while it is still true the handler goes on to confirmOrder.
                    App.showSingleton("获取数据失败");
                    android.os.Message msg = new android.os.Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
                
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try{
                    // A body of "0" after StringUtil.removeNull means not logged in and runs the
                    // same logout steps as the 500 failure.
                    if(StringUtil.removeNull(t).equals("0")){
                        // 未登录状态 去登录
                        App.showSingleton("未登录");
                        DBUtil.quit(ActivityConfirmOrder.this, DBUtil.getLoginMeber());
                        sp.edit().clear().commit();
                        ShareSDK.initSDK(ActivityConfirmOrder.this);
                        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                        wechat.removeAccount(true);
                        ShareSDK.stopSDK(ActivityConfirmOrder.this);
                        EventBus.getDefault().post(new MyEvent(2147483645));
                        isSameJym=false;
                        
                        android.os.Message msg = new android.os.Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }else{
                    
                        Type type=new TypeToken<Member>(){}.getType();
                        // Otherwise the body is decoded as a Member and saved locally before the
                        // comparison below.
                        Member member=(Member) JsonUtil.fromJsonToObject(StringUtil.removeNull(t), type);
                        if(member!=null){
                            
                            DBUtil.updateMeber(member);
                            //判断用户是不是之前的用户
                            if (!sp.getString("jym", "123").equals("123") && !sp.getString("jym", "123").equals(member.getJym()))
                            {
                                DBUtil.quit(ActivityConfirmOrder.this, member);
                                sp.edit().clear().commit();
                                ShareSDK.initSDK(ActivityConfirmOrder.this);
                                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                                wechat.removeAccount(true);
                                ShareSDK.stopSDK(ActivityConfirmOrder.this);
                                EventBus.getDefault().post(new MyEvent(2147483645));
                                
                                isSameJym=false;
                                // 跳转到登录状态先清空信息再跳转登录
                            }else{
                                isSameJym=true;
                               
                            }
                            // Sent only when a Member was decoded; a null decode or any caught
                            // exception leaves the handler without a message, so nothing further
                            // happens.
                            android.os.Message msg = new android.os.Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }
                }catch(Exception e){
                
                }
                
            }
        });
    }
    private void confirmOrder() {
        // The only check is that the address text is non-empty; the address actually sent below is
        // looked up again by the logged-in member's jym.
        if (tvBuyAddress.getText().toString().equals(""))
        {
            App.showSingleton("收货地址不能为空");
        }
        else
        {
            Log.v("123", "内容：" + tvShiJiZhifu.getText());

            final ProgressDialog pbarDialog = new ProgressDialog(this);
            pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user cannot dismiss it while the request runs; each callback
            // cancels it.
            pbarDialog.setCancelable(false);
            pbarDialog.setMessage("提交订单...");
            pbarDialog.show();
            final Member member=DBUtil.getLoginMeber();
            BaseHttp http = new BaseHttp();
            final AjaxParams params = new AjaxParams();
            // Money is read back from the payable label by dropping its 5-character prefix, e.g.
            // "实付款:¥11.50" gives 11.5; the name is the summary from getCarMailName, sfz is the
            // literal "sfz" and mid is 0.
            params.put("json", parseToJson(DBUtil.getLoginMeber().getJym(),DBUtil.getBuyAdd(member.getJym()).getTel(),DBUtil.getBuyAdd(member.getJym()).getCity() + DBUtil.getBuyAdd(member.getJym()).getAddress(), "sfz", 0, getCarMailName(proInfos),Float.valueOf(tvShiJiZhifu.getText().toString().substring(5, tvShiJiZhifu.getText().toString().length())), getOrderDetailList(proInfos)));
            http.post(Constance.HTTP_REQUEST_URL_BIZ+"dosaveProOrder", params, new AjaxCallBack<Object>()
            {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // On failure the dialog closes and the screen stays open with no message
                    // shown.
                    pbarDialog.cancel();

                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    pbarDialog.cancel();
                    try
                    {
                        // The screen closes on any successful response, whatever its body.
                        ActivityConfirmOrder.this.finish();
                    }
                    catch (Exception e)
                    {
                        Log.v("123", e.getLocalizedMessage());
                    }
                }
            });
        }
    }

    private String getDetail() {
        // Each product becomes an entry whose id and merchantId are both the product id and whose
        // amount is its count, serialized as a JSON array.
        List<ProInfoCount> list = new ArrayList<ProInfoCount>();
        for (ProductSpecal proInfo : proInfos)
        {
            list.add(new ProInfoCount(Integer.valueOf(proInfo.getId()), Integer.valueOf(proInfo.getCount()), Integer.valueOf(proInfo.getId())));
        }
        Type types = new TypeToken<List<ProInfoCount>>() {
        }.getType();
        return JsonUtil.toJsonString(list, types);
    }

    /**
     * Holder for getDetail's JSON; the field names id, amount and merchantId become the JSON keys.
     */
    private class ProInfoCount {
        private Integer id;
        private Integer amount;
        private Integer merchantId;

        public ProInfoCount(Integer id, Integer amount, Integer merchantId) {
            super();
            this.id = id;
            this.amount = amount;
            this.merchantId = merchantId;
        }

        public ProInfoCount() {
            super();
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getAmount() {
            return amount;
        }

        public void setAmount(Integer amount) {
            this.amount = amount;
        }

        public Integer getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(Integer merchantId) {
            this.merchantId = merchantId;
        }
    }

    private void goActivityAddress() {
        Type types = new TypeToken<Address>() {
        }.getType();
        Intent intent = new Intent(context, ActivityBuyAddress.class);
        // The current address goes as JSON in the "address" extra, and the result arrives in
        // onActivityResult under REQUEST_CODE_ADDRESS.
        intent.putExtra("address", JsonUtil.toJsonString(address, types));
        startActivityForResult(intent, REQUEST_CODE_ADDRESS);
    }

    /**
     * Joins items as " count× name" separated by "-", e.g. 2 of A and 1 of B give " 2× A- 1× B";
     * an empty list gives "".
     */
    private String getCarMailName(List<ProductSpecal> list) {
        String temp = "";
        for (int i = 0; i < list.size(); i++)
        {
            // The last item gets no trailing "-".
            if (i == list.size() - 1)
            {
                temp = temp + " " + list.get(i).getCount() + "× " + list.get(i).getName();
            }
            else
            {
                temp = temp + " " + list.get(i).getCount() + "× " + list.get(i).getName() + "-";
            }
        }
        return temp;
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Both codes must match; any other result leaves the labels unchanged.
        if (requestCode == REQUEST_CODE_ADDRESS && RESPONSE_CODE_ADDRESS == responseCode)
        {
           
            if (DBUtil.getBuyAdd(sp.getString("jym", "123")) != null)
            {
                tvPerson.setText(DBUtil.getBuyAdd(sp.getString("jym", "123")).getName());
                tvPerson.setTextColor(Color.parseColor("#1d1d1d"));
                tvPhoneNum.setText(DBUtil.getBuyAdd(sp.getString("jym", "123")).getTel());
                tvPhoneNum.setTextColor(Color.parseColor("#1d1d1d"));
                // setText replaces the text built in onCreate, so the map icon and the space after
                // the name are not applied here.
                tvBuyAddress.setText(DBUtil.getBuyAdd(sp.getString("jym", "123")).getName() + DBUtil.getBuyAdd(sp.getString("jym", "123")).getCity() + DBUtil.getBuyAdd(sp.getString("jym", "123")).getAddress());
            }
        }
    }

    @Override
    public void OnChange(CheckBox cb, ProductSpecal pro, boolean isSelected, boolean flag) {
        // The checkbox's state after the change decides whether this item's count × coupon_max is
        // added or removed.
        if (cb.isChecked())
        {
            myDiscount = myDiscount + pro.getCount() * pro.getCoupon_max();
            // Example: with a balance of 10 and 6 already used, ticking 2 items at coupon_max 3
            // gives 12 > 10, so 6 is restored and the box is unticked.
            if (myDiscount > myLubi)
            {
                myDiscount = myDiscount - pro.getCount() * pro.getCoupon_max();
                cb.setChecked(false);
                App.showSingleton("小鹿币不够");
            }

        }
        else
        {
            myDiscount = myDiscount - pro.getCount() * pro.getCoupon_max();
        }

        double temp = myDiscount;
        // Rebuilt with the same text layout as in initViews, so getZhiFu's substring(7) still
        // finds the number.
        SpannableString sp = new SpannableString("小鹿币抵扣：" + "¥" + new DecimalFormat("0.00").format(temp));
        ForegroundColorSpan spanColor0 = new ForegroundColorSpan(Color.parseColor("#C9151A"));// 颜色
        RelativeSizeSpan sizeToken0 = new RelativeSizeSpan(0.9f);// 0.9f表示默认字体大小的0.9倍
        RelativeSizeSpan sizeToken1 = new RelativeSizeSpan(1.0f);
        tvDiscountMoney.setText("");
        sp.setSpan(spanColor0, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(sizeToken0, 0, "小鹿币抵扣：".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(sizeToken1, "小鹿币抵扣：".length() + 1, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDiscountMoney.append(sp);

        // 实付款 = 总金额 - 小鹿币抵扣
        double zhifu = getZhiFu();
        // Uses the payable amount computed from the discount label written just above, so these
        // two steps must stay in this order.
        SpannableString sp1 = new SpannableString("实付款:" + "¥" + new DecimalFormat("0.00").format(zhifu));
        ForegroundColorSpan spanColor = new ForegroundColorSpan(Color.parseColor("#1d1d1d"));
        ForegroundColorSpan spanColor2 = new ForegroundColorSpan(Color.parseColor("#00a5ef"));
        RelativeSizeSpan spanSize2 = new RelativeSizeSpan(0.9f);// 0.9f表示默认字体大小的0.9倍
        RelativeSizeSpan spanSize22 = new RelativeSizeSpan(1.0f);

        sp1.setSpan(spanColor, 0, "实付款".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp1.setSpan(spanColor2, "实付款:".length(), sp1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        sp1.setSpan(spanSize2, 0, "实付款:".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        sp1.setSpan(spanSize22, "实付款:".length() + 1, sp1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvShiJiZhifu.setText("");
        tvShiJiZhifu.append(sp1);
    }

    /**
     * Packs the order fields and detail list into an OrderVo and returns it as JSON; the tjuser
     * and tjmember values come from the first stored cookie.
     */
    private String parseToJson(String jym, String tel, String address, String sfz, int mid, String name, float money, List<OrderDetail> list) {
        List<OrderDetail> list2 = new ArrayList<OrderDetail>();

        OrderVo vo = new OrderVo();
        vo.setJym(jym);
        vo.setMid(mid);
        vo.setList(list);
        vo.setMoney(money);
        vo.setName(name);
        vo.setSfz(sfz);
        vo.setTel(tel);
        // With no cookie list, an empty one, or a first cookie whose tjmember is 0, both values
        // are sent as 0; otherwise both are copied from that first cookie.
        if (DBUtil.getCookie()==null||DBUtil.getCookie().size()==0 ||DBUtil.getCookie().get(0).getTjmember()==0)
        {
            vo.setTjuser(0);
            vo.setTjmember(0);

        }
        else
        {
            vo.setTjmember(DBUtil.getCookie().get(0).getTjmember());
            vo.setTjuser(DBUtil.getCookie().get(0).getTjuser());
        }
        vo.setAddress(address);
        Type types = new TypeToken<OrderVo>() {
        }.getType();
        return JsonUtil.toJsonString(vo, types);
    }

    /**
     * One OrderDetail per product: amount is the count, money is count × price as float, e.g. 3 ×
     * 2.5 = 7.5, and proid is the product id.
     */
    private List<OrderDetail> getOrderDetailList(List<ProductSpecal> proinfo) {
        List<OrderDetail> list = new ArrayList<OrderDetail>();
        for (int i = 0; i < proinfo.size(); i++)
        {
            OrderDetail o = new OrderDetail();
            o.setAmount(proinfo.get(i).getCount());
            float f = (float) proinfo.get(i).getPrice();
            o.setMoney(proinfo.get(i).getCount() * f);
            o.setProid(proinfo.get(i).getId());
            list.add(o);

        }
        return list;
    }
    private double parseTo(double sum){
        // BigDecimal(double) keeps the binary value exactly, so 2.675, stored as slightly less,
        // rounds half-up to 2.67 rather than 2.68.
        BigDecimal bd = new BigDecimal(sum);  
        
        //四舍五入
        return bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();  
       
    }
    private String getBid() {
        // Two random digits from 0 to 9 follow "d", then the current time in milliseconds, e.g.
        // digits 4 and 7 with time 123456 give "d47123456".
        int r = (int) (Math.random() * 10);
        int r1 = (int) (Math.random() * 10);
        long time = System.currentTimeMillis();
        String bid = "d" + String.valueOf(r) + String.valueOf(r1) + String.valueOf(time);
        return bid;
    }
}
