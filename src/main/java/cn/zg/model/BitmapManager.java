package cn.zg.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import jp.alvelia.widget.coolbattery.Utils;

/**
 * Decodes the app's drawables into bitmaps, at their pixel size or scaled to the screen.
 */
public class BitmapManager {
	private static Resources mResources;

	public static void init(Resources resources) {
		mResources = resources;
	}

	/** The drawable decoded in the given config, pixel for pixel */
	public static Bitmap loadBitmapById(int id, int flag, Bitmap.Config config) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = config;
		// The widget code crops and places by pixels, so no density scaling here,
		// neither in decoding nor when drawn onto a canvas of the screen's density.
		opts.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(mResources, id, opts);
		bitmap.setDensity(Bitmap.DENSITY_NONE);
		return bitmap;
	}

	/** The drawable decoded in the given config and scaled by scale */
	public static Bitmap loadBitmapById(int id, float scale, int flag, Bitmap.Config config) {
		Bitmap bitmap = loadBitmapById(id, flag, config);
		int width = Math.max(1, (int) (bitmap.getWidth() * scale));
		int height = Math.max(1, (int) (bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** Titles and banners: scaled from the 720 px base to the screen width */
	public static Bitmap getScaleBitmap(int id, int flag, Bitmap.Config config) {
		return loadBitmapById(id, Utils.swidth / Utils.AbsScreenWidth, flag, config);
	}
}
