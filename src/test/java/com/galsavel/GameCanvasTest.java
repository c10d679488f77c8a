/*
 * Tests GameCanvas through a new canvas that is never shown, whose back layer records each call
 * and paints green at 0, 0. The tests check how layers swap and take the keys, how the background
 * and labels are painted, how a wide canvas is rotated, and which bit each key code gives. The
 * last test uses the shown canvas instead, to follow pause and resume through GameLoop.
 */
package com.galsavel;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;

public class GameCanvasTest extends Emulator {

	private Canvas fresh;

	private final List<String> calls = new ArrayList<String>();

	/** A GameCanvas of the MIDlet that is not shown, with a recording back layer */
	@Before
	public void createCanvas() throws Exception {
		fresh = canvas(-1, -1);
		call(fresh, "setBackLayer", layer(calls, 0x00FF00));
		// Setting the layer calls show, which is cleared so that each test's list starts empty.
		calls.clear();
	}

	private static Canvas canvas(int width, int height) throws Exception {
		return (Canvas) type("utils.GameCanvas").getConstructor(MIDlet.class, int.class, int.class)
			.newInstance(midlet, width, height);
	}

	@Test
	public void layersSwapAndTheFrontOneTakesTheKeys() throws Exception {
		List<String> second = new ArrayList<String>();
		List<String> front = new ArrayList<String>();
		Object back = get(fresh, "backLayer");
		Object secondBack = layer(second, 0);
		Object frontLayer = type("StartLayer").getConstructors()[0].newInstance(midlet, fresh);
		Object recordingFront = layer(front, 0);

		// setBackLayer returns the layer it replaces, hides that layer and shows the new one.
		assertSame(back, call(fresh, "setBackLayer", secondBack));
		assertEquals(asList("hide"), calls);
		assertEquals(asList("show"), second);

		// No front layer was set yet, so the first call returns null.
		assertNull(call(fresh, "setFrontLayer", frontLayer));
		assertSame(frontLayer, call(fresh, "setFrontLayer", recordingFront));
		assertEquals(asList("show"), front);
		// With a front layer set, only the front layer gets the key: '5' arrives as bit 5, that is
		// 32.
		call(fresh, "keyPressed", (int) '5');
		assertEquals(asList("show", "keyPressed 32"), front);
		assertEquals(asList("show"), second);

		// The cast makes null one argument rather than a null argument array; clearing the front
		// layer hides it, and '6' then reaches the back layer as 64.
		assertSame(recordingFront, call(fresh, "setFrontLayer", (Object) null));
		call(fresh, "keyPressed", (int) '6');
		assertEquals(asList("show", "keyPressed 32", "hide"), front);
		assertEquals(asList("show", "keyPressed 64"), second);
	}

	@Test
	public void paintFillsTheBackgroundAndShowsOnlySelectedLabels() throws Exception {
		call(fresh, "setBackground", 0xFF0000, null);
		call(fresh, "setLabels", new String[] { "A", "B" }, ((Object[]) get(type("Layout"), "fonts"))[1], 20, 0, null);
		call(fresh, "setSelection", 0, 1);
		// The green square is the back layer painted over the red fill, and the yellow pixels near
		// both bottom corners are the two selected labels.
		Image screen = paint(fresh, 176, 220);
		assertEquals(0x00FF00, pixel(screen, 0, 0));
		assertEquals(0xFF0000, pixel(screen, 88, 100));
		assertEquals(0xFFFF00, pixel(screen, 20, 215));
		assertEquals(0xFFFF00, pixel(screen, 156, 215));

		// -1 and an index past the labels hide them
		call(fresh, "setSelection", -1, 2);
		screen = paint(fresh, 176, 220);
		assertEquals(0xFF0000, pixel(screen, 20, 215));
		assertEquals(0xFF0000, pixel(screen, 156, 215));

		// Magenta skips the fill: the buffer keeps the last frame
		call(fresh, "setBackground", 0xFF00FF, null);
		assertEquals(0xFF0000, pixel(paint(fresh, 176, 220), 88, 100));
	}

