/*
 * Lists XiangQu places, each row showing a picture half the screen width tall, the name and a
 * "people want to go" count. When it can be computed, a row also shows the distance from the
 * location held in Constance.longitude and Constance.latitude.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.XiangQu;
import cn.com.alrelio.zenmerix.util.CommonUtil;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.zenmerix.brief.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AdapterRank extends BaseAdapter{
    List<XiangQu> list=new ArrayList<XiangQu>();
    Context c;
    public AdapterRank(List<XiangQu> list,Context c){
        this.list=list;
        this.c=c;
    }
    
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
    	// Recycled views are reused, but the holder is rebuilt with findViewById on every call
    	// rather than read from a tag.
    	if(view==null){
    		view = LayoutInflater.from(c).inflate(R.layout.list_item_xiangqu, null);
    	}
    	ViewHolder holder=new ViewHolder();
    	holder.tvName=(TextView) view.findViewById(R.id.tv_xiangqu_name);
    	holder.tvDistance=(TextView) view.findViewById(R.id.tv_xiangqu_distance);
    	holder.tvNum=(TextView) view.findViewById(R.id.tv_xiangqu_num);
    	holder.ivNum=(ImageView) view.findViewById(R.id.iv_xiangqu_num);
    	holder.ivDistance=(ImageView) view.findViewById(R.id.iv_xiangqu_distance);
    	holder.ivPic=(ImageView) view.findViewById(R.id.iv_xiangqu_pic);
    	ViewGroup.LayoutParams params=holder.ivPic.getLayoutParams();
    	// The picture height is half of Constance.width, e.g. a width of 1080 gives 540.
    	params.height=Constance.width/2;
    	holder.ivPic.setLayoutParams(params);

    	XiangQu xq = list.get(position);
        holder.tvName.setText(xq.getName());
        ImageLoader.getInstance().displayImage(Constance.HTTP_URL + xq.getPic(), holder.ivPic, App.roundedOption);
        holder.tvNum.setVisibility(View.VISIBLE);
        holder.ivNum.setVisibility(View.VISIBLE);

        holder.tvNum.setText(xq.getXiangqu()+"人想去");

    	//计算距离
        try{
            // Only both coordinates being zero counts as no location; a zero on just one axis
            // still computes a distance.
            if(Constance.longitude==0&&Constance.latitude==0){
                throw new Exception();
            }
             // Shown before parsing so that a recycled row hidden earlier reappears; the catch
             // hides them again if parsing then fails.
             holder.ivDistance.setVisibility(View.VISIBLE);
             holder.tvDistance.setVisibility(View.VISIBLE);
             double x1=Constance.longitude;
             double y1=Constance.latitude;
             double x2=Double.parseDouble(xq.getLongitude());
             double y2=Double.parseDouble(xq.getLatitude());
             holder.tvDistance.setText(CommonUtil.Distance(x1, y1, x2, y2)+"km");
        }catch(Exception e){
            holder.ivDistance.setVisibility(View.GONE);
            holder.tvDistance.setVisibility(View.GONE);
        }
    	
    	return view;
    }
    
    class ViewHolder{
    	TextView tvName;
    	TextView tvDistance;
    	TextView tvNum;
    	ImageView ivDistance;
    	ImageView ivNum;
    	ImageView ivListen;
    	ImageView ivPic;
    }
}
