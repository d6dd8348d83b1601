/*
 * Shows a scrolling shop list of five paid items and acts on the chosen one. The constructor sets
 * how many rows fit on screen, and drawUI draws the rows that are visible so that the selection
 * stays in view. doKey turns touches into a row choice or into button keys. A confirm key checks
 * per-item conditions and then calls game.runSMSConfirm, key 4 leaves the screen, and direction
 * keys move nGoodsSel and nGoodsSelY together. The payFor methods apply an item's effect and
 * mostly save state: the GameActivity pay flags, and the disp.nSMSEver flags persisted through a
 * short-lived RMSMg.
 */
package com.yc;

import com.ycgame.thor2.GameActivity;

import sevn.android.api.lcdui.Graphics;

public class UI_SMS extends GameUI {
	public static int returnStatus = 0;
	public static boolean isSend = false;

	public static boolean flySend = false;

	public static UI_SMS ui_sms;

	int[] ItemIcon = { 26, 21, 7, 11, 2 };

	String[] ItemName = { "升级礼包", "购买金钱", "购买飞行", "打折卡", "雷神套装", };

	String[] ItemInfo = { "这里是升级礼包介绍", "这里是购买金钱介绍", "这里是购买飞行介绍",
			"这里是购买打折卡介绍", "这里是购买雷神套装介绍", };
	String itemInfo[] = { "" };
	protected RMSMg Rms;
	short MoveStr = 0;
	short MoveTime = 0;

	int showLine = 0;

	public UI_SMS(Games g) {
		super(g);
		disp = g.disp;

		// nh is the list height less an 8 pixel margin. Rows are 46 pixels tall, so nh = 200 gives
		// 200 / 46 = 4 visible rows, and the count is capped at the 5 items.
		int nh = getHeightOrWidth(9, 2, 9, 3, true) - 8;
		nGoodsTotal = 5;
		nByteDataWH[2] = 46;
		nByteDataWH[1] = (byte) (nh / nByteDataWH[2]);
		if (nByteDataWH[1] > nGoodsTotal)
			nByteDataWH[1] = (byte) nGoodsTotal;
	}

	void drawUI(Graphics g, int ns) {
		drawRole(g, nDrawClass, 0);
		short[] np;
		int pointerX = -1;
		int pointerY = -1;
		np = disp.Fin_getFrame(null, disp.uiSTStatus, decWidth / 2,
				decHeight / 2, nDrawClass, 2);
		short tpy = np[1];
		np = disp.Fin_getFrame(null, disp.uiSTStatus, decWidth / 2,
				decHeight / 2, nDrawClass, 3);
		int nLine = nByteDataWH[1];
		// iBase is the first visible row, chosen so the selected row sits on the last visible line
		// once the list scrolls. With 4 lines and selection 4, iBase = 1, so rows 1 to 4 are
		// drawn; with selection 2 it clamps to 0.
		int iBase = nGoodsSelY - nLine + 1;
		if (iBase < 0)
			iBase = 0;

		// 字体背景条横向
		int by = tpy + 8;
		int dh = nByteDataWH[2];
		for (int i = 0; i < nLine; i++) {
			int id = (i + iBase) % nGoodsTotal;

			g.setColor(0xB5BABE);
			g.fillRect((decWidth / 2) - 100, by, 200, 25);

			// The row's label frame is the item index offset by 28.
			disp.drawUI(g, disp.uiSTRole, (decWidth / 2), by + 6, id
					+ 28, -1, null);
			if (id == nGoodsSelY) {
				pointerX = (decWidth / 2 + 25);
				pointerY = by + 10 + 2;
			}
			by += dh;

		}

		if (pointerX != -1 && pointerY != -1) {
			// ddx cycles through 1, 2, 3, holding each value for two counts of
			// game.nGameStatus[0]. Counts 0 to 5 give 1, 1, 2, 2, 3, 3, which makes the pointer
			// jiggle.
			int ddx = game.nGameStatus[0] / 2 % 3 + 1;
			disp.drawUI(g, disp.uiSTRole, pointerX + ddx, pointerY + ddx, 5, 2,
					null);
		}
		if (iBase > 0) {
			disp.drawUI(g, disp.uiMenu, (decWidth / 2) - 4, tpy, 1, 6, null);
		}
		// When rows remain below, np is refetched with frame 6, so the tpy taken just after comes
		// from frame 6. Otherwise it comes from frame 3, fetched above.
		if (iBase + nLine < nGoodsTotal) {
			np = disp.Fin_getFrame(null, disp.uiSTStatus, decWidth / 2,
					decHeight / 2, nDrawClass, 6);
		}
		tpy = np[1];
		np = disp.Fin_getFrame(null, disp.uiSTStatus, decWidth / 2,
				decHeight / 2, nDrawClass, 7);
		disp.drawUI(g, disp.uiMenu, (decWidth / 2), tpy, 16, -1,
				null);

		np = disp.Fin_getFrame(null, disp.uiSTStatus, decWidth / 2,
				decHeight / 2, nDrawClass, 1);
		drawButton(g, (decWidth - np[0]), np[1], 3);
		// Clears the redraw request; doKey sets bit 1 again after every key.
		game.bUpdate = 0;

	}

