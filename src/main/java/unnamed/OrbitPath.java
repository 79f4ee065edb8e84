/*
 * Builds a closed ring of 361 points around a centre and draws the part near the view as a row of
 * images. The constructor samples one point per degree from sinOf and cosOf, copies point 0 to
 * point 360, and then replaces radius with the measured distance to point 0. containsPoint counts
 * a band of 50 on either side of that radius as a hit.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OrbitPath extends Target {
	public int[] pathX;
	public int[] pathY;
	public static Image image;

	public OrbitPath(int x, int y, int scale) {
		this.posX = x;
		this.posY = y;
		this.radius = scale;
		pathX = new int[361];
		pathY = new int[361];
		for (int i = 0; i < 360; i++) {
			// The centre is scaled up by 1000000/radius, the sine is added, and the sum is scaled
			// back down.
			pathX[i] = (this.posX * 1000000 / this.radius
					+ GameGeometry.sinOf(i)) / (1000000 / this.radius);
			pathY[i] = (this.posY * 1000000 / this.radius
					+ GameGeometry.cosOf(i)) / (1000000 / this.radius);
		}
		pathX[360] = pathX[0];
		pathY[360] = pathY[0];
		this.radius = GameGeometry.distance(this.posX, this.posY, pathX[0], pathY[0]);
	}

	public void draw(Graphics g) {
		// Each frame only a 60-degree arc is scanned, 30 degrees either side of the bearing from
		// the centre to the view.
		int iStart = GameGeometry.normalizeAngle(GameGeometry.findAngleTo(this.posX, this.posY, GameCanvas.viewX,
				GameCanvas.viewY, 0, 10)) - 30;
		int iEnd = iStart + 60;
		for (int i = iStart; i < iEnd; i++) {
			int idx = GameGeometry.normalizeAngle(i);
			// A squared distance under 25000 keeps drawing to points within about 158 units of the
			// view.
			if ((GameCanvas.viewX - this.pathX[idx]) * (GameCanvas.viewX - this.pathX[idx])
					+ (GameCanvas.viewY - this.pathY[idx]) * (GameCanvas.viewY - this.pathY[idx]) < 25000) {
				g.drawImage(OrbitPath.image, toScreenX(this.pathX[idx], this.pathY[idx]),
						toScreenY(this.pathX[idx], this.pathY[idx]),
						Graphics.HCENTER | Graphics.VCENTER);
				// pathX[360] copies pathX[0], so idx + 1 stays valid when idx is 359.
				int mx = (this.pathX[idx] + this.pathX[idx + 1]) / 2;
				int my = (this.pathY[idx] + this.pathY[idx + 1]) / 2;
				g.drawImage(OrbitPath.image, toScreenX(mx, my), toScreenY(mx, my),
						Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	public int getX() { return posX; }
	public int getY() { return posY; }

	public boolean containsPoint(int mx, int my) {
		int dist = GameGeometry.distance(posX, posY, mx, my);
		if (dist > radius - 50 && dist < radius + 50) return true;
		return false;
	}
}
