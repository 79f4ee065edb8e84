/*
 * Calls game rules directly on the running game while it waits on its menu. Keys go through
 * handleKey on the test thread with no sleep. Tests that replace the sprite list or open a mission
 * dialog rely on restore to undo that afterwards.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules that play rests on, called while the game itself waits on its menu. */
public class RulesTest {
	/**
	 * The sprite list head as it stood after start, which restore puts back after every test.
	 */
	static MovableActor savedHead;

	@BeforeClass
	public static void start() {
		Game.start();
		savedHead = GameWorld.spriteHead;
	}

	@After
	public void restore() {
		GameWorld.spriteHead = savedHead;
		GameCanvas.currentDialog = null;
		GameCanvas.nextDialog = null;
	}

	/**
	 * Handles the key on the test thread, so its effect can be seen as soon as this returns.
	 */
	static void key(int code) {
		Game.canvas.pressKey(code);
		Game.canvas.handleKey(true);
	}

	/**
	 * Joins the current dialog's lines with spaces so a test can search the message. currentDialog
	 * must be a MessageBox.
	 */
	static String dialogText() {
		StringBuffer[] lines = (StringBuffer[]) Game.field(MessageBox.class, GameCanvas.currentDialog, "lines");
		StringBuffer text = new StringBuffer();
		for (StringBuffer line : lines) text.append(line).append(' ');
		return text.toString();
	}

	@Test
	public void bayLoadoutWrapsAtTheMissionLimitAndLaunchNeedsAWeapon() {
		int[] bays = (int[]) Game.field(GameCanvas.class, null, "bayLoadout");
		Mission.mission = 2;
		GameCanvas.phase = 3;
		// resetBays starts from an empty loadout. At mission 2, UP cycles bay 0 through 0, 1 and 2
		// and back to 0, and DOWN from 0 wraps to 2. At mission 5 the top value is 5.
		GameCanvas.resetBays();
		key(Game.UP);
		key(Game.UP);
		assertEquals(2, bays[0]);
		key(Game.UP);
		assertEquals(0, bays[0]);
		key(Game.DOWN);
		assertEquals(2, bays[0]);
		Mission.mission = 5;
		key(Game.UP);
		key(Game.UP);
		key(Game.UP);
		assertEquals(5, bays[0]);
		key(Game.UP);
		assertEquals(0, bays[0]);

		// With only bay 0 loaded, FIRE stays in phase 3 and sets the weapon warning. With bay 4 at
		// 2 and bays 1 to 3 at 1, launch succeeds, fuel stops at 100 and slot 0 gets 100 rounds.
		bays[0] = 1;
		key(Game.FIRE);
		assertEquals("no weapon bay: no launch", 3, GameCanvas.phase);
		assertEquals(1, Game.field(GameCanvas.class, null, "weaponWarningTimer"));
		bays[4] = 2;
		bays[1] = bays[2] = bays[3] = 1;
		key(Game.FIRE);
		assertEquals(4, GameCanvas.phase);
		assertEquals("fuel is capped", 100, Player.fuel);
		assertArrayEquals(new int[] { 100, 0, 0, 0 }, Player.ammo);

		// Training 1 launches from empty bays, with 25 fuel.
		GameCanvas.phase = 3;
		Mission.mission = 1;
		GameCanvas.resetBays();
		key(Game.FIRE);
		assertEquals("training 1 needs no weapon", 4, GameCanvas.phase);
		assertEquals(25, Player.fuel);
	}

	@Test
	public void weaponsStepOverEmptySlotsAndStopAtTheGun() {
		// With ammo {5, 0, 3, 0}, next goes from 0 to 2, skipping empty slot 1, then past 3 to 0.
		// Previous goes 0 → 3 (empty) → 2, then 2 → 1 (empty) → 0. Reset from {0, 0, 0, 3} walks 1
		// and 2 to reach 3. With all slots empty it stops at 0.
		Player.ammo = new int[] { 5, 0, 3, 0 };
		Player.weaponIndex = 0;
		Player.nextWeapon();
		assertEquals(2, Player.weaponIndex);
		Player.nextWeapon();
		assertEquals(0, Player.weaponIndex);
		Player.previousWeapon();
		assertEquals(2, Player.weaponIndex);
		Player.previousWeapon();
		assertEquals(0, Player.weaponIndex);
		Player.ammo = new int[] { 0, 0, 0, 3 };
		Player.resetWeapon();
		assertEquals(3, Player.weaponIndex);
		Player.ammo = new int[4];
		Player.resetWeapon();
		assertEquals(0, Player.weaponIndex);
	}

