package com.galsavel.utils;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

/**
 * <p>A canvas for games. It does not handle calls per second, or threading.
 * Just a simple layer management system with two optional layers:
 * FOREGROUND and BACKGROUND.
 */
public final class GameCanvas extends Canvas implements CommandListener {

	/** O MIDlet associado ao canvas */
	public MIDlet midlet;

	/** Largura do canvas */
	public int width;

	/** Altura do canvas */
	public int height;

	/** Camada da frente */
	private Layer frontLayer;

	/** Camada de fundo */
	private Layer backLayer;

	/** A fonte usada para escrever na tela */
	public Font font;

	/** O deslocamento de texto em relação ao offset central */
	private int textOffsetX;

	/** O deslocamento de texto em relação ao offset inferior */
	private int textOffsetY;

	/** O ícone a ser desenhado a esquerda ou direita dos rótulos */
	private Image icon;

	/** The labels to be shown on screen */
	private String[] labels;

	/** O rótulo da esquerda selecionado */
	private int selectedLeft = -1;

	/** O rótulo da direita selecionado */
	private int selectedRight = -1;

	/** Bit state of the keys currently held */
	private int keyState;

	/** Screen rotated flag */
	private boolean flipped = false;

	/** The screen colour */
	private int backgroundColor;

	/** The screen background image */
	private Image backgroundImage;

	/** The image used to draw buffer images. */
	private Image buffer;

	/** Semaphore value for the number of calls to beginUpdate. */
	private volatile int lockCount = 0;

	/**
	 * This creates a game canvas for the provided midlet with a custom width
	 * and height. If no width and/or height is required the GameCanvas will find
	 * the maximum available width and/or height for you.
	 * 
	 * @param midlet the midlet that is going to be displayed on this
	 * GameCanvas.
	 * @param width the max width or -1 to find one.
	 * @param height the max height or -1 to find one.
	 */
	public GameCanvas
	(
        MIDlet midlet,
		int width,
		int height
	) {

		// Fonte padrão
		this.font = Font.getDefault();

		// Set the midlet
		this.midlet = midlet;

       // Full screen mode is set before getWidth and getHeight are read, so the sizes found for -1
       // are those of the full screen canvas.
       setFullScreenMode(true);

		if (width != -1)
			this.width = width;
		else
			this.width = getWidth();

		if (height != -1)
			this.height = height;
		else {
			this.height = getHeight();

			// Only a height found here goes through KeyLayout.adjustHeight; an explicit height is
			// used as given.
			this.height = KeyLayout.adjustHeight(this.height);
		}

		// Create the layer-buffer
		buffer = Image.createImage(this.width, this.height);
	}

	/**
	 * This sets the labels to be drawn onto the bottom corners of the canvas
	 * with the provided offsets. The font of the labels is also set using
	 * this method.
	 * 
	 * @param labels the labels to draw
	 * @param font the font to write to foreground with
	 * @param xoffset the x offset from the screen location, used when no icon is given
	 * @param yoffset the y offset from the bottom of the screen
	 * @param img the icon drawn under the labels, or null
	 */
	public final void setLabels(
		String[] labels,
		Font font,
		int xoffset,
		int yoffset,
		Image img
	) {
		// Store the provided labels
		this.labels = labels;

		// Store the font
		this.font = font;

		// Store the offsets
		this.textOffsetX = (img == null ? xoffset : (img.getWidth() >> 1));
		// With an icon, labels are centred over it. A 40 pixel wide icon gives an x offset of 20,
		// mirrored as width - 20 on the right.
		this.textOffsetY = yoffset;

		// Store icon
		this.icon = img;
	}

	/**
	 * These are indexes into labels. A value of -1, or any index outside labels, hides that side's
	 * label and icon.
	 */
	public final void setSelection(int cancelIndex, int confirmIndex) {
		this.selectedLeft = cancelIndex;
		this.selectedRight = confirmIndex;
	}

	public final int getSelectedLeft() {
		return selectedLeft;
	}

	public final int getSelectedRight() {
		return selectedRight;
	}

	/**
	 * Nothing needs to be done as the canvas is designed to be as
	 * efficient as possible.
	 */
	public final void commandAction(Command cmd, Displayable disp) { }

	/**
	 * <p>The backround layer of a GameCanvas is the lowest layer to be drawn
	 * and so this method allows you to specify which layer you want to be
	 * drawn first.</p>
	 * 
	 * @param l the Layer you with to set as the backlayer.
	 * @return the old backlayer or null if no backlayer existed
	 * @see #setFrontLayer(Layer)	 
	 */
	public final synchronized Layer setBackLayer(Layer l) {

		// Lock to prevent threads form interrupting
		beginUpdate();

		// Remove display to the previous backLayer
		if (backLayer != null)
			backLayer.hide();

		// Grab old backLayer for return
		Layer previous = backLayer;

		// Set the new layer
		backLayer = l;

		// Display the new backLayer
		if (backLayer != null)
			backLayer.show();

		// Unlock
		endUpdate();

		return previous;
	}

