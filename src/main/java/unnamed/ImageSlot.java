/*
 * Pairs an image with an int delay, both stored as given.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class ImageSlot {
	public Image image;
	public int delay;
	
	public ImageSlot(Image img, int d) {
		this.image = img;
		this.delay = d;
	}
}