	@Test
	public void boundsIncludeTheirEdgesAndTakeAMargin() {
		// The edges count as inside: with y on the -1600 edge, x 1600 passes and 1601 fails with
		// no margin. A margin of 200 accepts 1601 but not -1801, so it widens the limit to 1800 on
		// both sides.
		GameWorld.player.setY(-1600);
		GameWorld.player.setX(1600);
		assertFalse(GameCanvas.isOutOfBounds(0));
		GameWorld.player.setX(1601);
		assertTrue(GameCanvas.isOutOfBounds(0));
		assertFalse(GameCanvas.isOutOfBounds(200));
		GameWorld.player.setX(-1801);
		assertTrue(GameCanvas.isOutOfBounds(200));
		// The shared player is put back at the origin for the other tests.
		GameWorld.player.setX(0);
		GameWorld.player.setY(0);
	}

	@Test
	public void anglesRotationAndDistances() {
		// normalizeAngle maps into 0 to 359: -30 gives 330 and 720 gives 0. Rotating (10, 0) by 90
		// about the origin gives (0, 10).
		assertEquals(330, GameGeometry.normalizeAngle(-30));
		assertEquals(0, GameGeometry.normalizeAngle(720));
		assertEquals(0, GameGeometry.rotatedX(10, 0, 0, 0, 90));
		assertEquals(10, GameGeometry.rotatedY(10, 0, 0, 0, 90));
		assertEquals(15, GameGeometry.rotatedX(15, 7, 0, 0, 0));
		// distance rounds down an approximate root: (1, 1) to (2, 8) is about 7.07 and gives 7.
		// sqrt of a negative gives 0.
		assertEquals("an approximate root", 7, GameGeometry.distance(1, 1, 2, 8));
		assertEquals(0, GameGeometry.sqrt(-4));
		// isAngleClose measures across 0, so 350 and 10 are 20 apart: within 30 but not within 10.
		assertTrue(GameWorld.isAngleClose(350, 10, 30));
		assertFalse(GameWorld.isAngleClose(350, 10, 10));
		// Bearings may be off by up to 10 degrees: due +x comes out near 0, and due +y near 90.
		int east = GameGeometry.normalizeAngle(GameGeometry.findAngle(0, 0, 100, 0, 200));
		assertTrue("bearing " + east, east <= 10 || east >= 350);
		int south = GameGeometry.normalizeAngle(GameGeometry.findAngle(0, 0, 0, 100, 0));
		assertTrue("bearing " + south, Math.abs(south - 90) <= 10);
	}

	@Test
	public void wrapTextBreaksAtSpacesAndCarets() {
		// A caret forces a break. As asserted, a second argument of 2 puts two empty lines first,
		// and empty text gives one empty line.
		assertArrayEquals(new String[] { "", "", "one", "two" }, GameGeometry.wrapText("one^two", 2));
		assertArrayEquals(new String[] { "" }, GameGeometry.wrapText("", 0));
		// Long text breaks only at spaces, and each line fits in 110 pixels of smallFont. Joining
		// the lines with single spaces gives the input back, so no word is lost or split.
		String text = "alpha beta gamma delta epsilon zeta eta theta iota kappa lambda";
		String[] lines = GameGeometry.wrapText(text, 0);
		assertTrue(lines.length > 1);
		StringBuffer joined = new StringBuffer();
		for (String line : lines) {
			assertTrue(line, GameGeometry.smallFont.stringWidth(line) <= 110);
			joined.append(joined.length() == 0 ? "" : " ").append(line);
		}
		assertEquals(text, joined.toString());
	}

	@Test
	public void spriteListPrependsAndUnlinks() {
		// addSprite prepends, so after a, b and c the head is c. Removing b links c to a, and
		// removing c makes a the head. Removing b again changes nothing and leaves a's next null.
		GameWorld.spriteHead = null;
		Enemy a = new Enemy(0, 0, 0, 6), b = new Enemy(0, 0, 0, 6), c = new Enemy(0, 0, 0, 6);
		GameWorld.addSprite(a);
		GameWorld.addSprite(b);
		GameWorld.addSprite(c);
		assertSame(c, GameWorld.spriteHead);
		GameWorld.removeSprite(b);
		assertSame(a, c.next);
		GameWorld.removeSprite(c);
		assertSame(a, GameWorld.spriteHead);
		GameWorld.removeSprite(b);
		assertSame(a, GameWorld.spriteHead);
		assertNull(a.next);
	}

