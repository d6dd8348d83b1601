/*
 * Stand-in for the J2ME-on-Android porting library's Image (no registry serves it): an
 * android.graphics.Bitmap read from a class-path resource.
 */
package sevn.android.api.lcdui;

import java.io.IOException;
import java.io.InputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Image {
	Bitmap bitmap;

	public static Image createImage(String name) throws IOException {
		InputStream in = Image.class.getResourceAsStream(name);
		if (in == null)
			throw new IOException(name);
		Image img = new Image();
		// Undecodable data leaves the bitmap null here; J2ME's createImage throws IOException
		// instead.
		img.bitmap = BitmapFactory.decodeStream(in);
		in.close();
		return img;
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
