/*
 * Shows ListItem rows in a single column that scrolls vertically, each row the full content width
 * and a fixed height. UP and DOWN move the selection with wrap-around; any other key goes to the
 * selected item's handleKey. Touches select or press rows, and drags beyond 6 px scroll.
 * updateScroll and scrollBy clamp scrollY, the screen y of row 0, after each change. paint draws
 * the selected row with ListItem.paint while nothing is pressed, the pressed row with
 * paintHighlighted, and every other row inline as icon and label without a background.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class ListView extends Widget {
    private BitmapFont font;
    private Vector items;
    private int selected;
    private int paddingX;
    private int paddingY;
    private int itemWidth;
    private int itemHeight;
    /**
     * Screen y of the first row's top; it equals bounds.top + paddingY when unscrolled.
     */
    private int scrollY;
    /**
     * -1 while no row is held down by the pointer.
     */
    private int pressedIndex;
    private Point touchPoint;
    private ScrollBar scrollBar;
    
    public ListView(final Rect rect, final BitmapFont font) {
        this(rect, font, 46);
    }
    
    /**
     * Rows default to 46 px high and the full content width, which is 8 px less than the widget.
     */
    private ListView(final Rect rect, final BitmapFont font, final int defaultItemHeight) {
        super(rect);
        this.font = font;
        this.paddingX = 4;
        this.paddingY = 4;
        this.itemHeight = defaultItemHeight;
        this.itemWidth = this.bounds.getWidth() - (this.paddingX << 1);
        this.items = new Vector();
        this.scrollBar = new ScrollBar(this);
    }
    
    /**
     * Must run before hitTest or findDragTarget, because touchPoint is created here.
     */
    public final void onEnter() {
        this.selected = 0;
        this.scrollY = this.bounds.top + this.paddingY;
        this.touchPoint = new Point();
        this.pressedIndex = -1;
    }
    
    public final int getSelected() {
        return this.selected;
    }
    
    /**
     * elementAt throws ArrayIndexOutOfBoundsException when selected is outside the list, so the
     * list must not be empty.
     */
    public final ListItem getSelectedItem() {
        return (ListItem) this.items.elementAt(this.selected);
    }
    
    public final ListItem getItem(final int index) {
        return (ListItem) this.items.elementAt(index);
    }
    
    public final Rect getContentBounds() {
        return new Rect(this.bounds.left + this.paddingX, this.bounds.top + this.paddingY, this.bounds.getWidth() - 2 * this.paddingX, this.bounds.getHeight() - 2 * this.paddingY);
    }
    
    /**
     * The height is the item count times the row height, starting at scrollY, so the area can
     * extend past the widget.
     */
    public final Rect getItemsBounds() {
        return new Rect(this.bounds.left + this.paddingX, this.scrollY, this.bounds.getWidth() - 2 * this.paddingX, this.items.size() * this.itemHeight);
    }
    
    /**
     * The new position and size are copied into the existing bounds object, then the scroll
     * position is clamped again for the new height.
     */
    public final void setBounds(final Rect rect) {
        this.bounds.left = rect.left;
        this.bounds.top = rect.top;
        this.bounds.setWidth(rect.getWidth());
        this.bounds.setHeight(rect.getHeight());
        this.updateScroll();
    }
    
    /**
     * Uses a default background colour for the new row.
     */
    public final int addItem(final String text) {
        return this.addItem(text, 0x332211);
    }
    
    /**
     * Returns the new row's index, which is the item count less one.
     */
    public final int addItem(final String text, final int backgroundColor) {
        final ListItem item = new ListItem(text, backgroundColor);
        this.items.addElement(item);
        this.updateScroll();
        return this.items.size() - 1;
    }
    
    public final int addItem(final ListItem item) {
        this.items.addElement(item);
        this.updateScroll();
        return this.items.size() - 1;
    }
    
    /**
     * UP and DOWN return this after moving. Other keys return this only when the selected item's
     * handleKey returns true, FIRE always returns this, and the rest return null.
     */
    public final Widget findHandler(final int keyCode, final int gameAction) {
        final int size = this.items.size();
        Widget widget = null;
        int index = this.selected;
        if (gameAction == Canvas.UP) {
            // UP from the first row wraps to the last: with 5 items and 0 selected it gives 4, and
            // DOWN from 4 gives (4 + 1) % 5 = 0.
            index = ((index == 0) ? (size - 1) : (index - 1));
            widget = this;
        }
        else if (gameAction == Canvas.DOWN) {
            index = ++index % size;
            widget = this;
        }
        // Only keys that did not move the selection reach the item, and only while selected is a
        // valid index.
        if (widget == null && this.selected >= 0 && this.selected < this.items.size()) {
            final ListItem item = (ListItem) this.items.elementAt(this.selected);
            if (item.handleKey(gameAction)) {
                widget = this;
            }
        }
        this.selected = index;
        // Keeps the selection inside the list. For keys other than UP and DOWN, index still equals
        // selected, so only this clamp can change it.
        if (this.selected >= this.items.size()) {
            this.selected = this.items.size() - 1;
        }
        this.updateScroll();
        // FIRE is reported as handled even when the item ignored it.
        if (gameAction == Canvas.FIRE) {
            return this;
        }
        return widget;
    }
    
    /**
     * Always records the pointer for findDragTarget and returns this; a row under the point
     * becomes pressedIndex.
     */
    public final Widget hitTest(final int x, final int y) {
        this.touchPoint.x = x;
        this.touchPoint.y = y;
        if (this.bounds.left + this.paddingX < x && x < this.bounds.getRight() - this.paddingX && this.scrollY < y) {
            final int ex = x - (this.bounds.left + this.paddingX);
            final int ey = y - this.scrollY;
            final int column = ex / this.itemWidth;
            final int row = ey / this.itemHeight;
            // For a point within one row width, column is 0, so the index is the row. Top 0,
            // padding 4, scrollY 4, rows 46 high and y 100 give ey 96, which is row 2.
            final int index = row + column;
            if (index < this.items.size()) {
                this.pressedIndex = index;
                return this;
            }
        }
        return this;
    }
    
    /**
     * Presses survive moves of up to 6 px on both axes from the press point. Larger moves, or
     * moves with nothing pressed, scroll by the vertical delta, move the reference point and
     * cancel the press.
     */
    public final Widget findDragTarget(final int x, final int y) {
        final int dx = x - this.touchPoint.x;
        final int dy = y - this.touchPoint.y;
        if (this.pressedIndex == -1 || Math.abs(dx) > 6 || Math.abs(dy) > 6) {
            this.scrollBy(dy);
            this.touchPoint.x = x;
            this.touchPoint.y = y;
            this.pressedIndex = -1;
        }
        return this;
    }
    
    /**
     * Clearing the press lets paint show the selection again.
     */
    public final Widget findReleaseTarget(final int x, final int y) {
        this.pressedIndex = -1;
        return this;
    }
    
    /**
     * Maps the point as hitTest does but selects the row, and returns null when no row is under
     * it.
     */
    public final Widget findTouchTarget(final int x, final int y) {
        if (this.bounds.left + this.paddingX < x && x < this.bounds.getRight() - this.paddingX && this.scrollY < y) {
            final int ex = x - (this.bounds.left + this.paddingX);
            final int ey = y - this.scrollY;
            final int column = ex / this.itemWidth;
            final int row = ey / this.itemHeight;
            final int index = row + column;
            if (index < this.items.size()) {
                this.selected = index;
                return this;
            }
            return null;
        }
        else {
            return null;
        }
    }
    
    /**
     * Keeps the selected row in view. Near the top the list scrolls to the top, near the end the
     * last row aligns with the bottom padding, and otherwise the selected row's top sits on the
     * vertical centre. Height 300, padding 4 and rows 46 high give capacity 6 and half 3. With 10
     * items, 2 selected scrolls to the top, 5 gives scrollY = centre - 230 and 7 gives bottom - 4
     * - 460.
     */
    private void updateScroll() {
        final int rowCount = this.items.size();
        final int row = this.selected;
        final int capacity = (int)((this.bounds.getHeight() - (this.paddingY << 1)) / (float)this.itemHeight);
        final int half = capacity >> 1;
        if (row >= half) {
            int offset;
            if (row < rowCount - half) {
                offset = this.bounds.getCenter().y - row * this.itemHeight;
            }
            else {
                offset = this.bounds.getBottom() - this.paddingY - rowCount * this.itemHeight;
            }
            this.scrollBy(offset - this.scrollY);
        }
        else {
            this.scrollBy(this.bounds.top + this.paddingY - this.scrollY);
        }
    }
    
    /**
     * Leaves scrollY unchanged when all rows fit inside the padding. Otherwise it adds the offset
     * and clamps scrollY so the first row starts no lower than the top padding edge. While the
     * rows exceed the height less two rows, the last row also ends no higher than the bottom
     * padding edge. Bottom 300, padding 4 and 10 rows of 46 keep scrollY at or above -164.
     */
    private void scrollBy(final int offset) {
        final int count = this.items.size();
        if (count * this.itemHeight <= this.bounds.getHeight() - (this.paddingY << 1)) {
            this.scrollBar.update();
            return;
        }
        this.scrollY += offset;
        if (this.scrollY > this.bounds.top + this.paddingY) {
            this.scrollY = this.bounds.top + this.paddingY;
        }
        else if (count * this.itemHeight > this.bounds.getHeight() - (this.itemHeight << 1) && this.scrollY + count * this.itemHeight < this.bounds.getBottom() - this.paddingY) {
            this.scrollY = this.bounds.getBottom() - this.paddingY - count * this.itemHeight;
        }
        this.scrollBar.update();
    }
    
    public final void paint(final Graphics graphics) {
        if (!this.visible) {
            return;
        }
        super.paint(graphics);
        // The caller's clip is saved here and restored at the end.
        final int savedClipX = graphics.getClipX();
        final int savedClipY = graphics.getClipY();
        final int savedClipW = graphics.getClipWidth();
        final int savedClipH = graphics.getClipHeight();
        graphics.setClip(this.bounds.left, this.bounds.top, this.bounds.getWidth(), this.bounds.getHeight());
        final int x = this.bounds.left + this.paddingX;
        final int bottom = this.bounds.getBottom() - this.paddingY;
        // Rows scrolled wholly above the top are skipped: top 0, padding 4, scrollY -96 and rows
        // 46 high give index 2, drawn at y -4 and partly cut by the clip.
        int index = (this.bounds.top + this.paddingY - this.scrollY) / this.itemHeight;
        int y = this.scrollY + index * this.itemHeight;
        final int count = this.items.size();
        while (index < count) {
            final ListItem item = (ListItem) this.items.elementAt(index);
            // The selection shows only while nothing is pressed, so a held row takes the
            // highlight.
            if (this.pressedIndex < 0 && index == this.selected) {
                item.paint(graphics, this.font, x, y, this.itemWidth, this.itemHeight, true);
            }
            else if (index == this.pressedIndex) {
                item.paintHighlighted(graphics, this.font, x, y, this.itemWidth, this.itemHeight, true);
            }
            else {
                // Unselected rows get only icon and label, no background fill
                final int cy = y + (this.itemHeight >> 1);
                int tx;
                if (item.icon == null) {
                    tx = x + (this.itemWidth - this.font.getStringWidth(item.label) >> 1);
                }
                else {
                    // Same centring as ListItem.paint: the icon and label form one block centred
                    // in the row.
                    final int ix = x + (this.itemWidth - this.font.getStringWidth(item.label) - item.iconBounds.getWidth() >> 1);
                    graphics.drawRegion(item.icon, item.iconBounds.left, item.iconBounds.top, item.iconBounds.getWidth(), item.iconBounds.getHeight(), Sprite.TRANS_NONE, ix, cy, Graphics.LEFT | Graphics.VCENTER);
                    tx = ix + item.iconBounds.getWidth();
                }
                this.font.drawString(graphics, item.label, tx, cy, Graphics.LEFT | Graphics.VCENTER);
            }
            y += this.itemHeight;
            // A row that starts above the bottom padding edge is drawn whole, and the clip cuts
            // whatever passes the widget's bottom.
            if (y >= bottom) {
                break;
            }
            ++index;
        }
        // The clip is set to the widget bounds again before the scroll bar paints.
        graphics.setClip(this.bounds.left, this.bounds.top, this.bounds.getWidth(), this.bounds.getHeight());
        this.scrollBar.paint(graphics);
        graphics.setClip(savedClipX, savedClipY, savedClipW, savedClipH);
    }
}
