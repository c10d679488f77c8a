/*
 * Checks that the left soft key stops a playing sound and ends the MIDlet.
 */
package com.galsavel;

import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends Emulator {

	@Test
	public void leftSoftKeyEndsTheMIDletAndItsSound() throws Exception {
		Player player = ((Player[]) get(type("SoundManager"), "players"))[1];
		// The right soft key turns the sound on first, since sound starts off.
		key(-7);
		key('1');
		assertEquals(Player.STARTED, player.getState());

		key(-6);
		assertEquals(Player.PREFETCHED, player.getState());
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
