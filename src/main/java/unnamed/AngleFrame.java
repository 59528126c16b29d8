/*
 * Pairs one image with the angle it shows, as stored by RotatingSprite.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class AngleFrame 
{
	public Image image;
  public int angle;
  
  public AngleFrame(final Image image, final int angle)
  {
  	this.image = image;
    this.angle = angle;
  }
}
