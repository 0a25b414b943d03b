/*
 * Sends the device's C2DM registration ID to the Connect server. onReceive ignores other actions
 * and only logs broadcasts that carry error or unregistered. Only a successful registration with
 * registration_id reaches sendRegistrationId, which posts a form body through NetManager's worker
 * thread.
 */
package jp.co.bririnix.android.connect.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.net.URLEncoder;

import jp.co.bririnix.android.connect.DebugLog;
import jp.co.bririnix.android.connect.R;
import jp.co.bririnix.android.connect.UrlString;

/**
 * ConnectC2DM 登録メッセージを受信し、登録IDをConnectサーバへ送信する
 */
public class C2DMRegisterReceiverBase extends BroadcastReceiver {

	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ACTION_REGISTRATION.equals(intent.getAction())) {
			return;
		}
		String registrationId = intent.getStringExtra("registration_id");
		// The checks run in order, so an error extra wins even when a registration_id is also
		// present.
		if (intent.getStringExtra("error") != null) {
			DebugLog.d("C2DMRegisterReceiverBase", "error=" + intent.getStringExtra("error"));
		} else if (intent.getStringExtra("unregistered") != null) {
			DebugLog.d("C2DMRegisterReceiverBase", "unregistered=" + intent.getStringExtra("unregistered"));
		} else if (registrationId != null) {
			sendRegistrationId(context, registrationId);
		}
	}

	/** 登録IDをConnectサーバへ送信する */
	private void sendRegistrationId(Context context, String registrationId) {
		try {
			String body = UrlString.URL_REQUEST_PARAM_CONNECT_APP_ID + "="
					+ context.getString(R.string.connect_app_id)
					+ "&registration_id="
					+ URLEncoder.encode(registrationId, NetManager.getSendParamEncode());
			NetManager.start();
			// connect only queues the request, so the receiver does not wait for the reply; a busy
			// NetManager throws, and the ID is then dropped after logging.
			NetManager.connect(UrlString.URL_PUSH_REGIST[UrlString.urlBase],
					NetManager.METHOD_POST,
					body.getBytes(NetManager.getSendParamEncode()), 2);
		} catch (Exception e) {
			DebugLog.e("C2DMRegisterReceiverBase", "send error : " + e);
		}
	}
}
