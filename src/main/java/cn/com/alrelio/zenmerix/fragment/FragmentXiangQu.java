/*
 * Shows zones in a list and in a Gallery fed by two lists. zoneList1 feeds only the list adapter
 * and zoneList2 feeds the gallery adapter and the list adapter. A broadcast receiver registered on
 * the activity in initViews listens for two update actions, notifies one adapter per action and
 * recentres the gallery. onDestroyView unregisters it, so each created view has one registration.
 * The user button switches MainActivity to the person fragment and the find button opens the zone
 * finder activity.
 */
package cn.com.alrelio.zenmerix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.com.alrelio.zenmerix.ActivityFindZoneOld;
import cn.com.alrelio.zenmerix.MainActivity;
import cn.com.alrelio.zenmerix.adapter.AdapterXiangQu;
import cn.com.alrelio.zenmerix.adapter.AdapterXiangQuPk;
import cn.com.alrelio.zenmerix.po.Zone;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.SuperListView;

import java.util.ArrayList;
import java.util.List;

public class FragmentXiangQu extends Fragment  implements View.OnClickListener{
	private SuperListView lvXiangqu;// 乡趣ListView
	private Gallery glXiangqu;// 乡趣Gallery
	private ImageView ivUser;// 个人中心按钮
	private ImageView ivFind;// 发现按钮
	private List<Zone> zoneList1 = new ArrayList<Zone>();
	private List<Zone> zoneList2 = new ArrayList<Zone>();
	private AdapterXiangQuPk adapterXiangQuPk;
	private AdapterXiangQu adapterXiangQu;
	private int width;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_xiangqu, container, false);
		DisplayMetrics dm = new DisplayMetrics();
    	getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    	// Screen width in pixels, passed to AdapterXiangQu.
    	width = dm.widthPixels;
		findViews(rootView);
		// findViews must run first, since listeners and adapters are set on the views it finds.
		addListeners();
		initViews();
		
		return rootView;
	}

	private void initViews() {
		// Five empty Zone rows give the list content before any broadcast arrives; a recreated view
		// keeps the ones it has.
		for (int i = zoneList1.size(); i < 5; i++) {
			zoneList1.add(new Zone());
		}
		IntentFilter filter=new IntentFilter();
		filter.addAction("xiangqu_gl_updata");
		filter.addAction("xiangqu_lv_updata");
		// initViews runs on each onCreateView and is paired with unregisterReceiver in
		// onDestroyView.
		getActivity().registerReceiver(receiver, filter);
		adapterXiangQuPk = new AdapterXiangQuPk(getActivity(), zoneList2);
		adapterXiangQu = new AdapterXiangQu(getActivity(), width, zoneList1, zoneList2);
		lvXiangqu.setAdapter(adapterXiangQu);
		glXiangqu.setAdapter(adapterXiangQuPk);
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregistering an unregistered receiver throws IllegalArgumentException. initViews always
		// registers before this point, so each call has a registration to undo.
		getActivity().unregisterReceiver(receiver);
	}

	private void addListeners() {
		ivFind.setOnClickListener(this);
		ivUser.setOnClickListener(this);
	}

	private void findViews(View rootView) {
		lvXiangqu = (SuperListView) rootView.findViewById(R.id.lv_xiangqu);
		glXiangqu = (Gallery) rootView.findViewById(R.id.gl_xiangqu);
		ivUser = (ImageView) rootView.findViewById(R.id.iv_user);
		ivFind = (ImageView) rootView.findViewById(R.id.iv_find);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_user:
				((MainActivity) getActivity()).goPersonFragment();
				break;
			case R.id.iv_find:
				goActivityFindZone();
				break;
			default:
				break;
		}
	}

	private void goActivityFindZone() {
		Intent intent = new Intent(getActivity(), ActivityFindZoneOld.class);
		getActivity().startActivity(intent);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The "xiangqu_lv_updata" action refreshes adapterXiangQuPk and "xiangqu_gl_updata"
			// refreshes adapterXiangQu.
			if (action.equals("xiangqu_lv_updata")) {
				adapterXiangQuPk.notifyDataSetChanged();
			} else if (action.equals("xiangqu_gl_updata")) {
				adapterXiangQu.notifyDataSetChanged();
			}
			// Runs after either action: a gallery of 7 items selects index 3, and an empty one
			// selects 0.
			glXiangqu.setSelection(glXiangqu.getCount()/2);//转动到中间
		}
	};
}
