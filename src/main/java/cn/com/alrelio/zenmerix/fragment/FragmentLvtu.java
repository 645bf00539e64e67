/*
 * Hosts a three-page swipeable tab area whose radio buttons and pager stay in step, plus two image
 * buttons that open a posting activity or ask the host activity to show the person fragment.
 * onCreateView finds the views, wires the listeners, sizes the indicator to a third of the screen
 * width, and then builds the adapter and checks the first button. Checking a radio button slides
 * the indicator and changes the pager page. Selecting a page checks the matching button, which
 * runs the radio listener again but lands on the page already shown.
 */
package cn.com.alrelio.zenmerix.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.alrelio.zenmerix.ActivityFatie;
import cn.com.alrelio.zenmerix.MainActivity;
import cn.com.zenmerix.brief.R;

public class FragmentLvtu extends Fragment implements View.OnClickListener {
	private View indicator;
	private ImageView ivFatie;
	private ViewPager vpLvtu;
	private ImageView ivUser;
	private RadioGroup rgLvtu;
	private TabFragmentPagerAdapter mAdapter;
	private float indicatorWidth;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_lvtu, container,
				false);
		findViews(rootView);
		addListeners();
		// 获取整个屏幕的宽度
		DisplayMetrics dm = new DisplayMetrics();// 创建一个尺寸量度对象
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Kept as a float so tab offsets multiply without rounding; a 1080 px wide screen gives
		// 360.0, so the third tab sits at translationX 720.
		indicatorWidth = dm.widthPixels / 3.0F;
		// 获取导航的LayoutParams，并设置它的宽度为屏幕宽度的1/3，这里是获取布局的LayoutParams
		ViewGroup.LayoutParams params = indicator.getLayoutParams();
		params.width = (int) indicatorWidth;// 将屏幕总宽度的1/3赋值给它就是将屏幕分为3分

		// The changed width only takes effect once the params are set back on the view.
		indicator.setLayoutParams(params);
		// Runs after addListeners, so checking the first button goes through the radio listener,
		// which animates from 0 to 0 and keeps page 0.
		initViews();
		return rootView;
	}

	private void initViews() {
		// 初始化适配器
		mAdapter = new TabFragmentPagerAdapter(getChildFragmentManager());
		// 设置viewPager适配器
		vpLvtu.setAdapter(mAdapter);
		// 设置起始页.
		vpLvtu.setCurrentItem(0);
		// 通知适配器数据更新
		mAdapter.notifyDataSetChanged();
		((RadioButton) rgLvtu.getChildAt(0)).setChecked(true);
	}

	private void addListeners() {
		// 点击发帖按钮
		ivFatie.setOnClickListener(this);
		// 监听一个导航按钮点击事件
		rgLvtu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// Starts at the first tab's id so the first change animates from position 0.
			private int previousCheckedId = R.id.rb_xiangqu1;

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int previousIndex = 0;// 记录上一个点击的按钮
				int newIndex = 0;// 将要点击的按钮
				switch (previousCheckedId) {// 判断上一个点击的是哪一个

				// Unknown ids fall through to the first case and are treated as index 0.
				default:
				case R.id.rb_xiangqu1:
					previousIndex = 0;// 将位置复制为0
					break;
				case R.id.rb_xiangqu2:
					previousIndex = 1;// 将位置复制为1
					break;
				case R.id.rb_xiangqu3:
					previousIndex = 2;// 将位置复制为2
					break;
				}
				// 判断将要点击哪一个按钮
				switch (checkedId) {
				default:
				case R.id.rb_xiangqu1:
					newIndex = 0;
					break;
				case R.id.rb_xiangqu2:
					newIndex = 1;
					break;
				case R.id.rb_xiangqu3:
					newIndex = 2;
					break;
				}
				ObjectAnimator oa = new ObjectAnimator();// 创建一个动画对象
				// 将指示条动画由前一个位置移动至当前点击位置
				ObjectAnimator animator = ObjectAnimator.ofFloat(indicator,
						"translationX", new float[] {
								previousIndex * indicatorWidth,
								newIndex * indicatorWidth });
				// The slide lasts 100 ms.
				animator.setDuration(100);// 动画执行作用持续时间
				animator.start();// 执行动画
				// 设置当前界面位置
				vpLvtu.setCurrentItem(newIndex);
				// 把新的按钮资源ID赋于上一个按钮
				previousCheckedId = checkedId;
			}
		});
		// 设置一个ViewPager改变监听
		vpLvtu.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// Relies on the RadioGroup's child order matching the page order, with children 0 to 2
			// for the three pages.
			@Override
			public void onPageSelected(int index) {
				((RadioButton) rgLvtu.getChildAt(index)).setChecked(true);
			}
		});
		ivUser.setOnClickListener(this);
	}

	/**
	 * 通过findViewById获取控件
	 */
	private void findViews(View rootView) {
		indicator = rootView.findViewById(R.id.xiangqu_indicator);
		rgLvtu = (RadioGroup) rootView.findViewById(R.id.rg_xiangqu);
		ivFatie = (ImageView) rootView.findViewById(R.id.iv_fatie);
		vpLvtu = (ViewPager) rootView.findViewById(R.id.viewPager_lvtu);
		ivUser = (ImageView) rootView.findViewById(R.id.iv_user);
	}

	@Override
	public void onClick(View v) {
		// Clicks from other views are ignored; the user button casts the host to MainActivity.
		switch (v.getId()) {
		case R.id.iv_user:
			((MainActivity) getActivity()).goPersonFragment();
			break;
		case R.id.iv_fatie:
			faTie();
			break;
		}
	}

	private void faTie() {
		Intent intent = new Intent(getActivity(), ActivityFatie.class);
		startActivity(intent);
	}

	/**
	 * FragmentPagerAdapter asks getItem only for pages whose fragment is not yet held by the child
	 * fragment manager.
	 */
	public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		/**
		 * 构造函数
		 */
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);// 调用父类构造函数
		}

		/**
		 * 获取显示的项
		 */
		@Override
		public Fragment getItem(int position) {
			// Positions outside 0 to 2 would return null; getCount keeps the pager within that
			// range.
			Fragment fragment = null;// 定义一个Fragment
			switch (position) {// 判定传入的页码
			case 0:// 如果页码是0
				// Pages 0 and 1 both show FragmentHot and differ only in the string passed in.
				fragment = new FragmentHot("");// 实例化一个Fragment
				break;
			case 1:// 如果页码是1
				fragment = new FragmentHot("关注");// 实例化一个Fragment
				break;
			case 2:
				fragment = new FragmentGuangChang();
				break;
			}
			return fragment;// 返回一个Fragment对象
		}

		@Override
		public int getCount() {// 获取长度
			return 3;// 返回长度
		}
	}
}
