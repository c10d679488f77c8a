package com.galsavel.utils;

/**
 * <p>The game loop. Its own thread asks the game canvas for a repaint at a
 * steady frame rate. GameCanvas pauses it when it is hidden and resumes it
 * when it is shown.</p>
 */
public final class GameLoop implements Runnable {

	/** Quadros por segundo */
	private static final int FRAMES_PER_SECOND = 15;

	/** The canvas to repaint. Nothing runs until it is set. */
	public static GameCanvas canvas;

	/** The running thread, or null while paused */
	private static volatile Thread thread;

	/**
	 * Prevents creation of GameLoop object outside resume.
	 */
	private GameLoop() { }

	/**
	 * Stops the frames. The thread ends after the frame it is drawing.
	 */
	public static synchronized void pause() {
		thread = null;
	}

	/**
	 * Starts the frames again, if a canvas is set and the loop is not running.
	 */
	public static synchronized void resume() {
		if (canvas == null || thread != null)
			return;

		thread = new Thread(new GameLoop());
		thread.start();
	}

	/** Repaints the canvas until pause replaces this thread. */
	public void run() {
		int frameTime = 1000 / FRAMES_PER_SECOND;

		while (thread == Thread.currentThread()) {
			long start = System.currentTimeMillis();

			canvas.requestRepaint();

			// Sleep for the rest of the frame
			long wait = frameTime - (System.currentTimeMillis() - start);
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) { }
			}
		}
	}
}
