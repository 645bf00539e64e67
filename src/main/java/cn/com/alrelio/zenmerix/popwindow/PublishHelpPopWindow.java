/*
 * Popup for posting a help request: the user types a title of up to 30 characters and picks one
 * city from a grid, then the request is sent to the server. The selected grid index lives in a
 * one-entry map under the key "pos", shared by reference between the item click listener and
 * CityAdapter, so a tap updates the index and a refresh redraws the highlighted cell. The publish
 * button checks that title and city are both filled before calling publish. publish posts device
 * id, member id, title and city and, on a "1" reply, broadcasts a MyEvent on EventBus and closes.
 */
package cn.com.alrelio.zenmerix.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.alrelio.BaseHttp;
import cn.com.alrelio.http.AjaxCallBack;
import cn.com.alrelio.http.AjaxParams;
import cn.com.alrelio.zenmerix.base.App;
import cn.com.alrelio.zenmerix.po.City;
import cn.com.alrelio.zenmerix.po.MyEvent;
import cn.com.alrelio.zenmerix.util.AppUtil;
import cn.com.alrelio.zenmerix.util.Constance;
import cn.com.alrelio.zenmerix.util.DBUtil;
import cn.com.alrelio.zenmerix.util.DensityUtil;
import cn.com.zenmerix.brief.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishHelpPopWindow extends PopupWindow {

	private Context context;                //使用此popwindow的activity
	private View conentView;				//popwindow的界面
	private EditText etHelp;				//求助文本框
	private ImageView ivCloseWindow;		//关闭按钮
	/**
	 * Replaced by the constructor's list, which the adapter and the click listener index by grid
	 * position.
	 */
	private List<City> citys = new ArrayList<City>();
	/**
	 * Holds only the key "pos": the selected grid index, starting at -1 so no cell is highlighted
	 * until a tap.
	 */
	private Map<String, Integer> pos = new HashMap<String, Integer>();
	private GridView gvCity;				//求助标签列表
	/**
	 * Name of the tapped city; stays null until a cell is tapped, which the publish check treats
	 * as no selection.
	 */
	private String city;					//小鹿标签
	private Button butPublishHelp;			//发布小鹿
	private String param_city;
	private String param_title;			
	private CityAdapter adp;				//标签适配器
	public PublishHelpPopWindow(Context context,List<City> cityList) {
		// Assigned before the adapter is created because getCount and getView read citys directly.
		citys=cityList;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		//设置layout和关闭监听器
		conentView = inflater.inflate(R.layout.popwindow_publish_help, null);
		//求助文本框
		etHelp = (EditText) conentView.findViewById(R.id.et_help);
		// Caps the title at 30 characters while it is typed.
		etHelp.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
		//发布小鹿按钮
		butPublishHelp = (Button) conentView.findViewById(R.id.but_publish_help);
		//关闭按钮
		ivCloseWindow = (ImageView) conentView.findViewById(R.id.iv_close_window);
		ivCloseWindow.setOnClickListener(new View.OnClickListener() {  
            public void onClick(View v) {  
                dismiss();  
            }  
        });
		
		//求助标签列表
		gvCity = (GridView) conentView.findViewById(R.id.gv_publish_help_city);
		pos.put("pos", -1);
		adp = new CityAdapter(PublishHelpPopWindow.this.context,pos);
		gvCity.setAdapter(adp);
		gvCity.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				city = citys.get(position).getName();
				pos.put("pos",position);
				// Makes the grid call getView again so the old cell loses and the new cell gets
				// the selected background.
				adp.notifyDataSetChanged();
			}
		});
		
		
		//发布求助按钮设置监听器
		butPublishHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
						param_title = etHelp.getText().toString();
						
						// Both the title and a tapped city are required; only emptiness is
						// checked, so a title of spaces passes.
						if(param_title==null||param_title.isEmpty()||city==null||city.isEmpty())
						{
							AppUtil.showToastMsg(context, "求助城市和求助不可以为空");
						}
						else
						{
							// The selection is copied into param_city so publish reads the title
							// and city from the two param fields.
							param_city = city;
							publish();
						}
				
			}
		});
		
		
		//set the size and focusable for popwindow
		this.setContentView(conentView);
		this.setFocusable(true);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
	}
	
	/**
	 * 发布求助，成功后通知列表刷新
	 */
	private void publish() {
		BaseHttp http = new BaseHttp();
		AjaxParams params = new AjaxParams();
		params.put("sid", App.deviceId);
		// Dereferences the logged-in member directly, so publishing needs a stored login.
		params.put("mid", DBUtil.getLoginMeber().getId() + "");
		params.put("title", param_title);
		params.put("city", param_city);
		http.post(Constance.HTTP_REQUEST_URL + "dosaveHelp", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				AppUtil.showToastMsg(context, "发布失败");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				if ("1".equals(t.toString())) {
					AppUtil.showToastMsg(context, "发布成功");
					// Subscribers on the default EventBus receive MyEvent with code 1 and an empty
					// string; the popup closes only on this success path.
					EventBus.getDefault().post(new MyEvent(1, ""));
					dismiss();
				} else {
					AppUtil.showToastMsg(context, "发布失败");
				}
			}
		});
	}

	/**
	 * GridView标签小鹿类别适配器
	 */		
	public class CityAdapter extends BaseAdapter
	{
		private Context context;
		/**
		 * Same map instance as the outer pos, so writes made by the click listener are seen here
		 * without any setter.
		 */
		private Map<String, Integer> pos = null;
		public CityAdapter(Context c,Map<String, Integer> pos)
		{
			context = c;
			this.pos = pos;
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
	        // Builds a new TextView on each call and ignores convertView, so all the styling below
	        // is applied every time.
	        final TextView tv = new TextView(context);
	        // Converts 7 dp to pixels for the current screen density.
	        int padding = DensityUtil.dip2px(context, 7);
	        tv.setPadding(padding, 0, padding, 0);
	        tv.setTextSize(15);
	        tv.setTextColor(Color.WHITE);
	        tv.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
	        tv.setGravity(Gravity.CENTER);
	        tv.setText(citys.get(position).getName());
	        // The Integer from the map is unboxed for comparison with the int position; e.g. after
	        // a tap on cell 2, pos is 2 and only position 2 gets bg_text_p.
	        if(pos.get("pos") == position)
	        {
	        	tv.setBackgroundResource(R.drawable.bg_text_p);
	        }
	        else
	        {
	        	tv.setBackgroundResource(R.drawable.bg_text);
	        }
	        return tv;  
	    }  
	}

}
