package jp.co.bririnix.android.connect.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import jp.co.bririnix.android.connect.TestPortal;
import jp.co.bririnix.android.connect.UrlString;

/** NetManager and JSONParam against the portal's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetManagerTest {

	@Before
	public void setUp() throws Exception {
		TestPortal.server();
		NetManager.init();
		NetManager.start();
		TestPortal.waitFor(NetManager::isStart);
	}

	@After
	public void tearDown() {
		NetManager.dispose();
	}

	private static void post(String url, String body) throws Exception {
		NetManager.connect(url, NetManager.METHOD_POST, body.getBytes(StandardCharsets.UTF_8), 2);
		TestPortal.waitFor(() -> NetManager.getStatus() >= NetManager.STATUS_COMMUNICATE_OK);
	}

	@Test
	public void postAnswerReachesTargetDataAndReleaseReturnsToIdle() throws Exception {
		post(UrlString.URL_PUSH_REGIST[UrlString.urlBase], "connect_app_id=N1&registration_id=R%2B1");
		assertEquals(NetManager.STATUS_COMMUNICATE_OK, NetManager.getStatus());
		assertEquals("OK", NetManager.getTargetData());
		assertEquals("R+1", TestPortal.server().getRegistrationId("N1"));

		NetManager.release();
		assertEquals(NetManager.STATUS_IDLE, NetManager.getStatus());
		assertNull(NetManager.getTargetData());
		assertTrue(NetManager.isStart());
	}

	@Test
	public void httpErrorAndUnreachableHostEndInError() throws Exception {
		post(UrlString.URL_FOOTER_REGIST[UrlString.urlBase], "connect_app_id=N1");
		assertEquals(NetManager.STATUS_COMMUNICATE_ERR, NetManager.getStatus());
		assertEquals("HTTP 404", NetManager.getError());

		TestPortal.unreachable(() -> post(UrlString.URL_PUSH_REGIST[UrlString.urlBase], "connect_app_id=N2"));
		assertEquals(NetManager.STATUS_COMMUNICATE_ERR, NetManager.getStatus());
		assertTrue(NetManager.getError().startsWith("connect error"));
	}

	@Test
	public void jsonParamGivesNullForAbsentKeyAndForText() {
		JSONParam json = new JSONParam("{\"responseFlag\":\"OK\",\"account_id\":12}");
		assertEquals("OK", json.getResponseData("responseFlag"));
		assertEquals("12", json.getResponseData("account_id"));
		assertNull(json.getResponseData("password"));
		assertNull(new JSONParam("OK").getResponseData("responseFlag"));
	}
}
