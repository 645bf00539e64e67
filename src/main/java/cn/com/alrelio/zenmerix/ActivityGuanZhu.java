/*
 * Lists the products the logged-in member follows and opens a product's detail screen when its row
 * is tapped. onCreate sets up the title bar and starts loadGuanZhuData, which posts the member's
 * jym with a fixed type to the "getCartPros" endpoint. The response refills the shared data list
 * that the adapter wraps. The SuperListView then shows the list, or an empty or failed state whose
 * retry button runs the same load again. The item click listener reads the same data list by
 * position, so rows and tapped products stay in step.
 */
package cn.com.alrelio.zenmerix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.adapter.AdapterZiYouXingGonglue;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.po.ProductSpecal;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.SuperListView;

import java.util.ArrayList;
import java.util.List;

public class ActivityGuanZhu extends BaseActivity {

    @BindView(R.id.tv_tool_left)
    ImageView ivBack;
    @BindView(R.id.tv_all_title_name)
    TextView tvTitle;
    @BindView(R.id.lv_guan_zhu)
    SuperListView lvGuanZhu;

    @OnClick(R.id.tv_tool_left)
    public void OnClick(View v)
    {
        if ( v.getId() == R.id.tv_tool_left )
        {
            finish();
        }
    }

    /**
     * Created anew on each load, but always over the same data list.
     */
    AdapterZiYouXingGonglue adapter;

    @Override
    protected int initView() {
        return R.layout.activity_guan_zhu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title drawables are cleared and their padding set to 0, so only the text shows.
        tvTitle.setText("我的关注");
        tvTitle.setCompoundDrawablePadding(0);
        tvTitle.setCompoundDrawables(null, null, null, null);
        tvTitle.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);

        loadGuanZhuData();

        lvGuanZhu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped ProductSpecal goes to ActivityXianluDetail under the "zone" extra.
                Intent it = new Intent(context, ActivityXianluDetail.class);
                it.putExtra("zone", data.get(position));
                context.startActivity(it);
            }
        });
    }

    /**
     * Shared by the adapter, which gets it in loadGuanZhuData, and by the item click listener; it
     * is cleared and refilled on each successful load.
     */
    List<ProductSpecal> data = new ArrayList<>();
    List<ProductSpecal> data1 = new ArrayList<>();

    /**
     * Also used as the retry action for the empty and failed states, so each retry builds a new
     * adapter and sends a new request.
     */
    protected void loadGuanZhuData()
    {
        adapter = new AdapterZiYouXingGonglue(this, data);
        BaseHttp http = new BaseHttp();
        AjaxParams params = new AjaxParams();
        // Without a logged-in member no request is sent and the list keeps its current state.
        if ( DBUtil.getLoginMeber() != null ) {
            params.put("type", "线路攻略");
            params.put("jym", DBUtil.getLoginMeber().getJym());

            http.post(Constance.HTTP_REQUEST_URL_BIZ + "getCartPros", params, new
                    AjaxCallBack<Object>()
            {
                @Override
                public void onSuccess(Object t) {
                    try {
                        // A null or empty response leaves both the data and the list state as they
                        // were.
                        if ( t != null && !"".equals(t) ) {
                            data.clear();
                            data.addAll(JsonUtil.getList(t.toString(), ProductSpecal.class));
                            // A parsed but empty list shows an empty state with a retry button,
                            // not a blank list.
                            if ( data.size() == 0 ) {
                                lvGuanZhu.loadFail(0, "暂无数据", "稍后再试", "",
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            loadGuanZhuData();
                                                        }
                                                    });
                            } else {
                                // The adapter is attached only once data is present, after the
                                // list leaves its loading state.
                                lvGuanZhu.loadSuccess();
                                lvGuanZhu.setAdapter(adapter);
                            }
                        }
                    } catch ( Exception e ) {

                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // A network failure shows a failure state whose retry button reloads.
                    lvGuanZhu.loadFail(0, "加载失败", "检查网络连接", "", new View
                            .OnClickListener
                            () {
                        @Override
                        public void onClick(View view) {
                            loadGuanZhuData();
                        }
                    });
                }
            });
            lvGuanZhu.loading();
        }
    }
}
