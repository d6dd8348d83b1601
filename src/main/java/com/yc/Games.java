/*
 * Android view that hosts the game. It owns the display helper, the player and pet, a game thread
 * that the activity starts and stops, and a status value in nStatus[0] that decides who gets input
 * and who draws. Every 50 ms the thread advances the tick count and play timer, takes one key and
 * one tap from MainDisp, and hands them to the confirmation screen, the open menu, or in the field
 * opens the status screen. onDraw on the UI thread makes the same choice, then paints the Dialog
 * overlay. A purchase goes runSMSConfirm, then the activity sends the message, and smsResult
 * delivers or reverts when the platform answers.
 */
package com.yc;

import java.io.IOException;
import java.util.Vector;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.ycgame.thor2.GameActivity;

import sevn.android.api.lcdui.Graphics;

/**
 * 游戏：画面、游戏线程、状态。
 */
public class Games extends View implements Runnable {
	static final int ST_FIELD = 0, ST_UI = 1, ST_CONFIRM = 2;   // 野外、界面、购买确认
	static final int TILE = 16;                                  // 地图格子像素
	// 称号门槛，2、3 为金钱称号
	static final int nTitleMoney[][] = { null, null, { 10000, 100000, 1000000 }, { 50000, 500000, 5000000 } };

	/**
	 * Set by runSMSConfirm and read by smsResult to pick what to deliver. Being static, it is
	 * shared by every Games instance.
	 */
	public static int currentSmsPoint;
	public static String smsPoint_detail = "";

	public MainDisp disp;
	public Player player, pet;
	GamesData gamesData = new GamesData();
	public GameUI gameUI;
	UI_SMS_Confirm smsConfirm;
	int nStatus[] = new int[1];
	int nGameStatus[] = new int[1];
	short nUiWorkClip[];
	int bUpdate;
	boolean inUI;
	int nUIClass;
	Vector nother = new Vector();
	Thread thread;

	public Games(Context c) {
		super(c);
		disp = new MainDisp(this);
		player = new Player();
		pet = new Player();
		try {
			disp.loadData();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		new RMSMg(this).loadSetting();
	}

	public void start() {
		thread = new Thread(this);
		thread.start();
	}

	public void stop() throws InterruptedException {
		// Clearing thread first ends both the run loop and any Dialog.ask wait. join then returns
		// after at most one more tick of work and sleep.
		Thread t = thread;
		thread = null;
		t.join();
	}

	public void run() {
		while (thread != null) {
			// The tick count also drives the field animation frame in onDraw.
			nGameStatus[0]++;
			if (!player.bTimerStop)
				player.nGameTime++;
			int key = disp.takeKey(), point = disp.takePoint();
			// The confirmation screen outranks gameUI, which stays set underneath so the shop is
			// still there afterwards. In the field, key -6, 12 or 23, or any tap, opens the status
			// screen with -1 as opener.
			if (nStatus[0] == ST_CONFIRM)
				smsConfirm.doKey(key, 0, point);
			else if (gameUI != null)
				gameUI.doKey(key, 0, point);
			else if (key == -6 || key == 12 || key == 23 || point != 0)
				openUI(0, -1);
			postInvalidate();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}

	protected void onDraw(Canvas c) {
		// All drawing uses the fixed 480x320 design space: a 960x640 view is scaled by 2 on both
		// axes.
		c.scale(getWidth() / (float) MainDisp.decWidth, getHeight() / (float) MainDisp.decHeight);
		Graphics g = new Graphics(c);
		GameUI ui = nStatus[0] == ST_CONFIRM ? smsConfirm : gameUI;
		if (ui != null) {
			ui.drawUI(g, 0);
		} else { // 野外：游戏的其余部分不在本程序中
			g.setColor(0x2E5A2E);
			g.fillRect(0, 0, MainDisp.decWidth, MainDisp.decHeight);
			disp.drawFrame(g, player.nDrawPos[0], MainDisp.decWidth / 2, MainDisp.decHeight / 2, nGameStatus[0] / 2, -1, null);
		}
		// The screen may have left the clip narrowed, so it is reset before the overlay is drawn
		// over the whole area.
		g.setClip(0, 0, MainDisp.decWidth, MainDisp.decHeight);
		Dialog.getInstance(this).draw(g);
	}

	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			// Only presses are kept, converted to design coordinates and packed as x << 16 | y. A
			// newer press replaces one the game thread has not taken yet.
			int x = (int) (e.getX() * MainDisp.decWidth / getWidth());
			int y = (int) (e.getY() * MainDisp.decHeight / getHeight());
			disp.setPoint(x << 16 | y);
		}
		return true;
	}

