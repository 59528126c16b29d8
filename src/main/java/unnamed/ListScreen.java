/*
 * Base for menu screens: a large-font ListView, registered as the active child, placed below the
 * title. setMessage moves the list under the header. Any key or tap that the base routes to the
 * list plays the reload sound and is passed back. run does nothing.
 */
package unnamed;

import start.warzone.GameScreen;

public class ListScreen extends BackgroundScreen {
	
	/**
	 * Field initialisers run after the superclass constructor, so bounds and game are already set
	 * here.
	 */
	protected ListView menuList = new ListView(new Rect(0, 15, bounds.getWidth(), bounds.getHeight() - 15), game.largeFont);
	
	public ListScreen(GameScreen game, Rect area) {
		super(game, area);
		addActiveChild(menuList, true);
	}
	
	public final void setMessage(String title, String bg) {
		super.setMessage(title, bg);
		
		// Moves the list down below the title by its header height.
		menuList.getBounds().top = getHeaderHeight();
		menuList.onEnter();
	}
	
	public void run() {
		
	}
	
	public Widget keyPressed(int kcode, int gameAction) {
		Widget ret = super.keyPressed(kcode, gameAction);
		if (ret == menuList) {
			this.game.playReloadSound();
		}
		return ret;
	}
	
	public Widget pointerPressed(int x, int y) {
		Widget ret = super.pointerPressed(x, y);
		if (ret == menuList) {
			this.game.playReloadSound();
		}
		return ret;
	}
}