	void doKey(int nKey, int ns, int nPoint) {
		disp.ClearPointerRect();
		if (nPoint != 0) {
			game.disp.playSound(32);
			// A touch packs x into the high 16 bits and y into the low 16, so x = 120, y = 300
			// arrives as (120 << 16) | 300.
			int px = (nPoint >> 16);
			int py = (nPoint) & 0x0000ffff;
			disp.clearPointer();
			short[] np;
			short tpx;
			np = disp.Fin_getFrame(null, disp.uiSTStatus, decWidth / 2,
					decHeight / 2, nDrawClass, 0);
			tpx = np[0];
			np = disp.Fin_getFrame(null, disp.uiSTStatus, decWidth / 2,
					decHeight / 2, nDrawClass, 1);
			// Two 30 by 30 tap areas along the bottom edge are tagged -6 and 4, the same values
			// the switch below treats as confirm and exit.
			disp.setPointerRect(0, tpx, np[1] - 30, 30, 30, -6);
			disp.setPointerRect(1, np[0] - 30, np[1] - 30, 30,
					30, 4);
			np = disp.Fin_getFrame(null, disp.uiSTStatus, decWidth / 2,
					decHeight / 2, nDrawClass, 4);
			nKey = disp.PointerArea(px, py);
			np = disp.Fin_getFrame(null, disp.uiSTStatus, decWidth / 2,
					decHeight / 2, nDrawClass, 2);

			// Hit-tests the tap against the visible rows, each 200 wide and nByteDataWH[2] tall,
			// starting at np[1] + 4. It yields a visible row index, or -1 on a miss.
			int nc = disp.getPointerNum(px, py, nByteDataWH[1], 1, decWidth / 2
					- 100, np[1] + 4, 200, nByteDataWH[2], 0, 0);
			if (nc != -1) {
				nc += Math.max(0, nGoodsSelY - nByteDataWH[1] + 1); // 加上滚动的起始行
				// Tapping the row that is already selected becomes key 12, which buys that item.
				// With 4 lines, selection 4 and a tap on visible row 2, nc becomes 2 + 1 = 3,
				// which only moves the selection.
				if (nc == nGoodsSelY)
					nKey = 12;
				nGoodsSel = (short) (nc);
				nGoodsSelY = nGoodsSel;
			}
		}
		switch (nKey) {
		case -6:
		case 12:
		case 23:
			MoveStr = 0;
			MoveTime = 0;
			switch (nGoodsSel) {
			case 0:
				// Item 0 opens the confirmation only while nShortData[25] is below 255; at exactly
				// 255 it shows a max-level notice instead.
				if (game.player.nShortData[25] < 255) {
					game.runSMSConfirm(0);
				} else if (game.player.nShortData[25] == 255) {
					Dialog.getInstance(game).alert("等级已经最高", null, 2);
				} else if (disp.nSMSEver[1] == 1) {
					Dialog.getInstance(game).alert("已经购买双倍经验", null, 2);
				}
				break;
			case 1:
				// Money is offered only while below the 99999999 cap that payForGold clamps to.
				if (game.player.nMoney < 99999999) {
					game.runSMSConfirm(1);
				}
				break;
			case 2:
				// The flight checks run in order: already bought (flag 7), then story flag 6 still
				// 0, then the GameActivity fly flag.
				if(disp.nSMSEver[7] == 1){
					Dialog.getInstance(game).alert("已经购买飞行", null, 2);
				}else if(disp.nSMSEver[6] == 0){
					Dialog.getInstance(game).alert("未开启飞行剧情", null, 2);
				}else if(!GameActivity.isPayForFly){
					game.runSMSConfirm(2);
				}
				break;
			case 3:
				if (disp.nSMSEver[0] == 1) {
					Dialog.getInstance(game).alert("已经购买打折卡", null, 2);
				}else if(!GameActivity.isPayForHalfPrice){
					game.runSMSConfirm(3);
				}

				break;
			case 4:
				// Item 4 opens the confirmation with no precondition.
				game.runSMSConfirm(4);
				break;
			}
			disp.clearKey();
			disp.clearPointer();
			break;
		case 4:

			MoveStr = 0;
			MoveTime = 0;
			ExitGameUI();
			return;
		case 9:
		case 11:
		case 13:
		case 15:
		case 19:
		case 20:
		case 21:
		case 22:

			MoveStr = 0;
			MoveTime = 0;
			// ta is the number of rows, rounded up: total / columns + (total % columns + columns -
			// 1) / columns. With 5 items and 2 columns that is 2 + 2 / 2 = 3; with 1 column it is
			// 5.
			int ta = nGoodsTotal / nByteDataWH[0] + ((nGoodsTotal
					% nByteDataWH[0] + (nByteDataWH[0] - 1)) / nByteDataWH[0]);
			nGoodsSel = (short) NextSel(nGoodsSel, ta, nByteDataWH[0],
					nGoodsTotal - 1, nKey);
			nGoodsSelY = nGoodsSel;
			disp.clearKey();
			disp.clearPointer();
			break;
		}
		// Forces the layout id 9 that the constructor measured with.
		nDrawClass = 9;
		game.bUpdate |= 1;
	}

