/*
 * Receives push message broadcasts for the app. Each onReceive first loads the SDK settings string
 * from resources, then hands the intent to the base receiver. The overriding getters give the base
 * class the package name, start activity, app name, application ID and notification icon, all read
 * from string and drawable resources.
 */
package jp.co.bririnix.QatBrowserMain;

import android.content.Context;
import android.content.Intent;

import jp.co.bririnix.android.connect.ProjectConfig;
import jp.co.bririnix.android.connect.net.C2DMDataReceiverBase;
import jp.co.bririnix.moecurenetgate2.R;

/**
 *
 * ConnectC2DM 送られてきたデータを受信して処理するクラス。
 */
public class C2DMDataReceiver extends C2DMDataReceiverBase {
    @Override
    public void onReceive(Context context, Intent intent) {
        // リソースファイルからConnectSDK用設定を読み込み
        ProjectConfig.readFile(context.getString(R.string.connectsdkcfg));

        // This runs after the settings load so the base handling sees them. ProjectConfig only
        // parses on its first call in a process, so later broadcasts reuse those values.
        super.onReceive(context, intent);
    }

    @Override
    public String getAppliPackageName(Context context) {
        return context.getString(R.string.package_name);
    }

    @Override
    public String getAppliStartActivityName(Context context) {
        return context.getString(R.string.start_class);
    }

    @Override
    public String getAppliName(Context context) {
        return context.getString(R.string.app_name);
    }

    @Override
    public String getConnectApplicationID(Context context) {
        return context.getString(R.string.connect_app_id);
    }

    @Override
    public int getAppliNameID() {
        return R.string.app_name;
    }

    @Override
    public int getPushInfoIconID() {
        return R.drawable.pushinfo;
    }
}
