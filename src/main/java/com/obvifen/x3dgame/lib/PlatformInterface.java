package com.obvifen.x3dgame.lib;

/**
 * A platform function that the game's scripts reach through PlatformInterfaceManager.
 */
public interface PlatformInterface {
	String PlatformFunc(String data, int value);
}
