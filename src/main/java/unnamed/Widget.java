/*
 * Base UI element: a shape with a visible flag and an optional background shape. Each point query
 * returns this widget when its bounds contain the point, which is given in the parent's coordinate
 * space, findHandler declines every key, and paint draws only the background.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Widget extends Shape 
{
	public boolean visible;
	
	/**
	 * Null means nothing is painted behind the widget.
	 */
	public Shape background;
  
  public Widget(Rect rect)
  {
  	super(rect);
		
		this.visible = true;
		this.background = null;
  }
  
  /**
   * Empty hook for subclasses.
   */
  public  void onEnter()
  {
    
  }
  
  /**
   * Fills the widget's bounds with fillColor and borders them with borderColor; -1 leaves
   * either out.
   */
  public final void setDefaultBackground(final int fillColor, final int borderColor)
  {
    // Replaces any earlier background.
    background = new ColoredRect(bounds, fillColor, borderColor);
  }
	
	public Widget findHandler(final int keyCode, final int gameAction) 
	{
		return null;
	}
	
	public Widget hitTest(final int x, final int y) 
	{
		// Container passes points already shifted into its own space, the same space as these
		// bounds.
		return bounds.contains(x, y) ? this : null;
	}
	
	public Widget findDragTarget(final int x, final int y)
	{
    return bounds.contains(x, y) ? this : null;
  }
	
	public  Widget findTouchTarget(final int x, final int y) 
	{
		return bounds.contains(x, y) ? this : null;
	}
	
	public Widget findReleaseTarget(final int x, final int y)
	{
		return bounds.contains(x, y) ? this : null;
	}
	
	public void paint(Graphics g) 
	{
		paintBackground(g);
	}
	
	protected void paintBackground(Graphics g) 
	{
		// Draw the background
		if (background != null) 
			background.paint(g);
	}
}
