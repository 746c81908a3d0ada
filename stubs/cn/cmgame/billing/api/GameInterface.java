/*
 * Stand-in for the China Mobile billing SDK, which is not here. A billing request answers unpaid
 * (code 2) later on the main thread, as the SDK does after its dialog; only a test sets paid.
 */
package cn.cmgame.billing.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class GameInterface {
	public static boolean paid = false;
	public static boolean musicEnabled = true;

	public interface IPayCallback {
		public void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void doBilling(Context context, boolean useSms, boolean isRepeated, final String billingIndex,
			String cpParam, final IPayCallback callback) {
		final int resultCode = paid ? 1 : 2;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(resultCode, billingIndex, null);
			}
		});
	}

	public static boolean isMusicEnabled() {
		return musicEnabled;
	}

	/** The SDK's more-games page: here a notice in its place. */
	public static void viewMoreGames(Context context) {
		Toast.makeText(context, "更多游戏", Toast.LENGTH_SHORT).show();
	}
}
