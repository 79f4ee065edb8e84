package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The HUD layer: holds its image, and MessageBox sets its offset. Nothing draws it.
 */
public final class Hud {
	public static int offsetX;
	public static int offsetY;
	private Image image;

	public void setImage(Image img) {
		this.image = img;
	}
}
