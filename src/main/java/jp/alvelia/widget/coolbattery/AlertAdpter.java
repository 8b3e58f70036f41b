/*
 * Shows a row of alert icons, one ImageView per index of alert_sel. Each position shows its
 * alert_sel image when icon_select_flag is true there, and its alert_sel_nor image otherwise. The
 * three arrays are the caller's own, so changing a flag and calling notifyDataSetChanged redraws
 * that icon.
 */
package jp.alvelia.widget.coolbattery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class AlertAdpter extends BaseAdapter {
	private LayoutInflater mInflater;
	public int[] alert_sel;
	public int[] alert_sel_nor;
	/**
	 * The constructor replaces this six-slot array. It and alert_sel_nor must be at least as long
	 * as alert_sel, because getCount uses alert_sel's length.
	 */
	public boolean[] icon_select_flag = new boolean[6];
	
	public AlertAdpter(Context context, int[] alert_sel, int[] alert_sel_nor, boolean[] icon_select_flag) {
		mInflater = LayoutInflater.from(context);
		this.alert_sel= alert_sel;
		this.alert_sel_nor = alert_sel_nor;
		this.icon_select_flag = icon_select_flag;
	}

	
	public int getCount() {
		return alert_sel.length;
	}

	@Override
	public Object getItem(int position) {
		return alert_sel[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is the drawable resource id at that index, not the position.
		return alert_sel[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewhold;
		
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.alert_img, null);
			viewhold = new ViewHolder();		 
			viewhold.select_ima = (ImageView) convertView.findViewById(R.id.alert_img);
			convertView.setTag(viewhold);		
		} else {
			viewhold = (ViewHolder) convertView.getTag();
		}
		
		viewhold.select_ima.setTag(Integer.valueOf(position));
		
		if (icon_select_flag[position]) {
			viewhold.select_ima.setImageResource(alert_sel[position]);
		} else 
			viewhold.select_ima.setImageResource(alert_sel_nor[position]);
		
		return convertView;
	}

	
	class ViewHolder {
		ImageView select_ima;
		
	}
}
