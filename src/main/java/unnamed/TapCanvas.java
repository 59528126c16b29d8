/*
 * A full-screen GameCanvas that reports a tap through onTap when a pointer release lands within 5
 * pixels of the press on both axes; subclasses override onTap.
 */
package unnamed;

import javax.microedition.lcdui.game.GameCanvas;

public class TapCanvas extends GameCanvas implements Runnable
{
  private int pressX, pressY;
  
  public TapCanvas()
  {
    // false keeps key events delivered to the usual key callbacks.
    super(false);
    setFullScreenMode(true);
    pressX = 0;
    pressY = 0;
  }
  
  public void run()
  {
    
  }
  
  protected  void pointerPressed(int x, int y) 
  {
    pressX = x;
    pressY = y;
  }
  
  protected  void pointerDragged(int x, int y) 
  {
    
  }
  
  protected  void pointerReleased(int x, int y) 
  {
    int dx = x - pressX;
    int dy = y - pressY;
    
    // Example: a press at (100, 100) and a release at (105, 94) give dy = -6, so no tap.
    if (-6 < dx && dx < 6 && -6 < dy && dy < 6) 
    {
      pressX = 0;
      pressY = 0;
      onTap(x, y);
    }
  }
  
  protected  void onTap(final int x, final int y)
  {
    
  }
}
