/*
 * Drives the running game with key presses into mission 3 with every bay loaded, then checks
 * weapon cycling, firing, enemy fire and kills against wave 0's planes. The tests share static
 * game state and run in name order, so the second test starts with the ammo the first one spent.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Training 3, loaded with every weapon, against its two planes. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WeaponsTest {
	static final int KEY_1 = 49, KEY_3 = 51, KEY_7 = 55;
	static Enemy plane;

	@BeforeClass
	public static void start() {
		Game.start();
		GameCanvas.maxMission = 3;
		Game.press(Game.FIRE, Game.FIRE);
		// Further presses wait for screen 1 so the previous screen does not take them.
		Game.await(() -> Game.screen() == 1);
		Game.press(Game.FIRE, Game.FIRE, Game.FIRE);
		// Bays: gun shells, air to air, air to ground, bombs.
		Game.press(Game.UP, Game.UP, Game.RIGHT, Game.UP, Game.UP, Game.UP, Game.RIGHT, Game.DOWN, Game.DOWN,
				Game.RIGHT, Game.DOWN, Game.FIRE, KEY_7);
		Game.await(() -> Player.isActive);
		plane = (Enemy) GameWorld.waves[0][0];
	}

	/** Stops the plane 100 units east of the enemy plane, facing it. */
	@Before
	public void faceThePlane() {
		GameWorld.resetWorld(plane.posX + 100, plane.posY, 90, true);
		GameWorld.player.hp = 100;
	}

	@Test
	public void a_weaponsStepThroughTheLoadAndFire() {
		assertArrayEquals(new int[] { 100, 3, 3, 3 }, Player.ammo);
		assertEquals(0, Player.weaponIndex);
		Game.press(KEY_3, KEY_3, KEY_3);
		assertEquals(3, Player.weaponIndex);
		// Key 3 at index 3 wraps to 0, and key 1 at index 0 wraps back to 3.
		Game.press(KEY_3);
		assertEquals(0, Player.weaponIndex);
		Game.press(KEY_1);
		assertEquals(3, Player.weaponIndex);

		Player.weaponIndex = 0;
		Game.await(() -> Player.targetEnemy == plane);
		int health = plane.health;
		Game.press(Game.FIRE);
		assertEquals(99, Player.ammo[0]);
		assertEquals("the gun hits at once", health - 10, plane.health);

		Player.weaponIndex = 2;
		Game.await(() -> Player.targetEnemy != null);
		Enemy locked = (Enemy) Player.targetEnemy;
		int lockedHealth = locked.health;
		Game.press(Game.FIRE);
		assertEquals(2, Player.ammo[2]);
		// Unlike the gun, the air-to-ground hit lands later, so the test waits for the 40 damage.
		Game.await(() -> locked.health == lockedHealth - 40);

		Player.weaponIndex = 3;
		Game.press(Game.FIRE);
		assertEquals("a bomb", 2, Player.ammo[3]);
	}

	@Test
	public void b_enemiesFireAtThePlayerAndDieWithScore() {
		Game.await(() -> GameWorld.player.hp < 100);
		int score = GameCanvas.pendingCount;
		Player.weaponIndex = 0;
		while (!plane.isDead()) {
			// Restoring hp before each shot keeps the player alive under enemy fire.
			GameWorld.player.hp = 100;
			Game.press(Game.FIRE);
		}
		assertEquals(score + 500, GameCanvas.pendingCount);
		assertNull("the dead plane loses its body", plane.body);
		((Enemy) GameWorld.waves[0][1]).takeDamage(5000);
		Game.await(() -> Mission.waypointIndex == 1);
		assertEquals("Goal completed.", GameCanvas.messageLine1);
	}
}
