/*
 * Models a missile that flies from a launch point toward either a moving actor or a fixed point
 * ahead of the view heading, then explodes and removes itself from the world. The constructor
 * picks speed, sprite, lifetime and first velocity. tick runs once per frame: it tracks the
 * target, tests proximity, steps the fixed-point position and updates the sprite. A hit or the
 * frame limit sets the exploded flag, draw then shows the blast, and the next tick plays a sound,
 * releases the shot's counter and removes it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Shot extends MovableActor{
    public RotatingSprite sprite;
    private short frame;
    private boolean active;
    private boolean exploded;
    /**
     * When null the shot flies straight at a point fixed in the constructor; when it is the
     * player, removal clears GameWorld.playerShotFired instead of decrementing
     * GameWorld.shotCount.
     */
    private MovableActor target;
    private byte level;
    /**
     * Tick budget; reaching it explodes the shot without calling detonate, so no damage is dealt.
     */
    private short maxFrames;
    public static Image missileImage;
    public static Image bigMissileImage;
    /**
     * Speed in 8.8 fixed point, the same scale as posXFixed.
     */
    private int speed;
    private int baseSpeed;
    /**
     * Each step moves dx minus dx*thrust/35, so -1 slightly speeds the shot up and 35 stops it;
     * only level 3 raises it.
     */
    private int thrust;
    private int targetX;
    private int targetY;
    // position in 8.8 fixed point
    private int posXFixed;
    private int posYFixed;
    public int dx;
    public int dy;
    
    /**
     * Point a little ahead of the player along the view heading; level 3 shots detonate when their
     * target comes within 14 of it, not near the shot itself.
     */
    private int offsetX;
    private int offsetY;

    public Shot(int x, int y, MovableActor target, byte level) {
        this.offsetX = 0;
        this.offsetY = 0;
        this.thrust = -1;
        this.speed = 20;
        this.baseSpeed = 15;
        this.level = level;
        this.target = target;
        // Shots aimed at anything but the player add baseSpeed first, e.g. shotSpeed 5 gives
        // (5+15)<<8 = 5120 versus 5<<8 = 1280.
        if (target != GameWorld.player){
            this.speed = (GameSettings.shotSpeed+this.baseSpeed)<<8;
        }else{
            this.speed = GameSettings.shotSpeed<<8;
        }
        if (this.level == 3){
            this.sprite = new RotatingSprite(Shot.bigMissileImage, 0, 0, 0, new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new int[]{0, 8, 17, 27, 39, 50, 62, 72, 81, 89, 98, 108, 120, 131, 143, 153, 162}, new int[]{}, 12);
            this.maxFrames = 14;
        }else{
            this.sprite = new RotatingSprite(Shot.missileImage, 0, 0, 0, new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new int[]{0, 13, 26, 35, 42, 47, 54, 63, 76, 89, 102, 111, 118, 123, 130, 139, 152}, new int[]{}, 13);
        }
        this.rotation = 15;
        // Unguided and level 3 shots take their direction once, from the view heading turned by
        // 90, and tick never recomputes dx and dy for them.
        if(target == null || this.level == 3){
            this.dx = GameGeometry.sinOf(GameGeometry.normalizeAngle(-GameCanvas.viewHeading-90))>>11;
            this.dy = GameGeometry.cosOf(GameGeometry.normalizeAngle(-GameCanvas.viewHeading-90))>>11;
            // dx>>2 minus dx>>6 puts the offset about 15/64 of the raw direction vector from the
            // player; the target point sits at the full vector.
            this.offsetX = GameWorld.player.posX+(this.dx>>2)-(this.dx>>6);
            this.offsetY = GameWorld.player.posY+(this.dy>>2)-(this.dy>>6);
            this.targetX = GameWorld.player.posX+this.dx;
            this.targetY = GameWorld.player.posY+this.dy;
            // Scaling comes after targetX and targetY are set, so those use the unscaled vector.
            this.dx = (this.dx*this.speed)>>9;
            this.dy = (this.dy*this.speed)>>9;

            if(this.level == 3){
                this.maxFrames = 14;
            }else{
                if(this.level == 2){
                    this.maxFrames = 6;
                }else{
                    this.maxFrames = 8;
                }
            }

        }else{
            this.maxFrames = 50;
        }
        this.posX = x;
        this.posY = y;
        this.posXFixed = x<<8;
        this.posYFixed = y<<8;
        super.angle = 170;
        this.sprite.setX(x);
        this.sprite.setY(y);
        super.angle = GameGeometry.findAngle(this.posX, this.posY, 
            this.targetX, this.targetY, super.angle);
        super.angle -= 5;
        // The sprite gets 360 minus the heading, so its rotation runs opposite to angle.
        this.sprite.setAngle(0x168 - super.angle);
        this.frame = 0;
        this.active = true;
        this.exploded = false;
        super.hp = 0;
    }

    /**
     * Shots cannot be hit: this never reports a hit and takeDamage ignores damage.
     */
    public boolean containsPoint(int x, int y){
        return false;
    }

    public void takeDamage(int totalDamage){

    }

    public void draw(Graphics g){
        int xPosition = screenX();
        int yPosition = screenY();
        if(!this.exploded){
            this.sprite.draw(g);
            return;
        }
            if (this.level == 3){
                GameGeometry.drawCentered(g, GameWorld.explosionImage, xPosition, yPosition, 2, 6);
                return;
            }
            g.drawImage(GameWorld.puffImage, xPosition, yPosition, 0);
            g.drawImage(GameWorld.puffImage, xPosition-4, yPosition-3, 0);
            g.drawImage(GameWorld.puffImage, xPosition, yPosition+1, 0);
        
    }

    public void tick(){
        if (!GameCanvas.gamePaused) {
            // The exploded state lasts one tick so draw can show the blast before removal.
            if(this.exploded){
                this.active = false;
                GameWorld.removeSprite(this);
                if(this.level == 3){
                    GameGeometry.queueTrack(1);
                }else{
                    GameGeometry.queueTrack(4);
                }
                if(this.target == GameWorld.player){
                    GameWorld.playerShotFired = false;
                }else{
                    GameWorld.shotCount--;
                }
                return;
            }
            if(this.target != null){
                this.targetX = this.target.getX();
                this.targetY = this.target.getY();
            } 
            if(this.level == 3){
                // Level 3 skips proximity tests for its first 14 frames.
                if(this.target != null && this.frame >= 14){
                    if(GameGeometry.absDiff(this.targetX, this.offsetX) < 14 && GameGeometry.absDiff(this.targetY, this.offsetY) < 14){
                        this.detonate();
                        return;
                    }
                }
            }else{
                if(GameGeometry.absDiff(this.posX, this.targetX) < 15 && GameGeometry.absDiff(this.posY, this.targetY) < 15){
                    this.detonate();
                    return;
                }
            }
            // thrust climbs from -1 by 3 to exactly 35 after twelve ticks, when the step dx -
            // dx*35/35 is zero and the shot halts.
            if(this.level == 3 && this.thrust < 35){
                this.thrust += 3;
            }
            // Guided shots rebuild velocity toward the target's current spot; otherwise only the
            // sprite angle follows the target point.
            if(this.target != null && this.level != 3){
                super.angle = GameGeometry.findAngle(this.posX, this.posY, 
                    this.targetX, this.targetY, super.angle);
                this.dx = (this.speed*(GameGeometry.sinOf(super.angle)>>10)>>10);
                this.dy = (this.speed*(GameGeometry.cosOf(super.angle)>>10)>>10);
            }else{
                super.angle = GameGeometry.findAngle(this.posX, this.posY, 
                this.targetX, this.targetY, super.angle);
                super.angle -= 5;
            }
            
            // Checked before moving, so a shot moves at most maxFrames steps.
            if (this.frame >= this.maxFrames) {
				this.exploded = true;
				return;
			}
            this.frame++;
            // With thrust -1 and dx 700 the step is 700 - (-700/35) = 720.
            this.posXFixed += this.dx-(this.dx*this.thrust)/35;
            this.posYFixed += this.dy-(this.dy*this.thrust)/35;
            this.posX = this.posXFixed>>8;
            this.posY = this.posYFixed>>8;

            this.sprite.setX(this.posX);
            this.sprite.setY(this.posY);
            this.sprite.setAngle(0x168 - super.angle);
        }
    }

    public void detonate(){
        // Damage depends on the target: the player takes 100 when GameCanvas.isOutOfBounds(0)
        // holds and 25 otherwise; other actors take 5000 from level 3 and 40 otherwise; untargeted
        // shots only queue a sound.
        if(this.target != null){
            if(this.target == GameWorld.player){
                if(GameCanvas.isOutOfBounds(0)){
                    this.target.takeDamage(100);
                }else{
                    this.target.takeDamage(25);
                }
            }else{
                if(this.level == 3){
                    this.target.takeDamage(5000);
                }else{
                    this.target.takeDamage(40);
                }
            }
        }else{
            if(this.level == 3){
                GameGeometry.queueTrack(1);
            }else{
                GameGeometry.queueTrack(4);
            }
        }
        this.exploded = true;
    }
}
