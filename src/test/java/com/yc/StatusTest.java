/*
 * Robolectric tests of the status screen and the tabs. They cover the values drawn for the
 * character, spending points by keys and taps, the gold-priced reset that asks through Dialog, and
 * moving between status, system and field. drawn() renders one frame and collects the strings
 * passed to drawText through the legacy canvas shadow, so checks match exact text, not pixels.
 */
package com.yc;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
public class StatusTest {
	Driver d;
	Player p;

	@Before
	public void start() {
		d = new Driver();
		p = d.player;
	}

	@After
	public void stop() {
		d.close();
	}

	List<String> drawn() {
		// A fresh canvas per call keeps the text history to this one frame.
		Canvas c = new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));
		d.game.draw(c);
		ShadowLegacyCanvas sc = Shadow.extract(c);
		List<String> t = new ArrayList<String>();
		for (int i = 0; i < sc.getTextHistoryCount(); i++)
			t.add(sc.getDrawnTextEvent(i).text);
		return t;
	}

	@Test
	public void showsTheCharacterAndTheSelectedDescription() {
		// 30 of 120 experience shows as 25%.
		p.nLevelExp[0] = 30;
		p.nLevelExp[1] = 120;
		p.nIntData[0] = 50;
		p.nStatusPoint = 7;
		d.key(23);
		assertEquals("UI_Status layer 0 sel 0", d.screen());
		List<String> t = drawn();
		// level, experience, HP, SP, points, attack, defence, hit rate
		assertTrue(t.toString(), t.containsAll(Arrays.asList("1", "25%", "50/ 120", "60/ 60", "7", "30", "20", "85%")));
		p.nFurnishment[0][4] = 1; // potion 1: +5% dodge
		assertTrue(drawn().contains("10%"));
		String desc[] = MainDisp.splitString(d.game.disp.strGameData[17], '\n');
		// Layer 0 does not show the description line; it appears once the allocation layer is
		// entered and row 1 is selected.
		assertFalse(t.contains(desc[1]));
		d.key(23);
		d.key(20);
		assertTrue(drawn().contains(desc[1]));
	}

	@Test
	public void allocatesPointsByKeysAndTaps() {
		d.key(23);
		d.key(20); // enters allocation
		d.key(23); // row 0
		d.key(19); // up wraps to row 3
		d.key(23);
		d.key(19);
		d.key(23); // row 2
		// Three points go on rows 0, 3 and 2, one each, leaving 5 - 3 = 2. The HP maximum rises
		// from 120 to 125.
		assertEquals(6, p.nShortData[7]);
		assertEquals(6, p.nShortData[24]);
		assertEquals(65, p.nShortData[6]);
		assertEquals(6, p.nShortData[9]);
		assertEquals(125, p.nIntData[1]);
		assertEquals(2, p.nStatusPoint);
		d.tap(30, 160); // row 1: first tap selects
		assertEquals(1, d.ui().nGoodsSelY);
		// The first tap on a row only moves the selection and spends nothing.
		assertEquals(5, p.nShortData[8]);
		d.tap(30, 160); // second tap spends
		assertEquals(6, p.nShortData[8]);
		// With no points left, the key spends nothing.
		p.nStatusPoint = 0;
		d.key(23);
		assertEquals(6, p.nShortData[8]);
		// One point is recorded on each of the four rows.
		assertArrayEquals(new int[] { 1, 1, 1, 1 }, p.nAddStatusPoint);
	}

	@Test
	public void resetAsksAndRefundsForGold() {
		d.key(23);
		d.key(23);
		d.key(23); // strength
		d.key(20);
		d.key(20);
		d.key(23); // vitality
		Dialog dlg = Dialog.getInstance(d.game);
		// Key 7 opens the reset question, which blocks the game thread inside Dialog.ask until it
		// is answered.
		d.key(7);
		assertEquals("是否花费30000金重置属性点数？", dlg.sAsk[0]);
		d.key(4); // no
		assertNull(dlg.sAsk);
		// No keeps the allocation: two spent points leave 3.
		assertEquals(3, p.nStatusPoint);
		d.key(7);
		d.key(23); // yes, with 5000 gold
		// Yes with too little gold shows an alert and leaves points and money unchanged.
		assertEquals("金钱不足", dlg.sAlert[0]);
		assertEquals(3, p.nStatusPoint);
		assertEquals(5000, p.nMoney);
		p.nMoney = 30000;
		d.tap(120, 140); // the reset box
		d.tap(240, 300); // yes
		// The reset costs exactly 30000. It returns the 2 spent points, making 5, and puts the
		// stats and HP maximum back to their starting values.
		assertEquals(0, p.nMoney);
		assertEquals(5, p.nStatusPoint);
		assertEquals(5, p.nShortData[7]);
		assertEquals(5, p.nShortData[9]);
		assertEquals(120, p.nIntData[1]);
	}

	@Test
	public void tabsAndBack() {
		d.tap(240, 160); // a tap in the field opens the status screen
		assertEquals("UI_Status layer 0 sel 0", d.screen());
		d.key(22);
		assertEquals("UI_System layer 0 sel 0", d.screen());
		d.key(21);
		assertEquals("UI_Status layer 0 sel 0", d.screen());
		// x 360 lies in the right half of the tab bar, the system tab.
		d.tap(360, 10);
		assertEquals("UI_System layer 0 sel 0", d.screen());
		// x 100 lies in the left half, so the status screen opens again with opener -1.
		d.tap(100, 10);
		d.key(23);
		d.key(20);
		assertEquals("UI_Status layer 1 sel 1", d.screen());
		d.key(4);
		assertEquals("UI_Status layer 0 sel 0", d.screen());
		// The status screen was reached with opener -1, so Back returns to the field.
		d.key(4);
		assertEquals("field", d.screen());
	}
}
