package com.galsavel.utils;

import javax.microedition.lcdui.Graphics;

/**
 * <p>A layer of a GameCanvas. The canvas shows and hides it when it is set
 * as its front or back layer, pauses and resumes it with the canvas, paints
 * it into its buffer and hands it the keys.</p>
 */
public interface Layer {

	/** Called when the layer is set on the canvas. */
	public void show();

	/** Called when the layer is replaced on the canvas. */
	public void hide();

	/** Called when the canvas is no longer shown. */
	public void pause();

	/** Called when the canvas is shown again. */
	public void resume();

	/**
	 * Paints the layer into the canvas buffer.
	 * 
	 * @param g the graphics of the buffer
	 */
	public void paint(Graphics g);

	/**
	 * Receives a pressed key.
	 * 
	 * @param code the bit of the key, as GameCanvas maps it
	 */
	public void keyPressed(int code);
}
