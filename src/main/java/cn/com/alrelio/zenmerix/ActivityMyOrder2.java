/*
 * Shows the member's orders as six tabs. onCreate sets up the title bar, builds one
 * FragmentOrderItem per tab and hands the fragments and names to a pager adapter, and the
 * TabLayout then follows the pager.
 */
package cn.com.alrelio.zenmerix;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.alrelio.zenmerix.adapter.FindFragmentPageAdapter;
import cn.com.alrelio.zenmerix.base.BaseActivity;
import cn.com.alrelio.zenmerix.fragment.FragmentOrderItem;
import cn.com.zenmerix.brief.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyOrder2 extends BaseActivity {
    @BindView(R.id.tab_order)
    TabLayout tabs;

    @BindView(R.id.vp_order)
    ViewPager vp;

    @BindView(R.id.tv_tool_left)
    ImageView ivBack;
    @BindView(R.id.tv_all_title_name)
    TextView tvTitile;

    @OnClick(R.id.tv_tool_left)
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tool_left:
                finish();
                break;
            default:
                break;
        }
    }

    FindFragmentPageAdapter adapter;
    /**
     * Tab titles, in the same order as the fragments built in onCreate; the two lists are matched
     * by position.
     */
    String[] names = new String[]{"全部", "未支付", "待收货", "已确认", "完成", "退货"};
    List<Fragment> fragments;

    @Override
    protected int initView() {
        return R.layout.activity_my_order3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views are used right after this call, so super.onCreate must already have set
        // the layout from initView() and bound the fields.
        super.onCreate(savedInstanceState);
        // The title text view is cleared of compound drawables and their padding, so only the text
        // shows.
        tvTitile.setCompoundDrawablePadding(0);
        tvTitile.setCompoundDrawables(null,null,null,null);
        tvTitile.setText("我的订单");
        tvTitile.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);
        fragments = new ArrayList<>();
        // Each fragment gets a status code, and index i of fragments pairs with names[i].
        Fragment f1 = new FragmentOrderItem(-1);
        Fragment f2 = new FragmentOrderItem(0);
        Fragment f3 = new FragmentOrderItem(1);
        Fragment f4 = new FragmentOrderItem(2);
        Fragment f5 = new FragmentOrderItem(3);
        Fragment f6 = new FragmentOrderItem(9);
        fragments.add(f1);
        fragments.add(f2);
        fragments.add(f3);
        fragments.add(f4);
        fragments.add(f5);
        fragments.add(f6);

        adapter = new FindFragmentPageAdapter(getSupportFragmentManager(), fragments, names, this);
        vp.setAdapter(adapter);
        tabs.setupWithViewPager(vp);
    }
}
