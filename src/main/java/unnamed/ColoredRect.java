/*
 * Paints its bounds as a filled rectangle, an outlined rectangle or both, using two colors where
 * the value -1 turns that part off.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ColoredRect extends Shape
{
  private int fillColor;
  private int borderColor;

  public ColoredRect(final Rect rect, final int fillColor, final int borderColor)
  {
    super(rect);
    this.fillColor = fillColor;
    this.borderColor = borderColor;
  }
  
  public final void paint(Graphics g)
  {
  	// Any value other than -1 goes to setColor as a packed RGB int, so the fill is drawn first and
  	// the border on top of it.
  	if (fillColor != -1)
  	{
	    g.setColor(fillColor);
	    g.fillRect(bounds.left, bounds.top, bounds.getWidth(), bounds.getHeight());
  	}
    if (borderColor != -1)
    {
	    g.setColor(borderColor);
	    g.drawRect(bounds.left, bounds.top, bounds.getWidth(), bounds.getHeight());
    }
  }
}
