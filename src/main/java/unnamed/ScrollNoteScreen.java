/*
 * Screen that shows scrolling text under an optional title. show sets the title and background,
 * builds a ScrollText that fills the space between the header and an optional command bar, and
 * makes it the active child. Keys then pause or nudge the text, and run and paint forward to it
 * once it exists.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import start.warzone.GameScreen;

public class ScrollNoteScreen extends BackgroundScreen {
    private ScrollText note;
    private BitmapFont font;
    
    public ScrollNoteScreen(GameScreen game, Rect bounds) {
        super(game, bounds);
        try {
            // The note uses its own font; if loading fails, the field stays null.
            font = BitmapFont.load("/asii_vn._x15.png", 0xffffffff);
        }
        catch(Exception e) {
        }
    }
    
    public final void show(String title, TitleBar commandBar, String background, String noteText, boolean wrapAround) {
        super.setMessage(title, background);
        // The header height is the note's top offset: 60 px under a title, 15 px without one.
        int noteTop = getHeaderHeight();
        // Height leaves out the header and the bar. For example, 320 px bounds with a title and a
        // 40 px bar give 320 - 60 - 40 = 220.
        note = new ScrollText(font,
                              new Rect(0,
                                       noteTop,
                                       bounds.getWidth(),
                                       bounds.getHeight() - noteTop - (commandBar == null ? 0 : commandBar.getBounds().getHeight())),
                                       15);
        note.setText(noteText);
        note.setPaused(false);
        note.layout();
        addActiveChild(note, true);
    }
    
    public Widget handleKey(int keyCode, int action) {
        Widget target;
        if((target = super.handleKey(keyCode, action)) == note) {
            if(keyCode == -5 || action == Canvas.FIRE || keyCode == -6) { // center softkey/FIRE
                note.setPaused(!note.isPaused());
            }
            else if(action == Canvas.UP) {
                if(!note.isPaused()) {
                    note.scrollBy(note.getBounds().getWidth() >> 1);
                }
            }
            else if(action == Canvas.DOWN) {
                if(!note.isPaused()) {
                    note.scrollBy(-(note.getBounds().getWidth() >> 1));
                }
            }
        }
        // Returns whatever the parent chose, even when the note did nothing with the key.
        return target;
    }
    
    public void run() {
        if(note != null) {
            note.run();
        }
    }
    
    public final void paint(Graphics g) {
        super.paint(g);
        if(note != null) {
            note.paint(g);
        }
    }
}
