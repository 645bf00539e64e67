/*
 * Binds ActivityPoi's map view after the base binding has bound its own views, and clears that
 * reference again on unbind.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;

import com.amap.api.maps.MapView;

public class ActivityPoi_ViewBinding<T extends ActivityPoi> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public ActivityPoi_ViewBinding(T target, View source) {
    super(target, source);

    // Fails with an exception when the layout lacks poi_map or that view is not a MapView.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.poi_map, "field 'mMapView'", MapView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.mMapView = null;
  }
}
