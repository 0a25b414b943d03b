package jp.co.bririnix.android.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;

import jp.co.bririnix.android.connect.util.SDCardManager;

/** The rules that the SDK rests on. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

	/** ProjectConfig keeps its state in statics and reads only once per process: reopen it. */
	private static void readConfigAnew(String config) throws Exception {
		Field read = ProjectConfig.class.getDeclaredField("isReadFile");
		read.setAccessible(true);
		read.setBoolean(null, false);
		ProjectConfig.readFile(config);
	}

	@Test
	public void projectConfigParsesDelimitersAndTrueWordsOncePerProcess() throws Exception {
		try {
			readConfigAnew("GOOGLE_ACCOUNT=True PUSH_NOTIFICATION:YES,APPLICATION_FOOTER<TRUE>;LVL_CHECK=on");
			assertFalse(ProjectConfig.ENABLE_GOOGLE_ACCOUNT);
			assertTrue(ProjectConfig.ENABLE_PUSH_NOTIFICATION);
			assertTrue(ProjectConfig.ENABLE_APPLICATION_FOOTER);
			assertFalse(ProjectConfig.ENABLE_LVL_CHECK);

			// a key with no value keeps what was set before it
			readConfigAnew("GOOGLE_ACCOUNT\tON\nPUSH_NOTIFICATION=false;LVL_CHECK");
			assertTrue(ProjectConfig.ENABLE_GOOGLE_ACCOUNT);
			assertFalse(ProjectConfig.ENABLE_PUSH_NOTIFICATION);
			assertFalse(ProjectConfig.ENABLE_LVL_CHECK);

			// read once: a later call changes nothing
			ProjectConfig.readFile("PUSH_NOTIFICATION=true");
			assertFalse(ProjectConfig.ENABLE_PUSH_NOTIFICATION);
		} finally {
			readConfigAnew("GOOGLE_ACCOUNT=true;PUSH_NOTIFICATION=true;APPLICATION_FOOTER=true;LVL_CHECK=true");
		}
	}

	@Test
	public void addConnectAppIdJoinsWithTheRightSeparatorOnce() {
		assertEquals("http://h/p?connect_app_id=A", UrlString.addConnectAppId("http://h/p", "A"));
		assertEquals("http://h/p?x=1&connect_app_id=A", UrlString.addConnectAppId("http://h/p?x=1", "A"));
		assertEquals("http://h/p?connect_app_id=B", UrlString.addConnectAppId("http://h/p?connect_app_id=B", "A"));
	}

	@Test
	public void parseCookieTakesTheFirstWellFormedSessionId() {
		ConnectSessionIdManager manager = ConnectSessionIdManager.getInstance();
		manager.initSessionId();
		manager.parseCookie("a=1; connect_session_id=S1; connect_session_id=S2");
		assertEquals("S1", manager.getSessionId());
		manager.parseCookie("connect_session_id=x=y; b=2");
		manager.parseCookie(null);
		assertEquals("S1", manager.getSessionId());
		manager.initSessionId();
		assertFalse(manager.hasSessionId());
	}

	@Test
	public void inviteKeyIsTheLastWellFormedIkeyAndGoesToTheBrowser() {
		AppliActivity appli = Robolectric.buildActivity(AppliActivity.class).setup().get();
		appli.setUpInviteCookie("http://h/p?ikey=a&ikey=b&ikey=&ikey=c=d");
		appli.startBrowserActivity(null);
		Intent browser = shadowOf(appli).getNextStartedActivityForResult().intent;
		assertEquals("b", browser.getStringExtra("connectAtoBIkey"));
		assertFalse(browser.hasExtra("connecAtoBtUrl"));
		assertEquals("true", browser.getStringExtra("connectAtoBStartAppli"));
	}

	@Test
	public void startedFromOtherAppFollowsTheLaunchExtras() {
		Robolectric.buildActivity(AppliActivity.class,
				new Intent().putExtra("startedFromOtherApp", "1").putExtra("connectBtoASessionId", "S9")).setup();
		assertTrue(AppliActivity.isStartedFromOtherApp());
		assertEquals("S9", AppliActivity.getConnectSessionIdFromOtherApp());
		Robolectric.buildActivity(AppliActivity.class, new Intent().putExtra("other", "x")).setup();
		assertFalse(AppliActivity.isStartedFromOtherApp());
	}

	@Test
	public void sdCardWriteThenReadGivesTheLastLineAndNoCardGivesNull() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100);
		assertTrue(SDCardManager.writeSDCardData("first\nlast", "data.txt"));
		assertEquals("last", SDCardManager.readSDCardData("data.txt"));
		assertTrue(SDCardManager.writeSDCardData("again", "data.txt"));
		assertEquals("again", SDCardManager.readSDCardData("data.txt"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertNull(SDCardManager.readSDCardData("data.txt"));
		assertFalse(SDCardManager.writeSDCardData("x", "data.txt"));
	}
}
