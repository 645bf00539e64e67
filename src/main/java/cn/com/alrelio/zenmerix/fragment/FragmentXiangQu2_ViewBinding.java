package cn.com.alrelio.zenmerix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.SuperListView;

/**
 * Binds a FragmentXiangQu2's list and two image views into the target's fields, forwarding list
 * item clicks to target.onItemClick and image clicks to target.onClick. The view references kept
 * here let unbind remove each listener again.
 */
public class FragmentXiangQu2_ViewBinding<T extends FragmentXiangQu2> implements Unbinder {
  protected T target;

  private View viewXqListview;

  private View viewIvUser;

  private View viewIvFind;

  @UiThread
  public FragmentXiangQu2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.xq_listview, "field 'listView' and method 'onItemClick'");
    // castView checks that the found view is a SuperListView before it is stored on the target.
    target.listView = Utils.castView(view, R.id.xq_listview, "field 'listView'", SuperListView.class);
    viewXqListview = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is passed on; the parent view, row view and row id are dropped.
        target.onItemClick(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user, "field 'ivUser' and method 'onClick'");
    target.ivUser = Utils.castView(view, R.id.iv_user, "field 'ivUser'", ImageView.class);
    viewIvUser = view;
    // Each image view gets its own debouncing listener, which collapses rapid repeat taps into one
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_find, "field 'ivFind' and method 'onClick'");
    target.ivFind = Utils.castView(view, R.id.iv_find, "field 'ivFind'", ImageView.class);
    viewIvFind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here; target is nulled only at the end, after the fields and listeners
    // are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.ivUser = null;
    target.ivFind = null;

    ((AdapterView<?>) viewXqListview).setOnItemClickListener(null);
    viewXqListview = null;
    viewIvUser.setOnClickListener(null);
    viewIvUser = null;
    viewIvFind.setOnClickListener(null);
    viewIvFind = null;

    this.target = null;
  }
}
