/*
 * Static wrapper over the JPush library for the game. It keeps one Context, set by init, and
 * passes it to the library calls that start, stop and resume push, read the registration id, set
 * tags and an alias, limit push hours, relay pause and resume, and schedule local notifications.
 * init must run before those calls, since they read the stored context. setTag and setAlias also
 * cast that context to Activity to post their library call onto the UI thread. Tag, alias and
 * push-time input is checked with regular expressions and dropped without notice when it fails.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.android.data.JPushLocalNotification;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JpushHelper {
	protected static final String TAG = "jpushHelper";
	private  static Context sContext = null;
	/**
	 * Only initJpush sets this, and nothing resets it, so HasInit stays true after the first
	 * start.
	 */
	private  static boolean isinit=false;
	/**
	 * Starts true and only isQuit writes it, also to true.
	 */
	public	 static boolean ISQUIT=true;
	public static void init(Context ctx)
	{
		sContext = ctx;
	}
	public static void isQuit(){
		ISQUIT=true;
	}
	public static void initJpush()
	{
		JPushInterface.init(sContext);
		isinit=true;
	}

	public static boolean HasInit(){
		return isinit;
	}
	public static void stopJpush()
	{
		JPushInterface.stopPush(sContext);
	}

	public static void resumeJpush()
	{
		JPushInterface.resumePush(sContext);
	}


	public static String getRegistationID()
	{
		String id=JPushInterface.getRegistrationID(sContext);
		Log.e("Jpush getId",id);
		return id;
	}

	public static void getConnectState()
	{
		JPushInterface.getConnectionState(sContext);
	}
	/**
	 * Splits a comma list, so "vip,lv_3" becomes the ordered set {vip, lv_3}. A single invalid
	 * item aborts the whole call and sets no tags. Duplicate items collapse in the set, and an
	 * empty item passes the pattern.
	 */
	public static void setTag(String tag){
		String[] sArray=tag.split(",");
		Set<String> inputTags = new LinkedHashSet<String>();
		for(String sTagItme : sArray) {
			if (!isValidTagAndAlias(sTagItme)) {

				return;
			}
			inputTags.add(sTagItme);
		}
		((Activity) sContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JPushInterface.setTags(sContext, inputTags, mTagsCallback);
			}
		});
	}

	public static void setAlias(String mAlias) {
		// Empty or null aliases are caught here, because the pattern below would accept an empty
		// string.
		if (TextUtils.isEmpty(mAlias)) {

			return;
		}

		if (!isValidTagAndAlias(mAlias)) {

			return;
		}

		((Activity) sContext).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				JPushInterface.setAlias(sContext, mAlias, mAliasCallback);
			}
		});

	}

	/**
	 * Both result callbacks have empty bodies, so the result code of tag and alias requests is
	 * discarded.
	 */
	private final static TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
		}

	};

	private final static TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
		}

	};

	// 校验Tag Alias 格式
	private static boolean isValidTagAndAlias(String s) {
		// Accepts the CJK ideographs in the escaped range, ASCII digits, letters, underscore and
		// hyphen, at any length including zero.
		Pattern p = Pattern.compile("^[\u4e00-\u9fa50-9a-zA-Z_-]{0,}$");
		Matcher m = p.matcher(s);
		return m.matches();
	}

	// 判断是否全为数字
	private static boolean isNumeric(String str){
		// Only ASCII digits are accepted, with no sign, so negative numbers are rejected. An empty
		// string does not match.
		Pattern pattern = Pattern.compile("[0-9]+");
		return pattern.matcher(str).matches();
	}

	/**
	 * Days come as a comma list and hours as plain integers, so ("1,3,5", "9", "21") gives days
	 * {1,3,5} from hour 9 to 21. Any non-numeric piece returns before the library is called. Digit
	 * strings too large for int make parseInt throw, and nothing here catches it.
	 */
	public static void setPushTime(String m_days, String m_startTime, String m_endTime)
	{
		if(!isNumeric(m_startTime)||!isNumeric(m_endTime)) {
			return;
		}
		String[] m_daysStrings=m_days.split(",");
		Set<Integer> days = new HashSet<Integer>();
		for(String item : m_daysStrings) {

			if(!isNumeric(item)) {
				return;
			}

			days.add(Integer.parseInt(item));
		}
		JPushInterface.setPushTime(sContext, days, Integer.parseInt(m_startTime), Integer.parseInt(m_endTime));
	}

	public static void jpush_onResume(){
		Log.e("jpush","jpush_onResume");
		JPushInterface.onResume(sContext);
	}
	public static void jpush_onPause(){
		Log.e("jpush","jpush_onPause");
		JPushInterface.onPause(sContext);
	}
	public static void CreateJPushLocalNotification(long builderId,
													String content,
													String title,
													long notificationId,
													long broadcastTime){
		// notificationId is the value RemoveLocalNotificationById later takes to cancel this
		// notification. broadcastTime goes to the library unchanged.
		JPushLocalNotification localNotification = new JPushLocalNotification();
		localNotification.setBuilderId(builderId);
		localNotification.setContent(content);
		localNotification.setTitle(title);
		localNotification.setNotificationId(notificationId);
		localNotification.setBroadcastTime(broadcastTime);
		JPushInterface.addLocalNotification(sContext,localNotification);
	}

	public static void RemoveLocalNotificationById(long id){
		JPushInterface.removeLocalNotification(sContext,id);
	}
	public static void ClearLocalNotification(){
		JPushInterface.clearLocalNotifications(sContext);
	}
}
