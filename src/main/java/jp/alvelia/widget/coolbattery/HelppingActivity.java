/*
 * Shows a help screen with eight text sections in a bundled font and a title image. An OK button
 * closes the screen, and a contact button opens a mail composer with a prefilled subject and body.
 * One listener class handles both buttons by view id.
 */
package jp.alvelia.widget.coolbattery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zg.model.BitmapManager;

public class HelppingActivity extends Activity {

	private TextView help_01, help_02, help_03, help_04, help_05, help_06,
			help_07, help_08;

	private ImageView help_title, help_bottom_ok;
	private ImageView xunwen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.how_to_use);

		// Loaded once from assets and shared by all eight text views.
		Typeface type = Typeface.createFromAsset(getAssets(),
				"font/GOTHIC_0.TTF");

		xunwen = (ImageView) findViewById(R.id.xunwen);
		help_title = (ImageView) findViewById(R.id.use_title);
		help_bottom_ok = (ImageView) findViewById(R.id.use_ok2);
		help_01 = (TextView) findViewById(R.id.using_basci_tv);
		help_02 = (TextView) findViewById(R.id.using_remading_tv);
		help_03 = (TextView) findViewById(R.id.using_task_icon_tv);
		help_04 = (TextView) findViewById(R.id.using_alert_tv);
		help_05 = (TextView) findViewById(R.id.using_design_tv);
		help_06 = (TextView) findViewById(R.id.using_task_font_tv);
		help_07 = (TextView) findViewById(R.id.using_manager_tv);
		help_08 = (TextView) findViewById(R.id.using_eco_tv);

		help_01.setTypeface(type);
		help_02.setTypeface(type);
		help_03.setTypeface(type);
		help_04.setTypeface(type);
		help_05.setTypeface(type);
		help_06.setTypeface(type);
		help_07.setTypeface(type);
		help_08.setTypeface(type);

		help_title.setImageBitmap(BitmapManager.getScaleBitmap(
				R.drawable.setting_title_howtouse, 0, Bitmap.Config.ARGB_8888));

		// Each button gets its own listener instance; the class holds no state, so both dispatch
		// the same way.
		help_bottom_ok.setOnClickListener(new OnClickListenerImpl());
		xunwen.setOnClickListener(new OnClickListenerImpl());

	}

	class OnClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.use_ok2:
				finish();

				break;

			case R.id.xunwen:

				// The subject and a body template are embedded in a mailto URI. The intent carries
				// only that URI as its data, and FLAG_ACTIVITY_NEW_TASK starts the target in a new
				// task.
				String path = "mailto:contact@mail.example?subject=【cool battery widget】お問い合わせ&body="
						+ "※※SUID\n"
						+ "※※ユーザーエージェント\n"
						+ "（上記は削除せず、下記の項目に沿ってお書き下さい。）\n "
						+ "\n"
						+ "ご購入コンテンツ：\n " + "\n" + "ご購入日時：\n " + "\n"
						+ "お問い合わせ内容：\n";

				// 调用系统邮件检索方法
				Intent i = new Intent();
				i.setData(Uri.parse(path));

				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);

				break;
			default:
				break;
			}
		}

	}
}
