/*
 * A runner rather than a check. It starts the game and replays the inputs from the "inputs"
 * property. After each one it renders the view into a bitmap saved as a PNG and prints the open
 * screen, plus any pending question or any alert still inside its display time. A token with a
 * colon after its first character is a tap; anything else is a key code.
 */
package com.yc;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the game under Robolectric, sends the inputs of -Dinputs (Android key codes, x:y for
 * a tap in design coordinates, comma separated), prints the open screen after each and saves it as
 * target/screen-N.png. Native graphics load on Linux x86_64 only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-mdpi")
public class Start {
	@Test
	public void run() throws Exception {
		Driver d = new Driver();
		// An empty property splits into one empty entry, which the loop's length test treats as
		// the end. So only the start frame is saved, and "23,,20" sends only 23.
		String in[] = System.getProperty("inputs", "").split(",");
		save(d, 0);
		System.out.println("0 start: " + d.screen());
		for (int i = 0; i < in.length && in[i].length() > 0; i++) {
			String s = in[i].trim();
			// The colon must not come first: ":5" falls through to the key branch and fails to
			// parse.
			if (s.indexOf(':') > 0)
				d.tap(Integer.parseInt(s.substring(0, s.indexOf(':'))), Integer.parseInt(s.substring(s.indexOf(':') + 1)));
			else
				d.key(Integer.parseInt(s));
			save(d, i + 1);
			Dialog dlg = Dialog.getInstance(d.game);
			// An alert counts only before its end time, matching what Dialog.draw shows.
			String msg = dlg.sAsk != null ? " ask: " + String.join("", dlg.sAsk)
					: dlg.sAlert != null && System.currentTimeMillis() < dlg.nAlertEnd ? " alert: " + String.join("", dlg.sAlert) : "";
			System.out.println((i + 1) + " " + s + ": " + d.screen() + msg);
		}
		d.close();
	}

	void save(Driver d, int n) throws Exception {
		Bitmap bm = Bitmap.createBitmap(d.game.getWidth(), d.game.getHeight(), Bitmap.Config.ARGB_8888);
		// draw runs onDraw on the test thread while the game thread keeps running.
		d.game.draw(new Canvas(bm));
		// The target directory must already exist, since FileOutputStream does not create it.
		FileOutputStream out = new FileOutputStream("target/screen-" + n + ".png");
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
