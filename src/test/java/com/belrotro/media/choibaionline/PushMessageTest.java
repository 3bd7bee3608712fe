/*
 * Sends a C2DM RECEIVE broadcast and checks that the app's receiver starts GCMIntentService, then
 * runs that service by hand and checks the notification's ticker text and the screen and extra its
 * tap opens.
 */
package com.belrotro.media.choibaionline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message reaches the app through GCMReceiver and shows a notification that opens Splash. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	@Test
	public void pushMessageOpensSplash() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// setPackage limits delivery to this app's receivers.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.setPackage(app.getPackageName()).putExtra("message", "Có giải đấu mới");
		app.sendBroadcast(push);
		// Broadcasts are delivered on the main looper, so it is idled before the started service
		// is looked for.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());

		// Robolectric records a started service without running it, so the test builds it from the
		// same intent and delivers one start command.
		Robolectric.buildService(GCMIntentService.class, service).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification may come after work off the main thread, so the looper is idled and
		// polled for up to 10 s; if none comes, get(0) fails the test.
		long end = System.currentTimeMillis() + 10000;
		while (shadowOf(nm).getAllNotifications().isEmpty() && System.currentTimeMillis() < end) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Có giải đấu mới", n.tickerText);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Splash.class.getName(), open.getComponent().getClassName());
		assertEquals("Có giải đấu mới", open.getStringExtra("message"));
	}
}
