/*
 * A bar that draws up to three labels, left-aligned, centred and right-aligned, in a bitmap font
 * centred vertically, and splits its width into three touch zones that map to the key codes -6, -5
 * and -7. findHandler claims those same codes, so keys and touches lead to the same bar.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TitleBar extends Widget
{
	private Component owner;
  private BitmapFont font;
  
	public String leftText;
	public String centerText;
	public String rightText;
	
	/**
	 * Pixel gap between the side labels and the bar edges.
	 */
	private int margin;
	
	public TitleBar(final Component owner, final BitmapFont font, final Rect rect, 
  				String leftText, String centerText, String rightText)
	{
		super(rect);
    
    this.owner      = owner;
    this.font       = font;
    this.leftText   = leftText;
    this.centerText = centerText;
    this.rightText  = rightText;
 		
 		margin          = 3;
	}
  
  public  final int buttonAt(final int x, final int y)
  {
    // Screen coordinates are shifted by the owner's position so that they can be compared with the
    // bounds.
    int localX = x - owner.getPosition().x;
    int localY = y - owner.getPosition().y;
    
    if (bounds.contains(localX, localY))
    {
      // The bar is split into three equal parts
      int i = (localX - bounds.left) / MathUtil.round(bounds.getWidth() * 0.333f);
      
      // Example: width 240 gives a zone of 80, so an offset of 170 gives i = 2, which is -7; the
      // zone is rounded, so i can reach 3 at the far edge, hence the >= 2 test. The bar must be at
      // least 2 pixels wide or the divisor is 0.
      if (i == 0)      return -6;
      else if (i == 1) return -5;
      else if (i >= 2) return -7;
    }
    
    // 0 means the point is outside the bar.
    return 0;
  }
  
  /**
   * Claims only the three bar codes. gameAction is ignored.
   */
  public  final Widget findHandler(final int keyCode, final int gameAction)
  {
    return (keyCode == -6 || keyCode == -5 || 
            keyCode == -7 ? this : null);
  }
  
  /**
   * Claims every point; Container only calls this after checking bounds.
   */
  public  final Widget findTouchTarget(final int x, final int y)
  {
    return this;
  }

  public  final void paint(Graphics g) 
  {
    super.paint(g);
    
  	Point p;
    p = bounds.getCenter();
    // Top y for the text is the centre minus half a line, e.g. centre 10 and line height 12 give
    // 4.
    final int center = p.y - (font.getLineHeight() >> 1);
    int offset;
    
  	if (leftText != null && leftText.length() > 0)
  	{
      offset = bounds.left + margin;
      font.drawString(g, leftText, offset, center);
  	}
    if (centerText != null && centerText.length() > 0)
    {
      offset = p.x - (font.getStringWidth(centerText) >> 1);
      font.drawString(g, centerText, offset, center);
    }
  	if (rightText != null && rightText.length() > 0)
  	{
      // Right-aligned: the label ends margin pixels before the right edge.
      offset = bounds.getRight() - font.getStringWidth(rightText) - margin;
      font.drawString(g, rightText, offset, center);
  	}
  }
}
