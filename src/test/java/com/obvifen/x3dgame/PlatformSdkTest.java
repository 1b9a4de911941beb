/*
 * Tests for X3DGameActivity's QuickSDK glue, run against com.quicksdk test singletons (Sdk, User,
 * Payment, QuickSDK, Extend) whose public fields record the calls, reports and orders they
 * receive. start() resets those shared singletons and builds a fresh activity. It then clears the
 * Sdk call list, so each test sees only its own calls. unity() collects everything logged under
 * the "Unity" tag, which is how messages to GameMain are read. login() waits for the token check
 * to finish by watching a counter bumped by a listener on the shared request queue.
 */
package com.obvifen.x3dgame;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.obvifen.platform.PlatformConfig;
import com.obvifen.x3dgame.lib.DoNetRequest;
import com.obvifen.x3dgame.lib.PlatformHelper;
import com.quicksdk.*;
import com.quicksdk.entity.*;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The platform SDK as the scripts call it: login, logout, role report, pay, exit and lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class PlatformSdkTest {
	ActivityController<X3DGameActivity> c;
	X3DGameActivity game;
	/**
	 * The same list for every test, so start() must clear it after building the activity.
	 */
	List<String> sdk = Sdk.getInstance().calls;
	User user = User.getInstance();
	/**
	 * Incremented only by the queue listener registered in loginSendsUidOnlyWhenServerSaysValid;
	 * login() relies on it.
	 */
	int done;

	@Before
	public void start() {
		user.signedIn = null;
		user.roleReports.clear();
		user.createReports.clear();
		Payment.getInstance().paid = false;
		QuickSDK.getInstance().showExitDialog = false;
		// Channel type 7 shows up as the "7_" uid prefix, as getChannelId() "7" and as
		// channel_code=7 in the token check.
		Extend.getInstance().channelType = 7;
		c = Robolectric.buildActivity(X3DGameActivity.class).setup();
		game = c.get();
		sdk.clear();
	}

	String unity() {
		StringBuilder s = new StringBuilder();
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("Unity")) s.append(i.msg).append('\n');
		return s.toString();
	}

	void login(String uid, String token, boolean ok) throws Exception {
		// The SDK signs in with this user when OpenLogin runs, which starts the server token
		// check.
		user.signedIn = new UserInfo(uid, "n", token);
		int before = done;
		game.OpenLogin();
		// Polls for up to 500 * 10 ms = 5 s. Idling the main looper lets the response callbacks
		// run. The loop stops once one more request has finished.
		for (int i = 0; i < 500 && done == before; i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		assertEquals(before + 1, done);
		// The log is never cleared between logins, so splitting on the prefix gives one piece per
		// LoginResult so far plus the leading text. The newest result is piece before + 1.
		String[] results = unity().split("GameMain.LoginResult: ");
		assertEquals(before + 1, results.length - 1);
		// Success carries code 1 and the channel-prefixed uid. Failure carries code 0 and an empty
		// uid. Session and spid are empty in both.
		assertEquals(ok ? "{\"code\":1,\"session\":\"\",\"uid\":\"7_" + uid + "\",\"spid\":\"\"}\n"
				: "{\"code\":0,\"session\":\"\",\"uid\":\"\",\"spid\":\"\"}\n", results[before + 1]);
		// The channel id is set once the SDK login has reported, whatever the server answered.
		assertEquals("7", game.getChannelId());
	}

	@Test
	public void loginSendsUidOnlyWhenServerSaysValid() throws Exception {
		// Port 0 lets the system choose a free port, read back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/cl/check_token_quick", x -> {
			String q = new String(x.getRequestBody().readAllBytes());
			// uid=x gets a body that is not JSON. Otherwise valid is "true" only for a POST with
			// no query string whose body holds token=ok and channel_code=7. So "f" fails on its
			// token, "x" on parsing, "e" on status 500, and only "u" succeeds.
			byte[] b = (q.contains("uid=x") ? "oops" : "{\"valid\":\"" + (x.getRequestMethod().equals("POST")
					&& x.getRequestURI().getQuery() == null && q.contains("token=ok")
					&& q.contains("channel_code=7")) + "\"}").getBytes();
			x.sendResponseHeaders(q.contains("uid=e") ? 500 : 200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		server.start();
		PlatformConfig.loginCheckUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/cl";
		// Counts every finished request on the game's shared queue, failed ones included.
		DoNetRequest.GetmHttpQueue().addRequestFinishedListener(r -> done++);
		try {
			game.OpenLogin();
			// With no signed-in user, OpenLogin leaves the channel id unset and sends no request,
			// since the first login() expects done to reach exactly 1.
			assertNull(game.getChannelId());
			login("f", "bad", false);
			login("x", "ok", false);
			login("e", "ok", false);
			login("u", "ok", true);
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void logoutSwitchAndExitCallbackCallScripts() {
		game.Logout(null);
		QuickSDK.getInstance().switchAccountNotifier.onSuccess(new UserInfo("u", "n", "t"));
		// Logout and a successful account switch each send func 17, so two are expected. Each
		// count is pieces minus one; this stays exact because every log line ends in "\n", so
		// split never drops a trailing empty piece.
		assertEquals(2, unity().split("GameMain.CallScriptFunc: \\{\"func\":17\\}").length - 1);
		PlatformHelper.SetLuaCallback("showExitDialog", 5);
		PlatformHelper.showExitDialog("bye");
		// The func id registered for "showExitDialog" is used, with the message as data.
		assertTrue(unity().contains("GameMain.CallScriptFunc: {\"func\":5,\"data\":\"bye\"}"));
	}

	@Test
	public void roleReportsOnlyWithFullRoleData() {
		game.setUserInfo(1, 2, 3, "pu", "pn", "S1", "Hero", 5, "");
		game.SendStatistic(16, "");
		game.SendStatistic(12, "100");
		game.SendStatistic(10, "");
		game.SendStatistic(16, "");
		// A server name of "undefine" counts as missing role data, like the incomplete calls
		// before it.
		game.setUserInfo(1, 2, 3, "pu", "pn", "undefine", "Hero", 5, "");
		game.SendStatistic(16, "");
		assertTrue(user.roleReports.isEmpty());
		game.setUserInfo(1, 2, 3, "pu", "pn", "S1", "Hero", 5, "");
		String[] v = {"6", "Hero2", "22", "99", "50", "3"};
		// Types 1, 10, 11, 12, 13 and 14 set level 6, role name Hero2, server id 22, create time
		// 99, balance 50 and VIP level 3, as the assertion below reads them back. The server name
		// S1 still comes from setUserInfo.
		int[] t = {1, 10, 11, 12, 13, 14};
		for (int i = 0; i < 6; i++) game.SendStatistic(t[i], v[i]);
		game.SendStatistic(15, "true");
		game.SendStatistic(16, "");
		assertEquals("[true, false, false]", user.createReports.toString());
		GameRoleInfo r = user.roleReports.get(0);
		assertEquals("6 Hero2 22 99 50 3 S1", r.gameUserLevel + " " + r.gameRoleName + " " + r.serverID + " "
				+ r.roleCreateTime + " " + r.gameBalance + " " + r.vipLevel + " " + r.serverName);
	}

	@Test
	public void payHandsOrderAndRoleToSdk() {
		game.setUserInfo(1, 2, 3, "pu", "pn", "S1", "Hero", 5, "");
		// The order id ord1 is used both as cpOrderID and as extrasParams, with count 2 and amount
		// 600. The role is taken from the pay arguments (S2, Hero2), not from the earlier
		// setUserInfo (S1, Hero).
		game.OpenPay(9, 2, 600, 1, 2, 3, "pu", "pn", "S2", "Gems", 10f, "Hero2", "ord1", "", "", "");
		OrderInfo o = Payment.getInstance().lastOrder;
		GameRoleInfo r = Payment.getInstance().lastRole;
		assertEquals("ord1 Gems 2 600.0 ord1 S2 Hero2", o.cpOrderID + " " + o.goodsName + " " + o.count + " "
				+ o.amount + " " + o.extrasParams + " " + r.serverName + " " + r.gameRoleName);
	}

	@Test
	public void exitShowsConfirmOrRunsSdkExit() {
		// With showExitDialog false, as start() sets it, the back key is consumed and a
		// confirmation dialog is shown.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, 4)));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		// The negative button must send func "test" to the scripts.
		assertTrue(unity().contains("GameMain.CallScriptFunc: {\"func\":\"test\"}"));
		QuickSDK.getInstance().showExitDialog = true;
		game.exitDialog();
		// When the SDK provides its own exit dialog, no new dialog is built and only the SDK's
		// exit is called.
		assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("[exit]", sdk.toString());
	}

	@Test
	public void lifecycleReachesGameMainAndSdk() {
		Intent a = new Intent("a"), b = new Intent("b");
		game.startActivityForResult(a, 7);
		// 1001 is the photo library request code used in MediaTest. Its result goes to
		// ImagePickerHelper_OnPickFinish with an empty path instead of to the SDK, while code 7 is
		// passed to the SDK.
		game.startActivityForResult(b, 1001);
		// The new intent reaches the SDK only. No GameMain message follows OnResume in the
		// expected log.
		c.pause().stop().restart().resume().newIntent(a);
		shadowOf(game).receiveResult(a, 0, null);
		shadowOf(game).receiveResult(b, 0, null);
		// Destroy reaches the SDK's onDestroy and adds nothing to the Unity log.
		c.destroy();
		assertTrue(unity().endsWith("OnPause: \nGameMain.OnStop: \nGameMain.OnRestart: \nGameMain.OnStart: \n"
				+ "GameMain.OnResume: \nGameMain.ImagePickerHelper_OnPickFinish: \n"));
		assertEquals("[onPause, onStop, onRestart, onStart, onResume, onNewIntent, onActivityResult 7, onDestroy]",
				sdk.toString());
	}
}
