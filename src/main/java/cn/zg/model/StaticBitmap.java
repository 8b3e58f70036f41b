/*
 * Holds the app's decoded widget and settings-screen images in public static fields, so any code
 * in the process can read them without decoding them again. initBitmap fills every widget field in
 * one pass, always reloading. It then groups the six-image arrays into four lists, whose positions
 * 0 to 3 follow the plain, metal, wood, stone order also used by the background and alert arrays.
 * initBitmapActivity loads the power-saving icons and settings images; it skips each single field
 * that is already set but refills the brightness and timeout arrays on every call. Callers must
 * run the matching init method before reading a field, or they read null.
 */
package cn.zg.model;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import jp.alvelia.widget.coolbattery.R;

/**
 * All members are static, so every caller shares one set of images, and any reload replaces them
 * for everyone at once.
 */
public class StaticBitmap {
    // ##############插件####################

    // 栏框阴影
    public static Bitmap battery_widget_shade;
    /**
     * The 1_1 drawables feed the unsuffixed shade fields and the 2_1 drawables feed the _2 fields;
     * the same 1 and 2 split runs through the rest of the widget fields.
     */
    public static Bitmap temp_widget_shade;
    public static Bitmap battery_widget_shade_2;
    public static Bitmap temp_widget_shade_2;

    // ###插件温度满格
    public static Bitmap temp_plain_full_1;
    /**
     * After initBitmap these four fields and the entries of temp_full_alert_1 refer to the same
     * Bitmap objects, so either name reaches one image.
     */
    public static Bitmap temp_metal_full_1;
    public static Bitmap temp_wood_full_1;
    public static Bitmap temp_stone_full_1;

    public static Bitmap temp_plain_full_2;
    public static Bitmap temp_metal_full_2;
    public static Bitmap temp_wood_full_2;
    public static Bitmap temp_stone_full_2;

    // ####插件电池数字
    public static Bitmap[] battery_num = new Bitmap[11];
    /**
     * temp_num gets 10 entries loaded from td_0 upward, while battery_num above gets 11 from bd_0
     * upward; code reading them must keep its index below each array's own length.
     */
    public static Bitmap[] temp_num = new Bitmap[10];

    // ##############插件####################

    // 顺序 为plain,metal,wood,stone==底部
    public static Bitmap[] widget_bat_bg1 = new Bitmap[4];
    /**
     * Filled from widget_temp_bg_plain plus 0 to 3, so a position matches the finish order in the
     * comment above only if those drawables have consecutive ids in that order.
     */
    public static Bitmap[] widget_temp_bg1 = new Bitmap[4];

    // 顺序 为level0-level14==底部电量
    public static Bitmap[] battery_widget1 = new Bitmap[15];
    /**
     * Fifteen level images, index 0 to 14, filled from widget_temp_level_0 plus the index.
     */
    public static Bitmap[] temp_widget1 = new Bitmap[15];

    // 顺序 为plain,metal,wood,stone==顶部
    public static Bitmap[] widget_bat_bg2 = new Bitmap[4];
    public static Bitmap[] widget_temp_bg2 = new Bitmap[4];

    // 顺序 为level0-level14==顶部电量
    public static Bitmap[] battery_widget2 = new Bitmap[15];
    public static Bitmap[] temp_widget2 = new Bitmap[15];

    // 顺序 为plain,metal,wood,stone==底部电量满时
    public static List<Bitmap[]> widget_full_1 = new ArrayList<Bitmap[]>();
    public static List<Bitmap[]> widget_temp_full_1 = new ArrayList<Bitmap[]>();
    // 顺序 为At100,At80,At60,At40,At20,At0==底部电量满时
    public static Bitmap[] wiget_bat_plain_1 = new Bitmap[6];
    public static Bitmap[] wiget_bat_metal_1 = new Bitmap[6];
    public static Bitmap[] wiget_bat_wood_1 = new Bitmap[6];
    public static Bitmap[] wiget_bat_stone_1 = new Bitmap[6];

