/*
 * Abstract contract for one platform SDK. It covers setup, login and logout, payment, the role's
 * user info, panels and dialogs, and quitting. It also has one callback for each activity
 * lifecycle event and an open code and parameter channel for calls from Lua scripts.
 * Implementations keep their own state, and this class gives no default behaviour and sets no
 * order of calls.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.content.Intent;

/**
 * A platform SDK as PlatformHelper forwards to it.
 */
public abstract class IQdSDKAbstract {
	public abstract void _Qdinit(Activity context);
	public abstract void _Qdlogin(String username, String password, String sdkUid, Object objParam);
	public abstract void _QdopenLogin();
	public abstract void _QdopenYYBLogin(int bopensavelogin);
	/**
	 * The charge, player and server ids and the display strings come as separate positional
	 * arguments, so an implementation must read them in exactly this order.
	 */
	public abstract void _QdopenPay(int chargeId, int amount, int price, int pid, int sid, int rid,
			String platformUserId, String platformUserName, String serverName, String moneyName,
			float exchange, String roleName, String extra, String ext1, String ext2, String ext3);
	public abstract void _QdsetUserInfo(int pid, int sid, int rid, String platformUserId,
			String platformUserName, String serverName, String roleName, int roleLevel, String extraInfo);
	public abstract void _QdopenUserPanel();
	public abstract void _QdplayAnimation();
	public abstract void _Qdlogout(String userName);
	public abstract void _Qdexit();
	public abstract int _QdgetLoginState(String userName);
	public abstract String _QdgetError(String userName);
	public abstract String _QdgetChannelId();
	public abstract String _QdgetPlatformAppId();
	public abstract void _QdonResume();
	public abstract void _QdonPause();
	public abstract void _QdonActivityResult(int requestCode, int resultCode, Intent intent);
	public abstract void _QdSendStatistic(int type, String msg);
	public abstract void _QdshowDialog(String title, String tips);
	public abstract boolean _QdisSdkQuit();
	/**
	 * Takes a Runnable, so a quit can finish by running code the caller supplies instead of
	 * returning a result.
	 */
	public abstract void _QddoSdkQuit(Runnable run);
	public abstract void _QdCallSdkFuncFromLua(int code, String param, int box);
	public abstract void _QdonStart();
	public abstract void _QdonStop();
	public abstract void _QdonRestart();
	public abstract void _QdonNewIntent(Intent intent);
	public abstract void _QdonDestory();
}
