/*
 * Tests PaopaoService's reminders under Robolectric. Each tick runs one checkTimer, drains the
 * main looper, collects the posted notifications and cancels them. These cases are covered: hearts
 * that refill to full, a come-back reminder after days away, storing the first play time, and
 * starting the service on a network change. Values go straight into SharedPreferencesUtils under
 * the service's keys before a tick. The come-back test moves the default time zone, which
 * restoreZone undoes.
 */
package com.talralia.ppm.dangle.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.talralia.ppm.dangle.PaopaoActivity;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaopaoServiceTest {
	/**
	 * One day in milliseconds: 86,400,000.
	 */
	private static final long DAY = 1000L * 60 * 60 * 24;
	/**
	 * Captured before any test changes it, so restoreZone can put it back.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private Application app;
	private PaopaoService service;

	@Before
	public void createService() {
		app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(PaopaoService.class).create().get();
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/**
	 * Cancelling after collection means the next tick returns only notifications it posted itself.
	 */
	private List<Notification> tick() {
		service.checkTimer();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		List<Notification> notifications = shadowOf(manager).getAllNotifications();
		manager.cancelAll();
		return notifications;
	}

	/** A zone in which it is now 20 s past the reminder minute: 10:00 at weekends, 18:10 on weekdays. */
	private static void zoneAtReminderMinute() {
		long now = System.currentTimeMillis();
		// Starts at the maximum so the first candidate always wins the comparison.
		long offset = Long.MAX_VALUE;
		Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		for (int d = -1; d <= 1; d++) {
			day.setTimeInMillis(now + d * DAY);
			int dayOfWeek = day.get(Calendar.DAY_OF_WEEK);
			boolean weekend = dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY;
			day.set(Calendar.HOUR_OF_DAY, weekend ? 10 : 18);
			day.set(Calendar.MINUTE, weekend ? 0 : 10);
			day.set(Calendar.SECOND, 20);
			if (Math.abs(day.getTimeInMillis() - now) < Math.abs(offset)) {
				offset = day.getTimeInMillis() - now;
			}
		}
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "reminder"));
	}

	@Test
	public void fullHeartsAreNotifiedOnceADayAndOpenTheGame() {
		SharedPreferencesUtils.setValue(PaopaoService.HEART_MAX, 5);
		SharedPreferencesUtils.setValue(PaopaoService.HEART_NUM, 3);
		// Two refill intervals after the last loss, 3 of 5 hearts reach full, which triggers one
		// notification.
		SharedPreferencesUtils.setValue(PaopaoService.HEART_LAST_TIME, System.currentTimeMillis() - 2 * PaopaoService.HEART_EVETY_TIME);
		List<Notification> notifications = tick();
		assertEquals(1, notifications.size());
		Intent open = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
		assertEquals(PaopaoActivity.class.getName(), open.getComponent().getClassName());
		// The second tick on the same day posts nothing.
		assertEquals(0, tick().size());
	}

	@Test
	public void heartsNotYetFullOrAlreadyFullAreNotNotified() {
		SharedPreferencesUtils.setValue(PaopaoService.HEART_MAX, 5);
		SharedPreferencesUtils.setValue(PaopaoService.HEART_NUM, 3);
		// One interval gives 4 of 5 hearts, not yet full; the next case starts full with the time
		// at 0.
		SharedPreferencesUtils.setValue(PaopaoService.HEART_LAST_TIME, System.currentTimeMillis() - PaopaoService.HEART_EVETY_TIME);
		assertEquals(0, tick().size());
		SharedPreferencesUtils.setValue(PaopaoService.HEART_NUM, 5);
		SharedPreferencesUtils.setValue(PaopaoService.HEART_LAST_TIME, 0L);
		assertEquals(0, tick().size());
	}

	@Test
	public void comeBackReminderOnListedDaysAtTheirMinute() {
		zoneAtReminderMinute();
		// Rebuilt after the zone change so the service is created under the new default zone.
		service = Robolectric.buildService(PaopaoService.class).create().get();
		// Three days and a minute away posts nothing; four days and a minute posts one, and only
		// once.
		SharedPreferencesUtils.setValue(PaopaoService.PLAY_LAST_TIME, System.currentTimeMillis() - 3 * DAY - 60000);
		assertEquals(0, tick().size());
		SharedPreferencesUtils.setValue(PaopaoService.PLAY_LAST_TIME, System.currentTimeMillis() - 4 * DAY - 60000);
		assertEquals(1, tick().size());
		assertEquals(0, tick().size());
	}

	@Test
	public void firstTickStoresThePlayTime() {
		tick();
		// With no stored play time, the first tick writes a nonzero one.
		assertNotEquals(0L, SharedPreferencesUtils.getLong(PaopaoService.PLAY_LAST_TIME));
	}

	@Test
	public void networkChangeStartsTheService() {
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		// The started intent is resolved through the package manager, which maps it to the
		// PaopaoService class.
		assertEquals(PaopaoService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
	}
}
