/*
 * Keeps home-screen battery and temperature widgets and a per-widget status notification up to
 * date from the system battery broadcast. Widget ids from two providers are gathered into the
 * static mWidgets list, with their layout mode in mWidgetMap. One receiver caches level,
 * temperature, voltage and plug state, then redraws widgets. When unplugged, paint draws a static
 * gauge; when plugged, paintFrame draws one of six animation frames. While plugged, getinitData
 * posts a delayed handler message that stores the next frame index and broadcasts
 * ACTION_BATTERY_PLUGGED, so the receiver redraws that widget again and the loop repeats.
 */
package jp.alvelia.widget.coolbattery;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import cn.zg.model.BitmapManager;
import cn.zg.model.StaticBitmap;
import cn.zg.model.full.ProcessInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A started, unbound service; every widget and notification redraw runs on the main thread through
 * the receiver and the handler.
 */
@SuppressLint({ "UseSparseArrays", "UseValueOf" })
@TargetApi(5)
public class ClockService extends Service {
    // One Notification object is shared by all widgets; startNotify refills it and posts it under
    // each widget's own id.
    private Notification mNotification;
    private NotificationManager mNotificationManager;
    private PendingIntent mPendingIntent;
    private Intent mIntent;
    private IntentFilter mIntentFilter;

    public static final String TAG = "ClockService";
    // Static, so the widget ids outlive a single service instance within the process; putWidget
    // keeps each id at most once.
    public static ArrayList<Integer> mWidgets = new ArrayList<Integer>();
    // Maps each widget id to WIDGTH_MODE_1 (1x1 layout) or WIDGTH_MODE_2 (2x1 layout); every id in
    // mWidgets has an entry here.
    public static HashMap<Integer, Integer> mWidgetMap = new HashMap<Integer, Integer>();

    public static String INTENT_WIDGET_ID = "nWidgetID";
    public static int WIDGTH_MODE_1 = 1;
    public static int WIDGTH_MODE_2 = 2;

    private AppWidgetManager appWidgetManager;
    // Reassigned to the "nos" + widgetId preferences by both the handler and getinitData, so its
    // value depends on which widget was handled last.
    private SharedPreferences sh;
    private SharedPreferences.Editor edit;

    private RemoteViews contentView;
    // Hold the bitmaps of the most recent draw; startNotify puts root into the notification, so it
    // must run after a paint or paintFrame for the same widget.
    private Bitmap root;
    private Bitmap root2_1;
    private Canvas can;
    private Canvas can2_1;
    private PaintText paintText = new PaintText();
    // Turns on anti-aliasing and bitmap filtering; only paint installs it, paintFrame draws
    // without it.
    private PaintFlagsDrawFilter filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    Matrix m1 = new Matrix();

