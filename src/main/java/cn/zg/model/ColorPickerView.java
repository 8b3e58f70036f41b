package cn.zg.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour palette with a round marker. Hue runs from left to right; from top to bottom the colour
 * goes from white to full colour to black. A touch moves the marker and picks the colour under it.
 */
public class ColorPickerView extends View {
	private int mInitialColor;
	private float cicle_x, cicle_y;
	private Bitmap palette;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	/** Shows the stored colour with the marker at the stored point */
	public void format(int color, float x, float y) {
		mInitialColor = color;
		cicle_x = x;
		cicle_y = y;
		invalidate();
	}

	public int getmInitialColor() {
		return mInitialColor;
	}

	public float getCicle_x() {
		return cicle_x;
	}

	public float getCicle_y() {
		return cicle_y;
	}

	/** The palette's colour at x, y of a w x h palette */
	private static int colorAt(int x, int y, int w, int h) {
		// Row h / 2 holds the full colours: white above it, black below.
		int half = h / 2;
		float[] hsv = { 360f * x / w, 1f, 1f };
		if (y < half) {
			hsv[1] = (float) y / half;
		} else {
			hsv[2] = 1f - (float) (y - half) / (h - half);
		}
		return Color.HSVToColor(hsv);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w == 0 || h == 0) {
			return;
		}
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				pixels[y * w + x] = colorAt(x, y, w, h);
			}
		}
		palette = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (palette != null) {
			canvas.drawBitmap(palette, 0, 0, null);
		}
		// Black ring inside a white one, so the marker shows on any colour.
		paint.setStrokeWidth(4);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cicle_x, cicle_y, 14, paint);
		paint.setStrokeWidth(2);
		paint.setColor(Color.BLACK);
		canvas.drawCircle(cicle_x, cicle_y, 11, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int w = getWidth(), h = getHeight();
		if (w == 0 || h == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// The marker stays on the palette even when the finger slides off it.
			cicle_x = Math.max(0, Math.min(w - 1, event.getX()));
			cicle_y = Math.max(0, Math.min(h - 1, event.getY()));
			// The pixel under the marker, as drawn in onSizeChanged.
			mInitialColor = colorAt((int) cicle_x, (int) cicle_y, w, h);
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
