/*
 * Holds one process-wide Connect session ID, filled by scanning a cookie string for
 * connect_session_id. getInstance creates the instance on its first call. Because the ID field is
 * static, every caller sees the same value.
 */
package jp.co.bririnix.android.connect;

/**
 * Connectセッション管理クラス
 * このクラスのオブジェクトは一つしか作られず、複数のクラスが参照を保持しても、そのメンバは一つだけになる。
 */
public class ConnectSessionIdManager {

	/** リクエストにセットするクッキー名 */
	public static final String COOKIE_KEY_NAME_CONNECT_SESSION_ID = "connect_session_id";

	private static ConnectSessionIdManager mInstance;
	private static String mConnectSessionId = "";

	/** コンストラクタ(privateとすることでオブジェクトは一つしかできないようになる) */
	private ConnectSessionIdManager() {
	}

	/** 唯一のインスタンスを作成して返す */
	public static ConnectSessionIdManager getInstance() {
		if (mInstance == null) {
			mInstance = new ConnectSessionIdManager();
		}
		return mInstance;
	}

	/** セッションIDを初期化する */
	public void initSessionId() {
		mConnectSessionId = "";
	};

	/** セッションIDを持っているか */
	public boolean hasSessionId() {
		return mConnectSessionId != null && !mConnectSessionId.equals("");
	};

	/** セッションIDを返す */
	public String getSessionId() {
		return mConnectSessionId;
	}

	/** クッキー文字列からConnectSessionIdを切り出してメンバーへ代入する */
	public void parseCookie(String cookie) {
		if (cookie != null) {

			final String[] cookies = cookie.split(";");

			if (cookies != null) {

				// 複数のクッキーのうち、キーが「connect_session_id」のものを探し、無ければ何もせずメソッド終了
				for (int i = 0; i < cookies.length; ++i) {
					cookies[i] = cookies[i].trim();

					DebugLog.d("parseCookie", "i=" + i);

					final String[] keyValue = cookies[i].split("=");

					// For example, "a=1; connect_session_id=xyz" yields xyz. The first match wins,
					// pairs that do not split into exactly two parts are skipped, and a string
					// without the key leaves the old ID unchanged.
					if (keyValue != null && keyValue.length == 2
							&& keyValue[0].equals(COOKIE_KEY_NAME_CONNECT_SESSION_ID)) {
						mConnectSessionId = keyValue[1];
						break;
					}
				}

			}
		}
	}
}
