/*
 * Test helper that builds GameActivity through Robolectric's full lifecycle, so the game thread
 * really runs. It injects keys through the activity and taps through the view, scaling design
 * coordinates to view pixels the way Games.onTouchEvent scales back. After each input, settle
 * waits for the game thread to take it, gives it time to act, and runs queued main-looper work.
 * screen() sums up the open screen as a string for assertions.
 */
package com.yc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.ycgame.thor2.GameActivity;

/** Starts GameActivity under Robolectric and feeds it keys and taps as a user would. */
class Driver {
	/**
	 * setup runs create, start and resume, so the game thread is already running here.
	 */
	ActivityController<GameActivity> ctl = Robolectric.buildActivity(GameActivity.class).setup();
	GameActivity act = ctl.get();
	Games game = act.games;
	Player player = game.player;

	/** An Android key code, handed to the activity as a key press. */
	void key(int code) {
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		settle();
	}

	/** A tap at (x, y) in design coordinates. */
	void tap(int x, int y) {
		// The inverse of the scaling in Games.onTouchEvent, so the game sees (x, y) again.
		game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * game.getWidth() / 480f,
				y * game.getHeight() / 320f, 0));
		settle();
	}

	/** Waits until the game thread took the input and handled it. */
	void settle() {
		try {
			// The game thread zeroes these when it takes them, so a nonzero value means the input
			// has not been seen yet. The extra 150 ms covers about three 50 ms ticks for the
			// handler to finish.
			while (game.disp.nKey != 0 || game.disp.nPoint != 0)
				Thread.sleep(5);
			Thread.sleep(150);
		} catch (InterruptedException e) {
		}
		// Runs main-thread work queued meanwhile, such as redraws and broadcast deliveries.
		shadowOf(Looper.getMainLooper()).idle();
	}

	GameUI ui() {
		// Same choice as Games.onDraw: the confirmation screen hides gameUI.
		return game.nStatus[0] == Games.ST_CONFIRM ? game.smsConfirm : game.gameUI;
	}

	String screen() {
		GameUI ui = ui();
		return act.isFinishing() ? "finished" : ui == null ? "field" : ui.getClass().getSimpleName() + " layer " + ui.nUILayer + " sel " + ui.nGoodsSelY;
	}

	void close() {
		// Pausing first stops the game thread before the activity is destroyed.
		ctl.pause().stop().destroy();
	}
}
