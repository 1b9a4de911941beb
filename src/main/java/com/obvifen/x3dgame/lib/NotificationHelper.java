/*
 * Schedules local notifications as broadcast alarms whose intents carry an id, a title and
 * content. When this same class receives one of those broadcasts, it posts the notification. The
 * id doubles as the PendingIntent request code, so each id maps to one alarm, and scheduling an id
 * again replaces that alarm and its extras. sScheduled records the ids set in this process so that
 * all of them can be cancelled. init must come first. On Android 8 and later, the channel from
 * readyForNotificationService must exist before alarms fire.
 */
package com.obvifen.x3dgame.lib;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.HashSet;
import java.util.Set;

/**
 * Local notifications on AlarmManager. The helper is also the receiver that the alarms fire: it
 * posts the notification's title and content under its id.
 */
public class NotificationHelper extends BroadcastReceiver {
	static final String CHANNEL_ID = "x3dgame";
	private static Context sContext = null;
	/**
	 * Kept only in memory, so after the process restarts, unscheduleAllNotifications does not know
	 * about alarms set earlier.
	 */
	private static final Set<Integer> sScheduled = new HashSet<Integer>();

	public static void init(Context ctx) {
		sContext = ctx;
	}

	private static PendingIntent alarmIntent(int id, String title, String content) {
		Intent intent = new Intent(sContext, NotificationHelper.class)
				.putExtra("id", id).putExtra("title", title).putExtra("content", content);
		// FLAG_UPDATE_CURRENT overwrites the extras of a matching alarm. Intent matching ignores
		// extras, so the cancel path, built with null title and content, still finds the alarm for
		// that id.
		return PendingIntent.getBroadcast(sContext, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/** First after delayMinutes, then every fireMinutes when that is above 0. */
	public static void scheduleNotification(int id, int delayMinutes, String title, String content, int fireMinutes) {
		AlarmManager am = (AlarmManager) sContext.getSystemService(Context.ALARM_SERVICE);
		// The long literal keeps the multiplication in long arithmetic: a delay of 90 gives now +
		// 5,400,000 ms.
		long first = System.currentTimeMillis() + delayMinutes * 60000L;
		PendingIntent pi = alarmIntent(id, title, content);
		if (fireMinutes > 0) {
			am.setRepeating(AlarmManager.RTC_WAKEUP, first, fireMinutes * 60000L, pi);
		} else {
			am.set(AlarmManager.RTC_WAKEUP, first, pi);
		}
		sScheduled.add(id);
	}

	public static void unscheduleNotification(int id) {
		AlarmManager am = (AlarmManager) sContext.getSystemService(Context.ALARM_SERVICE);
		am.cancel(alarmIntent(id, null, null));
		sScheduled.remove(id);
	}

	public static void unscheduleAllNotifications() {
		// Loops over a copy because unscheduleNotification removes entries from sScheduled.
		for (Integer id : new HashSet<Integer>(sScheduled)) {
			unscheduleNotification(id);
		}
	}

	/** Creates the channel that the notifications are posted on. */
	public static void readyForNotificationService() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager nm = (NotificationManager) sContext.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Game", NotificationManager.IMPORTANCE_DEFAULT));
		}
	}

	/** Drops the context that the helper holds; the alarms stay with the system. */
	public static void unbindService() {
		sContext = null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
		Notification notification = builder.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(intent.getStringExtra("title"))
				.setContentText(intent.getStringExtra("content"))
				.setAutoCancel(true).build();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// A broadcast without an "id" extra posts under id 0.
		nm.notify(intent.getIntExtra("id", 0), notification);
	}
}
