/*
 * Runnable example: plays one purchase for a chosen IMSI and pay code (system properties, with
 * defaults) and prints the carrier, the game's callbacks and the last toast.
 */
package com.talralia.ppm.dangle;

import com.evvidor.paopao.JavaHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * mvn -q test -Dtest=PaopaoExample -Dimsi=46000123456789 -DpayCode=001
 */
@RunWith(RobolectricTestRunner.class)
public class PaopaoExample {

	@Test
	public void play() {
		ShadowJavaHelper.startGame(System.getProperty("imsi", "46000123456789"));
		System.out.println("carrier: " + JavaHelper.getOperatorType());
		JavaHelper.initPay("appId", "appKey");
		JavaHelper.startPay(System.getProperty("payCode", "001"), 0);
		// Billing answers are posted to the main looper, so they reach the game and the toast only
		// after idling.
		ShadowJavaHelper.idle();
		System.out.println("game got: " + ShadowJavaHelper.calls);
		System.out.println("player saw: " + ShadowToast.getTextOfLatestToast());
	}
}
