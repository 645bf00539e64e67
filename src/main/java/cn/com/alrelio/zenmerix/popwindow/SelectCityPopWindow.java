/*
 * Full-screen popup showing city names in a grid; tapping a cell reports its name to the caller's
 * listener and closes the popup, while a tap on the root view closes it without a choice. The
 * adapter reads the outer citys list directly, so the grid shows whatever list was passed in.
 */
package cn.com.alrelio.zenmerix.popwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.alrelio.zenmerix.po.City;
import cn.com.alrelio.zenmerix.util.DensityUtil;
import cn.com.zenmerix.brief.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市对话框
 */
public class SelectCityPopWindow extends PopupWindow 
{
	private View conentView;		//popwindow的界面
	/**
	 * Called from the item click handler without a null check, so a listener must be supplied.
	 */
	private OnSelectChangeListener listener;
	private GridView gvCity;
	private List<City> citys = new ArrayList<City>();
	
	public SelectCityPopWindow(Context context,List<City> list,OnSelectChangeListener l) 
	{
		this.listener = l;
		// A null list falls back to the empty list, giving a grid with no cells instead of a
		// failure in getCount.
		citys = list==null?citys:list;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//设置layout和关闭监听器
		conentView = inflater.inflate(R.layout.popwindow_select_city, null);
		gvCity = (GridView) conentView.findViewById(R.id.gv_city);
		gvCity.setAdapter(new CityAdapter(context));
		gvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// Passes the city name, not the position; e.g. tapping the third cell sends
				// citys.get(2).getName().
				listener.onSelectChange(citys.get(position).getName());
				dismiss();
			}
		});
		//set the size and focusable for popwindow
		this.setContentView(conentView);
		this.setFocusable(true);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		
		// Tapping the background dismisses without a callback, so the listener is not told the
		// popup closed.
		conentView.setOnClickListener(new View.OnClickListener() {  
            public void onClick(View v) {  
                dismiss();  
            }  
        });
	}
	
	
	/**
	 * GridView城市适配器类
	 */		
	public class CityAdapter extends BaseAdapter
	{
		private Context context;
		
		public CityAdapter(Context c)
		{
			context = c;
		}

		@Override
		public int getCount() {
			return citys.size();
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
	    public View getView(final int position, View convertView, ViewGroup parent) 
		{  
	        TextView tv = new TextView(context); 
	        // The entry named "全国" gets no rectangle background, so it looks different from the
	        // framed city cells.
	        if(!citys.get(position).getName().equals("全国"))
	        {
	        	tv.setBackgroundResource(R.drawable.rectangle1_city);
	        }
	        tv.setTextSize(15);
	        tv.setTextColor(0xff555555);
	        tv.setGravity(Gravity.CENTER);
	        tv.setText(citys.get(position).getName());
	        int padding = DensityUtil.dip2px(context, 5);
	        tv.setPadding(0, padding, 0, padding);
	        // An entry with an empty name still takes a grid slot; INVISIBLE keeps its space, so
	        // the cells after it do not shift.
	        if(citys.get(position).getName().equals(""))
	        {
	        	tv.setVisibility(View.INVISIBLE);
	        }
	        return tv;  
	    }  
	}
	
	
	public interface OnSelectChangeListener
	{
		public void onSelectChange(String text);
	}
}
