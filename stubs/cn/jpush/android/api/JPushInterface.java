// Stand-in for the JPush client. It reaches no push server: it keeps the state that the game sets
// (running, stopped, resumed, tags, alias, push time, local notifications by id), gives the
// installation a registration id when push is initialised, and answers tag and alias requests
// with code 0 on the callback given.
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/**
	 * The JPush client has no such public fields. The tests read and reset these directly.
	 */
	public static String registrationId = "";
	public static boolean stopped = true;
	public static boolean resumed;
	public static Set<String> tags;
	public static String alias;
	public static Set<Integer> pushDays;
	public static int pushStartHour, pushEndHour;
	public static String lastOpenedMsgId;
	public static final Map<Long, JPushLocalNotification> localNotifications = new LinkedHashMap<Long, JPushLocalNotification>();

	public static void init(Context context) {
		if (registrationId.isEmpty()) registrationId = UUID.randomUUID().toString().replace("-", "");
		stopped = false;
	}
	public static void stopPush(Context context) { stopped = true; }
	public static void resumePush(Context context) { stopped = false; }
	public static String getRegistrationID(Context context) { return registrationId; }
	public static boolean getConnectionState(Context context) { return !stopped; }
	public static void onResume(Context context) { resumed = true; }
	public static void onPause(Context context) { resumed = false; }

	/**
	 * The callback runs at once with code 0 here, whereas the JPush client reports tag and alias
	 * results asynchronously once its server answers.
	 */
	public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
		tags = newTags;
		callback.gotResult(0, alias, tags);
	}
	public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
		alias = newAlias;
		callback.gotResult(0, alias, tags);
	}
	public static void setPushTime(Context context, Set<Integer> days, int startHour, int endHour) {
		pushDays = days;
		pushStartHour = startHour;
		pushEndHour = endHour;
	}
	public static void addLocalNotification(Context context, JPushLocalNotification n) {
		localNotifications.put(n.notificationId, n);
	}
	public static void removeLocalNotification(Context context, long id) { localNotifications.remove(id); }
	public static void clearLocalNotifications(Context context) { localNotifications.clear(); }
	public static void reportNotificationOpened(Context context, String msgId) { lastOpenedMsgId = msgId; }
}
