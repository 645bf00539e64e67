/*
 * Ties ButterKnife binding and EventBus registration to the fragment's view: both start in
 * onCreateView and end in onDestroyView, so a fragment whose view is destroyed but which stays
 * alive gets no events.
 */
package cn.com.alrelio.zenmerix.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import cn.com.alrelio.zenmerix.po.MyEvent;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * A fragment whose layout comes from initView(), bound by ButterKnife and registered for events
 * while its view exists.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	public Context context;

	private Unbinder unbinder;

	/** The layout of this fragment. */
	protected abstract int initView();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Refreshed each time the view is created, from the hosting activity.
		context = getActivity();
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(initView(), container, false);
		unbinder = ButterKnife.bind(this, view);
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		unbinder.unbind();
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
	}

	@Subscribe
	public void onEventMainThread(MyEvent e) {
	}
}
