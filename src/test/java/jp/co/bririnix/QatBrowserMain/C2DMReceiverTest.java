/*
 * Tests both C2DM receivers by sending broadcasts to this package, which the manifest routes to
 * them. One test checks that a registration ID reaches the portal server. Another checks that a
 * push becomes a notification whose tap launches QatBrowserActivity with the push ID. A third
 * checks that with push notifications off, nothing is posted.
 */
package jp.co.bririnix.QatBrowserMain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jp.co.bririnix.android.connect.ProjectConfig;
import jp.co.bririnix.android.connect.TestPortal;
import jp.co.bririnix.moecurenetgate2.R;
import portalserver.PortalServer;

/** The C2DM broadcasts, delivered through the manifest's receivers. */
@RunWith(RobolectricTestRunner.class)
public class C2DMReceiverTest {

	private Application app;
	private NotificationManager notifications;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Sends what Google's C2DM service would send to this app. */
	private Intent c2dm(String action) {
		// Setting the package limits delivery to this app's own receivers.
		return new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName());
	}

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// Receivers run on the main looper, so it must be idled before their effects are checked.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void registrationIdIsSentToThePortal() throws Exception {
		PortalServer portal = TestPortal.server();
		broadcast(c2dm("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "R1"));
		// The upload goes out on NetManager's worker thread, so the test waits until the server
		// records the ID instead of asserting at once.
		TestPortal.waitFor(() -> "R1".equals(portal.getRegistrationId(app.getString(R.string.connect_app_id))));
	}

	@Test
	public void pushMessageIsNotifiedAndOpensTheAppWithItsPushId() throws Exception {
		broadcast(c2dm("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "hello").putExtra("push_id", "P1"));
		assertEquals(1, shadowOf(notifications).size());
		// Looked up by the ID that the app's receiver returns from getAppliNameID, which here is
		// R.string.app_name.
		Notification notification = shadowOf(notifications).getNotification(R.string.app_name);
		assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
		assertEquals("hello", shadowOf(notification).getContentText().toString());
		assertEquals(R.drawable.pushinfo, notification.getSmallIcon().getResId());

		// Sending the content intent does what the user's tap would do, and records the started
		// activity.
		notification.contentIntent.send();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(QatBrowserActivity.class.getName(), open.getComponent().getClassName());
		// The activity has to be created with the opened intent for ProjectConfig.getPushID to
		// return P1.
		Robolectric.buildActivity(QatBrowserActivity.class, open).setup();
		assertEquals("P1", ProjectConfig.getPushID());
	}

	@Test
	public void noNotificationWithPushNotificationOff() {
		// ProjectConfig reads the config once per process: read it now, then turn the public flag off,
		// so the receiver's own readFile keeps it off.
		ProjectConfig.readFile(app.getString(R.string.connectsdkcfg));
		ProjectConfig.ENABLE_PUSH_NOTIFICATION = false;
		try {
			broadcast(c2dm("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "hello"));
			assertEquals(0, shadowOf(notifications).size());
		} finally {
			// The flag is static, so it is restored here, or push would stay off for later tests
			// in the same process.
			ProjectConfig.ENABLE_PUSH_NOTIFICATION = true;
		}
	}
}
