/*
 * Robolectric tests of buying through the shop. Each test starts in the shop reached by keys,
 * picks a row by key or tap, confirms with a tap, and feeds the sent result back through the
 * PendingIntent that the shadow SmsManager captured. They cover the checks that refuse a purchase
 * with an alert, what each paid item gives, that failure or cancel delivers nothing and clears the
 * pending flags, and that discount and flight purchases survive an activity restart.
 */
package com.yc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.telephony.SmsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

import com.ycgame.thor2.GameActivity;

@RunWith(RobolectricTestRunner.class)
public class SmsTest {
	Driver d;
	Player p;

	@Before
	public void start() {
		d = new Driver();
		p = d.player;
		shop();
	}

	void shop() {
		// Key 23 in the field opens the status screen, and 22 steps to the system tab.
		d.key(23); // status
		d.key(22); // system tab
		d.key(23);
		d.key(20);
		// Ends on system option 1, which MainDisp.doSelect maps to the shop, opened with the
		// system menu as opener.
		d.key(23); // shop
	}

	@After
	public void stop() {
		d.close();
	}

	String alert() {
		// sAlert is never cleared, so this reads the latest alert's first line even after its
		// display time ends.
		return Dialog.getInstance(d.game).sAlert[0];
	}

	/** Chooses the item in row n and confirms: the SMS goes out. */
	void buy(int n) {
		for (int i = 0; i < n; i++)
			d.key(20);
		d.key(23);
		// The bottom-centre tap is the confirm position used throughout these tests.
		d.tap(240, 300);
	}

	/** The SMS's sent result, as the platform would give it. */
	void result(int code) throws Exception {
		TextSmsParams m = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// Sending with a code sets the result that smsReceiver reads through getResultCode. Idling
		// the looper delivers the broadcast.
		m.getSentIntent().send(d.act, code, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void browsesAndChoosesByTaps() {
		d.key(19); // up wraps to the last row
		assertEquals("UI_SMS layer 0 sel 4", d.screen());
		d.tap(240, 60); // scrolled by one: row 0 shows item 1
		assertEquals("UI_SMS layer 0 sel 1", d.screen());
		d.key(20);
		d.tap(240, 110); // row 1: first tap selects
		assertEquals("UI_SMS layer 0 sel 1", d.screen());
		d.tap(240, 110);
		// The second tap on the same row opens the confirmation for point 1.
		assertEquals(1, Games.currentSmsPoint);
		assertTrue(Games.smsPoint_detail.startsWith("购买金钱"));
		// The first Back cancels the confirmation. The second leaves the shop for the system menu,
		// its opener.
		d.key(4); // cancel
		d.key(4);
		assertEquals("UI_System layer 0 sel 0", d.screen());
	}

	@Test
	public void checksBeforeTheConfirmation() {
		// 255 is the cap enforced in Player.addExp.
		p.nShortData[25] = 255;
		d.key(23);
		assertEquals("等级已经最高", alert());
		d.key(20);
		p.nMoney = 99999999;
		d.key(23);
		d.key(20);
		d.key(23);
		assertEquals("未开启飞行剧情", alert());
		d.game.disp.nSMSEver[7] = 1;
		d.key(23);
		assertEquals("已经购买飞行", alert());
		d.key(20);
		d.game.disp.nSMSEver[0] = 1;
		d.key(23);
		assertEquals("已经购买打折卡", alert());
		// Every refusal leaves the shop open and never reaches the confirmation.
		assertSame(UI_SMS.ui_sms, d.ui());
	}

	@Test
	public void sendsOnConfirmAndCancelReturnsToTheShop() {
		d.key(23);
		assertEquals("UI_SMS_Confirm layer 0 sel 0", d.screen());
		// runSMSConfirm pauses the play timer.
		assertTrue(p.bTimerStop);
		d.tap(240, 300);
		TextSmsParams m = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(GameActivity.SMS_NUMBER, m.getDestinationAddress());
		assertEquals(GameActivity.SMS_CODE[0], m.getText());
		assertTrue(UI_SMS.isSend);
		assertTrue(GameActivity.hasPay);
		assertEquals(1, p.nShortData[25]); // nothing before the result
		// The bottom-right tap cancels after sending. The pending flags clear as on failure, and
		// the timer runs again.
		d.tap(450, 300);
		assertFalse(UI_SMS.isSend);
		assertFalse(GameActivity.hasPay);
		assertSame(UI_SMS.ui_sms, d.ui());
		assertFalse(p.bTimerStop);
	}

	@Test
	public void paidLevelPackRaisesFiveLevels() throws Exception {
		buy(0);
		result(Activity.RESULT_OK);
		// Five levels take level 1 to 6. Five levels times 5 points, plus the starting 5, is 30.
		// The next level needs 6 * 100 = 600, as in addExp.
		assertEquals(6, p.nShortData[25]);
		assertEquals(30, p.nStatusPoint);
		assertEquals(600, p.nLevelExp[1]);
		assertEquals("购买成功", alert());
		assertSame(UI_SMS.ui_sms, d.ui());
		assertFalse(GameActivity.hasPay);
	}

	@Test
	public void failedResultDeliversNothing() throws Exception {
		buy(1);
		result(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		// Money stays at the starting 5000.
		assertEquals(5000, p.nMoney);
		assertEquals("购买失败", alert());
		assertFalse(UI_SMS.isSend);
		assertSame(UI_SMS.ui_sms, d.ui());
	}

	@Test
	public void paidGoldRaisesTheTitlesPassed() throws Exception {
		p.nMoney = 480000;
		buy(1);
		result(Activity.RESULT_OK);
		// Gold adds 30000, so 480000 becomes 510000. That crosses 10000 and 100000 for type 2, and
		// 50000 and 500000 for type 3, so both titles reach 2.
		assertEquals(510000, p.nMoney);
		assertEquals(2, p.nTitle[2]);
		assertEquals(2, p.nTitle[3]);
	}

	@Test
	public void paidSetFillsTheBagAndDropsTheRest() throws Exception {
		// 22 items leave room for exactly 2 of the set; the rest go to the ground.
		for (int i = 0; i < Player.BAG_MAX - 2; i++)
			p.addObj(1, 0, 1, true);
		buy(4);
		result(Activity.RESULT_OK);
		assertEquals(180, ((short[]) p.vecBag.lastElement())[0]);
		assertEquals(2, d.game.gamesData.downGoods.size());
		// 160 and 176 are grid cell (10, 11) times TILE 16: one cell below the player's starting
		// cell (10, 10).
		assertArrayEquals(new short[] { 182, 160, 176, 0, 1 }, (short[]) d.game.gamesData.downGoods.lastElement());
	}

	@Test
	public void discountCardAndFlightStayBoughtAfterRestart() throws Exception {
		buy(3);
		result(Activity.RESULT_OK);
		d.game.disp.nSMSEver[6] = 1; // the flight story is open
		d.key(19);
		buy(0);
		result(Activity.RESULT_OK);
		// Closing runs onPause and onDestroy, as a real exit would.
		d.close();
		// Clearing the static flag shows that the new activity's loadPay restores it from
		// SharedPreferences, not from memory.
		GameActivity.isPayForHalfPrice = false;
		d = new Driver();
		assertTrue(GameActivity.isPayForHalfPrice);
		shop();
		d.key(20);
		d.key(20);
		d.key(23);
		assertEquals("已经购买飞行", alert());
		d.key(20);
		d.key(23);
		assertEquals("已经购买打折卡", alert());
	}
}
