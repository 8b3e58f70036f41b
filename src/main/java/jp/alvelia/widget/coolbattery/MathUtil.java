package jp.alvelia.widget.coolbattery;

import android.graphics.Color;

public class MathUtil {

	/** The widget's background colour: black at the given alpha, 0 (clear) to 255 */
	public static int ColorToAlpha(int alpha) {
		return Color.argb(alpha, 0, 0, 0);
	}
}
