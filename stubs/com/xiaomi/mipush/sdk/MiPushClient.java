// Stand-in for the Xiaomi push client. It reaches no push server: registering with an app id and
// key gives the installation a registration id; it keeps the aliases, user accounts, accept time
// and paused state that the game sets, and unregistering drops them.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class MiPushClient {
	public static String regId;
	public static boolean paused;
	public static final Set<String> aliases = new LinkedHashSet<String>();
	public static final Set<String> accounts = new LinkedHashSet<String>();
	public static int[] acceptTime;

	public static void registerPush(Context context, String appId, String appKey) {
		if (appId != null && appKey != null && regId == null) regId = UUID.randomUUID().toString();
	}
	public static void unregisterPush(Context context) {
		regId = null;
		aliases.clear();
		accounts.clear();
	}
	public static String getRegId(Context context) { return regId; }
	public static void pausePush(Context context, String category) { paused = true; }
	public static void resumePush(Context context, String category) { paused = false; }
	public static void setAlias(Context context, String alias, String category) { aliases.add(alias); }
	public static void unsetAlias(Context context, String alias, String category) { aliases.remove(alias); }
	public static void setUserAccount(Context context, String account, String category) { accounts.add(account); }
	public static void unsetUserAccount(Context context, String account, String category) { accounts.remove(account); }
	public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin, String category) {
		acceptTime = new int[] { startHour, startMin, endHour, endMin };
	}
}
