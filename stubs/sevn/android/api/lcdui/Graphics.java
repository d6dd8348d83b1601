/*
 * Stand-in for the J2ME-on-Android porting library's Graphics (no registry serves it): the members
 * the game calls, drawing on an android.graphics.Canvas.
 */
package sevn.android.api.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Graphics {
	static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	static {
		paint.setTextSize(16);
	}
	Canvas canvas;
	int nBase;

	public Graphics(Canvas c) {
		canvas = c;
		nBase = c.save();
	}

	public void setColor(int rgb) {
		paint.setColor(0xff000000 | rgb);
	}

	public void fillRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void drawRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	/** Replaces the clip, as J2ME does. */
	public void setClip(int x, int y, int w, int h) {
		canvas.restoreToCount(nBase);
		nBase = canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
	}

	/** The anchor is always taken as TOP|LEFT. */
	public void drawImage(Image img, int x, int y, int anchor) {
		canvas.drawBitmap(img.bitmap, x, y, null);
	}

	/**
	 * This stub ignores the anchor and takes y as the text's top; J2ME's drawString places text by
	 * its anchor, such as the baseline.
	 */
	public void drawString(String s, int x, int y, int anchor) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawText(s, x, y - paint.ascent(), paint);
	}

	public static int stringWidth(String s) {
		return (int) paint.measureText(s);
	}
}
