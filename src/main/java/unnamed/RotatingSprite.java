/*
 * Draws one frame of a sprite sheet, chosen by the sprite's angle relative to the view heading.
 * The static setFrameCount sets the number of directions and the degrees per direction for all
 * instances, and frameFor divides by that step. The sheet has two rows, each frameHeight tall.
 * xAtlas and yAtlas hold the column boundaries of each row, and frames past the first row come
 * from the second. frameXs and frameYs add a per-direction offset to the draw position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RotatingSprite extends Target {
	private int[] frameXs;
	private int[] frameYs;
	private Image sheet;
	public int currentFrame;
	public int frame;
	public int muzzleHeading;
	private int cycleLength;
	/**
	 * Shared by every instance, and zero until setFrameCount runs.
	 */
	private static int angleStep;
	private static int frameCount;
	private final int lastFrameIndex;
	private final int frameHeight;
	/** Facing angle in degrees. */
	public int angle;
	private int[] firstRowBounds;
	private int[] secondRowBounds;

	public RotatingSprite(Image sheet, int x, int y, int angle,
			int[] xTable, int[] yTable, int[] xAtlas, int[] yAtlas, int h) {
		this.muzzleHeading = 0;
		this.setFrames(sheet, xTable, yTable);
		// A boundary array with n entries describes n - 1 frames, so cycleLength counts the frames
		// in both rows. An empty yAtlas adds nothing.
		this.cycleLength = xAtlas.length - 1;
		if (yAtlas.length > 0) {
			this.cycleLength += yAtlas.length - 1;
		}
		this.posX = x;
		this.posY = y;
		this.angle = angle;
		this.frameHeight = h;
		this.lastFrameIndex = xAtlas.length - 1;
		this.firstRowBounds = xAtlas;
		this.secondRowBounds = yAtlas;
	}

	public static void setFrameCount(int n) {
		RotatingSprite.frameCount = n;
		// This is integer division. With n = 36 the step is 10 degrees. With n = 7 it is 51, and
		// the modulo in frameFor folds angles 357 to 359 back to frame 0.
		RotatingSprite.angleStep = 360 / n;
	}

	public static int getAngleStep() {
		return RotatingSprite.angleStep;
	}

	public void setFrames(Image img, int[] xs, int[] ys) {
		this.sheet = img;
		this.frameXs = xs;
		this.frameYs = ys;
	}

	public int frameFor(int relAngle) {
		// With angleStep 10, a combined angle of 35 gives frame 3.
		return (GameGeometry.normalizeAngle(this.angle + relAngle) / RotatingSprite.angleStep)
				% RotatingSprite.frameCount;
	}

	public int getAngle() { return this.angle; }

	public void setAngle(int a) { this.angle = GameGeometry.normalizeAngle(a); }

	public void setX(int nx) { this.posX = nx; }
	public void setY(int ny) { this.posY = ny; }
	public int getX() { return this.posX; }
	public int getY() { return this.posY; }

	@Override
	public boolean containsPoint(int mx, int my) {
		return false;
	}

	/** Draws the frame for the current view heading at the sprite's screen position. */
	public void draw(Graphics g) {
		// Passing 360 - viewHeading ties the frame to the angle relative to the view, so turning
		// the view turns the sprite. frame folds currentFrame into the sheet's cycle, while
		// currentFrame still indexes frameXs and frameYs.
		this.currentFrame = frameFor(360 - GameCanvas.viewHeading);
		this.frame = this.currentFrame % this.cycleLength;
		int srcY;
		int srcX;
		int width;
		// Frames from lastFrameIndex on come from the second row, at source y = frameHeight. The
		// frame width is the difference of neighbouring boundaries.
		if (this.frame >= this.lastFrameIndex) {
			srcY = this.frameHeight;
			// For example, with lastFrameIndex 4, frame 5 reads secondRowBounds[1], and its width
			// is secondRowBounds[2] - secondRowBounds[1].
			srcX = this.secondRowBounds[this.frame - this.lastFrameIndex];
			width = this.secondRowBounds[this.frame + 1 - this.lastFrameIndex] - srcX;
		} else {
			srcY = 0;
			srcX = this.firstRowBounds[this.frame];
			width = this.firstRowBounds[this.frame + 1] - srcX;
		}
		// Subtracting half the width and half the height centres the frame on the position.
		GameGeometry.drawAt(g, this.sheet,
				screenX() + this.frameXs[this.currentFrame] - (width >> 1),
				screenY() + this.frameYs[this.currentFrame] - (this.frameHeight >> 1),
				srcX, srcY, width, this.frameHeight);
	}

	/** Draws the frame for the current view heading at the given screen position. */
	public void draw(Graphics g, int sx, int sy) {
		// Frame selection is the same as in draw(Graphics), but the frame is placed at sx, sy
		// instead of the sprite's own screen position.
		this.currentFrame = frameFor(360 - GameCanvas.viewHeading);
		this.frame = this.currentFrame % this.cycleLength;
		int srcX;
		int width;
		int srcY;
		if (this.frame >= this.lastFrameIndex) {
			srcY = this.frameHeight;
			srcX = this.secondRowBounds[this.frame - this.lastFrameIndex];
			width = this.secondRowBounds[this.frame + 1 - this.lastFrameIndex] - srcX;
		} else {
			srcY = 0;
			srcX = this.firstRowBounds[this.frame];
			width = this.firstRowBounds[this.frame + 1] - srcX;
		}
		GameGeometry.drawAt(g, this.sheet,
				sx + this.frameXs[this.currentFrame] - (width >> 1),
				sy + this.frameYs[this.currentFrame] - (this.frameHeight >> 1),
				srcX, srcY, width, this.frameHeight);
	}
}
