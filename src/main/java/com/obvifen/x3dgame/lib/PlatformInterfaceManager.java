/*
 * One shared registry holds PlatformInterface handlers in two maps, one keyed by integer and one
 * by name. Registering an existing key or name replaces its handler. Calls return the handler's
 * string, or null when nothing is registered. In the other direction, script calls are wrapped as
 * JSON and sent to Unity, so they are asynchronous and return nothing.
 */
package com.obvifen.x3dgame.lib;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Platform functions that the scripts call by key or by name, and the way back: a script function
 * is called through GameMain's CallScriptFunc with {"func":<key or name>,"data":<data>}.
 */
public class PlatformInterfaceManager {
	private static final String TAG = "PlatformInterfaceManager";
	private static final PlatformInterfaceManager sInstance = new PlatformInterfaceManager();
	private final HashMap<Integer, PlatformInterface> mFuncs = new HashMap<Integer, PlatformInterface>();
	private final HashMap<String, PlatformInterface> mFuncsByString = new HashMap<String, PlatformInterface>();

	public static PlatformInterfaceManager Instance() {
		return sInstance;
	}

	public void RegistPlatformFunc(int key, PlatformInterface func) {
		mFuncs.put(key, func);
	}

	public void RegistPlatformFuncByString(String name, PlatformInterface func) {
		mFuncsByString.put(name, func);
	}

	public String CallPlatformFunc(int key, String data, int value) {
		PlatformInterface func = mFuncs.get(key);
		// A null result can't tell an unregistered key apart from a handler that itself returned
		// null.
		return func == null ? null : func.PlatformFunc(data, value);
	}

	public String CallPlatformFuncByString(String name, String data, int value) {
		PlatformInterface func = mFuncsByString.get(name);
		return func == null ? null : func.PlatformFunc(data, value);
	}

	public void CallScriptFunc(int key, String data) {
		sendScriptCall(key, data);
	}

	public void CallScriptFuncByString(String name, String data) {
		sendScriptCall(name, data);
	}

	private void sendScriptCall(Object func, String data) {
		try {
			// func is written as a JSON number for an int key and as a string for a name, e.g. key
			// 5 with data "x" gives {"func":5,"data":"x"}.
			JSONObject json = new JSONObject().put("func", func).put("data", data);
			UnityPlayer.UnitySendMessage("GameMain", "CallScriptFunc", json.toString());
		} catch (JSONException e) {
			Log.e(TAG, "CallScriptFunc " + func, e);
		}
	}
}
