/*
 * Serves a fixed list of page fragments with a parallel title array, where fragments.get(i) and
 * titles[i] belong to page i.
 */
package cn.com.alrelio.zenmerix.adapter;

import java.util.List;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of fragments with one title each, for a ViewPager with tabs.
 */
public class FindFragmentPageAdapter extends FragmentPagerAdapter {

	/**
	 * The page count comes from this list alone, so titles needs at least as many entries or
	 * getPageTitle throws for the extra pages.
	 */
	private List<Fragment> fragments;
	private String[] titles;

	public FindFragmentPageAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles, Context context) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
