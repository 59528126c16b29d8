/*
 * Lets the player pick one of 15 levels from an icon grid, with a command bar beneath it. Each
 * cell's icon is a frame of level.gif chosen from the stars array. startLevel starts a level only
 * when its number is within that array, so the array's length sets how many levels are open. Fire
 * or a tap on the grid, or the left or center key, starts the level through game mode 5, and the
 * right button sets mode 3. When sound is enabled, a sound plays on every start attempt.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import start.warzone.GameScreen;

public final class LevelSelectScreen extends BackgroundScreen {
	
	private IconGrid levelGrid;
	private Image levelImage;
	private TitleBar commandBar;
	private int levelCount = 15;
	private int[] stars;
	private Player selectSound;
	
	public LevelSelectScreen(GameScreen game, Rect bound, int[] starCounts) {
		super(game, bound);
		this.stars = starCounts;
		try {
			Hashtable screen = game.strings.getScreen("level");
			commandBar = new TitleBar(this, game.boldFont, new Rect(0, bounds.getHeight()-40, bounds.getWidth(), 40), (String) screen.get("cmd_left"), (String) screen.get("cmd_center"), (String) screen.get("cmd_right"));
			
			super.setMessage(null, "/bg.jpg");
			
			this.levelImage = Image.createImage("/level.gif");
			this.levelGrid = new IconGrid(new Rect(0,0,bounds.getWidth(), bounds.getHeight()-commandBar.getBounds().getHeight()),game.boldFont);
			this.levelGrid.setLargeCells(75, 100);
			this.levelGrid.enlargeMargins(20, 20);
			this.levelGrid.onEnter();
	
			// Both frame sizes use the image height, so each frame is a square of that side.
			int levelWidth = this.levelImage.getHeight();
			int levelHeight = this.levelImage.getHeight();
			for (int i=0; i<this.levelCount; i++) {
				HighlightRenderer t = new HighlightRenderer(String.valueOf(i+1));
				t.icon = this.levelImage;
				if (i < this.stars.length ) {
					// Levels past the array use frame 0. A level with s stars uses frame s + 1,
					// e.g. 2 stars gives x = 3 × frame width.
					int starCount = this.stars[i] + 1;
					t.iconBounds = new Rect(starCount * levelWidth, 0, levelWidth, levelHeight);
				} else {
					t.iconBounds = new Rect(0, 0, levelWidth, levelHeight);
				}
				
				this.levelGrid.addItem(t);
			}
			
			selectSound = Manager.createPlayer(getClass().getResourceAsStream("/reload.wav"), "audio/x-wav");
		} catch (Exception e) {
			
		}
		
		this.addActiveChild(this.levelGrid, true);
		this.addChild(this.commandBar);
	}
	
	public final Widget keyPressed(int kcode, int gameAction) {
		Widget ret = super.keyPressed(kcode, gameAction);
		if (ret == this.levelGrid) {
			if (gameAction == Canvas.FIRE) {
				startLevel();
			}
		} else if (ret == this.commandBar) {
			if (kcode == -6 || kcode == -5) { // left || center
				startLevel();
			} else if (kcode == -7) { // right
				this.game.mode = 3;
			}
		}
		return this;
	}
	
	public final Widget pointerPressed(int x, int y) {
		Widget ret = super.pointerPressed(x, y);
		if (ret == this.levelGrid) {
			startLevel();
		} else if (ret == this.commandBar) {
			int button = this.commandBar.buttonAt(x, y);
			if (button == -7) { // right
				this.game.mode = 3;
			} else if (button == -6) { // left
				startLevel();
			}
		}
		return this;
	}
	
	private void startLevel() {
		int selected = this.levelGrid.getSelected();
		selected++;
		
		// selected is now 1-based. Level n starts only if n ≤ stars.length; otherwise only the
		// sound plays.
		if (selected <= stars.length) {
			this.game.selectedLevel = selected;
			this.game.mode = 5;
		}

		try {
			if (!this.game.isSoundEnabled()) {
				return;
			}
			// A sound that is still playing is stopped before start is called again.
			if (this.selectSound.getState() == Player.STARTED)
				this.selectSound.stop();
			this.selectSound.start();
		} catch (Exception e) {}
	}
}
