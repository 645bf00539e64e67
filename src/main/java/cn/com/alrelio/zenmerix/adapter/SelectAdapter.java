/*
 * Shows a string array as rows of single text from map_select_item. It uses the view-holder
 * pattern: a holder is created when a row is inflated and stored as that row's tag, and recycled
 * rows reuse it. getItem returns null and getItemId returns 0, so callers read a row's label from
 * tags by position.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.zenmerix.brief.R;

public class SelectAdapter extends BaseAdapter {
	
		
		String[] tags;
		Context context;
		
		
		
		public SelectAdapter(String[] tags, Context context) {
			super();
			this.tags = tags;
			this.context = context;
		}

		@Override
		public int getCount() {
			// tags must be non-null, or this throws.
			return tags.length;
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
		
			MapHolder holder;
			
			if(convertView ==null){
				holder = new MapHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.map_select_item, null);
				holder.tv = (TextView)convertView.findViewById(R.id.tv_select_item);
				convertView.setTag(holder);
			}else{
				holder = (MapHolder)convertView.getTag();
			}
			holder.tv.setText(tags[position]);
			return convertView;
		}
		
		class MapHolder{
			TextView tv;
		}

}