	/**
	 * ss is ignored; the result is (sss + 1) * 2, so sss = 3 gives 8.
	 */
	public static int NCiFang(int ss, int sss) {
		return (sss + 1) * 2;
	}

	void payForLevel() {
		GameActivity.hasPay = false;
		GameActivity.savePay();
		
		GameActivity.loadPay();
		// Sets the bought flag and persists it only the first time.
		if (disp.nSMSEver[1] < 1) {
			disp.nSMSEver[1] = 1;
			Rms = new RMSMg(game);
			Rms.saveSetting();
			Rms = null;
		}
		// Adds the gap nLevelExp[1] - nLevelExp[0] five times, each call passing true.
		for (int j = 0; j < 5; j++)
			game.player.addExp(game.player.nLevelExp[1]
					- game.player.nLevelExp[0], true);
	}

	void payForGold() {
		
		GameActivity.hasPay = false;
		GameActivity.savePay();
		GameActivity.loadPay();
		game.player.nMoney += 30000;
		// The title checks run before the clamp below, so they see the unclamped sum.
		game.CheckTitleLevel(2, true);
		game.CheckTitleLevel(3, true);
		if (disp.nSMSEver[2] < 1) {
			disp.nSMSEver[2] = 1;
			Rms = new RMSMg(game);
			Rms.saveSetting();
			Rms = null;
		}
		if (game.player.nMoney > 99999999)
			game.player.nMoney = 99999999;
	}
	
	/**
	 * Only raises flag 7 and saves it; no GameActivity flag changes here.
	 */
	void payForFlight() {
		disp.nSMSEver[7] = 1;
		Rms = new RMSMg(game);
		Rms.saveSetting();
		Rms = null;
	}

	void payForRmbSet() {
		GameActivity.hasPay = false;
		GameActivity.savePay();
		GameActivity.loadPay();
		// Items 179 to 182 each go to the bag. When addObj refuses one, it is queued in downGoods
		// beside the player instead.
		for (int j = 0; j < 4; j++)// 如果背包内没有空位，就掉落到地板上
			if (!game.player
					.addObj(179 + j, 0, 1, true)) {
				short C_Goods[] = new short[5];
				short C_nTempShort[] = new short[2];
				byte i = 0;// 扔第一个格子的物品
				// The drop cell is the player's grid position plus the first offset in nGoodsXY.
				int px = (short) game.player.nByteData[0]
						+ game.gamesData.nGoodsXY[i][0];
				int py = (short) game.player.nByteData[1]
						+ game.gamesData.nGoodsXY[i][1];

				// Entry layout: [0] item id, [1] and [2] pixel position, [3] and [4] the same 0
				// and 1 passed to addObj.
				C_Goods[0] = (short) (179 + j);
				C_Goods[3] = 0;
				C_Goods[4] = 1;

				game.gridToPos(px, py, C_nTempShort);// 逻辑坐标转换成象素坐标
				C_Goods[1] = C_nTempShort[0];
				C_Goods[2] = C_nTempShort[1];
				game.gamesData.downGoods.addElement(C_Goods);
			}
	}

	void payForDiscountCard() {
		// The half-price flag is set before savePay, so the saved state includes it. nSMSEver[0]
		// is the flag doKey checks to refuse a second purchase.
		GameActivity.isPayForHalfPrice = true;
		GameActivity.savePay();
		GameActivity.loadPay();
		disp.nSMSEver[0] = 1;
		Rms = new RMSMg(game);
		Rms.saveSetting();
		Rms = null;
	}

}
