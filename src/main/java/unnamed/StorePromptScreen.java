/*
 * Screen shown after the game is won, with a title, a scrolling note and a three-button bar.
 * Pressing or tapping the left or centre softkey opens the store page through game.openUrl, and
 * the right softkey sets game.mode to 3.
 */
package unnamed;

import java.util.Hashtable;

import start.warzone.GameScreen;

public final class StorePromptScreen extends BackgroundScreen {
    private ScrollText note;
    private TitleBar commandBar;
    
    public StorePromptScreen(GameScreen game, Rect bounds) {
        super(game, bounds);
        Hashtable strings = game.strings.getScreen("wongame");
        setMessage((String)strings.get("title"), "/bg.jpg");
        // With a title set, the header is 60 px, so the note starts 60 px below the top and stops at
        // the 40 px command bar.
        int noteTop = getHeaderHeight();
        note = new ScrollText(game.boldFont, new Rect(bounds.left, bounds.top + noteTop, bounds.getWidth(), bounds.getBottom() - noteTop - 40), 10);
        note.setText((String)strings.get("note"));
        note.speed = 1;
        
        commandBar = new TitleBar(this,
                                  game.boldFont,
                                  new Rect(bounds.left,
                                           bounds.getBottom() - 40,
                                           bounds.getWidth(), 40),
                                           (String)strings.get("cmd_left"),
                                           (String)strings.get("cmd_center"),
                                           (String)strings.get("cmd_right"));
        // The note becomes the active child, while the bar is added only as a plain child.
        addActiveChild(note, true);
        addChild(commandBar);
    }
    
    public final Widget handleKey(int keyCode, int action) {
        // The key goes to super first so the active note still receives it; the softkey checks
        // below run whatever super returned, and every key returns this.
        super.handleKey(keyCode, action);
        if(keyCode == -6 || keyCode == -5) { // left/center softkey
            game.openUrl("store.ovi.com/content/286527");
        }
        else if(keyCode == -7) { // right softkey
            game.mode = 3;
        }
        return this;
    }
    
    public final Widget handlePointer(int px, int py) {
        // Only taps on the bar act, and buttonAt picks which softkey was hit.
        if(super.handlePointer(px, py) == commandBar) {
            int cmd;
            if((cmd = commandBar.buttonAt(px, py)) == -6 || cmd == -5) { // left/center softkey
                game.openUrl("store.ovi.com/content/286527");
            }
            else if(cmd == -7) { // right softkey
                game.mode = 3;
            }
        }
        return this;
    }
}
