/*
 * Scenery image that scrolls under the view and wraps around a square tile. Each draw() first
 * subtracts the canvas's per-frame view delta from the stored position. It then projects that
 * position around a fixed screen point, rotated by the view heading, and only then wraps it back
 * into the range of plus or minus wrapSize.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Decoration {

   /**
    * Half the side of the wrap square. It is static, so it is shared by every decoration.
    */
   public static int wrapSize = 300;
   private int worldX;
   private int worldY;
   private Image image;

   public Decoration(Image img, int x, int y) {
      // Constructor coordinates are doubled, so an x of 150 is stored as 300, the edge of the
      // default wrap range.
      this.worldX = x * 2;
      this.worldY = y * 2;
      this.image = img;
   }

   public int screenX() {
      return (int)GameGeometry.rotatedX(this.worldX, this.worldY, GameGeometry.screenWidth / 2, GameGeometry.screenHeight / 2 + 50, GameCanvas.viewHeading);
   }

   public int screenY() {
      return (int)GameGeometry.rotatedY(this.worldX, this.worldY, GameGeometry.screenWidth / 2, GameGeometry.screenHeight / 2 + 50, GameCanvas.viewHeading);
   }

   public void draw(Graphics g) {
      this.worldX -= GameCanvas.viewXDelta;
      this.worldY -= GameCanvas.viewYDelta;
      int screenX = this.screenX();
      int screenY = this.screenY();
      // Wrapping runs after the screen position was taken, so a decoration that crosses an edge is
      // drawn once more at its old place and moves on the next frame. Example: a worldX of -310
      // becomes -310 + 600 = 290.
      if(this.worldX < -wrapSize) {
         this.worldX += 2 * wrapSize;
      } else if(this.worldX > wrapSize) {
         this.worldX -= 2 * wrapSize;
      }

      if(this.worldY < -wrapSize) {
         this.worldY += 2 * wrapSize;
      } else if(this.worldY > wrapSize) {
         this.worldY -= 2 * wrapSize;
      }

      g.drawImage(this.image, screenX, screenY, 3);
   }
}
