/*
 * Base for objects placed in the world. Subclasses supply getX, getY, containsPoint and draw,
 * while the projection here rotates world coordinates around the view point by viewHeading and
 * shifts them onto the screen. The static forms take explicit coordinates, and the instance forms
 * use getX and getY.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Target {

   public int rotation;
   public int posX;
   public int posY;
   public int radius;

   public abstract void draw(Graphics g);

   public static int toScreenX(int cx, int cy) { return (int)GameGeometry.rotatedX(cx, cy, GameCanvas.viewX, GameCanvas.viewY, GameCanvas.viewHeading) - GameCanvas.viewX + GameGeometry.screenWidth / 2; }

   public int screenX() {
      return (int)GameGeometry.rotatedX(this.getX(), this.getY(), GameCanvas.viewX, GameCanvas.viewY, GameCanvas.viewHeading) - GameCanvas.viewX + GameGeometry.screenWidth / 2;
   }

   /**
    * When the canvas follows the player's plane, screen Y is pushed 50 pixels down, matching the
    * +50 that Decoration adds to its rotation centre.
    */
   public static int toScreenY(int cx, int cy) { int i = (int)GameGeometry.rotatedY(cx, cy, GameCanvas.viewX, GameCanvas.viewY, GameCanvas.viewHeading); return GameCanvas.playerPlane == GameWorld.player?i - GameCanvas.viewY + GameGeometry.screenHeight / 2 + 50:i - GameCanvas.viewY + GameGeometry.screenHeight / 2; }

   public int screenY() {
      int i = (int)GameGeometry.rotatedY(this.getX(), this.getY(), GameCanvas.viewX, GameCanvas.viewY, GameCanvas.viewHeading);
      return GameCanvas.playerPlane == GameWorld.player?i - GameCanvas.viewY + GameGeometry.screenHeight / 2 + 50:i - GameCanvas.viewY + GameGeometry.screenHeight / 2;
   }

   public abstract int getX();

   public abstract int getY();

   public abstract boolean containsPoint(int x, int y);
}
