package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Moves a wrapped {@link Enemy} along a list of waypoints and then to a
 * final target point.  Position and angle are written through to the
 * wrapped enemy; damage, drawing and hit tests are forwarded to it.
 */
public final class WaypointMover extends MovableActor {
	private final Enemy target;
	private final int targetX, targetY;
	private final int[] pathXs, pathYs;
	private final int speed;
	private int index;
	public boolean moving;
	public boolean finished;

	public WaypointMover(Enemy target, int startX, int startY,
			int targetX, int targetY, int[] pathXs, int[] pathYs, int speed) {
		this.moving = false;
		this.finished = false;
		this.index = 0;
		this.target = target;
		posX = startX;
		posY = startY;
		this.targetX = targetX;
		this.targetY = targetY;
		this.pathXs = pathXs;
		this.pathYs = pathYs;
		this.speed = speed;
		this.target.setX(posX);
		this.target.setY(posY);
		// isSpecialTarget is copied once here. isDead itself always asks the wrapped enemy.
		isSpecialTarget = this.target.isSpecialTarget;
	}

	public void tick() {
		// Any exception here is swallowed, and screenX/screenY keep their previous values for that
		// tick.
		try {
			target.updateEffects();
			if (!isDead() && moving && !finished) {
				int tx, ty;
				// Past the last waypoint, the mover heads for the final target.
				if (index > pathXs.length - 1) {
					tx = targetX; ty = targetY;
				} else {
					tx = pathXs[index]; ty = pathYs[index];
				}
				int angle = GameGeometry.findAngleTo(posX, posY, tx, ty, 0, 5);
				int ox = posX, oy = posY;
				// The dominant axis moves by a full speed and the other follows the straight line.
				// From (0,0) towards (10,5) with speed 2, this gives x=2 and y=2*5/10=1.
				boolean axisX = GameGeometry.absDiff(posX, tx) > GameGeometry.absDiff(posY, ty);
				if (axisX) {
					posX += (ox < tx) ? speed : -speed;
					if (tx - ox != 0) posY = oy + (posX - ox) * (ty - oy) / (tx - ox);
				} else {
					posY += (oy < ty) ? speed : -speed;
					if (ty - oy != 0) posX = ox + (posY - oy) * (tx - ox) / (ty - oy);
				}
				target.setAngle(angle);
				target.setX(posX);
				target.setY(posY);
				if (target.body != null) {
					target.body.muzzleHeading = angle;
				}
				// Enemies in modes 1 to 3 aim at the player while on screen.
				if (target.type == 1 || target.type == 2 || target.type == 3) {
					if (isOnScreen()) {
						target.aimAt(GameCanvas.getPlayerPlane().getX(),
								GameCanvas.getPlayerPlane().getY());
					}
				}
				// A point counts as reached only within 2 units on both axes.
				if (GameGeometry.absDiff(tx, posX) < 3 && GameGeometry.absDiff(posY, ty) < 3) {
					// index runs up to pathXs.length, which stands for the final target. Reaching
					// that target sets finished.
					if (index != pathXs.length) index++;
					else finished = true;
				}
			} else {
				// When idle, the wrapped enemy stays pinned to the mover's position.
				target.setX(posX);
				target.setY(posY);
			}
			screenX = screenX();
			screenY = screenY();
		} catch (Exception ex) {
		}
	}

	public void takeDamage(int amount) {
		target.takeDamage(amount);
	}

	public boolean isDead() {
		return target.isDead();
	}

	public void draw(Graphics g) {
		target.draw(g);
	}

	public boolean containsPoint(int mx, int my) {
		return target.containsPoint(mx, my);
	}
}
