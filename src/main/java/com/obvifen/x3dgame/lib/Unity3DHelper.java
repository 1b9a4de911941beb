/*
 * Static helpers that read device, memory, screen, storage and network facts, copy bundled assets
 * out to files, and show links and dialogs. Everything goes through the one activity given to
 * init. Methods that use sActivity fail before init, while the Build, Runtime and Debug readers
 * don't need it. showProgress and closeProgress post their work to the UI thread and share the
 * single dialog in sProgress; popUpdateAlertView builds its dialog on the calling thread.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device, screen, memory, storage, asset, network and dialog services for the game's scripts.
 * init must run first.
 */
public class Unity3DHelper {
	private static final String TAG = "Unity3DHelper";
	private static Activity sActivity = null;
	/**
	 * Touched only on the UI thread; null means no progress dialog is showing.
	 */
	private static ProgressDialog sProgress = null;

	public static void init(Activity activity) {
		sActivity = activity;
	}

	// ---------------------------------------------------------------- device

	public static String getDeviceId() {
		return Settings.Secure.getString(sActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceModelWithManu() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getSdkVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	public static int getNumberOfCPUCores() {
		return Runtime.getRuntime().availableProcessors();
	}

	/** The highest cpuinfo_max_freq of the cores, in kHz; -1 when none can be read. */
	public static int getCPUMaxFreqKHz() {
		int max = -1;
		// Core indexes run from 0 to count-1; a core whose file can't be read is skipped.
		for (int i = 0; i < getNumberOfCPUCores(); i++) {
			File f = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
			try (InputStream in = new FileInputStream(f)) {
				// Each file holds one decimal number; e.g. cores at 1800000 and 2400000 kHz give
				// 2400000.
				max = Math.max(max, Integer.parseInt(new String(readAll(in)).trim()));
			} catch (IOException | NumberFormatException e) {
				// this core's frequency is not readable
			}
		}
		return max;
	}

	public static long getNativeHeapAllocateSize() {
		return Debug.getNativeHeapAllocatedSize();
	}

	public static long getNativeHeapSize() {
		return Debug.getNativeHeapSize();
	}

	public static long getNativeHeapFreeSize() {
		return Debug.getNativeHeapFreeSize();
	}

	/** Free memory of the device, in bytes. */
	public static long getVailMemory() {
		ActivityManager am = (ActivityManager) sActivity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		// A snapshot in bytes taken at the moment of the call.
		return info.availMem;
	}

	public static int getLevel() {
		// Reads 0 until BatteryReceiver has received its first broadcast.
		return BatteryReceiver.sLevel;
	}

	// ---------------------------------------------------------------- screen

	private static DisplayMetrics metrics(boolean real) {
		DisplayMetrics dm = new DisplayMetrics();
		if (real) {
			// getRealMetrics includes the system bars, while getMetrics covers only the app's
			// window, so the two sizes can differ.
			sActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		} else {
			sActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		}
		return dm;
	}

	/** The whole screen, in pixels. */
	public static float getScreenWidth() {
		return metrics(true).widthPixels;
	}

	public static float getScreenHeight() {
		return metrics(true).heightPixels;
	}

	/** The area the app draws in, in pixels. */
	public static float getScreenMetricsWidth() {
		return metrics(false).widthPixels;
	}

	public static float getScreenMetricsHeight() {
		return metrics(false).heightPixels;
	}

	public static float getScreenInches() {
		DisplayMetrics dm = metrics(true);
		// Pixels divided by dots per inch give inches per side; e.g. 800x600 px at 320 dpi is 2.5
		// by 1.875 inches, with a diagonal of 3.125.
		double w = dm.widthPixels / dm.xdpi;
		double h = dm.heightPixels / dm.ydpi;
		return (float) Math.sqrt(w * w + h * h);
	}

	public static int getDPI() {
		return metrics(true).densityDpi;
	}

	// ---------------------------------------------------------------- storage and assets

	public static String getSdcardRootPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/** Bytes free on the external storage. */
	public static long getSDCardAvailaleSize() {
		// Bytes available to the app on the volume at getSdcardRootPath.
		StatFs stat = new StatFs(getSdcardRootPath());
		return stat.getAvailableBytes();
	}

	public static boolean checkSDCardUsable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toByteArray();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		// Stops on -1 at end of stream; a read into the non-empty 8192-byte buffer returns at
		// least one byte until then.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
	}

	/** The asset's bytes, null when it is missing. */
	public static byte[] readBytesFromAssets(String filename) {
		// try-with-resources closes the stream on every path. Any IOException, including a missing
		// name, gives null.
		try (InputStream in = sActivity.getAssets().open(filename)) {
			return readAll(in);
		} catch (IOException e) {
			Log.e(TAG, "readBytesFromAssets " + filename, e);
			return null;
		}
	}

	/** Copies the asset to the app's files folder under the same name. */
	public static boolean exportResourceFile(String filename, boolean isReplace) {
		return exportResourceFile2OtherPath(filename, sActivity.getFilesDir().getPath(), isReplace);
	}

	/** Copies the asset filePath to filePath under the folder sourcePath. */
	public static boolean exportResourceFile2OtherPath(String filePath, String sourcePath, boolean isReplace) {
		File dest = new File(sourcePath, filePath);
		// When isReplace is false, an existing file counts as success and its contents are left
		// unchanged.
		if (dest.exists() && !isReplace) {
			return true;
		}
		// The asset is opened before any folder or file is made, so a missing asset returns false
		// and leaves the target untouched.
		try (InputStream in = sActivity.getAssets().open(filePath)) {
			// If the folders can't be created, the FileOutputStream below throws and the method
			// returns false.
			dest.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(dest)) {
				copy(in, out);
			}
			return true;
		} catch (IOException e) {
			Log.e(TAG, "exportResourceFile " + filePath, e);
			return false;
		}
	}

