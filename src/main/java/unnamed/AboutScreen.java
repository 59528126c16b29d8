/*
 * Shows an about page with a logo, a scrolling credits text chosen by language, and a three-button
 * command bar. The constructor reads labels from the "about" string table, builds the bar and the
 * text box, then registers the text box as the active child and the bar as a plain child. Key and
 * pointer input go to the base screen first, and the widget it returns decides the action: left
 * opens the website, center toggles scrolling and swaps the center label, and right sets game mode
 * 3. run advances the text each tick, and paint draws the background, logo, text and bar in that
 * order.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import start.warzone.GameScreen;

public final class AboutScreen extends BackgroundScreen {
	
	private Image logo;
	private ScrollText textBox;
	private TitleBar commandBar;
	private BitmapFont font;
	/**
	 * Center label shown while the text scrolls; playLabel replaces it while scrolling is paused.
	 */
	private String pauseLabel;
	private String playLabel;
	
	public AboutScreen(GameScreen game, Rect bound) {
		super(game, bound);
		try {
			Hashtable screen = game.strings.getScreen("about");
			this.pauseLabel = (String) screen.get("pause");
			this.playLabel = (String) screen.get("play");
			int width = bounds.getWidth();
			int height = bounds.getHeight();
			
			this.logo = Image.createImage("/start.png");
			// The bar takes the bottom 40 px, and its center starts as pauseLabel because
			// scrolling is switched on just below.
			this.commandBar = new TitleBar(this, game.boldFont, new Rect(bounds.left, bounds.getBottom()-40, width, 40), (String) screen.get("website"), this.pauseLabel, (String) screen.get("back"));
			
			this.font = BitmapFont.load("/asii_vn._x15.png", -1);
			// The text starts 50 px down, below the logo, and ends 40 px above the bottom for the
			// bar, so its height is height - 90.
			this.textBox = new ScrollText(this.font, new Rect(10, 50, width - 20, height - 50 - 40));
			this.textBox.setScrolling(true);
			// Only "vn" and "en" set text here; any other language code sets none.
			if (game.strings.getLanguage().equals("vn")) {
				this.textBox.setText("Warzone\nPhiên bản 1.0.0\n\nLập trình và phát triển bởi Example Studio.\n\nWebsite:\n    www.studio.example\n\nEmail:\n    contact@studio.example\n    dev@studio.example");
			} else if (game.strings.getLanguage().equals("en")) {
				this.textBox.setText("Warzone\nVersion 1.0.0\n\nDeveloped by Example Studio.\n\nVisit us at:\n    www.studio.example\n\nContact us at:\n    contact@studio.example\n    dev@studio.example");
			}
			this.textBox.onEnter();
		} catch (Exception e) {
			
		}
		
		this.addActiveChild(this.textBox, true);
		this.addChild(this.commandBar);
	}
	
	public final Widget keyPressed(int kcode, int gameAction) {
		Widget ret = super.keyPressed(kcode, gameAction);
		if (ret == this.commandBar) {
			if (kcode == -6) { // left
				game.openUrl("www.studio.example");
			} else if (kcode == -5) { // center
				this.textBox.setScrolling(!this.textBox.isScrolling());
				if (this.textBox.isScrolling())
					this.commandBar.centerText = this.pauseLabel;
				else
					this.commandBar.centerText = this.playLabel;
			} else if (kcode == -7) { // right
				game.mode = 3;
			}
		}
		return null;
	}
	
	public final Widget pointerPressed(int x, int y) {
		Widget ret = super.pointerPressed(x, y);
		if (ret == this.commandBar) {
			int button = this.commandBar.buttonAt(x, y);
			if (button == -6) { // left
				game.openUrl("www.studio.example");
			} else if (button == -5) { // center
				this.textBox.setScrolling(!this.textBox.isScrolling());
				if (this.textBox.isScrolling())
					this.commandBar.centerText = this.pauseLabel;
				else
					this.commandBar.centerText = this.playLabel;
			} else if (button == -7) { // right
				game.mode = 3;
			}
		} else if (ret == this.textBox) {
			// A tap inside the text also toggles scrolling, the same as the center button.
			this.textBox.setScrolling(!this.textBox.isScrolling());
			if (this.textBox.isScrolling())
				this.commandBar.centerText = this.pauseLabel;
			else
				this.commandBar.centerText = this.playLabel;
		}
		return this;
	}
	
	public final void run() {
		super.run();
		this.textBox.run();
		refresh();
	}
	
	public final void paint(Graphics g) {
		g.setColor(0x222222);
		g.fillRect(0, 0, bounds.getWidth(), bounds.getHeight());
		g.drawRegion(this.logo, 0, 0, this.logo.getWidth(), this.logo.getHeight(), Sprite.TRANS_NONE, 8, 25, Graphics.VCENTER | Graphics.LEFT);
		
		this.textBox.paint(g);
		this.commandBar.paint(g);
	}
}
