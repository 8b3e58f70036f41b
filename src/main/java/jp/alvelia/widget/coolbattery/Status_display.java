/*
 * Lets the user toggle whether status is shown for one widget, saving the choice at once and
 * announcing it by broadcast. onCreate reads the widget id from the extras and opens the
 * preferences file "nos" plus that id. It keeps two copies of the saved flag: one flipped by the
 * select button, one restored by the back key. Each flip commits the value and broadcasts
 * ACTION_ACTIVITY_CHANGED with the widget id. OK also starts ClockService through the shared
 * Utils.context before broadcasting and finishing. onWindowFocusChanged redraws the radio image
 * from the current flag.
 */
package jp.alvelia.widget.coolbattery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zg.model.BitmapManager;

public class Status_display extends Activity{
	
	public static final int RESULTCODE = 0;
	
	
	ImageView design_display_img;
	ImageView status_display_select;
	ImageView status_display_ok;
	/** 参数 */
	boolean status_display_flag,status_display_flag2;
	SharedPreferences sh;
	SharedPreferences.Editor edit;
	int nWidgetID;
	int ColorActivityId;
	
	TextView setting_title02_02;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 设置窗口属性 */
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// no title
		setContentView(R.layout.status_display);
		/** 控件风格 */
		Typeface type = Typeface.createFromAsset(getAssets(),"font/GOTHIC_0.TTF");
		/** 取得Intent */
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		String mWidgetId = extras.getString(Utils.mWidgetId);
		// The id arrives as a string extra; a missing or non-numeric value makes Integer.valueOf
		// throw, so the screen cannot open without it.
		nWidgetID = Integer.valueOf(mWidgetId);
		ColorActivityId = extras.getInt(Utils.colorActivity);
		/** 参数 */
		sh = this.getSharedPreferences("nos" + mWidgetId,Context.MODE_PRIVATE);
		edit = sh.edit(); 
		// Defaults to true when nothing has been saved for this widget yet.
		status_display_flag= sh.getBoolean(Utils.status_display_sel, true);
		// Second copy that clicks never touch, so back can restore the value the screen opened
		// with.
		status_display_flag2 = sh.getBoolean(Utils.status_display_sel, true);
		
		design_display_img = (ImageView) findViewById(R.id.design_display_img);
		design_display_img.setImageBitmap(BitmapManager.getScaleBitmap(R.drawable.statusdisplay_title,0,Bitmap.Config.ARGB_8888));
		design_display_img.setAdjustViewBounds(true);
		
		status_display_select = (ImageView) findViewById(R.id.status_display_select);
		status_display_select.setOnClickListener(click);
		
		status_display_ok = (ImageView) findViewById(R.id.status_display_ok);
		status_display_ok.setOnClickListener(click);
		
		setting_title02_02 = (TextView) findViewById(R.id.setting_title02_02);
		setting_title02_02.setTypeface(type); 

	}
	
	OnClickListener click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.status_display_select:{
					// 改变图标显示状态
					status_display_flag = !status_display_flag;
					if (status_display_flag) {
						status_display_select.setImageResource(R.drawable.radio01_on);
					}else {
						status_display_select.setImageResource(R.drawable.radio01_off);
					}
					
					// commit() writes synchronously, so whatever handles the broadcast below
					// already reads the new value.
					edit.putBoolean(Utils.status_display_sel, status_display_flag).commit();		
					
					Intent intent_status = new Intent();
					intent_status.setAction(Utils.ACTION_ACTIVITY_CHANGED);
					intent_status.putExtra(Utils.nWidgetID, nWidgetID);
			        // 发送状态广播
					sendBroadcast(intent_status);
					break;
				}
				case R.id.status_display_ok:{
					// Uses the static Utils.context rather than this activity, so that field must
					// be non-null when OK is pressed.
					Intent serviceIntent = new Intent(Utils.context, ClockService.class);
					serviceIntent.putExtra(Utils.nWidgetID, nWidgetID);
					Utils.context.startService(serviceIntent);
					
					Intent intent = new Intent();
			        intent.setAction(Utils.ACTION_ACTIVITY_CHANGED);
			        intent.putExtra(Utils.nWidgetID, nWidgetID);
			        // 发送广播
					sendBroadcast(intent);
					
					finish();
					break;
				}
				
			}
		}
	};
	
	/** 按返回键时恢复原来的设置 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back rewrites the opening value synchronously and tells the service. Leaving through
		// OK skips this, so the toggled value stays.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			edit.putBoolean(Utils.status_display_sel, status_display_flag2).commit();
			sendBroadcast(new Intent(Utils.ACTION_ACTIVITY_CHANGED).putExtra(Utils.nWidgetID, nWidgetID));
		}
		// Passing the key on lets the default back handling close the activity after the restore.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// onCreate sets no radio image, so this first focus gain is what shows the saved state.
		if (status_display_flag) {
			status_display_select.setImageResource(R.drawable.radio01_on);
		}else {
			status_display_select.setImageResource(R.drawable.radio01_off);
		}
		status_display_ok.setImageResource(R.drawable.ok);
		
	}
	
	
}
