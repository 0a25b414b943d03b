package jp.co.bririnix.android.connect;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import jp.co.bririnix.android.connect.net.NetManager;

import portalserver.PortalServer;

/** The portal server's stand-in, started once; the app's URLs (dev) reach it as the http proxy. */
public final class TestPortal {

	private static PortalServer server;

	/** The stand-in, started on first use, once no request of an earlier test is under way. */
	public static PortalServer server() throws Exception {
		if (server == null) {
			server = new PortalServer();
			server.useAsProxy();
			UrlString.urlBase = UrlString.URL_BASE_DEV;
		}
		settle();
		return server;
	}

	/** Waits until NetManager has no request under way. */
	public static void settle() throws InterruptedException {
		waitFor(() -> NetManager.getStatus() == NetManager.STATUS_IDLE
				|| NetManager.getStatus() >= NetManager.STATUS_COMMUNICATE_OK);
	}

	/** Idles the main looper until the condition holds, for 10 s at most. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Runs the body with the proxy on a closed port, so the portal can't be reached. */
	public static void unreachable(ThrowingRunnable body) throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		System.setProperty("http.proxyPort", String.valueOf(port));
		try {
			body.run();
		} finally {
			server().useAsProxy();
		}
	}

	public interface ThrowingRunnable {
		void run() throws Exception;
	}
}
