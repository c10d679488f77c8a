package com.galsavel.utils;

/**
 * Key codes and screen sizes that differ between phone key layouts.
 */
public final class KeyLayout {

	/** The layout in use, an index into keyCodes */
	public static int currentLayout = 0;

	/**
	 * The codes of the left soft key, the right soft key, clear, send and end, a row per layout.
	 * They map to the bits 12, 13, 19, 20 and 21 of GameCanvas. The select key is left out, so
	 * it reaches FIRE through getGameAction.
	 */
	public static final int[][] keyCodes = {
		{ -6, -7, -8, -10, -11 },   // Nokia, Sony Ericsson and the emulator's default device
		{ -21, -22, -8, -10, -11 }  // Motorola
	};

	/**
	 * Prevents creation of KeyLayout object.
	 */
	private KeyLayout() { }

	/**
	 * Gives the height of a full screen canvas on the current layout. On the layouts here the
	 * constructor already reads the full height (220 on the emulator), since GameCanvas sets full
	 * screen mode before it reads, so the height is kept as read.
	 * 
	 * @param height the height read by the canvas constructor
	 * @return the height the canvas uses
	 */
	public static int adjustHeight(int height) {
		return height;
	}
}
