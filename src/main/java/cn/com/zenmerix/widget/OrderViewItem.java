/*
 * Renders one order row and its actions from a ProOrder3. setData resets visibility through
 * initItem, then sets the texts, which action buttons show and what they open according to the
 * status code. It finally applies type-wide hiding that overrides the per-status choices. Row taps
 * open the detail screen, and the return and review buttons open their screens with the order as
 * an extra. Cancelling an unpaid order runs from the confirmation dialog to remove, which posts
 * cancelOrder with the bid and the member's jym behind a spinner and posts an EventBus event on a
 * positive reply.
 */
package cn.com.zenmerix.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.ActivityBuyComment;
import cn.com.alrelio.zenmerix.ActivityOrderDetail;
import cn.com.alrelio.zenmerix.ActivityTuiHuo;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.po.ProOrder3;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.zenmerix.brief.R;

import de.greenrobot.event.EventBus;

public class OrderViewItem extends LinearLayout {
    Context context;
    View convertView;
    RelativeLayout rlFun;
    /**
     * Views are looked up once in the constructor and rewritten by every setData call.
     */
    TextView tvCancel,tvDate,tvName,tvPay,tvPrice,tvProType,tvStatus;
    View viewDevider;
    TextView tvUserTime;
    TextView tvProductCount;
    TextView tvUserTimeText;
    LinearLayout llCountText;
    LinearLayout llUserTime;
    /**
     * A spinner that blocks while the cancel request runs; the user cannot dismiss it, so remove
     * closes it on the not-logged-in branch and in every callback branch.
     */
    ProgressDialog pbarDialog;
    /**
     * One builder, reused by every confirmCancel call.
     */
    CustomDialog.Builder dialog;
    public OrderViewItem(Context context) {
        this(context,null);
    }

    public OrderViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        pbarDialog = new ProgressDialog(context);
        pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pbarDialog.setCancelable(false);
        pbarDialog.setMessage("提交订单中...");//进度条类，提示用户正在加载中

