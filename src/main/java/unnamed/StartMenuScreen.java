/*
 * Start menu with the logo above a three-row list: a sound toggle, a vibration toggle and start.
 * Labels for both states of each toggle are read once from the "warzone" string table, so
 * applySelection can swap them without further lookups. Choosing start sets game.mode to 3.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import start.warzone.GameScreen;

public final class StartMenuScreen extends BackgroundScreen {
    private Image logo;
    private ListView menu;
    private String soundOnText;
    private String soundOffText;
    private String vibrateOnText;
    private String vibrateOffText;
    
    public StartMenuScreen(GameScreen game, Rect bounds) {
        super(game, bounds);
        setDefaultBackground(0x00000000, 0xffffffff);
        Hashtable stringData = game.strings.getScreen("warzone");
        soundOnText = (String)stringData.get("sound_on");
        soundOffText = (String)stringData.get("sound_off");
        vibrateOnText = (String)stringData.get("vibrate_on");
        vibrateOffText = (String)stringData.get("vibrate_off");
        try {
            // The menu starts 10 px below the vertical centre, where the logo's bottom edge sits.
            int menuTop = (bounds.getHeight() >> 1) + 10;
            logo = Image.createImage("/warzone.gif");
            menu = new ListView(new Rect(0, menuTop, bounds.getWidth(), bounds.getHeight() - menuTop), game.largeFont);
            menu.onEnter();
            menu.addItem(new ArrowTextItem(game.isSoundEnabled() ? soundOnText : soundOffText, 0x666666));
            menu.addItem(new ArrowTextItem(game.isVibrationEnabled() ? vibrateOnText : vibrateOffText, 0x666666));
            menu.addItem((String)stringData.get("start"), 0x666666);
        }
        catch(Exception ignore) {
        }
        // Outside the try, so this runs even if loading the logo failed.
        addActiveChild(menu, true);
    }
    
    public final Widget handleKey(int keyCode, int action) {
        // FIRE acts on any row, and LEFT or RIGHT act only on the toggle rows; every key returns
        // this, so the screen consumes all input.
        if(super.handleKey(keyCode, action) == menu) {
            if(action == Canvas.FIRE || (menu.getSelectedItem() instanceof ArrowTextItem && (action == Canvas.LEFT || action == Canvas.RIGHT))) {
                applySelection();
            }
        }
        return this;
    }
    
    public final Widget handlePointer(int px, int py) {
        // Taps act only when they land on the menu; any other tap returns null.
        if(super.handlePointer(px, py) == menu) {
            applySelection();
            return this;
        }
        return null;
    }
    
    private void applySelection() {
        // Row 0 is followed by a separate if instead of else-if, so after toggling row 0 the
        // second chain tests rows 1 and 2, matches neither, and does nothing more. Each toggle
        // sets the label before the setting, so the row shows the state being switched to.
        if(menu.getSelected() == 0) {
            ListItem item = menu.getSelectedItem();
            if(game.isSoundEnabled()) {
                item.label = soundOffText;
                game.setSoundEnabled(false);
            }
            else {
                item.label = soundOnText;
                game.setSoundEnabled(true);
            }
        }
        if(menu.getSelected() == 1) {
            ListItem item = menu.getSelectedItem();
            if(game.isVibrationEnabled()) {
                item.label = vibrateOffText;
                game.setVibrationEnabled(false);
            }
            else {
                item.label = vibrateOnText;
                game.setVibrationEnabled(true);
            }
        }
        else if(menu.getSelected() == 2) {
            game.mode = 3;
        }
    }
    
    public final void run() {
    }
    
    public final void paint(Graphics g) {
        super.paint(g);
        
        // The logo's bottom edge is on the vertical centre, 10 px above the menu.
        int logoTop = bounds.getHeight() >> 1;
        int centerX = bounds.getWidth() >> 1;
        g.drawRegion(logo, 0, 0, logo.getWidth(), logo.getHeight(), Sprite.TRANS_NONE, centerX, logoTop, Graphics.BOTTOM | Graphics.HCENTER);
    }
}
