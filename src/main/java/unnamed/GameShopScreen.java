/*
 * Runs a level on top of GameField: a tile board at the bottom of the screen, a header with the
 * level title and money, and a shop column to the right of the board. Keys 1-6 and shop taps buy
 * towers at the 2×2 cursor, 7 or the bomb slot calls an air strike, 9 sells, and 8, Fire or the
 * bottom slot open the pause menu. run steps the world until the boss dies or all waves and
 * enemies are gone, then counts delayTicks down before changing game mode. The input handlers
 * clear shopPainted after they change the cursor, the selection or the money, so that paint
 * redraws the shop column.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import start.warzone.GameScreen;
import start.warzone.WeaponTypes;

/**
 * Game-play screen.
 * 
 */
public final class GameShopScreen extends GameField {
	
	private MenuPanel menu;
	private int cursorX = 0;
	private int cursorY = 0;
	/**
	 * Screen y where the board starts: the screen height minus the board's rows of 29 px, which
	 * keeps the board flush with the bottom.
	 */
	private int boardOffsetY;
	private Tower selectedTower;
	private int cellWidth;
	private int cellHeight;
	private Image headerImage;
	
	/**
	 * Shop slot under a dragging pointer, counted the same way as drawShop's tower index; -1 means
	 * none.
	 */
	private int hoverRow;
	private Image selectIcon;
	private Image gunImage;
	
	private String sellLabel;
	private String levelTitle;
	
	private int delayTicks = 50;
	
	private boolean shopPainted = false;
	
	public GameShopScreen(GameScreen game, int level) {
		super(game, level);
		this.boardOffsetY = game.getHeight() - this.rows * 29;
		try {
			Hashtable screen = game.strings.getScreen("game");

			this.selectIcon = Image.createImage("/menu.gif");
			this.gunImage = Image.createImage("/gun_small.gif");

			int width = bounds.getWidth();
			int x = bounds.getCenter().x - (width >> 1);
			int y = bounds.getCenter().y - 50;
			this.menu = new MenuPanel(this, new Rect(x, y, width, 100),
					game.boldFont);
			this.menu.background = new ColoredRect(this.menu.getBounds(), 0x333333, 0);
			ListView lv = this.menu.getList();
			lv.addItem((String) screen.get("continue"));
			lv.addItem((String) screen.get("back"));
			lv.onEnter();
			levelTitle = (String) screen.get("level") + " " + game.selectedLevel;
			this.sellLabel = (String) screen.get("sell");
			this.headerImage = Image.createImage("/bg_header.png");
			
			selectedTower = null;
		} catch (Exception e) {

		}
		cellWidth = 60;
		cellHeight = 45;
		hoverRow = -1;
	}

	public void run() {
		refresh();
		
		// While a panel such as the pause menu is shown, only that panel runs, so the world is
		// paused.
		ScreenPanel active = getActivePanel();
		if (active != null) {
			active.run();
		} else {
			// The second if is not chained to this one, so a boss that dies during this step
			// starts its countdown in the same tick. The level-clear check runs only while the
			// boss is alive.
			if (boss.health > 0) {
				super.run();
			} if (boss.health <= 0) {
				this.delayTicks--;
				if (this.delayTicks == 0) {
					this.game.mode = 8;
					return;
				}
			} else if (this.waves.size() == 0
					&& this.enemies.size() == 0) {
				this.delayTicks--;
				if (this.delayTicks == 0) {
					if (this.game.selectedLevel == 15) {
						this.game.mode = 9;
						return;
					}
					
					this.game.saveLevelScore(this.game.selectedLevel, this.getStars());
					
					// unlock the next level
					int nextLevel = this.game.selectedLevel + 1;
					if (nextLevel > this.game.getLevels().length) {
						this.game.saveLevelScore(nextLevel, 0);
					}
						
					this.game.mode = 7;
					return;
				}
			}
		}
	}
	
