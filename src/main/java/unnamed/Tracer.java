/*
 * Keeps the five most recent gun tracers, each one a point moving in a straight line for a limited
 * number of steps. addSegment adds one, advance moves each live tracer by its step, and draw plots
 * each live tracer as three dots.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Tracer {
	private int[] xs = new int[5];
	private int[] ys = new int[5];
	private int[] dxs = new int[5];
	private int[] dys = new int[5];
	private int[] lifetimes = new int[5];
	private int[] ages = new int[5];
	
	public void addSegment(int startX, int startY, int endX, int endY) {
		// Slots 0..3 shift into 1..4 and the oldest is dropped, which frees slot 0 for the new
		// tracer.
		for (int i = 4; i > 0; i--) {
			this.xs[i] = this.xs[i - 1];
			this.ys[i] = this.ys[i - 1];
			this.dxs[i] = this.dxs[i - 1];
			this.dys[i] = this.dys[i - 1];
			this.lifetimes[i] = this.lifetimes[i - 1];
			this.ages[i] = this.ages[i - 1];
		}
		
		int dist = GameGeometry.distance(startX, startY, endX, endY);
		// A segment of 300 units lives 10 steps of about 30 units each; a segment under 30 units
		// gets lifetime 0 and is never drawn.
		this.lifetimes[0] = dist / 30;
		this.ages[0] = 0;
		this.xs[0] = startX;
		this.ys[0] = startY;
		// Scaling by 1000 before dividing keeps the fraction, plus a small random jitter: (300,0)
		// to (0,0) gives -30 and 0 before jitter. Start and end must differ, since dist is the
		// divisor.
		this.dxs[0] = ((endX - startX) * 1000 / dist) * 30 / 1000 + GameGeometry.randomBelow(2) - 1;
		this.dys[0] = ((endY - startY) * 1000 / dist) * 30 / 1000 + GameGeometry.randomBelow(2) - 1;
	}    
	
	public void advance() {
		for (int i = 0; i < 5; i++) {
			if (ages[i] < lifetimes[i]) {
				ages[i]++;
				this.xs[i] += this.dxs[i];
				this.ys[i] += this.dys[i];
			}
		}
	}
	
	public void draw(Graphics g) {
		for (int i = 0; i < 5; i++) {
			if (ages[i] < lifetimes[i]) {
				g.setColor(0);
				g.drawRect(Target.toScreenX(xs[i], ys[i]), Target.toScreenY(xs[i], ys[i]), 1, 1);
				// The extra dots at one and two thirds of the step make the tracer look like a
				// dotted streak.
				g.drawRect(Target.toScreenX(xs[i] + (dxs[i] / 3), ys[i] + (dys[i] / 3)), Target.toScreenY(xs[i] + (dxs[i] / 3), ys[i] + (dys[i] / 3)), 1, 1);
				g.drawRect(Target.toScreenX(xs[i] + ((dxs[i] / 3) * 2), ys[i] + ((dys[i] / 3) * 2)), Target.toScreenY(xs[i] + ((dxs[i] / 3) * 2), ys[i] + ((dys[i] / 3) * 2)), 1, 1);
			}
		}
	}
}
