/*
 * Holds child widgets in insertion order and paints them with the graphics origin moved to its own
 * top-left corner. Pointer queries take coordinates in the parent's space, convert them to local
 * space and pass them to the last-added child whose bounds contain the point, so later children
 * sit on top. Key lookups ask the active child first and then every child from last to first.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Container extends Widget 
{
  /**
   * Asked first by findHandler; it is also in children, so it is asked again if it declines.
   */
  private Widget activeChild;
	private Vector children;
	
	public  Container(Rect rect) 
	{
		super(rect);
		children = new Vector();
	}

	public  final void addChild(final Widget w)
	{
		children.addElement(w);
	}
  
  /**
   * Adds w and makes it the first widget findHandler asks; an earlier active child stays in the
   * list as a normal child.
   */
  public  final void addActiveChild(final Widget w, final boolean removeAfter)
  {
    this.addChild(w);
    activeChild = w;
  }

	public Widget findHandler(final int keyCode, final int gameAction) 
	{
		Widget handler = null;
		
    if (activeChild != null)
      handler = activeChild.findHandler(keyCode, gameAction);
    
    if (handler == null)
    {
      // Walks from the last-added child down, so a later child that claims the key hides earlier
      // ones.
      for (int i = children.size() - 1; i >= 0; --i)
      {
        if ((handler = ((Widget)children.elementAt(i)).findHandler(keyCode, gameAction)) != null)
          return handler;
      }
    }
    
    return handler;
	}

	public Widget hitTest(final int x, final int y) 
	{
		Widget res = null;

		// Children's bounds are relative to this container, so the point is shifted by its
		// top-left, e.g. left 10 and x 25 give localX 15.
		int localX = x - bounds.left;
		int localY = y - bounds.top;
		
	  // Only the topmost child containing the point is asked; if it returns null, the search ends
	  // with null instead of trying children below, and empty space never yields the container
	  // itself.
	  for (int i = children.size() - 1; i >= 0; --i)
		{
			Widget w = (Widget)children.elementAt(i);
			
			if (w.bounds.contains(localX, localY))
				return w.hitTest(localX, localY);
		}
		
		return res;
	}
  
  /**
   * Same search as hitTest, used for drags. The container itself is never returned.
   */
  public  final Widget findDragTarget(final int x, final int y)
  {
		int localX = x - bounds.left;
		int localY = y - bounds.top;
  	
    for (int i = children.size() - 1; i >= 0; --i)
    {
      Widget w = (Widget)children.elementAt(i);
      
      if (w.bounds.contains(localX, localY))
        return w.findDragTarget(localX, localY);
    }
  	
  	return null;
  }
	
	public Widget findReleaseTarget(final int x, final int y)
	{
		Widget res = null;

		int localX = x - bounds.left;
		int localY = y - bounds.top;
		
	  for (int i = children.size() - 1; i >= 0; --i)
		{
			Widget w = (Widget)children.elementAt(i);
			
			if (w.bounds.contains(localX, localY))
				return w.findReleaseTarget(localX, localY);
		}
		
		return res;
	}
	
	public  Widget findTouchTarget(final int x, final int y) 
	{
		Widget res = null;

		int localX = x - bounds.left;
		int localY = y - bounds.top;
		
	  for (int i = children.size() - 1; i >= 0; --i)
		{
			Widget w = (Widget)children.elementAt(i);
			
			if (w.bounds.contains(localX, localY))
				return w.findTouchTarget(localX, localY);
		}
		
		return res;
	}
	
	public void paint(Graphics g) 
	{
		// Painted before the translate, so the background uses bounds in the parent's coordinate
		// space, where this container's bounds live.
		this.paintBackground(g);
		
		Object obj;
		Widget w;

    // The current translation is saved so the exact origin can be restored after the children,
    // which may translate it further.
    int tbx = g.getTranslateX();
    int tby = g.getTranslateY();
    
    // Set origin to the coordinates of the widget
    g.translate(bounds.left, bounds.top);
    
		for (int i = 0, len = children.size(); i < len; ++i) 
		{
			obj = children.elementAt(i);
			
			if (obj != null && obj instanceof Widget)
			{
				w = (Widget)obj;
				
				// Hidden children are skipped here but still take part in the hit and target
				// searches above.
				if (w.visible) w.paint(g);
			}
		}
    
    // translate is relative, so moving by saved minus current puts the origin back to the saved
    // values whatever the children left.
    g.translate(tbx - g.getTranslateX(), tby - g.getTranslateY());
	}
}
