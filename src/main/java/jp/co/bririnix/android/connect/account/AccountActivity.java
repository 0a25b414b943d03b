/*
 * Picks a Google account on the device, obtains an auth token for it through AccountManager, posts
 * the token to a server and returns the server's account id and password to the calling activity.
 * A worker thread started in onStart runs a frame loop of about 16 steps per second. Each step
 * calls update(), which acts on the current SceneStatus and names the next one through
 * changeScene. UI work is handed to the main thread through two Handlers, while the token callback
 * and the list click write into fields that later steps poll. Lifecycle callbacks steer the loop
 * through flags: onStop pauses it, onResume resumes it and restarts the token timeout after the
 * access request screen, and onDestroy ends it.
 */
package jp.co.bririnix.android.connect.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import jp.co.bririnix.android.connect.AppliActivity;
import jp.co.bririnix.android.connect.DebugLog;
import jp.co.bririnix.android.connect.DialogEx;
import jp.co.bririnix.android.connect.R;
import jp.co.bririnix.android.connect.UrlString;
import jp.co.bririnix.android.connect.net.JSONParam;
import jp.co.bririnix.android.connect.net.NetManager;
import jp.co.bririnix.android.connect.util.Strage;

public class AccountActivity extends AppliActivity implements Runnable 
{
	public static final int FPS = 16;
	/**
	 * Integer division makes this 62 ms per frame, not 62.5.
	 */
	public static final int FPS_WAIT = 1000 / FPS;
	
	/**
	 * Compared in getTokenTimeOut against wall-clock time elapsed since mGetTokenTimeOutStartTime.
	 */
	private static final int GET_TOKEN_TIMEOUT = 10000;	//10秒
	

	/**
	 * Passed to startActivityForResult by the token callback and matched in onActivityResult.
	 */
	private static final int ACCESS_REQUEST_ACTIVITY_CODE = 0;

	/**
	 * 許可要求アクティビティを複数呼び出しを拒否するためのカウンタ（呼び出し許可回数）
	 */
	private static final int CALL_ACCESS_REQUEST_ACTIVITY_COUNT = 1;
	

	/**
	 * 許可要求アクティビティを複数呼び出しを拒否するためのカウンタ（呼び出しカウンタ）
	 */
	private int	callAccessRequestActivityCount;
	
	
	/**
	 * RESPONSE_WAIT compares mRetryGetToken, which starts at 0, against this. With 1, an empty
	 * server response leads to one new token request, and a second empty response ends the flow.
	 */
	private static final int MAX_RETRY_GET_TOKEN = 1;	//リトライ回数


	/**
	 * Set in onCreate. The token callback and the list click listener write their results through
	 * this reference.
	 */
	private static AccountActivity mInstance = null;

	// Per instance, so that a recreated activity's onStart can't keep the old worker running.
	private boolean mFlagThreadLoop = false;
	/**
	 * Static, so every instance shares it. While true, run() keeps looping without calling
	 * update().
	 */
	private static boolean mFlagThreadStop = false;
	/**
	 * Set by a list click on the main thread, then read and reset by SELECT_ACCOUNT_WAIT on the
	 * worker.
	 */
	private static boolean isSelectedAccountList = false;

	/**
	 * update() acts on mScene. changeScene writes only mNextScene, and run() copies it over after
	 * update() returns, so a change takes effect on the next frame.
	 */
	private SceneStatus mScene = SceneStatus.INIT;
	private SceneStatus mNextScene = SceneStatus.INIT;

	private AccountManager	mAccountManager = null;
	public  Account[]	mAccounts = null;
	/**
	 * Index into mAccounts. isSelectedAccount sets it to -1 when the stored name matches no
	 * account; the one-account path or a list click then replaces that value.
	 */
	public  int	mSelectedAccountIdx = 0;

	/**
	 * Account name read from storage by loadAccount. It is empty when none has been saved.
	 */
	private String	mAccountName = "";

	/**
	 * Written by GetAuthTokenCallback and polled by GET_TOKEN_WAIT. It also goes into the result
	 * intent.
	 */
	private String mGetToken = null;
	private int	mRetryGetToken = 0;

