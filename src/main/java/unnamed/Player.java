package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Player extends MovableActor {
	public static final int screenCenterX = (GameGeometry.screenWidth - 15) / 2;
	public static final int screenCenterY = (GameGeometry.screenHeight - 35) / 2;
	public static int speed = 5;
	private static boolean flashPending;
	private static boolean blinkPhase;
	public static boolean isActive = true;
	public static int landingStage;
	private static int flashTicks = 0;
	private static boolean blinkLeft;
	private static int phaseTimer = 0;
	public static int landingTimer;
	public static MovableActor targetEnemy;
	private static int bankFrame = 3;
	public static Image playerImage;
	public static Image aimImage;
	public static Impacts impacts = new Impacts();
	private static boolean turnedThisFrame = false;
	private static int animTick;
	public static boolean transitioning;
	private static boolean landing;
	public static boolean isFiring = false;
	public static boolean isReloading = false;
	public static int[] ammo = new int[4];
	public static boolean shotQueued = false;

	private static int fuelTimer;
	/** Actor that last hit the player. */
	public static MovableActor lastAttacker = null;

	public static int weaponIndex = 0;

	public static Target  focusActor;
	public boolean outOfBounds = false;
	public static short   state = 0;
	public static boolean isPaused = false;
	public static int     turnCount = 0;

	public static Tracer tracer = new Tracer();

	public static Image exhaustImage;

	public static Explosion explosion = new Explosion();
	public static Trail smoke = new Trail();
	/** Jitter applied to the explosion sprite as it paints. */
	private int offsetX;
	private int offsetY;
	public static int fuel = 0;

	public Player(int x, int y, int angle) {
		this.posX = x;
		this.posY = y;
		setAngle(angle);
		lastAttacker = null;
	}

	/** Grab the cached ship images. */
	public static void loadImages() {
		try {
			playerImage = GameWorld.images[12];
			aimImage = GameWorld.images[15];
		} catch (Exception ignored) { }
	}

	/**
	 * Moves the ship one step by speed, sideways when isReloading or
	 * shotQueued is set.
	 */
	public void fly() {
		// isReloading wins over shotQueued. Both sidestep ±5 and move back by speed in the
		// ship's rotated frame. The two flags are one-shot and cleared below.
		if (isReloading) {
			moveBy(-5, -speed);
		} else if (shotQueued) {
			moveBy(5, -speed);
		} else {
			// Returning here also leaves fuelTimer unchanged.
			if (speed == 0) return;
			moveForward(-speed, true);
		}
		shotQueued = false;
		isReloading = false;
		// A life is removed only when the counter equals exactly 25, so the 26th counted call does
		// it. With fuel at 0, the counter keeps rising.
		if (fuelTimer == 25 && fuel > 0) {
			--fuel;
			fuelTimer = 0;
		} else {
			++fuelTimer;
		}
	}

	public void updateTarget() {
		if (isActive) {
			targetEnemy = GameWorld.findTargetFor(this, -1);
		} else {
			targetEnemy = null;
		}
	}

	public void setX(int x) { this.posX = x; }
	public void setY(int y) { this.posY = y; }

	/** Raises speed up to 12 and shows the exhaust sprite for a frame. */
	public static void accelerate() {
		if (transitioning) return;
		flashTicks = 1;
		// accelerate caps speed at 12 and decelerate keeps it at 5 or more. The landing sequence
		// in draw can still take it down to 0.
		if (speed < 12) ++speed;
	}

	/** Lowers speed, not below 5. */
	public static void decelerate() {
		if (transitioning) return;
		if (speed > 5) --speed;
	}

	/** Starts the transition that draw plays out over the next frames. */
	public static void takeOffOrLand() {
		if (transitioning) return;
		// landing records whether the ship was active. Active ships play the shutdown branch in
		// draw, inactive ones the start-up branch.
		landing = isActive;
		transitioning = true;
		landingTimer = 0;
	}

	public static boolean isStarted() {
		return isActive;
	}

	public void draw(Graphics g) {
		impacts.draw(g);
		if (transitioning) {
			if (landing) {
				// Shutdown sets landingStage 1 at tick 0 and 2 at tick 5. From tick 15, speed
				// drops by 1 per frame until it is 0, and then the ship deactivates. Outside
				// northBarrier, speed drops straight to 0.
				if (landingTimer == 0) {
					landingStage = 1;
				} else if (landingTimer == 5) {
					landingStage = 2;
				} else if (landingTimer == 15) {
					if (!GameWorld.northBarrier.containsPoint(
							GameWorld.player.posX, GameWorld.player.posY)) {
						speed = 0;
					}
					if (speed > 0) {
						--speed;
					} else {
						transitioning = false;
						speed = 0;
						isActive = false;
						landing = false;
					}
				}
			} else if (landingTimer >= 0 && landingTimer < 10) {
				if (speed < 5) ++speed;
			} else if (landingTimer == 10) {
				landingStage = 1;
				isActive = true;
			} else if (landingTimer == 15) {
				landingStage = 0;
				transitioning = false;
				landing = false;
			}
			// landingTimer stops at 15, so the tick-15 branch repeats each frame until it clears
			// transitioning. Paused frames do not advance the timer.
			if (!GameCanvas.gamePaused && landingTimer < 15) ++landingTimer;
		}
		if (isActive) {
			animTick = (animTick + 1) % 3;
		}
		if (landingStage != 2) {
			// The aim sprite is offset 12 units at landingStage 0 and 8 units at landingStage 1. It
			// is hidden at landingStage 2.
			GameGeometry.drawCentered(g, aimImage,
					toScreenX(posX + (3 - landingStage) * 4, posY + (3 - landingStage) * 4),
					toScreenY(posX + (3 - landingStage) * 4, posY + (3 - landingStage) * 4),
					landingStage, 2);
		}
		if (flashPending) {
			drawMuzzleFlash(g);
		}
		int frameIndex;
		if (landingStage == 0) {
			frameIndex = bankFrame;
		} else {
			// bankFrame stays in 0–4, and frames 5 and 6 belong to landingStage 1 and 2.
			frameIndex = 4 + landingStage;
		}
		// accelerate sets flashTicks to 1, so the exhaust sprite shows for one frame. flashTicks
		// can go below 0, which the > 0 test tolerates.
		if (flashTicks > 0 || (speed < 5 && speed > 0 && !isActive)) {
			g.drawImage(exhaustImage, toScreenX(posX, posY),
					toScreenY(posX, posY) + ((landingStage == 2) ? 12 : 15),
					Graphics.VCENTER | Graphics.HCENTER);
			--flashTicks;
		}
		GameGeometry.drawCentered(g, playerImage, toScreenX(posX, posY), toScreenY(posX, posY),
				frameIndex, 7);
		// Clearing isActive makes the exit start only once. isDead uses hp < 0, so at hp 0 the
		// wreck is drawn although the ship is not dead.
		if (hp <= 0) {
			if (isActive) {
				takeOffOrLand();
				isActive = false;
			}
			if (!transitioning) {
				speed = 0;
				drawDebris(g);
			}
		}
		// bankFrame eases back to 2 by one step per frame, except on the frame a turn moved it.
		if (turnedThisFrame) {
			turnedThisFrame = false;
		} else if (!GameCanvas.gamePaused) {
			if (bankFrame > 2) bankFrame--;
			else if (bankFrame < 2) bankFrame++;
		}
		tracer.draw(g);
		explosion.draw(g, toScreenX(posX, posY) + offsetX, toScreenY(posX, posY) + offsetY);
		smoke.draw(g, screenX(), screenY(), GameCanvas.viewHeading, speed);
	}

	@Override
	public void turnLeft(boolean bypassCap) {
		// Below 30 hp, some turn inputs are dropped at random.
		if (hp < 30 && GameGeometry.randomBelow(3) > 1) return;
		if (bankFrame < 4) {
			bankFrame++;
			turnedThisFrame = true;
		}
		super.turnLeft(bypassCap);
	}

	@Override
	public void turnRight(boolean bypassCap) {
		if (hp < 30 && GameGeometry.randomBelow(3) > 1) return;
		if (bankFrame > 0) {
			bankFrame--;
			turnedThisFrame = true;
		}
		super.turnRight(bypassCap);
	}

	private void drawMuzzleFlash(Graphics g) {
		g.setColor(16728112);
		if (blinkLeft) {
			g.drawImage(GameWorld.flashImage, GameGeometry.screenWidth / 2 - 9,
					toScreenY(posX, posY) - 9, 0);
		} else {
			g.drawImage(GameWorld.flashImage, GameGeometry.screenWidth / 2 + 1,
					toScreenY(posX, posY) - 9, 0);
		}
		// Each flash moves the flash image between x offsets -9 and +1. flashPending is one-shot
		// and set by fire.
		blinkLeft = !blinkLeft;
		blinkPhase = !blinkPhase;
		flashPending = false;
	}

	public void tick() {
		tracer.advance();
		impacts.ageAll();
		explosion.update();
		smoke.advance();
		// The smoke trail emits only while hp is below 30.
		if (hp < 30 && !smoke.emitting) smoke.start();
		if (hp >= 30 && smoke.emitting) smoke.stop();
	}

	private void drawDebris(Graphics g) {
		g.drawImage(GameWorld.debrisImage, toScreenX(posX, posY) - 8 + GameGeometry.randomBelow(8),
				toScreenY(posX, posY) - 8 + GameGeometry.randomBelow(8),
				0);
		g.drawImage(GameWorld.puffImage,
				toScreenX(posX, posY) - 8 + GameGeometry.randomBelow(8),
				toScreenY(posX, posY) - 8 + GameGeometry.randomBelow(8),
				0);
	}

	/** Ammo left in the selected weapon slot. */
	public static int currentAmmo() {
		return ammo[weaponIndex];
	}

	/**
	 * Slot 0 is the fallback. The search loops stop at slot 0 even when it is empty, so they
	 * always end.
	 */
	public static void resetWeapon() {
		weaponIndex = 0;
		if (currentAmmo() == 0) {
			nextWeapon();
		}
	}

	public static void nextWeapon() {
		weaponIndex = (weaponIndex + 1) % 4;
		while (weaponIndex != 0 && currentAmmo() == 0) {
			weaponIndex = ((weaponIndex + 1) % 4);
		}
	}

	public static void previousWeapon() {
		--weaponIndex;
		if (weaponIndex < 0) weaponIndex = 3;
		while (weaponIndex != 0 && currentAmmo() == 0) {
			// This never goes below 0, because the loop stops at slot 0.
			weaponIndex = ((weaponIndex - 1) % 4);
		}
	}

	public void fire() {
		switch (weaponIndex) {
		case 0:
			if (ammo[0] > 0) {
				// Slot 0 hits instantly for 10. With no target, it draws a tracer and smoke along
				// the view heading.
				if (targetEnemy != null) {
					targetEnemy.takeDamage(10);
					tracer.addSegment(posX, posY,
							targetEnemy.getX(), targetEnemy.getY());
				} else {
					tracer.addSegment(this.posX, this.posY,
							this.posX + (GameGeometry.sinOf(GameGeometry.normalizeAngle(-GameCanvas.viewHeading - 90)) >> 13),
							this.posY + (GameGeometry.cosOf(GameGeometry.normalizeAngle(-GameCanvas.viewHeading - 90)) >> 13));
					impacts.addPoint(
							this.posX + (GameGeometry.sinOf(GameGeometry.normalizeAngle(-GameCanvas.viewHeading - 90)) >> 13),
							this.posY + (GameGeometry.cosOf(GameGeometry.normalizeAngle(-GameCanvas.viewHeading - 90)) >> 13));
				}
				GameGeometry.playEffect(50, 200);
				GameGeometry.queueTrack(3);
				flashPending = true;
				ammo[0]--;
			}
			break;
		case 1:
			if (ammo[1] > 0) {
				// Ammo is spent only when fireShot returns true, and an emptied slot switches to
				// the next one.
				if (GameWorld.fireShot(getX(), getY(), targetEnemy, (byte) 1)) {
					ammo[1]--;
					GameGeometry.queueTrack(2);
					GameGeometry.playEffect(50, 200);
					if (ammo[1] == 0) nextWeapon();
				}
			}
			break;
		case 2:
			if (ammo[2] > 0) {
				if (GameWorld.fireShot(getX(), getY(), targetEnemy, (byte) 2)) {
					ammo[2]--;
					GameGeometry.queueTrack(2);
					GameGeometry.playEffect(50, 200);
					if (ammo[2] == 0) nextWeapon();
				}
			}
			break;
		case 3:
			if (ammo[3] > 0) {
				if (GameWorld.fireShot(getX(), getY(), targetEnemy, (byte) 3)) {
					ammo[3]--;
					GameGeometry.queueTrack(2);
					GameGeometry.playEffect(50, 200);
					if (ammo[3] == 0) nextWeapon();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * aggressor must not be null. state becomes 1–4 from the screen offset to the attacker, while
	 * takeDamage uses 5.
	 */
	public void hitBy(int damage, MovableActor aggressor) {
		lastAttacker = aggressor;
		state = 1;
		hp -= damage;
		GameGeometry.playEffect(50, 200);
		if (hp <= 0) {
			GameGeometry.queueTrack(1);
		} else {
			GameGeometry.queueTrack(4);
		}
		explosion.start(false);
		offsetX = GameGeometry.randomBelow(20) - 10;
		offsetY = GameGeometry.randomBelow(20) - 10;
		int dx = screenX() - aggressor.screenX();
		int dy = screenY() - aggressor.screenY();
		if (dx < 0) {
			if (dy < 0) {
				if (dx < dy) state = 4;
				else state = 1;
			} else if (-dx < dy) {
				state = 3;
			} else {
				state = 4;
			}
		} else if (dy < 0) {
			if (-dx < dy) state = 2;
			else state = 1;
		} else if (dx > dy) {
			state = 2;
		} else {
			state = 3;
		}
	}

	public void takeDamage(int amount) {
		state = 5;
		hp -= amount;
		GameGeometry.playEffect(50, 100);
		if (hp <= 0) {
			GameGeometry.queueTrack(1);
		} else {
			GameGeometry.queueTrack(4);
		}
	}

	public boolean isDead() {
		// Here the ship is dead only below 0, unlike the base class, which uses <= 0.
		return hp < 0;
	}

	public boolean containsPoint(int mx, int my) {
		// The player is never hit by point tests.
		return false;
	}

	public void setOutOfBounds(boolean b) {
		outOfBounds = b;
	}
}
