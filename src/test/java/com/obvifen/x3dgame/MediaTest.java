/*
 * Robolectric tests for X3DGameActivity's photo picking, JPEG resizing, gallery saving, scheduled
 * notifications and crash-report switch. Each test gets a fresh activity from start(). jpeg()
 * writes a 40x30 JPEG fixture into the cache directory. answer() completes the activity result the
 * code under test asked for, then reads back the path that reached GameMain through the "Unity"
 * log tag. The other checks read Robolectric shadows of the content resolver, alarm and
 * notification managers, toasts and the default uncaught-exception handler.
 */
package com.obvifen.x3dgame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.obvifen.x3dgame.lib.ImagePicker;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.*;
import java.net.*;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
	X3DGameActivity game;
	File dir;

	@Before
	public void start() {
		game = Robolectric.buildActivity(X3DGameActivity.class).setup().get();
		// Every fixture and resize output is written under this cache directory.
		dir = game.getCacheDir();
	}

	String jpeg(String name) throws IOException {
		// The fixture is 40 wide, so a width of 40 in answer() identifies it, against 7 for the
		// camera bitmap.
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// 1200 = 40 * 30, so each pixel is set exactly once: column i % 40, row i / 40 (i = 41
		// gives pixel 1,1). The varying colours give the JPEG detail, so quality 100 and quality
		// 10 produce files of different sizes in resizeAndSaveToGallery.
		for (int i = 0; i < 1200; i++) b.setPixel(i % 40, i / 40, i * 7919);
		File f = new File(dir, name);
		b.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(f));
		return f.getPath();
	}

	/** Answers what `from` started; gives the width of the JPEG whose path reached GameMain, 0 for "". */
	int answer(Activity from, String action, int code, int result, Intent data) throws IOException {
		// Only the newest request is checked, so each call to answer() must follow exactly one
		// start by the code under test.
		IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
		// Action and request code are joined so one assertion checks both, for example
		// "android.intent.action.PICK1001".
		assertEquals(action + code, asked.intent.getAction() + asked.requestCode);
		// Clearing the log makes get(0) below the message produced by this result alone.
		ShadowLog.clear();
		shadowOf(from).receiveResult(asked.intent, result, data);
		// 41 is the length of the "GameMain.ImagePickerHelper_OnPickFinish: " prefix checked on
		// the next line, so path is whatever text follows it.
		String msg = ShadowLog.getLogsForTag("Unity").get(0).msg, path = msg.substring(41);
		assertTrue(msg, msg.startsWith("GameMain.ImagePickerHelper_OnPickFinish: "));
		if (path.isEmpty()) return 0;
		// A real JPEG must start with the start-of-image marker FFD8, read here as one unsigned
		// big-endian short.
		assertEquals(0xFFD8, new DataInputStream(new FileInputStream(path)).readUnsignedShort());
		return BitmapFactory.decodeFile(path).getWidth();
	}

	@Test
	public void photoResultsReachGameMain() throws Exception {
		game.openPhotoLibrary();
		// -1 is Activity.RESULT_OK. A width of 40 shows that the picked file's image, not some
		// other image, ended up at the reported path.
		assertEquals(40, answer(game, Intent.ACTION_PICK, 1001, -1, new Intent().setData(Uri.fromFile(new File(jpeg("a.jpg"))))));
		game.openCamera();
		// Without an output URI the camera returns a small bitmap in the "data" extra. A width of
		// 7 shows the activity saved this bitmap as a JPEG.
		Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888));
		assertEquals(7, answer(game, MediaStore.ACTION_IMAGE_CAPTURE, 1002, -1, shot));
		game.openCamera();
		// 0 is RESULT_CANCELED with null data, which must still report to GameMain, with an empty
		// path.
		assertEquals(0, answer(game, MediaStore.ACTION_IMAGE_CAPTURE, 1002, 0, null));

		game.TakePhoto("camera");
		Intent i = shadowOf(game).getNextStartedActivity();
		assertEquals(ImagePicker.class.getName(), i.getComponent().getClassName());
		// Robolectric does not launch started activities, so the picker is built by hand from the
		// intent TakePhoto sent. The picker then makes its own capture request.
		ImagePicker picker = Robolectric.buildActivity(ImagePicker.class, i).setup().get();
		assertEquals(7, answer(picker, MediaStore.ACTION_IMAGE_CAPTURE, 1002, -1, shot));
		// The picker must finish itself once it has passed the result on.
		assertTrue(picker.isFinishing());
		game.TakePhoto("album");
		picker = Robolectric.buildActivity(ImagePicker.class, shadowOf(game).getNextStartedActivity()).setup().get();
		assertEquals(0, answer(picker, Intent.ACTION_PICK, 1001, 0, null));
	}

	@Test
	public void resizeAndSaveToGallery() throws Exception {
		String src = jpeg("s.jpg"), hi = dir + "/hi.jpg", lo = dir + "/lo.jpg";
		assertTrue(game.resizeJpegImage(src, hi, 20, 10, 100));
		// Same target size as above, at quality 10 instead of 100.
		assertTrue(game.resizeJpegImage(src, lo, 20, 10, 10));
		Bitmap out = BitmapFactory.decodeFile(lo);
		assertEquals("20x10", out.getWidth() + "x" + out.getHeight());
		assertTrue(new File(lo).length() < new File(hi).length());
		// By default Robolectric decodes even unreadable data into a bitmap. Turning that off
		// makes a missing source decode to null, so resizeJpegImage must return false.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		assertFalse(game.resizeJpegImage(dir + "/none", lo, 20, 10, 10));

		ByteArrayOutputStream gallery = new ByteArrayOutputStream();
		// Robolectric gives the first inserted image row id 1, so the copy written for that row
		// lands in this buffer.
		shadowOf(game.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
		game.updatePhoto(src);
		assertFalse(new File(src).exists());
		// -1 is byte 0xFF, the first byte of the JPEG marker, so the gallery received the JPEG
		// data.
		assertEquals(-1, gallery.toByteArray()[0]);
		game.updatePhoto(src);
		// The second call finds the source gone and must show exactly one toast.
		assertEquals(1, ShadowToast.shownToastCount());
		// The row inserted for t.jpg is expected to get id 2, so opening its stream throws, like a
		// full storage.
		shadowOf(game.getContentResolver()).registerOutputStreamSupplier(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2"), () -> {
			throw new IllegalStateException("storage full");
		});
		game.updatePhoto(jpeg("t.jpg"));
		// The count staying at 1 shows a failed write adds no second toast and throws nothing out
		// of updatePhoto.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void notificationsFireAndCancel() throws Exception {
		game.readyForNotificationService();
		ShadowAlarmManager am = shadowOf(game.getSystemService(AlarmManager.class));
		long now = System.currentTimeMillis();
		// Id 7 with a delay of 5 minutes and a repeat of 10 minutes: 5 * 60000 = 300000 ms and 10
		// * 60000 = 600000 ms. The 5000 ms tolerance covers time spent since now.
		game.scheduleNotification(7, 5, "T", "C", 10);
		ShadowAlarmManager.ScheduledAlarm a = am.peekNextScheduledAlarm();
		assertEquals(300000, a.getTriggerAtMs() - now, 5000);
		assertEquals(600000, a.getIntervalMs());
		a.operation.send();
		// Sending the PendingIntent only queues the broadcast. Idling the main looper delivers it,
		// so notification 7 gets posted.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = game.getSystemService(NotificationManager.class);
		Notification n = shadowOf(nm).getNotification(7);
		assertEquals("T C", n.extras.getString(Notification.EXTRA_TITLE) + " " + n.extras.getString(Notification.EXTRA_TEXT));
		// The notification's channel must exist as well.
		assertNotNull(nm.getNotificationChannel(n.getChannelId()));

		game.scheduleNotification(8, 1, "U", "D", -1);
		// A negative repeat gives interval 0, a one-shot alarm. Alarm 8 fires after 1 minute,
		// earlier than alarm 7.
		assertEquals(0, am.peekNextScheduledAlarm().getIntervalMs());
		game.scheduleNotification(9, 2, "V", "E", 3);
		game.unscheduleNotification(8);
		// Alarms 7, 8 and 9 were scheduled, so unscheduling 8 leaves two.
		assertEquals(2, am.getScheduledAlarms().size());
		game.unscheduleAllNotifications();
		assertEquals(0, am.getScheduledAlarms().size());
	}

	@Test
	public void crashReportFollowsTheSwitch() throws Exception {
		// Bugly posts to its server from a thread of its own, after the test: kept for the whole JVM, this
		// sends every request but loopback ones to a closed local port.
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI u) {
				// Loopback requests go direct, so local test servers in other tests still work.
				if (u.getHost().startsWith("127.")) return List.of(Proxy.NO_PROXY);
				System.out.println("Network attempt, sent to a closed local port: " + u);
				return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
			}

			public void connectFailed(URI u, SocketAddress a, IOException e) {
			}
		});
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// The activity from start() was built with the switch off, so no Bugly handler is
		// installed yet.
		assertFalse(String.valueOf(before).contains("bugly"));
		// Sets the "openBugly" meta-data flag, which the new activity built on the next line reads
		// when it starts.
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData.putBoolean("openBugly", true);
		Robolectric.buildActivity(X3DGameActivity.class).setup();
		Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
		// Restores the earlier handler at once so Bugly's handler does not catch failures in later
		// tests.
		Thread.setDefaultUncaughtExceptionHandler(before);
		assertTrue(h.getClass().getName().startsWith("com.tencent.bugly"));
		// CrashReport must have been initialised with this exact app id string.
		assertEquals("YOUR_BUGLY_APPID", CrashReport.getAppID());
	}
}
