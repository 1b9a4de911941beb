// Stand-in for the QuickSDK sign-in and billing SDK: login hands back signedIn, the user that the
// run or test set, and fails when none is set; logout signs that user out. Role reports are kept
// in roleReports with isCreate in createReports, in order.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class User {
	private static final User INSTANCE = new User();
	public UserInfo signedIn;
	public final List<GameRoleInfo> roleReports = new ArrayList<GameRoleInfo>();
	public final List<Boolean> createReports = new ArrayList<Boolean>();

	public static User getInstance() { return INSTANCE; }

	public void login(Activity activity) {
		if (signedIn != null) QuickSDK.getInstance().loginNotifier.onSuccess(signedIn);
		else QuickSDK.getInstance().loginNotifier.onFailed("-1", "no user signed in");
	}

	public void logout(Activity activity) {
		signedIn = null;
		QuickSDK.getInstance().logoutNotifier.onSuccess();
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate) {
		roleReports.add(info);
		createReports.add(isCreate);
	}
}
