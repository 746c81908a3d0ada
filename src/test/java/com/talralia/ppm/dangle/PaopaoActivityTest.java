/*
 * Drives PaopaoActivity through JavaHelper under Robolectric and checks the visible effects. It
 * covers the carrier read at start, the started service, the stored play time, exit, more games,
 * dialing, WeChat sharing, device id, sound and saved hearts. Each test launches the game with
 * ShadowJavaHelper.startGame and a chosen IMSI. Work that goes through the activity's handler
 * shows only after ShadowJavaHelper.idle runs the main looper.
 */
package com.talralia.ppm.dangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;

import com.evvidor.paopao.JavaHelper;
import com.talralia.ppm.dangle.service.PaopaoService;
import com.talralia.ppm.dangle.service.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaopaoActivityTest {

	@Test
	public void startReadsCarrierStartsServiceAndRecordsPlay() {
		// Taken before launch, so a stored play time at or after it must come from this run's
		// onResume.
		long before = System.currentTimeMillis();
		// startGame runs the full activity setup, so onCreate and onResume have already run when
		// it returns.
		ShadowJavaHelper.startGame("46003123456789");
		assertEquals(JavaHelper.OperatorType.TELECOM, JavaHelper.getOperatorType());
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PaopaoService.class.getName(), service.getComponent().getClassName());
		assertTrue(SharedPreferencesUtils.getLong(PaopaoService.PLAY_LAST_TIME) >= before);
	}

	@Test
	public void exitClosesTheGame() {
		PaopaoActivity activity = ShadowJavaHelper.startGame("46000123456789");
		JavaHelper.exitGame();
		// finish() is called only inside the activity's handler, so the queued message must run
		// before isFinishing turns true.
		ShadowJavaHelper.idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void moreGamesOpensTheChinaMobilePage() {
		ShadowJavaHelper.startGame("46000123456789");
		JavaHelper.moreGame(1);
		ShadowJavaHelper.idle();
		// GameInterface.viewMoreGames, as shown, posts the toast "更多游戏", so seeing it proves case
		// 23 ran.
		assertEquals("更多游戏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void callOpensTheDialer() {
		PaopaoActivity activity = ShadowJavaHelper.startGame("46000123456789");
		JavaHelper.showCallDailog("4001234567");
		// No idle is needed here: the dial intent is recorded without running the main looper.
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4001234567", dial.getDataString());
	}

	@Test
	public void shareSendsTheTextToWeixin() {
		PaopaoActivity activity = ShadowJavaHelper.startGame("46000123456789");
		JavaHelper.sendWeixin("来玩", "泡泡", "http://example.com/", 1);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.tencent.mm", share.getPackage());
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains("来玩") && text.contains("泡泡") && text.contains("http://example.com/"));
	}

	@Test
	public void deviceIdIsThePhonesOrANewUuid() {
		ShadowJavaHelper.startGame("46000123456789");
		TelephonyManager telephonyManager = RuntimeEnvironment.getApplication()
				.getSystemService(TelephonyManager.class);
		shadowOf(telephonyManager).setDeviceId("860000000000001");
		assertEquals("860000000000001", JavaHelper.getDeviceId());
		// With no phone id, each call gives a fresh 36-character string, so two calls differ and
		// nothing is cached.
		shadowOf(telephonyManager).setDeviceId(null);
		String first = JavaHelper.getDeviceId();
		assertEquals(36, first.length());
		assertNotEquals(first, JavaHelper.getDeviceId());
	}

	@Test
	public void soundFollowsTheMusicSwitch() {
		ShadowJavaHelper.startGame("46000123456789");
		assertEquals(1, JavaHelper.isOpenSound());
		// musicEnabled is a static field, so the finally block restores true for later tests.
		GameInterface.musicEnabled = false;
		try {
			assertEquals(0, JavaHelper.isOpenSound());
		} finally {
			GameInterface.musicEnabled = true;
		}
	}

	@Test
	public void heartsAreSavedAndTheTimeOnlyWhenAsked() {
		ShadowJavaHelper.startGame("46000123456789");
		// With false the heart time is not written; -1 is a default that marks the key as absent.
		JavaHelper.updateHearts(5, 3, false);
		assertEquals(5, SharedPreferencesUtils.getInt(PaopaoService.HEART_MAX));
		assertEquals(3, SharedPreferencesUtils.getInt(PaopaoService.HEART_NUM));
		assertEquals(-1L, SharedPreferencesUtils.getLong(PaopaoService.HEART_LAST_TIME, -1L));
		JavaHelper.updateHearts(5, 4, true);
		assertEquals(4, SharedPreferencesUtils.getInt(PaopaoService.HEART_NUM));
		assertNotEquals(-1L, SharedPreferencesUtils.getLong(PaopaoService.HEART_LAST_TIME, -1L));
	}
}
