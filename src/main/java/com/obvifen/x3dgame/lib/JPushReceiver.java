/*
 * Receives broadcasts from the JPush library and branches on the intent action: registration,
 * custom message, notification received, notification opened, rich-push callback, or anything
 * else. Most branches only log values taken from the intent extras. The notification-opened branch
 * also reports the open back to the library and brings the app's launch activity to the front.
 */
package com.obvifen.x3dgame.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[JPushReceiver] onReceive - " + intent.getAction());

		// Each branch calls equals on the library's constant, so a null action matches none of
		// them and ends in the final log branch.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[JPushReceiver] \u93ba\u30e6\u6579Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG,
					"[JPushReceiver] \u93ba\u30e6\u6579\u9352\u7248\u5e39\u95ab\u4f77\u7b05\u93c9\u30e7\u6b91\u9477\ue044\u757e\u6d94\u590b\u79f7\u93ad\ufffd: "
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "[JPushReceiver] \u93ba\u30e6\u6579\u9352\u7248\u5e39\u95ab\u4f77\u7b05\u93c9\u30e7\u6b91\u95ab\u6c31\u7161");

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.d(TAG, "[JPushReceiver] \u9422\u3126\u57db\u9410\u7470\u56ae\u93b5\u64b3\u7d11\u6d5c\u55db\ufffd\u6c31\u7161");
			// The message id from the extras is handed back so the library records this
			// notification as opened.
			JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
			//打开应用的启动界面
    		Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			// NEW_TASK is needed because a receiver's context is not an activity. SINGLE_TOP
			// reuses the launch activity if it is already on top, instead of stacking a second
			// copy.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(i);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			Log.d(TAG, "[JPushReceiver] \u9422\u3126\u57db\u93c0\u8dfa\u57cc\u9352\u765bICH PUSH CALLBACK: "
					+ bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else {
			Log.d(TAG, "[JPushReceiver] Unhandled intent - "
					+ intent.getAction());
		}
	}

}
