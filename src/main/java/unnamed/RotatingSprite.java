package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RotatingSprite extends Target {
	private int[] frameXs;
	private int[] frameYs;
	private Image sheet;
	public int currentFrame;
	public int frame;
	public int tick;
	private int cycleLength;
	private static int angleStep;
	private static int frameCount;
	private final int lastFrameIndex;
	private final int frameHeight;
	/** Facing angle in degrees. */
	public int angle;
	private int[] frameOffsets;
	private int[] frameWidths;

	public RotatingSprite(Image sheet, int x, int y, int angle,
			int[] xTable, int[] yTable, int[] xAtlas, int[] yAtlas, int h) {
		this.tick = 0;
		this.setFrames(sheet, xTable, yTable);
		// Each atlas holds frame boundaries, n + 1 entries for n frames. Row 0 comes from xAtlas
		// and row 1 from yAtlas. xAtlas needs at least 2 entries, otherwise cycleLength can be 0
		// and draw divides by it.
		this.cycleLength = xAtlas.length - 1;
		if (yAtlas.length > 0) {
			this.cycleLength += yAtlas.length - 1;
		}
		this.posX = x;
		this.posY = y;
		this.angle = angle;
		this.frameHeight = h;
		this.lastFrameIndex = xAtlas.length - 1;
		this.frameOffsets = xAtlas;
		this.frameWidths = yAtlas;
	}

	/**
	 * angleStep is 360 / n in integers and is shared by every sprite. n must not be zero. With
	 * n=16, angleStep=22, so angle 359 gives 359/22=16, which wraps to frame 0.
	 */
	public static void setFrameCount(int n) {
		RotatingSprite.frameCount = n;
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
		// 360 - viewHeading picks the frame as seen from the current view. currentFrame indexes
		// frameXs/frameYs, which need frameCount entries.
		this.currentFrame = frameFor(360 - GameCanvas.viewHeading);
		this.frame = this.currentFrame % this.cycleLength;
		int sy;
		int fw;
		int sx;
		// Frames from lastFrameIndex on come from the second row, at source y = frameHeight. Here
		// fw holds the source x and sx the frame width, taken as the difference of neighbouring
		// boundaries.
		if (this.frame >= this.lastFrameIndex) {
			sy = this.frameHeight;
			fw = this.frameWidths[this.frame - this.lastFrameIndex];
			sx = this.frameWidths[this.frame + 1 - this.lastFrameIndex] - fw;
		} else {
			sy = 0;
			fw = this.frameOffsets[this.frame];
			sx = this.frameOffsets[this.frame + 1] - fw;
		}
		// The frame is centred on the screen position by half its width and half of frameHeight,
		// plus the per-frame offsets.
		GameGeometry.drawAt(g, this.sheet,
				screenX() + this.frameXs[this.currentFrame] - (sx >> 1),
				screenY() + this.frameYs[this.currentFrame] - (this.frameHeight >> 1),
				fw, sy, sx, this.frameHeight);
	}

	/** Draws the frame for the current view heading at the given screen position. */
	public void draw(Graphics g, int sx, int sy) {
		this.currentFrame = frameFor(360 - GameCanvas.viewHeading);
		this.frame = this.currentFrame % this.cycleLength;
		int srcY;
		int srcW;
		int fw;
		int fh;
		// Here srcY holds the source x, fh the source row y, and fw the frame width.
		if (this.frame >= this.lastFrameIndex) {
			fh = this.frameHeight;
			srcY = this.frameWidths[this.frame - this.lastFrameIndex];
			fw = this.frameWidths[this.frame + 1 - this.lastFrameIndex] - srcY;
		} else {
			fh = 0;
			srcY = this.frameOffsets[this.frame];
			fw = this.frameOffsets[this.frame + 1] - srcY;
		}
		GameGeometry.drawAt(g, this.sheet,
				sx + this.frameXs[this.currentFrame] - (fw >> 1),
				sy + this.frameYs[this.currentFrame] - (this.frameHeight >> 1),
				srcY, fh, fw, this.frameHeight);
	}
}
