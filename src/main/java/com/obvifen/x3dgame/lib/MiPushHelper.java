/*
 * Holds one context, set by init, and passes it to every MiPushClient call. The calls cover
 * registration from manifest meta-data, unregistering, pause and resume, the daily window for
 * accepting pushes, and alias and account tags. Any call made before init passes a null context.
 */
package com.obvifen.x3dgame.lib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Static wrapper around the Xiaomi push client. init must run first.
 */
public class MiPushHelper {
	private static final String TAG = "MiPushHelper";
	private static Context sContext = null;

	public static void init(Context ctx) {
		sContext = ctx;
	}

	/** Registers with the MIPUSH_APPID and MIPUSH_TOKEN meta-data of the manifest. */
	public static void initMiPush() {
		try {
			ApplicationInfo appInfo = sContext.getPackageManager().getApplicationInfo(
					sContext.getPackageName(), PackageManager.GET_META_DATA);
			// If either meta-data key is absent, getString gives null and that null goes straight
			// to registerPush. Only a missing package is caught here.
			MiPushClient.registerPush(sContext, appInfo.metaData.getString("MIPUSH_APPID"),
					appInfo.metaData.getString("MIPUSH_TOKEN"));
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "MiPush parameters not readable", e);
		}
	}

	public static void closeMiPush() {
		MiPushClient.unregisterPush(sContext);
	}

	public static void pauseMiPush() {
		MiPushClient.pausePush(sContext, null);
	}

	public static void resumeMiPush() {
		MiPushClient.resumePush(sContext, null);
	}

	/**
	 * Start and end are hour and minute pairs, e.g. (8, 0, 22, 0) spans 8:00 to 22:00.
	 */
	public static void SetAcceptTime(int startHour, int startMin, int endHour, int endMin) {
		MiPushClient.setAcceptTime(sContext, startHour, startMin, endHour, endMin, null);
	}

	public static void setAlias(String alias) {
		MiPushClient.setAlias(sContext, alias, null);
	}

	public static void unSetAlias(String alias) {
		MiPushClient.unsetAlias(sContext, alias, null);
	}

	public static void setUserAccount(String userAccount) {
		MiPushClient.setUserAccount(sContext, userAccount, null);
	}

	public static void unSetUserAccount(String userAccount) {
		MiPushClient.unsetUserAccount(sContext, userAccount, null);
	}

	public static String getRegID() {
		return MiPushClient.getRegId(sContext);
	}
}
