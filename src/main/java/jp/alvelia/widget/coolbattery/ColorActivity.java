/*
 * Lets the user pick the text colour for one widget. The widget id comes as a string extra and
 * names the "nos" plus id preferences file, from which the saved colour and picker-circle position
 * are loaded into ColorPickerView. OK commits the picked colour and circle position, broadcasts
 * Utils.color with the widget id, and finishes. Back writes the values read at start back instead.
 */
package jp.alvelia.widget.coolbattery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.zg.model.BitmapManager;
import cn.zg.model.ColorPickerView;

public class ColorActivity extends Activity{

	ColorPickerView view;
	RelativeLayout relativeLayout;
	ImageView color_title;
	ImageView color_ok;
	public int text_colour;
	float text_color_x;
	float text_color_y;
	
	public int text_colour2;
	public float text_color_2_x;
	public float text_color_2_y;
	
	LinearLayout setLayout;
	
	SharedPreferences sh;
	SharedPreferences.Editor edit;
	int nWidgetID;
	public final static int RESULTCODE = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.colorpicker);
		
		//获取widgetid为命名的SharedPreferences
		Intent intent2 = getIntent(); 
		Bundle bundle =intent2.getExtras();
		String str  = bundle.getString(Utils.mWidgetId);
		// The extra must be a decimal integer string, or Integer.valueOf throws and onCreate
		// fails.
		nWidgetID = Integer.valueOf(str);
		sh = getSharedPreferences("nos" +str ,Context.MODE_PRIVATE);
		edit = sh.edit();
		
		// Must run before format below, which uses the stored colour and position.
		getinitData();
		
		view = (ColorPickerView) findViewById(R.id.colorPickerView);		
		view.format(text_colour,text_color_x,text_color_y);
		
		relativeLayout = (RelativeLayout) findViewById(R.id.color);
		
		color_title = (ImageView) findViewById(R.id.color_title);
		color_ok = (ImageView) findViewById(R.id.color_ok);
		
		color_title.setImageBitmap(BitmapManager.getScaleBitmap(R.drawable.color_title, 0, Bitmap.Config.ARGB_8888));
		color_ok.setImageResource(R.drawable.ok);
		color_ok.setAdjustViewBounds(true);
		
		color_ok.setOnClickListener(click);
		
		
	}
	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Saves before broadcasting, so a receiver that reads the preferences already sees the
			// new colour.
			edit.putInt(Utils.text_colour, view.getmInitialColor())
			.putFloat(Utils.text_color_x, view.getCicle_x())
			.putFloat(Utils.text_color_y,view.getCicle_y())
			.commit();
			//点ok按钮后，发送广播来更新widget
			Intent intent2 = getIntent();
			setResult(RESULTCODE, intent2);
			
			Intent intent = new Intent();     
			intent.setAction(Utils.color);
			intent.putExtra(Utils.nWidgetID, nWidgetID);
			//发送广播并显示在widget上
		    sendBroadcast(intent); 
			finish();
		}
	};
	/**
	 * Unset keys fall back to Utils.defaut_color and a position of 0, 0. The second set reads the
	 * same keys and keeps the values as they were at start, for saveData to write back.
	 */
	public void getinitData() {
		//读取SharedPreferences的缺省值
		text_colour = sh.getInt(Utils.text_colour, Utils.defaut_color);
		text_color_x = sh.getFloat(Utils.text_color_x, 0);
		text_color_y = sh.getFloat(Utils.text_color_y, 0);

		text_colour2 = sh.getInt(Utils.text_colour,Utils.defaut_color);
		text_color_2_x = sh.getFloat(Utils.text_color_x, 0);
		text_color_2_y = sh.getFloat(Utils.text_color_y, 0);
	}

	//保存初始设置
	public void saveData() {
		edit.putInt(Utils.text_colour,text_colour2)
		.putFloat(Utils.text_color_x, text_color_2_x)
		.putFloat(Utils.text_color_y, text_color_2_y)
		.commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the first Back event, not key repeats, writes the values back; the key is still
	    // passed on so Back closes the activity.
	    if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
	    	saveData();
	    }
	    return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every gain or loss of focus and replaces the shared width with this layout's
		// width in pixels.
		Utils.swidth = relativeLayout.getWidth();
		setLayout = (LinearLayout) findViewById(R.id.colorpicker_body);
		
	}
}