	@Test
	public void targetSearchFindsExactlyTheTargetsInTheWindow() {
		// Sweeps the view along y = x / 2 in steps of 125. At each stop it compares the
		// findFirstTarget/findNextTarget walk with a brute-force list, in GameWorld.targets order,
		// of targets strictly within 180 on both axes.
		for (int view = -1500; view <= 1500; view += 125) {
			GameCanvas.viewX = view;
			GameCanvas.viewY = view / 2;
			List<Target> expected = new ArrayList<Target>(), found = new ArrayList<Target>();
			for (Target t : GameWorld.targets)
				if (Math.abs(t.posX - view) < 180 && Math.abs(t.posY - view / 2) < 180) expected.add(t);
			for (Target t = GameWorld.findFirstTarget(); t != null; t = GameWorld.findNextTarget()) found.add(t);
			assertEquals("view " + view, expected, found);
		}
	}

	@Test
	public void eachWeaponLocksOnItsKindOfTarget() {
		// The ship is at the origin with heading 90. A type-1 enemy is at -120 and a type-5 one at
		// -100, with a third placed 150 to the side. Slot 1 and slot 0 pick the type 5, and slot 2
		// picks the type 1. Turned to 270, nothing is found.
		GameWorld.resetWorld(0, 0, 90, true);
		GameWorld.spriteHead = null;
		GameWorld.addSprite(GameWorld.player);
		Enemy plane = new Enemy(-120, 0, 90, 1), helicopter = new Enemy(-100, 0, 90, 5);
		GameWorld.addSprite(plane);
		GameWorld.addSprite(helicopter);
		GameWorld.addSprite(new Enemy(-100, 150, 90, 1));
		Player.weaponIndex = 1;
		assertSame(helicopter, GameWorld.findTargetFor(GameWorld.player, -1));
		Player.weaponIndex = 2;
		assertSame(plane, GameWorld.findTargetFor(GameWorld.player, -1));
		Player.weaponIndex = 0;
		assertSame(helicopter, GameWorld.findTargetFor(GameWorld.player, -1));
		GameWorld.resetWorld(0, 0, 270, true);
		assertNull("nothing behind", GameWorld.findTargetFor(GameWorld.player, -1));
	}

	@Test
	public void missionEndsOnCrashShotDownOrNoFuelAndReArmsOnAnEarlyLanding() {
		// Each round starts mission 1, checks that the ship is grounded, then sets phase 4 with
		// one cause of failure. resetWorld's last argument is false only in round 0, the ground
		// crash; round 1 sets hp 0 and round 2 fuel 0.
		String[] endings = { "Ground crash", "shot down", "run out of fuel" };
		for (int i = 0; i < endings.length; i++) {
			Mission.mission = 1;
			Mission.startMission();
			GameCanvas.currentDialog = null;
			Mission.updateMission();
			assertFalse("standing on the airfield", GameCanvas.airborne);
			GameWorld.resetWorld(0, 0, 90, i > 0);
			GameWorld.player.hp = i == 1 ? 0 : 100;
			Player.fuel = i == 2 ? 0 : 50;
			GameCanvas.phase = 4;
			Mission.updateMission();
			assertTrue(GameCanvas.airborne);
			assertTrue(dialogText(), dialogText().contains(endings[i]));
		}

		// A normal flight is then brought down at the landing point with the flag false and hp 40.
		// It counts one retry, goes back to phase 3, refills hp to 100 and leaves no dialog open.
		Mission.startMission();
		GameCanvas.currentDialog = null;
		GameWorld.resetWorld(0, 0, 90, true);
		GameCanvas.phase = 4;
		Player.fuel = 50;
		Mission.updateMission();
		GameWorld.resetWorld(992, -1064, 90, false);
		GameWorld.player.hp = 40;
		Mission.updateMission();
		assertEquals(1, Mission.retries);
		assertEquals("back to the bays", 3, GameCanvas.phase);
		assertEquals(100, GameWorld.player.hp);
		assertNull(GameCanvas.currentDialog);
	}

