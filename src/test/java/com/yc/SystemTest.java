/*
 * Runs end-to-end checks of the system menu under Robolectric. Each test starts a fresh Driver,
 * and start() steers it into the system list with Android key codes (23 centre, 22 right). The
 * tests then press keys or tap, and check the screen text, the active UI, the saved settings or
 * whether the activity finishes. stop() closes the driver after every test, so no state carries
 * into the next one.
 */
package com.yc;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemTest {
	Driver d;

	@Before
	public void start() {
		d = new Driver();
		d.key(23); // status
		d.key(22); // system tab
		d.key(23); // the list
	}

	@After
	public void stop() {
		d.close();
	}

	@Test
	public void resumeClosesToTheField() {
		d.key(4);
		assertEquals("UI_System layer 0 sel 0", d.screen());
		// From selection 0, down (20) then centre (23) picks the next entry, which leaves the menu
		// for the field.
		d.key(20);
		d.key(23);
		assertEquals("field", d.screen());
	}

	@Test
	public void shopOpensAndBackReturnsToTheMenu() {
		d.key(20);
		d.key(23);
		assertSame(UI_SMS.ui_sms, d.ui());
		d.key(4);
		assertEquals("UI_System layer 0 sel 0", d.screen());
		d.key(4);
		assertEquals("field", d.screen());
	}

	@Test
	public void soundSwitchIsKeptAcrossStarts() {
		d.tap(240, 150); // row 2: first tap selects
		assertTrue(d.game.disp.bSound);
		d.tap(240, 150);
		assertFalse(d.game.disp.bSound);
		// A new Driver after close shows whether the switched-off sound was stored rather than
		// kept only in memory.
		d.close();
		d = new Driver();
		assertFalse(d.game.disp.bSound);
	}

	@Test
	public void tapOnAScrolledListTakesTheEntryShown() {
		d.game.disp.uiSTStatus[8][3] = new short[] { 0, -12 }; // a 100 px list: 3 rows
		d.key(4);
		d.key(21);
		d.key(22); // the menu laid out again
		d.key(23);
		d.key(19); // the last entry: rows show 2 to 4
		d.tap(240, 50); // row 0
		assertEquals("UI_System layer 1 sel 2", d.screen());
	}

	@Test
	public void helpThenQuit() {
		d.key(19);
		d.key(19); // up wraps to help
		d.key(23);
		assertEquals(d.game.disp.strGameData[18], String.join("", Dialog.getInstance(d.game).sAlert));
		d.key(20);
		d.key(23);
		assertTrue(d.act.isFinishing());
	}
}
