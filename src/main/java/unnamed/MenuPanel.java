/*
 * Wraps one ListView that fills the panel and sends the chosen row index to the owner through
 * onDialogResult, boxed as an Integer. Routing stays with ScreenPanel; the answer is a side effect
 * of the list being the widget picked.
 */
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
    // The list's rect starts at 0, 0 and has the panel's size, so it covers the panel in the
    // panel's own space.
    list = new ListView(new Rect(0, 0, rect.getWidth(), rect.getHeight()), font);
    addActiveChild(list, true);
  }

  public final ListView getList()
  {
    return list;
  }

  public final Widget findHandler(final int keyCode, final int gameAction)
  {
    Widget handler = super.findHandler(keyCode, gameAction);
    // Only FIRE answers. Other keys that reach the list send nothing, and the handler is returned
    // either way so dispatch goes on.
    if (handler == list && gameAction == Canvas.FIRE) answer();
    return handler;
  }

  public final Widget findTouchTarget(final int x, final int y)
  {
    Widget target = super.findTouchTarget(x, y);
    // Any tap the list takes answers, so a tap both moves the selection and confirms it.
    if (target == list) answer();
    return target;
  }

  private void answer()
  {
    owner.onDialogResult(this, new Integer(list.getSelected()));
  }
}
