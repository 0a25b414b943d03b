/*
 * Shows a one-button message dialog or a progress indicator, and exposes their progress as state
 * that a worker thread can poll. A caller first marks the dialog busy with useDialog, then has the
 * UI thread show it, so isShowing(false) is already true before anything appears. The OK button's
 * listener or indicatorDialogClose clears that busy flag. Only the button sets
 * STATE_BUTTON_PUSHED. mState and mShowing are volatile, so a polling thread sees what the UI
 * thread writes.
 */
package jp.co.bririnix.android.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * ダイアログ表示管理クラス
 * 表示はUIスレッドで行い、ワーカースレッドは状態を見て待機する
 */
public class DialogEx {

	/** 状態：なし */
	public static final int STATE_NONE = 0;
	/** 状態：表示中 */
	public static final int STATE_SHOW = 1;
	/** 状態：ボタンが押された */
	public static final int STATE_BUTTON_PUSHED = 2;

	private Activity mActivity;

	private AlertDialog mOkDialog = null;

	private ProgressDialog mIndicatorDialog = null;

	/**
	 * Goes NONE to SHOW when a dialog is shown, and to BUTTON_PUSHED only from the OK button;
	 * useDialog and clear set it back to NONE.
	 */
	private volatile int mState = STATE_NONE;

	/** useDialog()から閉じるまで、表示前も含めて表示中とみなす */
	private volatile boolean mShowing = false;

	public DialogEx(Activity activity) {
		mActivity = activity;
	}

	/**
	 * ダイアログの表示要求の直前に呼ぶ. 以降、閉じるまで表示中として扱う
	 */
	public void useDialog() {
		mState = STATE_NONE;
		mShowing = true;
	}

	/**
	 * ボタン1つのメッセージダイアログを表示する
	 * 
	 * @param message
	 * @param buttonText
	 * @param cancelable
	 */
	public void okDialogShow(String message, String buttonText,
			boolean cancelable) {
		// show() both builds and displays the dialog, so this call must run on the UI thread.
		mOkDialog = new AlertDialog.Builder(mActivity).setMessage(message)
				.setCancelable(cancelable)
				.setPositiveButton(buttonText,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								mShowing = false;
								mState = STATE_BUTTON_PUSHED;
							}
						}).show();
		mState = STATE_SHOW;
	}

	/**
	 * 通信中などのインジケータを表示する
	 * 
	 * @param message
	 * @param cancelable
	 */
	public void indicatorDialogShow(String message, boolean cancelable) {
		mIndicatorDialog = ProgressDialog.show(mActivity, null, message, true,
				cancelable);
		mState = STATE_SHOW;
	}

	/** インジケータを閉じる */
	public void indicatorDialogClose() {
		if (mIndicatorDialog != null) {
			mIndicatorDialog.dismiss();
		}
		// The busy flag is cleared even when no indicator was ever shown.
		mShowing = false;
	}

	/**
	 * ダイアログが表示中か
	 * 
	 * @param indicator true:インジケータが表示されているか<br>
	 *            false:useDialog()から閉じるまでの間か(表示前も含む)
	 * @return 表示中ならtrue
	 */
	public boolean isShowing(boolean indicator) {
		if (indicator) {
			return mIndicatorDialog != null && mIndicatorDialog.isShowing();
		}
		return mShowing;
	}

	/** 表示中のダイアログを閉じて状態を戻す */
	public void clear() {
		if (mOkDialog != null) {
			mOkDialog.dismiss();
		}
		// Closing the indicator here also clears the busy flag that useDialog set.
		indicatorDialogClose();
		mState = STATE_NONE;
	}

	public int getState() {
		return mState;
	}
}