    // Advances the charging animation frame and asks the receiver to redraw the widget
    Handler handler=new Handler(){
        // Frame index and widget id arrive in arg2 and arg1, as set by getinitData.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                sh=getSharedPreferences("nos" + msg.arg1, Context.MODE_PRIVATE);
                edit=sh.edit();

                long last_time = sh.getLong(Utils.LAST_TIME, 0);
                long next_time = System.currentTimeMillis();

                // LAST_TIME defaults to 0, so a widget's first tick always passes; later ticks
                // within 2000 ms of the stored time are dropped. Several delayed messages queued
                // for one widget therefore advance the frame at most once per two seconds.
                if (next_time - last_time >= 2000) {
                    msg.arg2++;
                    msg.what = 0;
                    // The index wraps to 0 after 5, so the stored value stays in 0..5; e.g. stored
                    // 5 becomes 6, then 0, and the default -1 becomes 0.
                    if (msg.arg2 >= 6)
                        msg.arg2 = 0;

                    // The post-increment happens after putInt reads the value, so the stored index
                    // is the wrapped value.
                    edit.putInt("index", msg.arg2++).commit();
                    Intent intent=new Intent();
                    intent.putExtra("Animal_widget_id", msg.arg1);
                    intent.setAction(Utils.ACTION_BATTERY_PLUGGED);
                    // The receiver answers this broadcast by redrawing only this widget; if it is
                    // still plugged, that redraw calls getinitData, which queues the next tick.
                    sendBroadcast(intent);

                    edit.putLong(Utils.LAST_TIME, next_time).commit();
                }
                break;

            default:
                break;
            }
         }
    };

    private int design_id;
    private int design_num;
    private Paint paint = new Paint();

    RemoteViews v = null;

    int word_color;
    int icon_Id = 0;
    int bat_alert;
    int temp_alert;

    boolean select_flag = false;
    boolean plugged_flag;
    boolean h_flag = false;

    private boolean receiverFlag = false;
    int w_height1;
    int w_width1;
    int w_height2;
    int w_width2;
    int battery_surplus;
    String Temperature;
    String voltage;
    String Change;
    int Temperature_text;

    int design_sel = 0;
    int index = -1;
    long time;
    private boolean status_display_flag;

    // Runs for screen on/off, battery changes and the two app actions registered in onCreate, and
    // always updates widgets from the most recently cached battery values.
    private BroadcastReceiver boroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                battery_surplus = intent.getIntExtra("level", 0);
                // Temperature arrives in tenths of a degree: 365 gives "36.5", and
                // Temperature_text gets the whole degrees, 36.
                Temperature = Integer.toString(intent.getIntExtra("temperature", 0) / 10) + "."
                        + Integer.toString(intent.getIntExtra("temperature", 0) % 10);
                Temperature_text = intent.getIntExtra("temperature", 0) / 10;
                // Voltage arrives in millivolts and is shown as volts with the remainder
                // zero-padded to three digits: 4005 gives "4.005", 3050 gives "3.050", and 3805
                // gives "3.805".
                if (intent.getIntExtra("voltage", 0) % 1000 < 10)
                    voltage = Integer.toString(intent.getIntExtra("voltage", 0) / 1000) + ".00"
                            + Integer.toString(intent.getIntExtra("voltage", 0) % 1000);
                else if (intent.getIntExtra("voltage", 0) % 1000 < 100)
                    voltage = Integer.toString(intent.getIntExtra("voltage", 0) / 1000) + ".0"
                            + Integer.toString(intent.getIntExtra("voltage", 0) % 1000);
                else
                    voltage = Integer.toString(intent.getIntExtra("voltage", 0) / 1000) + "."
                            + Integer.toString(intent.getIntExtra("voltage", 0) % 1000);

                // AC, USB and wireless count as plugged; anything else counts as unplugged.
                if (intent.getIntExtra("plugged", 0) == BatteryManager.BATTERY_PLUGGED_AC
                        || intent.getIntExtra("plugged", 0) == BatteryManager.BATTERY_PLUGGED_USB
                        || intent.getIntExtra("plugged", 0) == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                    plugged_flag = true;
                }else
                    plugged_flag = false;
            }

            // A plugged tick redraws only the widget named in the extra, and refreshes only that
            // widget's notification. Every other action, ACTION_BATTERY_CHANGED included, falls to
            // the else branch below.
            if(action.equals(Utils.ACTION_BATTERY_PLUGGED)){
                    // The id was put in by the handler's broadcast; if the extra is missing, -1 is
                    // used, and only a widget whose id equals -1 would be redrawn.
                    int animal_id = intent.getIntExtra("Animal_widget_id", -1);
                    for (int i = 0; i < mWidgets.size(); i++) {
                        int mId = mWidgets.get(i);
                        int mMode = mWidgetMap.get(mId);

                        if(mId == animal_id){
                            // The plug state may have changed since the tick was queued, so an
                            // unplugged widget falls back to the static drawing.
                            if (plugged_flag){
                                paintFrame(mId, mMode);
                            } else {
                                paint(mId, mMode);
                            }
                            startNotify(mWidgets.get(i));
                        }
                    }
            }else {
                int mWidgetIDs = -1;
                try {
                    // Only the ACTION_ACTIVITY_CHANGED broadcast from onStartCommand may carry a
                    // widget id; screen and battery intents leave it at -1.
                    mWidgetIDs = intent.getIntExtra(INTENT_WIDGET_ID, -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!plugged_flag) {
                    // A single widget named by the activity change is redrawn without the
                    // bound-provider check used in the loops below.
                    if (mWidgetIDs != -1) {
                        try {
                         paint(mWidgetIDs, mWidgetMap.get(mWidgetIDs));

                            startNotify(mWidgetIDs);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        for (int i = 0; i < mWidgets.size(); i++) {
                            int mId = mWidgets.get(i);
                            int mMode = mWidgetMap.get(mId);
                            try {
                                // Ids whose provider info is null are skipped, yet they stay in
                                // mWidgets.
                                if (appWidgetManager.getAppWidgetInfo(mId) != null) {
                           
                                 paint(mId, mMode);

                                    startNotify(mWidgets.get(i));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // While plugged, the extra is ignored and every bound widget gets an animation
                    // frame. Each paintFrame also queues another handler tick for its widget.
                    for (int i = 0; i < mWidgets.size(); i++) {
                        int mId = mWidgets.get(i);
                        int mMode = mWidgetMap.get(mId);
                        try {
                            if (appWidgetManager.getAppWidgetInfo(mId) != null) {
                                paintFrame(mId, mMode);

                                startNotify(mWidgets.get(i));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // The process list is rebuilt on the first broadcast received and afterwards only when
            // more than 500000 ms (500 s) have passed since the last rebuild.
            if (h_flag != true || System.currentTimeMillis() - time > 500000) {
                time = System.currentTimeMillis();
                new GetAppTask(getApplicationContext()).execute();
                h_flag = true;
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        int WidgetID = -1;
        try {
            // The try blocks keep a null intent, as the system passes when it restarts the
            // service, from aborting the start.
            WidgetID = intent.getIntExtra(INTENT_WIDGET_ID, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            int deleted = intent.getIntExtra(Utils.onDeleted, -1);

            // A deletion notice drops the widget from both tables and removes its notification,
            // which was posted under the widget id.
            if (deleted != -1) {
                if (mWidgets != null) {
                    // Boxing the id picks List.remove(Object), so the id value is removed rather
                    // than the element at that position.
                    mWidgets.remove(new Integer(deleted));
                    mWidgetMap.remove(new Integer(deleted));
                }

                if (mNotificationManager != null) {
                    mNotificationManager.cancel(deleted);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Picks up widgets placed since the last scan; ids are only added here, never removed.
        CheckWindowsWidgets();

        // The first start only registers the receiver. Later starts broadcast
        // ACTION_ACTIVITY_CHANGED so the receiver redraws the given widget, or all widgets if no
        // id came with the intent.
        if (!receiverFlag) {
            registerReceiver(boroadcastReceiver, mIntentFilter);

            receiverFlag = true;
        } else {
            Intent i = new Intent();
            if (WidgetID != -1)
                i.putExtra(INTENT_WIDGET_ID, WidgetID);
            i.setAction(Utils.ACTION_ACTIVITY_CHANGED);
            sendBroadcast(i);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    // Loads one widget's settings into the shared fields. paint and paintFrame call it first, and
    // startNotify then reads select_flag, word_color and icon_Id from this same load. Defaults:
    // text color -1, battery alert 40, temperature alert 50, sizes 144x144 and 288x144.
    public void getinitData(int mID){
        sh = getSharedPreferences("nos" + mID, Context.MODE_PRIVATE);
        edit=sh.edit();

        word_color=sh.getInt(Utils.text_colour, -1);
        icon_Id=sh.getInt(Utils.icon_select, 0);
        select_flag=sh.getBoolean(Utils.icon_on_off, true);
        design_id=sh.getInt(Utils.design_modle, 0);
        design_num=sh.getInt(Utils.design_num, 0);
        design_sel = sh.getInt(Utils.design_sel, 0);
        status_display_flag = sh.getBoolean(Utils.status_display_sel, true);
        bat_alert=sh.getInt(Utils.battery_alert, 40);
        temp_alert=sh.getInt(Utils.temp_alert, 50);

        index=sh.getInt("index", -1);
        w_height1=sh.getInt("w_height", 144);
        w_width1=sh.getInt("w_width", 144);
        w_height2=sh.getInt("w_height2", 144);
        w_width2=sh.getInt("w_width2", 288);

        // Each call made while plugged queues one more tick for this widget, two seconds later,
        // starting from the stored index.
        if(plugged_flag){

            Message msg = new Message();
            msg.arg1 = mID;
            msg.arg2 = index;
            msg.what = 0;
            handler.sendMessageDelayed(msg,2000);
        }


    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Bitmap tables must be loaded before any drawing, which the receiver registration below
        // can start.
        BitmapManager.init(getResources());
        StaticBitmap.initBitmap();

        time = System.currentTimeMillis();
        appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());

        // Fills the widget tables before the receiver can ask for redraws.
        CheckWindowsWidgets();

        // Tap target for every widget and notification; each redraw sets its data to the widget
        // id.
        mIntent = new Intent(this, MainActivity.class);

        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        mIntentFilter.addAction(Utils.ACTION_ACTIVITY_CHANGED);
        mIntentFilter.addAction(Utils.ACTION_BATTERY_PLUGGED);

        // Builds the notification and its manager before any redraw path can reach startNotify,
        // which uses both.
        DefaultNotify();

        if (!receiverFlag) {
            // The battery broadcast is sticky, so registering delivers the current battery state
            // right away and triggers a first redraw.
            registerReceiver(boroadcastReceiver, mIntentFilter);
            receiverFlag = true;
        }
    }

    // Ids from ClockWidget are tagged mode 1 and ids from ClockWidget_second mode 2.
    public void CheckWindowsWidgets() {
        ComponentName provider = new ComponentName(getApplicationContext(), ClockWidget.class);
        int[] WidgetId1s = appWidgetManager.getAppWidgetIds(provider);
        putWidget(WidgetId1s, WIDGTH_MODE_1);

        ComponentName provider2 = new ComponentName(getApplicationContext(), ClockWidget_second.class);
        int[] WidgetId2s = appWidgetManager.getAppWidgetIds(provider2);
        putWidget(WidgetId2s, WIDGTH_MODE_2);
    }

    // Adds each id not yet known, with its mode. An id already present keeps the mode it was first
    // stored with, and a duplicate within the array is added only once.
    public void putWidget(int[] mWidgetIds, int mode) {
        for (int i = 0; i < mWidgetIds.length; i++) {
            boolean lock = true;
            for (int j = 0; j < mWidgets.size(); j++) {
                // The Integer from the list is unboxed, so ids are compared by value.
                if (mWidgets.get(j) == mWidgetIds[i]) {
                    lock = false;
                    break;
                }
            }
            if (lock) {
                mWidgets.add(mWidgetIds[i]);
                mWidgetMap.put(mWidgetIds[i], mode);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        h_flag = false;

        if (receiverFlag) {
            unregisterReceiver(boroadcastReceiver);
        }
    }

    // Rebuilds Utils.list off the main thread; the pre and post hooks do nothing.
    class GetAppTask extends AsyncTask<Void, Void, Void> {
        private Context mContext;

        public GetAppTask(Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Utils.flag is false while the list is being replaced and true once the new list is
            // stored, so readers can tell when it is complete.
            Utils.flag = false;
            ProcessInfo proinfo = new ProcessInfo(mContext);
            Utils.list = proinfo.processProvider();
            Utils.flag = true;

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }

    // Draws a charging animation frame for one widget. Both the 1x1 and 2x1 bitmaps are drawn, but
    // only the one matching mMode is sent to the widget.
    public void paintFrame(int WidgetID, int mMode) {
    
        getinitData(WidgetID);
        // Fresh bitmaps and canvases on each call, so no earlier frame shows through.
        root = Bitmap.createBitmap(144, 144, Bitmap.Config.ARGB_8888);
        root2_1 = Bitmap.createBitmap(288, 144, Bitmap.Config.ARGB_8888);
        can = new Canvas(root);
        can2_1 = new Canvas(root2_1);

        can.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        can2_1.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        paint.setColor(MathUtil.ColorToAlpha(0));
        paintText.paintRectR(can, paint);

        if(design_sel == 0){
            Change = battery_surplus + "%";
            // The frame is (index + widgetId) % 6, so widgets with different ids can show
            // different frames at the same index; e.g. index 2 with id 15 gives 17 % 6 = 5.
            can.drawBitmap(StaticBitmap.widget_full_1.get(design_id)[(index + WidgetID) % 6], 0, 0, null);
            if(status_display_flag){
                // Centres the percentage digits horizontally by their summed icon width and
                // vertically by the height of the first digit bitmap.
                float x = (can.getWidth() - paintText.getNumIconWidth(Change, StaticBitmap.battery_num)) / 2.0F;
                float y = (can.getHeight() - StaticBitmap.battery_num[0].getHeight()) / 2 ;
                paintText.paintVertical(can, Change, x, y, StaticBitmap.battery_num);
            }
        }else if(design_sel == 1){
            Change = String.valueOf(Temperature_text);
            can.drawBitmap(StaticBitmap.widget_temp_less_1.get(design_id)[(index + WidgetID) % 6], 0, 0, null);
            if(status_display_flag){
                // Temperature digits are centred inside a 40-pixel-wide column that starts at x =
                // 13 on the 1x1 bitmap and x = 12 on the 2x1 bitmap.
                float x = (40 - paintText.getNumIconWidth(Change, StaticBitmap.temp_num)) / 2.0F + 13;
                float y = (can.getHeight() - StaticBitmap.temp_num[0].getHeight()) / 2;
                paintText.paintVertical(can, Change, x, y, StaticBitmap.temp_num);
            }
        }
        // 2x1 widget

        paintText.paintRectR(can2_1, paint);
        if(design_sel == 0){
            Change = battery_surplus + "%";
            can2_1.drawBitmap(StaticBitmap.widget_full_2.get(design_id)[(index + WidgetID) % 6], 0, 0, null);
            if(status_display_flag){
                float x = (can2_1.getWidth() - paintText.getNumIconWidth(Change, StaticBitmap.battery_num)) / 2.0F;
                float y = (can2_1.getHeight() - StaticBitmap.battery_num[0].getHeight()) / 2;
                paintText.paintVertical(can2_1, Change, x, y, StaticBitmap.battery_num);
            }
        }else if(design_sel == 1){
            Change = String.valueOf(Temperature_text);
            can2_1.drawBitmap(StaticBitmap.widget_temp_less_2.get(design_id)[(index + WidgetID) % 6], 0, 0, null);
            if(status_display_flag){
                float x = (40 - paintText.getNumIconWidth(Change, StaticBitmap.temp_num)) / 2.0F + 12;
                float y = (can2_1.getHeight() - StaticBitmap.temp_num[0].getHeight()) / 2 ;
                paintText.paintVertical(can2_1, Change, x, y, StaticBitmap.temp_num);
            }
        }

        // Putting the widget id in the data makes each widget's Intent distinct, so getActivity
        // yields a separate PendingIntent per widget instead of reusing one.
        mIntent.setData(Uri.parse(String.valueOf(WidgetID)));
        mPendingIntent = PendingIntent.getActivity(this, 0, mIntent, 0);

        // The scale is the stored size times 1.5 over the bitmap size; the defaults give 216/144 =
        // 1.5 for the 1x1 canvas and 432/288 and 216/144 = 1.5 for the 2x1 canvas.
        m1.setScale((float) (w_width1 * 1.5) / root.getWidth(), (float) (w_height1 * 1.5) / root.getHeight());
        can.setMatrix(m1);
        m1.setScale((float) (w_width2 * 1.5) / root2_1.getWidth(), (float) (w_height2 * 1.5) / root2_1.getHeight());
        can2_1.setMatrix(m1);

        // Mode 1 gets the 144x144 bitmap in widget_main; any other mode gets the 288x144 bitmap in
        // the 2x1 layout.
        if (mMode == WIDGTH_MODE_1) {
            v = new RemoteViews(getPackageName(), R.layout.widget_main);
            v.setOnClickPendingIntent(R.id.widget_bg, mPendingIntent);
            v.setImageViewBitmap(R.id.widget_bg, root);
        } else {
            v = new RemoteViews(getPackageName(), R.layout.widget_main_2_1);
            v.setOnClickPendingIntent(R.id.lin_widget_2_1, mPendingIntent);
            v.setImageViewBitmap(R.id.animal_2_bg, root2_1);
        }

        appWidgetManager.updateAppWidget(WidgetID, v);

    }

   
    // Draws the static gauge used when unplugged, in the same two sizes and with the same push to
    // the widget as paintFrame.
    public void paint(int WidgetID, int mMode) {

        getinitData(WidgetID);
     
        root = Bitmap.createBitmap(144, 144, Bitmap.Config.ARGB_8888);
        root2_1 = Bitmap.createBitmap(288, 144, Bitmap.Config.ARGB_8888);
     
        can = new Canvas(root);
        can2_1 = new Canvas(root2_1);

        can.setDrawFilter(filter);
        can2_1.setDrawFilter(filter);

        can.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        can2_1.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        paint.setColor(MathUtil.ColorToAlpha(0));
        paintText.paintRectR(can, paint);

        if(design_sel == 0){
            Change = battery_surplus + "%";
            can.drawBitmap(StaticBitmap.widget_bat_bg1[design_id], 0, 0, null);
            // The shade layer is drawn only below a full battery.
            if(battery_surplus < 100)
                can.drawBitmap(StaticBitmap.battery_widget_shade, 0, 0, null);
            // Above the alert level the bar uses the chosen colour set; at or below it, entry 11
            // is used instead.
            if(battery_surplus > bat_alert){
                // The bar is cropped from the left of a 144-pixel source to (int)(level * 1.2) + 8
                // pixels: 0% gives 8, 50% gives 68, 100% gives 128.
                Bitmap bat_img = Bitmap.createBitmap(StaticBitmap.battery_widget1[design_num], 0, 0, (int)(battery_surplus*1.2)+8, 144);
                can.drawBitmap(bat_img, 0, 0, null);
            }else{
                Bitmap bat_img = Bitmap.createBitmap(StaticBitmap.battery_widget1[11], 0, 0, (int)(battery_surplus*1.2)+8, 144);
                can.drawBitmap(bat_img, 0, 0, null);
            }

            if(status_display_flag){
                float x = (can.getWidth() - paintText.getNumIconWidth(Change, StaticBitmap.battery_num)) / 2.0F;
                float y = (can.getHeight() - StaticBitmap.battery_num[0].getHeight()) / 2 ;
                paintText.paintVertical(can, Change, x, y, StaticBitmap.battery_num);
            }
        }else if(design_sel == 1){
            Change = String.valueOf(Temperature_text);
            // Change holds the whole degrees, e.g. "36" for 36.5 and "9" for 9.5, parsed back to
            // an int.
            int T = Integer.valueOf(Change);
            // Below the alert temperature a thermometer column is drawn; at or above it, the alert
            // image replaces the gauge.
            if(T < temp_alert){
                can.drawBitmap(StaticBitmap.widget_temp_bg1[design_id], 0, 0, null);
                // The column grows in 7-pixel steps per whole ten degrees: 36 gives 3 * 7 + 52 =
                // 73, and 9 gives 52, since integer division drops the remainder.
                Bitmap temp_img = Bitmap.createBitmap(StaticBitmap.temp_widget1[design_num], 0, 0, (T/10)*7+52, 144);
                can.drawBitmap(temp_img, 0, 0, null);
                can.drawBitmap(StaticBitmap.temp_widget_shade, 0, 0, null);
            }else{
                can.drawBitmap(StaticBitmap.temp_full_alert_1[design_id], 0, 0, null);
            }

            if(status_display_flag){
                float x = (40 - paintText.getNumIconWidth(Change, StaticBitmap.temp_num)) / 2.0F + 13;
                float y = (can.getHeight() - StaticBitmap.temp_num[0].getHeight()) / 2;
                paintText.paintVertical(can, Change, x, y, StaticBitmap.temp_num);
            }
        }
        // 2x1 widget

       
        paintText.paintRectR(can2_1, paint);
        if(design_sel == 0){
            Change = battery_surplus + "%";
            can2_1.drawBitmap(StaticBitmap.widget_bat_bg2[design_id], 0, 0, null);
            if(battery_surplus < 100)
                can2_1.drawBitmap(StaticBitmap.battery_widget_shade_2, 0, 0, null);
            if(battery_surplus > bat_alert){
                // The 2x1 bar width is (int)(level * 2.7) + 6: 50% gives 141 and 100% gives 276,
                // within the 288-pixel source.
                Bitmap bat_img = Bitmap.createBitmap(StaticBitmap.battery_widget2[design_num], 0, 0, (int)(battery_surplus*2.7)+6, 144);
                can2_1.drawBitmap(bat_img, 0, 0, null);
            }else{
                Bitmap bat_img = Bitmap.createBitmap(StaticBitmap.battery_widget2[11], 0, 0, (int)(battery_surplus*2.7)+6, 144);
                can2_1.drawBitmap(bat_img, 0, 0, null);
            }
            if(status_display_flag){
                float x = (can2_1.getWidth() - paintText.getNumIconWidth(Change, StaticBitmap.battery_num)) / 2.0F;
                float y = (can2_1.getHeight() - StaticBitmap.battery_num[0].getHeight()) / 2;
                paintText.paintVertical(can2_1, Change, x, y, StaticBitmap.battery_num);
            }
        }else if(design_sel == 1){
            Change = String.valueOf(Temperature_text);
            int T = Integer.valueOf(Change);

            if(T < temp_alert){
                can2_1.drawBitmap(StaticBitmap.widget_temp_bg2[design_id], 0, 0, null);
                // The 2x1 column uses 21-pixel steps: 36 degrees gives 3 * 21 + 52 = 115.
                Bitmap temp_img = Bitmap.createBitmap(StaticBitmap.temp_widget2[design_num], 0, 0, (T/10)*21+52, 144);
                can2_1.drawBitmap(temp_img, 0, 0, null);
                can2_1.drawBitmap(StaticBitmap.temp_widget_shade_2, 0, 0, null);
            }else{
                can2_1.drawBitmap(StaticBitmap.temp_full_alert_2[design_id], 0, 0, null);
            }
          

            if(status_display_flag){
                float x = (40 - paintText.getNumIconWidth(Change, StaticBitmap.temp_num)) / 2.0F + 12;
                float y = (can2_1.getHeight() - StaticBitmap.temp_num[0].getHeight()) / 2 ;
                paintText.paintVertical(can2_1, Change, x, y, StaticBitmap.temp_num);
            }
        }

        // As in paintFrame, the widget id in the data keeps each widget's tap target separate.
        mIntent.setData(Uri.parse(String.valueOf(WidgetID)));
        mPendingIntent = PendingIntent.getActivity(this, 0, mIntent, 0);

        m1.setScale((float) (w_width1 * 1.5) / root.getWidth(), (float) (w_height1 * 1.5) / root.getHeight());
        can.setMatrix(m1);
        m1.setScale((float) (w_width2 * 1.5) / root2_1.getWidth(), (float) (w_height2 * 1.5) / root2_1.getHeight());
        can2_1.setMatrix(m1);

        if (mMode == WIDGTH_MODE_1) {
            v = new RemoteViews(getPackageName(), R.layout.widget_main);
            v.setOnClickPendingIntent(R.id.widget_bg, mPendingIntent);
            v.setImageViewBitmap(R.id.widget_bg, root);
        } else {
            v = new RemoteViews(getPackageName(), R.layout.widget_main_2_1);
            v.setOnClickPendingIntent(R.id.lin_widget_2_1, mPendingIntent);
            v.setImageViewBitmap(R.id.animal_2_bg, root2_1);
        }

        appWidgetManager.updateAppWidget(WidgetID, v);

    }



    // Built once; the ongoing flag keeps the notification from being cleared by the user.
    public void DefaultNotify() {
        mNotification = new Notification();
        mNotification.icon = R.drawable.status_level_list01;
        mNotification.tickerText = getResources().getText(R.string.app_name);
        mNotification.when = System.currentTimeMillis();
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    // Posts or removes the notification for one widget. It relies on getinitData and the drawing
    // just done for that same widget.
    public void startNotify(int WidgetID) {
   
        if (select_flag == false) {
            // With the icon setting off, only this widget's notification is removed.
            mNotificationManager.cancel(WidgetID);
        } else {
            try {
                contentView = new RemoteViews(getPackageName(), R.layout.notify);
                contentView.setTextViewText(R.id.notice_board_text, getResources().getText(R.string.app_name));
                contentView.setTextColor(R.id.notice_board_info, word_color);
                contentView.setTextColor(R.id.notice_board_text, word_color);
                contentView.setImageViewBitmap(R.id.Notice_Board, root);
                // Text is built from the cached values, e.g. "power: 80%   T: 36.5℃    vol: 3.805v
                // ".
                contentView.setTextViewText(R.id.notice_board_info, "power: " + battery_surplus + "%   T: "
                        + Temperature + "℃    vol: " + voltage + "v ");
                mNotification.contentView = contentView;
                // The level gets the battery percentage, 0 to 100.
                mNotification.iconLevel = battery_surplus;
                // status bar icon chosen by offset from the first icon resource id
                mNotification.icon = R.drawable.status_level_list01 + icon_Id;
                // mIntent still carries the data set by the preceding paint or paintFrame for this
                // widget.
                mNotification.contentIntent = PendingIntent.getActivity(this, 0, mIntent, 0);
                // The widget id is the notification id, so each widget has its own entry and
                // onStartCommand can cancel it on deletion.
                mNotificationManager.notify(WidgetID, mNotification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
