package unnamed;

/**
 * Panel with a message wrapped to its width above a bar of up to three labels. A soft key, or a
 * tap on the bar, whose label is set answers the owner with its code: -6 left, -5 centre, -7 right.
 */
public final class Dialog extends ScreenPanel
{
  private TitleBar bar;

  public Dialog(Component owner, Rect rect, BitmapFont font, String message,
                String leftText, String centerText, String rightText)
  {
    super(owner, rect);
    // Children lie in the dialog's own space; the bar takes the bottom 40 px.
    int width = rect.getWidth();
    int barTop = rect.getHeight() - 40;
    ScrollText text = new ScrollText(font, new Rect(0, 0, width, barTop));
    text.alignment = 1;
    text.setPaused(true);
    text.setText(message);
    bar = new TitleBar(owner, font, new Rect(0, barTop, width, 40), leftText, centerText, rightText);
    addChild(text);
    addChild(bar);
  }

  public final Widget findHandler(final int keyCode, final int gameAction)
  {
    return answer(keyCode);
  }

  public final Widget findTouchTarget(final int x, final int y)
  {
    if (super.findTouchTarget(x, y) != bar) return null;
    return answer(bar.buttonAt(x - bounds.left, y - bounds.top));
  }

  private Widget answer(int code)
  {
    String label = code == -6 ? bar.leftText : code == -5 ? bar.centerText : code == -7 ? bar.rightText : null;
    if (label == null || label.length() == 0) return null;
    owner.onDialogResult(this, new Integer(code));
    return bar;
  }
}
