/*
 * Checks what startApp leaves on screen: the canvas shown at the 176 x 220 device size, the layout
 * derived from that size, and the painted background, text line and soft key labels.
 */
package com.galsavel;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest extends Emulator {

	@Test
	public void startShowsTheCanvasAtItsSizeWithLayoutLabelsAndLayer() throws Exception {
		assertEquals("com.galsavel.utils.GameCanvas", canvas.getClass().getName());
		assertTrue(canvas.isShown());
		assertEquals(canvas.getWidth(), get(canvas, "width"));
		assertEquals(canvas.getHeight(), get(canvas, "height"));
		// adjustHeight returns the 220 it is given, which matches the canvas height.
		assertEquals(get(canvas, "height"), call(type("utils.KeyLayout"), "adjustHeight", 220));

		Class<?> layout = type("Layout");
		assertEquals(176, get(layout, "screenWidth"));
		assertEquals(220, get(layout, "screenHeight"));
		assertEquals(110, get(layout, "centerY"));

		// Background, the layer's line across centerY, "Exit" bottom left and "Sound on" bottom right
		Image screen = paint(canvas, 176, 220);
		assertEquals(0x000040, pixel(screen, 5, 5));
		assertEquals(0xFFFF00, pixel(screen, 88, 110));
		assertEquals(0xFFFF00, pixel(screen, 40, 212));
		// The middle of the bottom row lies between the two labels, so it keeps the background
		// colour.
		assertEquals(0x000040, pixel(screen, 88, 212));
		assertEquals(0xFFFF00, pixel(screen, 136, 212));
	}
}