        dialog = new CustomDialog.Builder(context);
        // Inflating with this view as root attaches the layout and returns this view, so
        // convertView is the whole row.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_list_ticket_1, this);
        rlFun  = (RelativeLayout)convertView.findViewById(R.id.rl_fun);
        tvCancel = (TextView)convertView.findViewById(R.id.tv_cancel);
        tvDate = (TextView)convertView.findViewById(R.id.tv_date);
        tvName = (TextView)convertView.findViewById(R.id.tv_name);
        tvPay = (TextView)convertView.findViewById(R.id.tv_pay);
        tvPrice=(TextView)convertView.findViewById(R.id.tv_price);
        tvProType = (TextView)convertView.findViewById(R.id.tv_pro_type);
        tvStatus = (TextView)convertView.findViewById(R.id.tv_status);
        viewDevider = convertView.findViewById(R.id.view_devider);
        tvUserTime = (TextView)convertView.findViewById(R.id.tv_user_time);
        tvProductCount = (TextView)convertView.findViewById(R.id.tv_product_num);
        tvUserTimeText = (TextView)convertView.findViewById(R.id.tv_user_time_text);
        llCountText = (LinearLayout)convertView.findViewById(R.id.ll_count_text);
        llUserTime  = (LinearLayout)convertView.findViewById(R.id.ll_user_time);
    }

    /**
     * Makes the action and use-time views visible again, and clears the use time, before each
     * status applies its own hiding, since setData can rebind the same view.
     */
    private void initItem(){
        rlFun.setVisibility(VISIBLE);
        viewDevider.setVisibility(VISIBLE);
        tvUserTime.setText("");
        tvCancel.setVisibility(VISIBLE);
        tvPay.setVisibility(VISIBLE);
        llUserTime.setVisibility(VISIBLE);
        tvUserTime.setVisibility(VISIBLE);
        tvUserTimeText.setVisibility(VISIBLE);


    }
    /**
     * The order bound last; click listeners read it at click time rather than capturing the data
     * passed in.
     */
    ProOrder3 order;
    public void setData(ProOrder3 data){
        order = data;
        // Status codes other than 0, 1, 2, 3, 4 and 9 skip initItem and all per-status text, so
        // the views keep whatever the previous binding left.
        switch (data.getStatus()) {
            case 0:
                initItem();
                tvCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the order field when clicked, so it uses the order bound most
                        // recently.
                        confirmCancel(order.getBid());
                    }
                });
                tvDate.setText(data.getCreate_date());
                tvName.setText(data.getName());
                // Concatenating with an empty string passes text, so setText cannot take the
                // number as a resource id; the same holds for the amount.
                tvPrice.setText(""+data.getPay_money());
                tvProType.setText(data.getType());
                tvStatus.setText("未支付");
                tvCancel.setText("取消");
                tvPay.setText("支付");
                tvProductCount.setText(data.getAmount()+"");
                llUserTime.setVisibility(VISIBLE);
                if(data.getUse_date()!=null){
                    tvUserTime.setText(data.getUse_date());
                }
                tvPay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // getType must not be null, since equals is called on it here and again after the
                // switch.
                if (data.getType().equals("特产")) {
                    llUserTime.setVisibility(GONE);
                    tvUserTime.setVisibility(GONE);
                    tvUserTimeText.setVisibility(GONE);
                }
                break;
            // Status 1: the left button becomes the return request and the pay button is hidden.
            case 1:
                initItem();
                rlFun.setVisibility(VISIBLE);
                viewDevider.setVisibility(VISIBLE);
                tvDate.setText(data.getCreate_date());
                tvName.setText(data.getName());
                tvPrice.setText(""+data.getPay_money());
                tvProType.setText(data.getType());
                tvStatus.setText("已支付");
                tvProductCount.setText(data.getAmount()+"");
                tvPay.setVisibility(GONE);
                tvCancel.setText("申请退货");
                // This type has no return action or use time, so those views and the divider are
                // hidden.
                if(data.getType().equals("优惠付")){
                    tvUserTime.setVisibility(GONE);
                    tvCancel.setVisibility(GONE);
                    tvUserTimeText.setVisibility(GONE);
                    viewDevider.setVisibility(GONE);
                }

                if(data.getUse_date()!=null){
                    tvUserTime.setText(data.getUse_date());
                }
                if (data.getType().equals("特产")) {
                    llUserTime.setVisibility(GONE);
                    tvUserTime.setVisibility(GONE);
                    tvUserTimeText.setVisibility(GONE);
                }
                tvCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it =new Intent(context,ActivityTuiHuo.class);
                        it.putExtra("order",order);
                        context.startActivity(it);
                    }
                });
                break;
            // Status 2: the return request moves to the right button and the left one is hidden.
            case 2:
                initItem();
                tvDate.setText(data.getCreate_date());
                tvName.setText(data.getName());
                tvPrice.setText(""+data.getPay_money());
                tvProType.setText(data.getType());
                tvStatus.setText("已确认");
                tvCancel.setVisibility(GONE);
                tvPay.setText("申请退货");
                tvProductCount.setText(data.getAmount()+"");
                if(data.getType().equals("优惠付")){
                    tvUserTime.setVisibility(GONE);
                    tvPay.setVisibility(GONE);
                    tvUserTimeText.setVisibility(GONE);

                }
                if(data.getUse_date()!=null&&tvUserTime!=null){
                    tvUserTime.setText(data.getUse_date());
                }
                tvPay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it =new Intent(context,ActivityTuiHuo.class);
                        it.putExtra("order",order);
                        context.startActivity(it);
                    }
                });
                break;
            // Statuses 3 and 4 bind identically, and the left button opens the review screen. When
            // a use date exists, its label is hidden and only the date shows.
            case 3:
                initItem();
                tvDate.setText(data.getCreate_date());
                tvName.setText(data.getName());
                tvPrice.setText(""+data.getPay_money());
                tvProType.setText(data.getType());
                tvProductCount.setText(data.getAmount()+"");
                tvStatus.setText("已完成");
                tvCancel.setText("评价");
                    if(data.getUse_date()!=null&&tvUserTime!=null) {
                        tvUserTime.setText(data.getUse_date());
                        tvUserTimeText.setVisibility(GONE);
                    }
                tvPay.setVisibility(GONE);
                tvCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =new Intent(context,ActivityBuyComment.class);
                        intent.putExtra("orderinfo",order);
                        context.startActivity( intent);
                    }
                });
                break;
            case 4:
                initItem();
                tvDate.setText(data.getCreate_date());
                tvName.setText(data.getName());
                tvPrice.setText(""+data.getPay_money());
                tvProType.setText(data.getType());
                tvProductCount.setText(data.getAmount()+"");
                tvStatus.setText("已完成");
                tvCancel.setText("评价");
                if(data.getUse_date()!=null&&tvUserTime!=null) {
                    tvUserTime.setText(data.getUse_date());
                    tvUserTimeText.setVisibility(GONE);
                }
                tvPay.setVisibility(GONE);
                tvCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =new Intent(context,ActivityBuyComment.class);
                        intent.putExtra("orderinfo",order);
                        context.startActivity( intent);

                    }
                });

                break;
            // Status 9: the action row and divider are hidden, and this binding sets no button
            // listeners.
            case 9:
                initItem();
                rlFun.setVisibility(GONE);
                viewDevider.setVisibility(GONE);
                tvDate.setText(data.getCreate_date());
                tvName.setText(data.getName());
                tvPrice.setText(""+data.getPay_money());
                tvProType.setText(data.getType());
                tvProductCount.setText(data.getAmount()+"");
                tvStatus.setText("退单");
                if(data.getUse_date()!=null){
                    tvUserTime.setText(data.getUse_date());
                }
                break;
        }

        // Runs after the switch for every listed status. For this type it sets INVISIBLE, which
        // overrides the GONE from cases 0 and 1, so the use-time row keeps its space without
        // showing.
        if(data.getType().equals("特产")){
            llUserTime.setVisibility( INVISIBLE);
        }
        // Hides the use time for this type under every status, including 0, 3, 4 and 9, whose
        // cases do not hide it.
        if(data.getType().equals("优惠付")){
            tvUserTime.setVisibility(GONE);
            tvUserTimeText.setVisibility(GONE);
        }
        // A fresh listener on each bind; it opens the detail screen with the current order.
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context,ActivityOrderDetail.class);
                intent.putExtra("order",order);
                context.startActivity(intent);
            }
        });
    }
    /**
     * Cancels the order on the server. The spinner goes up first, and the request is sent only
     * when the logged-in member has a jym; otherwise a notice shows and the spinner is closed.
     */
    private void remove(final String bid){
        pbarDialog.show();
        BaseHttp http =new BaseHttp();
        AjaxParams params = new AjaxParams();
        params.put("bid", bid);
         if(DBUtil.getLoginMeber().getJym()==null){
             App.showSingleton("未登陆");
             pbarDialog.cancel();
         }else{
             params.put("jym", DBUtil.getLoginMeber().getJym());
             // Posts bid and jym to the cancelOrder endpoint under the base URL from Constance;
             // each callback closes the spinner.
             http.post(Constance.HTTP_REQUEST_URL_BIZ + "cancelOrder", params, new AjaxCallBack<Object>() {
                 @Override
                 public void onFailure(Throwable t, int errorNo, String strMsg) {
                     try {
                         pbarDialog.cancel();
                     }catch (Exception e){

                     }
                 }

                 @Override
                 public void onSuccess(Object t) {
                     try {
                         // The reply body is read as an integer. "1" counts as success, while "0"
                         // or a negative number shows the failure notice. A non-numeric reply
                         // throws and falls into the catch, which only closes the spinner.
                         int result = Integer.valueOf(t.toString());
                         if(result>0){
                             App.showSingleton("删除成功");
                             // Posted on the default EventBus with code Integer.MAX_VALUE - 1 for
                             // subscribers outside this view.
                             EventBus.getDefault().post(new MyEvent(Integer.MAX_VALUE-1));
                             pbarDialog.cancel();
                         }else{
                             App.show("删除失败");
                             pbarDialog.cancel();
                         }
                     }catch (Exception e){
                         pbarDialog.cancel();
                     }
                 }
             });
         }

    }


    /**
     * Asks for confirmation before cancelling: the positive button dismisses the alert and then
     * calls remove with the given bid, while the negative one only dismisses it.
     */
    public void confirmCancel(final String bid) {
        dialog.setTitle(R.string.title_alert)
                .setMessage(R.string.message)
                        //确定按钮
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Dismissing first takes the alert down before remove shows the spinner.
                        dialogInterface.dismiss();
                        //取消订单
                        remove(bid);
                    }
                })
                        //取消按钮
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                    }
                })
                .create().show();
    }
}
