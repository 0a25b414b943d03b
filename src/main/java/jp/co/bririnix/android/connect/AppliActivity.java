/*
 * Base activity for Connect apps. onCreate loads the SDK settings and any push ID from the launch
 * intent, and onStart reads the session ID and other-app extras from that intent on every start.
 * Subclasses set up an invite key, then call startBrowserActivity, which launches BrowserActivity
 * for a result with request code 0. onActivityResult reads the session ID and boot params back
 * from a successful result. A shared preference records that the invite ack page has been shown,
 * and static fields hold values that other classes read.
 */
package jp.co.bririnix.android.connect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

/**
 * Connectアプリ用Activity. 一部、BrowserActivityと共通の機能を持っている
 * ConnectSDK用設定も読み取ります
 */
public class AppliActivity extends Activity {
	/*
	 * 招待キーのパラメータ名
	 */
	private static final String PARAM_IKEY = "ikey";

	// 招待情報を保存するプリファレンス名
	private static final String SAVE_INVITE = "connectInvite";

	// 招待情報が初回かどうかを判断するための登録情報
	private static final String SAVE_INVITE_IS_FIRST = "isFirst";

	private String connectSessionId = "";

	private String bootParams = "";

	/**
	 * Static, so other-app launch values persist across instances until the next intent with
	 * extras replaces them.
	 */
	private static String startedFromOtherApp = "";

	private static String connectSessionIdFromOtherApp = "";

	/**
	 * Only setStartedActivity writes it, and only ever to true; nothing in this class clears it.
	 */
	private static boolean flagStartedActivity = false;

	/**
	 * Filled by setUpInviteCookie; it is sent to the browser only when non-empty.
	 */
	private String inviteParamIkeyValue = "";

	/** Connect ゲームトップURL */
	private static String urlGameTop = "";

	/**
	 * Connectバナー表示の判断基準となるフラグの返却
	 * 
	 * @return flagStartedActivity
	 */
	public static boolean isStartedActivity() {
		return flagStartedActivity;
	}

	/**
	 * Connectバナー表示の判断基準となるフラグの設定
	 */
	public static void setStartedActivity() {
		flagStartedActivity = true;
	}

	// #################### Activity public methods ################

	/**
	 * コンフィグ読み取りとアプリ起動パラメータの取得
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// リソースファイルからConnectSDK用設定を読み込み
		ProjectConfig.readFile(this);

		// アプリ起動パラメータ取得
		ProjectConfig.setIntentParam(getIntent());
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Re-read from the launch intent on each start. When that intent has extras but no session
		// key, the ID becomes null, which hasConnectSessionId treats as absent.
		setUpConnectSessionId(this.getIntent());

		setUpStartedFromOtherAppParam(this.getIntent());

		// for debug log. ConnectSessionIdログ出力
		DebugLog.d("AppliActivity_getConnectSessionId", "hasConnectSessionId="
				+ hasConnectSessionId());
		// Prints **** when an ID is present, so only an empty or null value reaches the log.
		DebugLog.d("AppliActivity_getConnectSessionId", "connectSessionId="
				+ (hasConnectSessionId() ? "****" : getConnectSessionId()));

	}

	/**
	 * BrowserActivityを起動する
	 * url、IKeyをintentに設定し起動する。
	 * 
	 * @param url
	 */
	public void startBrowserActivity(String url) {
		DebugLog.d("AppliActivity_startBrowserActivity", "url=" + url);

		Intent intent = new Intent(this, BrowserActivity.class);

		// アプリからの起動であることを示すフラグ
		intent.putExtra("connectAtoBStartAppli", "true");

		if (url != null && !url.equals("")) {
			DebugLog.d("AppliActivity_startBrowserActivity", "urlを設定");
			intent.putExtra("connecAtoBtUrl", url);
		}
		if (!this.inviteParamIkeyValue.equals("")) {
			DebugLog.d("AppliActivity_startBrowserActivity",
					"connect_invite_keyを設定");
			intent.putExtra("connectAtoBIkey", this.inviteParamIkeyValue);
		}

		// Request code 0 is the only code onActivityResult acts on.
		startActivityForResult(intent, 0);
	}

	/** Connect アプリケーションIDを取得するメソッド */
	public String getConnectAppId() {
		// リソースファイルからアプリケーションIDを取得
		return getString(R.string.connect_app_id);
	}

