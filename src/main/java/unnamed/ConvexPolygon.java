/*
 * Fills a convex polygon given as interleaved world x,y pairs, drawn as horizontal screen rows.
 * The constructor keeps the array, sets posX/posY to the integer average of the vertices and
 * radius to the largest vertex distance from it, then allocates per-vertex screen buffers. draw
 * projects every vertex through Target.toScreenX/Y, then walks two vertex chains from the vertex
 * with the largest screen y, one forward in index order and one backward, filling one row per step
 * up to the smallest y. containsPoint never reports a hit.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// filled convex polygon, drawn as horizontal scanlines
public final class ConvexPolygon extends Target
{
    private short[] points;
    private final int pointCount;
    public short[] xs;
    public short[] ys;
    /**
     * Loop counter kept as a field and reused by both the constructor and draw.
     */
    public short index;
    /**
     * Index of the vertex with the largest screen y, where row filling starts.
     */
    public short topVertex;
    public short leftVertex;
    public short rightVertex;
    public short nextLeft;
    public short prevRight;

    /**
     * Interpolated x of the left and right edge on the current row.
     */
    public short edgeLeftX;
    public short edgeRightX;
    public short dxLeft;
    public short dyLeft;
    public short dxRight;
    public short dyRight;

    public short scanY;
    public short minY;
    public int color;

    public int spare = 0;

    public int getX()
    {
        return posX;
    }

    public int getY()
    {
        return posY;
    }

    public ConvexPolygon(short[] vertexData, int fillColor)
    {
    	// An odd-length array leaves its last value unused; an empty one makes pointCount zero,
    	// and the divisions below throw ArithmeticException.
    	pointCount = vertexData.length / 2;
        points = vertexData;
        color = fillColor;

        // center
        posY = 0;
        posX = 0;
        index = 0;
        while (index < 2 * pointCount)
        {
            posX += points[index];
            posY += points[index + 1];
            index += 2;
        }
        posX /= pointCount;
        posY /= pointCount;

        // radius
        index = 0;
        while (index < 2 * pointCount)
        {
            // radius ends as the largest vertex distance from the centre, using GameGeometry's
            // rounded integer square root.
            int i = GameGeometry.distance(points[index], points[index + 1], posX, posY);
            if (i > radius)
                radius = i;
            index += 2;
        }

        xs = new short[pointCount];
        ys = new short[pointCount];
    }

    public boolean containsPoint(int x, int y)
    {
        return false;
    }

    public void draw(Graphics g)
    {
        // project the vertices, find the vertex with the largest y and the smallest y
        topVertex = 0;
        // Sentinel above any expected screen y, so the first vertex replaces it.
        minY = 30666;
        for (index = 0; index < 2 * pointCount; index += 2)
        {
        	xs[index >> 1] = (short)Target.toScreenX(points[index], points[index + 1]);
            ys[index >> 1] = (short)Target.toScreenY(points[index], points[index + 1]);
        	if (ys[index >> 1] > ys[topVertex])
                topVertex = (short)(index >> 1);
        	if (ys[index >> 1] < minY)
                minY = ys[index >> 1];
        }
        
        
        
        g.setColor(color);
    	

	        // init data
	        leftVertex = topVertex;
	        rightVertex = topVertex;
	        // The left chain moves to the next index and the right chain to the previous one, each
	        // wrapping around the array.
	        nextLeft = (short)(topVertex + 1);
	        if (nextLeft == pointCount)
	            nextLeft = 0;
	        prevRight = (short)(topVertex - 1);
	        if (prevRight == -1)
	            prevRight = (short)(pointCount - 1);
	        // Rows run from this y down to minY inclusive; the do-while fills at least one row,
	        // even when all vertices share one y.
	        scanY = ys[topVertex];
	        
	        dxLeft = (short)(xs[nextLeft] - xs[leftVertex]);
	        dyLeft = (short)(ys[nextLeft] - ys[leftVertex]);
	        dxRight = (short)(xs[prevRight] - xs[rightVertex]);
	        dyRight = (short)(ys[prevRight] - ys[rightVertex]);
	        
	        // draw polygon
	        do
	        {
	        	
	            // edge X coord
	            if (dyLeft == 0)
	                edgeLeftX = xs[leftVertex];
	            else
	                edgeLeftX = (short) (xs[leftVertex] + (dxLeft * (scanY - ys[leftVertex])) / dyLeft);
	            // Both edges use linear interpolation from their current vertex: an edge from
	            // (0,10) to (10,0) has dx 10, dy -10, so at row 6 x is 0 + 10*(6-10)/-10 = 4. A
	            // flat edge (dy 0) takes the vertex x instead of dividing by zero.
	            if (dyRight == 0)
	                edgeRightX = xs[rightVertex];
	            else
	                edgeRightX = (short) (xs[rightVertex] + (dxRight * (scanY - ys[rightVertex])) / dyRight);
	
	            g.drawLine(edgeLeftX, scanY, edgeRightX, scanY);
	            
	            // next scanline
	            scanY--;
	
	            // left edge
	            if (ys[nextLeft] >= scanY)
	            {
	                // Steps to the next vertex once the row reaches its y; at most one vertex per
	                // chain is passed on each row.
	                leftVertex = nextLeft;
	                nextLeft = (short)(leftVertex + 1);
	                if (nextLeft == pointCount)
	                    nextLeft = 0;
	                dxLeft = (short)(xs[nextLeft] - xs[leftVertex]);
	                dyLeft = (short)(ys[nextLeft] - ys[leftVertex]);
	                
	            }
	
	            // right edge
	            if (ys[prevRight] >= scanY)
	            {
	                rightVertex = prevRight;
	                prevRight = (short)(rightVertex - 1);
	                if (prevRight == -1)
	                    prevRight = (short)(pointCount - 1);
	                dxRight = (short)(xs[prevRight] - xs[rightVertex]);
	                dyRight = (short)(ys[prevRight] - ys[rightVertex]);
	            }
	            
	        } while (minY <= scanY);
    }
}
