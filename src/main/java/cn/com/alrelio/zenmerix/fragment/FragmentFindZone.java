/*
 * Builds a two-page pager from TITLES, one FragmentFindZoneItem per title, and links a TabLayout
 * to it so tab labels come from the same array.
 */
package cn.com.alrelio.zenmerix.fragment;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.alrelio.zenmerix.adapter.FindFragmentPageAdapter;
import cn.com.zenmerix.brief.R;

/**
 * The 发现 tab: the zones of the current city and the zones kept offline, one page each.
 */
public class FragmentFindZone extends Fragment {

	private static final String[] TITLES = { "全部景区", "离线景区" };

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_find_zone, container, false);
		List<Fragment> pages = new ArrayList<Fragment>();
		for (String title : TITLES) {
			// Page order follows TITLES, which the adapter also uses for titles, so page i always
			// gets titles[i].
			pages.add(new FragmentFindZoneItem(getActivity(), title));
		}
		ViewPager vp = (ViewPager) view.findViewById(R.id.vp_find_zone);
		// The child fragment manager is used because the pages live inside this fragment;
		// setupWithViewPager runs after setAdapter so the tabs are built from the adapter's page
		// titles.
		vp.setAdapter(new FindFragmentPageAdapter(getChildFragmentManager(), pages, TITLES, getActivity()));
		((TabLayout) view.findViewById(R.id.tab_find_zone)).setupWithViewPager(vp);
		return view;
	}
}
