/*
 * Stand-in for the China Unicom billing SDK, which is not here. A payment answers unpaid (code 2)
 * later on the main thread, as the SDK does after its dialog; only a test sets paid.
 */
package com.unicom.dcLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Utils {
	private static final Utils INSTANCE = new Utils();
	public static boolean paid = false;

	public interface UnipayPayResultListener {
		public void PayResult(String TransactionID, int resultCode, int remain, String error);
	}

	public static Utils getInstances() {
		return INSTANCE;
	}

	public void pay(Context context, final String payCode, final UnipayPayResultListener listener) {
		final int resultCode = paid ? 1 : 2;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.PayResult(payCode, resultCode, 0, resultCode == 1 ? "" : "unpaid");
			}
		});
	}
}
