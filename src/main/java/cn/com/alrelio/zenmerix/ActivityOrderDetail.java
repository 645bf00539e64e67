/*
 * Shows one order, passed in the launching Intent under "order" as a ProOrder3, and offers the
 * actions that fit its status. onCreate stores the order in pro, then initViews picks setView by
 * status. setView fills the shared fields, setViewByType hides the rows that do not apply to the
 * order's type, and setViewByCode sets the status label and wires the cancel and pay buttons.
 * Tapping the body opens a detail screen chosen by type. Cancelling an unpaid order goes through
 * remove, which posts to the cancelOrder action with pbarDialog shown and closes this screen on
 * success.
 */
package cn.com.alrelio.zenmerix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.po.ProOrder3;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.zenmerix.brief.R;

import de.greenrobot.event.EventBus;

/**
 * Holds the order in pro for the life of the screen; every click handler reads pro when it is
 * tapped instead of keeping its own copy.
 */
public class ActivityOrderDetail extends BaseActivity {

    @BindView(R.id.iv_order_detail_back)
    ImageView ivBack;
    @BindView(R.id.tv_pro_type)
    TextView tvType;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.ll_order_name)
    LinearLayout llOName;
    @BindView(R.id.tv_order_name)
    TextView tvOName;
    @BindView(R.id.ll_merchant_name)
    LinearLayout llMName;
    @BindView(R.id.tv_merchant_name)
    TextView tvMName;
    @BindView(R.id.ll_buyer)
    LinearLayout llBuyer;
    @BindView(R.id.tv_buyer)
    TextView tvBuyer;
    @BindView(R.id.ll_toatal_money)
    LinearLayout llTMoney;
    @BindView(R.id.tv_toatal_money)
    TextView tvTMoney;
    @BindView(R.id.ll_order_date)
    LinearLayout llDate;
    @BindView(R.id.tv_order_date)
    TextView tvODate;
    @BindView(R.id.ll_count)
    LinearLayout llCount;
    @BindView(R.id.tv_product_num)
    TextView tvCount;
    @BindView(R.id.ll_user_time)
    LinearLayout llUseTime;
    @BindView(R.id.tv_user_time)
    TextView tvUseTime;
    @BindView(R.id.ll_merchant_address)
    LinearLayout llMAdd;
    @BindView(R.id.tv_merchant_add)
    TextView tvMAdd;
    @BindView(R.id.ll_get_address)
    LinearLayout llGetAdd;
    @BindView(R.id.tv_get_add)
    TextView tvGetAdd;
    @BindView(R.id.view_devider)
    View line;
    @BindView(R.id.rl_fun)
    RelativeLayout rlFun;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    /**
     * Shown only while remove's cancel request runs; it is cancelled on the failed login check, on
     * a failed request, and on both outcomes of a successful one.
     */
    ProgressDialog pbarDialog;

    /**
     * Order read from the "order" extra in onCreate; every view and click handler on this screen
     * takes its data from it.
     */
    ProOrder3 pro;

    /**
     * Bound only to the back icon, so the id check passes for that icon and the click just closes
     * the screen.
     */
    @OnClick({R.id.iv_order_detail_back})
    public void OnClick(View v) {
        if (v.getId() == R.id.iv_order_detail_back)
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be read before initViews and setListener, since initViews dereferences pro at once
        // and the listeners do so when tapped.
        pro = (ProOrder3) getIntent().getSerializableExtra("order");
        // Created once here so remove can show and cancel the same dialog on every request.
        pbarDialog = new ProgressDialog(this);

        initViews();
        setListener();
    }

    /**
     * Routes a tap anywhere on llParent by order type. "优惠付" opens ActivityDinnerDetail with
     * getMid as "id". "住宿", "门票", "专车", "酒店", "特产" and "导游" all open ActivityToTicket with getBid
     * as "id" and the order name as "name". A tap on any other type has no effect.
     */
    private void setListener() {
        llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pro.getType().equals("优惠付")) {
                    Intent intent = new Intent(context, ActivityDinnerDetail.class);
                    intent.putExtra("id", pro.getMid());
                    context.startActivity(intent);
                } else if (pro.getType().equals("住宿")) {
                    Intent intent = new Intent(context, ActivityToTicket.class);
                    intent.putExtra("id", pro.getBid());
                    intent.putExtra("name", pro.getName());
                    context.startActivity(intent);
                } else if (pro.getType().equals("门票")) {
                    Intent intent = new Intent(context, ActivityToTicket.class);
                    intent.putExtra("id", pro.getBid());
                    intent.putExtra("name", pro.getName());
                    context.startActivity(intent);
                } else if (pro.getType().equals("专车")) {
                    Intent intent = new Intent(context, ActivityToTicket.class);
                    intent.putExtra("id", pro.getBid());
                    intent.putExtra("name", pro.getName());
                    context.startActivity(intent);
                } else if (pro.getType().equals("酒店")) {
                    Intent intent = new Intent(context, ActivityToTicket.class);
                    intent.putExtra("id", pro.getBid());
                    intent.putExtra("name", pro.getName());
                    context.startActivity(intent);
                } else if (pro.getType().equals("特产")) {
                    Intent intent = new Intent(context, ActivityToTicket.class);
                    intent.putExtra("id", pro.getBid());
                    intent.putExtra("name", pro.getName());
                    context.startActivity(intent);
                } else if (pro.getType().equals("导游")) {
                    Intent intent = new Intent(context, ActivityToTicket.class);
                    intent.putExtra("id", pro.getBid());
                    intent.putExtra("name", pro.getName());
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Calls setView only for statuses 0 to 4 and 9. Any other status returns without filling a
     * field, so every view keeps what the inflated layout gave it.
     */
    private void initViews() {
        switch (pro.getStatus()) {
            case 0:
                setView(0);
                break;
            case 1:
                setView(1);
                break;
            case 2:
                setView(2);
                break;
            case 3:
                setView(3);
                break;
            case 4:
                setView(4);
                break;
            case 9:
                setView(9);
                break;
            default:
                break;
        }
    }

    /**
     * Adjusts row visibility by order type and always writes the amount. For example, a "特产" order
     * fills tvGetAdd from getAddress and hides the count and use-time rows, while every other type
     * hides the delivery address row. "专车" hides both address rows, "门票" hides the merchant
     * address row, and "优惠付" and "导游" hide the use-time row.
     */
    private void setViewByType() {
        if (pro.getType().equals("专车")) {
            llMAdd.setVisibility(View.GONE);
            llGetAdd.setVisibility(View.GONE);
        }

        // Appending "" makes the argument a String, so setText shows the value itself.
        tvCount.setText(pro.getAmount() + "");

        if (pro.getType().equals("优惠付")) {
            llUseTime.setVisibility(View.GONE);
        }
        if (pro.getType().equals("特产")) {
            tvGetAdd.setText(pro.getAddress());
            llCount.setVisibility(View.GONE);
            llUseTime.setVisibility(View.GONE);
        } else {
            llGetAdd.setVisibility(View.GONE);
        }
        if (pro.getType().equals("门票")) {
            llMAdd.setVisibility(View.GONE);
        }
        if (pro.getType().equals("导游")) {
            llUseTime.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the status label and wires tvCancel and tvPay for each status code; cases 0 to 4 and 9
     * are handled, and any other code changes nothing.
     */
    private void setViewByCode(int code) {
        switch (code) {
            case 0:
                tvStatus.setText("未支付");
                // For an unpaid order, cancel sends the order's bid to remove, which asks the
                // server to cancel it.
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remove(pro.getBid());
                    }
                });
                tvPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                break;
            case 1:
                rlFun.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                tvPay.setVisibility(View.GONE);
                tvStatus.setText("已支付");
                tvCancel.setText("申请退货");

                // A paid "优惠付" order gets no return action: the button and its divider are hidden
                // and tvPay is already gone, so the action bar shows no button.
                if (pro.getType().equals("优惠付")) {
                    tvCancel.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                } else {
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the whole order to ActivityTuiHuo under "order" and finishes
                            // this screen, so going back from that screen does not return here.
                            Intent it = new Intent(ActivityOrderDetail.this, ActivityTuiHuo.class);
                            it.putExtra("order", pro);
                            ActivityOrderDetail.this.startActivity(it);
                            ActivityOrderDetail.this.finish();
                        }
                    });
                }

                break;
            case 2:
                // Once the order is confirmed, the return action moves to tvPay and tvCancel is
                // hidden, so only one button shows.
                tvStatus.setText("已确认");
                tvCancel.setVisibility(View.GONE);
                tvPay.setText("申请退货");
                tvPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(ActivityOrderDetail.this, ActivityTuiHuo.class);
                        it.putExtra("order", pro);
                        ActivityOrderDetail.this.startActivity(it);
                        ActivityOrderDetail.this.finish();
                    }
                });
                break;
            // Statuses 3 and 4 render the same way: tvCancel is relabelled to open
            // ActivityBuyComment with the order under "orderinfo", and unlike the return flow this
            // screen stays open.
            case 3:
                tvStatus.setText("已完成");
                tvCancel.setText("评价");
                tvPay.setVisibility(View.GONE);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ActivityOrderDetail.this, ActivityBuyComment.class);
                        intent.putExtra("orderinfo", pro);
                        ActivityOrderDetail.this.startActivity(intent);
                    }
                });
                break;
            case 4:
                tvStatus.setText("已完成");
                tvCancel.setText("评价");
                tvPay.setVisibility(View.GONE);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ActivityOrderDetail.this, ActivityBuyComment.class);
                        intent.putExtra("orderinfo", pro);
                        ActivityOrderDetail.this.startActivity(intent);
                    }
                });
                break;
            // Status 9 hides the whole action bar and its divider, so no button can be tapped.
            case 9:
                rlFun.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                tvStatus.setText("退单");
                break;
            default:
                break;
        }
    }

    /**
     * Fills the fields shared by all statuses before setViewByCode, so the status-specific changes
     * are applied last. The merchant name and merchant address rows are hidden first;
     * setViewByType can hide more rows but never shows any again.
     */
    private void setView(int code) {
        llMName.setVisibility(View.GONE);
        llMAdd.setVisibility(View.GONE);

        setViewByType();

        tvUseTime.setText(pro.getUse_date());

        // A name without "~" splits into one part, so the buyer shows the logged-in member's name.
        // With "~", the part before the first "~" is used, e.g. "A~B" gives "A".
        if (pro.getName().split("~").length == 1) {
            tvBuyer.setText(DBUtil.getLoginMeber().getName());
        } else if (pro.getName().split("~").length > 1) {
            tvBuyer.setText(pro.getName().split("~")[0]);
        }
        tvODate.setText(pro.getCreate_date());
        tvOName.setText(pro.getName());
        // Prefixes the yuan sign to the paid amount as returned, with no formatting.
        tvTMoney.setText("¥" + pro.getPay_money());
        tvType.setText(pro.getType());
        tvBuyer.setText(DBUtil.getLoginMeber().getName());

        setViewByCode(code);

    }

    /**
     * Returns the layout resource for this screen.
     */
    @Override
    protected int initView() {
        return R.layout.activity_order_detail;
    }

    /**
     * 取消一条订单
     */
    private void remove(String bid) {
        // Shown before the login check, so the branch that stops early must cancel it too.
        pbarDialog.show();
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("bid", bid);
        // If the logged-in member has no jym value, no request is sent and the user is asked to
        // log in.
        if (DBUtil.getLoginMeber().getJym() == null) {
            App.showSingleton("请登录");
            pbarDialog.cancel();
        } else {
            params.put("jym", DBUtil.getLoginMeber().getJym());
            // Posts bid and jym to the cancelOrder action under HTTP_REQUEST_URL_BIZ; the
            // callbacks below close the dialog.
            http.post(Constance.HTTP_REQUEST_URL_BIZ + "cancelOrder",
                    params, new AjaxCallBack<Object>() {
                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            // Shows the error number that the callback supplies, then closes the
                            // dialog.
                            App.show("操作失败" + errorNo);

                            try {
                                pbarDialog.cancel();
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onSuccess(Object t) {
                            try {
                                // The reply is read as an integer, and any value above 0 counts as
                                // success; e.g. "1" succeeds while "0" shows the failure toast.
                                if (Integer.valueOf(t.toString()) > 0) {
                                    App.showSingleton("操作成功");
                                    // Posts two MyEvent codes through the default EventBus so any
                                    // subscriber for MyEvent receives them, then closes this
                                    // screen.
                                    EventBus.getDefault().post(new MyEvent(2147483646));
                                    EventBus.getDefault().post(new MyEvent(2147483645));
                                    finish();
                                    pbarDialog.cancel();
                                } else {
                                    App.show("操作失败");
                                    pbarDialog.cancel();

                                }
                            } catch (Exception e) {
                            }
                        }
                    });
        }
    }
}