	/**
	 * Refunds half the price by a right shift, e.g. price 75 gives 37. Returns false and changes
	 * nothing when removeTower finds no tower.
	 */
	private boolean sellAtCursor() {
		Tower tower = this.removeTower(cursorX, cursorY);
		if (tower != null) {
			this.money += (tower.getType().price >> 1);
			this.selectedTower = null;
			this.shopPainted = false;
			return true;
		}
		return false;
	}
	
	/**
	 * Buys only when money covers the price and all four bgLayer cells of the 2×2 block equal 2. A
	 * block can't start on the last column or row. Money is taken only when placeTower returns a
	 * tower, which then becomes the selection.
	 */
	private boolean buyItem(TowerType type) {
		int cost = type.price;
		if (cost <= this.money) {
			// check if there is enough room
			boolean spaceTaken = false;
			if (this.cursorX == this.cols - 1 || this.cursorY == this.rows - 1) {
				spaceTaken = true;
			} else {
				spaceTaken = !(this.bgLayer.getCell(this.cursorX, this.cursorY) == 2
						&& this.bgLayer.getCell(this.cursorX + 1, this.cursorY) == 2
						&& this.bgLayer.getCell(this.cursorX, this.cursorY + 1) == 2
						&& this.bgLayer.getCell(this.cursorX + 1, this.cursorY + 1) == 2);
			}
			if (spaceTaken) {
				return false;
			}

			Tower tower = this.placeTower(type, this.cursorX, this.cursorY);
			if (tower != null) {
				this.money -= cost;
				this.selectedTower = tower;
				this.shopPainted = false;
				return true;
			}
		}
		return false;
	}

	/**
	 * Keys 1-6 only choose a type, which is bought after the branch. Arrows wrap within 0..cols-2
	 * and 0..rows-2 so the 2×2 block stays on the board, e.g. with 10 columns LEFT from 0 gives 8.
	 */
	public Widget keyPressed(int kcode, int gameAction) {
		TowerType type = null;
		if (kcode == Canvas.KEY_NUM1) { // buy gun
			type = WeaponTypes.gun;
		} else if (kcode == Canvas.KEY_NUM2) { // buy cannon
			type = WeaponTypes.cannon;
		} else if (kcode == Canvas.KEY_NUM3) { // buy laser
			type = WeaponTypes.laser;
		} else if (kcode == Canvas.KEY_NUM4) { // buy aa
			type = WeaponTypes.antiAir;
		} else if (kcode == Canvas.KEY_NUM5) { // buy plasma
			type = WeaponTypes.plasma;
		} else if (kcode == Canvas.KEY_NUM6) { // buy fl
			type = WeaponTypes.flakker;
		} else if (kcode == Canvas.KEY_NUM7) { // bomb
			this.airStrike(cursorX, cursorY);
		} else if (kcode == Canvas.KEY_NUM8) { // menu
			showPanel(this.menu);
		} else if (kcode == Canvas.KEY_NUM9) { // sell
			sellAtCursor();
		} else {
			if (gameAction == Canvas.LEFT) {
				cursorX = cursorX == 0 ? this.cols - 2 : cursorX - 1;
			} else if (gameAction == Canvas.RIGHT) {
				cursorX = cursorX == this.cols - 2 ? 0 : cursorX + 1;
			} else if (gameAction == Canvas.UP) {
				cursorY = cursorY == 0 ? this.rows - 2 : cursorY - 1;
			} else if (gameAction == Canvas.DOWN) {
				cursorY = cursorY == this.rows - 2 ? 0 : cursorY + 1;
			} else if (gameAction == Canvas.FIRE) {
				showPanel(this.menu);
			}

			clampCursor(true); // okay to wrap around
			selectedTower = this.findTower(cursorX, cursorY);
			this.shopPainted = false;
		}
		if (type != null) {
			buyItem(type);
		}
		return this;
	}

	/**
	 * Only points off the board change the hover. Taking 7 minus the slot row, minus 1, gives
	 * drawShop's index, e.g. y = 100 is slot row 2, which gives hoverRow 4.
	 */
	public Widget pointerMoved(int x, int y) {
		int wy = y - this.boardOffsetY;
		int cx = x / 29, cy = wy / 29;
		if (cx < 0 || cx >= this.cols || cy < 0 || cy >= this.rows) {
			int rowFromBottom = 7 - y / cellHeight;
			this.hoverRow = rowFromBottom - 1;
			this.shopPainted = false;
		}
		return null;
	}
	