    // 顺序 为plain,metal,wood,stone==底部电量不满时
    public static List<Bitmap[]> widget_temp_less_1 = new ArrayList<Bitmap[]>();
    // 顺序 为At100,At80,At60,At40,At20,At0==底部电量不满时
    public static Bitmap[] wiget_temp_plain_1 = new Bitmap[6];
    /**
     * Each of these arrays is stored in widget_temp_less_1 at its finish index once initBitmap
     * finishes.
     */
    public static Bitmap[] wiget_temp_metal_1 = new Bitmap[6];
    public static Bitmap[] wiget_temp_wood_1 = new Bitmap[6];
    public static Bitmap[] wiget_temp_stone_1 = new Bitmap[6];
    // 底部高温系列 0是plain 1是metal 2 wood 3是stone
    public static Bitmap[] temp_full_alert_1 = new Bitmap[4];

    // 顺序 为plain,metal,wood,stone
    public static List<Bitmap[]> widget_full_2 = new ArrayList<Bitmap[]>();
    // 顺序 为At100,At80,At60,At40,At20,At0
    public static Bitmap[] wiget_bat_plain_2 = new Bitmap[6];
    public static Bitmap[] wiget_bat_metal_2 = new Bitmap[6];
    public static Bitmap[] wiget_bat_wood_2 = new Bitmap[6];
    public static Bitmap[] wiget_bat_stone_2 = new Bitmap[6];

    // 顺序 为plain,metal,wood,stone
    public static List<Bitmap[]> widget_temp_less_2 = new ArrayList<Bitmap[]>();
    // 顺序 为At100,At80,At60,At40,At20,At0
    public static Bitmap[] wiget_temp_plain_2 = new Bitmap[6];
    /**
     * Each of these arrays is stored in widget_temp_less_2 at its finish index, the same way as
     * the _1 set.
     */
    public static Bitmap[] wiget_temp_metal_2 = new Bitmap[6];
    public static Bitmap[] wiget_temp_wood_2 = new Bitmap[6];
    public static Bitmap[] wiget_temp_stone_2 = new Bitmap[6];
    // 顶部高温系列 0是plain 1是metal 2 wood 3是stone
    public static Bitmap[] temp_full_alert_2 = new Bitmap[4];

    // ###### 省电模式图标
    public static Bitmap eco_touch_off;
    /**
     * Every on/off pair below is assigned only by initBitmapActivity; initBitmap leaves them null.
     */
    public static Bitmap eco_touch_on;
    public static Bitmap eco_data_flow_on;
    public static Bitmap eco_data_flow_off;
    public static Bitmap eco_fly_on;
    public static Bitmap eco_fly_off;
    public static Bitmap eco_vibration_on;
    public static Bitmap eco_vibration_off;
    public static Bitmap eco_sound_on;
    public static Bitmap eco_sound_off;
    public static Bitmap eco_bluetooth_off;
    public static Bitmap eco_bluetooth_on;
    public static Bitmap eco_gps_off;
    public static Bitmap eco_gps_on;
    public static Bitmap eco_orientation_off;
    public static Bitmap eco_orientation_on;
    public static Bitmap eco_sysn_off;
    public static Bitmap eco_sysn_on;
    public static Bitmap eco_wifi_off;
    public static Bitmap eco_wifi_on;
    public static Bitmap wedget;

    /**
     * Four images each, loaded from ecstatus_brightness1 and ecstatus_timeout1 upward by adding
     * the index to the base id.
     */
    public static Bitmap[] eco_brightness = new Bitmap[4];
    public static Bitmap[] eco_timeout = new Bitmap[4];

    public static Bitmap setting_title_bat;

    public static Bitmap task_btn_font;
    public static Bitmap task_btn_shadow;