	/**
	 * Both stay empty unless the server replies with responseFlag OK, so the caller receives empty
	 * strings on failure.
	 */
	private String		mEncodedAccountId = "";
	private String		mEncodedPassword = "";

	private Thread	mThread = null;

	/**
	 * Filled on the worker in createAccountListView and attached to mListView on the main thread
	 * by mUIHandler.
	 */
	private ArrayAdapter<String> adapter;

	private Handler mUIHandler;
	/**
	 * Message codes: 0 shows the OK dialog, 1 shows the loading indicator, 2 clears the dialog.
	 */
	private Handler mDialogExHandler;

	private ListView  mListView;

	private DialogEx mDialogEx;

	private long mNowTime = 0;
	private long mOldTime = 0;
	/**
	 * -1 means no timeout clock is running. getTokenTimeOut reports nothing while it holds -1.
	 */
	private long mGetTokenTimeOutStartTime = -1;
	
	/**
	 * Set by onActivityResult and consumed in onResume.
	 */
	private boolean mGetTokenTimeOutStartFlag = false;
	/**
	 * Lets onStart create the handlers and start the worker only on the first start after
	 * onCreate. A later restart does not spawn a second thread.
	 */
	private boolean	mOnCreatedFlag;

	//----------------------------------------------------------------------------------------

