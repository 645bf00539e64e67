/*
 * Lists Business items with a rounded picture and a name. The picture's height is derived from the
 * width passed to the constructor. getView reuses a recycled row but looks its views up again on
 * every call. Images load through the shared ImageLoader with App.roundedOption.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.Business;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.zenmerix.brief.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterTuijian extends BaseAdapter {

    private LayoutInflater inflater;

    private Context context;

    private List<Business> list;

    /**
     * Base value for sizing each picture; it is set once, in the constructor.
     */
    private int width;

    public AdapterTuijian(Context context, int width,
                          List<Business> listBusinesses) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.width = width;
        this.list = listBusinesses;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        // The item id is the position itself.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Business business = list.get(position);
        // A new holder is made on every call and never stored in the tag, so the findViewById
        // lookups below repeat on each bind.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_tuijian, null);
        }
        holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_tuijian_pic);
        holder.tvName = (TextView) convertView.findViewById(R.id.tv_tuijian_name);
        holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_tuijian_price);

        // 图片高度为宽度的五分之三
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.ivPic.getLayoutParams();
        // The cast needs iv_tuijian_pic to sit in a RelativeLayout. The division runs first and
        // truncates: width 500 gives 100 * 3 = 300, and width 333 gives 66 * 3 = 198 rather than
        // 199.8.
        params.height = (width / 5) * 3;
        holder.ivPic.setLayoutParams(params);
        holder.tvName.setText(business.getName());
        ImageLoader.getInstance().displayImage(
                Constance.HTTP_URL + business.getPic(), holder.ivPic,App.roundedOption);
        return convertView;
    }

    class ViewHolder {
        ImageView ivPic;// 图标
        TextView tvName;// 名字
        TextView tvPrice;// 价格
    }

}
