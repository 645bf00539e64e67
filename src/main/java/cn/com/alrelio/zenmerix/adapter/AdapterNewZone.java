/*
 * Shows scenic zones as rows with a picture, name, two-line description, grade, participant count
 * and distance from the device. Views are recycled through a ZViewHolder stored in the row tag.
 * Every field is rewritten on each call, so recycled rows carry no stale values. The device
 * position comes from App.weidu and App.jingdu.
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

public class AdapterNewZone extends BaseAdapter {
	private List<Zone> list;
	Context context;

	public AdapterNewZone(List<Zone> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZViewHolder viewHolder;
		Zone zone=list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_daolan_zone, null);
			viewHolder=new ZViewHolder();
			viewHolder.iv_zone = (ImageView) convertView.findViewById(R.id.iv_zone);// 景区图
			viewHolder.tvZoneName=(TextView)convertView.findViewById(R.id.tv_dao_zone_name);
			viewHolder.tvZoneDec=(TextView)convertView.findViewById(R.id.tv_zone_dec);// 简介
			viewHolder.tvZoneDistance=(TextView)convertView.findViewById(R.id.tv_zone_distance);// 距离
			viewHolder.tvZoneJoinNum=(TextView)convertView.findViewById(R.id.tv_zone_join_num);// 参入人
			viewHolder.tvZoneLevel=(TextView)convertView.findViewById(R.id.tv_zone_level);// 等级
			convertView.setTag(viewHolder);
		} else{
			viewHolder=(ZViewHolder)convertView.getTag();
		}
		//景区等级
		if(zone.getGrade()!=null&&!"".equals(zone.getGrade())){
			viewHolder.tvZoneLevel.setText(zone.getGrade());
		}else{
			viewHolder.tvZoneLevel.setText("AAA");
		}
		//参与人数
		if(!"null".equals(zone.getLcount())&&zone.getLcount()!=null){
			viewHolder.tvZoneJoinNum.setText(""+zone.getLcount());
		}else{
			viewHolder.tvZoneJoinNum.setText("");
		}
		//景区名称
		viewHolder.tvZoneName.setText(zone.getName());
		//景区简介
		viewHolder.tvZoneDec.setText(zone.getMemo());
		viewHolder.tvZoneDec.setMaxLines(2);
		
		//距离
		if(App.weidu==0||App.jingdu==0||zone.getLatitude()==null||zone.getLongitude()==null||"".equals(zone.getLatitude())|| "".equals(zone.getLongitude())){
			viewHolder.tvZoneDistance.setText("0km");
		}else{
			// Arguments go longitude first, then latitude, for the device and then for the zone. A
			// zone coordinate that is not numeric makes Double.valueOf throw
			// NumberFormatException, which this method does not catch.
			viewHolder.tvZoneDistance.setText(DistanceUtil.Distance(
													App.jingdu,
													App.weidu,
													Double.valueOf(StringUtil.removeNull(zone.getLongitude())), // 经度
													Double.valueOf(zone.getLatitude()))+"km");// 纬度

		}
		ImageLoader.getInstance().displayImage(Constance.HTTP_URL+zone.getPic(), viewHolder.iv_zone,App.normalOption);
		return convertView;
	}

	class ZViewHolder {
		ImageView iv_zone;
		TextView tvZoneName;
		TextView tvZoneDec;
		TextView tvZoneDistance;
		TextView tvZoneJoinNum;
		TextView tvZoneLevel;
		
	}
}
