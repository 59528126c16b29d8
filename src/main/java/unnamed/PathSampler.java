/*
 * Turns a path of positions into sample points spaced distance apart along each segment, with a
 * parallel angles list in which each index holds that point's heading from atan2Degrees. Both
 * lists grow with every call and are never cleared here.
 */
package unnamed;

import java.util.Vector;

public final class PathSampler 
{
	public Vector points;
	public Vector angles;
  
  private Point current;
  
  public PathSampler()
  {
  	points = new Vector();
    angles = new Vector();
  }
  
  public final void generatePoints(Point[] positions, float distance)
  {
		int len = positions.length;
	  
	  Point next;
	  int dx;
	  int dy;
	  float dist_x, dist_y;
	  int angle = 0;
	  int lim = 0;
	  
	  // Needs at least one position; with exactly one, the loop is skipped and only that point is
	  // added, with angle 0.
	  current = positions[0];
	  
	  for (int i = 1; i < len; ++i) 
	  {
	  	points.addElement(current);
	  	// A segment's start point gets the heading of the previous segment, and the first point
	  	// gets 0, because angle is updated only after this.
	  	angles.addElement(new Integer(angle));
    
	    next = positions[i];
	    dx = next.x - current.x;
	    dy = next.y - current.y;
	    
	    angle = MathUtil.atan2Degrees(dx, dy);
	    // The step is split into x and y parts using the segment heading.
	    dist_x = distance * MathUtil.cosDegrees(angle);
	    dist_y = distance * MathUtil.sinDegrees(angle);
	    
	    // The x part is used unless it is zero, as on a vertical segment. Example: dx 100, dist_x
	    // 10 gives lim 9, so k = 1 to 8 adds points at +10 to +80.
	    if (dist_x != 0) lim = MathUtil.round(dx / dist_x) - 1;
	    else             lim = MathUtil.round(dy / dist_y) - 1;
	    
	    for (int k = 1; k < lim; ++k)
	    {
	      points.addElement(new Point(MathUtil.round(current.x + dist_x * k), MathUtil.round(current.y + dist_y * k)));
	      angles.addElement(new Integer(angle));
	    }
	    
	    current = next;
	  }
    
    // The last position closes both lists, with the heading of the segment that reaches it.
    angles.addElement(new Integer(angle));
  	points.addElement(current);
  }
}
