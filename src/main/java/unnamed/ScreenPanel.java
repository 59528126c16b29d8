/*
 * A Container that also keeps an owner reference and a running flag that is set true on
 * construction; nothing in this class clears the flag, and run has no body.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ScreenPanel extends Container implements Runnable
{
  public Component owner;
  
  private boolean running;
	
	public ScreenPanel(Component owner, final Rect rect) 
	{
    super(rect);
    this.owner = owner;
    running = true;
	}
  
  public  final boolean isRunning()
  {
    return running;
  }
	
	public void run() 
	{
	}
  
  public final void paint(Graphics g)
  {
    super.paint(g);
  }
	
}
