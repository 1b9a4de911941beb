/*
 * Robolectric tests that build X3DGameActivity and use its public methods to check several areas:
 * the platform-function registry, device, screen, battery and network facts, asset export and
 * storage, the clipboard, links and dialogs, an HTTP GET, and location. Each test gets a fresh
 * activity and a local HTTP server that records the last request line and answers "ok". idle()
 * runs the main looper wherever a broadcast, a click or a posted task must finish before an
 * assertion.
 */
package com.obvifen.x3dgame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import static android.content.Context.*;
import static android.net.ConnectivityManager.*;
import static android.telephony.TelephonyManager.*;

import android.app.*;
import android.content.Intent;
import android.location.*;
import android.net.*;
import android.os.*;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.obvifen.platform.PlatformConfig;
import com.obvifen.x3dgame.lib.WebViewHelper;
import com.quicksdk.*;
import com.quicksdk.entity.UserInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.Arrays;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
	X3DGameActivity game;
	HttpServer server;
	String got, base;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port, which is read back through getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			got = x.getRequestMethod() + " " + x.getRequestURI();
			x.sendResponseHeaders(200, 2);
			x.getResponseBody().write("ok".getBytes());
			x.close();
		});
		server.start();
		// Set before the activity is built, so it already holds the local address during setup.
		PlatformConfig.loginCheckUrl = base = "http://127.0.0.1:" + server.getAddress().getPort();
		game = Robolectric.buildActivity(X3DGameActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void platformFunctions() {
		// Channel type 7 must come back as the string "7" from key 3; key 99 and the name "nope"
		// are unregistered and give null.
		Extend.getInstance().channelType = 7;
		User.getInstance().signedIn = new UserInfo("u", "n", "t");
		game.OpenLogin();
		assertEquals("7", game.CallPlatformFunc(3, "", 0));
		assertEquals("1.0.0", game.CallPlatformFuncByString("getVersionName", "", 0));
		assertNull(game.CallPlatformFunc(99, "", 0));
		assertNull(game.CallPlatformFuncByString("nope", "", 0));
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
		// With this process listed, data "nothing::else" raises no dialog, and only
		// "nothing:speeder" raises one, which can't be cancelled.
		p.processName = "com.cheat.speeder:remote";
		shadowOf((ActivityManager) game.getSystemService(ACTIVITY_SERVICE)).setProcesses(Arrays.asList(p));
		game.CallPlatformFunc(16, "nothing::else", 0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		game.CallPlatformFunc(16, "nothing:speeder", 0);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertFalse(shadowOf(d).isCancelable());
	}

	@Test
	@Config(qualifiers = "w400dp-h300dp-xhdpi")
	public void deviceFactsNetworkAndBattery() {
		assertEquals("com.telrorix.hlwy_quick", game.getPkgName());
		assertEquals("35", game.getSdkVersion());
		assertEquals(Build.VERSION.RELEASE, game.getAndroidVersion());
		assertEquals(game.getManufacturer() + " " + Build.MODEL, game.getDeviceModel());
		assertEquals(Settings.Secure.getString(game.getContentResolver(), Settings.Secure.ANDROID_ID), game.getOsType());
		assertEquals(Runtime.getRuntime().availableProcessors(), game.getNumberOfCPUCores());
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		mi.availMem = 12345;
		shadowOf((ActivityManager) game.getSystemService(ACTIVITY_SERVICE)).setMemoryInfo(mi);
		assertEquals(12345, game.getVailMemory());
		assertEquals(800f, game.getScreenWidth(), 0);
		assertEquals(600f, game.getScreenMetricsHeight(), 0);
		assertEquals(320, game.getDPI());
		// 800/320 by 600/320 inches is 2.5 by 1.875, with a diagonal of 3.125.
		assertEquals(3.125f, game.getScreenInches(), 0.001);
		// With no scale extra, the receiver's default of 100 makes level 7 read as 7 percent; then
		// 3 of 4 gives 3*100/4 = 75.
		game.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 7));
		idle();
		assertEquals(7, game.GetBatteryLevel());
		game.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 3).putExtra("scale", 4));
		idle();
		assertEquals(75, game.GetBatteryLevel());

		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) game.getSystemService(CONNECTIVITY_SERVICE));
		String[] kinds = {"WIFI", "2G", "3G", "4G", "NONE"};
		// One subtype per row; the Wi-Fi row's 0 is unused, and the fifth row sets no network, so
		// sub[4] is never read.
		int[] sub = {0, NETWORK_TYPE_EDGE, NETWORK_TYPE_UMTS, NETWORK_TYPE_LTE};
		for (int i = 0; i < 5; i++) {
			cm.setActiveNetworkInfo(i == 4 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					i == 0 ? TYPE_WIFI : TYPE_MOBILE, sub[i], true, NetworkInfo.State.CONNECTED));
			assertEquals(kinds[i], game.CallPlatformFunc(1, "", 0));
			// The last slot is negated so that for row i only slot i is true; NONE matches
			// !isInternetConnected.
			boolean[] on = {game.isWifiConnected(), game.is2GConnected(), game.is3GConnected(), game.is4GConnected(), !game.isInternetConnected()};
			for (int j = 0; j < 5; j++) {
				assertEquals(i == j, on[j]);
			}
		}
	}

	@Test
	public void storageAndAssets() throws Exception {
		// Uses a relative path, so the test must run with the module folder as its working
		// directory.
		byte[] hello = Files.readAllBytes(Paths.get("src/test/assets/data/hello.txt"));
		assertArrayEquals(hello, game.readBytesFromAssets("data/hello.txt"));
		assertNull(game.readBytesFromAssets("data/missing.txt"));
		File out = new File(game.getFilesDir(), "data/hello.txt");
		assertTrue(game.exportResourceFile("data/hello.txt", false));
		assertArrayEquals(hello, Files.readAllBytes(out.toPath()));
		// Overwrites the export so the next two calls show that false keeps an existing file and
		// true replaces it.
		Files.write(out.toPath(), "old".getBytes());
		assertTrue(game.exportResourceFile("data/hello.txt", false));
		assertEquals("old", new String(Files.readAllBytes(out.toPath())));
		assertTrue(game.exportResourceFile("data/hello.txt", true));
		assertArrayEquals(hello, Files.readAllBytes(out.toPath()));
		assertFalse(game.exportResourceFile("data/missing.txt", true));
		File dir = game.getCacheDir();
		assertTrue(game.exportResourceFile2OtherPath("data/sub/more.txt", dir.getPath(), false));
		assertTrue(game.IsFileExist(dir + "/data/sub/more.txt"));
		assertFalse(game.IsFileExist(null));
		assertTrue(game.exportResourceDirectory("data", true));
		assertTrue(new File(game.getFilesDir(), "data/sub/more.txt").exists());
		assertFalse(game.exportResourceDirectory("missing", true));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(game.checkSDCardUsable());
		// 100 blocks, 20 free and 10 available; at the shadow's 4096-byte block size, available
		// bytes are 10 × 4096 = 40960.
		ShadowStatFs.registerStats(game.getSdcardRootPath(), 100, 20, 10);
		assertEquals(40960, game.getSDCardAvailaleSize());
	}

	@Test
	public void clipboard() throws Exception {
		// With an empty clipboard, the read gives null and shows one toast.
		assertNull(game.getTextFormClipBoard());
		assertEquals(1, ShadowToast.shownToastCount());
		String[] script = {"unread"};
		Thread t = new Thread(() -> script[0] = game.getTextFormClipBoard());
		t.start();
		t.join();
		assertNull(script[0]);
		game.copyToClipBoard("abc");
		// idle lets any main-thread work from copyToClipBoard finish before the value is read
		// back.
		idle();
		assertEquals("abc", game.getTextFormClipBoard());
	}

	@Test
	public void linksAndDialogs() {
		ShadowActivity sa = shadowOf(game);
		game.openLink("http://example.test/a");
		assertEquals("http://example.test/a", sa.getNextStartedActivity().getDataString());
		// OpenBowser starts WebViewHelper; building it from the captured intent shows that its
		// only child view loads the same url.
		game.OpenBowser("http://example.test/b");
		Intent web = sa.getNextStartedActivity();
		WebViewHelper page = Robolectric.buildActivity(WebViewHelper.class, web).setup().get();
		WebView view = (WebView) ((FrameLayout) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://example.test/b", shadowOf(view).getLastLoadedUrl());
		game.popUpdateAlertView("t", "m", "ok", "no", "http://example.test/c");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("http://example.test/c", sa.getNextStartedActivity().getDataString());
		game.popUpdateAlertView("t", "m", "ok", "no", "http://example.test/c");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(d.isShowing());
		assertNull(sa.getNextStartedActivity());
		game.showProgress("wait");
		Dialog p = ShadowDialog.getLatestDialog();
		assertTrue(p instanceof ProgressDialog && p.isShowing());
		game.closeProgress();
		assertFalse(p.isShowing());
	}

	@Test
	public void getRequest() throws Exception {
		game.DoGetRequest(base + "/ping?x=1");
		// Volley runs the request on its own threads, so the loop idles the main looper, where
		// responses are delivered. It stops once the tag has a log entry or after about ten
		// seconds.
		for (int i = 0; i < 1000 && ShadowLog.getLogsForTag("DoNetRequest").isEmpty(); i++) {
			idle();
			Thread.sleep(10);
		}
		assertEquals("GET /ping?x=1", got);
		assertTrue(ShadowLog.getLogsForTag("DoNetRequest").get(0).msg.endsWith("-> ok"));
	}

	@Test
	public void location() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) game.getSystemService(LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		game.startUpdatingLocation();
		idle();
		Location at = new Location(LocationManager.GPS_PROVIDER);
		at.setLatitude(31.5);
		at.setLongitude(121.25);
		// A simulated GPS fix must show up in getLatitude and getLongitude after idle, and leave
		// isPendingUpdate true.
		shadowOf(lm).simulateLocation(at);
		idle();
		assertEquals(31.5, game.getLatitude(), 0);
		assertEquals(121.25, game.getLongitude(), 0);
		assertTrue(game.isPendingUpdate());
		game.setPendingUpdate(false);
		assertFalse(game.isPendingUpdate());
		game.setPendingUpdate(true);
		assertTrue(game.isPendingUpdate());
		game.stopUpdatingLocation();
		idle();
		// Stopping must remove every listener that starting registered.
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		// Points one degree apart on the equator are about 111,319.49 m apart on a sphere of
		// radius 6,378,137 m, with 1 m of tolerance.
		assertEquals(111319.49, game.calcGPSDistance(0, 0, 0, 1), 1);
	}
}
