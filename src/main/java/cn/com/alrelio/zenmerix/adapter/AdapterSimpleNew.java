/*
 * Fills ListView rows for Zone records with a name, a two-line memo, a grade, a participant count,
 * the distance from the device and a picture. getView reuses a recycled row's ZViewHolder from the
 * view tag, or it inflates lv_item_daolan_zone and caches the looked-up views on a fresh holder.
 * Distance uses the device coordinates in the static App.jingdu and App.weidu fields. Those must
 * be set before rows are drawn, or every row shows "0km". Images load through the shared
 * ImageLoader with App.normalOption.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alrelio.utils.StringUtil;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.Zone;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DistanceUtil;
import cn.com.zenmerix.brief.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterSimpleNew extends BaseAdapter {

    Context context;
    private List<Zone> list;
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ZViewHolder viewHolder;
        Zone zone = list.get(position);
        // A null convertView means there is no row to recycle; inflating with a null parent leaves
        // the root without parent layout params.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.lv_item_daolan_zone, null);
            viewHolder = new ZViewHolder();
            viewHolder.iv_zone = (ImageView)convertView.findViewById(R.id.iv_zone);
            viewHolder.tvZoneName = (TextView) convertView
                    .findViewById(R.id.tv_dao_zone_name);
            viewHolder.tvZoneDec = (TextView) convertView
                    .findViewById(R.id.tv_zone_dec);
            viewHolder.tvZoneDistance =  (TextView) convertView
                    .findViewById(R.id.tv_zone_distance);
            viewHolder.tvZoneJoinNum = (TextView) convertView
                    .findViewById(R.id.tv_zone_join_num);
            viewHolder.tvZoneLevel = (TextView) convertView
                    .findViewById(R.id.tv_zone_level);
            convertView.setTag(viewHolder);
        } else {
            // The tag was set when this view was first inflated, so the cast always finds a
            // ZViewHolder.
            viewHolder = (ZViewHolder) convertView.getTag();
        }
        // A null or empty grade falls back to the text "AAA".
        if (zone.getGrade() != null && !"".equals(zone.getGrade())) {
            viewHolder.tvZoneLevel.setText(zone.getGrade());
        } else {
            viewHolder.tvZoneLevel.setText("AAA");
        }
        // The count is cleared when it is the literal text "null" or empty; getLcount() must not
        // return a real null, because equals is called on it.
        if (!"null".equals(zone.getLcount()) && !zone.getLcount().equals("")) {
            viewHolder.tvZoneJoinNum.setText(""
                    + zone.getLcount());
        } else {
            viewHolder.tvZoneJoinNum.setText("");
        }
        viewHolder.tvZoneName.setText(zone.getName());
        viewHolder.tvZoneDec.setText(zone.getMemo());
        viewHolder.tvZoneDec.setMaxLines(2);
        // Distance is shown only when both device coordinates are nonzero and the zone has
        // non-empty latitude and longitude strings. For example, a zone with latitude "" shows
        // "0km" even when the device position is known.
        if (App.weidu != 0 && App.jingdu != 0
                && zone.getLatitude() != null && zone.getLongitude() != null
                && !zone.getLatitude().equals("") && !zone.getLongitude().equals("")) {
            // Each point is passed as longitude first, then latitude; Double.valueOf throws
            // NumberFormatException if a coordinate string is not numeric.
            viewHolder.tvZoneDistance.setText(DistanceUtil.Distance(
                    App.jingdu, App.weidu, Double.valueOf(StringUtil
                            .removeNull(zone.getLongitude())), Double
                            .valueOf(zone.getLatitude()))
                    + "km");
        } else {
            viewHolder.tvZoneDistance.setText("0km");
        }
        // The smaller simple_pic is preferred; pic is used when simple_pic is null or empty.
        if((zone.getSimple_pic() != null && !zone.getSimple_pic().equals(""))) {
            ImageLoader.getInstance().displayImage(
                    Constance.HTTP_URL + zone.getSimple_pic(),  viewHolder.iv_zone,App.normalOption);
        }else {
            ImageLoader.getInstance().displayImage(Constance.HTTP_URL + zone.getPic(), viewHolder.iv_zone,App.normalOption);
        }



        return convertView;
    }

    @Override
    public int getCount() {
        // list must be non-null; its size is the row count.
        return list.size();
    }

    public AdapterSimpleNew(List<Zone> list, Context context) {
        super();
        this.list = list;
        this.context = context;
    }


    class ZViewHolder {
        ImageView iv_zone;
        TextView tvZoneName;
        TextView tvZoneDec;
        TextView tvZoneLevel;
        TextView tvZoneJoinNum;
        TextView tvZoneDistance;

    }
}
