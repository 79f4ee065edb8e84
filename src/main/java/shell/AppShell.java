package shell;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import unnamed.GameMIDlet;

/**
 * The program's own start: startApp runs the game through session, and release ends the MIDlet
 * once, however often it is called.
 */
public final class AppShell {
	public static GameMIDlet midlet;
	public static final AppShell session = new AppShell();

	public void start() {
		midlet.startOnce();
	}

	public static void show(Display display, Displayable screen) {
		display.setCurrent(screen);
	}

	public static void release() {
		if (midlet != null) {
			GameMIDlet ended = midlet;
			midlet = null;
			ended.notifyDestroyed();
		}
	}
}
