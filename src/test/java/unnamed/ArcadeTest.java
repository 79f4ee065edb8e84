/*
 * Plays arcade mode from the menu. It clears the first wave of four enemies and checks the score
 * and the goal message, then lands to reach stage 2. It then quits through BACK and checks that
 * the run's score became the best score and that no game is left to continue.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class ArcadeTest {
	static final int KEY_7 = 55;

	@BeforeClass
	public static void start() {
		Game.start();
	}

	@Test
	public void arcadeStagesScoreAdvanceAndEndWithTheBestScore() {
		Game.press(Game.LEFT);
		assertEquals("ARCADE MODE", GameCanvas.menuItems[GameCanvas.menuSelection]);
		Game.press(Game.FIRE);
		Game.await(() -> Game.screen() == 1);
		assertEquals(-1, Mission.mission);
		assertEquals(4, GameWorld.waves[0].length);
		Game.press(Game.FIRE, Game.FIRE);
		assertEquals("the map key also leaves the target view", 3, GameCanvas.phase);
		Game.press(Game.DOWN, Game.FIRE, KEY_7);
		Game.await(() -> Player.isActive);

		// The assertion below needs at least 250 points for each of these four kills, all gathered
		// in pendingCount.
		for (MovableActor enemy : GameWorld.waves[0]) enemy.takeDamage(5000);
		int score = GameCanvas.pendingCount;
		assertTrue(score >= 4 * 250);
		Game.await(() -> GameCanvas.targetX == GameWorld.northBarrier.posX);
		assertEquals("Goal completed.", GameCanvas.messageLine1);
		GameWorld.resetWorld(992, -1064, 90, true);
		Game.press(KEY_7);
		Game.await(() -> GameCanvas.phase == -1);
		assertEquals(2, Mission.stage);

		// highScore is set one below the run's score, so the end box must report a new best and
		// raise highScore to exactly that score.
		GameCanvas.highScore = score - 1;
		Game.press(Game.BACK);
		MessageBox end = (MessageBox) GameCanvas.currentDialog;
		assertEquals("No ends the run", "End", Game.field(MessageBox.class, end, "title"));
		String text = String.join("^", (CharSequence[]) Game.field(MessageBox.class, end, "lines"));
		assertTrue(text, text.contains("Your score :^" + score + "^Best score!"));
		assertEquals(score, GameCanvas.highScore);
		Game.sleep(500);
		Game.press(Game.FIRE);
		Game.await(() -> Game.screen() == 0);
		assertFalse("no CONTINUE", GameCanvas.gameInProgress);
	}
}