	/**
	 * <p>The front layer of a GameCanvas is the highest layer to be drawn and
	 * so this method allows you to specify which layer you want to be
	 * drawn last.</p>
	 * 
	 * @param l the Layer to set as the front layer
	 * @return the old front layer
	 * @see #setBackLayer(Layer)
	 */
	public final synchronized Layer setFrontLayer(Layer l) {

		// Lock to prevent threads from interrupting
		beginUpdate();

		// Remove display to the previous frontLayer
		if (frontLayer != null)
			frontLayer.hide();

		// Grab old frontLayer for return
		Layer previous = frontLayer;

		// Set the new frontLayer
		frontLayer = l;

		// Display the new frontLayer
		if (frontLayer != null)
			frontLayer.show();

		// Unlock
		endUpdate();

		return previous;
	}

	/**
	 * <p>Takes an update lock. While a lock is held,
	 * <code>requestRepaint</code> does nothing, so several layer changes
	 * can be made and then rendered in one block.</p>
	 */
	private synchronized void beginUpdate() {
		// This is a counter rather than a flag, so update blocks can nest. Repaints resume only
		// when every beginUpdate has been matched by an endUpdate.
		lockCount++;
	}

	/**
	 * <p>Releases an update lock taken by <code>beginUpdate</code> and
	 * requests a repaint.</p>
	 */
	private synchronized void endUpdate() {
		lockCount--;
		// This is called even while an outer lock is still held, and requestRepaint then returns
		// without drawing.
		requestRepaint();
	}

	/** This sets the background of the canvas */
	public final void setBackground(int backgroundColor, Image backgroundImage) {
		this.backgroundColor = backgroundColor;
		this.backgroundImage = backgroundImage;
	}
	// -----------------------
	// GAME LOOP
	// -----------------------

	/** Calls repaint and serviceRepaints on the GameCanvas. */
	public final void requestRepaint() {

		// Check lock status
		if (lockCount > 0)
			return;

		repaint();
		// serviceRepaints blocks until paint has run, so callers return only after the frame has
		// been painted.
		serviceRepaints();
	}
	// -----------------------
	// INPUT
	// -----------------------

	/**
	 * Recebe eventos das teclas pressionadas.
	 * 
	 * @param keyCode O código da tecla.
	 */
	public final void keyPressed(int keyCode) {

		// Trata as teclas
		int code = mapKey(keyCode);

		// Atualiza o estado das teclas
		keyState |= code;

		// Se tiver uma camada definida, envia a ela
		if (frontLayer != null)
			frontLayer.keyPressed(code);

		// Ou envia para a camada básica, apenas
		else if (backLayer != null)
			backLayer.keyPressed(code);
	}

	/**
	 * Recebe eventos das teclas soltas.
	 * 
	 * @param keyCode O código da tecla.
	 */
	public final void keyReleased(int keyCode) {

		// Trata tecla
		int code = mapKey(keyCode);

		// Atualiza o estado das teclas
		keyState &= ~code;
	}

	/**
	 * Folds a key code into one bit of the keyState mask. Digits use bits 0 to 9, star 10, hash
	 * 11, the five KeyLayout keys 12, 13, 19, 20 and 21, fire 14, and up, down, left and right 15
	 * to 18. An unmapped key gives 0, which leaves keyState unchanged.
	 */
	private int mapKey(int keyCode) {

		int code = 0;

		// Mapear a keypad do celular
		switch (keyCode) {
			// Digits, star and hash are matched first, so a KeyLayout code equal to one of these
			// characters never reaches the dynamic bits.
			case '*': return 1 << 10;
			case '#': return 1 << 11;
			case '0': return 1 << 0;
			case '1': return 1 << 1;
			case '2': return 1 << 2;
			case '3': return 1 << 3;
			case '4': return 1 << 4;
			case '5': return 1 << 5;
			case '6': return 1 << 6;
			case '7': return 1 << 7;
			case '8': return 1 << 8;
			case '9': return 1 << 9;
		}

		// Códigos dinâmicos
		if (code == 0) {

			// Mapear teclas dinâmicas
			//
			if (keyCode == KeyLayout.keyCodes[KeyLayout.currentLayout][0])
				return 1 << 12;

			if (keyCode == KeyLayout.keyCodes[KeyLayout.currentLayout][1])
				return 1 << 13;

			if (keyCode == KeyLayout.keyCodes[KeyLayout.currentLayout][2])
				return 1 << 19;

			if (keyCode == KeyLayout.keyCodes[KeyLayout.currentLayout][3])
				return 1 << 20;

			if (keyCode == KeyLayout.keyCodes[KeyLayout.currentLayout][4])
				return 1 << 21;

			// Mapear pelas ações de jogo; com a tela girada as direções giram junto
			try {
				// This is reached only when no digit or KeyLayout code matched, so a key that is
				// also a game action keeps its KeyLayout bit. getGameAction throws for a code that
				// is not a key, and the catch leaves the result at 0.
				switch (getGameAction(keyCode)) {
					case Canvas.UP:
						// While flipped, each direction maps to the bit of the direction one
						// quarter turn clockwise: up gives right, right gives down, down gives
						// left and left gives up.
						code = flipped ? 1 << 18 : 1 << 15;
						break;
					case Canvas.LEFT:
						code = flipped ? 1 << 15 : 1 << 17;
						break;
					case Canvas.RIGHT:
						code = flipped ? 1 << 16 : 1 << 18;
						break;
					case Canvas.DOWN:
						code = flipped ? 1 << 17 : 1 << 16;
						break;
					case Canvas.FIRE:
						code = 1 << 14;
						break;
				}
			} catch (Exception e) { }
		}

		return code;
	}

