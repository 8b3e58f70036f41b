/*
 * Draws a battery reading as a row of ready-made bitmaps, one per character, plus a rounded
 * background. The constructor fills a static map from '0'-'9' and '%' to indexes 0-10 in the
 * caller's bitmap array, so a PaintText must be built before either digit method runs.
 * paintVertical and getNumIconWidth walk the string the same way, so the returned width matches
 * the drawn row.
 */
package jp.alvelia.widget.coolbattery;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.HashMap;

public class PaintText {
	/** 数字 index */
	private static HashMap<Character,Integer> map=new HashMap<Character,Integer>();

	public PaintText(){
	
		map.put('0',0);
		map.put('1',1);
		map.put('2',2);
		map.put('3',3);
		map.put('4',4);
		map.put('5',5);
		map.put('6',6);
		map.put('7',7);
		map.put('8',8);
		map.put('9',9);
		map.put('%',10);
	}
	
	/** 数字 */
	private static Bitmap getSurplus(char str,Bitmap []bit_battery_surplus){
		// A character outside the map gives null, which fails on unboxing, so strings may hold
		// only digits and %.
		return bit_battery_surplus[map.get(str)];
	}
	
	/** Draws the battery surplus digits side by side */
	public void paintVertical(Canvas can,String str,float x,float y,Bitmap[] bit_battery_surplus) {
		int Len = str.length();
		float startx=x;
		for(int i=0;i<Len;i++){
			char c = str.charAt(i);
			Bitmap bit = getSurplus(c,bit_battery_surplus);
			can.drawBitmap(bit, startx, y, null);
			startx+=bit.getWidth();
		}
	}
	
	/** Num icon width */
	public float getNumIconWidth(String str,Bitmap[] bit_battery_surplus){
		int Len = str.length();
		float startx=0;
		for(int i=0;i<Len;i++){
			char c = str.charAt(i);
			Bitmap bit = getSurplus(c, bit_battery_surplus);
			startx+=bit.getWidth();
		}
		return startx;
	}
	
	public void paintHorizontal() {}
	
	/** Draws a rounded rectangle filling the canvas */
	public void paintRectR(Canvas can,Paint paint) {
		float RectLeft = 0;
		float RectTop = 0 ;
		float RectRight = can.getWidth()+RectLeft;
		float RectBottom = can.getHeight()+RectTop;
		// The corner radius is a tenth of the canvas height, truncated: a 45-pixel-high canvas
		// gives 4.
		int rx = (int) (can.getHeight()/10.0f);
		int ry = rx;
		RectF rectf = new RectF(RectLeft,RectTop,RectRight,RectBottom);
		can.drawRoundRect(rectf, rx, ry, paint);
	}
	
}
