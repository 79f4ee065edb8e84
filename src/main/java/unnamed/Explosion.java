/*
 * Plays a six-frame hit sprite and, in the exploding case, also a scatter of 25 particles. start
 * sets up the state, update advances it once per tick, and draw paints it around a centre the
 * caller supplies. The sprite ends after six updates and the particles after sixteen phases.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A six-frame hit sprite, optionally with a scatter of 25 particles that
 * drift outward while their colour steps through a fixed palette.
 */
public final class Explosion {
	private boolean exploding;
	public boolean isActive;
	private int frame;
	private int phase;
	public static Image spriteImage;
	public static Image altImage;
	/**
	 * One colour per phase. phase runs from 0 to 15, and particles stop drawing once it reaches
	 * 16.
	 */
	private static int[] COLORS = new int[]{ 0, 1052688, 2105376, 3158048,
			4210736, 5259312, 6311984, 7360560, 8413232, 8413248, 9465920, 9465920,
			10518592, 10518592, 11571264, 11571264 };
	private int[] particleX;
	private int[] particleY;
	private int[] velX;
	private int[] velY;

	public Explosion() {
		this.frame = 0;
		this.phase = 0;
		this.isActive = false;
		this.particleX = new int[25];
		this.particleY = new int[25];
		this.velX = new int[25];
		this.velY = new int[25];
	}

	/**
	 * @param exploding true to play spriteImage and start the particle
	 *                  scatter; false plays altImage alone.
	 */
	public void start(boolean exploding) {
		this.exploding = exploding;
		this.frame = 0;
		this.isActive = true;
		if (exploding) {
			GameGeometry.queueTrack(1);
			this.phase = 0;
			for (int i = 0; i < 25; ++i) {
				// Particles start near the centre, and each keeps its own random velocity for the
				// whole scatter.
				this.particleX[i] = GameGeometry.randomBelow(20) - 10;
				this.particleY[i] = GameGeometry.randomBelow(20) - 10;
				this.velX[i] = GameGeometry.randomBelow(6) - 3;
				this.velY[i] = GameGeometry.randomBelow(6) - 3;
			}
		}
	}

	public void draw(Graphics g, int cx, int cy) {
		if (this.isActive) {
			if (this.exploding) {
				// The index 6 - frame - 1 plays the sheet backwards: frame 0 draws sheet frame 5,
				// and frame 5 draws sheet frame 0.
				GameGeometry.drawCentered(g, spriteImage, cx, cy,
						6 - this.frame - 1, 6);
			} else {
				GameGeometry.drawCentered(g, altImage, cx, cy,
						6 - this.frame - 1, 6);
			}
		}
		if (this.exploding & this.phase < 16) {
			g.setColor(COLORS[this.phase]);
			for (int i = 0; i < 25; ++i) {
				g.drawRect(cx + this.particleX[i], cy + this.particleY[i],
						1, 1);
			}
		}
	}

	public void update() {
		if (this.isActive) {
			++this.frame;
			if (this.frame >= 6) {
				this.isActive = false;
			}
		}
		if (this.exploding && this.phase < 16) {
			for (int i = 0; i < 25; ++i) {
				this.particleX[i] += this.velX[i];
				this.particleY[i] += this.velY[i];
			}
		}
		// phase stops at 16 and is reset only by start(true), so a later start(false) leaves the
		// particles hidden.
		if (this.phase < 16) ++this.phase;
	}
}
