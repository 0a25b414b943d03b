/*
 * Runs HTTP requests one at a time on a single daemon worker thread; all state is static and
 * guarded by LOCK. Callers call start, then connect, then poll getStatus as it moves REQUEST →
 * CONNECT → RECEIVE → COMMUNICATE_OK or COMMUNICATE_ERR. After that they read getTargetData or
 * getError. The worker waits on LOCK for REQUEST, copies the request, and communicate writes
 * progress back through setResult. mRequestNo ties each result to its request, so once release
 * bumps it, late results are dropped.
 */
package jp.co.bririnix.android.connect.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.co.bririnix.android.connect.DebugLog;

/**
 * HTTP通信管理クラス
 * 通信は一度に一つだけ. 通信処理はワーカースレッドで行い、結果をステータスで知らせる
 */
public class NetManager implements Runnable {

	/** 待機中 */
	public static final int STATUS_IDLE = 0;
	/** 通信要求あり */
	public static final int STATUS_REQUEST = 1;
	/** 接続中 */
	public static final int STATUS_CONNECT = 2;
	/** 受信中 */
	public static final int STATUS_RECEIVE = 3;
	/** 通信完了 */
	public static final int STATUS_COMMUNICATE_OK = 4;
	/** 通信エラー */
	public static final int STATUS_COMMUNICATE_ERR = 5;

	public static final int METHOD_GET = 0;
	public static final int METHOD_POST = 1;

	private static final String SEND_PARAM_ENCODE = "UTF-8";

	/**
	 * Used as both the connect timeout and the read timeout, so a stalled attempt can block 10 s
	 * connecting and 10 s on each read.
	 */
	private static final int TIMEOUT = 10000; // 10秒

	private static final Object LOCK = new Object();

	/** ワーカースレッド. dispose()でnullになる */
	private static Thread mThread = null;
	/**
	 * True only when run() found its own thread still registered in mThread; dispose clears it.
	 */
	private static boolean mStart = false;

	private static int mStatus = STATUS_IDLE;
	/** 要求ごとに進む番号. 破棄された要求の結果は書き込まない */
	private static int mRequestNo = 0;

	private static URL mUrl;
	private static int mMethod;
	private static byte[] mBody;
	private static int mTries;

	private static String mTargetData = null;
	private static String mError = null;

	/** 状態を初期化する */
	public static void init() {
		release();
	}

	/** ワーカースレッドを開始する */
	public static void start() {
		synchronized (LOCK) {
			// While a worker is registered, further start calls do nothing.
			if (mThread == null) {
				mThread = new Thread(new NetManager(), "NetManager");
				mThread.setDaemon(true);
				mThread.start();
			}
		}
	}

	/** ワーカースレッドが動作中か */
	public static boolean isStart() {
		synchronized (LOCK) {
			return mStart;
		}
	}

	/**
	 * 通信を要求する
	 * 
	 * @param url
	 * @param method METHOD_GET / METHOD_POST
	 * @param body POSTで送るフォームデータ
	 * @param tries 接続できない場合に試みる回数
	 * @throws Exception URLが不正、start()前、または通信中
	 */
	public static void connect(String url, int method, byte[] body, int tries)
			throws Exception {
		// The URL is parsed before taking the lock, so a malformed URL throws before any state
		// changes.
		URL target = new URL(url);
		synchronized (LOCK) {
			if (mThread == null) {
				throw new IllegalStateException("NetManager not started");
			}
			// Idle, OK and ERR may all be overwritten, and a new request discards the previous
			// result.
			if (mStatus >= STATUS_REQUEST && mStatus <= STATUS_RECEIVE) {
				throw new IllegalStateException("NetManager busy : " + mStatus);
			}
			mUrl = target;
			mMethod = method;
			mBody = body;
			mTries = tries;
			mTargetData = null;
			mError = null;
			// The new number makes any late setResult from an earlier request a no-op.
			mRequestNo++;
			mStatus = STATUS_REQUEST;
			// Wakes the worker waiting in run.
			LOCK.notifyAll();
		}
	}

	public static int getStatus() {
		synchronized (LOCK) {
			return mStatus;
		}
	}

	/** 受信データ */
	public static String getTargetData() {
		synchronized (LOCK) {
			return mTargetData;
		}
	}

