package jp.co.bririnix.QatBrowserMain;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import jp.co.bririnix.android.connect.TestPortal;

/**
 * The run command: starts the app as Android would, under Robolectric, with the portal's stand-in
 * as the http proxy. Launches the app twice (from the launcher, or from -Dlaunch.uri=URL), follows
 * what it starts and prints each screen. mvn -B test -Dtest=AppLaunch
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

	@Test
	public void run() throws Exception {
		TestPortal.server();
		String uri = System.getProperty("launch.uri");
		for (int i = 1; i <= 2; i++) {
			Intent intent = uri == null
					? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					: new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			System.out.println("== launch " + i + ": " + intent);
			follow(Robolectric.buildActivity(QatBrowserActivity.class, intent).setup().get());
		}
		// the app-started log goes out on NetManager's worker
		TestPortal.settle();
	}

	/** Prints the screen, then starts what it started: our activities, and any other as a URL. */
	private static void follow(Activity activity) throws Exception {
		System.out.println("[" + activity.getClass().getSimpleName() + "]"
				+ (activity.isFinishing() ? " finishing" : ""));
		print(activity.getWindow().getDecorView());
		ShadowActivity.IntentForResult started;
		while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
			Intent intent = started.intent;
			if (intent.getComponent() == null) {
				System.out.println("  -> another app opens " + intent.getAction() + " " + intent.getDataString());
				continue;
			}
			System.out.println("  -> starts " + intent.getComponent().getClassName() + " " + intent.getExtras());
			Activity next = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			follow(next);
			if (next.isFinishing() && started.requestCode >= 0) {
				shadowOf(activity).receiveResult(intent, shadowOf(next).getResultCode(), shadowOf(next).getResultIntent());
			}
		}
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof WebView) {
			System.out.println("  WebView: " + shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof TextView) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view instanceof SampleView) {
			Canvas canvas = new Canvas(Bitmap.createBitmap(480, 64, Bitmap.Config.ARGB_8888));
			view.draw(canvas);
			for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
				System.out.println("  SampleView: " + shadowOf(canvas).getDrawnTextEvent(i).text);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
