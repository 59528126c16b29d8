/*
 * Settings list with language, sound, vibration and reset rows, plus a three-button command bar.
 * Keys and taps on the list, or the left or centre softkey, run applySelection for the selected
 * row; the right softkey sets game.mode to 3. The reset row opens a confirmation dialog whose
 * answer arrives in onDialogResult. Switching the language reloads the string tables and relabels
 * every row and button in place.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;

import start.warzone.GameScreen;

public final class SettingsScreen extends ListScreen {
    private TitleBar commandBar;
    private Dialog resetDialog;
    private Dialog resetDoneDialog;
    
    public SettingsScreen(GameScreen game, Rect bounds) {
        super(game, bounds);

        Hashtable stringData = game.strings.getScreen("setting");
        // The first three rows are ArrowTextItems, so LEFT and RIGHT toggle them too; the reset
        // row is plain text and reacts only to FIRE or the softkeys.
        menuList.addItem(new ArrowTextItem(game.strings.getLanguage() == "en" ? (String)stringData.get("lang_en") : (String)stringData.get("lang_vn")));
        menuList.addItem(new ArrowTextItem(game.isSoundEnabled() ? (String)stringData.get("sound_on") : (String)stringData.get("sound_off")));
        menuList.addItem(new ArrowTextItem(game.isVibrationEnabled() ? (String)stringData.get("vibrate_on") : (String)stringData.get("vibrate_off")));
        menuList.addItem((String)stringData.get("reset"));
        
        // Passing a null message leaves no title, so the header stays 15 px.
        setMessage(null, "/bg.jpg");
        
        // set up title bar
        commandBar = new TitleBar(this,
                                  game.boldFont,
                                  new Rect(0,
                                           bounds.getHeight() - 40,
                                           bounds.getWidth(), 40),
                                  (String)stringData.get("cmd_left"),
                                  (String)stringData.get("cmd_center"),
                                  (String)stringData.get("cmd_right"));
        addChild(commandBar);
        
        // create dialog box for confirmation
        int dialogWidth = bounds.getWidth();
        // Both dialogs share one rectangle: the full width, 160 px tall, centred on the screen's
        // centre.
        int dialogHeight = 160;
        int dialogX = bounds.getCenter().x - (dialogWidth >> 1);
        int dialogY = bounds.getCenter().y - (dialogHeight >> 1);
        // The confirmation offers only the left and right softkeys, with no centre button.
        resetDialog = new Dialog(this,
                new Rect(dialogX, dialogY, dialogWidth, dialogHeight),
                game.boldFont,
                (String)stringData.get("confirm_reset"),
                (String)stringData.get("reset_cmd_left"),
                null,
                (String)stringData.get("reset_cmd_right"));
        resetDialog.background = new ColoredRect(resetDialog.getBounds(), 0x333333, 0x000000);
        
        // create dialog box shown after the reset
        resetDoneDialog = new Dialog(this,
                new Rect(dialogX, dialogY, dialogWidth, dialogHeight),
                game.boldFont,
                (String)stringData.get("msg_reseted"),
                null,
                (String)stringData.get("reseted_cmd_center"),
                null);
        resetDoneDialog.background = new ColoredRect(resetDoneDialog.getBounds(), 0x333333, 0x000000);
    }
    
    public final Widget handleKey(int keyCode, int action) {
        Widget target;
        if((target = super.handleKey(keyCode, action)) == menuList) {
            // FIRE acts on any row; LEFT or RIGHT act only on arrow rows, where they toggle the
            // value instead of moving the selection.
            if(action == Canvas.FIRE || (menuList.getSelectedItem() instanceof ArrowTextItem && (action == Canvas.LEFT || action == Canvas.RIGHT))) {
                applySelection();
            }
            return target;
        }
        else if(target == commandBar) {
            if(keyCode == -6 || keyCode == -5) { // left/center softkey
                applySelection();
            }
            else if(keyCode == -7) { // right softkey
                game.mode = 3;
            }
        }
        // Keys that reach the bar but match no listed softkey, and keys aimed anywhere else,
        // return null.
        return null;
    }

    public final Widget handlePointer(int x, int y) {
        Widget target;
        if((target = super.handlePointer(x, y)) == menuList) {
            applySelection();
            return target;
        }
        else if(target == commandBar) {
            int cmd;
            // buttonAt turns the tap into a softkey code, which is compared the same way as the
            // key codes in handleKey.
            if((cmd = commandBar.buttonAt(x, y)) == -6 || cmd == -5) { // left/center softkey
                applySelection();
            }
            else if(cmd == -7) { // right softkey
                game.mode = 3;
            }
        }
        return null;
    }
    
    private void applySelection() {
        int selected;

        if((selected = menuList.getSelected()) == 0) {
            // Switches to the other language: "en" loads "vn", and any other value loads "en".
            if(game.strings.getLanguage() == "en") {
                game.strings.load("vn");
            }
            else {
                game.strings.load("en");
            }
            // The table is fetched after the load so the labels come from the new language; all
            // four rows and the three bar texts are rewritten because each still holds the old
            // text.
            Hashtable stringData = game.strings.getScreen("setting");
            menuList.getItem(0).label = game.strings.getLanguage() == "en" ? (String)stringData.get("lang_en") : (String)stringData.get("lang_vn");
            menuList.getItem(1).label = game.isSoundEnabled() ? (String)stringData.get("sound_on") : (String)stringData.get("sound_off");
            menuList.getItem(2).label = game.isVibrationEnabled() ? (String)stringData.get("vibrate_on") : (String)stringData.get("vibrate_off");
            menuList.getItem(3).label = (String)stringData.get("reset");
            commandBar.leftText = (String)stringData.get("cmd_left");
            commandBar.centerText = (String)stringData.get("cmd_center");
            commandBar.rightText = (String)stringData.get("cmd_right");
        }
        else if(selected == 1) {
            // Sound and vibration flip the game setting and swap only the selected row's label.
            if(game.isSoundEnabled()) {
                game.setSoundEnabled(false);
                Hashtable stringData = game.strings.getScreen("setting");
                menuList.getSelectedItem().label = (String)stringData.get("sound_off");
            }
            else {
                game.setSoundEnabled(true);
                Hashtable stringData = game.strings.getScreen("setting");
                menuList.getSelectedItem().label = (String)stringData.get("sound_on");
            }
        }
        else if(selected == 2) {
            if(game.isVibrationEnabled()) {
                game.setVibrationEnabled(false);
                Hashtable stringData = game.strings.getScreen("setting");
                menuList.getSelectedItem().label = (String)stringData.get("vibrate_off");
            }
            else {
                game.setVibrationEnabled(true);
                Hashtable stringData = game.strings.getScreen("setting");
                menuList.getSelectedItem().label = (String)stringData.get("vibrate_on");
            }
        }
        else if(selected == 3) {
            // The dialog's answer comes back through onDialogResult as an Integer softkey code.
            showPanel(resetDialog);
        }
    }
    
    /**
     * data is the Integer softkey code of the pressed dialog button; results from any other sender
     * are ignored.
     */
    public final void onDialogResult(ScreenPanel sender, Object data) {
        if(sender == resetDialog) {
            int cmd;
            if((cmd = ((Integer)data).intValue()) == -6) { // left softkey
                // Levels are reset first, then closePanel() runs, and only after that is the done
                // dialog added.
                game.resetLevels();
                closePanel();
                showPanel(resetDoneDialog);
            }
            else if(cmd == -7) { // right softkey
                closePanel();
            }
        }
        else if(sender == resetDoneDialog) {
            // The done dialog closes only on the centre softkey.
            if(((Integer)data).intValue() == -5) { // center softkey
                closePanel();
            }
        }
    }
}