	/** Copies the asset folder, with its subfolders, to the app's files folder. */
	public static boolean exportResourceDirectory(String folderPath, boolean isReplace) {
		AssetManager assets = sActivity.getAssets();
		try {
			// list gives an empty array for a file or a missing path, so an empty or missing
			// folder reports false.
			String[] names = assets.list(folderPath);
			if (names == null || names.length == 0) {
				return false;
			}
			for (String name : names) {
				String child = folderPath + "/" + name;
				String[] sub = assets.list(child);
				// A child with entries is treated as a folder and walked recursively; a child that
				// lists nothing is copied as a file.
				boolean ok = sub != null && sub.length > 0 ? exportResourceDirectory(child, isReplace)
						: exportResourceFile(child, isReplace);
				// The first failure stops the walk, and files copied before it stay in place.
				if (!ok) {
					return false;
				}
			}
			return true;
		} catch (IOException e) {
			Log.e(TAG, "exportResourceDirectory " + folderPath, e);
			return false;
		}
	}

	// ---------------------------------------------------------------- network

	private static NetworkInfo activeNetwork() {
		ConnectivityManager cm = (ConnectivityManager) sActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that exists but is not connected counts as no network.
		return info != null && info.isConnected() ? info : null;
	}

	/** "WIFI", "2G", "3G", "4G", "MOBILE" (another mobile kind), "OTHER" (another network) or "NONE". */
	public static String GetNetWorkType() {
		NetworkInfo info = activeNetwork();
		if (info == null) {
			return "NONE";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		// Ethernet, Bluetooth and other non-mobile types end here as OTHER; only mobile networks
		// reach the subtype switch.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return "OTHER";
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "2G";
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return "3G";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4G";
		// Subtypes not listed here, NR among them, give MOBILE.
		default:
			return "MOBILE";
		}
	}

	public static boolean isWifiConnected() {
		// Each isXConnected call asks the connectivity service again; nothing is cached.
		return "WIFI".equals(GetNetWorkType());
	}

	public static boolean is2GConnected() {
		return "2G".equals(GetNetWorkType());
	}

	public static boolean is3GConnected() {
		return "3G".equals(GetNetWorkType());
	}

	public static boolean is4GConnected() {
		return "4G".equals(GetNetWorkType());
	}

	public static boolean isInternetConnected() {
		return activeNetwork() != null;
	}

	/** The first IPv4 address that is not a loopback one, null when there is none. */
	public static String getLocalIpAddress() {
		try {
			// Interfaces and their addresses are checked in the order the system lists them, so
			// when several are up, that order decides the result.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getLocalIpAddress", e);
		}
		return null;
	}

	public static String getMacAddress() {
		WifiManager wm = (WifiManager) sActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm.getConnectionInfo().getMacAddress();
	}

	// ---------------------------------------------------------------- links and dialogs

	public static void openLink(String url) {
		sActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void showProgress(final String message) {
		sActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (sProgress == null) {
					// The dialog is indeterminate and not cancelable, so only closeProgress
					// removes it. A call while it is showing only changes the text.
					sProgress = ProgressDialog.show(sActivity, null, message, true, false);
				} else {
					sProgress.setMessage(message);
				}
			}
		});
	}

	public static void closeProgress() {
		sActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (sProgress != null) {
					sProgress.dismiss();
					// Cleared so the next showProgress creates a new dialog instead of updating a
					// dismissed one.
					sProgress = null;
				}
			}
		});
	}

	/** OK opens the url; cancel closes the dialog. */
	public static void popUpdateAlertView(String title, String message, String okString, String cancelString, final String url) {
		// The calling thread needs a Looper, unlike with showProgress, which posts to the UI
		// thread.
		new AlertDialog.Builder(sActivity).setTitle(title).setMessage(message)
				.setPositiveButton(okString, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// AlertDialog's default handling also dismisses the dialog after this
						// opens the link.
						openLink(url);
					}
				})
				.setNegativeButton(cancelString, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create().show();
	}
}
