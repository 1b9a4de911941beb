/*
 * Starts the game the way Android does, through GameApplication and the main activity. Checks SDK
 * initialisation and lifecycle order, a platform call, the battery level taken from a broadcast,
 * and logout. It then prints the SDK calls and every "Unity" message for a reader to inspect.
 */
package com.obvifen.x3dgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obvifen.platform.GameApplication;
import com.quicksdk.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as Android does and prints what reached GameMain; the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startsAndAnswersTheScripts() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
		// Cleared first so the list shows only this start.
		Sdk.getInstance().calls.clear();
		X3DGameActivity game = Robolectric.buildActivity(X3DGameActivity.class).setup().get();

		assertTrue(Sdk.getInstance().inited);
		assertEquals("[init, onCreate, onStart, onResume]", Sdk.getInstance().calls.toString());
		// Platform func 2 returns the version string.
		assertEquals("1.0.0", game.CallPlatformFunc(2, "", 0));
		game.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", 30).putExtra("scale", 60));
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		// Level 30 of scale 60 gives 30 * 100 / 60 = 50 percent, once idling delivers the
		// broadcast.
		assertEquals(50, game.GetBatteryLevel());
		game.Logout(null);

		StringBuilder reached = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			reached.append(item.msg).append('\n');
		}
		System.out.println("Platform SDK calls: " + Sdk.getInstance().calls + "\nReached the engine:\n" + reached);
		assertTrue(reached.toString().contains("GameMain.OnStart: \nGameMain.OnResume: \n"));
		assertTrue(reached.toString().contains("GameMain.CallScriptFunc: {\"func\":17}"));
	}
}