	/**
	 * <p>This is the main of GameCanvas which is called by MIDP and requests
	 * the GameCanvas to be rendered. It composites the background, the two
	 * layers and the labels into the buffer and draws the buffer to the
	 * screen.</p>
	 * 
	 * @param g the graphics object to draw into
	 */
	protected final void paint(Graphics g) {

		// The buffer is reused between frames. Everything is drawn into it first and then copied
		// to the screen in one call.
		Graphics b = buffer.getGraphics();

		// Clip buffer graphics to the canvas size
		b.setClip(0, 0, width, height);

		// Paint the background colour unless it is the transparent magenta
		if (backgroundColor != 0xFF00FF) {
			// The color 0xFF00FF skips this fill, so the buffer keeps whatever the previous frame
			// left under the background image and layers.
			b.setColor(backgroundColor);
			b.fillRect(0, 0, width, height);
		}

		// Paint the background if set
		if (backgroundImage != null)
			b.drawImage(backgroundImage, width >> 1, height >> 1, Graphics.HCENTER | Graphics.VCENTER);

		// First we draw the back layer to the buffer
		if (backLayer != null)
			backLayer.paint(b);

		// Second we draw the front layer to the buffer
		if (frontLayer != null)
			frontLayer.paint(b);

		// Draw the labels
		drawLabels(b);

		// If the canvas width differs from the screen width the buffer is
		// drawn rotated by 270 degrees.
		flipped = width != getWidth();
		// flipped is refreshed on every paint and read by mapKey, so key mapping follows the
		// orientation of the last frame drawn.
		int transform = (flipped ? Sprite.TRANS_ROT270 : Sprite.TRANS_NONE);

		// Draw the color buffer over top to the screen
		g.drawRegion(buffer, 0, 0,	width, height, transform, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/** Called by GameCanvas.paint(Graphics g) to draw the labels into the buffer. */
	private void drawLabels(Graphics g) {

		// No drawing will be done unless the back-layer has been set
		if (backLayer == null || labels == null)
			return;

		// Default clip
		g.setClip(0, 0, width, height);

		// Draw left button
		if (selectedLeft > -1 && selectedLeft < labels.length) {

			// The same icon is used on both sides, anchored to the matching bottom corner.
			if (icon != null)
				g.drawImage(icon, 0, this.height, Graphics.BOTTOM | Graphics.LEFT);

			font.drawString(g, labels[selectedLeft], textOffsetX, this.height - textOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
		}

		// Draw right button
		if (selectedRight > -1 && selectedRight < labels.length) {

			if (icon != null)
				g.drawImage(icon, this.width, this.height, Graphics.BOTTOM | Graphics.RIGHT);

			font.drawString(g, labels[selectedRight], this.width - textOffsetX, this.height - textOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}

	/**
	 * The layers are told first and the game loop is stopped last. resumeLayers undoes this in the
	 * reverse order.
	 */
	private void pauseLayers() {

		// First signal the layers to pause
		if (frontLayer != null)
			frontLayer.pause();
		if (backLayer != null)
			backLayer.pause();

		// Now pause the game loop
		GameLoop.pause();
	}

	/**
	 * Restarts the loop before the layers and resumes the back layer before the front one,
	 * mirroring pauseLayers.
	 */
	private void resumeLayers() {

		// First resume the game loop
		GameLoop.resume();

		// And then signal the layers to continue
		if (backLayer != null)
			backLayer.resume();
		if (frontLayer != null)
			frontLayer.resume();
	}

	/**
	 * MIDP calls this when the canvas is no longer shown. The layers and the game loop stay paused
	 * until showNotify.
	 */
	protected final void hideNotify() {
		pauseLayers();
	}

	protected final void showNotify() {
		resumeLayers();
	}
}
