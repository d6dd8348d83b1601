/*
 * Shows a two-layer system menu. On layer 0, confirm, a tap or keys 20 and 15 open the five-entry
 * list (layer 1), and keys 22, 21, 11 and 13 go to InterfaceSwitch. On layer 1 the list scrolls
 * like the shop list, confirm hands nGoodsSelY to disp.doSelect, and the screen closes when that
 * returns true. Key 4 steps back from layer 1 to 0 and resets the selection; on layer 0 it clears
 * game.inUI and exits. nDrawClass is forced to 8 after each key.
 */
package com.yc;

import sevn.android.api.lcdui.Graphics;

 public class UI_System extends GameUI {

	 
	public UI_System(Games g) {
		super(g);
		disp = g.disp;

		 int nh = getHeightOrWidth(nDrawClass, 2, nDrawClass, 3, true) - 8;
		nGoodsTotal = 5;
		// Row height is nh split over 5 items, at least 26. With nh = 100, 100 / 5 = 20 rises to
		// 26, giving 100 / 26 = 3 visible rows.
		nByteDataWH[2] = (byte) (nh / nGoodsTotal);
		if (nByteDataWH[2] < 26)
			nByteDataWH[2] = 26;
		 nByteDataWH[1] = (byte)(nh / nByteDataWH[2]);
		if (nByteDataWH[1] > nGoodsTotal)
			 nByteDataWH[1] = (byte)nGoodsTotal;
	}

	void drawUI(Graphics g, int ns) {
		drawRole(g, nDrawClass, 0);
		short[] np;
		np = disp.Fin_getFrame(null, disp.uiSTStatus, decWidth / 2,
				decHeight / 2, nDrawClass, 2);
		
		short tpy = np[1];
		np = disp.Fin_getFrame(null, disp.uiSTStatus, decWidth / 2, decHeight / 2, nDrawClass, 3);
		int pointerX = -1;
		int pointerY = -1;
		int nLine = nByteDataWH[1];
		int iBase = nGoodsSelY - nLine + 1;
		if (iBase < 0)
			iBase = 0;


		// 字体背景条横向
		int by = tpy +8;
		int dh = nByteDataWH[2];
		for (int i = 0; i < nLine; i++) {
			int id = (i + iBase) % nGoodsTotal;

			
			g.setColor(0xC39B6A);
			g.fillRect((decWidth / 2) - 100, by, 200, 25);
			
			// Entry labels use frame ids 23 to 27.
			disp.drawUI(g, disp.uiSTRole, (decWidth / 2), by + 6,
					id+23, -1, null);
			if (id == nGoodsSelY) {
				pointerX = (decWidth / 2 + 25);
				pointerY = by + 10 + 2;
			}
			by += dh;
			
		}

		
		
		
		// The pointer is drawn only while the list layer is active.
		if (pointerX != -1 && pointerY != -1  && nUILayer == 1) {
			int ddx = game.nGameStatus[0] / 2 % 3 + 1;
			disp.drawUI(g, disp.uiSTRole, pointerX + ddx, pointerY + ddx, 5, 2, null);
		}
		
		if (iBase > 0) {
			disp.drawUI(g, disp.uiMenu, (decWidth / 2) - 4, tpy, 1, 6, null);
		}
		if (iBase + nLine < nGoodsTotal) {
			 disp.drawUI(g, disp.uiMenu, (decWidth / 2)-4, np[1], 1, 5, null);
		}
		
		np = disp.Fin_getFrame(null, disp.uiSTStatus, decWidth / 2,
				decHeight / 2, nDrawClass, 1);		 
		drawButton(g, (decWidth - np[0]), np[1], 3);

		game.bUpdate = 0;

	}

	void doKey(int nKey, int ns, int nPoint) {
		disp.ClearPointerRect();
		if (nPoint != 0) {
			game.disp.playSound(32);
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
			disp.setPointerRect(0, tpx, np[1] - 30, 30, 30, -6);
			disp.setPointerRect(1, np[0] - 30, np[1] - 30, 30,
					30, 4);
			nKey = disp.PointerArea(px, py);
			PointBar(px, py);
			if(nUILayer == 0){
				// On layer 0 the whole band from y = 30, decHeight - 60 tall, reads as -6. This
				// second lookup replaces the result from the bottom buttons.
				disp.setPointerRect(2, 0,  30, decWidth,  decHeight
						- 60, -6);
				nKey = disp.PointerArea(px, py);
			}else{
				np = disp.Fin_getFrame(null, disp.uiSTStatus, decWidth / 2,
						decHeight / 2, nDrawClass, 2);

				int nc = disp.getPointerNum(px, py, nByteDataWH[1], 1, decWidth / 2
						- 100, np[1] + 4, 200, nByteDataWH[2], 0, 0);
				if (nc != -1) {
					// Adds the scroll start, using the same formula as iBase in drawUI.
					nc += Math.max(0, nGoodsSelY - nByteDataWH[1] + 1); // 加上滚动的起始行
					if (nc == nGoodsSelY)
						nKey = 12;
					// Only nGoodsSelY moves here, which is the value doSelect receives.
					nGoodsSelY = (short) (nc);
				}
			}
			
		}
		switch (nKey) {
		case -6:
		case 12:
		case 23:
			if (nUILayer == 0) {
				nUILayer = 1;
			} else {
				disp.clearKey();
				disp.clearPointer();
				if (disp.doSelect(nGoodsSelY, 1))
				{
					ExitGameUI();
					return; 
				}
			}
			disp.clearKey();
			disp.clearPointer();
			break;
		case 4:
			if (nUILayer == 1) {
				nUILayer = 0;
				nGoodsSelY = 0;
				disp.clearKey();
				disp.clearPointer();
				break;
			}
			game.inUI = false;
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
			if (nUILayer == 0) {
				if (nKey == 20 || nKey == 15) {
					nUILayer = 1;
				} else if (nKey == 22 || nKey == 21 ||
						nKey == 11 || nKey == 13) {
					InterfaceSwitch(nKey, nDrawClass);
				}
			} else
				nGoodsSelY = (byte) MainDisp.runLRUD(nGoodsSelY, nGoodsTotal, nKey, 6);
			disp.clearKey();
			disp.clearPointer();
			break;
		}
		nDrawClass = 8;
		game.bUpdate |= 1;
	}
}
