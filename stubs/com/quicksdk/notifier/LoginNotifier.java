// Stand-in for the QuickSDK sign-in and billing SDK: the callback the game gives it.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
	void onSuccess(UserInfo result);
	void onCancel();
	void onFailed(String code, String msg);
}
