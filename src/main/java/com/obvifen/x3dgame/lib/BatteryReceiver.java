package com.obvifen.x3dgame.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the battery level, in percent, from the last ACTION_BATTERY_CHANGED broadcast.
 */
public class BatteryReceiver extends BroadcastReceiver {
	static int sLevel = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		sLevel = scale > 0 ? level * 100 / scale : 0;
	}
}