    // 初始化图片
    public static void initBitmap() {
        // No null checks here: every call decodes each widget image again and overwrites the
        // field, so the field no longer refers to the earlier Bitmap.
        battery_widget_shade = BitmapManager.loadBitmapById(
                R.drawable.widget_1_1_battery_frame_shade, 0,
                Bitmap.Config.ARGB_8888);
        temp_widget_shade = BitmapManager.loadBitmapById(
                R.drawable.widget_1_1_temperature_frame_shade, 0,
                Bitmap.Config.ARGB_8888);
        battery_widget_shade_2 = BitmapManager.loadBitmapById(
                R.drawable.widget_2_1_battery_frame_shade, 0,
                Bitmap.Config.ARGB_8888);
        temp_widget_shade_2 = BitmapManager.loadBitmapById(
                R.drawable.widget_2_1_temperature_frame_shade, 0,
                Bitmap.Config.ARGB_8888);

        temp_plain_full_1 = BitmapManager.loadBitmapById(
                R.drawable.widget_1_1_temperature_full_plain, 0,
                Bitmap.Config.ARGB_8888);
        temp_metal_full_1 = BitmapManager.loadBitmapById(
                R.drawable.widget_1_1_temperature_full_metal, 0,
                Bitmap.Config.ARGB_8888);
        temp_wood_full_1 = BitmapManager.loadBitmapById(
                R.drawable.widget_1_1_temperature_full_wood, 0,
                Bitmap.Config.ARGB_8888);
        temp_stone_full_1 = BitmapManager.loadBitmapById(
                R.drawable.widget_1_1_temperature_full_stone, 0,
                Bitmap.Config.ARGB_8888);
        temp_plain_full_2 = BitmapManager.loadBitmapById(
                R.drawable.widget_2_1_temperature_full_plain, 0,
                Bitmap.Config.ARGB_8888);
        temp_metal_full_2 = BitmapManager.loadBitmapById(
                R.drawable.widget_2_1_temperature_full_metal, 0,
                Bitmap.Config.ARGB_8888);
        temp_wood_full_2 = BitmapManager.loadBitmapById(
                R.drawable.widget_2_1_temperature_full_wood, 0,
                Bitmap.Config.ARGB_8888);
        temp_stone_full_2 = BitmapManager.loadBitmapById(
                R.drawable.widget_2_1_temperature_full_stone, 0,
                Bitmap.Config.ARGB_8888);

        // These lines replace the four-slot arrays made by the field initialisers with new arrays
        // holding the temp_*_full references. They must follow the loads above, or the arrays
        // would hold null.
        temp_full_alert_1 = new Bitmap[] { temp_plain_full_1,
                temp_metal_full_1, temp_wood_full_1, temp_stone_full_1 };
        temp_full_alert_2 = new Bitmap[] { temp_plain_full_2,
                temp_metal_full_2, temp_wood_full_2, temp_stone_full_2 };

        // The bound comes from the array length, so bd_0 plus 0 to 10 must name 11 consecutive
        // drawables; for i = 3 the id loaded is bd_0 + 3.
        for (int i = 0; i < StaticBitmap.battery_num.length; i++) {
            StaticBitmap.battery_num[i] = BitmapManager.loadBitmapById(
                    R.drawable.bd_0 + i, 0, Bitmap.Config.ARGB_8888);
        }

        for (int i = 0; i < StaticBitmap.temp_num.length; i++) {
            StaticBitmap.temp_num[i] = BitmapManager.loadBitmapById(
                    R.drawable.td_0 + i, 0, Bitmap.Config.ARGB_8888);
        }

        // This loop and the ones after it use the literals 4, 15 and 6 rather than array lengths,
        // so those literals must match the array sizes declared above or the loop overruns or
        // leaves slots null.
        for (int i = 0; i < 4; i++) {
            widget_bat_bg1[i] = BitmapManager.loadBitmapById(
                    R.drawable.widget_bat_bg_plain + i, 0,
                    Bitmap.Config.ARGB_8888);

            widget_temp_bg1[i] = BitmapManager.loadBitmapById(
                    R.drawable.widget_temp_bg_plain + i, 0,
                    Bitmap.Config.ARGB_8888);
        }

        // battery_widget1 and temp_widget1 share one loop, so both level series need 15 drawables
        // starting at their _0 base.
        for (int i = 0; i < 15; i++) {
            battery_widget1[i] = BitmapManager.loadBitmapById(
                    R.drawable.widget_level_0 + i, 0, Bitmap.Config.ARGB_8888);

            temp_widget1[i] = BitmapManager.loadBitmapById(
                    R.drawable.widget_temp_level_0 + i, 0,
                    Bitmap.Config.ARGB_8888);
        }

        // The second size uses its own _2 base ids but the same finish order, so index k in
        // widget_bat_bg1 and widget_bat_bg2 stands for the same finish.
        for (int i = 0; i < 4; i++) {
            widget_bat_bg2[i] = BitmapManager.loadBitmapById(
                    R.drawable.widget_bat_bg_plain_2 + i, 0,
                    Bitmap.Config.ARGB_8888);

            widget_temp_bg2[i] = BitmapManager.loadBitmapById(
                    R.drawable.widget_temp_bg_plain_2 + i, 0,
                    Bitmap.Config.ARGB_8888);
        }

        for (int i = 0; i < 15; i++) {
            battery_widget2[i] = BitmapManager.loadBitmapById(
                    R.drawable.widget_level_0_2 + i, 0,
                    Bitmap.Config.ARGB_8888);
            temp_widget2[i] = BitmapManager.loadBitmapById(
                    R.drawable.widget_temp_level_0_2 + i, 0,
                    Bitmap.Config.ARGB_8888);
        }

        // One pass loads all 16 six-image arrays. Index i picks the drawable i steps after each
        // _100 base; for example i = 2 loads widget_plain_100 + 2 into wiget_bat_plain_1[2], the
        // At60 slot by the order given at the field declarations.
        for (int i = 0; i < 6; i++) {
            wiget_bat_plain_1[i] = BitmapManager
                    .loadBitmapById(R.drawable.widget_plain_100 + i, 0,
                            Bitmap.Config.ARGB_8888);
            wiget_bat_metal_1[i] = BitmapManager
                    .loadBitmapById(R.drawable.widget_metal_100 + i, 0,
                            Bitmap.Config.ARGB_8888);
            wiget_bat_wood_1[i] = BitmapManager.loadBitmapById(
                    R.drawable.widget_wood_100 + i, 0,
                    Bitmap.Config.ARGB_8888);
            wiget_bat_stone_1[i] = BitmapManager
                    .loadBitmapById(R.drawable.widget_stone_100 + i, 0,
                            Bitmap.Config.ARGB_8888);

            wiget_bat_plain_2[i] = BitmapManager.loadBitmapById(
                    R.drawable.widget_plain_100_2 + i, 0,
                    Bitmap.Config.ARGB_8888);
            wiget_bat_metal_2[i] = BitmapManager.loadBitmapById(
                    R.drawable.widget_metal_100_2 + i, 0,
                    Bitmap.Config.ARGB_8888);
            wiget_bat_wood_2[i] = BitmapManager
                    .loadBitmapById(R.drawable.widget_wood_100_2 + i, 0,
                            Bitmap.Config.ARGB_8888);
            wiget_bat_stone_2[i] = BitmapManager.loadBitmapById(
                    R.drawable.widget_stone_100_2 + i, 0,
                    Bitmap.Config.ARGB_8888);

            wiget_temp_plain_1[i] = BitmapManager.loadBitmapById(
                    R.drawable.widget_temperature_plain_100 + i, 0,
                    Bitmap.Config.ARGB_8888);
            wiget_temp_metal_1[i] = BitmapManager.loadBitmapById(
                    R.drawable.widget_temperature_metal_100 + i, 0,
                    Bitmap.Config.ARGB_8888);
            wiget_temp_wood_1[i] = BitmapManager.loadBitmapById(
                    R.drawable.widget_temperature_wood_100 + i, 0,
                    Bitmap.Config.ARGB_8888);
            wiget_temp_stone_1[i] = BitmapManager.loadBitmapById(
                    R.drawable.widget_temperature_stone_100 + i, 0,
                    Bitmap.Config.ARGB_8888);

            wiget_temp_plain_2[i] = BitmapManager.loadBitmapById(
                    R.drawable.widget_temperature_plain_100_2 + i, 0,
                    Bitmap.Config.ARGB_8888);
            wiget_temp_metal_2[i] = BitmapManager.loadBitmapById(
                    R.drawable.widget_temperature_metal_100_2 + i, 0,
                    Bitmap.Config.ARGB_8888);
            wiget_temp_wood_2[i] = BitmapManager.loadBitmapById(
                    R.drawable.widget_temperature_wood_100_2 + i, 0,
                    Bitmap.Config.ARGB_8888);
            wiget_temp_stone_2[i] = BitmapManager.loadBitmapById(
                    R.drawable.widget_temperature_stone_100_2 + i, 0,
                    Bitmap.Config.ARGB_8888);
        }

        // add(index, array) inserts rather than sets. On a first call the list starts empty and
        // ends as plain, metal, wood, stone. On a second call add(0) pushes the old entries right,
        // and after four inserts the list is new plain, new metal, new wood, new stone, then the
        // four old arrays. So get(0) to get(3) still return the newest arrays while the list grows
        // by four per call.
        widget_full_1.add(0, wiget_bat_plain_1);
        widget_full_1.add(1, wiget_bat_metal_1);
        widget_full_1.add(2, wiget_bat_wood_1);
        widget_full_1.add(3, wiget_bat_stone_1);

        // widget_temp_less_1 receives the temperature arrays, indexed by finish in the same 0 to 3
        // order.
        widget_temp_less_1.add(0, wiget_temp_plain_1);
        widget_temp_less_1.add(1, wiget_temp_metal_1);
        widget_temp_less_1.add(2, wiget_temp_wood_1);
        widget_temp_less_1.add(3, wiget_temp_stone_1);

        // The _2 lists are built the same way from the _2 arrays, with the same insert behaviour
        // on repeated calls.
        widget_full_2.add(0, wiget_bat_plain_2);
        widget_full_2.add(1, wiget_bat_metal_2);
        widget_full_2.add(2, wiget_bat_wood_2);
        widget_full_2.add(3, wiget_bat_stone_2);

        widget_temp_less_2.add(0, wiget_temp_plain_2);
        widget_temp_less_2.add(1, wiget_temp_metal_2);
        widget_temp_less_2.add(2, wiget_temp_wood_2);
        widget_temp_less_2.add(3, wiget_temp_stone_2);
    }

