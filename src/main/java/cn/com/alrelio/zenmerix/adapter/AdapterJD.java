/*
 * Contract an item source implements to supply and bind the item views a JDAdverView shows.
 */
package cn.com.alrelio.zenmerix.adapter;

import android.view.View;

import cn.com.zenmerix.widget.JDAdverView;

public interface AdapterJD {

	public int getCount();

	public Object getItem(int pos);

	public View getView(JDAdverView parent);

	public void setItem(View view,Object obj);
}
