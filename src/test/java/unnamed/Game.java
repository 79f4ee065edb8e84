package unnamed;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

/**
 * Starts the game once per test JVM on MicroEmulator's headless device, as the README's start
 * command does in a window, and drives it by key codes.
 */
final class Game {
	static final int FIRE = 53, UP = 50, LEFT = 52, RIGHT = 54, DOWN = 56, SELECT = -6, BACK = -7;

	static GameCanvas canvas;

	static void start() {
		if (canvas != null) return;
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "unnamed.GameMIDlet" });
		await(() -> GameMIDlet.instance != null && GameMIDlet.instance.canvas != null && !GameCanvas.loadingScreen);
		canvas = GameMIDlet.instance.canvas;
	}

	/** Presses and releases a key, then gives the game loop time to handle it. */
	static void press(int... keys) {
		for (int key : keys) {
			canvas.keyPressed(key);
			canvas.keyReleased(key);
			sleep(400);
		}
	}

	static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			sleep(20);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	static Object field(Class<?> owner, Object target, String name) {
		try {
			Field f = owner.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(target);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static int screen() {
		return (Integer) field(GameCanvas.class, canvas, "screen");
	}
}
