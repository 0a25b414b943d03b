/*
 * Parses one server response as a JSON object and returns its fields as strings, with null for a
 * missing key or input that is not valid JSON.
 */
package jp.co.bririnix.android.connect.net;

import org.json.JSONException;
import org.json.JSONObject;

import jp.co.bririnix.android.connect.DebugLog;

/**
 * サーバからのJSON形式のレスポンスを読み取るクラス
 */
public class JSONParam {

	/** JSONとして読めなかった場合はnull */
	private JSONObject mJson = null;

	public JSONParam(String data) {
		try {
			mJson = new JSONObject(data);
		} catch (JSONException e) {
			DebugLog.e("JSONParam", "parse error : " + e);
		}
	}

	/**
	 * 指定したキーの値を文字列で返す
	 * 
	 * @param key
	 * @return 値. キーが無い場合、JSONとして読めなかった場合はnull
	 */
	public String getResponseData(String key) {
		if (mJson == null || !mJson.has(key)) {
			return null;
		}
		// Non-string values are converted to text, so a number 5 comes back as "5".
		return mJson.optString(key);
	}
}
