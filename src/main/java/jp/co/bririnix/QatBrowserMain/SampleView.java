/*
 * Plain white view that draws two text lines at x 100, on baselines 24 and 48, with a default
 * Paint: a caption, then the current value of QatBrowserActivity's static launch counter.
 */
package jp.co.bririnix.QatBrowserMain;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Viewの雛形
 */
public class SampleView extends View {

	public SampleView(Context context) {
		super(context);
		// 背景色の設定 今回は白に設定
		setBackgroundColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		canvas.drawText("Sample game", 100, 24, paint);
		canvas.drawText("ConnectAndroidSdkSample.countConnectAndroidSdkSample="
				+ QatBrowserActivity.countConnectAndroidSdkSample, 100, 24 * 2,
				paint);
	}
}
