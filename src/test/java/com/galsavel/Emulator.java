package com.galsavel;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The base of the tests: starts the game's MIDlet in MicroEmulator's Headless runner, once for each
 * test class (surefire forks a JVM a class), and reaches its objects through the javax.microedition
 * types and reflection, since the game's classes come from the emulator's MIDlet class loader.
 */
abstract class Emulator {

	static MIDlet midlet;

	static Canvas canvas;

	@BeforeClass
	public static void startGame() throws Exception {
		Headless.main(new String[] { "--rms", "memory", "--appclasspath", "target/classes", "com.galsavel.GameMIDlet" });
		midlet = MIDletBridge.getCurrentMIDlet();
		for (int i = 0; i < 100 && canvas == null; ++i) {
			Thread.sleep(50);
			canvas = (Canvas) Display.getDisplay(midlet).getCurrent();
		}
	}

	/** A class of the game, as the MIDlet loads it. */
	static Class<?> type(String name) throws Exception {
		return Class.forName("com.galsavel." + name, true, midlet.getClass().getClassLoader());
	}

	/** A field of an object, or a static one of a class. */
	static Object get(Object owner, String name) throws Exception {
		return field(owner, name).get(owner instanceof Class ? null : owner);
	}

	static void set(Object owner, String name, Object value) throws Exception {
		field(owner, name).set(owner instanceof Class ? null : owner, value);
	}

	private static Field field(Object owner, String name) throws Exception {
		Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** Calls a method of an object, or a static one of a class, found by name and argument count. */
	static Object call(Object owner, String name, Object... args) throws Exception {
		for (Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
					m.setAccessible(true);
					return m.invoke(owner instanceof Class ? null : owner, args);
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** Presses and releases a key through the emulator's display, as a phone key does. */
	static void key(int code) throws Exception {
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(code);
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(code);
		Thread.sleep(100);
	}

	/** Paints a canvas into a new image, on the emulator's event thread, between its frames. */
	static Image paint(final Canvas target, int width, int height) throws Exception {
		final Image image = Image.createImage(width, height);
		final CountDownLatch done = new CountDownLatch(1);
		final Exception[] error = new Exception[1];
		Display.getDisplay(midlet).callSerially(() -> {
			try {
				call(target, "paint", image.getGraphics());
			} catch (Exception e) {
				error[0] = e;
			}
			done.countDown();
		});
		done.await(5, TimeUnit.SECONDS);
		if (error[0] != null)
			throw error[0];
		return image;
	}

	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	/**
	 * A Layer of the MIDlet's loader that writes each call into calls, by name and argument, and
	 * paints a 4 x 4 square of the given colour at 0, 0.
	 */
	static Object layer(final List<String> calls, final int color) throws Exception {
		Class<?> layer = type("utils.Layer");
		return Proxy.newProxyInstance(layer.getClassLoader(), new Class<?>[] { layer }, (proxy, method, args) -> {
			if (args != null && args[0] instanceof Graphics) {
				((Graphics) args[0]).setColor(color);
				((Graphics) args[0]).fillRect(0, 0, 4, 4);
			}
			calls.add(method.getName() + (args != null && args[0] instanceof Integer ? " " + args[0] : ""));
			return null;
		});
	}
}
