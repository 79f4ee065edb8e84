/*
 * Enemy actor covering planes, fixed and orbiting guns, and bonus items, chosen by the integer
 * type. The canvas calls tick() to move, aim and advance effects, and draw() to render and fire.
 * Because draw() also times shots and refills reverseTimer, movement and firing depend on both
 * being called. takeDamage() lowers health, adds points to GameCanvas.pendingCount and starts the
 * explosion and smoke. Once dead, updateEffects() counts spawnTicks, and past 50 draw() shows only
 * the target image. World positions live in posX and posY, are copied into every sprite, and are
 * projected into the cached screenX and screenY through Target's helpers.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Enemy extends MovableActor {

   /**
    * Static and shared by every instance. The constructors pass these images straight to
    * RotatingSprite, and draw() draws several of them directly.
    */
   public static Image imgTypeOne;
   public static Image imgTypeThree;
   public static Image imgTypeTwo;
   public static Image imgTurretBase;
   public static Image imgWheelBase;
   public static Image imgShipA;
   public static Image imgTurretGun;
   public static Image imgWheelGun;
   public static Image imgTypeFiveGun;
   public static Image imgTypeFiveBase;
   public static Image imgAim;
   public static Image imgBonusHit;
   public static Image imgPowerupSeven;
   public static Image imgPowerupSix;
   public static Image imgPowerupEight;

   public RotatingSprite ship = null; // Used only for planes (types 1-3)
   public RotatingSprite body = null; // Main sprite for planes, turrets, wheels and type 5
   public RotatingSprite extra = null; // Drawn over the body when set
   public RotatingSprite head = null; // Gun sprite for turrets, wheels and type 5

   public int bonusKind = 0; // 0 by default; 6 to 11 select the drawn image

   private int angleStep; // angle step

   public int type;
   /**
    * After each shot draw() replaces this with randomBelow(10), so the per-type value set in the
    * constructors only governs the first shot.
    */
   private int fireInterval = 5; // Interval for firing shots (def=5)
   private byte fireCounter = 0; // Count of steps before firing
   private boolean muzzleFlash = false; // Should draw muzzle flash?
   public int health;
   public boolean dirty = false; // Draw sparks when hit

   /**
    * Centre of the orbit for types 4 and 13, taken from the body sprite's position right after it
    * is built.
    */
   private int originX; // Rot origin
   private int originY;
   private int radius;
   private int orbitAngle = 0; // Orbit angle for types 4 and 13
   private int direction = 1; // Orbit step for types 4 and 13; 0 stops firing
   /**
    * Whenever draw() renders a type 4 or 13 gun normally, it sets this back to 15, and each tick()
    * lowers it by one. The orbit reverses when it reaches 1, so a reversal needs 14 ticks in a row
    * with no such draw: 15 - 14 = 1.
    */
   private int reverseTimer = 0; // For types 4 and 13
   /**
    * Added to the facing computed from the orbit angle; it turns by 180 each time the orbit
    * reverses.
    */
   private int heading = 0; // For types 4 and 13
   /**
    * takeDamage() sets this to 1 on the kill, which keeps a dead orbiting gun moving in tick(). It
    * climbs by one per tick, and on the tick it equals 10 the body is dropped and the explosion
    * replays.
    */
   private int deadTicks = 0; // For types 4 and 13

   /**
    * Counts down from 6. draw() shows explosion frame hitFrames - 1, so frames 5 down to 0 are
    * drawn over six frames.
    */
   public int hitFrames = 0; // Explosion frames left to draw

   /**
    * draw() sets this once GameCanvas.phase exceeds 2. After that, tick() moves a type 5 gun
    * toward the player while it is off screen.
    */
   private boolean chasing = false; // For type 5

   /**
    * Alternates between 0 and 1 on each draw of a living type 5 gun, to pick the aim-marker frame.
    */
   private int animFrame = 0;

   private Explosion hitEffect = new Explosion();
   private Trail smoke = new Trail();

   /**
    * Ticks since death, capped at 80 by updateEffects(). At 50 the large hit effect restarts,
    * above 50 draw() shows only targetImage, and at 80 the smoke stops.
    */
   private int spawnTicks = 0;

   /**
    * Builds an orbiting gun. Type 4 uses the turret images and any other type the wheel images.
    * orbitRadius must be nonzero and at most 1000000 in size, because tick() divides by radius and
    * by 1000000 / radius. step is the angle step per tick. The closing tick() puts it on its orbit
    * at once.
    */
   public Enemy(int x, int y, int orbitRadius, int startAngle, int type, int step) { // Turrets and wheels orbiting a point
      this.screenX = Target.toScreenX(x, y);
      super.screenY = Target.toScreenY(x, y);
      // Besides setting the orbit's turning sense, a step of 0 leaves orbitAngle fixed and blocks
      // firing in draw().
      this.direction = step;
      this.type = type;
      this.isSpecialTarget = true;
      if (this.type == 4) {
         this.body = new RotatingSprite(imgTurretBase, x, y, 0, new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new int[]{0, 24, 50, 72, 88, 105, 121, 143, 169}, new int[]{0, 24, 49, 71, 87, 104, 120, 142, 167}, 25);
         // The head sits 8 units further along each axis than the base, the same offset setX and
         // setY keep.
         this.head = new RotatingSprite(imgTurretGun, x + 8, y + 8, 0, new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new int[]{0, 24, 50, 72, 88, 105, 121, 143, 169}, new int[]{0, 24, 49, 71, 87, 104, 120, 142, 167}, 25);
      } else {
         this.body = new RotatingSprite(imgWheelBase, x, y, 0, new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new int[]{0, 23, 46, 68, 86, 107, 125, 147, 170}, new int[]{0, 23, 46, 68, 86, 107, 125, 147, 170}, 23);
         this.head = new RotatingSprite(imgWheelGun, x + 8, y + 8, 0, new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new int[]{0, 23, 46, 68, 86, 107, 125, 147, 170}, new int[]{0, 23, 46, 68, 86, 107, 125, 147, 170}, 23);
      }

      // The orbit centre is read back from the body sprite rather than taken from x and y
      // directly.
      this.originX = this.body.posX;
      this.originY = this.body.posY;
      this.posX = x;
      this.posY = y;
      this.rotation = this.body.rotation;
      this.angleStep = RotatingSprite.getAngleStep();
      this.health = 60;
      this.fireInterval = 3;
      this.radius = orbitRadius;
      this.orbitAngle = startAngle;
      this.body.setAngle(-this.orbitAngle - 90);
      // tick() subtracts direction from orbitAngle before placing the gun, so the first position
      // is one step past startAngle. It also runs updateEffects() once.
      this.tick();
   }

   /**
    * Builds planes (1 to 3), the type 5 gun and types 6 to 8. For type 5, angle is kept in radius.
    * Any other type gets no sprites and health 0, so isDead() is true at once.
    */
   public Enemy(int x, int y, int angle, int type) { // Planes, type 5 and bonus items
      this.type = type;
      this.screenX = Target.toScreenX(x, y);
      super.screenY = Target.toScreenY(x, y);
      // Types 9 to 11 become plane types 1 to 3, with the old number kept in bonusKind. draw()
      // then shows imgBonusHit in place of the ship sprite, while fire() and the points scored
      // follow the plane type.
      if (this.type == 9) {
         this.type = 1;
         this.bonusKind = 9;
      } else if (this.type == 10) {
         this.type = 2;
         this.bonusKind = 10;
      } else if (this.type == 11) {
         this.type = 3;
         this.bonusKind = 11;
      }

      switch (this.type) {
         case 1:
         case 2:
         case 3:
            // All three plane types share the ship sprite and differ only in the body image. The
            // actor's position is copied from the ship sprite.
            this.ship = new RotatingSprite(imgShipA, x, y, angle, new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new int[]{0, 22, 46, 70, 91, 104, 125, 149, 173}, new int[0], 25);
            this.posX = this.ship.posX;
            this.posY = this.ship.posY;
            switch (this.type) {
               case 1:
                  this.body = new RotatingSprite(imgTypeOne, x, y, angle, new int[]{5, 6, 4, 2, 0, -2, -4, -5, -5, -5, -4, -2, 0, 2, 3, 5}, new int[]{0, -2, -4, -5, -5, -5, -4, -2, 0, 2, 4, 5, 5, 5, 4, 2}, new int[]{0, 25, 49, 68, 81, 90, 103, 122, 146}, new int[]{0, 25, 49, 68, 81, 90, 103, 122, 146}, 25);
                  this.fireInterval = 15;
                  break;
               case 2:
                  this.body = new RotatingSprite(imgTypeTwo, x, y, angle, new int[]{5, 6, 4, 3, 0, -1, -4, -5, -5, -5, -4, -1, 0, 2, 3, 5}, new int[]{1, -1, -4, -5, -5, -5, -4, -1, 0, 1, 4, 5, 5, 5, 3, 1}, new int[]{0, 22, 44, 64, 80, 93, 109, 129, 151}, new int[]{0, 21, 43, 63, 79, 92, 108, 128, 150}, 22);
                  this.fireInterval = 5;
                  break;
               case 3:
                  this.body = new RotatingSprite(imgTypeThree, x, y, angle, new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new int[]{0, 16, 32, 47, 60, 69, 82, 97, 113}, new int[0], 16);
                  this.fireInterval = 10;
            }

            this.rotation = this.ship.rotation;
            this.angleStep = RotatingSprite.getAngleStep();
            this.health = 80;
            break;
         case 5:
            this.isSpecialTarget = true;
            this.body = new RotatingSprite(imgTypeFiveBase, x, y, 0, new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new int[]{0, 22, 43, 61, 76, 88, 103, 121, 142}, new int[]{0, 22, 43, 61, 76, 88, 103, 121, 142}, 22);
            this.head = new RotatingSprite(imgTypeFiveGun, x + 8, y + 8, 0, new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new int[]{0, 22, 43, 61, 76, 88, 103, 121, 142}, new int[]{0, 22, 43, 61, 76, 88, 103, 121, 142}, 22);
            this.originX = this.body.posX;
            this.originY = this.body.posY;
            this.posX = x;
            this.posY = y;
            this.rotation = this.body.rotation;
            this.angleStep = RotatingSprite.getAngleStep();
            this.health = 80;
            this.fireInterval = 5;
            this.radius = angle;
            break;
         case 6:
         case 7:
         case 8:
            // Types 6 to 8 get no sprites, so draw() shows only the image chosen by bonusKind. Of
            // these, fire() hits only for type 7, whose 5000 health takes far longer to wear down
            // than the 40 given to 6 and 8.
            this.posX = x;
            this.posY = y;
            if (this.type == 7) {
               this.bonusKind = 7;
               this.health = 5000;
            } else if (this.type == 6) {
               this.health = 40;
               this.bonusKind = 6;
            } else {
               this.health = 40;
               this.bonusKind = 8;
            }

            this.fireInterval = 10;
      }

   }

   /**
    * Moves every sprite that exists, with the head kept 8 units along. The cached screen position
    * is recomputed from both coordinates, since the projection mixes x and y.
    */
   public void setX(int x) {
      this.posX = x;
      if(this.ship != null) {
         this.ship.setX(x);
      }

      if(this.body != null) {
         this.body.setX(x);
      }

      if(this.extra != null) {
         this.extra.setX(x);
      }

      if(this.head != null) {
         this.head.setX(x + 8);
      }

      this.screenX = Target.toScreenX(this.posX, this.posY);
      this.screenY = Target.toScreenY(this.posX, this.posY);
   }

   public void setY(int y) {
      this.posY = y;
      if(this.ship != null) {
         this.ship.setY(y);
      }

      if(this.body != null) {
         this.body.setY(y);
      }

      if(this.extra != null) {
         this.extra.setY(y);
      }

      if(this.head != null) {
         this.head.setY(y + 8);
      }

      this.screenX = Target.toScreenX(this.posX, this.posY);
      this.screenY = Target.toScreenY(this.posX, this.posY);
   }

   public int getX() {
      return this.posX;
   }

   public int getY() {
      return this.posY;
   }

   /**
    * Open 50 by 50 box centred on posX, posY. A point exactly 25 away on either axis counts as
    * outside.
    */
   public boolean containsPoint(int x, int y) {
      int xOffset = 25;
      int yOffset = 25;
      if(x > this.posX - xOffset && x < this.posX + xOffset && y > this.posY - yOffset && y < this.posY + yOffset) {
         return true;
      }

      return false;
   }

   /**
    * Settles a shot at once. Types 1, 2 and 7 call hitBy on the player plane with 8, 5 and 5. Type
    * 3 launches a shot through GameWorld.fireShot and returns its result. Types 4, 5 and 13 hit
    * for 8 only when the player is in range, and any other type never fires. A true result makes
    * draw() reset the counter and show the muzzle flash.
    */
   public boolean fire() {
      if(this.type == 1) {
         ((Player)GameCanvas.getPlayerPlane()).hitBy(8, this);
         return true;
      } else if(this.type == 2) {
         ((Player)GameCanvas.getPlayerPlane()).hitBy(5, this);
         return true;
      } else if(this.type == 3) {
         return GameWorld.fireShot(this.posX, this.posY, GameWorld.player, (byte)1);
      } else if(this.type != 4 && this.type != 5 && this.type != 13) {
         if(this.type == 7) {
            ((Player)GameCanvas.getPlayerPlane()).hitBy(5, this);
            return true;
         } else {
            return false;
         }
      } else {
         // Guns hit only when the player is within 64 units of the muzzle point. That point is
         // offset from posX, posY by the sin and cos of body.muzzleHeading, shifted down 14 bits.
         int threshold = 64;
         int xOffset = GameGeometry.sinOf(GameGeometry.normalizeAngle(-this.body.muzzleHeading)) >> 14;
         int yOffset = GameGeometry.cosOf(GameGeometry.normalizeAngle(-this.body.muzzleHeading)) >> 14;
         if(GameGeometry.distance(GameWorld.player.posX, GameWorld.player.posY, this.posX + xOffset, this.posY + yOffset) < threshold) {
            ((Player)GameCanvas.getPlayerPlane()).hitBy(8, this);
            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * Health is lowered only while it is positive, so the killing blow may leave it below zero. A
    * wreck takes no more hits: its points are counted once and its death ticks run undisturbed.
    */
   public void takeDamage(int dam) {
      if(this.health > 0) {
         this.health -= dam;
      } else {
         return;
      }

      // hitEffect.start gets false on a surviving hit and true on the killing one, which also
      // starts the smoke.
      if(this.health > 0) {
         this.hitEffect.start(false);
      } else {
         this.hitEffect.start(true);
         this.smoke.start();
      }

      this.dirty = true;
      if(this.health <= 0) {
         // Starting deadTicks at 1 keeps orbiting guns in tick()'s moving branch after death,
         // until it reaches 10.
         if(this.type == 4 || this.type == 13) {
            ++this.deadTicks;
         }

         GameGeometry.queueTrack(1);
         // Types without a case below keep 400.
         int points = 400;
         switch(this.type) {
            case 1:
               points = 500;
               break;
            case 2:
               points = 900;
               break;
            case 3:
               points = 750;
               break;
            case 4:
            case 13:
               points = 750;
               break;
            case 5:
               points = 900;
               break;
            case 6:
               points = 250;
               break;
            case 7:
               points = 400;
               break;
            case 8:
               points = 250;
         }

         GameCanvas.pendingCount += points;
         // Starts the six-frame explosion that draw() counts down.
         this.hitFrames = 6;
      }

   }

   public boolean isDead() {
      return this.health <= 0;
   }

   public void aimAt(int x, int y) {
      // The body sprite is read before the null check, so a body must exist. tick() calls this
      // only for living planes and type 5, which keep their body until death.
      int angle = GameGeometry.findAngle(this.body.getX(), this.body.getY(), x, y, -this.body.getAngle());
      if(this.body != null) {
         this.body.setAngle(-angle);
      }

      if(this.extra != null) {
         this.extra.setAngle(-angle);
      }

      if(this.head != null) {
         this.head.setAngle(-angle);
      }

   }

   public void draw(Graphics g) {
      // Until spawnTicks passes 50 the actor draws normally; afterwards only targetImage is drawn.
      // The smoke and hit effect at the end are drawn in both cases.
      if(this.spawnTicks <= 50) {
         if(this.bonusKind < 6) {
            if(this.ship != null) {
               this.ship.draw(g, this.screenX, this.screenY);
            }
         } else if(this.bonusKind == 9 || this.bonusKind == 10 || this.bonusKind == 11) {
            g.drawImage(imgBonusHit, this.screenX, this.screenY, 3);
         } else if(this.bonusKind == 6) {
            g.drawImage(imgPowerupSix, this.screenX, this.screenY, 3);
         } else if(this.bonusKind == 8) {
            g.drawImage(imgPowerupEight, this.screenX, this.screenY, 3);
         } else if(this.bonusKind == 7) {
            g.drawImage(imgPowerupSeven, this.screenX, this.screenY, 3);
         }

         // Refilling reverseTimer here is what holds off the orbit reversal in tick(). Once tick()
         // has dropped the body after death, targetImage marks the gun's place.
         if(this.type == 4 || this.type == 13) {
            if(this.body == null) {
               g.drawImage(GameWorld.targetImage, this.screenX, this.screenY, 3);
            }

            this.reverseTimer = 15;
         }

         // The gun is drawn before the body, so the body covers it. It is hidden once dead and
         // whenever direction is zero or negative, which includes each half of the orbit after a
         // reversal.
         if(this.head != null && this.health > 0 && this.direction > 0) {
            this.head.draw(g, this.screenX + 8, this.screenY - 8);
         }

         if(this.body != null) {
            this.body.draw(g, this.screenX, this.screenY);
         }

         if(this.extra != null) {
            this.extra.draw(g, this.screenX, this.screenY);
         }

         // phase above 2 lets tick() start chasing. The aim marker alternates between frames 0 and
         // 1.
         if(this.type == 5 && this.health > 0) {
            this.animFrame = (this.animFrame + 1) % 2;
            if(GameCanvas.phase > 2) {
               this.chasing = true;
            }

            GameGeometry.drawCentered(g, imgAim, this.screenX, this.screenY, this.animFrame, 2);
         }

         // Firing is timed here rather than in tick(), so it only advances on frames drawn while
         // unpaused and on screen. Types 4 and 13 fire at every chance once fireCounter exceeds
         // fireInterval, while others must also pass randomBelow(15) < 5. A failed check still
         // counts up, but a false fire() leaves the counter as is, so it retries next frame.
         // Example with interval 3: the counter goes 0, 1, 2, 3, 4 over four frames, and the fifth
         // frame fires.
         if(this.health > 0) {
            if(!GameCanvas.gamePaused && this.isOnScreen()) {
               if(this.fireCounter > this.fireInterval && (GameGeometry.randomBelow(15) < 5 || this.type == 4 || this.type == 13) && this.direction != 0) {
                  if(this.fire()) {
                     this.fireCounter = 0;
                     this.fireInterval = GameGeometry.randomBelow(10);
                     this.muzzleFlash = true;
                  }
               } else {
                  ++this.fireCounter;
               }
            }
         } else {
            this.drawDebris(g);
         }

         // takeDamage() sets dirty and drawSparks() clears it, so sparks show for one frame per
         // hit.
         if(this.dirty) {
            this.drawSparks(g);
         }

         if(this.muzzleFlash) {
            this.drawMuzzleFlash(g);
         }

         if(this.hitFrames > 0) {
            GameGeometry.drawCentered(g, GameWorld.explosionImage, this.screenX, this.screenY, this.hitFrames - 1, 6);
            --this.hitFrames;
         }
      } else {
         g.drawImage(GameWorld.targetImage, this.screenX, this.screenY, 3);
      }

      // These use the projection methods inherited from Target, which recompute from getX and getY
      // instead of reading the cached fields.
      this.smoke.draw(g, this.screenX(), this.screenY(), GameCanvas.viewHeading, 0);
      this.hitEffect.draw(g, this.screenX(), this.screenY());
   }

   /**
    * tick() calls this first. At 50, spawnTicks is bumped to 51 at once so the restart happens
    * only once. Once at 80, it no longer grows, and smoke.stop() runs on every later call.
    */
   public void updateEffects() {
      this.hitEffect.update();
      this.smoke.advance();
      if(this.isDead() && this.spawnTicks < 80) {
         ++this.spawnTicks;
      }

      if(this.spawnTicks == 50) {
         this.hitEffect.start(true);
         ++this.spawnTicks;
      }

      if(this.spawnTicks == 80) {
         this.smoke.stop();
      }

   }

   public void tick() {
      this.updateEffects();
      // Dead planes drop body, extra and head, leaving only the ship sprite. Dead orbiting guns
      // skip this branch while deadTicks is positive, so they keep circling.
      if(this.health <= 0 && this.deadTicks <= 0) {
         if(this.type == 1 || this.type == 2 || this.type == 3) {
            this.body = null;
            this.extra = null;
            this.head = null;
         }
      } else {
         if((this.type == 1 || this.type == 2 || this.type == 3 || this.type == 5) && this.isOnScreen()) {
            this.aimAt(GameCanvas.getPlayerPlane().getX(), GameCanvas.getPlayerPlane().getY());
         }

         if(this.type != 4 && this.type != 13) {
            if(this.type == 5 && this.chasing && !this.isOnScreen()) {
               // Moves 3 units per axis per tick toward the player, so a diagonal approach is
               // faster. It stops as soon as the gun is on screen.
               if(this.posX < GameWorld.player.posX) {
                  this.posX += 3;
               }

               if(this.posX > GameWorld.player.posX) {
                  this.posX -= 3;
               }

               if(this.posY < GameWorld.player.posY) {
                  this.posY += 3;
               }

               if(this.posY > GameWorld.player.posY) {
                  this.posY -= 3;
               }

               this.body.setX(this.posX);
               this.body.setY(this.posY);
               this.head.setX(this.posX);
               this.head.setY(this.posY);
            }
         } else {
            this.orbitAngle -= this.direction;
            int angleSin = GameGeometry.sinOf(this.orbitAngle);
            int angleCos = GameGeometry.cosOf(this.orbitAngle);
            int radMult = 1000000;
            // Places the gun at about originX + sinOf * radius / 1000000 without multiplying the
            // sine by the radius. Example: radius 100 gives a divisor of 10000, so newX is roughly
            // originX + sinOf(orbitAngle) / 10000. Integer division truncates, and a radius that
            // does not divide 1000000 evenly, such as 300, gives the truncated divisor 3333.
            int newX = (this.originX * radMult / this.radius + angleSin) / (radMult / this.radius);
            int newY = (this.originY * radMult / this.radius + angleCos) / (radMult / this.radius);
            this.posX = newX;
            this.posY = newY;
            this.body.setX(newX);
            this.body.setY(newY);
            // fire() reads body.muzzleHeading to place the muzzle point.
            this.body.muzzleHeading = GameGeometry.normalizeAngle(-this.orbitAngle + 90 + this.heading);
            this.body.setAngle(-this.orbitAngle + 90 + this.heading);
            this.head.setX(newX);
            this.head.setY(newY);
            this.head.setAngle(-this.orbitAngle + 90 + this.heading);
            // Counts down only while the gun is moving. On the tick it reaches 1, the orbit sense
            // flips and the facing turns 180.
            if(this.reverseTimer > 0 && this.direction != 0) {
               --this.reverseTimer;
               if(this.reverseTimer == 1) {
                  this.direction = -this.direction;
                  this.heading = GameGeometry.normalizeAngle(this.heading + 180);
               }
            }

            // Dead orbiting guns drop their body on the tick deadTicks equals 10 and replay the
            // six-frame explosion. With deadTicks back at 0, later ticks take the first branch,
            // and the gun stops moving.
            if(this.health <= 0) {
               if(this.deadTicks == 10) {
                  this.deadTicks = 0;
                  this.hitFrames = 6;
                  this.body = null;
               } else {
                  ++this.deadTicks;
               }
            }
         }
      }

      // The cached screen position is refreshed on every tick, whatever branch ran.
      this.screenX = Target.toScreenX(this.posX, this.posY);
      this.screenY = Target.toScreenY(this.posX, this.posY);
   }

   private void drawMuzzleFlash(Graphics g) {
      int[] p1x = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
      int[] p1y = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
      // Types 1, 2, 4, 7 and 13 take the wider offset table and types 3 and 5 the narrower one.
      // Any other type keeps eight zero offsets.
      if(this.type != 1 && this.type != 4 && this.type != 13 && this.type != 7 && this.type != 2) {
         if(this.type == 2) {
            p1x = new int[]{19, 17, 13, 7, 0, -6, -12, -17, -18, -18, -14, -8, -1, 5, 11, 16, 18};
            p1y = new int[]{0, -7, -13, -17, -18, -17, -14, -8, -1, 5, 12, 16, 18, 18, 14, 9, 2};
         } else if(this.type == 3 || this.type == 5) {
            p1x = new int[]{15, 13, 10, 6, 0, -5, -10, -13, -14, -14, -11, -7, -1, 4, 9, 12, 14};
            p1y = new int[]{0, -5, -10, -13, -14, -14, -11, -6, -1, 4, 9, 13, 14, 14, 11, 7, 2};
         }
      } else {
         p1x = new int[]{22, 20, 15, 8, 0, -7, -14, -19, -21, -20, -16, -10, -2, 6, 13, 19, 21};
         p1y = new int[]{0, -8, -15, -20, -21, -20, -16, -9, -1, 6, 14, 19, 21, 21, 17, 11, 3};
      }

      // Type 7 has no body, so it picks random entries with randomBelow(8), halves them and
      // anchors the image at its top-left corner (0). The others index the table by
      // body.currentFrame and centre the image with anchor 3.
      if(this.type == 7) {
         g.drawImage(GameWorld.flashImage, this.screenX + p1x[GameGeometry.randomBelow(8)] / 2, this.screenY + p1y[GameGeometry.randomBelow(8)] / 2, 0);
      } else {
         g.drawImage(GameWorld.flashImage, this.screenX + p1x[this.body.currentFrame], this.screenY + p1y[this.body.currentFrame], 3);
      }

      this.muzzleFlash = false;
   }

   /**
    * Two debris and two puff images, each placed by top-left corner at a fresh random spot within
    * 10 pixels of a point 10 up and left of the actor, drawn anew each frame.
    */
   private void drawDebris(Graphics g) {
      g.drawImage(GameWorld.debrisImage, this.screenX - 10 + GameGeometry.randomBelow(10), this.screenY - 10 + GameGeometry.randomBelow(10), 0);
      g.drawImage(GameWorld.puffImage, this.screenX - 10 + GameGeometry.randomBelow(10), this.screenY - 10 + GameGeometry.randomBelow(10), 0);
      g.drawImage(GameWorld.debrisImage, this.screenX - 10 + GameGeometry.randomBelow(10), this.screenY - 10 + GameGeometry.randomBelow(10), 0);
      g.drawImage(GameWorld.puffImage, this.screenX - 10 + GameGeometry.randomBelow(10), this.screenY - 10 + GameGeometry.randomBelow(10), 0);
   }

   private void drawSparks(Graphics g) {
      // num and range are both 14, so the sparks spread over a 14-unit square that starts 7 up and
      // left of the actor.
      int num = 14;
      int size = 7;
      int range = size * 2;
      g.drawImage(GameWorld.flashImage, this.screenX - size + GameGeometry.randomBelow(num), this.screenY - size + GameGeometry.randomBelow(range), 0);
      g.drawImage(GameWorld.flashImage, this.screenX - size + GameGeometry.randomBelow(num), this.screenY - size + GameGeometry.randomBelow(range), 0);
      g.drawImage(GameWorld.flashImage, this.screenX - size + GameGeometry.randomBelow(num), this.screenY - size + GameGeometry.randomBelow(range), 0);
      g.drawImage(GameWorld.flashImage, this.screenX - size + GameGeometry.randomBelow(num), this.screenY - size + GameGeometry.randomBelow(range), 0);
      this.dirty = false;
   }

   /**
    * Negates the angle like aimAt. Planes turn their ship sprite and guns turn body and head;
    * types 6 to 8 are left unchanged.
    */
   public void setAngle(int ii) {
      if(this.type == 1 || this.type == 2 || this.type == 3) {
         this.ship.setAngle(-ii);
      }

      if(this.type == 4 || this.type == 13 || this.type == 5) {
         this.body.setAngle(-ii);
         this.head.setAngle(-ii);
      }

   }
}
