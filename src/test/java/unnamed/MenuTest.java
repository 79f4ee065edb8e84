/*
 * Checks the main menu of a freshly started game, in name order: image loading and music, item
 * wrapping, the message boxes, and the saved sound toggle.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
	@BeforeClass
	public static void start() {
		Game.start();
	}

	@Test
	public void a_startLoadsEveryImageAndOpensTheMenuOnCampaign() {
		assertEquals(49, GameWorld.loadedImageCount);
		assertEquals(0, Game.screen());
		assertEquals(2, GameCanvas.menuSelection);
		assertNotNull(GameCanvas.backgroundImage);
		Game.await(() -> track("track0").getState() == Player.STARTED);
	}

	@Test
	public void b_leftAndRightWrapAndBackJumpsToExit() {
		Game.press(Game.LEFT);
		assertEquals(1, GameCanvas.menuSelection);
		Game.press(Game.LEFT);
		assertEquals("CONTINUE is skipped with no game in progress", 7, GameCanvas.menuSelection);
		Game.press(Game.RIGHT);
		assertEquals(1, GameCanvas.menuSelection);
		// With a game in progress, CONTINUE appears at item 0, so RIGHT from 7 wraps to 0 and BACK
		// jumps to EXIT at 7. The flag is cleared again so later tests start with no game in
		// progress.
		GameCanvas.setGameInProgress(true);
		GameCanvas.menuSelection = 7;
		Game.press(Game.RIGHT);
		assertEquals("CONTINUE shows while a game is in progress", 0, GameCanvas.menuSelection);
		Game.press(Game.BACK);
		assertEquals(7, GameCanvas.menuSelection);
		GameCanvas.setGameInProgress(false);
	}

	@Test
	public void c_boxesOpenAndCloseOnFireOrBack() {
		for (int item = 4; item <= 6; item++) {
			GameCanvas.menuSelection = item;
			Game.press(Game.FIRE);
			assertNotNull(GameCanvas.messageBox);
			Game.press(item == 5 ? Game.BACK : Game.FIRE);
			assertNull(GameCanvas.messageBox);
		}
	}

	@Test
	public void d_soundToggleIsSavedAndReadBack() {
		GameCanvas.menuSelection = 3;
		boolean before = GameCanvas.soundOn;
		Game.press(Game.FIRE);
		assertEquals(!before, GameCanvas.soundOn);
		assertEquals(!before, GameGeometry.soundEnabled);
		// soundOn is restored and maxMission set to 7 before loadSettings. That proves both values
		// read back come from storage: the toggled sound and a max mission of 1.
		GameCanvas.soundOn = before;
		GameCanvas.maxMission = 7;
		GameCanvas.loadSettings();
		assertEquals(!before, GameCanvas.soundOn);
		assertEquals(1, GameCanvas.maxMission);
		// The second FIRE toggles sound back for the tests that follow.
		Game.press(Game.FIRE);
		assertEquals(before, GameCanvas.soundOn);
	}

	private static Player track(String name) {
		return (Player) Game.field(GameGeometry.class, null, name);
	}
}
