/*
 * Shared helper that the screens use for data, layout, drawing and input. loadData runs once from
 * the Games constructor and reads the text table, the per-class frame offsets, the potion table,
 * the images and a short sound. The key and tap slots are written on the UI thread and
 * read-and-cleared on the game thread under this object's lock, and each holds only the latest
 * unread value. Pointer rectangles turn a tap into a key code, so tap handling can reuse key
 * handling. Static helpers wrap text by pixel width and draw it with a one-pixel shadow.
 */
package com.yc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.Vector;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.ycgame.thor2.GameActivity;

import sevn.android.api.lcdui.Graphics;
import sevn.android.api.lcdui.Image;

/**
 * 显示与数据：布局、图片、文字、输入状态、数据表。
 */
public class MainDisp {
	public static final int decWidth = 480;
	public static final int decHeight = 320;

	Games game;
	String strGameData[];
	short uiSTStatus[][][];          // 每个绘制类的每一帧相对锚点的偏移 {dx, dy}
	Vector nPotionsData;             // 药水表，每行 short[]
	Image uiSTRole, uiMenu, imgRole, imgButton, imgModel;
	/**
	 * Line height in pixels used by Dialog.drawMessage to step and fit lines.
	 */
	int nLineH = 18;
	byte nSMSEver[] = new byte[8];
	int nSaveStatusBeforeRunConfirm;
	boolean bSound = true;
	AudioTrack sndTrack;

	/**
	 * 0 means nothing pending. nPoint packs x << 16 | y.
	 */
	int nKey, nPoint;
	/**
	 * Up to three tap regions, each {x, y, w, h, key}; null slots are skipped by PointerArea.
	 */
	int nPointerRect[][] = new int[3][];

	public MainDisp(Games g) {
		game = g;
	}

