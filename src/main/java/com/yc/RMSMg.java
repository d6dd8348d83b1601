/*
 * Writes the sound flag followed by the nSMSEver bytes to the private file "setting", and reads
 * them back in the same order and length. Any I/O error is swallowed: a missing file leaves the
 * current values, and a short file keeps whatever was read before the failure.
 */
package com.yc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import android.content.Context;

/**
 * 存档：声音开关与 nSMSEver，存在应用的私有存储中。
 */
public class RMSMg {
	Games game;

	public RMSMg(Games g) {
		game = g;
	}

	public void saveSetting() {
		try {
			DataOutputStream out = new DataOutputStream(game.getContext().openFileOutput("setting", Context.MODE_PRIVATE));
			out.writeBoolean(game.disp.bSound);
			out.write(game.disp.nSMSEver);
			out.close();
		} catch (IOException e) {
		}
	}

	void loadSetting() {
		try {
			DataInputStream in = new DataInputStream(game.getContext().openFileInput("setting"));
			game.disp.bSound = in.readBoolean();
			// readFully takes exactly nSMSEver.length bytes, 8, or throws on a shorter file.
			in.readFully(game.disp.nSMSEver);
			in.close();
		} catch (IOException e) { // 还没有存档
		}
	}
}