	@Test
	public void moversFollowTheirRouteAndFailTheMissionOnArrival() {
		// Mission 6 takes two updates before the first wave's WaypointMover is moving. The loop
		// ticks it up to 10000 times and fails if it finishes more than 3 units from (1160,
		// -1005). The following update reports the overrun.
		Mission.mission = 6;
		Mission.startMission();
		GameCanvas.currentDialog = null;
		GameWorld.resetWorld(0, 0, 90, true);
		Mission.updateMission();
		Mission.updateMission();
		WaypointMover mover = (WaypointMover) GameWorld.waves[0][0];
		assertTrue(mover.moving);
		for (int i = 0; i < 10000 && !mover.finished; i++) {
			mover.tick();
			assertFalse(mover.finished && GameGeometry.distance(mover.posX, mover.posY, 1160, -1005) > 3);
		}
		assertTrue(mover.finished);
		Mission.updateMission();
		assertTrue(dialogText(), dialogText().contains("overrun"));
	}

	@Test
	public void shotsDamageByKindAndHitHarderOutOfBounds() {
		// On a type-1 enemy, a kind-2 shot leaves 40 health and a kind-3 shot kills it. A further
		// shot on the wreck adds nothing, so the score rises by 500 just once.
		Enemy plane = new Enemy(0, 0, 90, 1);
		new Shot(0, 0, plane, (byte) 2).detonate();
		assertEquals(40, plane.health);
		int score = GameCanvas.pendingCount;
		new Shot(0, 0, plane, (byte) 3).detonate();
		assertTrue(plane.isDead());
		new Shot(0, 0, plane, (byte) 2).detonate();
		assertEquals("a wreck scores once", score + 500, GameCanvas.pendingCount);
		// The six-argument Enemy drops its body within ten ticks of dying. After one more shot and
		// a tick, the score has risen by another 750.
		Enemy gun = new Enemy(0, 0, 50, 0, 4, 2);
		gun.takeDamage(5000);
		for (int i = 0; i < 10; i++) gun.tick();
		assertNull("the dead gun drops its body", gun.body);
		new Shot(0, 0, gun, (byte) 2).detonate();
		gun.tick();
		assertEquals(score + 500 + 750, GameCanvas.pendingCount);

		// A kind-1 shot takes 25 hp at the origin but 100 at x 1700, out of bounds: 75 goes to
		// -25, four times the damage.
		GameWorld.resetWorld(0, 0, 90, true);
		GameWorld.player.hp = 100;
		new Shot(0, 0, GameWorld.player, (byte) 1).detonate();
		assertEquals(75, GameWorld.player.hp);
		GameWorld.player.setX(1700);
		new Shot(0, 0, GameWorld.player, (byte) 1).detonate();
		assertEquals(-25, GameWorld.player.hp);
		GameWorld.player.setX(0);
	}

	@Test
	public void aHitMarksTheScreenEdgeFacingTheAttacker() {
		// hitBy picks state from the screen offset between ship and attacker. Each of these four
		// positions at heading 0 falls in a different branch.
		GameWorld.resetWorld(0, 0, 0, true);
		GameWorld.player.hitBy(0, new Enemy(10, -40, 90, 1));
		assertEquals("top", 3, Player.state);
		GameWorld.player.hitBy(0, new Enemy(40, -10, 90, 1));
		assertEquals("right", 4, Player.state);
		GameWorld.player.hitBy(0, new Enemy(-40, 10, 90, 1));
		assertEquals("left", 2, Player.state);
		GameWorld.player.hitBy(0, new Enemy(-10, 40, 90, 1));
		assertEquals("bottom", 1, Player.state);
	}

	@Test
	public void theLowestQueuedTrackWinsWhileSoundIsOn() {
		// queueTrack keeps the lowest number: from 5, queuing 4, 2 and 3 leaves 2, and with sound
		// off even 0 is ignored. queuedTrack is put back to 5 afterwards.
		GameGeometry.queuedTrack = 5;
		GameGeometry.queueTrack(4);
		GameGeometry.queueTrack(2);
		GameGeometry.queueTrack(3);
		assertEquals(2, GameGeometry.queuedTrack);
		GameGeometry.soundEnabled = false;
		GameGeometry.queueTrack(0);
		GameGeometry.soundEnabled = true;
		assertEquals(2, GameGeometry.queuedTrack);
		GameGeometry.queuedTrack = 5;
	}
}
