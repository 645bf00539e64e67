/*
 * Lets a member rate and review a bought item. It shows the price, name and quantity of the
 * ProOrder3 passed as "orderinfo", and on submit posts the text, star score and order ids to
 * saveComment. Submitting needs non-empty text and a non-zero star rating. The screen stays open
 * after posting, and only a reply of exactly "1" shows a success message.
 */
package cn.com.alrelio.zenmerix;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.Member;
import cn.com.alrelio.zenmerix.po.ProOrder3;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.StarView;

public class ActivityBuyComment extends BaseActivity {


    @BindView(R.id.iv_buy_comment_back)
    ImageView ivBack;
    @BindView(R.id.tv_buy_comment_commit)
    TextView tvCommentCom;
    @BindView(R.id.rb_buy_comment)
    StarView svComment;
    @BindView(R.id.et_buy_comment)
    EditText etComment;
    @BindView(R.id.tv_comment_sale_price)
    TextView tvCommentPrice;
    @BindView(R.id.tv_comment_sale_name)
    TextView tvsaleName;
    @BindView(R.id.tv_sale_comment_count)
    TextView tvSaleCommentCount;

    ProOrder3 pro;
    int score;
    String memo;

    @OnClick({R.id.tv_buy_comment_commit, R.id.iv_buy_comment_back})
    public void OnClick(View view) {
        if (view.getId() == R.id.tv_buy_comment_commit) {
            if (etComment.getText().toString().equals("")) {
                App.showSingleton("请输入评价内容再提交！");
                return;
            }
            if (svComment.getStar() == 0) {
                App.showSingleton("请评分！");
                return;
            }
            uploadComment();
        }
        if (view.getId() == R.id.iv_buy_comment_back)
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching screen must pass a ProOrder3 under "orderinfo", because its fields are
        // read right away.
        pro = (ProOrder3) getIntent().getSerializableExtra("orderinfo");
        tvCommentPrice.setText("¥" + pro.getPay_money());
        tvSaleCommentCount.setText(pro.getAmount() + "");
        // The quantity label is hidden when the amount is zero.
        if (pro.getAmount() == 0) {
            tvSaleCommentCount.setVisibility(View.GONE);
        }
        tvsaleName.setText(pro.getName());
    }

    @Override
    protected int initView() {
        return R.layout.activity_buy_comment;
    }

    private void uploadComment() {
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        Member member = DBUtil.getLoginMeber();
        // count is the order amount, proid and mid come from the order, and jym identifies the
        // logged-in member.
        params.put("count", pro.getAmount() + "");
        params.put("proid", pro.getPro_id() + "");
        params.put("mid", pro.getMid() + "");
        params.put("jym", member.getJym());
        params.put("memo", etComment.getText().toString());
        params.put("score", svComment.getStar() + "");
        http.post(Constance.HTTP_REQUEST_URL_BIZ + "saveComment", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // Any reply other than "1" shows nothing, and a successful post does not close
                    // the screen.
                    if (t.toString().equals("1"))
                        App.showSingleton("评论成功！");
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                App.showSingleton("上传数据失败！");

            }
        });
    }

}
