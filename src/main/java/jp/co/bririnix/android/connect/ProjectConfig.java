/*
 * Static SDK settings parsed from a config string resource, plus a push ID taken from launch
 * intents. readFile tokenizes the string and sets the four feature flags, which stay true unless
 * the config turns them off. setIntentParam stores the push_id extra for the push ID accessors.
 */
package jp.co.bririnix.android.connect;

import android.app.Activity;
import android.content.Intent;

import java.util.StringTokenizer;

/**
 * プロジェクトconfig
 *
 */
public class ProjectConfig {
    
    /** Connect Googleアカウント連携 */
    public static boolean ENABLE_GOOGLE_ACCOUNT = true;
    /** Connect プッシュ通知連携 */
    public static boolean ENABLE_PUSH_NOTIFICATION = true;
    /** Connect タブ表示 */
    public static boolean ENABLE_APPLICATION_FOOTER = true;
    /** Connect LVL check */
    public static boolean ENABLE_LVL_CHECK = true;

    /**
     * Set after the first readFile attempt, even one that failed, so later calls in the process do
     * nothing.
     */
    private static boolean isReadFile = false;
    
    /** Push通知ID受け取り */
    private static String pushID = null;
    
    public static void readFile(Activity activity) 
    {
    	readFile(activity.getString(R.string.connectsdkcfg));
    }

    public static void readFile(String strConnectsdkcfg) 
    { 
    	if( !isReadFile )
    	{
	    	try{
	        	// The delimiters are whitespace and the characters , : ; < = >. So
	        	// GOOGLE_ACCOUNT=false;LVL_CHECK:ON gives the tokens GOOGLE_ACCOUNT, false,
	        	// LVL_CHECK and ON, which set the first flag false and the last true.
	        	StringTokenizer st = new StringTokenizer(strConnectsdkcfg," \t\n\r\f,:;<=>",false);
	        	
	        	DebugLog.d("■■■■■config",strConnectsdkcfg);
	        	
	    		//設定値の仕分け
	        	if(strConnectsdkcfg.length()>0)
	        	{
	        		while( st.hasMoreTokens() )
	        		{
	        			// Unknown tokens are skipped one at a time. A known key as the final token
	        			// makes nextToken throw; the catch below then stops parsing, and earlier
	        			// settings are kept.
	        			String token = st.nextToken();
	        			if( token.equals("GOOGLE_ACCOUNT") )
	        			{
	        				ENABLE_GOOGLE_ACCOUNT = toBoolean(st.nextToken());   
	        				DebugLog.d("■■■■■config","[ENABLE_GOOGLE_ACCOUNT] " + ENABLE_GOOGLE_ACCOUNT);
	        			}
	        			else if( token.equals("PUSH_NOTIFICATION") )
	        			{
	        				ENABLE_PUSH_NOTIFICATION = toBoolean(st.nextToken()); 
	        				DebugLog.d("■■■■■config","[ENABLE_PUSH_NOTIFICATION] " + ENABLE_PUSH_NOTIFICATION);
	        			}
	        			else if( token.equals("APPLICATION_FOOTER") )
	        			{
	        				ENABLE_APPLICATION_FOOTER = toBoolean(st.nextToken()); 
	        				DebugLog.d("■■■■■config","[ENABLE_APPLICATION_FOOTER] " + ENABLE_APPLICATION_FOOTER);
	        			}
	        			else if( token.equals("LVL_CHECK") )
	        			{
	        				ENABLE_LVL_CHECK = toBoolean(st.nextToken());
	        			}
	        		}
	        	} 
	    	}
	    	catch(Exception e)
	    	{
	    		 DebugLog.d("■■■■■config","error");
	    	}
	    	isReadFile = true; 
    	} 
	
    }
    
    private static boolean toBoolean(String str)
    {
        boolean ret = false;
		// Only these four exact spellings mean true; True, on or 1 give false.
		if(str.equals("true"))  ret = true;
		if(str.equals("TRUE"))  ret = true;
		if(str.equals("ON"))    ret = true;
		if(str.equals("YES"))   ret = true;
        return ret;
    }
    
    public static void setPushID(String id)
    {
			pushID = "";
			pushID += id;
    }
    public static String getPushID()
    {
    	return pushID;
    }
    public static void clearPushID()
    {
    	pushID = null;
    }
    public static boolean hasPushID()
    {
        boolean ret = false;
        // Any non-null ID counts, including an empty one.
        if( pushID != null )
        	ret = true;
        return ret;
    }
    
    public static void setIntentParam(Intent intent)
    {
    	String pushId = intent.getStringExtra("push_id");
    	// An intent without push_id keeps any earlier ID.
    	if( null != pushId ) setPushID(pushId);
    	 
    }
}
