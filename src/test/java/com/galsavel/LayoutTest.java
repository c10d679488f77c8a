/*
 * Checks the sizes setScreenSize derives and where a bitmap font puts its cells around the anchor.
 */
package com.galsavel;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class LayoutTest extends Emulator {

	@Test
	public void setScreenSizeDerivesTheLayout() throws Exception {
		Class<?> layout = type("Layout");
		// tileWidth is the width over 10, rounded down: 240 gives 24 and 176 gives 17; centerY is
		// half of 320.
		call(layout, "setScreenSize", 240, 320);
		assertEquals(310, get(layout, "bottomLimit"));
		assertEquals(200, get(layout, "topLimit"));
		assertEquals(24, get(layout, "tileWidth"));
		assertEquals(160, get(layout, "centerY"));

		call(layout, "setScreenSize", 176, 220);
		assertEquals(17, get(layout, "tileWidth"));
	}

	@Test
	public void fontDrawsCellsOfItsImageAroundTheAnchor() throws Exception {
		// menuFnt.png is one yellow row of 95 cells, 8 x 11 each
		Object font = call(type("utils.Font"), "load", "menuFnt", -1, -1);
		// "AB" is 16 x 11: bottom and centred at 50, 50 it covers 42 to 57 and 39 to 49, and right
		// and vcenter at 100, 100 it covers 84 to 99 and 95 to 105, since 11 >> 1 is 5.
		Image image = Image.createImage(120, 120);
		Graphics g = image.getGraphics();
		call(font, "drawString", g, "AB", 50, 50, Graphics.BOTTOM | Graphics.HCENTER);
		call(font, "drawString", g, "AB", 100, 100, Graphics.RIGHT | Graphics.VCENTER);
		call(font, "drawString", g, "A", 0, 0, Graphics.TOP | Graphics.LEFT);

		int[][] inside = { { 42, 39 }, { 57, 49 }, { 84, 95 }, { 99, 105 }, { 0, 0 }, { 7, 10 } };
		int[][] outside = { { 41, 45 }, { 58, 45 }, { 50, 38 }, { 50, 50 }, { 83, 100 }, { 100, 100 }, { 90, 94 }, { 90, 106 }, { 8, 5 } };
		for (int[] p : inside)
			assertEquals(p[0] + "," + p[1], 0xFFFF00, pixel(image, p[0], p[1]));
		for (int[] p : outside)
			assertEquals(p[0] + "," + p[1], 0xFFFFFF, pixel(image, p[0], p[1]));
	}
}
