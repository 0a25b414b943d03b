/*
 * Sample entry screen that launches the SDK's in-app browser. onCreate picks the title page URL,
 * records it as the game top URL, and builds a white vertical layout with a launch button and a
 * SampleView. It then either opens the invite acknowledgement page and finishes, or starts
 * BrowserActivity with the title URL. The button reopens the browser on a bundled asset page. When
 * the browser returns, the base class stores its results and this activity finishes.
 */
package jp.co.bririnix.QatBrowserMain;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import jp.co.bririnix.android.connect.AppliActivity;
import jp.co.bririnix.android.connect.BrowserActivity;
import jp.co.bririnix.android.connect.UrlString;
import jp.co.bririnix.android.connect.pointpurchase.PointPurchaseActivity;

/**
 * BrowserActivityに遷移するActivityの雛形
 * 
 */
public class QatBrowserActivity extends AppliActivity implements
		View.OnClickListener {

	/**
	 * Static, so it counts onCreate calls across all instances in the process; SampleView draws
	 * its value.
	 */
	public static int countConnectAndroidSdkSample = 0;

	private int state = STATE_INIT;

	private Thread thread;

	private int count = 0;

	private String url;

	private static final int STATE_INIT = 0;

	private static final int STATE_LOGO = 1;

	private static final int STATE_BROWSER = 2;

	private static final int STATE_MAIN = 3;

	private Button buttonBrowser = null;

	// UrlString.urlBase で選択されるタイトルページURL
	private final String[] TITLE_PAGE_URL = {
			"http://service.example/ja/index.php?branchId=OnenaiSS&leafId=StartingMoe",
			"",
			"http://dev.service.example/qat_android/ja/index.php?branchId=OnenaiSS&leafId=StartingMoe",
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 画面のタイトルバーなし
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Log.d(getClass().getName(), "onCreate");
		PointPurchaseActivity.setInviteMsg(false);

		BrowserActivity.setStartedAppLog(true);

		// UrlString.urlBase selects the entry; it must be 0 to 2, or the lookup throws
		// ArrayIndexOutOfBoundsException.
		url = TITLE_PAGE_URL[UrlString.urlBase];

		// GameTopURL 設定
		setUrlGameTop(url);

		// 表示レイアウトを生成
		LinearLayout layout = new LinearLayout(this);
		layout.setBackgroundColor(Color.WHITE);
		layout.setOrientation(LinearLayout.VERTICAL);
		// requestWindowFeature above must run before this call, because Android rejects window
		// feature requests once content is set.
		setContentView(layout);

		// 表示コンテンツを生成
		// 1) 「BrowserActivityの呼び出し」ボタン
		buttonBrowser = new Button(this);
		buttonBrowser.setText("BrowserActivityの呼び出し");
		buttonBrowser.setOnClickListener(this);
		setLinearLayoutParams(buttonBrowser);
		layout.addView(buttonBrowser);

		// 2) アプリの画面
		SampleView sampleView = new SampleView(this);
		layout.addView(sampleView);

		countConnectAndroidSdkSample++;

		// SC-02B (Android 2.2.1) では招待の判定を行わない
		boolean checkInvite = true;
		boolean showInviteAckPage = false;
		// Only an exact match on both device and release skips the invite checks. On that pair
		// showInviteAckPage is forced true, so the invite ack page opens on every launch.
		if (Build.DEVICE.equals("SC-02B") && Build.VERSION.RELEASE.equals("2.2.1")) {
			showInviteAckPage = true;
			checkInvite = false;
		}

		if (checkInvite == true) {
			// This local hides the url field only inside the block; the else branch below still
			// passes the title page URL.
			String url = getIntent().getDataString();
			// The invite key is taken from the launch URI only when it carries this branch marker;
			// startBrowserActivity later sends that key as an extra.
			if (url != null
					&& url.indexOf("branchId=General&leafId=FirstView") != -1) {
				setUpInviteCookie();
			}

			// With no saved invite flag this counts as a first run, so the ack page is shown.
			// startInviteAckPage saves the flag, so the next launch goes to the browser.
			if (isFirstOfInvite()) {
				showInviteAckPage = true;
			}

		}
		if (showInviteAckPage) {
			startInviteAckPage();
			finish();
		} else {
			// BrowserActivity起動
			startBrowserActivity(url);
		}
	}

	// アクティビティが開始されたときに呼ばれる
	@Override
	public void onStart() {
		super.onStart();
		Log.d(getClass().getName(), "onStart");
		count++;
		Log.d("ConnectAndroidSdkSample_onStart", "count=" + count);
	}

	// LaoutParams
	private static void setLinearLayoutParams(View view) {
		LinearLayout.LayoutParams params;
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
	}

	public void onClick(View view) {

		if (view == buttonBrowser) {

			try {
				final String url = "file:///android_asset/js2java.html";

				Log.d("ConnectAndroidSdkSample_onClick", "url=" + url);
				startBrowserActivity(url);
			} catch (android.content.ActivityNotFoundException e) {
				Log.d("startActivity", e.toString());
			}
		}
	}

	// BrowserActivityから返ってきた時
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// The base call stores the session ID and boot params from a successful result; finish()
		// then closes this screen whatever the result code.
		super.onActivityResult(requestCode, resultCode, intent);

		// BrowserActivityインスタンスの終了
		finish();
	}
}