	@Test
	public void aCanvasWiderThanTheScreenIsRotatedAndTurnsTheDirections() throws Exception {
		// Each code keeps one bit on the upright canvas and gets another on the wide one: -1 gives
		// bit 15 upright and bit 18 turned.
		int[] codes = { -1, -3, -4, -2 };
		int[] upright = { 1 << 15, 1 << 17, 1 << 18, 1 << 16 };
		int[] turned = { 1 << 18, 1 << 15, 1 << 16, 1 << 17 };
		// The paint call comes first in the list, so calls.get(1 + i) is the call made for key i.
		paint(fresh, 176, 220);
		for (int i = 0; i < codes.length; ++i)
			call(fresh, "keyPressed", codes[i]);

		// 220 x 176 is wider than the 176 x 220 image, so the green square of 0, 0 shows at 0,
		// 219.
		Canvas wide = canvas(220, 176);
		List<String> wideCalls = new ArrayList<String>();
		call(wide, "setBackLayer", layer(wideCalls, 0x00FF00));
		Image screen = paint(wide, 176, 220);
		assertEquals(0x00FF00, pixel(screen, 0, 219));
		assertEquals(0x000000, pixel(screen, 0, 0));
		for (int i = 0; i < codes.length; ++i) {
			call(wide, "keyPressed", codes[i]);
			assertEquals("keyPressed " + upright[i], calls.get(1 + i));
			assertEquals("keyPressed " + turned[i], wideCalls.get(wideCalls.size() - 1));
		}
	}

	@Test
	public void keysMapToTheirBitsAndReleaseClearsOnlyItsOwn() throws Exception {
		// -5 is not in KeyLayout.keyCodes and gives fire, bit 14, while 12345 is no key and gives
		// 0.
		int[] codes = { '0', '9', '*', '#', -6, -7, -5, 12345 };
		int[] bits = { 1, 1 << 9, 1 << 10, 1 << 11, 1 << 12, 1 << 13, 1 << 14, 0 };
		int held = 0;
		for (int i = 0; i < codes.length; ++i) {
			call(fresh, "keyPressed", codes[i]);
			assertEquals("keyPressed " + bits[i], calls.get(calls.size() - 1));
			held |= bits[i];
		}
		// keyState holds the OR of the bits of every key still down.
		assertEquals(held, get(fresh, "keyState"));

		// Releasing '9' clears only bit 9, and releasing the code with no bit changes nothing.
		call(fresh, "keyReleased", (int) '9');
		call(fresh, "keyReleased", 12345);
		assertEquals(held & ~(1 << 9), get(fresh, "keyState"));

		// The soft keys follow the key layout in use
		Class<?> keyLayout = type("utils.KeyLayout");
		set(keyLayout, "currentLayout", 1);
		try {
			call(fresh, "keyPressed", -21);
			assertEquals("keyPressed " + (1 << 12), calls.get(calls.size() - 1));
		} finally {
			set(keyLayout, "currentLayout", 0);
		}
	}

	@Test
	public void hidingTheCanvasPausesLayersAndFramesUntilItIsShown() throws Exception {
		// The shown canvas is the one GameLoop repaints, so this layer records paint calls.
		call(canvas, "setFrontLayer", layer(calls, 0));
		Thread.sleep(300);
		assertTrue(calls.contains("paint"));

		// Showing a form hides the canvas: the layer's last call is pause and GameLoop's thread is
		// null.
		Display.getDisplay(midlet).setCurrent(new Form("Paused"));
		Thread.sleep(300);
		assertEquals("pause", calls.get(calls.size() - 1));
		assertNull(get(type("utils.GameLoop"), "thread"));
		int paused = calls.size();

		Display.getDisplay(midlet).setCurrent(canvas);
		Thread.sleep(300);
		assertEquals("resume", calls.get(paused));
		assertNotNull(get(type("utils.GameLoop"), "thread"));
		assertTrue(calls.lastIndexOf("paint") > paused);
	}
}
