/*
 * Runs the mission flow as static state. startMission sets the briefing and debriefing texts for
 * the current mission number, reloads the level, resets the player, effects and counters, places
 * the waypoints and first target, and shows the briefing. updateMission is then called repeatedly:
 * it fails the mission on a ground crash, a shoot-down or an empty tank, tracks waypoints and
 * enemy waves, and uses a private phase value to finish or retry each time the player lands back
 * inside GameWorld.northBarrier. Mission -1 is a stage mode that spawns a wave per stage and keeps
 * a score, while missions 1 to 13 follow one another through nextMission.
 */
package unnamed;

public final class Mission {
	/**
	 * Used only by mission -1, where it is passed to spawnWave and raised by nextStage.
	 */
	public static int stage = 1;
	public static int mission = 1;

	/**
	 * Set to 2 at every start; each failed landing made while retries remain consumes one.
	 */
	public static int retries = 0;
	public static int kills = 0;
	public static int tries = 0;
	public static boolean finished = false;

	public static long startTime;
	/**
	 * The limit is in seconds and is read only by timeLeft; every mission case sets it to 400.
	 */
	private static int timeLimit;
	/**
	 * waypointX and waypointY are parallel arrays, and waypointIndex selects the current pair;
	 * when the level has waves, the same index also selects the current wave.
	 */
	public static int[] waypointX;
	public static int[] waypointY;
	public static int waypointIndex = 0;
	/**
	 * True once the player has been inside the 200-unit square around the current waypoint;
	 * cleared whenever the index advances.
	 */
	public static boolean reachedTarget;
	public static boolean targetsDone;
	public static String briefing;
	private static String debriefing;
	/**
	 * Local progress state: 0 after a start or a failed landing, 1 once an update finds the player
	 * away from a safe landed state, and 2 when the mission or stage is complete and the next one
	 * should start.
	 */
	private static int phase;
	/**
	 * The meaning of tick depends on the mission: hint steps in mission 1, a one-update delay in
	 * missions 6 and 8, and a release clock in mission 12.
	 */
	private static int tick;

