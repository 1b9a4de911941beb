package com.obvifen.x3dgame.lib;

/**
 * Keeps the path that the voice scripts give for recordings.
 */
public class IflytekSoundRecorderHelper {
	private static String sPath = "";

	public static void SetPath(String path) {
		sPath = path;
	}
}