	/**
	 * Extrasに含まれるConnectセッションIDを取得して保存する
	 * 
	 * @param intent
	 */
	protected void setUpConnectSessionId(Intent intent) {
		if (intent == null) {
			// エラー処理
			DebugLog.d("AppliActivity_setUpConnectSessionId", "error: intent null");
			return;
		}
		Bundle extras = intent.getExtras();
		DebugLog.d("AppliActivity_setUpConnectSessionId", "extras=" + extras);
		if (extras != null) {
			// The value is assigned even when the key is missing, which gives null; an intent with
			// no extras keeps the previous ID.
			connectSessionId = extras
					.getString("connectBtoASessionId");
		}
		DebugLog.d("AppliActivity_setUpConnectSessionId", "connectSessionId="
				+ (hasConnectSessionId() ? "****" : connectSessionId));
	}

	/** ConnectセッションIDを取得するメソッド */
	public String getConnectSessionId() {
		return connectSessionId;
	}

	/**
	 * ConnectセッションIDを持っているかを返す
	 * 
	 * @return hasConnectSessionId
	 */
	public boolean hasConnectSessionId() {
		return connectSessionId != null && !connectSessionId.equals("");
	}

	/**
	 * Extrasに含まれるConnectブートパラメータを取得して保存する
	 * 
	 * @param intent
	 */
	protected void setUpBootParams(Intent intent) {
		if (intent == null) {
			// エラー処理
			DebugLog.d("AppliActivity_setUpBootParams", "error: intent null");
			return;
		}
		Bundle extras = intent.getExtras();
		DebugLog.d("AppliActivity_setUpBootParams", "extras=" + extras);
		if (extras != null) {
			// Same rule as the session ID: a missing key gives null, and no extras keeps the old
			// value.
			bootParams = extras
					.getString("connectBtoABootParams");
		}
		DebugLog.d("AppliActivity_setUpBootParams", "bootParams=" + bootParams);
	}

	/** Connectブートパラメータを取得するメソッド */
	public String getBootParams() {
		return bootParams;
	}

	/** Connectブートパラメータをクリアするメソッド */
	public void clearBootParams() {
		bootParams = "";
	}

	/**
	 * Connectランチャーへ「招待を受けました」通知画面を表示
	 */
	public void startInviteAckPage() {
		// The flag is saved before the page opens, so isFirstOfInvite returns false from then on,
		// even if starting the view intent throws.
		writeInviteFirst();

		// 招待ルートのパラメータ編集
		String uriString = UrlString.getUrlConnectFirstViewOfEntryRoute(
				getConnectAppId(), getString(R.string.site_id));

		DebugLog.d("AppliActivity_start", "uriString=" + uriString);

		Uri uri = Uri.parse(uriString);

		Intent i = new Intent(Intent.ACTION_VIEW, uri);

		startActivity(i);
	}

	/**
	 * 招待を受けたことのあるアプリか結果を取得
	 * 
	 * @return true/false
	 */
	public boolean isFirstOfInvite() {

		DebugLog.d("AppliActivity_isFirstOfInvite", "start");

		SharedPreferences pref = getSharedPreferences(SAVE_INVITE,
				Context.MODE_PRIVATE);

		String isFirst = pref.getString(SAVE_INVITE_IS_FIRST, "");

		DebugLog.d("AppliActivity_isFirstOfInvite", "isFirst=" + isFirst + "****");

		// Any stored non-empty text counts as registered; writeInviteFirst stores "false", so the
		// text itself carries no meaning.
		if (isFirst.equals("")) {
			// エントリー未登録
			return true;
		}

		// エントリー登録済み
		return false;
	}

	/**
	 * 現在のintentからIKeyを切り出してメンバーへ代入する
	 */
	public void setUpInviteCookie() {
		// # 招待パラメータ有の場合
		String uri = getIntent().getDataString();
		setUpInviteCookie(uri);
	}

