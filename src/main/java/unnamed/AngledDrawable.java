/*
 * Base for drawables that are drawn at a requested angle and can report whether they support a
 * given angle exactly.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class AngledDrawable 
{  
  public AngledDrawable()
  { }
  
  public  abstract boolean hasAngle(final int angle);
  
	public  abstract void draw(Graphics g, int x, int y, int angle); 
}
