/*
 * Holds app-wide static state plus the strings used as preference keys, intent-extra names and
 * broadcast actions. Mutable statics such as the Context, screen sizes, refresh rate and process
 * list are shared by every class that reads them, so the code that writes them must run before any
 * reader. The key strings are also the stored names, so changing one leaves values saved under the
 * old text unreachable.
 */
package jp.alvelia.widget.coolbattery;

import android.content.Context;

import cn.zg.model.full.MyProcess;

import java.util.List;

public class Utils {

	public static boolean flag=false;
	/**
	 * Status_display starts ClockService through this context, so it has to be assigned before
	 * that screen's OK button is used.
	 */
	public static Context context = null;
	/** SeekBar0 进度的日志上下限 */
	public static int SeekBar01H=2;
	public static int SeekBar02H=23;
	/** sHeight：屏幕高、Awidth：TextView的line */
	public static int sHeight,swidth,Awidth;
	/** 默认颜色 */
	public static int defaut_color = 0xFF000000;
	/** 实到屏幕的像素 */
	public static float AbsScreenWidth=720;
	/** 是否是秒 */
	public static boolean isSec = true;
	/** 刷新率 */
	public static int fps=55;
	/** 系统任务 */
	public static List<MyProcess> list;
	
    
	/** 键值 */
	public static String LAST_TIME="last_time";
	public static String NosWidget = "zerogrs.nos.batterywidget";
	/** 风格编号 */
	public static String design_num = "design_num";
	/** 风格选择类型 */
	public static String design_modle = "design_modle";
	/** 风格选择 */
	public static String design_sel = "desing_sel";
	/** 颜色 背景 */
	public static String bg_color_button = "bg_color_button";
	/** 颜色 文本 */
	public static String text_color_button = "text_color_button";
	/** 文本位置X */
	public static String text_color_x = "text_color_x";
	/** 文本位置Y */
	public static String text_color_y = "text_color_y";
	/** 文本缺省 */
	public static String text_select_flag = "text_select_flag";
	/**
	 * Names the int extra that carries the widget id in broadcasts and the service intent;
	 * mWidgetId names the string extra Status_display receives.
	 */
	public static String nWidgetID = "nWidgetID";
	public static String mWidgetId = "mWidgetId";
	public static String onDeleted = "onDeleted";
	
	/** Status_display */
	public static String SeekBar0 = "SeekBar0";
	public static String SeekBar1 = "SeekBar1";
	public static String battery_alert = "battery_alert";
	public static String temp_alert = "temp_alert";
	/**
	 * Field name and stored key differ: preferences hold this flag under status_display_select,
	 * which Status_display reads, toggles and restores.
	 */
	public static String status_display_sel = "status_display_select";
	public static String colorActivity = "colorActivity";
	public static String color = "color";
	public static String text_colour = "text_colour";
	public static String text_colour2 = "text_colour2";
	public static String text_colour_10 = "text_colour_10";
	public static String icon_on_off = "icon_on_off";
	public static String icon_select = "icon_select";
	public static String alert_battery_value = "alert_battery_value";
	public static String alert_temp_value = "alert_temp_value";
	public static String alert_battery_id = "alert_battery_id";
	public static String alert_temp_id = "alert_temp_id";
	
	/**
	 * Status_display sends this action with the widget id after every change to its flag and again
	 * on OK.
	 */
	public static String ACTION_ACTIVITY_CHANGED = "jp.alvelia.widget.coolbattery.ACTION_ACTIVITY_CHANGED";
	public static String ACTION_BATTERY_PLUGGED = "jp.alvelia.widget.coolbattery.ACTION_BATTERY_PLUGGED";
	
	/**
	 * Only this action is final; the other keys and actions are plain statics that any class can
	 * reassign.
	 */
	public static final String ONCREAT_ACTION = "jp.alvelia.widget.coolbattery.onCreat";
}
