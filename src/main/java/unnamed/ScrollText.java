package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped to the widget's width that moves up by speed pixels a tick while it runs, and comes
 * in again from the bottom once its last line has left the top. gap is the space between lines;
 * alignment 0 puts lines at the left, 1 centres them.
 */
public final class ScrollText extends Widget
{
  public int alignment;
  public int speed;

  private BitmapFont font;
  private int gap;
  private String text;
  private Vector lines;
  private int offset;
  private boolean paused;

  public ScrollText(final BitmapFont font, final Rect rect)
  {
    this(font, rect, 0);
  }

  public ScrollText(final BitmapFont font, final Rect rect, final int gap)
  {
    super(rect);
    this.font = font;
    this.gap = gap;
    this.speed = 2;
    this.text = "";
    this.lines = new Vector();
  }

  public final void setText(final String text)
  {
    this.text = text;
    layout();
  }

  /**
   * Wraps the text again and puts its first line at the top.
   */
  public final void layout()
  {
    lines = font.wrapText(text, bounds.getWidth());
    onEnter();
  }

  public final void onEnter()
  {
    offset = 0;
  }

  public final void setPaused(final boolean paused)
  {
    this.paused = paused;
  }

  public final boolean isPaused()
  {
    return paused;
  }

  public final void setScrolling(final boolean scrolling)
  {
    paused = !scrolling;
  }

  public final boolean isScrolling()
  {
    return !paused;
  }

  public final void scrollBy(final int dy)
  {
    offset += dy;
  }

  public final void run()
  {
    if (paused) return;
    offset -= speed;
    if (offset + textHeight() < 0)
      offset = bounds.getHeight();
  }

  /**
   * While the text is taller than the box, takes UP, DOWN, FIRE and the left and centre soft
   * keys; a text that fits leaves every key to the screen's command bar.
   */
  public final Widget findHandler(final int keyCode, final int gameAction)
  {
    if (textHeight() <= bounds.getHeight()) return null;
    return (keyCode == -5 || keyCode == -6 || gameAction == Canvas.UP || gameAction == Canvas.DOWN
            || gameAction == Canvas.FIRE) ? this : null;
  }

  private int textHeight()
  {
    return lines.size() * (font.getLineHeight() + gap);
  }

  public final void paint(Graphics g)
  {
    super.paint(g);
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipW = g.getClipWidth();
    int clipH = g.getClipHeight();
    g.clipRect(bounds.left, bounds.top, bounds.getWidth(), bounds.getHeight());
    int y = bounds.top + offset;
    int centerX = bounds.getCenter().x;
    for (int i = 0, len = lines.size(); i < len; ++i)
    {
      String line = (String)lines.elementAt(i);
      if (alignment == 1)
        font.drawString(g, line, centerX, y, Graphics.TOP | Graphics.HCENTER);
      else
        font.drawString(g, line, bounds.left, y);
      y += font.getLineHeight() + gap;
    }
    g.setClip(clipX, clipY, clipW, clipH);
  }
}
