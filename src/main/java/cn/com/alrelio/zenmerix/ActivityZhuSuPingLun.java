/*
 * Shows a list of comments passed in through the intent, under a title also read from the intent.
 * A no-data panel is used when the list is null or empty, and the back button closes the screen.
 */
package cn.com.alrelio.zenmerix;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.zenmerix.adapter.AdapterProComment;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.ProComment;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.SuperListView;

import java.util.List;

public class ActivityZhuSuPingLun extends BaseActivity {
    @BindView(R.id.lv_pinglun_show)
    SuperListView lvShow;
    //评论标题
    @BindView(R.id.tv_pinglun_show_title)
    TextView tvShowTitle;
    //没有评论
    @BindView(R.id.rl_pinglun_no_data)
    RelativeLayout rlNoData;
    @BindView(R.id.tv_pinglun_no_data)
    TextView tvNoData;
    @BindView(R.id.iv_pinglun_show_back)
    ImageView ivBack;

    List<ProComment> data;

    /**
     * Only the back id is bound to this method, so the check always matches and the screen
     * finishes.
     */
    @OnClick({R.id.iv_pinglun_show_back})
    public void OnClick(View view){
        if(view.getId() == R.id.iv_pinglun_show_back){
            finish();
        }
    }

    @Override
    protected int initView() {
        return R.layout.activity_zhusu_pinglun;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are used right after super.onCreate, so they must already be bound by then. A
        // missing "title" extra gives null.
        tvShowTitle.setText(getIntent().getStringExtra("title"));
        data = (List<ProComment>) getIntent().getSerializableExtra("data");
        // With no list or an empty one, only the list is hidden; the no-data panel keeps the
        // visibility the layout gives it.
        if(data != null && data.size() > 0){
            rlNoData.setVisibility(View.GONE);
            AdapterProComment adapter = new AdapterProComment(context,data);
            lvShow.setAdapter(adapter);
        } else {
            lvShow.setVisibility(View.GONE);
        }
    }
}
