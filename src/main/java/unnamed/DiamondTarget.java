package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A rectangular area drawn as a grey {@link ConvexPolygon} with a black
 * outline; mode 1 adds a dotted white line through the middle along the
 * longer side.
 */
public final class DiamondTarget extends Target {
	private int x0;
	private int y0;
	private int x1;
	private int y1;
	private int x2;
	private int y2;
	private int x3;
	private int y3;
	public int width;
	public int height;
	private int highlight;
	private int mode;
	private short[] corners = new short[8];
	public ConvexPolygon shape;

	/**
	 * @param mode     1 = draw the dotted centre line, else plain
	 * @param x        centre
	 * @param y        centre
	 * @param w        width
	 * @param h        height
	 * @param colour   value kept in {@code highlight}
	 */
	public DiamondTarget(int mode, int x, int y, int w, int h, int colour) {
		highlight = colour;
		this.mode = mode;
		this.posX = x;
		this.posY = y;
		width = w;
		height = h;
		// The corner order depends on which side is longer, so draw's dotted line, from the
		// midpoint of corners 0–1 to the midpoint of corners 2–3, always runs along the longer
		// side.
		if (w > h) {
			// Corners 0 and 1 lie on the left edge, 2 and 3 on the right edge.
			x0 = x - (w >> 1); y0 = y - (h >> 1);
			x1 = x - (w >> 1); y1 = y + (h >> 1);
			x2 = x + (w >> 1); y2 = y - (h >> 1);
			x3 = x + (w >> 1); y3 = y + (h >> 1);
		} else {
			// Corners 0 and 1 lie on the top edge, 2 and 3 on the bottom edge.
			x0 = x - (w >> 1); y0 = y - (h >> 1);
			x1 = x + (w >> 1); y1 = y - (h >> 1);
			x2 = x - (w >> 1); y2 = y + (h >> 1);
			x3 = x + (w >> 1); y3 = y + (h >> 1);
		}
		// The polygon gets the corners in the order top-left, bottom-left, bottom-right, top-right
		// whatever the orientation. The short casts wrap coordinates outside the short range. Odd
		// sizes lose a pixel: x=100 and w=41 put the edges at 80 and 120.
		corners[0] = (short) (x   - (w >> 1));
		corners[1] = (short) (y   - (h >> 1));
		corners[2] = (short) (x   - (w >> 1));
		corners[3] = (short) (y   + (h >> 1));
		corners[4] = (short) (x   + (w >> 1));
		corners[5] = (short) (y   + (h >> 1));
		corners[6] = (short) (x   + (w >> 1));
		corners[7] = (short) (y   - (h >> 1));
		shape = new ConvexPolygon(corners, 6316128);
	}

	public void draw(Graphics g) {
		shape.draw(g);
		int tlx = toScreenX(x0, y0), tly = toScreenY(x0, y0), brx = toScreenX(x3, y3), bry = toScreenY(x3, y3);
		int trx = toScreenX(x1, y1), try_ = toScreenY(x1, y1), blx = toScreenX(x2, y2), bly = toScreenY(x2, y2);
		if (mode == 1) {
			g.setStrokeStyle(Graphics.DOTTED);
			g.setColor(16777215);
			g.drawLine((tlx + trx) >> 1, (tly + try_) >> 1, (blx + brx) >> 1, (bly + bry) >> 1);
			g.setStrokeStyle(Graphics.SOLID);
		}
		g.setColor(0);
		g.drawLine(tlx, tly, trx, try_);
		g.drawLine(trx, try_, brx, bry);
		g.drawLine(brx, bry, blx, bly);
		g.drawLine(blx, bly, tlx, tly);
	}

	public int getX() { return posX; }
	public int getY() { return posY; }

	@Override
	public boolean containsPoint(int mx, int my) {
		// Strict comparisons, so a point exactly on an edge is outside.
		return mx < posX + (width >> 1) && mx > posX - (width >> 1)
				&& my < posY + (height >> 1) && my > posY - (height >> 1);
	}
}
