/*
 * Activity that shows the Games view full-screen, starts its thread in onResume, stops it in
 * onPause, and passes every key code on to MainDisp. It also handles paying by SMS. sendSms marks
 * the purchase as pending, saves the flags and sends the chosen point's code with a sent
 * PendingIntent. The resulting broadcast reaches smsReceiver on the main thread, which reports
 * success or failure to Games.smsResult. The payment flags persist in the SharedPreferences file
 * "pay".
 */
package com.ycgame.thor2;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.yc.Games;
import com.yc.UI_SMS;

/**
 * 程序入口：建立游戏并显示，恢复时运行游戏线程，暂停时停止。短信支付也在这里。
 */
public class GameActivity extends Activity {
	// 短信支付设置：服务号码、五个计费点的指令和资费 (元)
	public static String SMS_NUMBER = "10661234";
	/**
	 * Indexed by point number 0 to 4. SMS_PRICE uses the same index and is only shown in the
	 * confirmation text.
	 */
	public static String SMS_CODE[] = { "YC01", "YC02", "YC03", "YC04", "YC05" };
	public static int SMS_PRICE[] = { 4, 2, 6, 4, 8 };
	/**
	 * The intent is limited to this package and the receiver is registered as not exported, so
	 * only this app's own sent broadcasts arrive.
	 */
	static final String SMS_SENT = "com.ycgame.thor2.SMS_SENT";

	public static boolean hasPay = false;            // 短信已发出，还没有结果
	public static boolean isPayForFly = false;
	public static boolean isPayForHalfPrice = false;

	static GameActivity instance;
	public Games games;

	/**
	 * Only RESULT_OK counts as paid; every other code, including SmsManager error codes, is a
	 * failure.
	 */
	BroadcastReceiver smsReceiver = new BroadcastReceiver() {
		public void onReceive(Context c, Intent i) {
			games.smsResult(getResultCode() == Activity.RESULT_OK);
		}
	};

	protected void onCreate(Bundle b) {
		super.onCreate(b);
		// instance must be set before loadPay, which reads preferences through it.
		instance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		loadPay();
		games = new Games(this);
		setContentView(games);
		// Registered after games exists, because the receiver calls into it.
		registerReceiver(smsReceiver, new IntentFilter(SMS_SENT), Context.RECEIVER_NOT_EXPORTED);
	}

	protected void onResume() {
		super.onResume();
		// Each resume starts a new thread; onPause joins the old one, so only one runs at a time.
		games.start();
	}

	protected void onPause() {
		super.onPause();
		try {
			games.stop();
		} catch (InterruptedException e) {
		}
	}

	protected void onDestroy() {
		unregisterReceiver(smsReceiver);
		super.onDestroy();
	}

	/** 按键原样交给游戏 */
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// Returning true without calling super keeps the activity from acting on keys itself, so
		// Back arrives in the game as code 4.
		games.disp.setKey(keyCode);
		return true;
	}

	public static GameActivity getInstance() {
		return instance;
	}

	public void sendSms(int point) {
		UI_SMS.isSend = true;
		UI_SMS.flySend = point == 2;
		hasPay = true;
		// Flags are saved before sending, so a pending purchase is still recorded if the app stops
		// before the result arrives.
		savePay();
		Intent i = new Intent(SMS_SENT).setPackage(getPackageName());
		// The point is used as the request code, which gives each point its own PendingIntent.
		PendingIntent sent = PendingIntent.getBroadcast(this, point, i, PendingIntent.FLAG_IMMUTABLE);
		SmsManager.getDefault().sendTextMessage(SMS_NUMBER, null, SMS_CODE[point], sent, null);
	}

	/** 取消或失败：清掉发送时设的状态 */
	public void cancelSmsStates() {
		UI_SMS.isSend = false;
		UI_SMS.flySend = false;
		hasPay = false;
		savePay();
	}

	public static void savePay() {
		// commit writes synchronously. Because this goes through instance, onCreate must have run
		// first.
		instance.getSharedPreferences("pay", 0).edit().putBoolean("hasPay", hasPay).putBoolean("fly", isPayForFly)
				.putBoolean("halfPrice", isPayForHalfPrice).commit();
	}

	public static void loadPay() {
		SharedPreferences p = instance.getSharedPreferences("pay", 0);
		hasPay = p.getBoolean("hasPay", false);
		isPayForFly = p.getBoolean("fly", false);
		isPayForHalfPrice = p.getBoolean("halfPrice", false);
	}
}
