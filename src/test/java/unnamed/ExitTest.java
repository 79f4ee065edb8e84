/*
 * Chooses EXIT from the menu, then checks that the game loop thread ends, that AppShell.midlet is
 * cleared, and that the high score set just before exit was saved and reads back.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import shell.AppShell;

public class ExitTest {
	@Test
	public void exitEndsTheLoopSavesTheSettingsAndDestroysTheMidlet() {
		Game.start();
		GameCanvas.highScore = 1234;
		Game.press(Game.BACK);
		assertEquals("EXIT", GameCanvas.menuItems[GameCanvas.menuSelection]);
		Thread loop = (Thread) Game.field(GameCanvas.class, null, "gameThread");
		Game.press(Game.FIRE);
		Game.await(() -> !loop.isAlive());
		assertNull("notifyDestroyed was called", AppShell.midlet);
		GameCanvas.highScore = 0;
		GameCanvas.loadSettings();
		assertEquals(1234, GameCanvas.highScore);
	}
}
