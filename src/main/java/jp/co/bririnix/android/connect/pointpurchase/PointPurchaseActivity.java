/*
 * Point purchase screen; apps only set, through a static flag, whether the invite message is
 * shown.
 */
package jp.co.bririnix.android.connect.pointpurchase;

import android.app.Activity;

/**
 * ポイント購入画面. アプリからは招待メッセージ表示の有無だけを設定する
 */
public class PointPurchaseActivity extends Activity {

	/** 招待メッセージを表示するか */
	private static boolean inviteMsg = false;

	public static void setInviteMsg(boolean flag) {
		inviteMsg = flag;
	}
}
