/*
 * Hosts a WebView that shows the Connect portal and returns the session ID and boot parameters to
 * the activity that started it. onCreate reads the launch intent, may set the invite key cookie,
 * may send a one-shot app-started log through NetManager, and then loads either the given URL or
 * the portal top page. After each page load, the WebViewClient passes that page's cookies to
 * ConnectSessionIdManager. A setBootParams call from page JavaScript, or a back press with no
 * history left, ends in finishBrowser. finishBrowser sets RESULT_OK with the session only when the
 * intent marked the caller as the app.
 */
package jp.co.bririnix.android.connect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.bririnix.android.connect.net.NetManager;

/**
 * Connectポータルを表示するブラウザ画面
 * AppliActivityから起動され、セッションIDとブートパラメータを結果として返す
 */
public class BrowserActivity extends Activity {

	/** ページのJavaScriptから呼ぶインターフェース名 (assets/js2java.html と同じ) */
	private static final String JS_INTERFACE_NAME = "ConnectSDK";

	/** BrowseActivityでの戻るキー判断用 */
	public static boolean isPushBackKey = false;

	/** 次の起動時にアプリ起動ログを送信するか */
	private static boolean flagStartedAppLog = false;

	private WebView mWebView;

	/** アプリ(AppliActivity)からの起動か */
	private boolean mStartedFromAppli = false;

	/**
	 * アプリ起動ログ送信の設定
	 */
	public static void setStartedAppLog(boolean flag) {
		// The flag is static, so it survives into the next BrowserActivity created in this
		// process; onCreate reads it and sendStartedAppLog clears it.
		flagStartedAppLog = flag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.browser_layout);
		mWebView = findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// ページのクッキーからConnectセッションIDを取得
				ConnectSessionIdManager.getInstance().parseCookie(
						CookieManager.getInstance().getCookie(url));
			}
		});
		// Page scripts reach this object under this name, for example
		// ConnectSDK.setBootParams("p=1").
		mWebView.addJavascriptInterface(new JavaScriptInterface(),
				JS_INTERFACE_NAME);

		Intent intent = getIntent();
		// Only the exact string "true" counts; a missing extra leaves the flag false, and then
		// finishBrowser sets no result.
		mStartedFromAppli = "true".equals(intent
				.getStringExtra("connectAtoBStartAppli"));

		// 招待キーをクッキーに設定
		String ikey = intent.getStringExtra("connectAtoBIkey");
		if (ikey != null) {
			DebugLog.d("BrowserActivity_onCreate", "ikeyをクッキーに設定");
			// The cookie is set before loadUrl, so the first request to the portal domain can
			// already carry ikey.
			CookieManager.getInstance().setCookie(
					UrlString.getSendCookieConnectDomainName(), "ikey=" + ikey);
		}

		if (flagStartedAppLog) {
			sendStartedAppLog();
		}

		// The extra key is spelled "connecAtoBtUrl", and callers must use that spelling; when it
		// is absent, the portal top page for this app's connect_app_id is loaded.
		String url = intent.getStringExtra("connecAtoBtUrl");
		if (url == null) {
			url = UrlString.getUrlConnectTop(getString(R.string.connect_app_id));
		}
		DebugLog.d("BrowserActivity_onCreate", "url=" + url);
		mWebView.loadUrl(url);
	}

	/**
	 * アプリ起動ログを送信する (1回のみ)
	 */
	private void sendStartedAppLog() {
		// The flag is cleared before sending, so later launches do not send the log again, even if
		// this send fails.
		flagStartedAppLog = false;
		try {
			String body = UrlString.URL_REQUEST_PARAM_CONNECT_APP_ID + "="
					+ getString(R.string.connect_app_id);
			NetManager.start();
			// With tries 2, a connection that cannot be opened is attempted twice; connect throws
			// if NetManager is busy, and that is only logged.
			NetManager.connect(UrlString.getUrlStartedAppLog(),
					NetManager.METHOD_POST,
					body.getBytes(NetManager.getSendParamEncode()), 2);
		} catch (Exception e) {
			DebugLog.e("BrowserActivity_sendStartedAppLog", "error : " + e);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Set on every back press, including presses that only go back in history.
			isPushBackKey = true;
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				// With no history left, the result carries an empty string as its boot parameters.
				finishBrowser("");
			}
			// Returning true consumes the key, so Activity's default back handling does not also
			// finish.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * ブラウザを終了する. アプリからの起動ならセッションIDとブートパラメータを返す
	 */
	private void finishBrowser(String bootParams) {
		// Without the flag no result is set, so the caller receives Activity's default
		// RESULT_CANCELED with no data.
		if (mStartedFromAppli) {
			Intent data = new Intent();
			data.putExtra("connectBtoASessionId", ConnectSessionIdManager
					.getInstance().getSessionId());
			data.putExtra("connectBtoABootParams", bootParams);
			setResult(RESULT_OK, data);
		}
		finish();
	}

	/**
	 * ページのJavaScriptからアプリへブートパラメータを渡すインターフェース
	 */
	public class JavaScriptInterface {
		/**
		 * WebView calls interface methods on its own background thread, so finishBrowser runs on
		 * that thread here.
		 */
		@JavascriptInterface
		public void setBootParams(String bootParams) {
			DebugLog.d("BrowserActivity_setBootParams", "bootParams=" + bootParams);
			finishBrowser(bootParams);
		}
	}
}
