/*
 * Stand-in for the phone's media player (a device), used in the emulator and
 * the tests only, and not packed into the game's jar. The emulator has no
 * player for "audio/mp3", the type of every sound in Layout.soundTypes, so
 * this Manager, put ahead of microemu-midp on the class path, gives one.
 * It drives no sound device: a started player writes one line to standard
 * output with its content type and the number of bytes it read.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import org.microemu.midp.media.BasicPlayer;

public final class Manager {

	/**
	 * Reads the whole stream and gives an unrealized player for it.
	 * 
	 * @param stream the media data
	 * @param type the content type
	 * @return the player
	 * @throws IOException when the stream can't be read
	 */
	public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
		if (stream == null)
			throw new IllegalArgumentException("stream is null");

		int length = 0;
		byte[] chunk = new byte[512];
		for (int read; (read = stream.read(chunk)) != -1; )
			length += read;

		stream.close();

		return new StandInPlayer(type, length);
	}

	/** A player that keeps its state through BasicPlayer and tells when it starts. */
	private static final class StandInPlayer extends BasicPlayer {

		private final String type;

		private final int length;

		StandInPlayer(String type, int length) {
			this.type = type;
			this.length = length;
		}

		public void realize() {
			if (getState() == UNREALIZED)
				setState(REALIZED);
		}

		public void prefetch() {
			realize();
			if (getState() == REALIZED)
				setState(PREFETCHED);
		}

		public synchronized void start() throws MediaException {
			prefetch();
			if (getState() == PREFETCHED) {
				super.start();
				System.out.println("Player started: " + type + ", " + length + " bytes");
			}
		}

		public synchronized void stop() throws MediaException {
			if (getState() == STARTED)
				super.stop();
		}

		public void close() {
			setState(CLOSED);
		}

		public String getContentType() {
			return type;
		}

		public Control[] getControls() {
			return new Control[0];
		}

		public Control getControl(String controlType) {
			return null;
		}
	}
}
