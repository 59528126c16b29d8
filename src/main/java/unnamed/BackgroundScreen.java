/*
 * Base screen that paints a background image, or plain black when none has loaded, then its
 * children, then an optional title centred at y 30. headerHeight, set by setMessage, tells
 * subclasses where content below the title may begin.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import start.warzone.GameScreen;

public class BackgroundScreen extends Component {
    protected GameScreen game;
    private String message;
    private Image background;
    private int headerHeight;
    
    public BackgroundScreen(GameScreen game, Rect bounds) {
        super(bounds);
        this.game = game;
        // 15 px until setMessage sets a title.
        headerHeight = 15;
    }
    
    /**
     * A null or empty message keeps any earlier message and sets the header height to 15.
     * A real message sets it to 60. If the image fails to load, the previous background stays.
     */
    public void setMessage(String message, String imageFile) {
        if(message != null && message.length() > 0) {
            this.message = message;
            headerHeight = 60;
        }
        else {
            headerHeight = 15;
        }
        
        if(imageFile != null && imageFile.length() > 0) {
            try {
                background = Image.createImage(imageFile);
            }
            catch(Exception ignore) {
            }
        }
    }
    
    public final int getHeaderHeight() {
        return headerHeight;
    }
    
    /**
     * Empty per-tick hook for subclasses to override.
     */
    public void run() {
    }
    
    public void paint(Graphics g) {
        paintBackground(g);
        super.paint(g);
        // The title is drawn after the children, so it sits on top of them.
        if(message != null && message.length() > 0) {
            game.largeFont.drawString(g, message, bounds.getWidth() >> 1, 30, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    protected final void paintBackground(Graphics g) {
        if(background != null) {
            // Copies a bounds-sized region from the image's top-left corner to 0,0 instead of
            // scaling the image.
            g.drawRegion(background, 0, 0, bounds.getWidth(), bounds.getHeight(), Sprite.TRANS_NONE, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        else {
            g.setColor(0x000000);
            g.fillRect(0, 0, bounds.getWidth(), bounds.getHeight());
        }
    }
}