	/**
	 * Expects mission, and for mission -1 also stage, to be set before the call; nextMission and
	 * nextStage raise them and then call this method.
	 */
	public static void startMission() {
		// This first switch only picks the two texts; the world setup for each mission comes in
		// the second switch below.
		switch (Mission.mission) {
		case -1:
			briefing = "Find and destroy the targets.";
			debriefing = "Good job!^^Now proceed to the next one.";
			break;

		case 1:
			briefing = "Welcome to your first training mission.^Here you're going to learn basic flying controls.^You'll have to fly to all the way/check points and land back on the airfield safely.^^Controls^^Taking off and landing press button 7^Turn right press button 6^Turn left press button 4^Accelerate press button 2^Slow down press button 8^^Align your aircraft with the red dot in the top of your screen.^The last way point is the airfield^Try to land back on the airstrip.^Load your plane with extra fuel before taking off.^^Tip: Reduce speed before landing.";
			debriefing = "Success.^^You completed training 1^Continue with training 2";
			break;

		case 2:
			briefing = "Now that you have learned the basic controls.^It's time to shoot something.^Load your aircraft with fuel and gun shells and fly towards the 2 targets.^Destroy a total of 10 fuel drums and return to base.^^Fire your gun with the 5 button.";
			debriefing = "Success.^^You completed training 2^Continue with training 3";
			break;

		case 3:
			briefing = "Now that you have destroyed some fuel dumps.^It's time to attack some real targets.^You can use any weapons available.^^Air to ground for destroying tanks on the ground.^Air to Air for destroying planes.^And dropping powerful bombs.^^Switch weapons with the 1 button.^^Destroy 2 tanks on the ground and 2 planes in the air.^And return home.^Good luck.";
			debriefing = "Success.^^You completed training 3^Now the training is over.^And your campaign begins.";
			break;

		case 4:
			briefing = "In preparation for the major assault  you have to clear a path trough the line of anti-aircraft guns.^Your first mission is to disable 4 Anti-aircraft guns.^So our bombers will have a chance.";
			debriefing = "Very good.^^The mission was a success.^Now report back to the briefing room.";
			break;

		case 5:
			briefing = "After destroying the anti-aircraft guns it's now time to advance on the radar installations.^Disable 4 radar towers.";
			debriefing = "Mission completed!^^You have cleared a path for our bombers.";
			break;

		case 6:
			briefing = "A tank column is advancing. Stop them before they reach our base.";
			debriefing = "Great job.^^We have to find out where they came from.";
			break;

		case 7:
			briefing = "Strike the tank base before they can launch another attack.";
			debriefing = "Success.^^The base is completely destroyed.";
			break;

		case 8:
			briefing = "The enemy is sending reinforcements to the tank base. Destroy them before they arrive.";
			debriefing = "Nice.^^Return to base.";
			break;

		case 9:
			briefing = "Stop the reinforcements by taking over the 2 bridges. Use bombs to destroy the bunkers.";
			debriefing = "Good.^^We have now control over the bridges.";
			break;

		case 10:
			briefing = "Our transports are hit by rogue helicopters. Find them and destroy them.";
			debriefing = "Great.^^They won't attack any more transports.";
			break;

		case 11:
			briefing = "Destroy the fuel-dumps the helicopters are using.";
			debriefing = "The helicopters are finished.";
			break;

		case 12:
			briefing = "An air attacks is launched to stop our operation. Scramble and intercept.";
			debriefing = "We have to stop them once and for all.";
			break;

		case 13:
			briefing = "Attack the enemy's base and destroy it completely.";
			debriefing = "Great job!!^^You finished the campaign and destroyed the enemy.";
			break;
		}

		// Starts the clock that timeLeft counts down from.
		Mission.startTime = System.currentTimeMillis();
		Mission.retries = 2;
		// The resets below run after loadLevel and act on whatever GameWorld.player then holds.
		GameWorld.loadLevel();
		GameCanvas.currentDialog = null;
		GameCanvas.nextDialog = null;
		GameWorld.player.hp = 100;
		// New effect objects ensure that tracers, impacts, explosions and smoke from an earlier
		// attempt are not carried over.
		Player.tracer = new Tracer();
		Player.impacts = new Impacts();
		Player.explosion = new Explosion();
		Player.smoke = new Trail();
		tick = 0;
		phase = 0;
		// This first reset keeps the player's current position; each numbered mission case then
		// resets again to the fixed start (1072, -1064) at angle 90.
		GameWorld.resetWorld(GameWorld.player.posX, GameWorld.player.posY, GameWorld.player.angle, Player.isActive);
		GameCanvas.playerPlane = GameWorld.player;
		GameCanvas.land();
		Mission.finished = false;
		GameCanvas.phase = 0;
		Mission.reachedTarget = false;
		Mission.targetsDone = false;
		GameCanvas.showSprites = true;
		GameGeometry.mapShown = false;
		GameWorld.playerShotFired = false;
		GameWorld.shotCount = 0;
		GameWorld.playerShot = null;

		switch (Mission.mission) {
		case -1:
			// Mission -1 spawns its wave from stage. Stage 1 also clears the score, moves the
			// player to the start and shows the briefing, while later stages keep the player where
			// they are and show the debriefing text as the message between stages.
			GameWorld.spawnWave(Mission.stage);
			Mission.timeLimit = 400;
			Mission.waypointIndex = 0;

			if (Mission.stage == 1) {
				GameCanvas.pendingCount = 0;
				GameWorld.resetWorld(1072, -1064, 90, false);
				GameCanvas.showMessage(Mission.briefing, "Mission Briefing");
			} else {
				GameCanvas.showMessage(Mission.debriefing, "Mission Briefing");
			}

			break;

		case 1:
			Mission.waypointX = new int[] {-488, -928, -208, 768};
			Mission.waypointY = new int[] {-1064, -432, 688, 40};
			Mission.timeLimit = 400;
			GameWorld.resetWorld(1072, -1064, 90, false);
			Mission.waypointIndex = 0;
			GameCanvas.setTarget(Mission.waypointX[Mission.waypointIndex], Mission.waypointY[Mission.waypointIndex]);
			GameCanvas.showMessage(Mission.briefing, "Mission Briefing");
			break;

		case 2:
			Mission.waypointX = new int[] {-360, -384};
			Mission.waypointY = new int[] {-832, 32};
			Mission.timeLimit = 400;
			GameWorld.resetWorld(1072, -1064, 90, false);
			Mission.waypointIndex = 0;
			GameCanvas.setTarget(Mission.waypointX[Mission.waypointIndex], Mission.waypointY[Mission.waypointIndex]);
			GameCanvas.showMessage(Mission.briefing, "Mission Briefing");
			break;

		case 3:
			Mission.waypointX = new int[] {-168, -312};
			Mission.waypointY = new int[] {-984, 384};
			Mission.timeLimit = 400;
			GameWorld.resetWorld(1072, -1064, 90, false);
			Mission.waypointIndex = 0;
			GameCanvas.setTarget(Mission.waypointX[Mission.waypointIndex], Mission.waypointY[Mission.waypointIndex]);
			GameCanvas.showMessage(Mission.briefing, "Mission Briefing");
			break;

		case 4:
			Mission.waypointX = new int[] {-1085, 1004};
			Mission.waypointY = new int[] {376, 945};
			Mission.timeLimit = 400;
			GameWorld.resetWorld(1072, -1064, 90, false);
			Mission.waypointIndex = 0;
			GameCanvas.setTarget(Mission.waypointX[Mission.waypointIndex], Mission.waypointY[Mission.waypointIndex]);
			GameCanvas.showMessage(Mission.briefing, "Mission Briefing");
			break;

		case 5:
			Mission.waypointX = new int[] {-847, -933, 152, 522};
			Mission.waypointY = new int[] {-1052, 191, 747, 132};
			Mission.timeLimit = 400;
			GameWorld.resetWorld(1072, -1064, 90, false);
			Mission.waypointIndex = 0;
			GameCanvas.setTarget(Mission.waypointX[Mission.waypointIndex], Mission.waypointY[Mission.waypointIndex]);
			GameCanvas.showMessage(Mission.briefing, "Mission Briefing");
			break;

		case 6:
			Mission.waypointX = new int[] {-1419, -570, 1477};
			Mission.waypointY = new int[] {-446, 1550, 816};
			Mission.timeLimit = 400;
			GameWorld.resetWorld(1072, -1064, 90, false);
			Mission.waypointIndex = 0;
			// Missions 6, 8 and 12 point the first target at the first enemy of wave 0 instead of
			// a waypoint, so the level must have created waves.
			GameCanvas.setTarget(GameWorld.waves[0][0].posX, GameWorld.waves[0][0].posY);
			GameCanvas.showMessage(Mission.briefing, "Mission Briefing");
			break;

		case 7:
			Mission.waypointX = new int[] {1071};
			Mission.waypointY = new int[] {1190};
			Mission.timeLimit = 400;
			GameWorld.resetWorld(1072, -1064, 90, false);
			Mission.waypointIndex = 0;
			GameCanvas.setTarget(Mission.waypointX[Mission.waypointIndex], Mission.waypointY[Mission.waypointIndex]);
			GameCanvas.showMessage(Mission.briefing, "Mission Briefing");
			break;

		case 8:
			Mission.waypointX = new int[] {-1560, -1560, -909, -202, 14, 851, 1366};
			Mission.waypointY = new int[] {-447, -447, -388, 579, 169, 739, 752};
			Mission.timeLimit = 400;
			GameWorld.resetWorld(1072, -1064, 90, false);
			Mission.waypointIndex = 0;
			GameCanvas.setTarget(GameWorld.waves[0][0].posX, GameWorld.waves[0][0].posY);
			GameCanvas.showMessage(Mission.briefing, "Mission Briefing");
			break;

		case 9:
			Mission.waypointX = new int[] {-1165, 950};
			Mission.waypointY = new int[] {-450, 740};
			Mission.timeLimit = 400;
			GameWorld.resetWorld(1072, -1064, 90, false);
			Mission.waypointIndex = 0;
			GameCanvas.setTarget(Mission.waypointX[Mission.waypointIndex], Mission.waypointY[Mission.waypointIndex]);
			GameCanvas.showMessage(Mission.briefing, "Mission Briefing");
			break;

		case 10:
			Mission.waypointX = new int[] {-867, -377, -1012, 1249, 1031, -913};
			Mission.waypointY = new int[] {-1158, 26, -523, 323, 1176, 1024};
			Mission.timeLimit = 400;
			GameWorld.resetWorld(1072, -1064, 90, false);
			Mission.waypointIndex = 0;
			GameCanvas.setTarget(Mission.waypointX[Mission.waypointIndex], Mission.waypointY[Mission.waypointIndex]);
			GameCanvas.showMessage(Mission.briefing, "Mission Briefing");
			break;

		case 11:
			Mission.waypointX = new int[] {-741, -391, 343};
			Mission.waypointY = new int[] {-913, 747, 231};
			Mission.timeLimit = 400;
			GameWorld.resetWorld(1072, -1064, 90, false);
			Mission.waypointIndex = 0;
			GameCanvas.setTarget(Mission.waypointX[Mission.waypointIndex], Mission.waypointY[Mission.waypointIndex]);
			GameCanvas.showMessage(Mission.briefing, "Mission Briefing");
			break;

		case 12:
			Mission.waypointX = new int[] {-1481, -1435, -1442, 588};
			Mission.waypointY = new int[] {-972, -139, 1447, 1441};
			Mission.timeLimit = 400;
			GameWorld.resetWorld(1072, -1064, 90, false);
			Mission.waypointIndex = 0;
			GameCanvas.setTarget(GameWorld.waves[0][0].posX, GameWorld.waves[0][0].posY);
			GameCanvas.showMessage(Mission.briefing, "Mission Briefing");
			break;

		case 13:
			Mission.waypointX = new int[] {-1171};
			Mission.waypointY = new int[] {976};
			Mission.timeLimit = 400;
			GameWorld.resetWorld(1072, -1064, 90, false);
			Mission.waypointIndex = 0;
			GameCanvas.setTarget(Mission.waypointX[Mission.waypointIndex], Mission.waypointY[Mission.waypointIndex]);
			GameCanvas.showMessage(Mission.briefing, "Mission Briefing");
			break;
		}

		// Progress is saved only when a mission above 1 exceeds the stored maximum, so replaying
		// an earlier mission never lowers it.
		if (Mission.mission > 1 && GameCanvas.maxMission < Mission.mission) {
			GameCanvas.maxMission = Mission.mission;
			GameCanvas.saveSettings();
		}

		GameCanvas.phase = 0;
	}

