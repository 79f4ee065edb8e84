/*
 * Shows a titled text box whose lines scroll upward a few pixels per frame, and sets done once
 * every line has passed. The static flags are shared by all boxes: needsRedraw makes the first
 * draw paint the background once, paused freezes the scrolling, and the two images are taken from
 * GameWorld.images by loadImages. Callers construct a box, call draw each frame, and watch done.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MessageBox {
	private static final int lineHeight = GameGeometry.smallFont.getHeight();
	public static boolean paused = false;
	/**
	 * Set by both constructors and cleared by the first draw, so the map or black background is
	 * painted once per box rather than every frame.
	 */
	public static boolean needsRedraw = true;
	public static Image cornerImage = null;
	public static Image hintImage = null;
	public static int scrollStep = 0;
	public int top;
	/**
	 * Pixel shift of the visible lines; it counts down by 2 toward 0 and then restarts as
	 * firstLine advances.
	 */
	private int lineOffset;
	private int firstLine = 0;
	public boolean done = false;
	/**
	 * Counts line steps taken after the last line came into the six drawn rows; done is set after
	 * six of them.
	 */
	private int pauseTicks = 0;
	private final StringBuffer[] lines;
	/**
	 * Reused each frame to pass a line's characters to drawChars, so every line must fit in 50
	 * characters.
	 */
	private char[] charBuf = new char[50];
	private String title;

	public MessageBox(String text, String title) {
		this.title = title;

		// Only this constructor wraps the text; the other takes lines that are already split.
		String[] textLines = GameGeometry.wrapText(text, 6);
		this.lines = new StringBuffer[textLines.length];
		for (int i = 0; i < textLines.length; i++) {
			this.lines[i] = new StringBuffer(textLines[i]);
		}

		this.top = 46;
		MessageBox.scrollStep = 0;
		this.lineOffset = MessageBox.lineHeight;
		MessageBox.paused = false;
		loadImages();
		MessageBox.needsRedraw = true;
	}
	
	public MessageBox(String[] textLines, String title) {
		this.title = title;
		
		this.lines = new StringBuffer[textLines.length];
		for (int i = 0; i < textLines.length; i++) {
			this.lines[i] = new StringBuffer(textLines[i]);
		}

		this.top = 46;
		MessageBox.scrollStep = 0;
		this.lineOffset = MessageBox.lineHeight;
		loadImages();
		MessageBox.needsRedraw = true;
	}
	
	public static void loadImages() {
		// If the image table is not ready, the exception is swallowed and both images keep their
		// previous values.
		try {
			MessageBox.cornerImage = GameWorld.images[30];
			MessageBox.hintImage = GameWorld.images[1];
		} catch (Exception e) {}
	}
	
	public static void releaseImages() {
		MessageBox.cornerImage = null;
		MessageBox.hintImage = null;
		System.gc();
	}
	
	public void draw(Graphics g, boolean hasHud) {
		if (MessageBox.needsRedraw) {
			if (hasHud) GameGeometry.drawMap(g);
			else {
				g.setColor(0);
				g.fillRect(0, 0, GameGeometry.screenWidth, GameGeometry.screenHeight);
			}
			MessageBox.needsRedraw = false;
		}

		GameGeometry.drawTitle(g, this.title);

		g.setColor(13811243);
		g.setColor(620544);
		g.fillRect(15, this.top + MessageBox.lineHeight, 120, 5 * MessageBox.lineHeight);
		// The clip cuts off lines at the box edges while lineOffset slides them.
		g.setClip(15, this.top + MessageBox.lineHeight, 120, 5 * MessageBox.lineHeight);
		g.setColor(16777215);
		// Six rows are drawn in a five-row box so that one partly visible line can scroll in from
		// the bottom.
		for (int i = 0; i < 6; i++) {
			if (i + this.firstLine < this.lines.length) {
				int chars = this.lines[i + this.firstLine].length();
				if (chars > 0) {
					this.lines[(i + this.firstLine)].getChars(0, chars, this.charBuf, 0);
					g.drawChars(this.charBuf, 0, chars, GameGeometry.screenWidth / 2 - 12, this.top + i * MessageBox.lineHeight + this.lineOffset, Graphics.TOP | Graphics.HCENTER);
				}
			}
		}
		g.setClip(0, 0, GameGeometry.screenWidth, GameGeometry.screenHeight);
		Hud.offsetX = 0;
		Hud.offsetY = GameGeometry.screenHeight;

		g.setColor(0);
		g.setColor(13226705);
		g.drawRect(15, this.top + MessageBox.lineHeight - 1, 120, 5 * MessageBox.lineHeight + 1);
		g.drawImage(MessageBox.hintImage, GameGeometry.screenWidth - 1, GameGeometry.screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
		g.drawImage(MessageBox.cornerImage, GameGeometry.screenWidth - 74, GameGeometry.screenHeight - 75, Graphics.TOP | Graphics.LEFT);

		g.setColor(11184810);
		g.drawLine(103, 132, 62 - this.lineOffset, 73 + this.lineOffset);
		g.drawLine(102, 132, 61 - this.lineOffset, 73 + this.lineOffset);

		// While paused the box is still drawn, but neither lineOffset nor firstLine moves.
		if (MessageBox.paused) {
			return;
		}

		if (MessageBox.scrollStep < 2) {
			MessageBox.scrollStep++;
		}

		if (this.lineOffset > 0) {
			this.lineOffset -= 2;
		} else {
			this.firstLine += 1;
			this.lineOffset = (MessageBox.lineHeight - 2);
			// With 10 lines, counting starts when firstLine reaches 4, and done becomes true when
			// firstLine reaches 10, after every line has scrolled out.
			if (6 + this.firstLine >= this.lines.length)
				if (this.pauseTicks < 6) this.pauseTicks += 1;
				else this.done = true;
		}
	}
}
