package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Anything painted inside bounds. Widgets give bounds in their parent's space.
 */
public abstract class Shape
{
  public Rect bounds;

  public Shape(final Rect rect)
  {
    this.bounds = rect;
  }

  public final Rect getBounds()
  {
    return bounds;
  }

  public abstract void paint(Graphics g);
}
