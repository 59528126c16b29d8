package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base element. Hit tests return this widget when the point lies inside bounds given in parent
 * space. Plain widgets claim no key codes.
 */
public class Widget extends Shape 
{
	public boolean visible;
	
	public Shape background;
  
  public Widget(Rect rect)
  {
  	super(rect);
		
		this.visible = true;
		this.background = null;
  }
  
  public  void onEnter()
  {
    
  }
  
  /**
   * Black fill with no border over the widget's bounds. left and top are not used.
   */
  public final void setDefaultBackground(final int left, final int top)
  {
    background = new ColoredRect(bounds, 0, -1);
  }
	
	public Widget findHandler(final int keyCode, final int gameAction) 
	{
		return null;
	}
	
	public Widget hitTest(final int x, final int y) 
	{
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
	
	/**
	 * With no background, nothing is painted.
	 */
	protected void paintBackground(Graphics g) 
	{
		// Draw the background
		if (background != null) 
			background.paint(g);
	}
}
