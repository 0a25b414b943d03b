/*
 * Saves an ordered list of strings to an app-private file and reads it back as a queue. Call init
 * with a file name and setContext first; then either push strings and save, or load and pop them
 * in push order. getState reports whether both are set. The file holds an int count followed by
 * that many writeUTF strings.
 */
package jp.co.bririnix.android.connect.util;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.bririnix.android.connect.DebugLog;

/**
 * アプリ専用ファイルへの文字列の保存・読み込み
 */
public class Strage {

	private String mFileName = null;

	private Context mContext = null;

	/** 保存する、または読み込んだ文字列(先頭から順に取り出す) */
	private ArrayList<String> mStrings = new ArrayList<String>();

	public void init(String fileName) {
		mFileName = fileName;
		// Also drops any strings left over from an earlier use.
		mStrings.clear();
	}

	public void setContext(Context context) {
		mContext = context;
	}

	/**
	 * @return 1:ファイル名とコンテキストが設定済みで保存・読み込み可能、0:不可
	 */
	public int getState() {
		return (mFileName != null && mContext != null) ? 1 : 0;
	}

	public void pushString(String str) {
		mStrings.add(str);
	}

	/**
	 * @return 追加された順の次の文字列. 残っていない場合は""
	 */
	public String popString() {
		// Taking from the front returns strings in push order. When the queue is used up it
		// returns "", so a stored empty string and the end of the queue look alike.
		return mStrings.isEmpty() ? "" : mStrings.remove(0);
	}

	/** 追加された文字列をファイルへ保存する */
	public boolean save() {
		if (getState() != 1) {
			return false;
		}
		try {
			DataOutputStream out = new DataOutputStream(mContext.openFileOutput(
					mFileName, Context.MODE_PRIVATE));
			out.writeInt(mStrings.size());
			for (String str : mStrings) {
				// A string whose encoded form exceeds 65535 bytes makes writeUTF throw an
				// IOException, and save then returns false.
				out.writeUTF(str);
			}
			out.close();
			return true;
		} catch (IOException e) {
			DebugLog.e("Strage", "save error : " + e);
			return false;
		}
	}

	/** ファイルから文字列を読み込む. ファイルが無い、読めない場合はfalse */
	public boolean load() {
		if (getState() != 1) {
			return false;
		}
		try {
			DataInputStream in = new DataInputStream(
					mContext.openFileInput(mFileName));
			ArrayList<String> strings = new ArrayList<String>();
			try {
				// A count of zero or less reads no strings.
				for (int i = in.readInt(); i > 0; i--) {
					strings.add(in.readUTF());
				}
			} finally {
				in.close();
			}
			// The list is replaced only after a complete read, so a truncated file leaves the
			// earlier strings in place.
			mStrings = strings;
			return true;
		} catch (IOException e) {
			DebugLog.d("Strage", "load error : " + e);
			return false;
		}
	}

	public void release() {
		mStrings.clear();
		mFileName = null;
		mContext = null;
	}
}
