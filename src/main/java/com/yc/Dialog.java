/*
 * Shows two kinds of overlay text on top of whatever the game view draws: a timed message and a
 * yes/no question. alert stores the wrapped lines and an end time, then returns at once. draw runs
 * at the end of every onDraw and paints the message until that time passes. ask instead blocks its
 * caller, polling MainDisp every 50 ms for keys and taps while repeated repaints show the
 * question; if it ran on the UI thread, no frame could be drawn while it waits. One shared
 * instance per Games object lives in the static field.
 */
package com.yc;

import sevn.android.api.lcdui.Graphics;

/**
 * 对话框：提示 (alert) 与询问 (ask)，画在界面上面。
 */
public class Dialog {
	static Dialog dialog;

	Games game;
	String sAlert[];
	long nAlertEnd;
	String sAsk[];

	Dialog(Games g) {
		game = g;
	}

	/**
	 * A different Games replaces the shared dialog, so a recreated activity never shows the old
	 * game's text.
	 */
	public static Dialog getInstance(Games g) {
		if (dialog == null || dialog.game != g)
			dialog = new Dialog(g);
		return dialog;
	}

	/** 显示 n 秒，立即返回 */
	void alert(String s, Object o, int n) {
		sAlert = MainDisp.splitString(s, 360, false, 0, true);
		// Seconds become an absolute deadline in milliseconds: n = 2 shows the text until 2000 ms
		// from now. A later alert replaces both the text and the deadline.
		nAlertEnd = System.currentTimeMillis() + n * 1000;
		game.postInvalidate();
	}

	/** 在游戏线程中等待回答：确定键为是，返回键为否 */
	boolean ask(String s, int n) {
		MainDisp disp = game.disp;
		sAsk = MainDisp.splitString(s, 360, false, 0, true);
		int key = 0;
		// Keys -6, 12 and 23 answer yes and key 4 answers no. The wait also ends when Games.stop
		// clears thread, so pausing the activity releases a blocked caller.
		while (key != -6 && key != 12 && key != 23 && key != 4 && game.thread != null) {
			game.postInvalidate();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
			// Taking the key and the tap clears them in MainDisp, so the answering input is not
			// handled again once the question closes.
			key = disp.takeKey();
			int point = disp.takePoint();
			if (point != 0) {
				disp.ClearPointerRect();
				// The tap regions are rebuilt on every tap, which drops any regions the calling
				// screen had set. The bottom-right 60x60 square under the cancel label maps to 4,
				// and the bottom-centre box maps to -6. Any other tap maps to 0 and the loop keeps
				// waiting; the packed point holds x in its high 16 bits and y in its low 16.
				disp.setPointerRect(0, MainDisp.decWidth - 60, MainDisp.decHeight - 60, 60, 60, 4);
				disp.setPointerRect(1, MainDisp.decWidth / 2 - 30, MainDisp.decHeight - 50, 60, 50, -6);
				key = disp.PointerArea(point >> 16, point & 0xFFFF);
			}
		}
		sAsk = null;
		game.postInvalidate();
		// A stopped thread counts as no, so a paused game never acts on a question that was never
		// answered.
		return key != 4 && game.thread != null;
	}

	void draw(Graphics g) {
		// A question hides any pending alert; if the alert's time runs out while the question is
		// shown, it never appears.
		if (sAsk != null) {
			drawMessage(g, 50, 90, MainDisp.decWidth - 50, 200, sAsk, 0, null, 0xffffff, 0x000000, true);
			MainDisp.drawDString("确定", MainDisp.decWidth / 2 - 16, MainDisp.decHeight - 35, g, 0xffffff, 0x000000, 20);
			MainDisp.drawDString("取消", MainDisp.decWidth - 46, MainDisp.decHeight - 35, g, 0xffffff, 0x000000, 20);
		} else if (sAlert != null && System.currentTimeMillis() < nAlertEnd) {
			drawMessage(g, 50, 120, MainDisp.decWidth - 50, 200, sAlert, 0, null, 0xffffff, 0x000000, true);
		}
	}

	/** 在 (x, y)-(x2, y2) 中从第 start 行起写文字，box 为真时先画底框 */
	void drawMessage(Graphics g, int x, int y, int x2, int y2, String[] s, int start, Object o, int color, int bColor,
			boolean box) {
		if (box) {
			g.setColor(0x3A2A1A);
			g.fillRect(x, y, x2 - x, y2 - y);
			g.setColor(0xd09568);
			g.drawRect(x, y, x2 - x, y2 - y);
		}
		// Only whole lines that fit above y2 are drawn and the rest are cut off. With nLineH 18
		// and the question box from y 90 to 200, the fifth line ends at 96 + 5 * 18 = 186 and
		// fits, but a sixth would end at 204, so five lines show.
		for (int i = start; i < s.length && y + 6 + (i - start + 1) * game.disp.nLineH <= y2; i++)
			MainDisp.drawDString(s[i], x + 8, y + 6 + (i - start) * game.disp.nLineH, g, color, bColor, 20);
	}
}
