/*
 * Butter Knife view binding for ActivityZoneTicket. The constructor looks up the refresh layout,
 * the list and the title view by id and stores them on the activity. It fails if any of them is
 * missing from the layout. unbind sets those fields back to null and wires no click listeners.
 */
package cn.com.alrelio.zenmerix;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.com.alrelio.zenmerix.base.BaseActivity_ViewBinding;
import cn.com.zenmerix.brief.R;
import cn.com.zenmerix.widget.RefreshLayout;
import cn.com.zenmerix.widget.SuperListView;

public class ActivityZoneTicket_ViewBinding<T extends ActivityZoneTicket> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public ActivityZoneTicket_ViewBinding(T target, View source) {
        super(target, source);

        target.lrl = Utils.findRequiredViewAsType(source, R.id.lrl, "field 'lrl'", RefreshLayout.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", SuperListView.class);
        target.tvTicketCity = Utils.findRequiredViewAsType(source, R.id.tv_ticket_city, "field 'tvTicketCity'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local before super.unbind so the fields below can still be cleared.
        T target = this.target;

        super.unbind();
        target.lrl = null;
        target.rv = null;
        // After this, rv is null, which the activity's failure callback checks before using it.
        target.tvTicketCity = null;
    }
}