	/* (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate( Bundle savedInstanceState ) 
	{
		super.onCreate( savedInstanceState );
		DebugLog.d( "AccountActivity", "onCreate()" );
		
		mInstance = this;

		//UIの設定
		setContentView (R.layout.listview);

		//アカウント選択リストの取得
		mListView = findViewById(R.id.ListView01);

		NetManager.init();
		// SEND_TOKEN waits for NetManager.isStart(), so the network manager is started here, ahead
		// of the worker.
		NetManager.start();

		mOnCreatedFlag = true;
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		DebugLog.d( "AccountActivity", "onStart()" );
		mFlagThreadLoop = true;
		
		if ( mOnCreatedFlag ) 
		{
			mOnCreatedFlag = false;
			
			//uiControllHandlerの定義
			mUIHandler = new Handler()
			{
				@Override
				public void handleMessage(Message msg) 
				{
					if( msg.what == 0 )
					{
						// Attaching the adapter must happen on the main thread, so the worker
						// posts message 0 instead of touching the view.
						mListView.setAdapter(adapter);
					}
				}
			};

			mDialogEx = new DialogEx( this );
			mDialogExHandler = new Handler() 
			{
				/* (非 Javadoc)
				 * @see android.os.Handler#handleMessage(android.os.Message)
				 */
				@Override
				public void handleMessage(Message msg) 
				{
					//指定したメッセージ文字列をダイアログ表示
					if( msg.what == 0 )
					{
						// The flag passed is false, and SELECT_ACCOUNT_DIALOG_SHOW polls
						// isShowing(false) for this dialog to close.
						mDialogEx.okDialogShow( getResources().getString( R.string.dialog_select_account_msg ), "OK", false );
					}
					else if( msg.what == 1 )
					{
						mDialogEx.indicatorDialogShow( getResources().getString( R.string.loading_dialog_indicator ), false);
					}
					else if( msg.what == 2 )
					{
						mDialogEx.clear();
					}
				}//handleMessage()
			};

			// Started after the handlers and the dialog are set, which the worker uses.
			mThread = new Thread( this );
			mThread.start();
		}

	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		// 許可要求アクティビティからの復帰時の処理
		// onActivityResult runs after onStart and before onResume, so the flag is read here.
		if( mGetTokenTimeOutStartFlag )
		{
			// Restarts the 10 s timeout from the moment the user returns, rather than from the
			// first request.
			DebugLog.d( "AccountActivity", "set mGetTokenTimeOutStartTime");
			mGetTokenTimeOutStartTime = System.currentTimeMillis();
			mGetTokenTimeOutStartFlag = false;
			// Clears any indicator still shown from the first request, then asks for the token
			// again.
			mDialogEx.indicatorDialogClose();
			mDialogExHandler.sendEmptyMessage( 2 );
			changeScene( SceneStatus.REGIST_CALLBACK );
		}
		// The worker resumes only after the block above, so it can't time out on the old start time.
		mFlagThreadStop = false;
	}



	/* (非 Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		DebugLog.d( "AccountActivity", "onStop()" );
		// The run loop keeps spinning without calling update() until onResume clears this flag.
		// Only onDestroy ends the loop.
		mFlagThreadStop = true;
	}
	
	
	/* (非 Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		DebugLog.d( "AccountActivity", "onDestroy()" );
		// The worker sees this and leaves run() at its next check, even if it is paused by
		// mFlagThreadStop.
		mFlagThreadLoop = false;
		NetManager.dispose();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		DebugLog.d( "AccountActivity", "onActivityResult() requestCode : " +  requestCode );
		DebugLog.d( "AccountActivity", "onActivityResult() resultCode  : " +  resultCode );
		DebugLog.d( "AccountActivity", "onActivityResult() intent : " +  data );


		switch( requestCode )
		{
		// Any result code, including a cancel, leads to a new token request from onResume.
		case ACCESS_REQUEST_ACTIVITY_CODE:
			mGetTokenTimeOutStartFlag = true;
			break;

		default:
			//処理なし
			break;
		}

	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = true;
		//キーの判定
		switch( keyCode )
		{
		// Returning true here consumes the back key, so it does not close the activity while the
		// flow runs.
		case KeyEvent.KEYCODE_BACK:
			DebugLog.d( "AccountActivity", "KEYCODE_BACK" );
			break;

		default:
			flag = super.onKeyDown( keyCode , event );
			break;

		}
		return flag;
	}

	/**
	 * 状態を初期化
	 */
	private void init()
	{
		// Returning to INIT clears the token, the retry count and the timeout clock.
		mScene = SceneStatus.INIT;
		mNextScene = SceneStatus.INIT;

		mGetToken = null;
		mRetryGetToken = 0;
		
		mGetTokenTimeOutStartTime = -1;

	}

	/**
	 * [AccountManager.getAuthToken] の応答が遅い場合はタイムアウトとする
	 * @return true:時間切れ、false:その他
	 */
	private boolean getTokenTimeOut()
	{
		boolean isTimeOut = false;

		if (mGetTokenTimeOutStartTime != -1)
		{
			long getPassTime = System.currentTimeMillis() - mGetTokenTimeOutStartTime;

			DebugLog.d( "AccountActivity", "getPassTime : " + getPassTime );

			// Example: if the start time is T, the call at T+9999 returns false and the call at
			// T+10000 returns true. The call then resets the start to -1, so a timeout is reported
			// only once.
			if( getPassTime >= GET_TOKEN_TIMEOUT )
			{
				mGetTokenTimeOutStartTime = -1;
				isTimeOut = true;
			}
		}

		return isTimeOut;
	}
	
	/**
	 * 選択済のアカウントの有無をチェック
	 * @return true:アカウントが選択済、false:アカウントを未選択
	 */
	private boolean isSelectedAccount()
	{
		boolean isSelectedAccount = false;

		//アカウントのロード
		if( loadAccount() )
		{
			// Only a stored name that matches one of the accounts just read counts as a selection.
			mSelectedAccountIdx = getAccountNumber( mAccountName );

			if( mSelectedAccountIdx > -1 )
			{
				isSelectedAccount = true;

			}
		}

		return isSelectedAccount;
	}


	/**
     * アカウントの保存を行う.
     * @return true アカウントの保存処理が正常に終了<br>false 処理が途中で中断
     */
    private boolean saveAccount()
    {
    	boolean res = false;
    	Strage strage = new Strage();
    	// Same storage file that loadAccount reads.
    	strage.init( "useAccount.bin" );
    	strage.setContext( this );
		//保存可能な状態か
		if (strage.getState() == 1 )
		{
			// Stores the name of the account at mSelectedAccountIdx, which loadAccount reads back
			// on the next run to skip account selection.
			strage.pushString( mAccounts[mSelectedAccountIdx].name );

			//ストレージ保存
	        if(strage.save())
	        {
	       		res = true;
	        }
	        else
	        {
	   			//アカウントの保存に失敗しました
	   			DebugLog.e( "AccountActivity", "strage_save_err" );
	        }
		}

		strage.release();

		return res;
    }


    /**
     * アカウントの読み込みを行う.
     * @return true アカウントが設定<br>false 未設定
     */
	private boolean loadAccount()
	{
		boolean res = false;
		Strage strage = new Strage();
    	strage.init( "useAccount.bin" );
    	strage.setContext( this );

    	//読み込み
    	if(!strage.load())
    	{
    		// On a failed load, an empty name is written, so later runs load successfully but
    		// still return false.
    		if (strage.getState() == 1 )
    		{
    			strage.pushString( "" );
	    		//ストレージ保存
		        if(!strage.save())
		        {
		   			//アカウントの保存に失敗しました
		   			DebugLog.e( "AccountActivity", "strage_save_err" );
		        }
    		}
    	}
    	else
    	{
    		mAccountName = strage.popString();

    		if( mAccountName.equals("") )
    		{
    			//アカウント未設定
    		}
    		else
    		{
    			//アカウントの読み込み完了
    			res = true;
    		}
    	}

    	strage.release();
    	return res;
	}

    /**
     * AccountName から対応するAccountの番号を返す
     * @param aName AccountName
     * @return 番号 見つからない場合:-1
     */
    private int getAccountNumber( String aName )
    {
    	int res = -1;

    	if( mAccounts != null )
		{
			for( int i=0; i<mAccounts.length; i++ )
			{
				Account ac = mAccounts[i];

		    	// The first account with an equal name wins. A null array gives -1.
		    	if( ac.name.equals( aName ) )
		    	{
		    		res = i;
					DebugLog.d( "AccountActivity", "accountNum=" + res );
		    		break;
		    	}
			}
		}
		else
		{
			//アカウント取得失敗
			DebugLog.e( "AccountActivity", "accounts_init_err" );
		}

    	return res;

    }

	/* (非 Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() 
	{

		//時間を初期化
		mNowTime = SystemClock.uptimeMillis();
		mOldTime = mNowTime;

		//停止中は状態を進めずに待機し、update() が false を返したら終了
		while ( mFlagThreadLoop && ( mFlagThreadStop || update() ) )
		{
			//次のフレームに移る
			if ( mScene != mNextScene ) 
			{
				mScene = mNextScene;
			}

			//速度調整
			adjustWait();
		}
		DebugLog.d( "AccountActivity",  "run終了" );
	
	}

	/**
	 * 速度調整
	 */
	private void adjustWait()
	{
		//ここで1回のループでかかった時間をチェック
		if( mNowTime - mOldTime < FPS_WAIT )
		{
			//残り時間だけ待機
			long wait = FPS_WAIT - ( mNowTime - mOldTime );

			try
			{
				Thread.sleep( wait );
			}
			catch( Exception e )
			{
				//無視
			}

			//時間を足しておく
			mNowTime += wait;
		}

		//時間を移動させる
		mOldTime = mNowTime;
		mNowTime = SystemClock.uptimeMillis();
	}

	/**
	 * 状態推移
	 * @return true:動作はまだ継続、false:動作終了
	 */
	private boolean update()
	{
		boolean isWork = true;

		switch ( mScene )
		{
		case INIT:
		
			init();
		
			// The manager is kept across a return to INIT.
			if( mAccountManager == null )
			{
				mAccountManager = AccountManager.get( this );
			}

			changeScene( SceneStatus.GET_ACCOUNTS );
			break;
	
		case GET_ACCOUNTS:
			
			// Only accounts of type com.google are offered.
			mAccounts = mAccountManager.getAccountsByType( "com.google" );

			for ( Account ac : mAccounts ) 
			{
				DebugLog.d( "AccountActivity:" + mScene, ac.toString() );
			}

			if( isSelectedAccount() )
			{
				//すでに選択済みの場合
				DebugLog.d( "AccountActivity", "既にアカウントを選択している場合" );
				changeScene( SceneStatus.REGIST_CALLBACK );
			}
			else
			{
				//まだ一度もアカウントを選択していない場合
				DebugLog.d( "AccountActivity", "まだ一度もアカウントを選択していない場合" );
				
				// With several accounts, the user first confirms a message, then picks from the
				// list. useDialog is called before the message is posted.
				if( mAccounts.length > 1 )
				{
					changeScene( SceneStatus.SELECT_ACCOUNT_DIALOG_SHOW );
					mDialogEx.useDialog();
					mDialogExHandler.sendEmptyMessage( 0 );
				}
				else if( mAccounts.length == 1 )
				{
					// With no saved choice and exactly one account, that account is used without
					// asking.
					mSelectedAccountIdx = 0;	//アカウントは１つなので、そのアカウントを選択
					changeScene( SceneStatus.REGIST_CALLBACK );
				}
				else
				{
					//デバイスにアカウントが全く設定されていない場合
					NetManager.release();
					changeScene( SceneStatus.FINISH );
				}

				NetManager.release();
			}

			break;

		case SELECT_ACCOUNT_DIALOG_SHOW:
			
			//メッセージ表示等が完了するまで待機 
			if( !mDialogEx.isShowing( false ) )
			{
				//結果状態をチェック
				switch( mDialogEx.getState() )
				{
				// Any other dialog state leaves the scene unchanged, so the check repeats on the
				// next frame.
				case DialogEx.STATE_BUTTON_PUSHED:
					mDialogExHandler.sendEmptyMessage( 2 );
					changeScene( SceneStatus.SELECT_ACCOUNT );
					break;
					
				default:
					//処理なし
					break;
				}
			}
			break;
			
		case SELECT_ACCOUNT:
			
			createAccountListView();
			changeScene( SceneStatus.SELECT_ACCOUNT_WAIT );
			break;
			
		case SELECT_ACCOUNT_WAIT:
			
			// A click made before this frame is read here. If several clicks land between frames,
			// the last index wins.
			if( isSelectedAccountList )
			{
				changeScene( SceneStatus.REGIST_CALLBACK );
				isSelectedAccountList = false;
			}
			break;

		// Requests a token of type cp for the chosen account. With a null handler,
		// GetAuthTokenCallback runs on the main thread and either stores the token or opens the
		// access request screen.
		case REGIST_CALLBACK:

				//選択したアカウントからトークンの取得を要求
				mAccountManager.getAuthToken( mAccounts[mSelectedAccountIdx], "cp", false, new GetAuthTokenCallback(), null);
				changeScene( SceneStatus.GET_TOKEN_WAIT );
				mDialogEx.useDialog();
				mDialogExHandler.sendEmptyMessage( 1 );
				
				// Starts the timeout clock only if none is running. A re-request after the access
				// request screen keeps the time set in onResume; the retry path resets it to -1
				// first, so the retry gets a fresh 10 s.
				if (mGetTokenTimeOutStartTime == -1)
				{
					//タイムアウトの開始時間保持
					mGetTokenTimeOutStartTime = System.currentTimeMillis();
				}
			break;
			
		case GET_TOKEN_WAIT:
			DebugLog.d( "AccountActivity", "GET_TOKEN_WAIT mGetToken : " + ( mGetToken != null ? "***" : null ) );
			// A null or empty token keeps waiting. If a token arrives and the timeout also expires
			// in the same frame, END_PROCESS wins, because the later changeScene call overwrites
			// the earlier one.
			if( mGetToken != null && !mGetToken.equals("") )
			{
				changeScene( SceneStatus.SEND_TOKEN );
			}

			//[AccountManager.getAuthToken] の応答が遅い場合
			if (getTokenTimeOut())
			{
				changeScene( SceneStatus.END_PROCESS );
			}
			
			break;

		case SEND_TOKEN:

			// While NetManager is not started, or connect throws, the scene stays SEND_TOKEN and
			// is tried again on the next frame.
			if ( NetManager.isStart() )
			{
				//URL指定
				String requestUrl = UrlString.URL_GOOGLE_AUTH_API[UrlString.urlBase];
				//パラム指定
				String connectAppId = getConnectAppId();
				
				// Form-style body token=<token>&connect_app_id=<id>, turned into bytes with
				// NetManager's send encoding.
				String body = "token=" + mGetToken
				 			+ "&connect_app_id=" + connectAppId;

		
				DebugLog.d( "AccountActivity", "SEND_TOKEN url : "  + requestUrl );
				DebugLog.d( "AccountActivity", "SEND_TOKEN params : "  + "token=***&connect_app_id=" + connectAppId );

				try 
				{
					NetManager.connect( requestUrl, NetManager.METHOD_POST, body.getBytes( NetManager.getSendParamEncode() ), 2 );
					changeScene( SceneStatus.RESPONSE_WAIT );
				}
				catch( Exception e)
				{
					DebugLog.d( "AccountActivity", "SEND_TOKEN error : "  + e );
				}
			}
			break;

		// Any status other than OK or ERR keeps waiting.
		case RESPONSE_WAIT:
			//通信完了かをチェック
			if ( NetManager.getStatus() == NetManager.STATUS_COMMUNICATE_OK ) 
			{
				DebugLog.d( "AccountActivity", "NetManager.STATUS_COMMUNICATE_OK" );

				//パースして取得する
				String respData = NetManager.getTargetData();

				DebugLog.d( "AccountActivity",  "respData : " + ( respData != null ? respData.length() + " chars" : null ) );
				
				//正常に取得できているかをチェック
				if( respData == null || respData.equals("") )
				{
					if( ( mRetryGetToken < AccountActivity.MAX_RETRY_GET_TOKEN ) )
					{
						//無効なトークンを破棄した上で、リトライ
						mAccountManager.invalidateAuthToken("com.google", mGetToken);

						//クリア
						mGetToken = null;
						mRetryGetToken++;

						// Returning the clock to -1 lets REGIST_CALLBACK give the retry a full new
						// 10 s.
						mGetTokenTimeOutStartTime = -1;
						changeScene( SceneStatus.REGIST_CALLBACK );

					}
					else
					{
						changeScene( SceneStatus.END_PROCESS );
					}
				}
				//値を取得できている状況
				else
				{
					JSONParam result = new JSONParam( respData );
					
					String stat = result.getResponseData( "responseFlag" );
					// If responseFlag is not OK, the id and password stay empty, but the account
					// is still saved and the flow finishes.
					if( stat != null && stat.equals("OK") )
					{
						//アカウントID・パスワードを受け取る
						mEncodedAccountId   = result.getResponseData( "account_id" );
						mEncodedPassword    = result.getResponseData( "password" );
					}

					saveAccount();

					changeScene( SceneStatus.END_PROCESS );
				}


			}
			//エラーが発生
			else if ( NetManager.getStatus() == NetManager.STATUS_COMMUNICATE_ERR ) 
			{
				DebugLog.e( "AccountActivity", "NetManager.STATUS_COMMUNICATE_ERR : " + NetManager.getError() );
				changeScene( SceneStatus.END_PROCESS );
			}
			break;
			
		case END_PROCESS:

			// Closes the indicator both directly and through message 2 on the main thread.
			mDialogEx.indicatorDialogClose();
			mDialogExHandler.sendEmptyMessage( 2 );

			NetManager.release();
			NetManager.dispose();
			changeScene( SceneStatus.FINISH );
			break;

		case FINISH:

			Intent intent = new Intent();

			intent.putExtra("id", mEncodedAccountId);
			intent.putExtra("pass", mEncodedPassword);
			intent.putExtra("token", mGetToken);
			intent.putExtra("AAFinished", true);
			// The result is RESULT_OK on every path, including a timeout, an error or no accounts.
			// The caller has to tell failure apart by an empty id or password, or a null token.
			setResult( RESULT_OK, intent );
	
			finish();
			// Returning false ends run()'s loop.
			isWork = false;
			break;

		default:
			
			break;
		}
		
		return isWork;

	}

	/**
	 * アカウント選択リストを作成し、UIに表示
	 */
	private void createAccountListView()
	{
		//アダプタを作成
		adapter = new ArrayAdapter<String>( this, android.R.layout.simple_list_item_1 );

		//リストのデータを読み込む
		for( int i = 0 ; i < mAccounts.length ; i++ )
		{
			adapter.add( mAccounts[i].name );
		}
		
		//メイン画面に表示
		mUIHandler.sendEmptyMessage( 0 );

		//リストがクリックイベント
		mListView.setOnItemClickListener
		(
				new AdapterView.OnItemClickListener() 
				{
				    @Override
				    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
				    {
				    	// Runs on the main thread. It writes through mInstance and raises the
				    	// static flag that SELECT_ACCOUNT_WAIT polls.
				    	mInstance.mSelectedAccountIdx = position;
				    	isSelectedAccountList = true;
				    	
				    	DebugLog.d( "AccountActivity", "createAccountListView() selectedAccountIdx : " + mInstance.mSelectedAccountIdx );
				    }
				}
		);
	}

	/**
	 * 指定した状態に遷移
	 * @param aNextScene SceneStatus
	 */
	private void changeScene( SceneStatus aNextScene )
	{
		DebugLog.d( "AccountActivity", "mScene : " + mNextScene + "  ->  mNextScene : " + aNextScene );
		// Only the last call within one update() takes effect.
		mNextScene = aNextScene;
	}

	/* *
	 * 局部クラス（GetAuthTokenCallback）<br>
	 * AccountManager.getAuthTokenのコールバック
	 */
	private class GetAuthTokenCallback implements AccountManagerCallback<Bundle> 
	{
		static final String TAG = "+++ GetAuthTokenCallback";
		
		@Override
		public void run( AccountManagerFuture<Bundle> result ) 
		{
			try{
				Bundle bundle = result.getResult();

				Intent intent = (Intent) bundle.get( AccountManager.KEY_INTENT );

				// Starts the access request screen only once, because the count begins at 0 and
				// the limit is 1. After that, the else branch stores whatever token the bundle
				// holds, possibly null, and GET_TOKEN_WAIT then waits until the timeout.
				if ( intent != null && callAccessRequestActivityCount < CALL_ACCESS_REQUEST_ACTIVITY_COUNT ) 
				{
					// User input required
					DebugLog.d( TAG, "User Input required" );
					
					//許可要求アクティビティの起動を制限する為
					callAccessRequestActivityCount++;
					
					// Its result reaches onActivityResult, and onResume then requests the token
					// again.
					mInstance.startActivityForResult( intent, ACCESS_REQUEST_ACTIVITY_CODE );
				} 
				else 
				{
					DebugLog.d( TAG, "Token = " + ( bundle.getString( AccountManager.KEY_AUTHTOKEN ) != null ? "***" : null ) );
					mInstance.mGetToken = bundle.getString( AccountManager.KEY_AUTHTOKEN );
				}

			}
			catch(Exception e )
			{
				// Failures from getResult are only logged. mGetToken stays null, so the timeout
				// eventually moves the flow to END_PROCESS.
				DebugLog.d( "TAG", "error : " +  e );
			}

		}
	}
	
	/**
	 * 状態遷移
	 */
	private enum SceneStatus 
	{
		INIT,				//初期状態
		GET_ACCOUNTS,		//アカウント一覧を取得
		SELECT_ACCOUNT_DIALOG_SHOW,	//アカウント選択メッセージ表示
		SELECT_ACCOUNT,		//アカウントを選択
		SELECT_ACCOUNT_WAIT,//アカウント選択待機
		REGIST_CALLBACK,	//コールバック登録
		CREATE_TOKEN,		//認証トークンを作成
		GET_TOKEN_WAIT,		//認証トークン取得待機
		SEND_TOKEN,			//サーバにトークンを送信
		RESPONSE_WAIT,		//レスポンス受信待機
		END_PROCESS,		//処理終了
		FINISH,				//受信したトークンをメイン処理に戻す
	}

}