	public Widget pointerReleased(int x, int y) {
		this.hoverRow = -1;
		this.shopPainted = false;
		return null;
	}

	public Widget pointerPressed(int x, int y) {
		int wy = y - this.boardOffsetY;
		int cx = x / 29, cy = wy / 29;
		if (cx < 0 || cx >= this.cols || cy < 0 || cy >= this.rows) {
			// Slots are 45 px tall from the top: rows 0-6 run from bomb down to gun, and row 7 is
			// the menu.
			int shopRow = y / cellHeight;
			if (shopRow == 7) { // menu
				showPanel(this.menu);
			} else {
				// Tapping the row whose index (6 - shopRow) equals the selected tower's slot sells
				// that tower instead of buying.
				if (selectedTower != null
						&& selectedTower.getType().imageIndex == 7 - shopRow - 1) {
					sellAtCursor();
				} else {
					if (shopRow == 0) { // bomb
						airStrike(cursorX, cursorY);
					} else if (shopRow == 1) {
						buyItem(WeaponTypes.flakker);
					} else if (shopRow == 2) {
						buyItem(WeaponTypes.plasma);
					} else if (shopRow == 3) {
						buyItem(WeaponTypes.antiAir);
					} else if (shopRow == 4) {
						buyItem(WeaponTypes.laser);
					} else if (shopRow == 5) {
						buyItem(WeaponTypes.cannon);
					} else if (shopRow == 6) {
						buyItem(WeaponTypes.gun);
					}
				}
			}
		} else {
			// Snaps the block to the nearest corner: a tap in the first 14 px of a cell starts one
			// cell earlier, e.g. x = 70 is cell 2 at offset 12, so cursorX becomes 1.
			int cellx = x % 29, celly = wy % 29;
			cursorX = cellx < 14 ? cx - 1 : cx;
			cursorY = celly < 14 ? cy - 1 : cy;
			clampCursor(false); 
			this.selectedTower = this.findTower(cursorX, cursorY);
			this.shopPainted = false;
		}
		return this;
	}
	
	/**
	 * Keeps the 2×2 block on the board. Negative values become 0. On the last column or row, wrap
	 * jumps to 0 and no wrap steps back one.
	 */
	private void clampCursor(boolean wrap) {
		if (cursorX < 0) {
			cursorX = 0;
		} else if (cursorX == this.cols - 1) {
			cursorX = wrap ? 0 : cursorX - 1;
		}
		if (cursorY < 0) {
			cursorY = 0;
		} else if (cursorY == this.rows - 1) {
			cursorY = wrap ? 0 : cursorY - 1;
		}
	}

	public void paint(Graphics g) {
		// The world and header are drawn in board coordinates, and the shift is undone before the
		// shop is drawn.
		g.translate(0, this.boardOffsetY);
		super.paintWorld(g, cursorX, cursorY);
		
		int x = bounds.left, y = bounds.top;
		do {
			g.drawImage(this.headerImage, x, y, Graphics.TOP | Graphics.LEFT);
			x += this.headerImage.getWidth();
		} while (x < bounds.getRight());
		
		int w = (this.cols * 29);
		
		BitmapFont font = game.boldFont;
		font.drawString(g, this.levelTitle, 5, 0, Graphics.TOP | Graphics.LEFT);
		font.drawString(g, "$" + this.money, w - 5, 0, Graphics.TOP | Graphics.RIGHT);
		g.setColor(0xffffff);
		// The outline spans two cells (2 × 29 - 1 = 57 px), which marks the block a tower takes.
		g.drawRect(cursorX * 29, cursorY
				* 29, 57, 57);
		
		g.translate(0, -this.boardOffsetY);
		g.setClip(0, 0, bounds.getWidth(), bounds.getHeight());
		
		// The shop column is repainted only while shopPainted is false; drawShop sets it true
		// again.
		if (!this.shopPainted) {
			drawShop(g);
			g.setColor(0);
			g.fillRect(0, 0, cols * 29, bounds.getHeight() - this.rows * 29);
		}
		if (getActivePanel() != null) getActivePanel().paint(g);
	}
	
