/*
 * Tests for X3DGameActivity's push features against JPushInterface and MiPushClient stubs, whose
 * public static fields record what the game set. Because those statics outlive each test, setUp()
 * resets them before building a fresh activity. The tests cover tag, alias and push-time
 * validation, and local notifications. They also cover routing in JPushReceiver, the push
 * meta-data check in debuggable builds, and matching of running process and service names against
 * a list of illegal apps.
 */
package com.obvifen.x3dgame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;
import com.obvifen.x3dgame.lib.JPushReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** JPush, Xiaomi push, the notification receiver and the push checks. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	ActivityController<X3DGameActivity> c;
	X3DGameActivity game;

	@Before
	public void setUp() {
		// Preset so init keeps it, which makes the registration id predictable.
		JPushInterface.registrationId = "rid";
		JPushInterface.tags = null;
		JPushInterface.alias = null;
		JPushInterface.pushDays = null;
		JPushInterface.lastOpenedMsgId = null;
		JPushInterface.localNotifications.clear();
		MiPushClient.regId = null;
		MiPushClient.aliases.clear();
		MiPushClient.accounts.clear();
		MiPushClient.acceptTime = null;
		// Built after the reset, so onCreate starts from clean push state.
		c = Robolectric.buildActivity(X3DGameActivity.class).setup();
		game = c.get();
	}

	@Test
	public void jpush() {
		game.Jpush_Init();
		assertEquals("rid", game.Jpush_GetRegistationID());
		c.pause();
		// Activity pause and resume must be forwarded to JPush's onPause and onResume.
		assertFalse(JPushInterface.resumed);
		c.resume();
		assertTrue(JPushInterface.resumed);
		game.Jpush_Stop();
		assertTrue(JPushInterface.stopped);
		game.Jpush_Resume();
		assertFalse(JPushInterface.stopped);
		// The duplicate "vip" is dropped, and a non-ASCII letter, underscore, digit and hyphen are
		// all accepted. The expected text relies on the tags keeping their first-seen order.
		game.Jpush_SetTag("vip,\u4e2d_1-2,vip");
		game.Jpush_SetAlias("hero_1");
		assertEquals("[vip, \u4e2d_1-2] hero_1", JPushInterface.tags + " " + JPushInterface.alias);
		// Days "1,3,1" become the set [1, 3]. The hour strings become ints 10 and 22.
		game.Jpush_SetPushTime("1,3,1", "10", "22");
		assertEquals("[1, 3] 10-22", JPushInterface.pushDays + " " + JPushInterface.pushStartHour + "-" + JPushInterface.pushEndHour);

		long t = System.currentTimeMillis();
		// 60000 ms delay, content "alert", title "title" and id 7. The broadcast time must equal
		// call time plus 60000, which the assertion on the next line but one brackets.
		game.CreateJPushLocalNotification(60000, "alert", "title", 7, 3);
		JPushLocalNotification n = JPushInterface.localNotifications.get(7L);
		assertEquals("0 alert title", n.builderId + " " + n.content + " " + n.title);
		assertTrue(n.broadcastTime >= t + 60000 && n.broadcastTime <= System.currentTimeMillis() + 60000);
		game.CreateJPushLocalNotification(0, "b", "c", 8, 0);
		game.RemoveLocalNotificationById(7);
		// Notifications are keyed by a long id, so removing 7 leaves only 8.
		assertEquals("[8]", JPushInterface.localNotifications.keySet().toString());
		game.ClearLocalNotification();
		assertTrue(JPushInterface.localNotifications.isEmpty());
	}

	@Test
	public void jpushRefusesBadInput() {
		// A tag containing a space rejects the whole list, so even "ok" is not set and tags stays
		// null.
		game.Jpush_SetTag("ok,bad tag");
		game.Jpush_SetAlias("hero");
		game.Jpush_SetAlias("");
		// An empty alias and one containing a dot are refused, so "hero" stays.
		game.Jpush_SetAlias("a.b");
		assertEquals("null hero", JPushInterface.tags + " " + JPushInterface.alias);
		game.Jpush_SetPushTime("1,x", "8", "9");
		// A non-numeric day and an empty hour are both refused, leaving pushDays null.
		game.Jpush_SetPushTime("1", "", "9");
		assertNull(JPushInterface.pushDays);
	}

	@Test
	public void openedNotificationBringsTheGameForward() {
		Application app = RuntimeEnvironment.getApplication();
		new JPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_MESSAGE, "hi"));
		// A custom message starts no activity and is not reported as opened, but it is logged
		// under the "JPush" tag.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(JPushInterface.lastOpenedMsgId);
		assertFalse(ShadowLog.getLogsForTag("JPush").isEmpty());
		new JPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_MSG_ID, "m1"));
		// Opening a notification reports its message id and starts X3DGameActivity.
		assertEquals("m1", JPushInterface.lastOpenedMsgId);
		assertEquals(X3DGameActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mipush() {
		game.MiPush_Init();
		assertNotNull(MiPushClient.regId);
		assertEquals(MiPushClient.regId, game.MiPush_GetRegID());
		game.MiPush_SetAlias("al");
		game.MiPush_SetAlias("b");
		// "al" and "b" are set and "b" is unset, leaving [al]. Likewise u1 and u2 are set and u1
		// is unset, leaving [u2].
		game.MiPush_UnSetAlias("b");
		game.MiPush_SetUserAccount("u1");
		game.MiPush_SetUserAccount("u2");
		game.MiPush_UnSetUserAccount("u1");
		assertEquals("[al][u2]", MiPushClient.aliases + "" + MiPushClient.accounts);
		// Platform func 5 sets the accepted push hours from JSON. A JSON missing fields and text
		// that is not JSON both leave the first setting in place.
		game.CallPlatformFunc(5, "{\"startHour\":8,\"startMin\":30,\"endHour\":22,\"endMin\":15}", 0);
		game.CallPlatformFunc(5, "{\"startHour\":1}", 0);
		game.CallPlatformFunc(5, "oops", 0);
		assertEquals("[8, 30, 22, 15]", Arrays.toString(MiPushClient.acceptTime));
		game.MiPush_Pause();
		assertTrue(MiPushClient.paused);
		game.MiPush_Resume();
		assertFalse(MiPushClient.paused);
		game.MiPush_Close();
		// Closing clears the registration id.
		assertNull(MiPushClient.regId);
	}

	@Test
	public void pushParamsCheckedInDebuggableBuilds() {
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Without the debuggable flag no warning dialog is shown, although the push meta-data is
		// missing.
		assertFalse(game.isPushParamValid());
		RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		X3DGameActivity debug = Robolectric.buildActivity(X3DGameActivity.class).setup().get();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		// A debuggable build warns at start-up, listing the missing keys in this order.
		assertTrue(shadowOf(d).getMessage().toString().matches("mipush_appid.*mipush_token.*jpush_appid.*"));
		Bundle meta = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData;
		meta.putString("MIPUSH_APPID", "1");
		meta.putString("MIPUSH_TOKEN", "2");
		meta.putString("JPUSH_APPKEY", "3");
		// All three meta-data keys must be present, and removing any one makes the check fail.
		assertTrue(game.isPushParamValid());
		meta.remove("MIPUSH_TOKEN");
		assertFalse(game.isPushParamValid());
	}

	@Test
	public void illegalAppsAmongProcessesAndServices() {
		ShadowActivityManager am = shadowOf(game.getSystemService(ActivityManager.class));
		am.setProcesses(Arrays.asList(new ActivityManager.RunningAppProcessInfo("com.cheat.engine:remote", 1, null)));
		ActivityManager.RunningServiceInfo s = new ActivityManager.RunningServiceInfo();
		s.process = "org.gg.speed";
		am.setServices(Arrays.asList(s));
		// The argument is a ':'-separated list matched against running process and service names.
		// "engine" matches the process and "gg" the service. The test expects empty entries, as in
		// "zz::yy" or "", to match nothing.
		assertTrue(game.isRunningIllegalApp("zz:engine"));
		assertTrue(game.isRunningIllegalApp("gg"));
		assertFalse(game.isRunningIllegalApp("zz::yy"));
		assertFalse(game.isRunningIllegalApp(""));
	}
}
