/*
 * Stores image frames tagged with angles and draws whichever frame best matches a requested
 * rotation. draw splits the rotation into a quarter-turn Sprite transform and a remainder, picks
 * the frame whose angle is closest to that remainder, and draws it centred on (x, y). hasAngle
 * only reports an exact match.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class RotatingSprite extends AngledDrawable
{
  private Vector frames;
  
  public RotatingSprite()
  {
  	frames = new Vector();
  }
  
  public final boolean hasAngle(final int angle)
  {
  	for (int i = frames.size() - 1; i >= 0; --i)
  		if (((AngleFrame)frames.elementAt(i)).angle == angle) return true;
  	
  	return false;
  }
  
  public final void addFrame(Image image, final int angle)
  {
  	frames.addElement(new AngleFrame(image, angle));
  }
 
 	public final void draw(Graphics g, final int x, final int y, final int rotation)
  {
  	int size = frames.size();
  	
  	if (size == 0) return;
  
  	AngleFrame frame = null;
		
  	int trans = Sprite.TRANS_NONE;
  
  	int angle = rotation;
		int diff;
  	
  	// Example: 200 gives TRANS_ROT180 and a remainder of 20; a rotation of 360 or more stays in
  	// the first branch with a remainder of 90 or more.
  	if (angle >= 270)     { trans = Sprite.TRANS_ROT270; angle -= 270; }
  	else if (angle >= 180) { trans = Sprite.TRANS_ROT180; angle -= 180; }
  	else if (angle >= 90)  { trans = Sprite.TRANS_ROT90;  angle -= 90;  }
  	
  	// A frame must lie within 89 degrees of the remainder to be picked; if none does, nothing is
  	// drawn.
  	diff = 90;
  	int delta = 0;
		
		// Pick the frame whose angle is closest to the remaining angle
		for (int i = size - 1; i >= 0; --i)
		{
			// An exact match stops the scan; among equal distances the later-added frame wins,
			// since the scan runs backwards and needs a strictly smaller delta.
			if ((delta = Math.abs(((AngleFrame)frames.elementAt(i)).angle - angle)) == 0)
			{
				frame = (AngleFrame)frames.elementAt(i);
				break;
			}
			else if (delta < diff)
			{
				diff = delta;
				frame = (AngleFrame)frames.elementAt(i);
			}
		}
  
  	// Draw the frame with the transform
  	if (frame != null)
  		g.drawRegion(frame.image, 0, 0, frame.image.getWidth(), frame.image.getHeight(), trans, x, y, Graphics.HCENTER | Graphics.VCENTER);
  }
}
