/*
 * Stand-in for the China Telecom billing SDK, which is not here. A payment answers payFailed
 * later on the main thread, as the SDK does after its dialog; only a test sets paid.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class EgamePay {
	public static boolean paid = false;

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, final Map<String, String> payInfo, final EgamePayListener listener) {
		final boolean isPaid = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (isPaid) {
					listener.paySuccess(payInfo);
				} else {
					listener.payFailed(payInfo, -1);
				}
			}
		});
	}
}
