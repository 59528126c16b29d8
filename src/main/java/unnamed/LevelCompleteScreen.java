/*
 * Screen shown after a level is won, with a title, a row of three stars with the earned ones lit,
 * and a list for next, retry and exit. FIRE on the list, or a tap on it, runs applySelection,
 * which sets game.mode and, for next, also advances game.selectedLevel.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import start.warzone.GameScreen;

public final class LevelCompleteScreen extends ListScreen {
    private Image star;
    private int listMargin;
    private int earnedStars;
    
    public LevelCompleteScreen(GameScreen game, Rect bounds) {
        super(game, bounds);
        Hashtable strings = game.strings.getScreen("wonlevel");
        setMessage((String)strings.get("title"), "/bg.jpg");
        try {
            listMargin = 10;
            star = Image.createImage("/star.png");
            // The list is moved down to 120 px, below the 50 px star row drawn at y 60.
            menuList.getBounds().top = 110 + listMargin;
            menuList.onEnter();
            menuList.addItem((String)strings.get("next"));
            menuList.addItem((String)strings.get("retry"));
            menuList.addItem((String)strings.get("exit"));
        }
        catch(Exception ignore) {
        }
    }
    
    public final void setStars(int numStars) {
        earnedStars = numStars;
    }
    
    public final Widget handleKey(int keyCode, int action) {
        Widget target;
        // Only FIRE on the list acts; other keys still go to the list through super, but the
        // method returns null.
        if((target = super.handleKey(keyCode, action)) == menuList && action == Canvas.FIRE) {
            applySelection();
            return target;
        }
        return null;
    }

    public final Widget handlePointer(int x, int y) {
        Widget target;
        if((target = super.handlePointer(x, y)) == menuList) {
            applySelection();
            return target;
        }
        return null;
    }
    
    private void applySelection() {
        int selected;

        // Next and retry both switch to mode 5, but next first moves to the following level, so
        // retry replays the same one. Exit switches to mode 3.
        if((selected = menuList.getSelected()) == 0) {
            game.selectedLevel++;
            game.mode = 5;
        }
        else if(selected == 1) {
            game.mode = 5;
        }
        else if(selected == 2) {
            game.mode = 3;
        }
    }
    
    public final void paint(Graphics g) {
        super.paint(g);
        final int starSize = 50;
        // A row of three 50 px cells, centred: a width of 240 gives x = round(90 * 0.5) = 45.
        int x = MathUtil.round((bounds.getWidth() - starSize * 3) * 0.5f);
        for(int i = 0; i < 3; i++) {
            // star.png holds two 50 px frames side by side; the right one (source x 50) is used
            // for earned stars and the left one for the rest.
            if(i < earnedStars) {
                g.drawRegion(star, starSize, 0, starSize, starSize, Sprite.TRANS_NONE, x, 50 + 10, Graphics.TOP | Graphics.LEFT);
            }
            else {
                g.drawRegion(star, 0, 0, starSize, starSize, Sprite.TRANS_NONE, x, 50 + 10, Graphics.TOP | Graphics.LEFT);
            }
            x += starSize;
        }
    }
}
