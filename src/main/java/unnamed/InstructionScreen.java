/*
 * Shows the trimmed "content" text from the "instruction" string table with a title, a background
 * and a command bar in the bottom 40 px. Only the right button acts: key -7 or a tap on the bar's
 * right button sets game mode 3. All other input is left to the base screen.
 */
package unnamed;

import java.util.Hashtable;

import start.warzone.GameScreen;

public final class InstructionScreen extends ScrollNoteScreen {
	
	private TitleBar commandBar;
	
	public InstructionScreen(GameScreen game, Rect bounds) {
		super(game, bounds);
		Hashtable insScreen = game.strings.getScreen("instruction");
		String content = ((String) insScreen.get("content")).trim();
		try {
			commandBar = new TitleBar(this, game.boldFont, new Rect(0, this.bounds.getHeight()-40, this.bounds.getWidth(), 40), (String) insScreen.get("cmd_left"), (String) insScreen.get("cmd_center"), (String) insScreen.get("cmd_right"));
			show((String) insScreen.get("title"), commandBar, "/bg.jpg", content, false);
		} catch (Exception e) {
			
		}
		addChild(commandBar);
	}
	
	public final Widget keyPressed(int kcode, int gameAction) {
		Widget ret = super.keyPressed(kcode, gameAction);
		if (ret == this.commandBar) {
			if (kcode == -7) {
				this.game.mode = 3;
			}
		}
		// keyPressed passes back what the base returned, while pointerPressed always returns this.
		return ret;
	}
	
	public final Widget pointerPressed(int x, int y) {
		Widget ret = super.pointerPressed(x, y);
		if (ret == this.commandBar) {
			int button = this.commandBar.buttonAt(x, y);
			if (button == -7) {
				this.game.mode = 3;
			}
		}
		return this;
	}

}