	/**
	 * Draws the towers array from the last entry to the first, so bomb sits at y = 0, gun at 6 ×
	 * 45 = 270, and the menu slot at 315. The selected tower's type shows a sell label and its
	 * half-price refund instead of an icon and price.
	 */
	private void drawShop(Graphics g) {
		TowerType[] towers = {
			WeaponTypes.gun,
			WeaponTypes.cannon,
			WeaponTypes.laser,
			WeaponTypes.antiAir,
			WeaponTypes.plasma,
			WeaponTypes.flakker,
			WeaponTypes.bomb
		};
		
		BitmapFont font;
		int width = 60, height = 45;
		int x = cols * 29, y = 0;
		int tower = towers.length - 1;
		
		do {
			// cell
			if (tower == hoverRow) {
				g.setColor(0x444444);
				g.fillRect(x, y, width, height);
			} else {
				drawSlot(g, x, y);	
			}
			
			// label
			if (selectedTower != null
					&& towers[tower] == selectedTower.getType()) {
				int mx = x + (width >> 1), my = y + 10;
				font = this.game.boldFont;
				font.drawString(g, this.sellLabel, mx, my, Graphics.HCENTER);
				my += font.getLineHeight();
				int sellCost = selectedTower.getType().price >> 1;
				font = this.game.smallFont;
				font.drawString(g, "+" + sellCost, mx, my, Graphics.HCENTER);
			} else {
				TowerType item = towers[tower]; 
				int mx = x + (width >> 1);
				if (item.imageIndex >= 0) {
					// Icons are 32 px frames of gunImage, indexed by array position rather than by
					// imageIndex.
					g.drawRegion(this.gunImage, tower << 5, 0, 32, 32, Sprite.TRANS_NONE, mx, y - 1,
							Graphics.TOP | Graphics.HCENTER);
				} else if (tower == 6) { // bomb
					g.drawRegion(this.selectIcon, 0, 0, 32, 32, Sprite.TRANS_NONE, mx, y - 1,
							Graphics.TOP | Graphics.HCENTER);
				}
	
				int my = y + 32;
				font = this.game.smallFont;
				font.drawString(g, (tower + 1) + ". $"
						+ item.price, mx, my, Graphics.TOP
						| Graphics.HCENTER);
			}

			// The post-decrement test runs the body for tower 6 down to 0, seven slots in all.
			y += height;
		} while (tower-- > 0);
		
		// draw menu
		drawSlot(g, x, y);
		g.drawRegion(this.selectIcon, 0, 32, 32, 32, Sprite.TRANS_NONE, x
				+ (width >> 1), y + (height >> 1), Graphics.VCENTER
				| Graphics.HCENTER);
		
		this.shopPainted = true;
	}
	
	/**
	 * Fills a 60×45 slot with a light top-left edge and a dark bottom-right edge.
	 */
	private void drawSlot(Graphics g, int x, int y) {
		int width = 60, height = 45;
		g.setColor(0x555555);
		g.fillRect(x, y, width, height);
		
		g.setColor(0x888888);
		g.drawLine(x, y, x + width, y);
		g.drawLine(x, y, x, y + height);
		x += width - 1;
		y += height - 1;
		g.setColor(0x333333);
		g.drawLine(x - width, y, x, y);
		g.drawLine(x, y - height, x, y);
	}
	
	/**
	 * Item 0 closes the menu and resumes play; item 1 closes it and sets mode 3. The shop is
	 * marked for redraw in every case because the panel covered it.
	 */
	public void onDialogResult(ScreenPanel panel, Object rs) {
		if (panel == this.menu) {
			int action = ((Integer) rs).intValue();
			if (action == 0) {
				closePanel();
			} else if (action == 1) {
				closePanel();
				this.game.mode = 3;
			}
		}
		shopPainted = false;
	}
}
