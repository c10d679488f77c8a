/*
 * Drives SoundManager's players with the keys. The label of the right soft key tells whether sound
 * is on, only one player runs at a time, hiding the canvas stops the sound, and fire vibrates only
 * while vibration is enabled. Each test leaves the sound off.
 */
package com.galsavel;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

public class SoundTest extends Emulator {

	private Player[] players;

	@Before
	public void findPlayers() throws Exception {
		players = (Player[]) get(type("SoundManager"), "players");
	}

	/** Turns the sound on or off through the right soft key, whose label says what it does. */
	private void sound(boolean on) throws Exception {
		// Label 1, Sound on, means the sound is off now, so the key is pressed only when it would
		// change the sound to the state asked for.
		if ((Integer) call(canvas, "getSelectedRight") == (on ? 1 : 2))
			key(-7);
	}

	/** Sound starts off, and each test leaves it so. */
	@After
	public void soundOff() throws Exception {
		sound(false);
	}

	@Test
	public void soundPlaysOneAtATimeOnceTheRightSoftKeyTurnsItOn() throws Exception {
		key('3');
		// With the sound off, the key leaves the player realized and never starts it.
		assertEquals(Player.REALIZED, players[3].getState());

		key(-7);
		assertEquals(2, call(canvas, "getSelectedRight"));
		key('3');
		assertEquals(Player.STARTED, players[3].getState());
		// Starting sound 4 stops sound 3, which goes back to prefetched.
		key('4');
		assertEquals(Player.PREFETCHED, players[3].getState());
		assertEquals(Player.STARTED, players[4].getState());

		key(-7);
		assertEquals(1, call(canvas, "getSelectedRight"));
		assertEquals(Player.PREFETCHED, players[4].getState());
	}

	@Test
	public void hidingTheCanvasStopsTheSound() throws Exception {
		sound(true);
		key('#');
		assertEquals(Player.STARTED, players[11].getState());

		Display.getDisplay(midlet).setCurrent(new Form("Paused"));
		Thread.sleep(200);
		assertEquals(Player.PREFETCHED, players[11].getState());
		Display.getDisplay(midlet).setCurrent(canvas);
	}

	@Test
	public void fireVibratesWhileVibrationIsEnabled() throws Exception {
		final Device device = DeviceFactory.getDevice();
		final List<Object> vibrations = new ArrayList<Object>();
		// The proxy counts vibrate calls and passes every call on to the real device, which is put
		// back afterwards.
		DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(),
			new Class<?>[] { Device.class }, (proxy, method, args) -> {
				if (method.getName().equals("vibrate"))
					vibrations.add(args[0]);
				return method.invoke(device, args);
			}));
		try {
			sound(true);
			key(-5);
			assertEquals(Player.STARTED, players[12].getState());
			assertEquals(1, vibrations.size());

			// With vibration off the count stays at one.
			call(type("SoundManager"), "setVibrateEnabled", false);
			key(-5);
			assertEquals(1, vibrations.size());
		} finally {
			DeviceFactory.setDevice(device);
		}
	}
}
