/*
 * Drives QatBrowserActivity and BrowserActivity together under Robolectric with the portal server
 * running. Most tests first launch the app from the launcher once, because that launch opens the
 * invite page in another app and then finishes. Later launches start BrowserActivity for result on
 * the title page. Tests rebuild BrowserActivity from the recorded intent, control its WebView
 * through ShadowWebView, and pass its result back to the app. They cover the session cookie and
 * boot parameters, the invite link's cookie, the bundled JavaScript page and the back key.
 */
package jp.co.bririnix.QatBrowserMain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import jp.co.bririnix.android.connect.AppliActivity;
import jp.co.bririnix.android.connect.BrowserActivity;
import jp.co.bririnix.android.connect.TestPortal;
import jp.co.bririnix.android.connect.UrlString;
import jp.co.bririnix.moecurenetgate2.R;
import portalserver.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class QatBrowserActivityTest {

	/**
	 * The title page that a later launch passes as connecAtoBtUrl, and that BrowserActivity then
	 * loads.
	 */
	private static final String TITLE_URL = "http://dev.service.example/qat_android/ja/index.php?branchId=OnenaiSS&leafId=StartingMoe";

	@Before
	public void setUp() throws Exception {
		TestPortal.server();
	}

	private static QatBrowserActivity launch(Intent intent) {
		return Robolectric.buildActivity(QatBrowserActivity.class, intent).setup().get();
	}

	private static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	/** The browser that the app started for result, built from the recorded intent. */
	private static BrowserActivity openBrowser(ShadowActivity.IntentForResult started) {
		// The app starts BrowserActivity with request code 0, so this fails if some other activity
		// was recorded.
		assertEquals(0, started.requestCode);
		return Robolectric.buildActivity(BrowserActivity.class, started.intent).setup().get();
	}

	private static BrowserActivity openBrowser(QatBrowserActivity app) {
		return openBrowser(shadowOf(app).getNextStartedActivityForResult());
	}

	private static ShadowWebView webOf(BrowserActivity browser) {
		return shadowOf((WebView) browser.findViewById(R.id.webview));
	}

	@Test
	public void firstLaunchOpensInvitePageThenLaterLaunchesOpenBrowserOnTitlePage() {
		QatBrowserActivity first = launch(launcher());
		Intent view = shadowOf(first).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The first launch builds the affiliate URL from the third entry of URL_CONNECT_AFFILIATE,
		// SiteID 1001, and the URL-encoded portal top page for moecurenetgate2.
		assertEquals(UrlString.URL_CONNECT_AFFILIATE[2] + "&SiteID=1001&url="
				+ "http%3A%2F%2Fdev.studio.example%2Fconnect%2Findex.php%3FbranchId%3DGeneral"
				+ "%26leafId%3DFirstView%26connect_app_id%3Dmoecurenetgate2", view.getDataString());
		assertTrue(first.isFinishing());

		QatBrowserActivity second = launch(launcher());
		assertFalse(second.isFinishing());
		// The first child of the content view is the app's layout, holding the button and then a
		// SampleView.
		ViewGroup screen = (ViewGroup) ((ViewGroup) second.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("BrowserActivityの呼び出し", ((Button) screen.getChildAt(0)).getText().toString());
		assertTrue(screen.getChildAt(1) instanceof SampleView);
		Intent browser = shadowOf(second).getNextStartedActivityForResult().intent;
		assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals(TITLE_URL, browser.getStringExtra("connecAtoBtUrl"));
	}

	@Test
	public void browserSessionAndBootParamsComeBackToTheApp() throws Exception {
		launch(launcher());
		PortalServer portal = TestPortal.server();
		// The count is read before the launch that sends the app-started log, so the wait below
		// expects exactly one more.
		int logs = portal.getLoginLogCount("moecurenetgate2");
		QatBrowserActivity app = launch(launcher());
		ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
		BrowserActivity browser = openBrowser(started);
		ShadowWebView web = webOf(browser);
		assertEquals(TITLE_URL, web.getLastLoadedUrl());
		// The log is posted from NetManager's worker thread, so the test polls the server.
		TestPortal.waitFor(() -> portal.getLoginLogCount("moecurenetgate2") == logs + 1);

		CookieManager.getInstance().setCookie(TITLE_URL, "a=1");
		// Two cookies on one URL give the string "a=1; connect_session_id=S1", so parseCookie has
		// to pick the session out of several cookies.
		CookieManager.getInstance().setCookie(TITLE_URL, "connect_session_id=S1");
		// The test fires onPageFinished itself, as a finished page load would, so that the session
		// ID is read from the cookies.
		web.getWebViewClient().onPageFinished((WebView) browser.findViewById(R.id.webview), TITLE_URL);
		Object js = web.getJavascriptInterface("ConnectSDK");
		// Reflection reaches the inner JavaScriptInterface; calling setBootParams finishes the
		// browser the same way page script would.
		js.getClass().getMethod("setBootParams", String.class).invoke(js, "p=1");

		assertTrue(browser.isFinishing());
		ShadowActivity result = shadowOf(browser);
		assertEquals(Activity.RESULT_OK, result.getResultCode());
		// Passing back the original intent matches the result to request code 0, which lets the
		// app store the session and boot parameters.
		shadowOf(app).receiveResult(started.intent, result.getResultCode(), result.getResultIntent());
		assertEquals("S1", app.getConnectSessionId());
		assertEquals("p=1", app.getBootParams());
		// After receiving the result, the app finishes too.
		assertTrue(app.isFinishing());
	}

	@Test
	public void inviteLinkOpensTheAppAndSetsTheInviteCookie() {
		launch(launcher());
		// An invite link with ikey=K, marked BROWSABLE the way a link followed in a browser would
		// be.
		Intent invite = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlString.URL_CONNECT_INVITE[2] + "&ikey=K"))
				.addCategory(Intent.CATEGORY_BROWSABLE);
		// The manifest's intent filter has to route this link to QatBrowserActivity.
		assertEquals(QatBrowserActivity.class.getName(), RuntimeEnvironment.getApplication()
				.getPackageManager().resolveActivity(invite, 0).activityInfo.name);

		BrowserActivity browser = openBrowser(launch(invite));
		assertEquals("K", browser.getIntent().getStringExtra("connectAtoBIkey"));
		// BrowserActivity set the ikey cookie on the portal's cookie domain, so it is read back
		// from that host.
		assertTrue(CookieManager.getInstance().getCookie("http://dev.studio.example/").contains("ikey=K"));
	}

	@Test
	public void browserButtonOpensTheBundledJsPage() throws Exception {
		launch(launcher());
		QatBrowserActivity app = launch(launcher());
		// Consumes the title-page start, so the next recorded start is the one the button causes.
		shadowOf(app).getNextStartedActivityForResult();
		ViewGroup screen = (ViewGroup) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
		screen.getChildAt(0).performClick();

		BrowserActivity browser = openBrowser(app);
		// The button points the browser at the page bundled in assets rather than at the portal.
		assertEquals("file:///android_asset/js2java.html", webOf(browser).getLastLoadedUrl());
		try (InputStream page = browser.getAssets().open("js2java.html")) {
			// The bundled page must call the same interface name that BrowserActivity registers.
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("ConnectSDK.setBootParams("));
		}
	}

	@Test
	public void backKeyGoesBackInHistoryThenLeavesWithResult() {
		launch(launcher());
		BrowserActivity browser = openBrowser(launch(launcher()));
		ShadowWebView web = webOf(browser);
		// BrowserActivity sets this flag statically on back, so it is reset in case an earlier
		// test left it set.
		AppliActivity.resetBrowsePushBackKeyFlag();
		web.pushEntryToHistory("http://dev.studio.example/next");
		web.setCanGoBack(true);
		// With history present, back is consumed, goes back exactly once, and leaves the browser
		// open.
		assertTrue(browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(browser.isFinishing());

		web.setCanGoBack(false);
		browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(browser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
		// With no history, back finishes the browser with RESULT_OK, since the app started it, and
		// AppliActivity sees the back-key flag as true.
		assertTrue(AppliActivity.getBrowsePushBackKey());
	}
}
