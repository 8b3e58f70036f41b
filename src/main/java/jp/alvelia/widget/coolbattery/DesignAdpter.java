/*
 * Supplies one thumbnail view per entry of the given image resource array, marking an entry as
 * selected only when its flag is set and the parent view's ID equals a control ID chosen from this
 * widget's stored settings. The preferences file is opened once per widget ID in the constructor,
 * but each getView call re-reads two stored indices and uses them to pick a row and column in
 * design_adpter_id before comparing with the parent's ID. Recycled views keep their child lookups
 * in a ViewHolder stored as the view's tag.
 */
package jp.alvelia.widget.coolbattery;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class DesignAdpter extends BaseAdapter {
	private LayoutInflater mInflater; // 布局填充器
	private int[] show_img_arr; // 缩略图 ID
	private boolean[] design_sel_flag;// 各缩略图是否被选中
	private String widget_id;
	int adpter_id;
	SharedPreferences sh;
	// 各款式对应的adpter控件ID 0--电池 1--温度
	int[] adpter_bat_id = { R.id.battery_plain, R.id.battery_metal,
			R.id.battery_wood, R.id.battery_stone };
	int[] adpter_temp_id = { R.id.temp_plain, R.id.temp_metal, R.id.temp_wood,
			R.id.temp_stone };
	/**
	 * Rows are chosen by the stored design_sel value and columns by the stored design_modle value,
	 * so these must stay within 0..1 and 0..3 or the lookup throws; for example 1 and 2 give
	 * R.id.temp_wood.
	 */
	int[][] design_adpter_id = { adpter_bat_id, adpter_temp_id };
	private int design_sel_1;// 0--电池 1--温度
	private int design_id1;

	public DesignAdpter(Context context, int[] show_img_arr,
			boolean[] design_sel_flag,String widget_id) {
		mInflater = LayoutInflater.from(context);
		this.show_img_arr = show_img_arr;
		this.design_sel_flag = design_sel_flag;
		this.widget_id=widget_id;
		// Prefixing the widget ID gives each widget instance its own preferences file.
		sh = context.getSharedPreferences("nos"+widget_id,
				Context.MODE_PRIVATE);
	}

	/**
	 * 返回adpter有多少项元素
	 */
	public int getCount() {
		// design_sel_flag is indexed by the same positions, so it must be at least this long.
		return this.show_img_arr.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 这里获取了layout中的两个控件，
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// Re-read on every call so a value saved later takes effect on the next redraw without
		// rebuilding the adapter.
		design_sel_1 = sh.getInt(Utils.design_sel, 0);
		design_id1 = sh.getInt(Utils.design_modle, 0);
		int adpter_id = design_adpter_id[design_sel_1][design_id1];
		ViewHolder viewhold;
		// Inflate and look up children only when there is no recycled view to reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adpter, null);
			viewhold = new ViewHolder();
			viewhold.show_img = (ImageView) convertView
					.findViewById(R.id.adpter_show_img);
			viewhold.select_img = (ImageView) convertView
					.findViewById(R.id.design_adpterp_select_img);
			convertView.setTag(viewhold);
		} else {
			viewhold = (ViewHolder) convertView.getTag();
		}

		viewhold.show_img.setImageResource(show_img_arr[position]);
		viewhold.show_img.setTag(position);// 给缩略图设置TAG
		// 得到ViewHolder对象后，即可根据情况对其中的元素进行操作。
		if (design_sel_flag[position] && adpter_id == parent.getId()) {
			viewhold.select_img.setVisibility(View.VISIBLE);
		} else {
			viewhold.select_img.setVisibility(View.INVISIBLE);
		}
		// Both images carry the position so code holding either view can recover which entry it
		// belongs to.
		viewhold.select_img.setTag(position);// 给选择控件设置TAG
		return convertView;
	}

	class ViewHolder {
		ImageView show_img;
		ImageView select_img;
	}

}
