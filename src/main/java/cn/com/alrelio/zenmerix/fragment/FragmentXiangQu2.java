/*
 * Shows the user's saved XiangQu entries from the local database in a SuperListView, switching it
 * between loading, failure-with-retry and loaded states. init runs when the view is created and
 * again whenever a matching MyEvent arrives, each time re-querying the database and replacing the
 * list and adapter. Tapping an entry serializes it to JSON and opens the zone detail screen, while
 * the two header icons go to the person fragment or the zone search screen.
 */
package cn.com.alrelio.zenmerix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.com.alrelio.zenmerix.ActivityFindZoneOld;
import cn.com.alrelio.zenmerix.MainActivity;
import cn.com.alrelio.zenmerix.ActivityZoneDetail;
import cn.com.alrelio.zenmerix.adapter.AdapterXiangQu2;
import cn.com.alrelio.zenmerix.base.BaseFragment;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.po.XiangQu;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.JsonUtil;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.SuperListView;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FragmentXiangQu2 extends BaseFragment {
    @BindView(R.id.xq_listview)
    SuperListView listView;
    @BindView(R.id.iv_user)
    ImageView ivUser;
    @BindView(R.id.iv_find)
    ImageView ivFind;

    AdapterXiangQu2 adapter;
    /**
     * Replaced on every successful or empty load; onItemClick indexes into it, so it must stay the
     * same list the current adapter was built from.
     */
    List<XiangQu> list = new ArrayList<>();

    @Override
    protected int initView() {
        return R.layout.fragment_xiangqu2;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // init touches listView, so it runs only after the base call has produced the view.
        init();
        return v;
    }

    private void init() {
        listView.loading();
        list = DBUtil.getXiangQu();
        // A null result and an empty list are treated alike, and the retry button simply calls
        // init again to re-query the database.
        if (list == null || list.size() == 0) {
            listView.loadFail(R.drawable.iv_load_fail, "暂无数据", "请进入导览添加想去", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    init();
                }
            });
        } else {
            listView.loadSuccess();
            // A fresh adapter is built on each load rather than updating the old one.
            adapter = new AdapterXiangQu2(list, context);
            listView.setAdapter(adapter);
        }
    }

    @Subscribe
    @Override
    public void onEventMainThread(MyEvent e) {
        // Only these two event ids trigger a reload; any other event is ignored.
        if (e.getId() == Constance.MYEVENT_XIANGQU_ADD || e.getId() == Constance.MYEVENT_XIANGQU_LOCATION) {
            init();
        }
    }

    @OnItemClick(R.id.xq_listview)
    public void onItemClick(int position){
        XiangQu xq = list.get(position);
        // The TypeToken gives Gson the concrete XiangQu type, and the detail screen receives the
        // entry only as this JSON string under "zonestr".
        Type types = new TypeToken<XiangQu>() {
        }.getType();
        String str = JsonUtil.toJsonString(xq, types);
        Intent intent = new Intent(getActivity(), ActivityZoneDetail.class);
        intent.putExtra("zonestr", str);
        getActivity().startActivity(intent);
    }

    @OnClick({R.id.iv_user, R.id.iv_find})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user:
                ((MainActivity) getActivity()).goPersonFragment();
                break;
            case R.id.iv_find:
                goActivityFindZone();
                break;
        }
    }

    private void goActivityFindZone() {
        Intent intent = new Intent(getActivity(), ActivityFindZoneOld.class);
        getActivity().startActivity(intent);
    }
}
