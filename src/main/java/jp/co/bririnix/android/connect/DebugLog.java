/*
 * Forwards debug and error messages unchanged to android.util.Log under the caller's tag.
 */
package jp.co.bririnix.android.connect;

import android.util.Log;

/**
 * ConnectSDK用ログ出力
 */
public class DebugLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
