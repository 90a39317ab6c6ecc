package com.galrinix.common;

/**
 * Levels which can be requested by a client device.
 */
public enum Level {
	/**
	 * Each constant is a level a client may ask for.
	 */
	Survival,
	Gauntlet
}