	int getSetStatus(int i, int v, boolean set) {
		if (set)
			nStatus[i] = v;
		return nStatus[i];
	}

	/** 打开界面 cls，old 为打开它的界面类号 */
	void openUI(int cls, int old) {
		// nUIClass must be set first because the GameUI constructor copies it. Any class other
		// than 0 and 8 opens the shop and stores it in UI_SMS.ui_sms, which runSMSConfirm and
		// smsResult read later.
		nUIClass = cls;
		if (cls == 0)
			gameUI = new UI_Status(this);
		else if (cls == 8)
			gameUI = new UI_System(this);
		else
			gameUI = UI_SMS.ui_sms = new UI_SMS(this);
		gameUI.nUIOldStatus = old;
		inUI = true;
		getSetStatus(0, ST_UI, true);
	}

	void runSMSConfirm(int i) {
		currentSmsPoint = i;
		// This reads the shop stored by openUI, so the shop must have been opened first. The price
		// comes from the same index of SMS_PRICE that selects the sent code.
		smsPoint_detail = UI_SMS.ui_sms.ItemName[i] + "：" + UI_SMS.ui_sms.ItemInfo[i] + "\n资费" + GameActivity.SMS_PRICE[i]
				+ "元，通过短信支付。确认购买吗？";
		// The status in force before the confirmation is kept in disp.
		disp.nSaveStatusBeforeRunConfirm = getSetStatus(0, 0, false);
		smsConfirm = new UI_SMS_Confirm(this);
		getSetStatus(0, ST_CONFIRM, true);
		player.GetsetGameTimer(true);   // 游戏暂停
	}

	void fin_send_sms(int point) {
		GameActivity.getInstance().sendSms(point);
	}

	/** 短信发送结果：成功才发货 */
	public void smsResult(boolean paid) {
		if (paid) {
			// Point numbers 0 to 4 follow the order of SMS_CODE; any other point delivers nothing
			// but still reports success.
			switch (currentSmsPoint) {
			case 0:
				UI_SMS.ui_sms.payForLevel();
				break;
			case 1:
				UI_SMS.ui_sms.payForGold();
				break;
			case 2:
				UI_SMS.ui_sms.payForFlight();
				break;
			case 3:
				UI_SMS.ui_sms.payForDiscountCard();
				break;
			case 4:
				UI_SMS.ui_sms.payForRmbSet();
				break;
			}
			Dialog.getInstance(this).alert("购买成功", null, 2);
		} else {
			Dialog.getInstance(this).alert("购买失败", null, 2);
			GameActivity.getInstance().cancelSmsStates();
		}
		// Both outcomes close the confirmation. Only failure also clears the pending-send flags
		// through cancelSmsStates.
		smsConfirm.ExitConfirm();
	}

	/** 称号：超过门槛时升级 */
	void CheckTitleLevel(int type, boolean b) {
		// The loop can pass several titles at once. Money 510000 against type 2's thresholds
		// 10000, 100000 and 1000000 moves the title 0 → 1 → 2 and stops at 1000000. The length
		// check stops at 3. Only types 2 and 3 have thresholds.
		while (player.nTitle[type] < nTitleMoney[type].length && player.nMoney >= nTitleMoney[type][player.nTitle[type]])
			player.nTitle[type]++;
	}

	/** 逻辑坐标转换成象素坐标 */
	void gridToPos(int x, int y, short[] out) {
		// Grid cell 10 becomes pixel 160, since TILE is 16.
		out[0] = (short) (x * TILE);
		out[1] = (short) (y * TILE);
	}
}
