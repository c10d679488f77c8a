package com.galsavel.utils;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * <p>A bitmap font. Its image is one row of fixed width cells holding the
 * printable ASCII characters from the space on. The default font draws with
 * the device's own font instead.</p>
 */
public final class Font {

	/** O primeiro caractere da imagem */
	private static final char FIRST_CHAR = ' ';

	/** The number of characters in the image, from the space to the tilde */
	private static final int CHAR_COUNT = 95;

	/** The device font, created by getDefault */
	private static Font defaultFont;

	/** The image of the characters, or null for the device font */
	private Image image;

	/** Largura de um caractere */
	private int charWidth;

	/** Altura de um caractere */
	private int charHeight;

	/**
	 * Prevents creation of Font object outside load and getDefault.
	 */
	private Font(Image image, int charWidth, int charHeight) {
		this.image = image;
		this.charWidth = charWidth;
		this.charHeight = charHeight;
	}

	/**
	 * @return the font that draws with the device's default font
	 */
	public static Font getDefault() {
		if (defaultFont == null)
			defaultFont = new Font(null, 0, 0);

		return defaultFont;
	}

	/**
	 * Loads a bitmap font from /Res/&lt;name&gt;.png.
	 * 
	 * @param name the name of the image, without extension
	 * @param charWidth the width of a cell or -1 to take it from the image
	 * @param charHeight the height of a cell or -1 to take it from the image
	 * @return the font
	 */
	public static Font load(String name, int charWidth, int charHeight) {
		Image image;

		try {
			image = Image.createImage("/Res/" + name + ".png");
		} catch (IOException e) {
			throw new RuntimeException("Font " + name + ": " + e.getMessage());
		}

		if (charWidth == -1)
			charWidth = image.getWidth() / CHAR_COUNT;

		if (charHeight == -1)
			charHeight = image.getHeight();

		return new Font(image, charWidth, charHeight);
	}

	/**
	 * Draws a string at the given anchor point.
	 * 
	 * @param g the graphics to draw into
	 * @param text the text
	 * @param x the x of the anchor point
	 * @param y the y of the anchor point
	 * @param anchor LEFT, HCENTER or RIGHT with TOP, VCENTER or BOTTOM
	 */
	public void drawString(Graphics g, String text, int x, int y, int anchor) {
		javax.microedition.lcdui.Font deviceFont = javax.microedition.lcdui.Font.getDefaultFont();
		int width = (image == null ? deviceFont.stringWidth(text) : text.length() * charWidth);
		int height = (image == null ? deviceFont.getHeight() : charHeight);

		// Move the anchor point to the top left corner
		if ((anchor & Graphics.HCENTER) != 0)
			x -= width >> 1;
		else if ((anchor & Graphics.RIGHT) != 0)
			x -= width;

		if ((anchor & Graphics.VCENTER) != 0)
			y -= height >> 1;
		else if ((anchor & Graphics.BOTTOM) != 0)
			y -= height;

		if (image == null) {
			g.setFont(deviceFont);
			g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
			return;
		}

		// One cell a character; a character outside the image leaves its cell empty
		for (int i = 0; i < text.length(); ++i) {
			int index = text.charAt(i) - FIRST_CHAR;

			if (index >= 0 && index < CHAR_COUNT)
				g.drawRegion(image, index * charWidth, 0, charWidth, charHeight, Sprite.TRANS_NONE,
					x + i * charWidth, y, Graphics.TOP | Graphics.LEFT);
		}
	}
}
