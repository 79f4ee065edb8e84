package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

// static helpers: angles and coordinates, text wrapping, sounds and the map screen
public final class GameGeometry
{
    public static int screenWidth = 176;
    public static int screenHeight = 208;

    // random number generator
    private static final Random random = new Random(System.currentTimeMillis());

    // fonts
    public static final Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public static final Font largeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

    public static final Hud hudLayer = new Hud();


    // draws frame <frame> of a strip of <frameCount> equal frames, centred at x, y
    public static void drawCentered(Graphics g, Image img, int x, int y, int frame, int frameCount)
    {
        int imageHeight = img.getHeight();
        int imageWidth = img.getWidth() / frameCount;
        int sourceX = imageWidth * frame;
        // Clip to one frame cell. The VCENTER|LEFT anchor centers the image vertically, and
        // shifting the strip left by sourceX puts the chosen frame in the clip. A 130 pixel strip
        // of 13 frames gives 10 pixel frames, and frame 3 starts at sourceX 30.
        g.setClip(x - (imageWidth >> 1), y - (imageHeight >> 1), imageWidth, imageHeight);
        g.drawImage(img, x - (imageWidth >> 1) - sourceX, y, Graphics.VCENTER | Graphics.LEFT);
        // The clip is reset to the full screen, not restored, so any clip the caller set is lost.
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // fill given rect with given image
    // (sourceX, sourceY) - x,y coord of source
    public static void drawAt(Graphics g, Image img, int x, int y, int sourceX, int sourceY, int width, int height)
    {
        g.setClip(x, y, width, height);
        // The image is offset so that (sourceX, sourceY) lands at (x, y).
        g.drawImage(img, x - sourceX, y - sourceY, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // updates angle, to be in range 0..360
    public static int normalizeAngle(int angle)
    {
        // Java's % keeps the sign of the dividend, so -30 stays -30 and is then turned into 330.
        // The result is 0..359.
        angle %= 360;
        if (angle < 0)
            angle = 360 + angle;
        return angle;
    }

    // determines on which side of the line from (ax, ay) to (bx, by) the point (cx, cy) lies
    public static int orientation(int ax, int ay, int bx, int by, int cx, int cy)
    {
        // Sign of the cross product of (b - a) and (c - a): 1 or -1 for the two sides, and 0 when
        // the three points are collinear.
        long cross = (bx - ax) * (cy - ay) - (cx - ax) * (by - ay);
        if (cross > 0)
            return 1;
        else if (cross < 0)
            return -1;
        // on line
        return 0;
    }

    // returns x coord of the point about 8 units away from x in the direction of angle
    public static int projectX(int x, int angle)
    {
        // The table scale 2^20 is 8 times 2^17, so this adds eight times the table fraction,
        // floored. Angle 0 gives x + 8 and angle 90 gives x. x must stay within ±16383 so that x
        // << 17 fits in an int.
        return ((x << 17) + sinOf(angle)) >> 17;
    }

    // returns y coord of the point about 8 units away from y in the direction of angle
    public static int projectY(int y, int angle)
    {
        // Same scaling with cosOf: angle 90 gives y + 8, and angle 0 gives y.
        return ((y << 17) + cosOf(angle)) >> 17;
    }

    // which angle the object should get, to make line between object position and x, y
    // something pointing to this point
    public static int findAngle(int x, int y, int wantedX, int wantedY, int angle)
    {
        return findAngleTo(x, y, wantedX, wantedY, angle, 20);
    }

    // searches in steps of dist degrees
    public static int findAngleTo(int x, int y, int wantedX, int wantedY, int angle, int dist)
    {
        // Probes two points 8 units out at angle ± dist/2. The pair is stepped by dist degrees, in
        // a direction set by the sign of s1, until the two probes fall on different sides of the
        // line to the target or on it. Angles may go negative here, because sinOf and cosOf fold
        // any int.
        int a = angle - (dist >> 1);
        int b = (a + dist) % 360;
        int ax = projectX(x, a);
        int ay = projectY(y, a);
        int s1 = orientation(x, y, wantedX, wantedY, ax, ay);
        int s2 = orientation(x, y, wantedX, wantedY, projectX(x, b), projectY(y, b));

        while (s1 * s2 > 0)
        {
            s1 = s2;
            a = b;
            b = (b - s1 * dist) % 360;
            ax = projectX(x, b);
            ay = projectY(y, b);
            s2 = orientation(x, y, wantedX, wantedY, ax, ay);
        }

        // wanted point lies behind: turn around
        if (Math.abs(wantedX - x) + Math.abs(wantedY - y) > 20 &&
                Math.abs(wantedX - x) + Math.abs(wantedY - y) < Math.abs(wantedX - ax) + Math.abs(wantedY - ay))
            a = (a + 180) % 360;

        // Returns the middle of the bracketing step without normalizing, so the result can be
        // negative or above 359.
        return a + (dist >> 1);
    }

    // return approxamate square root of x
    public static int sqrt(int value)
    {
        // Doubles max until max² reaches value, then bisects and returns whichever end is nearer.
        // sqrt(50) gives 7, since 49 is nearer than 64. A value of 0 or less gives 0.
        int min = 0;
        int max = 1;

        while (max * max < value)
        {
            min = max;
            max = max << 1;
        }

        int mid;
        while (max - min > 1)
        {
            mid = min + ((max - min) >> 1);
            if (mid * mid < value)
                min = mid + 1;
            else
                max = mid;
        }

        if (max * max - value > value - min * min)
            return min;
        else
            return max;
    }

    public static int distance(int a, int b, int c, int d)
    {
        return sqrt((a - c) * (a - c) + (b - d) * (b - d));
    }

    public static int absDiff(int a, int b)
    {
        return Math.abs(a - b);
    }

    // returns pseudo random number from 0 to n-1
    public static int randomBelow(int n)
    {
        // ~i + 1 equals -i. This keeps the remainder non-negative, giving 0..n-1. n must be
        // positive, because 0 throws ArithmeticException.
        int i = random.nextInt();
        if (i < 0)
            i = ~i + 1;
        return i % n;
    }

    // splits s into lines at most 110 pixels wide in small font,
    // breaking at spaces and at '^'; the result starts with <indent> empty lines
    public static final String[] wrapText(String s, int indent)
    {
        // The limit is in pixels of smallFont, not characters. linesLength holds the start offset
        // of each line, which allows at most 299 lines.
        int charsPerLine = 110;
        int[] linesLength = new int[300];
        // pos of last newline
        int lastNewLinePos = 0;
        // pos of last occurence of something suitable for newline
        int lastSuitableForNewLinePos = 0;
        int lineIndex = 1;
        linesLength[0] = 0;

        for (int i = 0; i < s.length(); i++)
        {
            // The last character counts as a break point so that the final word is measured too.
            if (s.charAt(i) == '^' || s.charAt(i) == ' ' || i + 1 == s.length())
            {
                int previousSuitablePos = lastSuitableForNewLinePos;
                lastSuitableForNewLinePos = i;
                // something suitable for new line
                // new line reached?
                if (smallFont.substringWidth(s, lastNewLinePos, i - lastNewLinePos) > charsPerLine)
                {
                    // break at the previous suitable position
                    if (linesLength[lineIndex - 1] != previousSuitablePos + 1)
                    {
                        // Skipped when the previous break is already the current line start, so no
                        // empty line is produced.
                        linesLength[lineIndex] = previousSuitablePos + 1;
                        lineIndex++;
                        lastNewLinePos = previousSuitablePos + 1;
                    }

                    if (s.charAt(i) == '^')
                    {
                        if (linesLength[lineIndex - 1] != i + 1)
                        {
                            linesLength[lineIndex] = i + 1;
                            lineIndex++;
                            lastNewLinePos = i + 1;
                        }
                    }
                } else
                {
                    // newline here occured?
                    if (s.charAt(i) == '^')
                    {
                        linesLength[lineIndex] = i + 1;
                        lineIndex++;
                        lastNewLinePos = i + 1;
                    }
                }
            }
        }
        // A sentinel start one past the end. Each line runs from its start to the next start minus
        // one, which drops the space or '^' it broke on. An empty string yields one empty line
        // after the indent lines.
        linesLength[lineIndex] = s.length() + 1;

        String[] result = new String[lineIndex + indent];
        for (int i = 0; i < indent; i++)
            result[i] = "";

        for (int i = 0; i < lineIndex; i++)
        {
            result[i + indent] = s.substring(linesLength[i], linesLength[i + 1] - 1);
        }

        return result;
    }
    
    // sin table, 90 deg. range, each value - sin(angle degrees)*(2^20)
    private static final int[] sinTable = {0, 18300, 36594, 54878, 73144, 91389, 109606, 127789,
        145933, 164033, 182083, 200077, 218011, 235878, 253673, 271391, 289026, 306573, 324027, 341382, 358634,
        375776, 392803, 409711, 426494, 443147, 459665, 476043, 492276, 508359, 524287, 540056, 555660, 571095,
        586356, 601438, 616337, 631048, 645567, 659890, 674011, 687927, 701634, 715127, 728402, 741455, 754282,
        766879, 779243, 791370, 803255, 814896, 826289, 837430, 848315, 858943, 869308, 879409, 889242, 898805,
        908093, 917105, 925837, 934288, 942453, 950332, 957921, 965219, 972222, 978930, 985339, 991448, 997255,
        1002758, 1007955, 1012846, 1017428, 1021701, 1025662, 1029310, 1032645, 1035666, 1038371, 1040760,
        1042831, 1044585, 1046021, 1047138, 1047937, 1048416, 1048576};

    // folds angle into -90..90, so that sinTable can be looked up
    private static int foldAngle(int angle)
    {
        // Maps any int to -90..90 with the same table entry up to sign: 120 gives 60, 200 gives
        // -20 and 300 gives -60.
        angle = angle % 360;
        if (angle < 0)
            angle += 360;
        if (angle <= 90)
            return angle;
        else if (angle <= 180)
            return 180 - angle;
        else if (angle <= 270)
            return -(angle - 180);
        else
            return -(360 - angle);
    }

    public static int cosOf(int angle)
    {
        // Worked values: cosOf(0) = 0, cosOf(30) = 524287 (half of 2^20) and cosOf(270) = -2^20.
        angle = foldAngle(angle);
        if (angle < 0)
            return -sinTable[-angle];
        return sinTable[angle];
    }

    public static int sinOf(int angle)
    {
        // Shifted by 90 from cosOf: sinOf(0) = 2^20, sinOf(90) = 0 and sinOf(180) = -2^20.
        angle = foldAngle(angle + 90);
        if (angle < 0)
            return -sinTable[-angle];
        return sinTable[angle];
    }

    // rotates point (x, y) around (centerX, centerY) by angle, returns the new x
    public static long rotatedX(int x, int y, int centerX, int centerY, int angle)
    {
        // Products are taken in long and shifted right by 20 to undo the table scale. The shift
        // rounds toward negative infinity.
        return centerX + ((long) (centerY - y) * cosOf(angle) >> 20) + ((long) (x - centerX) * sinOf(angle) >> 20);
    }

    // rotates point (x, y) around (centerX, centerY) by angle, returns the new y
    public static long rotatedY(int x, int y, int centerX, int centerY, int angle)
    {
        long offset = (long) (x - centerX) * cosOf(angle) >> 20;
        return centerY - ((long) (centerY - y) * sinOf(angle) >> 20) + offset;
    }
    
    // is this map in layout?
    public static boolean mapShown=false;

    // is this screen in blink state?
    // used to draw blinking marks on map
    public static boolean mapBlink;

    // cursor position on the map
    public static int cursorX = -10;
    public static int cursorY = -10;

    //sound enabled;
    public static boolean soundEnabled = true;
    
    // music enabled;
    public static boolean musicEnabled = true;
    
    // track that should start, if currently there is no track being played
    public static int queuedTrack = 5;
    
    public static boolean paused=false;
    
    private static Player track2, track4, track1, track3, track0;
    private static GameMIDlet midlet;

    // loads and prefetches the music tracks
    public static void initSounds(GameMIDlet owner)
    {
        midlet = owner;
        try
        {
            // One shared try: if any track fails to load, the tracks after it in this order are
            // not created.
            track2 = Manager.createPlayer(owner.getClass().getResourceAsStream("/s2.mid"), "audio/midi");
            track2.realize();
            track2.prefetch();
            track4 = Manager.createPlayer(owner.getClass().getResourceAsStream("/s4.mid"), "audio/midi");
            track4.realize();
            track4.prefetch();
            track1 = Manager.createPlayer(owner.getClass().getResourceAsStream("/s1.mid"), "audio/midi");
            track1.realize();
            track1.prefetch();
            track3 = Manager.createPlayer(owner.getClass().getResourceAsStream("/s3.mid"), "audio/midi");
            track3.realize();
            track3.prefetch();
            track0 = Manager.createPlayer(owner.getClass().getResourceAsStream("/s0.mid"), "audio/midi");
            track0.realize();
            track0.prefetch();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // queues a track; the lowest queued number wins
    public static void queueTrack(int track)
    {
        if (!soundEnabled)
            return;
        // 5 means nothing is queued, so any track 0..4 replaces it, and a lower number replaces a
        // higher one already queued.
        if (track < queuedTrack)
            queuedTrack = track;
    }

    // starts the queued track when nothing is playing
    public static void playQueued()
    {
        if (!soundEnabled)
            return;
        // A queued track is started only when no player is running.
        if (track2.getState() != Player.STARTED && track4.getState() != Player.STARTED && track1.getState() != Player.STARTED
                && track3.getState() != Player.STARTED && track0.getState() != Player.STARTED)
        {
            try
            {
                // Queue numbers do not follow the field names: 0 plays track0, 1 track3, 2 track4,
                // 3 track2 and 4 track1.
                switch (queuedTrack)
                {
                    case 0:
                        track0.prefetch();
                        track0.start();
                        break;
                    case 1:
                        track3.prefetch();
                        track3.start();
                        break;
                    case 2:
                        track4.prefetch();
                        track4.start();
                        break;
                    case 3:
                        track2.prefetch();
                        track2.start();
                        break;
                    case 4:
                        track1.prefetch();
                        track1.start();
                        break;
                    default:
                        break;
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            queuedTrack = 5;
            return;
        }
        // The queue is cleared even when a track was playing, so that request is dropped rather
        // than kept.
        queuedTrack = 5;
    }

    // stops every playing track and rewinds it
    public static void stopAll()
    {
        try
        {
            if (track0.getState() == Player.STARTED)
            {
                track0.stop();
                // A negative media time is clamped to zero, which rewinds the player.
                track0.setMediaTime(-1L);
            }
            if (track3.getState() == Player.STARTED)
            {
                track3.stop();
                track3.setMediaTime(-1L);
            }
            if (track1.getState() == Player.STARTED)
            {
                track1.stop();
                track1.setMediaTime(-1L);
            }
            if (track4.getState() == Player.STARTED)
            {
                track4.stop();
                track4.setMediaTime(-1L);
            }
            if (track2.getState() == Player.STARTED)
            {
                track2.stop();
                track2.setMediaTime(-1L);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void playIntro()
    {
        if (!soundEnabled)
            return;
        if (track0.getState() == Player.STARTED)
            return;
        // Stops the other tracks first so the intro plays alone.
        stopAll();
        try
        {
            track0.start();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void stopIntro()
    {
        try
        {
            if (track0.getState() == Player.STARTED)
            {
                track0.stop();
                track0.setMediaTime(-1L);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static final void playEffect(int effect, int param)
    {
    }

    // draws the title bar with the given menu name
    public static void drawTitle(Graphics g, String name)
    {
        // TOP|HCENTER centers both the image and the text on the screen width.
        g.drawImage(GameWorld.titleBarImage, screenWidth / 2, 2, Graphics.TOP | Graphics.HCENTER);

        g.setFont(smallFont);
        g.setColor(0xd2be2b);
        g.drawString(name, screenWidth / 2, 8, Graphics.TOP | Graphics.HCENTER);
    }

    // draws marker usually on map
    public static void drawMarker(Graphics g, int x, int y)
    {
        g.setColor(0xffffff);
        g.fillArc(x - 2, y - 2, 5, 5, 0, 360);
        if (mapBlink)
            g.setColor(0x000000);
        else
            g.setColor(0xff0000);
        g.drawLine(x - 2, y - 2, x + 2, y + 2);
        g.drawLine(x - 2, y + 2, x + 2, y - 2);
    }
    
    // draw 2D map
    public static void drawMap(Graphics g)
    {
        g.setStrokeStyle(Graphics.SOLID);
        
        // background
        g.setColor(0xcfa750);
        g.fillRect(1, 1, screenWidth-2, screenHeight-2);
        
        g.setColor(0x5599ff);
        
        // north turret ring
    	int mx = toScreenX(GameWorld.northTurret.posX);
    	int my = toScreenY(GameWorld.northTurret.posY);
    	int d = scaleLength(GameWorld.northTurret.radius)+2;
    	// A filled disc followed by a background disc 3 pixels smaller on each side leaves a ring.
    	g.fillArc(mx-d, my-d, 2*d, 2*d, 0, 360);
    	g.setColor(0xcfa750);
    	g.fillArc(mx-d+3, my-d+3, 2*d-6, 2*d-6, 0, 360);
    	
    	g.setColor(0x5599ff);
    	
        // south turret ring
    	mx = toScreenX(GameWorld.southTurret.posX);
    	my = toScreenY(GameWorld.southTurret.posY);
    	d = scaleLength(GameWorld.southTurret.radius)+4;
    	g.fillArc(mx-d, my-d, 2*d, 2*d, 0, 360);
    	g.setColor(0xcfa750);
    	g.fillArc(mx-d+3, my-d+3, 2*d-6, 2*d-6, 0, 360);
    	
        // targets
    	g.setColor(0x238603);
    	for(int i=0;i<GameWorld.targets.length;i++){
    		mx = toScreenX(GameWorld.targets[i].posX);
        	my = toScreenY(GameWorld.targets[i].posY);
        	if(GameWorld.targets[i].radius==11)
        		g.setColor(0x238603);
        	else
        		g.setColor(0xcfc770);
    		g.fillArc(mx-1, my-1, 3, 3, 0, 360);
    	}
        // barriers
    	mx = toScreenX(GameWorld.northBarrier.posX-(GameWorld.northBarrier.width>>1));
    	my = toScreenY(GameWorld.northBarrier.posY-(GameWorld.northBarrier.height>>1));
    	g.setColor(0x000000);
    	g.fillRect(mx, my, scaleLength(GameWorld.northBarrier.width)+2, scaleLength(GameWorld.northBarrier.height)+2);
    	mx = toScreenX(GameWorld.southBarrier.posX-(GameWorld.southBarrier.width>>1));
    	my = toScreenY(GameWorld.southBarrier.posY-(GameWorld.southBarrier.height>>1));
    	g.setColor(0x000000);
    	g.fillRect(mx, my, scaleLength(GameWorld.southBarrier.width)+2, scaleLength(GameWorld.southBarrier.height)+2);

        // outlines
    	g.setColor(0xaa5500);
        for (int i=0;i<GameWorld.outlines.length;i++)
        {
        	DoubleLineLayer temp = GameWorld.outlines[i];
        	int mx2 = toScreenX(temp.points[0]);
        	int my2 = toScreenY(temp.points[1]);
        	
			for (int j=2; j<temp.points.length; j+=2){
				mx = toScreenX(temp.points[j]);
				my = toScreenY(temp.points[j+1]);
				g.drawLine(mx2, my2, mx, my);
				mx2=mx;
				my2=my;
			}
        }
    	// pads
    	mx = toScreenX(GameWorld.eastPad.posX-(GameWorld.eastPad.width >> 1))-3;
		my = toScreenY(GameWorld.eastPad.posY-(GameWorld.eastPad.height >> 1));
		g.setColor(0x000000);
	    g.fillRect(mx, my, scaleLength(GameWorld.eastPad.width)+3, scaleLength(GameWorld.eastPad.height)+2);
        mx = toScreenX(GameWorld.westPad.posX-(GameWorld.westPad.width >> 1))+1;
		my = toScreenY(GameWorld.westPad.posY-(GameWorld.westPad.height >> 1));
		g.setColor(0x000000);
	    g.fillRect(mx, my, scaleLength(GameWorld.westPad.width)+3, scaleLength(GameWorld.westPad.height)+2);

        // draw the border around the map
        g.setColor(0x7e7560);
        g.drawRect(0, 0, screenWidth-1, screenHeight-1);
        g.setStrokeStyle(Graphics.DOTTED);
        g.setColor(0x7e7560);
        // border of map fragment
        g.drawRect(11, 27, 154, 154);

        // These black bars cover everything outside the 154×154 map frame, so shapes drawn before
        // them may overrun it. Anything drawn after them is not masked.
        g.setColor(0x000000);
        g.fillRect(1, 1, 10, screenHeight-2);
        g.fillRect(1, screenHeight - 27+1, screenWidth-2, 25);
        g.fillRect(1, 1, screenWidth-2, 26);
        g.fillRect(screenWidth - 11+1, 1, 9, screenHeight-2);

        // other living actors inside the map area
        MovableActor c = GameWorld.spriteHead;
        // The actor list is linked through next. Only actors within ±1600, the mapped world
        // range, are drawn, because they come after the mask.
        while (c != null)
        {
            if (c != GameWorld.player
                    && !c.isDead() 
                    && c.posX > -1600 && c.posX < 1600
                    && c.posY > -1600 && c.posY < 1600)
            {
        		mx = toScreenX(c.posX);
            	my = toScreenY(c.posY);
                g.setColor(0xff0000);
        		g.fillArc(mx - 1, my - 1, 3, 3, 0, 360);
            }
            c = c.next;
        }

        // is map viewable and mission selected?
        if (GameCanvas.phase == 4 || Mission.mission == -1){
        	g.setStrokeStyle(Graphics.SOLID);
            	drawMarker(g, cursorX, cursorY);
        }
        else
        {
        	// lines from the barrier to the first and the last waypoint
        	g.setColor(0xff0000);
        	g.setStrokeStyle(Graphics.DOTTED);
        	// Mission.waypointX needs at least one entry, and waypointY must be at least as long.
        	g.drawLine(
        			toScreenX(GameWorld.northBarrier.posX), 
        			toScreenY(GameWorld.northBarrier.posY),
        			toScreenX(Mission.waypointX[0]), 
        			toScreenY(Mission.waypointY[0]));
        	
        	g.drawLine(
        			toScreenX(GameWorld.northBarrier.posX), 
        			toScreenY(GameWorld.northBarrier.posY),
        			toScreenX(Mission.waypointX[Mission.waypointX.length-1]), 
        			toScreenY(Mission.waypointY[Mission.waypointX.length-1]));
        	
        	g.setStrokeStyle(Graphics.SOLID);
        	drawMarker(g, 
        			toScreenX(Mission.waypointX[0]), 
        			toScreenY(Mission.waypointY[0]));
        	
        	drawMarker(g,
        			toScreenX(Mission.waypointX[Mission.waypointX.length-1]), 
        			toScreenY(Mission.waypointY[Mission.waypointX.length-1]));
        	// route
        	for(int i=0;i<Mission.waypointX.length-1;i++){
        		g.setStrokeStyle(Graphics.DOTTED);
            	g.setColor(0xff0000);
            	g.drawLine(
            			toScreenX(Mission.waypointX[i]), 
            			toScreenY(Mission.waypointY[i]),
            			toScreenX(Mission.waypointX[i+1]), 
            			toScreenY(Mission.waypointY[i+1]));
            	g.setStrokeStyle(Graphics.SOLID);
            	drawMarker(g, 
            			toScreenX(Mission.waypointX[i]), 
            			toScreenY(Mission.waypointY[i]));
        	}
        }
        
        if (mapBlink)
        {
    		g.setColor(0x1521bc);
    		int px = toScreenX(GameWorld.player.posX);
        	int py = toScreenY(GameWorld.player.posY);
    		g.fillArc(px-2, py-2, 4, 4, 0, 360);
        }
        
        drawTitle(g, "Map");

        // Toggles on every call, so the markers and the player dot alternate from frame to frame.
        mapBlink = !mapBlink;
    }
    
    private static int toScreenX(int x){
    	// World -1600..1600 maps onto the 154 pixel frame at (11, 27), with world 0 at its center,
    	// 77 pixels in. x 0 gives 88 and x 1600 gives 165. The division truncates toward zero.
    	return x*154/3200 + 77 + 11;
    }
    
    private static int toScreenY(int y){
    	return y*154/3200 + 77 + 27;
    }
    
    private static int scaleLength(int x){
    	return x*154/3200;
    }

    public static void setCursor(int px, int py){
    	cursorX = toScreenX(px);
    	cursorY = toScreenY(py);
    }
}
