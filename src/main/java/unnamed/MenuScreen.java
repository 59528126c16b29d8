/*
 * Main menu with six items, play through exit, above a 50 px image strip at the bottom of the
 * screen. Fire on the list or a tap on it acts on the selected index: 0 to 3 set game modes 4, 6,
 * 11 and 10, 4 opens the website, and 5 shows a quit dialog. The dialog's answer comes back
 * through onDialogResult, where -6 sets mode 1 and -7 closes the panel.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;

import start.warzone.GameScreen;

public final class MenuScreen extends ListScreen {
	private Dialog quitDialog;
	private FullScreenImage backdrop;
	
	public MenuScreen(GameScreen game, Rect area) {
		super(game, area);
		this.backdrop = new FullScreenImage(game, new Rect(bounds.left, bounds.getBottom() - 50, bounds.getWidth(), 50));
		addChild(this.backdrop);
		Hashtable menuScreen = game.strings.getScreen("menu");
		this.menuList.addItem((String) menuScreen.get("play"));
		this.menuList.addItem((String) menuScreen.get("setting"));
		this.menuList.addItem((String) menuScreen.get("instruction"));
		this.menuList.addItem((String) menuScreen.get("about"));
		this.menuList.addItem((String) menuScreen.get("more_game"));
		this.menuList.addItem((String) menuScreen.get("exit"));
		// The list ends 50 px above the bottom to leave room for the strip, and setMessage then
		// moves its top below the header.
		this.menuList.setBounds(new Rect(bounds.left, bounds.top, bounds.getWidth(), bounds.getHeight() - 50));
		this.setMessage(null, "/bg.jpg");
		// quit dialog
		int width = area.getWidth();
		int x = bounds.getCenter().x - (width >> 1);
		int y = bounds.getCenter().y - 50;
		// The dialog is as wide as the area, 100 px tall and centered vertically, and its middle
		// slot has no label.
		this.quitDialog = new Dialog(this, new Rect(x, y, width, 100),
				game.boldFont, (String) menuScreen.get("question_exit"),
				(String) menuScreen.get("yes_exit"), null,
				(String) menuScreen.get("no_exit"));
		this.quitDialog.background = new ColoredRect(this.quitDialog.getBounds(), 0x333333, 0);
	}
	
	public final Widget keyPressed(int kcode, int gameAction) {
		Widget ret = super.keyPressed(kcode, gameAction);
		if (ret == this.menuList) {
			if (gameAction == Canvas.FIRE) {
				activateSelected();
				return ret;
			}
		}
		return null;
	}
	
	public final Widget pointerPressed(int x, int y) {
		Widget ret = super.pointerPressed(x, y);
		if (ret == this.menuList) {
			activateSelected();
			return ret;
		}
		return null;
	}
	
	private void activateSelected() {
		int selected = this.menuList.getSelected();
		if (selected == 0) { // levels
			this.game.mode = 4;
		} else if (selected == 1) { // settings
			this.game.mode = 6;
		} else if (selected == 2) { // instruction
			this.game.mode = 11;
		} else if (selected == 3) { // about
			this.game.mode = 10;
		} else if (selected == 4) { // more game
			this.game.openUrl("www.studio.example");
		} else if (selected == 5) { // quit
			showPanel(this.quitDialog);
		}
	}
	
	public final void onDialogResult(ScreenPanel src, Object rs) {
		if (src == this.quitDialog) {
			int action = ((Integer) rs).intValue();
			if (action == -6) {
				this.game.mode = 1;
			} else if (action == -7) {
				closePanel();
			}
		}
	}
}
