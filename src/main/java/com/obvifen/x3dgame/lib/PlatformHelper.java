/*
 * Static bridge between the game and a channel SDK for login, payment and lifecycle. init stores
 * an IQdSDKAbstract implementation, and each method that uses it forwards its arguments to the
 * matching _Qd method. When no SDK is set, these methods do nothing or return a fixed fallback.
 * Results flow back through loginResult, which posts JSON to Unity, and logoutCallback, which
 * triggers a script function through PlatformInterfaceManager. Script callbacks are also reached
 * through the native nativeCallScriptFunc and through indices registered by name with
 * SetLuaCallback.
 */
package com.obvifen.x3dgame.lib;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHelper
{
	/**
	 * Null until init. Every method that calls into the SDK checks it first, so calls made before
	 * init have no effect.
	 */
	private static IQdSDKAbstract  mSdk       = null;
	private static Context         mContext   = null;
	/**
	 * Maps a script callback name to the index given to SetLuaCallback. Only the key
	 * "showExitDialog" is read in this class.
	 */
	private static HashMap<String,Integer> CallbackList = new HashMap<String,Integer>();
	private static final String    TAG        = PlatformHelper.class.getName();
	
	public static void init(IQdSDKAbstract sdk , Context ctx)
	{
		Log.d(TAG, "init");
		mSdk      = sdk;
		mContext  = ctx;
	}
	
	public static void openLogin()
	{
		Log.d(TAG, "openLogin");
		if(mSdk != null)
		{
			mSdk._QdopenLogin();
		}
	}
	
	public static void openYYBLogin(int type)
	{
		Log.d(TAG, "openYYBLogin");
		if(mSdk != null)
		{
			mSdk._QdopenYYBLogin(type);
		}
	}
	
	
	public static boolean isSdkExit()
	{
		
		Log.d(TAG, "isSdkExit");
		
		if(mSdk != null)
		{
			Log.d(TAG, "doSdkQuit");
			return mSdk._QdisSdkQuit();
		}
		else
		{
			return false;
		}
	}
	/**
	 * The Runnable goes to the SDK unchanged; with no SDK set, it is never run.
	 */
	public static void doSdkQuit(Runnable run)
	{
		Log.d(TAG, "doSdkQuit");
		if(mSdk != null)
		{
			Log.d(TAG, "doSdkQuit");
			mSdk._QddoSdkQuit(run);
		}
	}
	
	
	
	// ===========================================================
	// lifecycle
	// ===========================================================
	public static void onResume()
	{
		// These lifecycle methods only relay events, so the SDK sees them only when the activity
		// calls each one from its matching callback.
		if(mSdk != null)
		{
			mSdk._QdonResume();
		}
	}
	public static void onPause()
	{
		if(mSdk != null)
		{
			mSdk._QdonPause();
		}
	}
	public static void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		if(mSdk != null)
		{
			mSdk._QdonActivityResult(requestCode, resultCode,data);
		}
	}
	// ===========================================================
	// util
	// ===========================================================
	public static void showDialog(String pTitle, String pMessage)
	{
		if(mSdk != null)
		{
			mSdk._QdshowDialog(pTitle, pMessage);
		}
	}
	
	/**
	 * All sixteen values go to the SDK in the same order, and this class checks none of them.
	 */
	public static void openPay(int chargeId, int amount,int price, int pid , int sid , int rid ,String platformUserId ,String platformUserName ,String serverName,String moneyName,float exchange,String roleName,String extra,String ext1,String ext2,String ext3)
	{
		
		if(mSdk != null)
		{
			mSdk._QdopenPay(chargeId,amount,price,pid,sid,rid,platformUserId,platformUserName,serverName,moneyName,exchange,roleName,extra,ext1,ext2,ext3);
		}
	}	
	
	
	public static void openUserPanel()
	{
		if(mSdk != null)
		{
			mSdk._QdopenUserPanel();
		}
	}
	public static void sendSDKStatistic(int type, String kv)
    {
        if(mSdk != null)
        {
            mSdk._QdSendStatistic(type, kv);
        }
    }
	public static void setUserInfo(int pid , int sid , int rid ,String platformUserId ,String platformUserName ,String serverName ,String roleName,int roleLevel,String extraInfo)
    {
        if(mSdk != null)
        {
            mSdk._QdsetUserInfo(pid ,sid ,rid, platformUserId ,platformUserName ,serverName ,roleName,roleLevel,extraInfo);
        }
    }
		
	public static void login(String params1, String params2, String params3,Object params4)
	{
		Log.d(TAG, "login");
		if(mSdk != null)
		{
			mSdk._Qdlogin(params1, params2, params3, params4);
		}
	}
	
	public static void logout(String params)
	{
		Log.d(TAG, "logout");
		if(mSdk != null)
		{
			mSdk._Qdlogout(params);
		}
	}
	
	public static void onStart()
	{
		Log.d(TAG, "onStart");
		if(mSdk != null)
		{
			mSdk._QdonStart();
		}
	}

	public static void onStop()
	{
		Log.d(TAG, "onStop");
		if(mSdk != null)
		{
			mSdk._QdonStop();
		}
	}
	
	public static void onRestart()
	{
		Log.d(TAG, "onRestart");
		if(mSdk != null)
		{
			mSdk._QdonRestart();
		}
	}
	
	public static void onNewIntent(Intent intent)
	{
		Log.d(TAG, "onNewIntent");
		if(mSdk != null)
		{
			mSdk._QdonNewIntent(intent);
		}
	}

	public static void onDestory()
	{
		Log.d(TAG, "onDestory");
		if(mSdk != null)
		{
			mSdk._QdonDestory();
		}
	}
	
	public static void exit()
	{
		Log.d(TAG, "exit");
		if(mSdk != null)
		{
			mSdk._Qdexit();
		}
	}

	
	public static int getLoginState(String paramString){
		Log.d(TAG, "getLoginState");
		if(mSdk != null)
		{
			return mSdk._QdgetLoginState(paramString);
		}
		return -3;
	}
	
	/**
	 * This method, getChannelId and getPlatformAppId return a fixed error text when no SDK is set.
	 * A caller expecting a real id has to check for that text.
	 */
	public static String getError(String paramString){
		Log.d(TAG, "getError");
		if(mSdk != null)
		{
			return mSdk._QdgetError(paramString);
		}
		return "[FATAL ERROR] Platform SDK is not inited yet.";
	}


    public static String getChannelId()
    {
		Log.d(TAG, "getChannelId");
        if(mSdk != null)
        {
        	return mSdk._QdgetChannelId();
        }
        return "[FATAL ERROR] Platform SDK is not inited yet.";
    }
	
	public static String getPlatformAppId()
	{     
		Log.d(TAG, "getPlatformAppId");
		if(mSdk != null)
		{
			return mSdk._QdgetPlatformAppId();
		}
		return "[FATAL ERROR] Platform SDK is not inited yet.";
	}
    public static void playAnimation()
	{
		Log.d(TAG, "playAnimation");
		if(mSdk != null)
		{
			mSdk._QdplayAnimation();
		}
	}
    // ===========================================================
	// native
	// ===========================================================
	public static void loginResult(int nResultCode,String Str_session,String Str_uid,String Str_spid,String[] Arr_extra){
    	// The login callback called here is plain Java that builds JSON for Unity; it does not
    	// call into native code.
    	Log.d(TAG, "native loginResult");
		nativeLoginCallback(nResultCode,Str_session,Str_uid,Str_spid,Arr_extra);

    }
	
    public static void logoutCallback(){
    	Log.d(TAG, "native logoutCallback");
		nativeLogoutCallback();
    }

	//注销回调
	private static void nativeLogoutCallback(){
		Log.e("x3dgame","nativeLogoutCallback call");
		// Logout is reported as script callback 17 with no data, through PlatformInterfaceManager
		// rather than Unity messaging.
		PlatformInterfaceManager.Instance().CallScriptFunc(17, null);
	}
	//登陆回调
	private static void nativeLoginCallback(int rescode,String session,String uid,String spid,String[] extra){
		// extra must be non-null and hold flat key/value pairs, added after code, session, uid and
		// spid. Example: code 1 with {"token","abc","lv","3"} becomes
		// {"code":1,"session":"","uid":"","spid":"","token":"abc","lv":"3"}. A repeated key keeps
		// its last value.
		JSONObject JSON_result=new JSONObject();
		try {
			JSON_result.put("code", rescode);
			// A null session, uid or spid leaves that key out, because JSONObject.put with a null
			// value removes the entry. A null key in extra throws JSONException, which is caught
			// below, and then nothing is sent.
			JSON_result.put("session", session);
			JSON_result.put("uid", uid);
			JSON_result.put("spid", spid);
			for(int i = 0,len = extra.length; i < len; i+=2)
			{
				JSON_result.put(extra[i],extra[i+1]);
			}

			// The whole result goes as one string to the LoginResult method of the Unity object
			// GameMain, which has to parse it.
			UnityPlayer.UnitySendMessage("GameMain", "LoginResult", JSON_result.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Implemented in native code. callScriptFunc passes its script handle as the type argument.
	 */
	private static native void nativeCallScriptFunc(int type, String data);
	// ===========================================================
	// ext functions
	// ===========================================================
	/// call platfrom sdk func 
	public static void callSdkFunc(int index, String params, int nLuaHandle)
	{
		if(mSdk != null)
		{
			// nLuaHandle is forwarded untouched; callScriptFunc takes such a handle to call back
			// into script.
			mSdk._QdCallSdkFuncFromLua(index, params, nLuaHandle);
		}
	}
	
	/// callback  lua func
	public static void callScriptFunc(int nLuaHandle , String  params)
	{
		nativeCallScriptFunc(nLuaHandle,params);
	}

	/**
	 * Registering the same name again replaces the earlier index.
	 */
	public static void SetLuaCallback(String functionName,int functionIndex) {
		CallbackList.put(functionName,functionIndex);
	}

	public static void showExitDialog(String text)
	{
		// The index comes from SetLuaCallback under the name "showExitDialog", so that
		// registration must happen before this call.
		PlatformInterfaceManager.Instance().CallScriptFunc(CallbackList.get("showExitDialog") , text);
	}
}
