/*
 * Passes home-screen widget events to ClockService. An update stores each widget's minimum size in
 * a preferences file named "nos" plus its id and starts the service with that id in the NosWidget
 * extra. A deletion starts the service with the deleted id, disabling the last widget stops it,
 * and every broadcast received here also starts it with no extras.
 */
package jp.alvelia.widget.coolbattery;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class ClockWidget extends AppWidgetProvider{
	int w_width,w_height;
	int Id;
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		//删除所对应的appwidgetid 
		for (int i = 0; i < appWidgetIds.length; i++) {
			Id = appWidgetIds[i];
			Intent intent = new Intent(context, ClockService.class);
			intent.putExtra(Utils.onDeleted, Id);
			context.startService(intent);
		}
	}
	
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		Intent intent = new Intent(context, ClockService.class);
		context.stopService(intent);		
		
	}
	
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		
				context.sendBroadcast(new Intent(Utils.ONCREAT_ACTION));
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		Intent intent2 = new Intent(context, ClockService.class);
		context.startService(intent2);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) {

		for (int i = 0; i < appWidgetIds.length; i++) {
			Id = appWidgetIds[i];
			// If the provider info can't be read, the exception is printed and the sizes the
			// fields already held are stored instead.
			try {
				AppWidgetProviderInfo appi = appWidgetManager.getAppWidgetInfo(Id);
				w_height = appi.minHeight;
				w_width = appi.minWidth;
			} catch (Exception e) {
				e.printStackTrace();
			}
			SharedPreferences sh = context.getSharedPreferences("nos"+ Id, Context.MODE_PRIVATE);
			sh.edit().putInt("w_height", w_height).putInt("w_width", w_width).commit();
			
			Intent i1 = new Intent(context,ClockService.class);
			i1.putExtra(Utils.NosWidget,Id);
			context.startService(i1);
		}
	}

		

	
}
