package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Thin bar at the right edge of a ListView or IconGrid showing which part of its rows is in view.
 * It is hidden while every row fits.
 */
public final class ScrollBar
{
  private Widget owner;
  private int top;
  private int height;

  public ScrollBar(final Widget owner)
  {
    this.owner = owner;
  }

  /**
   * Reads the owner's visible area and the bounds of all its rows at the current scroll.
   */
  public final void update()
  {
    Rect content, items;
    if (owner instanceof ListView)
    {
      content = ((ListView)owner).getContentBounds();
      items = ((ListView)owner).getItemsBounds();
    }
    else
    {
      content = ((IconGrid)owner).getContentBounds();
      items = ((IconGrid)owner).getItemsBounds();
    }
    if (items.getHeight() <= content.getHeight())
    {
      height = 0;
      return;
    }
    height = content.getHeight() * content.getHeight() / items.getHeight();
    top = content.top + (content.top - items.top) * content.getHeight() / items.getHeight();
  }

  public final void paint(Graphics g)
  {
    if (height == 0) return;
    g.setColor(0x999999);
    g.fillRect(owner.bounds.getRight() - 3, top, 2, height);
  }
}