	/**
	 * For mission -1, the score is appended and the high score replaced only when strictly beaten:
	 * 12 over a best of 10 adds "Best score!" and stores 12, while a tie at 10 does neither.
	 */
	public static void endMission(String message) {
		String text = message;
		if (Mission.mission == -1) {
			text = text + "^Your score :^" + GameCanvas.pendingCount;
			if (GameCanvas.pendingCount > GameCanvas.highScore) {
				text = text + "^Best score!^Good work!";
				GameCanvas.highScore = GameCanvas.pendingCount;
			}
		}
		GameCanvas.showMessage(text, "End");
	}

	/**
	 * With waves, this is true at the last wave index whatever reachedTarget says. Without waves,
	 * the player must have reached the final waypoint; in mission 1 that means index 3 with
	 * reachedTarget set.
	 */
	public static final boolean isLastWaypoint() {
		if (GameWorld.waves != null) {
			if (Mission.waypointIndex == GameWorld.waves.length - 1) return true;
		} else if (Mission.reachedTarget && Mission.waypointIndex == Mission.waypointX.length - 1) return true;
		return false;
	}

	/**
	 * Called once per update. The failure checks run first, and progress is checked only while
	 * GameCanvas.airborne is false.
	 */
	public static final void updateMission() {
		boolean safeRetry = false;
		// The else belongs to the inner if. When Player.isActive is false, being inside
		// northBarrier or having no hp sets safeRetry; any other case is a ground crash that ends
		// the mission at once.
		if (!Player.isActive) if (GameWorld.northBarrier.containsPoint(GameWorld.player.posX, GameWorld.player.posY) || GameWorld.player.hp <= 0) safeRetry = true;
		else {
			GameCanvas.takeOff();
			GameCanvas.showSprites = false;
			Mission.endMission("Mission failed!^Ground crash");
			GameGeometry.queueTrack(1);
			return;
		}

		// Fuel only counts when GameCanvas.phase is 4, and running dry also forces hp to 0.
		if (GameWorld.player.hp <= 0) {
			GameWorld.player.setOutOfBounds(false);
			GameCanvas.showSprites = false;
			Mission.endMission("Mission failed!^Your plane has been shot down!");
			GameCanvas.takeOff();
		} else if (Player.fuel <= 0 && GameCanvas.phase == 4) {
			GameWorld.player.hp = 0;
			GameWorld.player.setOutOfBounds(false);
			GameCanvas.showSprites = false;
			Mission.endMission("Mission failed!^Your plane has run out of fuel!");
			GameCanvas.takeOff();
			GameGeometry.queueTrack(1);
		}

		if (!GameCanvas.airborne) {
			boolean allDead;
			switch (Mission.mission) {
			case -1:
				// In stage mode, landing after a flight (phase 1) checks whether every enemy in
				// wave 0 is dead.
				if (safeRetry) {
					if (phase == 1) {
						allDead = true;
						for (int i = 0; i < GameWorld.waves[0].length; i++) {
							allDead &= GameWorld.waves[0][i].isDead();
						}
						// If the wave is not cleared, a retry is consumed when one remains; either
						// way phase returns to 0, so the next check waits for another flight.
						if (!allDead) {
							if (Mission.retries > 0) {
								Mission.retries--;
								GameCanvas.resetBays();
								GameCanvas.phase = 3;
								GameCanvas.setPaused(true);
							}
							phase = 0;
							return;
						}
						GameCanvas.showSprites = true;
						phase = 2;
					}
				} else {
					// While flying, the target follows the first live enemy of wave 0. Once none
					// are left, it switches to northBarrier, and the message flashes only on the
					// update that makes the switch.
					phase = 1;
					for (int i = 0; i < GameWorld.waves[0].length; i++) {
						if (!GameWorld.waves[0][i].isDead()) {
							GameCanvas.setTarget(GameWorld.waves[0][i].posX, GameWorld.waves[0][i].posY);
							return;
						}
					}
					if (GameCanvas.targetX != GameWorld.northBarrier.posX || GameCanvas.targetY != GameWorld.northBarrier.posY) {
						GameCanvas.flashTimer = 1;
						GameCanvas.messageLine1 = "Goal completed.";
						GameCanvas.messageLine2 = "Return to base.";
					}
					GameCanvas.setTarget(GameWorld.northBarrier.posX, GameWorld.northBarrier.posY);
				}
				// Phase 2 comes only from a landing with the wave cleared; it starts the next
				// stage with full hp and the map shown.
				if (phase == 2) {
					Mission.nextStage();
					GameCanvas.phase = 0;
					GameWorld.player.hp = 100;
					GameGeometry.mapShown = true;
					GameCanvas.phase = -1;
					return;
				}
				break;

			default:
				if (safeRetry) {
					if (phase == 1) {
						// Success needs targetsDone from the last flight and the final waypoint or
						// wave; the debriefing is shown, and phase 2 moves on to the next mission
						// on a later update.
						if (targetsDone && Mission.isLastWaypoint()) {
							GameCanvas.showSprites = false;
							GameCanvas.showMessage(Mission.debriefing, "End");
							if (Mission.mission == 13) GameCanvas.takeOff();
							phase = 2;
						} else {
							// Unlike stage mode, a retry here also restores hp to 100.
							if (Mission.retries > 0) {
								Mission.retries--;
								GameCanvas.resetBays();
								GameWorld.player.hp = 100;
								GameCanvas.phase = 3;
								GameCanvas.setPaused(true);
							}
							phase = 0;
						}
						return;
					}
				} else {
					phase = 1;
					// For waypoint (-488, -1064), the player must be strictly inside x -588..-388
					// and y -1164..-964.
					if (Mission.inTargetArea(Mission.waypointX[Mission.waypointIndex] - 100, Mission.waypointY[Mission.waypointIndex] - 100, Mission.waypointX[Mission.waypointIndex] + 100, Mission.waypointY[Mission.waypointIndex] + 100)) Mission.reachedTarget = true;
					// targetsDone starts true and stays true when there are no waves. Otherwise it
					// is ANDed with isDead for the current wave, and at the first live enemy the
					// target moves to that enemy and the loop stops.
					Mission.targetsDone = true;
					if (GameWorld.waves != null) for (int i = 0; i < GameWorld.waves[Mission.waypointIndex].length; i++) {
						Mission.targetsDone &= GameWorld.waves[Mission.waypointIndex][i].isDead();
						if (!Mission.targetsDone) {
							GameCanvas.setTarget(GameWorld.waves[Mission.waypointIndex][i].posX, GameWorld.waves[Mission.waypointIndex][i].posY);
							break;
						}
					}
					// Without waves, the waypoint must also be reached. With waves, clearing the
					// current wave is enough.
					if ((Mission.reachedTarget || GameWorld.waves != null) && Mission.targetsDone) {
						// With waves, the count of waves decides whether more goals remain, but
						// the next target still comes from waypointX and waypointY, so those
						// arrays need at least as many entries as there are waves.
						if (GameWorld.waves == null && Mission.waypointIndex < Mission.waypointX.length - 1 || GameWorld.waves != null && Mission.waypointIndex < GameWorld.waves.length - 1) {
							if (GameCanvas.targetX != GameWorld.northBarrier.posX || GameCanvas.targetY != GameWorld.northBarrier.posY) {
								GameCanvas.flashTimer = 1;
								if (Mission.mission == 1) GameCanvas.messageLine1 = "Waypoint reached.";
								else GameCanvas.messageLine1 = "Goal completed.";
								GameCanvas.messageLine2 = "";
							}
							// Mission 12 restarts tick so that the next wave's movers are released
							// from the beginning.
							Mission.waypointIndex++;
							if (Mission.mission == 12) tick = 0;
							GameCanvas.setTarget(Mission.waypointX[Mission.waypointIndex], Mission.waypointY[Mission.waypointIndex]);
							Mission.reachedTarget = false;
						} else {
							// After the last goal, the target becomes northBarrier and stays there
							// until the player lands.
							if (GameCanvas.targetX != GameWorld.northBarrier.posX || GameCanvas.targetY != GameWorld.northBarrier.posY) {
								GameCanvas.flashTimer = 1;
								GameCanvas.messageLine1 = "Mission complete.";
								GameCanvas.messageLine2 = "Return to base.";
							}
							GameCanvas.setTarget(GameWorld.northBarrier.posX, GameWorld.northBarrier.posY);
						}
					}
				}
				// The next mission starts only after the landing that set phase 2, and only if no
				// dialog is open at that moment.
				if (phase == 2) {
					Mission.nextMission();
					GameCanvas.phase = -1;
					return;
				}
				// The first update only counts tick. From the second update on, the first six
				// movers of the current wave are set moving each time, and any that has finished
				// fails the mission; the wave must hold at least six WaypointMover entries.
				if (Mission.mission == 8) {
					if (tick < 1) tick++;
					else for (int i = 0; i < 6; i++) {
						((WaypointMover) GameWorld.waves[Mission.waypointIndex][i]).moving = true;
						if (((WaypointMover) GameWorld.waves[Mission.waypointIndex][i]).finished) {
							GameCanvas.takeOff();
							GameCanvas.showSprites = false;
							Mission.endMission("Mission failed!^^Reinforcement have reached the base.");
							return;
						}
					}
				}
				// This works like mission 8 but uses eight movers, so the wave needs at least
				// eight.
				if (Mission.mission == 6) {
					if (tick < 1) tick++;
					else for (int i = 0; i < 8; i++) {
						((WaypointMover) GameWorld.waves[Mission.waypointIndex][i]).moving = true;
						if (((WaypointMover) GameWorld.waves[Mission.waypointIndex][i]).finished) {
							GameCanvas.takeOff();
							GameCanvas.showSprites = false;
							Mission.endMission("Mission failed!^^The base was overrun.");
							return;
						}
					}
				}
				// tick stops at 1000, and one mover is released per 100 updates: ticks 1..99
				// release mover 0, and tick 250 releases mover 2. Indexes beyond the wave length
				// are skipped.
				if (Mission.mission == 12) {
					if (tick < 1000) tick++;
					if (tick / 100 < GameWorld.waves[Mission.waypointIndex].length) ((WaypointMover) GameWorld.waves[Mission.waypointIndex][tick / 100]).moving = true;
					for (int i = 0; i < GameWorld.waves[Mission.waypointIndex].length; i++) {
						if (((WaypointMover) GameWorld.waves[Mission.waypointIndex][i]).finished) {
							GameCanvas.takeOff();
							GameCanvas.showSprites = false;
							Mission.endMission("Mission failed!^^Enemy planes have destroyed the base.");
							return;
						}
					}
				}

				// tick 0 shows the take-off hint once. tick 1 waits for Player.isActive before
				// showing the accelerate hint, and after tick 2 no more hints appear.
				if (Mission.mission == 1) if (tick == 0) {
					tick++;
					GameCanvas.flashTimer = 1;
					GameCanvas.messageLine1 = "Press 7 to take";
					GameCanvas.messageLine2 = "off...";
				} else if (tick == 1 && Player.isActive) {
					tick++;
					GameCanvas.flashTimer = 1;
					GameCanvas.messageLine1 = "...and press 2 to";
					GameCanvas.messageLine2 = "accelerate.";
				}
				break;
			}
		}
	}

	/**
	 * The cast applies before the division, giving whole seconds: 125,700 ms elapsed gives 125,
	 * which leaves 275 of the 400.
	 */
	public static int timeLeft() {
		return Mission.timeLimit - (int) (System.currentTimeMillis() - Mission.startTime) / 1000;
	}

	/**
	 * While a dialog is open, nothing changes, so the caller can try again on a later update.
	 */
	public static void nextStage() {
		if (GameCanvas.currentDialog == null) {
			Mission.stage++;
			Mission.startMission();
			GameCanvas.setPaused(true);
		}
	}

	public static void nextMission() {
		if (GameCanvas.currentDialog == null) {
			Mission.mission++;
			Mission.startMission();
			GameCanvas.setPaused(true);
		}
	}

	/**
	 * The bounds are strict, so a player exactly on the square's edge is outside.
	 */
	private static boolean inTargetArea(int x1, int y1, int x2, int y2) {
		int px = GameWorld.player.getX();
		int py = GameWorld.player.getY();

		return px > x1 && px < x2 && py > y1 && py < y2;
	}
}
