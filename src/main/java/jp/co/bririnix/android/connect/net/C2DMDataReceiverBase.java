/*
 * Turns an incoming C2DM push broadcast into a system notification that opens the app. onReceive
 * ignores other actions and stops when ProjectConfig has push disabled. Otherwise it builds an
 * intent for the subclass-named start activity, carrying push_id and the Connect application ID,
 * and wraps it in a PendingIntent. It then posts a notification on the connect_push channel.
 * Subclasses supply each app-specific value: package and activity name, title, notification ID and
 * icon.
 */
package jp.co.bririnix.android.connect.net;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.bririnix.android.connect.DebugLog;
import jp.co.bririnix.android.connect.ProjectConfig;
import jp.co.bririnix.android.connect.UrlString;

/**
 * ConnectC2DM 送られてきたデータを受信し、通知を表示する
 * 通知に使うアプリの情報はサブクラスが返す
 */
public abstract class C2DMDataReceiverBase extends BroadcastReceiver {

	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	private static final String CHANNEL_ID = "connect_push";

	public abstract String getAppliPackageName(Context context);

	public abstract String getAppliStartActivityName(Context context);

	public abstract String getAppliName(Context context);

	public abstract String getConnectApplicationID(Context context);

	/** 通知ID */
	public abstract int getAppliNameID();

	/** 通知アイコン */
	public abstract int getPushInfoIconID();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ACTION_RECEIVE.equals(intent.getAction())) {
			return;
		}
		if (!ProjectConfig.ENABLE_PUSH_NOTIFICATION) {
			DebugLog.d("C2DMDataReceiverBase", "push notification disabled");
			return;
		}

		// 通知をタップするとアプリの起動Activityをpush_id付きで起動
		Intent start = new Intent();
		start.setClassName(getAppliPackageName(context),
				getAppliStartActivityName(context));
		// NEW_TASK is needed because the activity is started from the notification, outside any
		// existing activity.
		start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		start.putExtra("push_id", intent.getStringExtra("push_id"));
		start.putExtra(UrlString.URL_REQUEST_PARAM_CONNECT_APP_ID,
				getConnectApplicationID(context));
		// With request code 0 and FLAG_UPDATE_CURRENT, a later push rewrites the extras, such as
		// push_id, of the same pending intent instead of adding another one.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				start, PendingIntent.FLAG_UPDATE_CURRENT
						| PendingIntent.FLAG_IMMUTABLE);

		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel that already exists only updates its name, so this can run on every
		// push.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
				getAppliName(context), NotificationManager.IMPORTANCE_DEFAULT));
		Notification notification = new Notification.Builder(context,
				CHANNEL_ID).setSmallIcon(getPushInfoIconID())
				.setContentTitle(getAppliName(context))
				.setContentText(intent.getStringExtra("message"))
				.setContentIntent(pendingIntent).setAutoCancel(true).build();
		// A fixed ID per app means each new push replaces the previous notification rather than
		// stacking under it.
		manager.notify(getAppliNameID(), notification);
	}
}
