package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Panel holding one list. FIRE or a tap on a row answers the owner with the selected row.
 */
public final class MenuPanel extends ScreenPanel
{
  private ListView list;

  public MenuPanel(Component owner, Rect rect, BitmapFont font)
  {
    super(owner, rect);
    list = new ListView(new Rect(0, 0, rect.getWidth(), rect.getHeight()), font);
    addActiveChild(list, true);
  }

  public final ListView getList()
  {
    return list;
  }

  public final Widget findHandler(final int c, final int rc)
  {
    Widget handler = super.findHandler(c, rc);
    if (handler == list && rc == Canvas.FIRE) answer();
    return handler;
  }

  public final Widget findTouchTarget(final int x, final int y)
  {
    Widget target = super.findTouchTarget(x, y);
    if (target == list) answer();
    return target;
  }

  private void answer()
  {
    owner.onDialogResult(this, new Integer(list.getSelected()));
  }
}
