/*
 * Passes widget events to ClockService as the other clock provider does. An update stores each
 * widget's minimum size under suffix-2 keys in the "nos" plus id preferences file and starts the
 * service with the id. A deletion starts it with the deleted id, disabling the last widget stops
 * it, and every broadcast received also starts it.
 */
package jp.alvelia.widget.coolbattery;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class ClockWidget_second extends AppWidgetProvider{
	int w_width,w_height;
	int Id;
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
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
			try {
				// If the info can't be read, the exception is printed and the sizes the fields
				// already held are written.
				AppWidgetProviderInfo appi = appWidgetManager.getAppWidgetInfo(Id);
				w_height = appi.minHeight;
				w_width = appi.minWidth;
			} catch (Exception e) {
				e.printStackTrace();
			}
			SharedPreferences sh = context.getSharedPreferences("nos"+ Id, Context.MODE_PRIVATE);
			// The keys ending in 2 keep this size apart from w_height and w_width, which
			// ClockWidget writes to the same file.
			sh.edit().putInt("w_height2", w_height).putInt("w_width2", w_width).commit();
			
			Intent i1 = new Intent(context,ClockService.class);
			i1.putExtra(Utils.NosWidget,Id);
			context.startService(i1);
		}
	}

		

	
}
