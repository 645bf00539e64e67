package cn.com.alrelio.zenmerix.fragment;

import android.support.v4.app.Fragment;

/**
 * The older 发现 tab, which the tab hosts now show as FragmentFindZone.
 */
public class FragmentFind extends Fragment {

}
