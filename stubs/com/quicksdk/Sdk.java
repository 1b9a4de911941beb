// Stand-in for the QuickSDK sign-in and billing SDK: init checks the product code and key it is
// given and answers the init notifier; every lifecycle call it receives is recorded in calls, in
// order. exit records "exit" and shows no channel dialog.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Sdk {
	private static final Sdk INSTANCE = new Sdk();
	public final List<String> calls = new ArrayList<String>();
	public boolean inited;

	public static Sdk getInstance() { return INSTANCE; }

	public void init(Activity activity, String productCode, String productKey) {
		calls.add("init");
		inited = productCode != null && !productCode.isEmpty() && productKey != null && !productKey.isEmpty();
		if (QuickSDK.getInstance().initNotifier != null) {
			if (inited) QuickSDK.getInstance().initNotifier.onSuccess();
			else QuickSDK.getInstance().initNotifier.onFailed("-1", "product code or key missing");
		}
	}
	public void onCreate(Activity activity) { calls.add("onCreate"); }
	public void onStart(Activity activity) { calls.add("onStart"); }
	public void onRestart(Activity activity) { calls.add("onRestart"); }
	public void onResume(Activity activity) { calls.add("onResume"); }
	public void onPause(Activity activity) { calls.add("onPause"); }
	public void onStop(Activity activity) { calls.add("onStop"); }
	public void onDestroy(Activity activity) { calls.add("onDestroy"); }
	public void onNewIntent(Intent intent) { calls.add("onNewIntent"); }
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		calls.add("onActivityResult " + requestCode);
	}
	public void exit(Activity activity) { calls.add("exit"); }
}
