/*
 * Plays training 1 as one game session. The methods run in name order, and each one starts from
 * the screen and phase the previous one left. The path runs from mission select through the bay
 * loadout, take-off, flight and HUD checks, pausing and sound, and ends with the waypoints and the
 * landing that unlock mission 2.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Training 1 played through, in order: one game session. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CampaignTest {
	static final int KEY_0 = 48, KEY_7 = 55;

	@BeforeClass
	public static void start() {
		Game.start();
	}

	@Test
	public void a_campaignOpensMissionSelectThenBriefingMapTargetAndBay() {
		// With maxMission 2, the selector opens on mission 2 and RIGHT steps it to 1. After two
		// LEFT presses it is on 1 again.
		GameCanvas.maxMission = 2;
		Game.press(Game.FIRE);
		assertTrue(GameCanvas.missionMode);
		assertEquals(2, GameCanvas.currentMission);
		Game.press(Game.RIGHT);
		assertEquals(1, GameCanvas.currentMission);
		Game.press(Game.LEFT, Game.LEFT);
		assertEquals(1, GameCanvas.currentMission);
		// maxMission is put back to 1 before starting, so the 2 that loadSettings reads at the end
		// of method g can only come from finishing the mission.
		GameCanvas.maxMission = 1;
		Game.press(Game.FIRE);
		Game.await(() -> Game.screen() == 1);
		assertEquals(1, Mission.mission);
		assertNotNull("briefing", GameCanvas.currentDialog);
		Game.press(Game.FIRE);
		assertEquals(1, GameCanvas.phase);
		assertTrue(GameGeometry.mapShown);
		// The view is saved here so that, after the target phase, the test can check it was
		// restored.
		int viewX = GameCanvas.viewX, viewY = GameCanvas.viewY;
		Game.press(Game.FIRE);
		assertEquals(2, GameCanvas.phase);
		assertEquals("the view beside the target", GameCanvas.targetX + 30, GameCanvas.viewX);
		Game.press(Game.FIRE);
		assertEquals(3, GameCanvas.phase);
		assertEquals("the view is back", viewX, GameCanvas.viewX);
		assertEquals(viewY, GameCanvas.viewY);
	}

	@Test
	public void b_bayLoadoutCyclesWhatTrainingOneAllowsAndFillsTheTank() {
		// The field holds the live array, so every later assertion sees each key's effect without
		// reading it again.
		int[] bays = (int[]) Game.field(GameCanvas.class, null, "bayLoadout");
		Game.press(Game.UP);
		assertEquals(1, bays[0]);
		Game.press(Game.UP);
		assertEquals(0, bays[0]);
		// UP and DOWN cycle the selected bay's value within what training 1 allows, and RIGHT and
		// LEFT move between bays. Two LEFTs from bay 1 wrap round to bay 4.
		Game.press(Game.DOWN, Game.RIGHT, Game.UP, Game.LEFT, Game.LEFT);
		assertArrayEquals(new int[] { 1, 1, 0, 0, 0 }, bays);
		assertEquals(4, Game.field(GameCanvas.class, null, "selectedBay"));
		Game.press(Game.FIRE);
		assertEquals(4, GameCanvas.phase);
		assertEquals(75, Player.fuel);
		assertArrayEquals(new int[4], Player.ammo);
	}

	@Test
	public void c_takeOffTurnSpeedFuelAndTheBounds() {
		assertFalse(Player.isActive);
		// Player.draw sets isActive only at tick 10 of the start-up, so the test waits for it
		// instead of asserting at once.
		Game.press(KEY_7);
		Game.await(() -> Player.isActive);
		assertEquals(5, Player.speed);
		int angle = GameWorld.player.angle;
		// One LEFT turns 10 degrees and RIGHT turns back. UP adds 1 to speed, and the second DOWN
		// is held at decelerate's floor of 5.
		Game.press(Game.LEFT);
		assertEquals(angle + 10, GameWorld.player.angle);
		Game.press(Game.RIGHT, Game.UP);
		assertEquals(angle, GameWorld.player.angle);
		assertEquals(6, Player.speed);
		Game.press(Game.DOWN, Game.DOWN);
		assertEquals(5, Player.speed);
		int fuel = Player.fuel;
		// fly() takes a unit of fuel only on every 26th counted call, so this waits.
		Game.await(() -> Player.fuel < fuel);

		// x 1700 is past the 1600 edge but inside the extra 200 that isOutOfBounds(200) allows, so
		// the ship is warned but not shot. At 1850 it is past both limits.
		GameWorld.resetWorld(1700, 0, 90, true);
		Game.await(() -> GameWorld.player.outOfBounds && "Warning!".equals(GameCanvas.messageLine1));
		assertFalse(GameWorld.playerShotFired);
		GameWorld.resetWorld(1850, 0, 90, true);
		Game.await(() -> GameWorld.playerShotFired);
		GameWorld.resetWorld(0, 0, 90, true);
		Game.await(() -> !GameWorld.player.outOfBounds);
	}

	@Test
	public void d_mapKeyAndHudGauges() {
		Game.press(KEY_0);
		assertTrue(GameGeometry.mapShown);
		Game.press(Game.UP);
		assertFalse(GameGeometry.mapShown);
		// The game is painted into an off-screen image. The pixels at x 3 and x screenWidth - 5 on
		// row 141 must carry the armour and fuel colours. The top byte is masked off because
		// getRGB includes alpha.
		Image hud = Image.createImage(GameGeometry.screenWidth, GameGeometry.screenHeight);
		Game.canvas.paintGame(hud.getGraphics());
		int[] pixel = new int[1];
		hud.getRGB(pixel, 0, 1, 3, 141, 1, 1);
		assertEquals("armour gauge", 0xAA0000, pixel[0] & 0xFFFFFF);
		hud.getRGB(pixel, 0, 1, GameGeometry.screenWidth - 5, 141, 1, 1);
		assertEquals("fuel gauge", 0x00AA00, pixel[0] & 0xFFFFFF);
	}

	@Test
	public void e_backPausesToContinueAndHidingSuspends() {
		// The clock start is saved so the test can check that it moved forward by at least the
		// second spent in the pause menu.
		long clock = Mission.startTime;
		Game.press(Game.BACK);
		assertEquals(0, Game.screen());
		assertEquals("CONTINUE", GameCanvas.menuItems[GameCanvas.menuSelection]);
		Game.sleep(1000);
		Game.press(Game.FIRE);
		assertEquals(1, Game.screen());
		assertFalse(GameCanvas.gamePaused);
		assertTrue("the paused time is not counted", Mission.startTime - clock >= 1000);
		// hideNotify both suspends and pauses, and the next key press undoes both.
		Game.canvas.hideNotify();
		assertTrue(GameCanvas.suspended && GameCanvas.gamePaused);
		Game.press(Game.UP);
		assertFalse(GameCanvas.suspended || GameCanvas.gamePaused);
	}

	@Test
	public void f_queuedEffectPlaysThroughItsMidiPlayer() {
		// queueTrack(3) must start this prefetched player, so the test waits for STARTED.
		javax.microedition.media.Player effect = (javax.microedition.media.Player) Game.field(GameGeometry.class, null, "track2");
		assertEquals(javax.microedition.media.Player.PREFETCHED, effect.getState());
		GameGeometry.queueTrack(3);
		Game.await(() -> effect.getState() == javax.microedition.media.Player.STARTED);
	}

	@Test
	public void g_waypointsThenLandingEndsTheMissionAndOpensTheNext() {
		// The ship is placed on each waypoint in turn. Before the next one is placed, the index
		// must have moved on; the last waypoint gets no index check.
		for (int i = 0; i < Mission.waypointX.length; i++) {
			GameWorld.resetWorld(Mission.waypointX[i], Mission.waypointY[i], 90, true);
			int next = i + 1;
			if (next < Mission.waypointX.length) {
				Game.await(() -> Mission.waypointIndex == next);
				assertEquals("Waypoint reached.", GameCanvas.messageLine1);
			}
		}
		Game.await(() -> "Mission complete.".equals(GameCanvas.messageLine1));
		assertEquals(GameWorld.northBarrier.posX, GameCanvas.targetX);
		// A landing at the same point the arcade test uses opens the end dialog. FIRE after the
		// pause then starts mission 2 at phase -1.
		GameWorld.resetWorld(992, -1064, 90, true);
		Game.press(KEY_7);
		Game.await(() -> GameCanvas.currentDialog != null);
		Game.sleep(500);
		Game.press(Game.FIRE);
		Game.await(() -> Mission.mission == 2);
		assertEquals(-1, GameCanvas.phase);
		GameCanvas.loadSettings();
		assertEquals("saved", 2, GameCanvas.maxMission);
	}
}
