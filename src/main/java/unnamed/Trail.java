/*
 * Animates a trail of up to 13 puffs drawn from one 13-frame sprite strip. Each slot of ages holds
 * a random phase 0..29, or -1 when empty. advance shifts the slots toward index 12 and feeds slot
 * 0 while emitting. draw recomputes active, so after stop the trail switches itself off once every
 * slot has emptied.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Trail
{
    public int[] ages;
    
    public boolean active = false;
    
    public static Image sprite;
    
    public boolean emitting = false;
    
    public void start()
    {
        active = true;
        emitting = true;
        ages[0] = GameGeometry.randomBelow(30);
    }
    
    public void stop()
    {
        emitting = false;
    }
    
    public static int totalSpawned = 0;
    
    public Trail()
    {
        ages = new int[13];
        for (int i=0;i<13;i++)
            ages[i] = -1;
    }
    
    public void draw(Graphics graphics, int x, int y, int direction, int stepsX)
    {
        if (!active)
            return;
        active = false;
        for (int i=0;i<13;i++)
        {
            if (ages[i] != -1)
            {
                active = true;
                int angle = GameGeometry.normalizeAngle(totalSpawned + direction + ages[i]);
                // The offset is about sinOf(angle)*(1+3i)/1000000, so older slots swing wider:
                // slot 4 divides by 76923, reaching about 13 pixels. Slot 0 uses frame 12 and slot
                // 12 uses frame 0.
                int _x = (x*1000000/(1+i*3) + GameGeometry.sinOf(angle))/(1000000/(1+i*3));
                int _y = stepsX*i + (y*1000000/(1+i*3) + GameGeometry.cosOf(angle))/(1000000/(1+i*3));
                GameGeometry.drawCentered(
                    graphics, sprite,
                    _x, _y, 13-i-1, 13);
            }
        }
    }
    
    public void advance()
    {
        if (active)
        {
            for (int i=12;i>0;i--)
                ages[i] = ages[i-1];
            if (emitting)
                ages[0] = GameGeometry.randomBelow(30);
            else
                ages[0] = -1;
        }
    }
}
