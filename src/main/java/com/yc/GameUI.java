/*
 * Base for the full-screen menus that the game thread drives. Games.openUI creates a subclass, the
 * run loop passes it each key and tap through doKey, and onDraw calls drawUI. The class number is
 * copied from Games.nUIClass in the constructor, so that field must be set before the screen is
 * built. nUIOldStatus chains screens: ExitGameUI reopens the screen that opened this one, or
 * clears gameUI to return to the field. The helpers cover tab switching, tab-bar taps, layout
 * offsets and wrapping table selection.
 */
package com.yc;

import sevn.android.api.lcdui.Graphics;

/**
 * 界面基类。nDrawClass 是布局与绘制用的类号：0 状态、8 系统、9 商城。
 */
public abstract class GameUI {
	static final int decWidth = MainDisp.decWidth;
	static final int decHeight = MainDisp.decHeight;
	static final int nTabs[] = { 0, 8 };   // 页签：状态、系统

	Games game;
	MainDisp disp;
	int nDrawClass;
	int nUILayer;
	int nUIOldStatus = -1;                 // 打开本界面的界面类号，-1 为野外
	short nGoodsSel, nGoodsSelY;
	int nGoodsTotal;
	int nSelDetailed;
	byte nByteDataWH[] = { 1, 0, 0 };      // 列数、可见行数、行高

	public GameUI(Games g) {
		game = g;
		nDrawClass = g.nUIClass;
	}

	abstract void drawUI(Graphics g, int ns);

	abstract void doKey(int nKeyCode, int ns, int nPoint);

	/** 画界面后面的窗口 */
	void drawRole(Graphics g, int cls, int n) {
		g.drawImage(disp.imgRole, 0, 0, 0);
	}

	void drawAttribute(Graphics g, int x, int y, String s, int n) {
		MainDisp.drawDString(s, x, y, g, 0x5A362C, 0xd09568, 20);
	}

	void drawButton(Graphics g, int x, int y, int n) {
		g.drawImage(disp.imgButton, x, y - disp.imgButton.getHeight(), 0);
	}

	/** 两帧之间的高度或宽度 */
	int getHeightOrWidth(int cls1, int f1, int cls2, int f2, boolean h) {
		short a[] = disp.Fin_getFrame(null, disp.uiSTStatus, 0, 0, cls1, f1);
		short b[] = disp.Fin_getFrame(null, disp.uiSTStatus, 0, 0, cls2, f2);
		return h ? b[1] - a[1] : b[0] - a[0];
	}

	/** 左右键切换到上一个、下一个页签 */
	void InterfaceSwitch(int nKey, int cls) {
		// Every class other than the first tab counts as the second, so a screen such as class 9
		// steps as if it were the system tab.
		int i = cls == nTabs[0] ? 0 : 1;
		i += (nKey == 21 || nKey == 11) ? -1 : 1;
		// Adding the length before the modulo keeps a step left from tab 0 in range: i = -1 gives
		// (-1 + 2) % 2 = 1, the system tab.
		game.openUI(nTabs[(i + nTabs.length) % nTabs.length], nUIOldStatus);
	}

	/** 点击顶部 30 像素的页签栏，打开点中的页签 */
	void PointBar(int px, int py) {
		if (py < 30) {
			// The bar is split into equal slices: with two tabs each slice is 240 pixels wide, and
			// a tap at x 360 gives 360 * 2 / 480 = 1, class 8. px must stay below decWidth.
			int cls = nTabs[px * nTabs.length / decWidth];
			if (cls != nDrawClass)
				game.openUI(cls, nUIOldStatus);
		}
	}

	/** 关闭界面：inUI 时回到打开它的界面，否则回到野外 */
	void ExitGameUI() {
		// The reopened screen gets -1 as its opener, so leaving it afterwards goes to the field.
		if (game.inUI && nUIOldStatus >= 0) {
			game.openUI(nUIOldStatus, -1);
		} else {
			game.inUI = false;
			game.gameUI = null;
			game.getSetStatus(0, Games.ST_FIELD, true);
		}
	}

	/** 表格中移动选择：上下按列数跳，左右按一格，越界循环 */
	int NextSel(int sel, int rows, int cols, int max, int nKey) {
		switch (nKey) {
		case 9:
		case 19:
			sel -= cols;
			break;
		case 15:
		case 20:
			sel += cols;
			break;
		case 11:
		case 21:
			sel--;
			break;
		case 13:
		case 22:
			sel++;
			break;
		}
		// Wrapping jumps to the far end rather than to the same column: with max 3 and cols 2,
		// moving up from 1 gives -1 and lands on 3.
		if (sel < 0)
			sel = max;
		if (sel > max)
			sel = 0;
		return sel;
	}
}
