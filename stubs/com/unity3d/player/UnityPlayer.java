// Stand-in for the Unity engine's message entry point: instead of reaching a game object in a
// scene, each message is logged as "<object>.<method>: <text>" under the tag "Unity", so that a
// run can read what reached the engine.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static final String TAG = "Unity";

	public static void UnitySendMessage(String gameObject, String method, String text) {
		Log.i(TAG, gameObject + "." + method + ": " + text);
	}
}
