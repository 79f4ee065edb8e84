/*
 * Base for actors with a world position, a heading in degrees, hit points and cached screen
 * coordinates. Turning steps the angle by 10 and keeps it in 0..359. Movement rotates an offset
 * around the current position through GameGeometry and passes the new position to GameCanvas's
 * view.
 */
package unnamed;

public abstract class MovableActor extends Target {
	public int angle;
	public boolean isSpecialTarget = false;
	public int hp = 100;
	public int screenX;
	public int screenY;
	public MovableActor next = null;
	public final byte level = 10;

	public int getAngle() {
		return this.angle;
	}

	public abstract void takeDamage(int amount);

	public abstract void tick();

	public boolean isDead() {
		return this.hp <= 0;
	}

	public boolean isOnScreen() {
		int sx = this.screenX, sy = this.screenY;
		// The bounds are exclusive, so an actor at exactly 0 or at the screen size counts as off
		// screen.
		return sx > 0 && sx < GameGeometry.screenWidth && sy > 0 && sy < GameGeometry.screenHeight;
	}

	public void setAngle(int angle) {
		this.angle = angle;
	}

	public int getX() {
		return this.posX;
	}

	public int getY() {
		return this.posY;
	}

	public void turnLeft(boolean byPlayer) {
		angle -= 10;
		if (angle < 0) angle += 360;
		if (byPlayer) GameCanvas.setViewHeading(angle);
	}

	public void turnRight(boolean byPlayer) {
		angle += 10;
		if (angle > 359) angle -= 360;
		if (byPlayer) GameCanvas.setViewHeading(angle);
	}

	public void moveForward(int s, boolean flip) {
		// With flip the step is rotated by -angle, otherwise by angle + 90.
		int ang = flip ? -this.angle : this.angle + 90;
		GameCanvas.setViewX(this.posX = (int) GameGeometry.rotatedX(this.posX, this.posY + s,
				this.posX, this.posY, ang));
		// posX is already updated when this runs, so the Y rotation uses the moved X.
		GameCanvas.setViewY(this.posY = (int) GameGeometry.rotatedY(this.posX, this.posY + s,
				this.posX, this.posY, ang));
	}

	public void moveBy(int dx, int dy) {
		GameCanvas.setViewX(this.posX = (int) GameGeometry.rotatedX(this.posX + dx, this.posY + dy,
				this.posX, this.posY, -this.angle));
		GameCanvas.setViewY(this.posY = (int) GameGeometry.rotatedY(this.posX + dx, this.posY + dy,
				this.posX, this.posY, -this.angle));
	}
}
