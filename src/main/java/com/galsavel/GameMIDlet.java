package com.galsavel;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import com.galsavel.utils.GameCanvas;
import com.galsavel.utils.GameLoop;

/**
 * The MIDlet the phone starts. It creates the game canvas, sets up the
 * layout and the sounds, and shows the start layer.
 */
public final class GameMIDlet extends MIDlet {

	/** The labels of the soft keys, at StartLayer.EXIT, SOUND_ON and SOUND_OFF */
	private static final String[] labels = { "Exit", "Sound on", "Sound off" };

	/** O canvas do jogo, criado no primeiro startApp */
	private GameCanvas canvas;

	protected void startApp() {

		// After a pause the canvas is shown again as it was
		if (canvas == null) {
			canvas = new GameCanvas(this, -1, -1);
			Layout.setScreenSize(canvas.width, canvas.height);
			SoundManager.init(this);

			canvas.setBackground(0x000040, null);
			canvas.setLabels(labels, Layout.fonts[1], 40, 4, null);
			canvas.setSelection(StartLayer.EXIT, StartLayer.SOUND_ON);
			canvas.setBackLayer(new StartLayer(this, canvas));

			GameLoop.canvas = canvas;
		}

		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp() { }

	protected void destroyApp(boolean unconditional) {
		SoundManager.stopSound();
	}
}
