/*
 * Holds screen geometry, fonts and sound tables as shared static state. The derived positions stay
 * zero until setScreenSize runs, and soundFiles and soundTypes are read together by index.
 */
package com.galsavel;

import com.galsavel.utils.Font;

public final class Layout {

	public static int screenWidth = 0;
	public static int screenHeight = 0;

	/**
	 * Both fonts are loaded once, when the class is first initialized.
	 */
	public static final Font[] fonts = {
		Font.load("textFnt", -1, -1),
		Font.load("menuFnt", -1, -1)
	};
	
	public static int bottomLimit = 0;
	public static int topLimit = 0;

	public static int tileWidth = 0;

	public static int tileSize = 16;

	public static int row1Y = 0;
	public static int row2Y = 0;
	public static int row3Y = 0;
	public static int col1X = 0;
	public static int col2X = 0;
	public static int twoFifthsY = 0;
	public static int fourFifthsY = 0;
	public static int fullWidth = 0;
	public static int centerY = 0;

	/** Tabela de deslocamentos em onda. */
	public static final int[] waveTable = {
		0, 1, 2, 3, 3, 3, 2, 1, 0, -1, -2, -3, -3, -3, -2, -1
	};

	/**
	 * SoundManager sizes its player array from this table and looks up each file's type in
	 * soundTypes at the same index, so the two tables must stay equal in length.
	 */
	public static final String[] soundFiles = {
		"thunder.mp3",  //00
		"ok.mp3",
		"looser.mp3",
		"winner.mp3",
		"lama05.mp3",
		"lama04.mp3",
		"lama03.mp3",
		"lama02.mp3",
		"lama01.mp3",
		"lama00.mp3",
		"combo.mp3",    //10
		"crush.mp3",
		"cube.mp3",     //12
	};

	// Indexes into the MIME type table of SoundManager (2 = mp3)
	public static final int[] soundTypes = {
		2,  //00
		2,  //01
		2,  //02
		2,  //03
		2,  //04
		2,  //05
		2,  //06
		2,  //07
		2,  //08
		2,  //09
		2,  //10
		2,  //11
		2,  //12
	};

	/**
	 * Prevents creation of Layout object.
	 */
	private Layout() { }

	/**
	 * Configura o layout da tela.
	 * 
	 * @param width Largura da tela.
	 * @param height Altura da tela.
	 */
	public static void setScreenSize(int width, int height) {
		Layout.screenWidth = width;
		Layout.screenHeight = height;

		Layout.bottomLimit = height - 10;
		// With height 320, bottomLimit is 310 and topLimit is 200, a gap of 110 pixels.
		Layout.topLimit = height - 100 - 20;

		// Integer division drops the remainder: width 176 gives 17, leaving 6 pixels over ten
		// tiles.
		Layout.tileWidth = Layout.screenWidth / 10;

		// Multiplying before dividing keeps precision: height 321 gives 128 and 256.
		Layout.twoFifthsY = 2 * height / 5;
		Layout.fourFifthsY = 4 * height / 5;

		Layout.col1X = screenWidth / 3;
		Layout.col2X = screenWidth / 3;

		Layout.row1Y = height / 4;
		Layout.row2Y = height / 4;
		Layout.row3Y = height / 4;

		Layout.fullWidth = screenWidth;

		Layout.centerY = height / 2;
	}
}
