/*
 * Shows a full-screen confirmation with the text of Games.smsPoint_detail wrapped to the screen
 * width. Key -6 sends Games.currentSmsPoint through game.fin_send_sms; key 4 cancels and returns
 * the game to the status saved in disp.nSaveStatusBeforeRunConfirm.
 */
package com.yc;

import com.ycgame.thor2.GameActivity;

import sevn.android.api.lcdui.Graphics;
import sevn.android.api.lcdui.Image;

public class UI_SMS_Confirm extends GameUI{
	public static int uiID;
	private String[] smsPointInfo;
	Image background;
	public UI_SMS_Confirm(Games g) {
		super(g);
		disp = g.disp;
		// If loading fails, background stays null.
		try {
			background = Image.createImage("/background.png");
		} catch (Exception e) {
		}
	}

	
	void drawUI(Graphics g, int ns) {
		g.drawImage(background, 0, 0, 0);
		// The detail text is split again on every frame, so changes to it show at once.
		smsPointInfo = disp.splitString(Games.smsPoint_detail, decWidth-20, false, 0, true);
		Dialog.getInstance(game).drawMessage(g,10, decHeight/2+50, decWidth-10, decHeight-25, smsPointInfo,
				0, null, 0xffffff, 0xffffff, false);
		
	}
	void doKey(int nKey, int ns, int nPoint) {
		disp.ClearPointerRect();
		if (nPoint != 0) {
			game.disp.playSound(32);
			int px = (nPoint >> 16);
			int py = (nPoint) & 0x0000ffff;
			disp.clearPointer();
			// A 60 by 60 area in the bottom-right corner reads as 4, and a 60 by 50 area at bottom
			// centre reads as -6.
			disp.setPointerRect(0, decWidth-60, decHeight-60, 60, 60, 4);
			disp.setPointerRect(1, decWidth / 2 - 30, decHeight - 50, 60, 50,
					-6);
			nKey = disp.PointerArea(px, py);
		}
		switch (nKey) {
		case -6:
			game.fin_send_sms(Games.currentSmsPoint);
			break;
		case 4:
			GameActivity.getInstance().cancelSmsStates();
			ExitConfirm();
			break;
		}
		disp.clearKey();
		disp.clearPointer();
	}
	void ExitConfirm() {
		// Also empties game.nother and resumes the player's timer, but only when a player exists.
		game.getSetStatus(0, disp.nSaveStatusBeforeRunConfirm, true);
		nUIOldStatus = 0;
		game.nother.removeAllElements();
		disp.clearKey();
		disp.clearPointer();
		if (game.player != null)
			game.player.GetsetGameTimer(false);// 游戏继续
	}
	public static void setUiID(int uiID){
		UI_SMS_Confirm.uiID = uiID;
	}
}
