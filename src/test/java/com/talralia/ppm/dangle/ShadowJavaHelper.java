package com.talralia.ppm.dangle;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.evvidor.paopao.JavaHelper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the game's part: receives JavaHelper's native callbacks, which have no library here.
 */
@Implements(JavaHelper.class)
public class ShadowJavaHelper {
	public static final List<String> calls = new ArrayList<String>();

	@Implementation
	protected static void callbackInitFinished(boolean isInit, int type) {
		calls.add("callbackInitFinished(" + isInit + ", " + type + ")");
	}

	@Implementation
	protected static void callbackBillingFinished(boolean isSuccess, String paycode, int payType, boolean isSMSBilling) {
		calls.add("callbackBillingFinished(" + isSuccess + ", " + paycode + ", " + payType + ", " + isSMSBilling + ")");
	}

	/** Launches the game as Android does, with a SIM of this IMSI; the game has had no calls yet. */
	public static PaopaoActivity startGame(String imsi) {
		calls.clear();
		TelephonyManager telephonyManager = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephonyManager).setSubscriberId(imsi);
		return Robolectric.buildActivity(PaopaoActivity.class).setup().get();
	}

	/** Runs what waits on the main thread: the activity's messages and the SDKs' answers. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
