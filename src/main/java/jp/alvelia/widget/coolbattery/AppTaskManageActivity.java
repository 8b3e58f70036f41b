/*
 * Lists running processes with icon, name, CPU and memory, lets the user tick them, and kills the
 * background processes of the ticked packages through ActivityManager. applist holds the rows and
 * hashmap maps the index of each ticked row to its MyProcess, so the two must change together; the
 * adapter reads applist directly. Rows arrive two ways. A Handler polls Utils.flag once a second
 * from onResume until a click or onPause removes its messages. GetAppTask builds a fresh list off
 * the UI thread and replaces applist when done. After either load every row starts ticked.
 */
package jp.alvelia.widget.coolbattery;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zg.model.BitmapManager;
import cn.zg.model.full.MyProcess;
import cn.zg.model.full.ProcessInfo;
import cn.zg.model.full.SystemInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AppTaskManageActivity extends Activity {

	ListView listview;
	ImageView app_refresh;
	ImageView app_kill;
	ImageView app_choose;
	ImageView appback;
	TextView app_memory;
	ActivityManager am;
	boolean beChoosed = false;
	List<MyProcess> applist;
	AppListAdapter adpter;
	ProgressDialog myDialog;
	ImageView taskmaneger_title;

	/**
	 * Keys are positions in applist and values are the ticked entries; a position missing from the
	 * map is unticked.
	 */
	HashMap<Integer, MyProcess> hashmap = new HashMap<Integer, MyProcess>();

	/**
	 * While Utils.flag is false it shows the loading dialog; once it is true it adopts Utils.list
	 * and ticks every row. The message posts itself again either way, so the loop ends only when
	 * message 0 is removed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (Utils.flag) {
				myDialog.dismiss();
				applist = Utils.list;
				beChoosed = true;
				app_choose.setImageResource(R.drawable.all_on);
				for (int i = 0; i < applist.size(); i++) {
					applist.get(i).setChecked(true);
					hashmap.put(i, applist.get(i));
				}
				adpter.notifyDataSetChanged();
				
			}else {
				myDialog.setMessage("Loading..........");
				myDialog.setCancelable(false);
				myDialog.show();
			}
			handler.sendEmptyMessageDelayed(0, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		// Sets the shared statics first; swidth holds the screen width in pixels.
		Utils.context = getApplicationContext();
		 am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);	
		 DisplayMetrics dm = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(dm);
         Utils.swidth=dm.widthPixels;

		// BitmapManager must get the resources before getScaleBitmap is called below.
		BitmapManager.init(getResources());
		setContentView(R.layout.apptaskmanage);
		
		taskmaneger_title = (ImageView) findViewById(R.id.taskmaneger_title);
		
		taskmaneger_title.setImageBitmap(BitmapManager.getScaleBitmap(
				R.drawable.task_manager_title, 0, Bitmap.Config.ARGB_8888));
		taskmaneger_title.setAdjustViewBounds(true);
		app_memory = (TextView) findViewById(R.id.appmemory);
		
		app_refresh = (ImageView) findViewById(R.id.app_refresh);
		app_kill = (ImageView) findViewById(R.id.app_kill);
		app_choose = (ImageView) findViewById(R.id.app_choose);
		appback = (ImageView) findViewById(R.id.appback);
		listview = (ListView) findViewById(R.id.app_list);
		
		app_refresh.setOnClickListener(click);
		app_kill.setOnClickListener(click);
		app_choose.setOnClickListener(click);
		appback.setOnClickListener(click);
		
		// Available memory is divided by 1024 twice and shown in whole MB, e.g. 536870912 gives
		// "512MB".
		String memorysize = String.format("%d",SystemInfoUtil.getAvailMem(this) / 1024 / 1024) + "MB";

		app_memory.setText("RAM space: " + memorysize + "(free)");

		adpter = new AppListAdapter(this);
		listview.setAdapter(adpter);
		listview.setOnItemClickListener(itemclick);

		// onResume runs after onCreate, so this dialog exists before the handler's first message
		// can show it.
		myDialog = new ProgressDialog(this);
	}

	/**
	 * Holds the positions whose kill call succeeded, so they are removed after the key set has
	 * been walked rather than during it.
	 */
	ArrayList<Integer> array = new ArrayList<Integer>();
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.app_refresh:
				// Stopping the poll keeps it from setting applist back to Utils.list while the
				// task loads; show_flag makes the task show its dialog.
				handler.removeMessages(0);
				hashmap.clear();
				applist.clear();
				show_flag = true;
				app_refresh.setImageResource(R.drawable.updated_on);
				GetAppTask task = new GetAppTask(AppTaskManageActivity.this);
				task.execute();
				break;
			case R.id.app_kill:
				handler.removeMessages(0);
				array.clear();
				show_flag = false;
				GetAppTask task2 = new GetAppTask(AppTaskManageActivity.this);
				task2.execute();

				Integer position = 0;
				// Kills each ticked package. A failure on one entry is printed and skipped so the
				// rest still run, and only positions that succeeded go into array.
				Iterator<Integer> iterator = hashmap.keySet().iterator();
				while (iterator.hasNext()) {
					try {
						position = iterator.next();
						String packname = hashmap.get(position).getPackagename();
						am.killBackgroundProcesses(packname);
						array.add(position);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				//按照array中，list,hashmap的索引去对应清空list,hashmap
				for (int i = 0; i < array.size(); i++) {
					try {
						// Entries leave applist by object, not by index, so earlier removals don't
						// shift the positions still being looked up in hashmap.
						applist.remove(hashmap.get(array.get(i)));
						hashmap.remove(array.get(i));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// 显示剩余内存
				String memorysize = String.format("%d",SystemInfoUtil.getAvailMem(AppTaskManageActivity.this) / 1024 / 1024) + "MB";
				app_memory.setText("RAM space: " + memorysize + "(free)");
				beChoosed = false;
				app_choose.setImageResource(R.drawable.all_off);
				adpter.notifyDataSetChanged();
				break;
			case R.id.app_choose:
				handler.removeMessages(0);
				// Toggles select-all: ticking puts every index into hashmap and unticking removes
				// every index, so afterwards the map matches the list.
				beChoosed = !beChoosed;
				if (beChoosed) {
					app_choose.setImageResource(R.drawable.all_on);
					for (int i = 0; i < applist.size(); i++) {
						applist.get(i).setChecked(beChoosed);
						hashmap.put(i, applist.get(i));
					}
				} else {
					app_choose.setImageResource(R.drawable.all_off);
					for (int i = 0; i < applist.size(); i++) {
						applist.get(i).setChecked(beChoosed);
						hashmap.remove(Integer.valueOf(i));
					}
				}
				adpter.notifyDataSetInvalidated();
				break;
			// A click on a row's check image; its tag, set in getView, is the row position.
			// Toggling one row clears the select-all state.
			case R.id.list_check:
				handler.removeMessages(0);
				beChoosed = false;
				app_choose.setImageResource(R.drawable.all_off);
				adpter.notifyDataSetChanged();
				int pos = (Integer) v.getTag();
				if (applist.get(pos).isChecked()) {
					applist.get(pos).setChecked(false);		
					hashmap.remove(Integer.valueOf(pos));
				} else {
					applist.get(pos).setChecked(true);	
					hashmap.put(pos, applist.get(pos));
					
				}
				adpter.notifyDataSetChanged();
				break;
			case R.id.appback:		
				handler.removeMessages(0);
				finish();
			default:
				break;
			}
		}
	};

	AdapterView.OnItemClickListener itemclick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
		}
	};

	//线程task
	boolean show_flag = false;
	/**
	 * doInBackground builds the process list off the UI thread. onPostExecute then, on the UI
	 * thread, puts it into applist, ticks every row, fills hashmap and refreshes the memory label
	 * and icons. show_flag, read in onPreExecute, decides whether a loading dialog appears.
	 */
	class GetAppTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog mDialog;
		private Context mContext;
		/** the new list, handed to applist on the UI thread in onPostExecute */
		private List<MyProcess> mList;

		public GetAppTask(Context c) {
			super();
			this.mContext = c;
		}

		@Override
		protected Void doInBackground(Void... params) {
			ProcessInfo proinfo = new ProcessInfo(mContext);
			mList = proinfo.processProvider();
			return null;
		}

		@Override
		protected void onPreExecute() {
			// The dialog is always created so onPostExecute can dismiss it even when it was never
			// shown.
			mDialog = new ProgressDialog(mContext);
			if (show_flag) {
				mDialog.setMessage("Loading..........");
				mDialog.setCancelable(false);
				mDialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {

			mDialog.dismiss();
			applist = mList;
			
			String memorysize = String.format("%d",SystemInfoUtil.getAvailMem(AppTaskManageActivity.this) / 1024 / 1024) + "MB";
			app_memory.setText("RAM space: " + memorysize + "(free)");
			app_refresh.setImageResource(R.drawable.updated_off);
			beChoosed = true;
			app_choose.setImageResource(R.drawable.all_on);
			for (int i = 0; i < applist.size(); i++) {
				applist.get(i).setChecked(true);
				hashmap.put(i, applist.get(i));
			}
			adpter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onPause() {
		// Stops the one-second poll while the activity is not in front; onResume starts it again.
		handler.removeMessages(0);
		super.onPause();
	}

	@Override
	protected void onResume() {
		handler.sendEmptyMessage(0);
		super.onResume();
	}
	
	class AppListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public AppListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// applist is null until the first load, so the list has no rows until then.
			if (applist != null) {
				return applist.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (applist != null) {
				return applist.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewhold;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_data, null);
				viewhold = new ViewHolder();
				viewhold.appIcon = (ImageView) convertView.findViewById(R.id.list_icon);
				viewhold.appChecked = (ImageView) convertView.findViewById(R.id.list_check);
				viewhold.appName = (TextView) convertView.findViewById(R.id.list_appname);
				viewhold.appCpuMemory = (TextView) convertView.findViewById(R.id.list_appcpumemory);
				convertView.setTag(viewhold);
			} else {
				viewhold = (ViewHolder) convertView.getTag();
			}

			if (applist.get(position) != null) {
				MyProcess myprocess = applist.get(position);
				viewhold.appIcon.setImageDrawable(myprocess.getIcon());
				if (myprocess.isChecked()) {
					viewhold.appChecked.setImageResource(R.drawable.select_sel);
						
				} else {
					viewhold.appChecked.setImageResource(R.drawable.select_nor);
				}
				
				viewhold.appName.setText(myprocess.getAppname());
				// Shows the CPU value, then memory with two decimals, e.g. 3.14159 shows as
				// 3.14MB.
				viewhold.appCpuMemory.setText(myprocess.getCpusize() + " "
						+ String.format("%.2f", myprocess.getMemsize()) + "MB");
				// Listener and tag are set on every bind because a recycled row can show a new
				// position; the list_check case reads this tag.
				viewhold.appChecked.setOnClickListener(click);	
				viewhold.appChecked.setTag(Integer.valueOf(position));
			}
			return convertView;
		}

		class ViewHolder {
			ImageView appIcon;
			ImageView appChecked;
			TextView appName;
			TextView appCpuMemory;
		}
	}
}
