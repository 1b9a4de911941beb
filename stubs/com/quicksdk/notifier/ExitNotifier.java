// Stand-in for the QuickSDK sign-in and billing SDK: the callback the game gives it.
package com.quicksdk.notifier;

public interface ExitNotifier {
	void onSuccess();
	void onFailed(String code, String msg);
}
