package unnamed;

import javax.microedition.lcdui.Graphics;

public final class DoubleLineLayer extends Target {

    /**
     * Flat x,y pairs, one vertex per pair; offsetPoints is read with the same indices, so it must
     * be at least as long as points.
     */
    public final short[] points;
    public final short[] offsetPoints;
    private int curX;
    private int curY;
    private int limit;
    private int count;
    private int level;
    
    public DoubleLineLayer(short[] points, short[] offsetPoints) {
        this.points = points;
        this.offsetPoints = offsetPoints;
        this.limit = 5000;
        // The current position starts at the first vertex, so points needs at least two entries.
        this.curX = points[0];
        this.curY = points[1];
        this.count = 0;
        this.level = 0;
    }

    public void draw(Graphics g) {
        // Each pass takes the segment from pair i to pair i+2, so n vertices give n-1 segments and
        // fewer than two vertices draw nothing.
        for(int i=0;i < points.length-2;i=i+2) {
            g.setStrokeStyle(Graphics.SOLID);
            curX = points[i];
            curY = points[i+1];
            // a segment is drawn only when it lies near the view horizontally and vertically
            boolean paint1 = false;
            boolean paint2 = false;
            // The horizontal test passes when either endpoint lies within 180 units of viewX.
            int tx = Math.abs(GameCanvas.viewX - curX);
            if (tx < 180) {
                paint1 = true;
            } else {
                tx = Math.abs(GameCanvas.viewX - points[i+2]);
                if (tx < 180) {
                    paint1 = true;
                }
            }
            
            int minX, maxX;
            if (curX > points[i+2]) {
                maxX = curX;
                minX = points[i+2];
            } else {
                minX = curX;
                maxX = points[i+2];
            }
            
            // A long segment with both ends far away still passes if a view edge falls strictly
            // inside its span: with viewX 500 and x from 100 to 900, both ends are 400 off, but
            // 320 lies between them.
            if ((GameCanvas.viewX - 180 > minX && GameCanvas.viewX - 180 < maxX) || (GameCanvas.viewX + 180 > minX && GameCanvas.viewX + 180 < maxX)) {
                paint1 = true;
            }
                        
            // The vertical test repeats the same endpoint and edge checks against viewY.
            tx = Math.abs(GameCanvas.viewY - curY);
            if (tx < 180) {
                paint2 = true;
            } else {
                tx = Math.abs(GameCanvas.viewY - points[i+3]);
                if (tx < 180) {
                    paint2 = true;
                }
            }
            
            int minY, maxY;
            if (curY > points[i+3]) {
                maxY = curY;
                minY = points[i+3];
            } else {
                minY = curY;
                maxY = points[i+3];
            }
            
            if ((GameCanvas.viewY - 180 > minY && GameCanvas.viewY - 180 < maxY) || (GameCanvas.viewY + 180 > minY && GameCanvas.viewY + 180 < maxY)) {
                paint2 = true;
            }
            
            // Only the culling uses points; the offset line is drawn without its own check.
            if (paint1 && paint2) {
                g.setColor(0xFFFFFF);
                g.drawLine(Target.toScreenX(curX,curY), Target.toScreenY(curX,curY), Target.toScreenX(points[i+2], points[i+3]), Target.toScreenY(points[i+2], points[i+3]));
                g.drawLine(Target.toScreenX(offsetPoints[i], offsetPoints[i+1]), Target.toScreenY(offsetPoints[i], offsetPoints[i+1]), 
                        Target.toScreenX(offsetPoints[i+2], offsetPoints[i+3]), Target.toScreenY(offsetPoints[i+2], offsetPoints[i+3]));
                // dotted center line halfway between the two outer lines
                g.setStrokeStyle(Graphics.DOTTED);
                // The midpoint is averaged in screen coordinates with integer division, so odd
                // sums round toward zero.
                g.drawLine((Target.toScreenX(offsetPoints[i], offsetPoints[i+1]) + Target.toScreenX(points[i], points[i+1])) / 2, (Target.toScreenY(offsetPoints[i], offsetPoints[i+1]) + Target.toScreenY(points[i], points[i+1])) / 2, 
                        (Target.toScreenX(offsetPoints[i+2], offsetPoints[i+3]) + Target.toScreenX(points[i+2], points[i+3])) / 2, (Target.toScreenY(offsetPoints[i+2], offsetPoints[i+3]) + Target.toScreenY(points[i+2], points[i+3])) / 2);
            }
        }
        // Restores the solid stroke so later drawing on the same Graphics isn't dotted.
        g.setStrokeStyle(Graphics.SOLID);
    }

    public int getX() {
        // After a draw this holds the start of the last segment examined, not the first vertex.
        return curX;
    }

    public int getY() {
        return curY;
    }

    public int getLevel() {
        return level;
    }

    public int getCount() {
        return count;
    }

    public boolean containsPoint(int pressedX, int pressedY) {
        // The layer never reports a press as a hit.
        return false;
    }
}
