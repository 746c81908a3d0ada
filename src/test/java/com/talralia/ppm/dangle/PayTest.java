/*
 * Checks carrier detection from the IMSI, PayFactory's choice of billing class, and the path of
 * init and purchase results back to the game and the player. The factory's static switches and
 * GameInterface.paid carry over between tests, so switchesOnAndUnpaid resets them after each one.
 * Game-side callbacks are read from ShadowJavaHelper.calls after idling the main looper.
 */
package com.talralia.ppm.dangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;

import com.evvidor.paopao.JavaHelper;
import com.evvidor.paopao.JavaHelper.OperatorType;
import com.evvidor.pay.DefaultPay;
import com.evvidor.pay.PayFactory;
import com.evvidor.pay.chinatelecom.ChinaTelecomPay;
import com.evvidor.pay.chinaunion.ChinaunionPay;
import com.evvidor.pay.game.GameBasePay;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

	/**
	 * Resets the static switches and the paid flag so no test inherits another's settings.
	 */
	@After
	public void switchesOnAndUnpaid() {
		PayFactory.setCanPayTel(true);
		PayFactory.setCanPayUnicom(true);
		GameInterface.paid = false;
	}

	/**
	 * Sets the SIM's IMSI and reruns carrier detection on the application context without
	 * launching the activity.
	 */
	private static OperatorType carrierOf(String imsi) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
		JavaHelper.iniChinaUnion(app);
		return JavaHelper.getOperatorType();
	}

	@Test
	public void carrierComesFromTheImsisNetworkCode() {
		// The MM IMSIs include an exact five-character "46000" and a six-character "460071".
		for (String imsi : Arrays.asList("46000", "46002", "460071", "46020123")) {
			assertEquals(imsi, OperatorType.MM, carrierOf(imsi));
		}
		assertEquals(OperatorType.UNICOM, carrierOf("46001123"));
		assertEquals(OperatorType.UNICOM, carrierOf("46006123"));
		assertEquals(OperatorType.TELECOM, carrierOf("46003123"));
		assertEquals(OperatorType.TELECOM, carrierOf("46005123"));
	}

	@Test
	public void unknownShortOrMissingImsiKeepsTheCarrier() {
		carrierOf("46001123");
		assertEquals(OperatorType.UNICOM, carrierOf("46099123"));
		assertEquals(OperatorType.UNICOM, carrierOf("4600"));
		assertEquals(OperatorType.UNICOM, carrierOf(null));
	}

	@Test
	public void factoryPicksTheCarriersPayOrDefaultWhenSwitchedOff() {
		Application app = RuntimeEnvironment.getApplication();
		carrierOf("46000123");
		// An exact class check, because DefaultPay extends GameBasePay and would also pass
		// instanceof.
		assertTrue(PayFactory.getPay(app).getClass() == GameBasePay.class);
		carrierOf("46001123");
		assertTrue(PayFactory.getPay(app) instanceof ChinaunionPay);
		// Only the Unicom switch is off here, so a Unicom carrier falls back to DefaultPay while
		// Telecom still gets its own class.
		PayFactory.setCanPayUnicom(false);
		assertTrue(PayFactory.getPay(app) instanceof DefaultPay);
		carrierOf("46003123");
		assertTrue(PayFactory.getPay(app) instanceof ChinaTelecomPay);
		PayFactory.setCanPayTel(false);
		assertTrue(PayFactory.getPay(app) instanceof DefaultPay);
	}

	@Test
	public void initTellsTheGameTheCarrierCodeOrMmWithBothSwitchesOff() {
		ShadowJavaHelper.startGame("46003123456789");
		JavaHelper.initPay("appId", "appKey");
		ShadowJavaHelper.idle();
		PayFactory.setCanPayTel(false);
		PayFactory.setCanPayUnicom(false);
		JavaHelper.initPay("appId", "appKey");
		ShadowJavaHelper.idle();
		// Telecom reports type 2. With both switches off the game gets type 1, in that call order,
		// as DefaultPay's comment says.
		assertEquals(Arrays.asList("callbackInitFinished(true, 2)", "callbackInitFinished(true, 1)"), ShadowJavaHelper.calls);
	}

	@Test
	public void paidPurchaseIsReportedToTheGame() {
		ShadowJavaHelper.startGame("46000123456789");
		// GameInterface.doBilling answers code 1 when paid is set, so the game gets success with
		// isSMSBilling false and the player sees no toast.
		GameInterface.paid = true;
		JavaHelper.startPay("001", 2);
		ShadowJavaHelper.idle();
		assertEquals(Arrays.asList("callbackBillingFinished(true, 001, 2, false)"), ShadowJavaHelper.calls);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void unpaidPurchaseTellsThePlayerOnly() {
		ShadowJavaHelper.startGame("46003123456789");
		// EgamePay.paid is false, so payFailed arrives; the player sees "支付失败" and the game gets
		// no callback.
		JavaHelper.startPay("002", 0);
		ShadowJavaHelper.idle();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowJavaHelper.calls.isEmpty());
	}

	@Test
	public void openPayCodeIsNotPaidTwiceButCanBePaidAgainOnceAnswered() {
		ShadowJavaHelper.startGame("46001123456789");
		JavaHelper.startPay("003", 0);
		// The first request for "003" is still open, so the second shows "正在支付中，请稍候" instead of
		// paying again. After idling, the first answers unpaid, making two toasts.
		JavaHelper.startPay("003", 0);
		ShadowJavaHelper.idle();
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast("正在支付中，请稍候"));
		assertTrue(ShadowToast.showedToast("支付失败"));
		// Once the first request is answered, the same code may be paid again, giving a third
		// toast.
		JavaHelper.startPay("003", 0);
		ShadowJavaHelper.idle();
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
	}
}
