/*
 * Game-over menu with two items, retry and exit, from the "gameover" string table. Fire on the
 * list or a tap on it applies the selected item: index 0 sets game mode 5 and index 1 sets mode 3.
 * Any other input returns null.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;

import start.warzone.GameScreen;

public final class GameOverScreen extends ListScreen {
	
	public GameOverScreen(GameScreen game, Rect area) {
		super(game, area);
		Hashtable screen = game.strings.getScreen("gameover");
		this.setMessage((String) screen.get("title"), "/bg.jpg");
		this.menuList.addItem((String) screen.get("retry"));
		this.menuList.addItem((String) screen.get("exit"));
	}
	
	public final Widget keyPressed(int kcode, int gameAction) {
		Widget ret = super.keyPressed(kcode, gameAction);
		if (ret == this.menuList && gameAction == Canvas.FIRE) {
			applyChoice();
			return ret;
		}
		return null;
	}
	
	public final Widget pointerPressed(int x, int y) {
		Widget ret = super.pointerPressed(x, y);
		if (ret == this.menuList) {
			applyChoice();
			return ret;
		}
		return null;
	}
	
	private void applyChoice() {
		if (this.menuList.getSelected() == 0) {
			game.mode = 5;
		} else if (this.menuList.getSelected() == 1){
			game.mode = 3;
		}
	}
}
