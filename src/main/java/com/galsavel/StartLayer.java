package com.galsavel;

import javax.microedition.lcdui.Graphics;

import com.galsavel.utils.GameCanvas;
import com.galsavel.utils.Layer;

/**
 * The layer the MIDlet starts with. It shows one waving line of text and
 * plays the sounds: digits 0 to 9 the sounds 0 to 9, star 10, hash 11 and
 * fire 12, with a vibration. The left soft key exits and the right one turns
 * the sound on and off.
 */
public final class StartLayer implements Layer {

	/** Label indexes of GameMIDlet's labels */
	public static final int EXIT = 0;
	public static final int SOUND_ON = 1;
	public static final int SOUND_OFF = 2;

	/** O texto mostrado */
	private static final String text = "Press 0-9, * or #";

	private final GameMIDlet midlet;

	private final GameCanvas canvas;

	/** The frame count, an index into Layout.waveTable */
	private int frame = 0;

	public StartLayer(GameMIDlet midlet, GameCanvas canvas) {
		this.midlet = midlet;
		this.canvas = canvas;
	}

	public void show() { }

	public void hide() { }

	/** Stops the current sound while the canvas is hidden. */
	public void pause() {
		SoundManager.stopSound();
	}

	public void resume() { }

	public void paint(Graphics g) {
		frame = (frame + 1) % Layout.waveTable.length;

		Layout.fonts[1].drawString(g, text, Layout.screenWidth >> 1,
			Layout.centerY + Layout.waveTable[frame], Graphics.HCENTER | Graphics.VCENTER);
	}

	public void keyPressed(int code) {

		// Digits, star and hash use the bits 0 to 11, the same as their sound indexes
		for (int i = 0; i < 12; ++i) {
			if (code == 1 << i)
				SoundManager.playSound(i);
		}

		// Fire
		if (code == 1 << 14) {
			SoundManager.playSound(12);
			SoundManager.vibrate(200);
		}

		// Left soft key
		if (code == 1 << 12) {
			midlet.destroyApp(true);
			midlet.notifyDestroyed();
		}

		// Right soft key: the label tells what the key does
		if (code == 1 << 13) {
			boolean enable = canvas.getSelectedRight() == SOUND_ON;

			SoundManager.setSoundEnabled(enable);
			canvas.setSelection(EXIT, enable ? SOUND_OFF : SOUND_ON);
		}
	}
}