	/**
	 * 渡されたuriからIKeyを切り出してメンバーへ代入する
	 */
	public void setUpInviteCookie(String uri) {
		DebugLog.d("AppliActivity_setUpInviteCookie", "start");

		DebugLog.d("AppliActivity_setUpInviteCookie", "uri=" + uri);

		// Nothing is reset here: a null URI, or one without an ikey pair, leaves the earlier key
		// in place.
		if (uri != null) {

			// Only the text between the first and second question mark is parsed as the query.
			final String[] uriParts = uri.split("\\?");

			if (uriParts != null && uriParts.length >= 2) {

				final String[] params = uriParts[1].split("&");

				if (params != null) {

					for (int i = 0; i < params.length; ++i) {
						params[i] = params[i].trim();

						DebugLog.d("setUpInviteCookie", "i=" + i + "   "
								+ params[i]);

						final String[] keyValue = params[i].split("=");

						// For example, ikey=abc&x=1 sets abc. A pair must split into exactly two
						// parts, so ikey= with no value and ikey=a=b are both skipped. With
						// repeated ikey pairs the last one wins, and the value is kept undecoded.
						if (keyValue != null && keyValue.length == 2
								&& keyValue[0].equals(PARAM_IKEY)) {
							inviteParamIkeyValue = keyValue[1];
						}
					}
				}
			}
		}
	}

	// ##############################
	// BrowserActivityから返ってきた時
	// ##############################
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		DebugLog.d("AppliActivity_onActivityResult", "");
		// This matches request code 0 from startBrowserActivity; other codes and non-OK results
		// leave the stored values alone.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				// BrowserActivityでセットされたパラメータを取得して保存
				DebugLog.d("AppliActivity_onActivityResult", "abc");
				setUpConnectSessionId(intent);
				setUpBootParams(intent);
			}
		}

	}

	private void writeInviteFirst() {

		DebugLog.d("AppliActivity_writeInviteFirst", "start");

		SharedPreferences pref = getSharedPreferences(SAVE_INVITE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		// Any non-empty value marks the invite as seen; commit writes synchronously before
		// startInviteAckPage continues.
		editor.putString(SAVE_INVITE_IS_FIRST, "false");

		// 保存
		editor.commit();
	}

	/**
	 * BrowseActivityでの戻るキー判断用
	 * 
	 * @return 戻るキーが押されたか
	 */
	public static boolean getBrowsePushBackKey() {

		// Reads a static flag owned by BrowserActivity; resetBrowsePushBackKeyFlag clears it.
		return BrowserActivity.isPushBackKey;
	}

	/**
	 * BrowseActivityでの戻るキー判断用のfalse定義 BrowseActivityで false定義するタイミングで使用
	 */
	public static void resetBrowsePushBackKeyFlag() {

		BrowserActivity.isPushBackKey = false;
	}

	/**
	 * 他アプリからの起動パラメータを取得して保存する
	 * 
	 * @param intent
	 */
	protected void setUpStartedFromOtherAppParam(Intent intent) {
		if (intent == null) {
			// エラー処理
			DebugLog.d("AppliActivity_setUpStartedFromOtherAppParam",
					"error: intent null");
			return;
		}
		Bundle extras = intent.getExtras();
		DebugLog.d("AppliActivity_setUpStartedFromOtherAppParam", "extras="
				+ extras);
		if (extras != null) {
			// Both fields are static and are replaced only when extras exist; a missing key sets
			// null.
			startedFromOtherApp = extras.getString("startedFromOtherApp");
			// Reads the same key as setUpConnectSessionId, keeping a static copy that other
			// classes can read.
			connectSessionIdFromOtherApp = extras
					.getString("connectBtoASessionId");
		}
		DebugLog.d("AppliActivity_setUpStartedFromOtherAppParam",
				"startedFromOtherApp=" + startedFromOtherApp);
		DebugLog.d("AppliActivity_setUpStartedFromOtherAppParam",
				"connectSessionIdFromOtherApp="
						+ (connectSessionIdFromOtherApp != null && !connectSessionIdFromOtherApp.equals("")
								? "****" : connectSessionIdFromOtherApp));

	}

	public static boolean isStartedFromOtherApp() {
		if (startedFromOtherApp != null && !startedFromOtherApp.equals("")) {
			DebugLog.d("AppliActivity_isStartedFromOtherApp",
					"isStartedFromOtherApp() true");
			return true;
		} else {
			DebugLog.d("AppliActivity_isStartedFromOtherApp",
					"isStartedFromOtherApp() false");
			return false;
		}
	}

	public static String getConnectSessionIdFromOtherApp() {
		return connectSessionIdFromOtherApp;
	}

	public static void setUrlGameTop(String url) {
		// Static, so a subclass sets it in onCreate before starting the browser, and any class can
		// read it back.
		urlGameTop = url;
	}

	public static String getUrlGameTop() {
		return urlGameTop;
	}

}