    /**
     * Loads the power-saving icons, the settings banner and the two task button images. Each
     * single field is decoded only while it is null, so repeated calls reuse what is already
     * loaded, and setting a field back to null makes the next call reload it.
     */
    public static void initBitmapActivity() {
        // 省电模式

        if (eco_touch_off == null) {
            eco_touch_off = BitmapManager.loadBitmapById(
                    R.drawable.eco_touch_off, 0, Bitmap.Config.ARGB_8888);
        }
        if (eco_touch_on == null) {
            eco_touch_on = BitmapManager.loadBitmapById(R.drawable.eco_touch_on,
                    0, Bitmap.Config.ARGB_8888);
        }

        if (eco_data_flow_on == null) {
            eco_data_flow_on = BitmapManager.loadBitmapById(
                    R.drawable.eco_data_flow_on, 0, Bitmap.Config.ARGB_8888);
        }
        if (eco_data_flow_off == null) {
            eco_data_flow_off = BitmapManager.loadBitmapById(
                    R.drawable.eco_data_flow_off, 0, Bitmap.Config.ARGB_8888);
        }

        if (eco_fly_on == null) {
            eco_fly_on = BitmapManager.loadBitmapById(R.drawable.eco_fly_on, 0,
                    Bitmap.Config.ARGB_8888);
        }
        if (eco_fly_off == null) {
            eco_fly_off = BitmapManager.loadBitmapById(R.drawable.eco_fly_off,
                    0, Bitmap.Config.ARGB_8888);
        }

        if (eco_vibration_on == null) {
            eco_vibration_on = BitmapManager.loadBitmapById(
                    R.drawable.eco_vibration_on, 0, Bitmap.Config.ARGB_8888);
        }
        if (eco_vibration_off == null) {
            eco_vibration_off = BitmapManager.loadBitmapById(
                    R.drawable.eco_vibration_off, 0, Bitmap.Config.ARGB_8888);
        }

        if (eco_sound_on == null) {
            eco_sound_on = BitmapManager.loadBitmapById(R.drawable.eco_sound_on,
                    0, Bitmap.Config.ARGB_8888);
        }
        if (eco_sound_off == null) {
            eco_sound_off = BitmapManager.loadBitmapById(
                    R.drawable.eco_sound_off, 0, Bitmap.Config.ARGB_8888);
        }

        if (eco_bluetooth_off == null) {
            eco_bluetooth_off = BitmapManager.loadBitmapById(
                    R.drawable.eco_bluetooth_off, 0, Bitmap.Config.ARGB_8888);
        }
        if (eco_bluetooth_on == null) {
            eco_bluetooth_on = BitmapManager.loadBitmapById(
                    R.drawable.eco_bluetooth_on, 0, Bitmap.Config.ARGB_8888);
        }

        if (eco_gps_off == null) {
            eco_gps_off = BitmapManager.loadBitmapById(R.drawable.eco_gps_off,
                    0, Bitmap.Config.ARGB_8888);
        }
        if (eco_gps_on == null) {
            eco_gps_on = BitmapManager.loadBitmapById(R.drawable.eco_gps_on, 0,
                    Bitmap.Config.ARGB_8888);
        }

        if (eco_orientation_off == null) {
            eco_orientation_off = BitmapManager.loadBitmapById(
                    R.drawable.eco_orientation_off, 0, Bitmap.Config.ARGB_8888);
        }
        if (eco_orientation_on == null) {
            eco_orientation_on = BitmapManager.loadBitmapById(
                    R.drawable.eco_orientation_on, 0, Bitmap.Config.ARGB_8888);
        }

        // The eco_sysn fields load drawables spelt eco_snys; the field and resource names differ
        // in letter order, so a search for one name will not find the other.
        if (eco_sysn_off == null) {
            eco_sysn_off = BitmapManager.loadBitmapById(
                    R.drawable.eco_snys_off, 0, Bitmap.Config.ARGB_8888);
        }
        if (eco_sysn_on == null) {
            eco_sysn_on = BitmapManager.loadBitmapById(R.drawable.eco_snys_on,
                    0, Bitmap.Config.ARGB_8888);
        }

        if (eco_wifi_off == null) {
            eco_wifi_off = BitmapManager.loadBitmapById(R.drawable.eco_wifi_off,
                    0, Bitmap.Config.ARGB_8888);
        }
        if (eco_wifi_on == null) {
            eco_wifi_on = BitmapManager.loadBitmapById(R.drawable.eco_wifi_on,
                    0, Bitmap.Config.ARGB_8888);
        }

        // Unlike the fields above, the brightness and timeout arrays have no null check, so every
        // call decodes all eight images again and replaces the earlier entries.
        for (int i = 0; i < StaticBitmap.eco_brightness.length; i++) {
            StaticBitmap.eco_brightness[i] = BitmapManager.loadBitmapById(
                    R.drawable.ecstatus_brightness1 + i, 0,
                    Bitmap.Config.ARGB_8888);
        }

        for (int i = 0; i < StaticBitmap.eco_timeout.length; i++) {
            StaticBitmap.eco_timeout[i] = BitmapManager.loadBitmapById(
                    R.drawable.ecstatus_timeout1 + i, 0,
                    Bitmap.Config.ARGB_8888);
        }

        if (setting_title_bat == null) {
            // The banner is the only image in this class loaded through getScaleBitmap; every
            // other field goes through loadBitmapById.
            setting_title_bat = BitmapManager.getScaleBitmap(
                    R.drawable.setting_banner, 0, Bitmap.Config.ARGB_8888);
        }

        // The task button images stay null until this method runs, so code drawing that button
        // needs initBitmapActivity called first.
        if (task_btn_font == null) {
            task_btn_font = BitmapManager.loadBitmapById(
                    R.drawable.btn_colorchange_word, 0,
                    Bitmap.Config.ARGB_8888);
        }

        if (task_btn_shadow == null) {
            task_btn_shadow = BitmapManager.loadBitmapById(
                    R.drawable.btn_colorchange_shadow, 0,
                    Bitmap.Config.ARGB_8888);
        }

    }
}
