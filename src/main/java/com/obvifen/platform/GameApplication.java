/*
 * Application class that leaves all start-up work to the SDK base class.
 */
package com.obvifen.platform;

import com.quicksdk.QuickSdkApplication;

public class GameApplication extends QuickSdkApplication {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
