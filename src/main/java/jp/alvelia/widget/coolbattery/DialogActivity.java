/*
 * Shows a title-less dialog screen with a title image, a scaled image and three image buttons that
 * each swap to an "on" image and then close the screen. The first two buttons also open a URL
 * taken from string resources, in a new task. Images and listeners are set in onWindowFocusChanged
 * rather than onCreate because the layout's width is only measured after layout; that width is
 * stored in Utils.swidth and divided by the reference width picked in onCreate to scale the "free"
 * image. BitmapManager.init runs in onCreate so its loaders are ready by then.
 */
package jp.alvelia.widget.coolbattery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zg.model.BitmapManager;

public class DialogActivity extends Activity {
	LinearLayout Layout;
	float Abswidth;
	ImageView dialog_but1, dialog_but2, dialog_but3,diao_title,free;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);
		// The launcher can start this screen before anything else has set up BitmapManager.
		BitmapManager.init(getResources());
		Layout = (LinearLayout) findViewById(R.id.dialog);
		// For example, with Utils.Awidth 640 and a 600-pixel layout the scale is 600 / 750 = 0.8;
		// any other value divides by 720.
		if (Utils.Awidth == 640) {
			Abswidth = 750f;
		} else {
			Abswidth = 720f;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// This runs on every focus change, gaining or losing, so the views are looked up and the
		// bitmaps loaded again each time.
		super.onWindowFocusChanged(hasFocus);

		Utils.swidth = Layout.getWidth();
		diao_title = (ImageView) findViewById(R.id.diao_title);
		diao_title.setImageBitmap(BitmapManager.getScaleBitmap(
				R.drawable.dialog_title, 0, Bitmap.Config.ARGB_8888));
		free = (ImageView) findViewById(R.id.free);
		free.setImageBitmap(BitmapManager.loadBitmapById(
				R.drawable.free, (float)Utils.swidth/Abswidth, 0, Bitmap.Config.ARGB_8888));
		dialog_but1 = (ImageView) findViewById(R.id.dialog_but1);
		dialog_but1.setImageResource(R.drawable.material_off);
		dialog_but1.setOnClickListener(click);
		dialog_but2 = (ImageView) findViewById(R.id.dialog_but2);
		dialog_but2.setImageResource(R.drawable.nomaterial_off);
		dialog_but2.setOnClickListener(click);
		dialog_but3 = (ImageView) findViewById(R.id.dialog_but3);
		dialog_but3.setImageResource(R.drawable.off);
		dialog_but3.setOnClickListener(click);
	}

	protected View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_but1:
				dialog_but1.setImageResource(R.drawable.material_on);
				Intent in = new Intent();
				in.setAction(Intent.ACTION_VIEW);
				// The new-task flag lets the viewer start in its own task, and finish() then
				// removes this dialog from the back stack.
				in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri contenturl = Uri
						.parse(getString(R.string.paid_app_url));
				in.setData(contenturl);
				startActivity(in);
				finish();
				break;
			case R.id.dialog_but2:
				dialog_but2.setImageResource(R.drawable.nomaterial_on);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri content_url = Uri
						.parse(getString(R.string.widget_url));
				intent.setData(content_url);
				startActivity(intent);
				finish();
				break;
			// The third button opens nothing and only closes the dialog.
			case R.id.dialog_but3:
				dialog_but3.setImageResource(R.drawable.on);
				finish();
				break;
			}
		}

	};

}
