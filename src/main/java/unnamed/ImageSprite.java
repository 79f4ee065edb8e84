/*
 * A world-space target drawn as an image centred on its position, with its radius and hit box
 * taken from the image size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageSprite extends Target {
	public final Image image;

	public ImageSprite(int x, int y, Image im) {
		this.posX = x;
		this.posY = y;
		this.image = im;
		// The radius is the half-diagonal, the distance from the image centre to a corner.
		super.radius = GameGeometry.distance(0, 0, this.image.getWidth() / 2,
				this.image.getHeight() / 2);
	}

	public void draw(Graphics g) {
		// Anchor 3 is HCENTER | VCENTER, so the image is centred on the screen position.
		g.drawImage(this.image, screenX(), screenY(), 3);
	}

	public int getX() {
		return this.posX;
	}

	public int getY() {
		return this.posY;
	}

	public boolean containsPoint(int x, int y) {
		int w = this.image.getWidth() / 2;
		int h = this.image.getHeight() / 2;
		// Bounds are strict, so a point on the edge misses; a 20x10 image at (100,50) accepts x
		// 91..109 and y 46..54.
		if ((x > this.posX - w) && (x < this.posX + w)
				&& (y > this.posY - h) && (y < this.posY + h)) {
			return true;
		}
		return false;
	}
}
