package jp.co.bririnix.QatBrowserMain;

import jp.co.bririnix.android.connect.net.C2DMRegisterReceiverBase;

/**
 *
 * ConnectC2DM 登録メッセージの受信
 */
public class C2DMRegisterReceiver extends C2DMRegisterReceiverBase {

}
