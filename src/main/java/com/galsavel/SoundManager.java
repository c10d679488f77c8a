package com.galsavel;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public final class SoundManager {

	// MIME types for each sound type
	private static final String[] mimeTypes = {
		"audio/midi", //0
		"audio/x-wav", //1
		"audio/mp3",  //2
		"audio/amr"   //3
	};
	private static MIDlet midlet = null;
	private static boolean vibrateEnabled = true;
	/**
	 * Sound starts off, and nothing plays until setSoundEnabled(true) is called.
	 */
	private static boolean soundEnabled = false;
	private static Player currentPlayer = null;
	/**
	 * There is one slot per sound file. A slot stays null when its sound has type -1 or its player
	 * could not be created.
	 */
	private static Player[] players = new Player[Layout.soundFiles.length];
	private static Object lock = new Object();

	/** Vytvori vsetky zvukove efekty */
	public static void init(MIDlet midlet) {
		SoundManager.midlet = midlet;
		int c = Layout.soundFiles.length;

		// Initiate all sounds
		for (int i = 0; i < c; ++i)
			players[i] = createPlayer(i);
	}

	/**
	 * Returns null for type -1 or when creating the player throws. If realize fails, the
	 * unrealized player is still returned, and playSound tries to realize it again.
	 */
	private static Player createPlayer(int index) {

		// A sound type of -1 marks a sound without a player
		if (Layout.soundTypes[index] == -1)
			return null;

		Player sound = null;

		try {
			// Sound files are read as resources from /Res/, with the MIME type chosen by the
			// sound's entry in soundTypes.
			sound = Manager.createPlayer(
				new Object().getClass().getResourceAsStream("/Res/" + Layout.soundFiles[index]),
				mimeTypes[Layout.soundTypes[index]]);

			try {
				sound.realize();

			} catch (Exception e) {

			}

		} catch (Exception e) {

		}

		return sound;
	}

	/**
	 * Enables or disables the vibration function.
	 * 
	 * @param enable The state.
	 */
	public static void setVibrateEnabled(boolean enable) {
		SoundManager.vibrateEnabled = enable;
	}

	/**
	 * Vibrate on phone if possible.
	 * 
	 * @param millis The duration of the vibration.
	 */
	public static void vibrate(int millis) {

		try {

			// First, we check if vibration is possible,
			if (vibrateEnabled) {
				// lets try to set vibration.
				if (midlet != null)
					Display.getDisplay(midlet).vibrate(millis);
			}

		} catch (Exception e) {

			// if it fails, we cant vibrate, so never mind!
		}

	}

	/**
	 * Enables or disables the sound function of the game.
	 * @param enable The state.
	 */
	public static void setSoundEnabled(boolean enable) {
		SoundManager.soundEnabled = enable;

		// Stop current sound if the sound is getting disabled.
		if (!SoundManager.soundEnabled)
			stopSound();
	}

	/**
	 * Plays a sound with the specified index.
	 * 
	 * @param index The index of the sound.
	 */
	public static void playSound(int index) {

		if (!soundEnabled)
			return;

		// Only one sound plays at a time, so the previous one is stopped before the new player is
		// looked up.
		stopSound();

		synchronized (lock) {
			try {

				currentPlayer = players[index];

				if (currentPlayer == null)
					return;

				try {

					// Each step checks the state left by the one before, so if realize or prefetch
					// fails, the later steps are skipped and nothing starts.
					if (currentPlayer.getState() == Player.UNREALIZED)
						currentPlayer.realize();

				} catch (Exception e) { }

				try {

					if (currentPlayer.getState() == Player.REALIZED)
						currentPlayer.prefetch();

				} catch (Exception e) { }

				// Try to start playing current sound
				try {

					if (currentPlayer.getState() == Player.PREFETCHED)
						currentPlayer.start();

				} catch (Exception e) {

					// Clearing the reference keeps stopSound from acting on a player that never
					// started.
					currentPlayer = null;
				}

			} catch (Throwable t) {

				// Be quiet. Never mind!
				currentPlayer = null;
			}
		}
	}

	/**
	 * Stops the currently playing sound.
	 */
	public static void stopSound() {
		synchronized (lock) {

			if (currentPlayer != null && currentPlayer.getState() == Player.STARTED) {
				try {
					currentPlayer.stop();

				} catch (Exception e) { }
			}

			// Only the reference is dropped. The player stays in players and is reused by the next
			// playSound with its index.
			currentPlayer = null;
		}
	}
}
