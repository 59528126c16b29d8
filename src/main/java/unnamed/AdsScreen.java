package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;

import start.warzone.GameScreen;

/**
 * Shows a note over an image area. Fire or the left soft key opens the ad's link and then sets
 * mode 2; the right key sets mode 2 directly.
 */
public final class AdsScreen extends BackgroundScreen {

	private ScrollText note;
	private FullScreenImage adImage;
	private TitleBar commandBar;
	private Component nextScene;
	
	public AdsScreen(GameScreen game, Rect bound, Component nextScene) {
		super(game, bound);
		try {
			this.nextScene = nextScene;
			Hashtable screen = game.strings.getScreen("ads");
			super.setMessage((String) screen.get("title"), "/bg.jpg");
			// The header height pushes the content down, and the content also stops
			// 40 px short of the bottom for the command bar.
			int offset = this.getHeaderHeight();
			Rect rect = new Rect(bounds.left, bounds.top + offset, bounds.getWidth(), bounds.getHeight() - offset - 40);
			note = new ScrollText(game.boldFont, rect, 10);
			note.alignment = 1;
			note.setText((String) screen.get("note"));
			// The ad image uses the same rect as the note text.
			this.adImage = new FullScreenImage(game, rect, -1);
			this.commandBar = new TitleBar(this, game.boldFont, new Rect(bounds.left, bounds.getBottom()-40, bounds.getWidth(), 40), (String) screen.get("cmd_left"), (String) screen.get("cmd_center"), (String) screen.get("cmd_right"));
			
			addChild(this.note);
			addActiveChild(this.adImage, true);
			addChild(this.commandBar);
		} catch (Exception e) {

		}
	}
	
	public final Component getNextScene() {
		return this.nextScene;
	}
	
	public final Widget keyPressed(int kcode, int gameAction) {
		super.keyPressed(kcode, gameAction);
		// Fire is matched by game action, the soft keys by raw key code.
		if (gameAction == Canvas.FIRE || kcode == -6) { // fire || left
			followAd();
		} else if (kcode == -7) { // right
			game.mode = 2;
		}
		return this;
	}
	
	public final Widget pointerPressed(int x, int y) {
		Widget ret = super.pointerPressed(x, y);
		if (ret == this.commandBar) {
			int button = this.commandBar.buttonAt(x, y);
			if (button == -6 || button == -5) { // left || center
				followAd();
			} else if (button == -7) { // right
				game.mode = 2;
			}
		}
		return null;
	}
	
	private void followAd() {
		game.openAdLink();
		game.mode = 2;		
	}
}
