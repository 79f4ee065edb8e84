/*
 * Keeps the last ten impact points as a short history. addPoint() pushes a world position to the
 * front and shifts the rest back, ageAll() raises each entry's age up to 20, and draw() shows
 * debris and a puff at each entry whose age is between 5 and 19.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Impacts {

   public static Image imgPuff;
   public static Image imgDebris;
   private int[] trailX = new int[10];
   private int[] trailY = new int[10];
   private int[] trailAge = new int[10];

   public Impacts() {
      int initCount = 10;

      for(int i = 0; i < initCount; ++i) {
         this.trailX[i] = -1;
         this.trailY[i] = -1;
         this.trailAge[i] = 0;
      }

   }

   public void ageAll() {
      int count = 10;
      int maxAge = 20;

      for(int idx = 0; idx < count; ++idx) {
         if(this.trailAge[idx] < maxAge) {
            ++this.trailAge[idx];
         }
      }

   }

   public void addPoint(int x, int y) {
      int maxAge = 20;
      // A point equal to the newest entry is recorded again only once that entry has reached age
      // 20, so repeated hits on one spot don't flood the history. Points inside either turret's
      // 25-unit box are dropped, and nothing is recorded unless both turrets exist.
      if(x != this.trailX[0] || y != this.trailY[0] || this.trailAge[0] == maxAge) {
         if(GameWorld.northTurret != null && !GameWorld.northTurret.containsPoint(x, y) && GameWorld.southTurret != null && !GameWorld.southTurret.containsPoint(x, y)) {
            // Each slot takes the one before it, so the oldest entry in slot 9 is lost.
            for(int i = 9; i > 0; --i) {
               this.trailX[i] = this.trailX[i - 1];
               this.trailY[i] = this.trailY[i - 1];
               this.trailAge[i] = this.trailAge[i - 1];
            }

            this.trailX[0] = x;
            this.trailY[0] = y;
            this.trailAge[0] = 0;
         }

      }
   }

   public void draw(Graphics g) {
      int count = 10;
      int start = 4;
      int end = 20;

      for(int i = 0; i < count; ++i) {
         // A point appears five ageAll() calls after it is added and disappears at 20. Each frame
         // it is projected again and jittered by randomBelow(10) - 5.
         if(this.trailAge[i] > start && this.trailAge[i] < end) {
            int xx = Target.toScreenX(this.trailX[i], this.trailY[i]);
            int yy = Target.toScreenY(this.trailX[i], this.trailY[i]);
            g.drawImage(imgDebris, xx + GameGeometry.randomBelow(10) - 5, yy + GameGeometry.randomBelow(10) - 5, 0);
            g.drawImage(imgPuff, xx + GameGeometry.randomBelow(10) - 5, yy + GameGeometry.randomBelow(10) - 5, 0);
         }
      }

   }
}
