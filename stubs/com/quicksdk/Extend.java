// Stand-in for the QuickSDK sign-in and billing SDK: the channel type that the run or test set.
package com.quicksdk;

public class Extend {
	private static final Extend INSTANCE = new Extend();
	public int channelType;

	public static Extend getInstance() { return INSTANCE; }
	public int getChannelType() { return channelType; }
}