	/** エラー内容 */
	public static String getError() {
		synchronized (LOCK) {
			return mError;
		}
	}

	public static String getSendParamEncode() {
		return SEND_PARAM_ENCODE;
	}

	/** 前回の結果を破棄して待機中に戻る. ワーカースレッドは動作したまま */
	public static void release() {
		synchronized (LOCK) {
			// A request still in flight runs to its end on the worker, but its setResult calls no
			// longer match, so the status stays IDLE.
			mRequestNo++;
			mStatus = STATUS_IDLE;
			mTargetData = null;
			mError = null;
		}
	}

	/** ワーカースレッドを終了する. 要求済みの通信は送ってから終わる */
	public static void dispose() {
		synchronized (LOCK) {
			// The worker sees mThread != self and leaves its wait; a request already at REQUEST is
			// still sent before the loop ends.
			mThread = null;
			mStart = false;
			LOCK.notifyAll();
		}
	}

	@Override
	public void run() {
		Thread self = Thread.currentThread();
		synchronized (LOCK) {
			// If dispose or another start ran before this thread began, mStart stays false.
			mStart = (mThread == self);
		}
		DebugLog.d("NetManager", "run start");
		while (true) {
			URL url;
			int method;
			byte[] body;
			int tries;
			int requestNo;
			synchronized (LOCK) {
				// Interrupts and spurious wakeups simply re-check the condition.
				while (mThread == self && mStatus != STATUS_REQUEST) {
					try {
						LOCK.wait();
					} catch (InterruptedException e) {
						// 無視
					}
				}
				// Getting here without a request only happens after dispose, and ends the thread.
				if (mStatus != STATUS_REQUEST) {
					break;
				}
				// Claiming the request makes connect report busy until a final status is written.
				mStatus = STATUS_CONNECT;
				url = mUrl;
				method = mMethod;
				body = mBody;
				tries = mTries;
				requestNo = mRequestNo;
			}
			communicate(url, method, body, tries, requestNo);
		}
		DebugLog.d("NetManager", "run end");
	}

	/** 1件の通信. 接続できなければtries回まで試みる */
	private static void communicate(URL url, int method, byte[] body,
			int tries, int requestNo) {
		String error = null;
		// Only a failed conn.connect() tries again. With tries 2 and two refused connections, the
		// status ends as ERR with the second connect error; with tries 0 it ends as ERR with a
		// null error.
		for (int i = 0; i < tries; i++) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				if (method == METHOD_POST) {
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset="
									+ SEND_PARAM_ENCODE);
				}
				try {
					conn.connect();
				} catch (IOException e) {
					// 接続できない場合は再試行
					error = "connect error : " + e;
					DebugLog.d("NetManager", error + " (" + (i + 1) + "/" + tries + ")");
					continue;
				}
				if (method == METHOD_POST && body != null) {
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
				}
				// RECEIVE is set after the body is written; getResponseCode then blocks for the
				// reply.
				setResult(requestNo, STATUS_RECEIVE, null, null);
				int code = conn.getResponseCode();
				// Every code other than 200, including 204 or an unfollowed redirect, ends as ERR
				// with text such as "HTTP 500" and no data.
				if (code != HttpURLConnection.HTTP_OK) {
					setResult(requestNo, STATUS_COMMUNICATE_ERR, null, "HTTP " + code);
					return;
				}
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) != -1) {
					data.write(buf, 0, len);
				}
				in.close();
				// The body is decoded as UTF-8 whatever charset the response declares.
				setResult(requestNo, STATUS_COMMUNICATE_OK,
						data.toString(SEND_PARAM_ENCODE), null);
				return;
			} catch (IOException e) {
				error = "communicate error : " + e;
				// I/O failures after connecting are not retried.
				break;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		setResult(requestNo, STATUS_COMMUNICATE_ERR, null, error);
	}

	private static void setResult(int requestNo, int status, String data,
			String error) {
		synchronized (LOCK) {
			// A stale result is not stored, but its error is still logged below.
			if (requestNo == mRequestNo) {
				mStatus = status;
				mTargetData = data;
				mError = error;
			}
		}
		if (error != null) {
			DebugLog.e("NetManager", error);
		}
	}
}
