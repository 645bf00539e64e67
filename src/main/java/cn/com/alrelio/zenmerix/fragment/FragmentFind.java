package cn.com.alrelio.zenmerix.fragment;

import android.support.v4.app.Fragment;

// SKELETON: compile-only placeholder, to be written for real.
public class FragmentFind extends Fragment {

}
