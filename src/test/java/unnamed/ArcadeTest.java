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
	public void job04_arcadeStagesScoreAdvanceAndEndWithTheBestScore() {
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

		for (MovableActor enemy : GameWorld.waves[0]) enemy.takeDamage(5000);
		int score = GameCanvas.pendingCount;
		assertTrue(score >= 4 * 250);
		Game.await(() -> GameCanvas.targetX == GameWorld.northBarrier.posX);
		assertEquals("Goal completed.", GameCanvas.messageLine1);
		GameWorld.resetWorld(992, -1064, 90, true);
		Game.press(KEY_7);
		Game.await(() -> GameCanvas.phase == -1);
		assertEquals(2, Mission.stage);

		Game.press(Game.BACK);
		assertEquals("No restarts in flight", 4, GameCanvas.phase);
		assertEquals(5, GameWorld.waves[0].length);
		GameCanvas.highScore = score - 1;
		GameWorld.player.hp = 0;
		Game.await(() -> GameCanvas.highScore == score);
	}
}