	void loadData() throws IOException {
		Properties p = new Properties();
		p.load(new InputStreamReader(MainDisp.class.getResourceAsStream("/gamedata.properties"), "UTF-8"));
		// Entries come from keys "0" to "18"; a missing key leaves that entry null.
		strGameData = new String[19];
		for (int i = 0; i < strGameData.length; i++)
			strGameData[i] = p.getProperty("" + i);

		// The table is 10 classes by 35 frames. Each layout row is class, frame, dx, dy, and a row
		// outside those bounds throws. Frames with no row stay null, and Fin_getFrame reports them
		// as -1.
		uiSTStatus = new short[10][35][];
		Vector layout = readTable("/layout.txt");
		for (int i = 0; i < layout.size(); i++) {
			short r[] = (short[]) layout.elementAt(i);
			uiSTStatus[r[0]][r[1]] = new short[] { r[2], r[3] };
		}
		nPotionsData = readTable("/potions.txt");

		// 美术缺失：空白占位图
		uiSTRole = Image.createImage("/blank.png");
		uiMenu = uiSTRole;
		imgButton = uiSTRole;
		imgModel = uiSTRole;
		imgRole = Image.createImage("/role.png");
		// 音效缺失：一段静音占位
		sndTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, 1600, AudioTrack.MODE_STATIC);
		// 1600 bytes of 16-bit mono are 800 samples, 0.1 s at 8000 Hz.
		sndTrack.write(new byte[1600], 0, 1600);
	}

	/** 读数据表：每行一组整数，# 开头的是注释 */
	static Vector readTable(String name) throws IOException {
		Vector rows = new Vector();
		// Resources are read from the classpath root with the platform's default charset.
		BufferedReader in = new BufferedReader(new InputStreamReader(MainDisp.class.getResourceAsStream(name)));
		for (String s = in.readLine(); s != null; s = in.readLine()) {
			if (s.startsWith("#"))
				continue;
			// Fields are split on runs of whitespace after trimming. A blank line becomes one
			// empty field, which Short.parseShort rejects, so tables must have no blank lines.
			String v[] = s.trim().split("\\s+");
			short row[] = new short[v.length];
			for (int i = 0; i < v.length; i++)
				row[i] = Short.parseShort(v[i]);
			rows.addElement(row);
		}
		in.close();
		return rows;
	}

	void playSound(int id) {
		if (bSound) {
			// Stopping and reloading the static buffer rewinds it, so each call plays the sound
			// from the start even if it is already playing.
			sndTrack.stop();
			sndTrack.reloadStaticData();
			sndTrack.play();
		}
	}

	/** 返回 {x + dx, y + dy}，没有这一帧时为 {-1, -1} */
	short[] Fin_getFrame(short[] out, short[][][] layout, int x, int y, int cls, int frame) {
		if (out == null)
			out = new short[2];
		// cls must be below 10 and frame below 35, the sizes set in loadData.
		short f[] = layout[cls][frame];
		// A missing frame gives -1 whatever the anchor; a frame {12, 40} at anchor (0, 0) gives
		// {12, 40}.
		out[0] = (short) (f == null ? -1 : x + f[0]);
		out[1] = (short) (f == null ? -1 : y + f[1]);
		return out;
	}

	/** 画一个 UI 部件；clip 为 {x1, y1, x2, y2} */
	void drawUI(Graphics g, Image img, int x, int y, int type, int id, short[] clip) {
		// The clip is given as corners and converted to width and height. Afterwards it is reset
		// to the full screen, not to the clip that was set before.
		if (clip != null)
			g.setClip(clip[0], clip[1], clip[2] - clip[0], clip[3] - clip[1]);
		g.drawImage(img, x, y, 0);
		if (clip != null)
			g.setClip(0, 0, decWidth, decHeight);
	}

	/** 画角色模型 */
	void drawFrame(Graphics g, int model, int x, int y, int frame, int dir, short[] clip) {
		g.drawImage(imgModel, x, y, 0);
	}

	static void drawDString(String s, int x, int y, Graphics g, int color, int bColor, int anchor) {
		g.setColor(bColor);
		// The shadow goes down first, offset by one pixel in bColor, so the main text lands on
		// top.
		g.drawString(s, x + 1, y + 1, anchor);
		g.setColor(color);
		g.drawString(s, x, y, anchor);
	}

	static String[] splitString(String s, char c) {
		Vector v = new Vector();
		int start = 0;
		// Every separator splits, so "a\n\nb" gives "a", "", "b", and a trailing separator adds a
		// final empty string. Text without the separator comes back as one element.
		for (int i = s.indexOf(c); i >= 0; i = s.indexOf(c, start)) {
			v.addElement(s.substring(start, i));
			start = i + 1;
		}
		v.addElement(s.substring(start));
		String r[] = new String[v.size()];
		v.copyInto(r);
		return r;
	}

	/** 按像素宽度 w 折行 */
	static String[] splitString(String s, int w, boolean b, int n, boolean b2) {
		Vector v = new Vector();
		String lines[] = splitString(s, '\n');
		for (int k = 0; k < lines.length; k++) {
			String p = lines[k];
			int start = 0;
			for (int i = 1; i <= p.length(); i++) {
				// Greedy wrap: the line grows one character at a time, and once it is wider than w
				// it breaks before the last character. The i - start > 1 test keeps a single
				// character wider than w on its own line instead of emitting an empty line. Each
				// '\n' also starts a new line.
				if (i - start > 1 && Graphics.stringWidth(p.substring(start, i)) > w) {
					v.addElement(p.substring(start, i - 1));
					start = i - 1;
				}
			}
			v.addElement(p.substring(start));
		}
		String r[] = new String[v.size()];
		v.copyInto(r);
		return r;
	}

	int vecGetSetData(Vector v, int row, int col, int val, short[] buff, boolean set) {
		// The row is the table's own array, so a set changes the shared data for every reader; val
		// is narrowed to short.
		short r[] = (short[]) v.elementAt(row);
		if (set)
			r[col] = (short) val;
		return r[col];
	}

	/**
	 * The lock lets the UI thread's write and the game thread's read-and-clear not interleave, so
	 * a key is neither lost mid-take nor seen twice.
	 */
	public synchronized void setKey(int k) {
		nKey = k;
	}

	synchronized void setPoint(int p) {
		nPoint = p;
	}

	/**
	 * Returns the pending value and clears it, so each key is handled once; 0 means none.
	 */
	synchronized int takeKey() {
		int k = nKey;
		nKey = 0;
		return k;
	}

	synchronized int takePoint() {
		int p = nPoint;
		nPoint = 0;
		return p;
	}

	void clearKey() {
		nKey = 0;
	}

	void clearPointer() {
		nPoint = 0;
	}

	void ClearPointerRect() {
		for (int i = 0; i < nPointerRect.length; i++)
			nPointerRect[i] = null;
	}

	void setPointerRect(int i, int x, int y, int w, int h, int key) {
		nPointerRect[i] = new int[] { x, y, w, h, key };
	}

	/** 点中的区域对应的键值，没点中为 0 */
	int PointerArea(int px, int py) {
		for (int i = 0; i < nPointerRect.length; i++) {
			int r[] = nPointerRect[i];
			// Regions are checked in index order and the first hit wins. Bounds are half-open:
			// with {420, 260, 60, 60, 4}, a tap at (450, 300) gives 4, but x 480 misses.
			if (r != null && px >= r[0] && px < r[0] + r[2] && py >= r[1] && py < r[1] + r[3])
				return r[4];
		}
		return 0;
	}

	/** 点中的格子序号 (行 * 列数 + 列)，没点中为 -1 */
	int getPointerNum(int px, int py, int rows, int cols, int x, int y, int w, int h, int gx, int gy) {
		if (px < x || py < y || px >= x + cols * w || py >= y + rows * h)
			return -1;
		// Row times columns plus column: with x 10, y 20, w 50, h 30 and cols 4, a tap at (75, 85)
		// gives row 65 / 30 = 2 and column 65 / 50 = 1, so cell 9.
		return (py - y) / h * cols + (px - x) / w;
	}

	/** 上下键在 total 项之间循环移动 */
	static int runLRUD(int sel, int total, int key, int type) {
		if (key == 19 || key == 9)
			sel--;
		if (key == 20 || key == 15)
			sel++;
		// Keys 19 and 9 move up, 20 and 15 move down, and others keep sel. Adding total first
		// wraps -1 to total - 1, so total must be positive.
		return (sel + total) % total;
	}

	/** 系统菜单的选项，返回 true 时关闭界面 */
	boolean doSelect(int sel, int type) {
		switch (sel) {
		case 0: // 继续游戏
			return true;
		case 1: // 商城
			// The system menu's class 8 is passed as opener, so leaving the shop returns to the
			// system menu.
			game.openUI(9, 8);
			break;
		case 2: // 声音开关
			bSound = !bSound;
			// The new sound flag is written to storage at once, together with nSMSEver.
			new RMSMg(game).saveSetting();
			Dialog.getInstance(game).alert(bSound ? "声音：开" : "声音：关", null, 2);
			break;
		case 3: // 帮助
			Dialog.getInstance(game).alert(strGameData[18], null, 5);
			break;
		case 4: // 退出
			// Finishing the activity leads to onPause, which stops the game thread.
			GameActivity.getInstance().finish();
			break;
		}
		return false;
	}
}
