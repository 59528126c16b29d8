/*
 * Lays out IconCell items row by row in a grid that scrolls vertically. There is one column until
 * setLargeCells sets a cell size and derives the column count. An item's row is index / columns
 * and its column is index % columns, and rows is kept as the item count divided by columns,
 * rounded up. scrollY is the screen y of the top of the first row; key moves and drags end in
 * scrollBy, which clamps scrollY and updates the scroll bar. paint draws only the rows from the
 * first visible one down to the bottom padding, and a pressed cell takes the highlight from the
 * selected one.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class IconGrid extends Widget {
    private BitmapFont font;
    private Vector items;
    private int columns;
    private int rows;
    private int selected;
    private int paddingX;
    private int paddingY;
    private int itemWidth;
    private int itemHeight;
    /**
     * Equals bounds.top + paddingY when unscrolled and falls below it as the grid scrolls down.
     */
    private int scrollY;
    /**
     * -1 while no cell is held down by the pointer.
     */
    private int pressedIndex;
    private Point touchPoint;
    private ScrollBar scrollBar;

    public IconGrid(final Rect rect, final BitmapFont font) {
        this(rect, font, 50);
    }
    
    private IconGrid(final Rect rect, final BitmapFont font, final int defaultItemHeight) {
        super(rect);
        this.font = font;
        this.paddingX = 4;
        this.paddingY = 4;
        this.itemHeight = defaultItemHeight;
        // Starts as the whole content width, so one column fills it: a widget 240 wide gives 232.
        this.itemWidth = this.bounds.getWidth() - (this.paddingX << 1);
        this.items = new Vector();
        this.scrollBar = new ScrollBar(this);
        this.columns = 1;
        this.rows = 0;
    }
    
    /**
     * Must run before hitTest or findDragTarget, because touchPoint is created here. scrollY
     * starts at the top content edge.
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
    
    public final Rect getContentBounds() {
        return new Rect(this.bounds.left + this.paddingX, this.bounds.top + this.paddingY, this.bounds.getWidth() - 2 * this.paddingX, this.bounds.getHeight() - 2 * this.paddingY);
    }
    
    /**
     * Spans all rows from scrollY, so it can reach past the widget's bounds once the rows are
     * taller than the content area.
     */
    public final Rect getItemsBounds() {
        return new Rect(this.bounds.left + this.paddingX, this.scrollY, this.bounds.getWidth() - 2 * this.paddingX, this.rows * this.itemHeight);
    }
    
    /**
     * Only the padding and scroll position change; itemWidth and columns keep their earlier
     * values.
     */
    public final void enlargeMargins(final int x, final int y) {
        this.paddingX = x;
        this.paddingY = y;
        this.updateScroll();
    }
    
    public final void setLargeCells(final int cellWidth, final int cellHeight) {
        this.itemWidth = cellWidth;
        this.itemHeight = cellHeight;
        // Integer division drops any partial column: width 240, padding 4 and cells 75 wide
        // give (240 - 8) / 75 = 3 columns. The content must be at least one cell wide, or columns
        // becomes 0 and later divisions by it throw.
        this.columns = (this.bounds.getWidth() - 2 * this.paddingX) / this.itemWidth;
        // Rows round up to hold a partial last row: 7 items in 3 columns need 3 rows.
        this.rows = (int)Math.ceil(this.items.size() / (float)this.columns);
        this.updateScroll();
    }
    
    public final int addItem(final IconCell item) {
        this.items.addElement(item);
        // Each added item may start a new row: the fourth item in 3 columns takes rows from 1 to
        // 2.
        this.rows = (int)Math.ceil(this.items.size() / (float)this.columns);
        this.updateScroll();
        return this.items.size() - 1;
    }
    
    /**
     * Arrow keys move the selection one row or column with wrap-around and return this. FIRE also
     * returns this, and any other key leaves the selection where it is and returns null.
     */
    public final Widget findHandler(final int keyCode, final int gameAction) {
        Widget widget = null;
        int row = this.selected / this.columns;
        int column = this.selected % this.columns;
        if (gameAction == Canvas.UP) {
            // Moving up from the first row wraps to the last row and keeps the column.
            row = ((row == 0) ? (this.rows - 1) : (row - 1));
            widget = this;
        }
        else if (gameAction == Canvas.DOWN) {
            // Wraps to row 0 after the last row. An empty grid has 0 rows and stays on row 0.
            if (this.rows > 0) row = ++row % this.rows;
            widget = this;
        }
        else if (gameAction == Canvas.LEFT) {
            // Left and right wrap within the current row instead of moving to a neighbouring row.
            column = ((column == 0) ? (this.columns - 1) : (column - 1));
            widget = this;
        }
        else if (gameAction == Canvas.RIGHT) {
            column = ((column == this.columns - 1) ? 0 : (column + 1));
            widget = this;
        }
        if (widget == null && this.selected >= 0 && this.selected < this.items.size()) {
            this.items.elementAt(this.selected);
        }
        this.selected = row * this.columns + column;
        // A move onto an empty slot of a partial last row snaps to the last item. With 7 items in
        // 3 columns and 4 selected, DOWN gives row 2, column 1 and index 7, which is clamped to 6.
        if (this.selected >= this.items.size()) {
            this.selected = this.items.size() - 1;
        }
        this.updateScroll();
        // FIRE is reported as handled even though it does not move the selection.
        if (gameAction == Canvas.FIRE) {
            return this;
        }
        return widget;
    }
    
    /**
     * Always stores the pointer position for findDragTarget and always returns this, so the grid
     * keeps the pointer even when the point misses every cell.
     */
    public final Widget hitTest(final int x, final int y) {
        this.touchPoint.x = x;
        this.touchPoint.y = y;
        if (this.bounds.left + this.paddingX < x && x < this.bounds.getRight() - this.paddingX && this.scrollY < y) {
            final int ex = x - (this.bounds.left + this.paddingX);
            final int ey = y - this.scrollY;
            // Cell coordinates come from integer division. With left 0, padding 4, cells 75 by 50,
            // scrollY 4 and a touch at 100, 120: ex is 96, giving column 1, and ey is 116, giving
            // row 2. With 3 columns that is index 7.
            final int column = ex / this.itemWidth;
            final int row = ey / this.itemHeight;
            final int index = row * this.columns + column;
            // The column < columns test rejects the strip to the right of the last whole column,
            // where the division still yields a column number.
            if (column < this.columns && index < this.items.size()) {
                // Remembered so paint highlights this cell until a drag or release clears it.
                this.pressedIndex = index;
                return this;
            }
        }
        return this;
    }
    
    /**
     * While a cell is pressed, moves of up to 6 px on both axes from the press point are ignored,
     * so the highlight stays. A larger move, or any move with nothing pressed, scrolls by the
     * vertical delta, resets the reference point and cancels the press. Pressing at y 100 and
     * dragging to 104 does nothing; dragging on to 110 scrolls by 10.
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
     * Maps the point as hitTest does but selects the cell, and returns null when the point misses
     * every cell.
     */
    public final Widget findTouchTarget(final int x, final int y) {
        if (this.bounds.left + this.paddingX < x && x < this.bounds.getRight() - this.paddingX && this.scrollY < y) {
            final int ex = x - (this.bounds.left + this.paddingX);
            final int ey = y - this.scrollY;
            final int column = ex / this.itemWidth;
            final int row = ey / this.itemHeight;
            final int index = row * this.columns + column;
            if (column < this.columns && index < this.items.size()) {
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
     * Keeps the selected row in view. Rows in the first half-screen scroll the grid to the top,
     * rows near the end align the last row with the bottom padding, and rows between put the
     * selected row's top on the vertical centre. Height 300, padding 4 and cells 50 high fit 5
     * rows, so half is 2. With 10 rows, row 1 goes to the top, row 5 gives scrollY = centre - 250
     * and row 9 gives bottom - 4 - 500.
     */
    private void updateScroll() {
        final int row = this.selected / this.columns;
        final int rowCount = (int)((this.bounds.getHeight() - (this.paddingY << 1)) / (float)this.itemHeight);
        final int half = rowCount >> 1;
        if (row >= half) {
            int value;
            if (row < this.rows - half) {
                value = this.bounds.getCenter().y - row * this.itemHeight;
            }
            else {
                value = this.bounds.getBottom() - this.paddingY - this.rows * this.itemHeight;
            }
            // scrollBy takes a delta, so the target position becomes an offset from the current
            // scrollY.
            this.scrollBy(value - this.scrollY);
        }
        else {
            this.scrollBy(this.bounds.top + this.paddingY - this.scrollY);
        }
    }
    
    /**
     * When all rows fit inside the padding, scrollY is left unchanged and only the scroll bar
     * updates. Otherwise the offset is added, and scrollY is clamped so the first row starts no
     * lower than the top padding edge. While the rows exceed the height less two cells, the last
     * row also ends no higher than the bottom padding edge. Bottom 300, padding 4 and 10 rows of
     * 50 keep scrollY at or above -204.
     */
    private void scrollBy(final int offset) {
        if (this.rows * this.itemHeight <= this.bounds.getHeight() - (this.paddingY << 1)) {
            this.scrollBar.update();
            return;
        }
        this.scrollY += offset;
        if (this.scrollY > this.bounds.top + this.paddingY) {
            this.scrollY = this.bounds.top + this.paddingY;
        }
        else if (this.rows * this.itemHeight > this.bounds.getHeight() - (this.itemHeight << 1) && this.scrollY + this.rows * this.itemHeight < this.bounds.getBottom() - this.paddingY) {
            this.scrollY = this.bounds.getBottom() - this.paddingY - this.rows * this.itemHeight;
        }
        this.scrollBar.update();
    }
    
    public final void paint(final Graphics graphics) {
        if (!this.visible) {
            return;
        }
        super.paint(graphics);
        // The caller's clip is saved here and restored at the end, so clipping to the widget does
        // not leak out.
        final int savedClipX = graphics.getClipX();
        final int savedClipY = graphics.getClipY();
        final int savedClipW = graphics.getClipWidth();
        final int savedClipH = graphics.getClipHeight();
        graphics.setClip(this.bounds.left, this.bounds.top, this.bounds.getWidth(), this.bounds.getHeight());
        int x = this.bounds.left + this.paddingX;
        final int bottom = this.bounds.getBottom() - this.paddingY;
        // Rows scrolled fully above the top are skipped: top 0, padding 4, scrollY -96 and cells
        // 50 high give firstRow 2, drawn at y 4.
        final int firstRow = (this.bounds.top + this.paddingY - this.scrollY) / this.itemHeight;
        final int firstIndex = firstRow * this.columns;
        int y = this.scrollY + firstRow * this.itemHeight;
        final int count = this.items.size();
        for (int index = firstIndex; index < count; ++index) {
            // Each index that is a multiple of columns starts a new row. Drawing stops once a row
            // would start at or below the bottom padding edge.
            if (index != firstIndex && index % this.columns == 0) {
                x = this.bounds.left + this.paddingX;
                y += this.itemHeight;
                if (y >= bottom) {
                    break;
                }
            }
            final IconCell item = (IconCell) this.items.elementAt(index);
            // The selection shows only while nothing is pressed, so a pressed cell takes over the
            // highlight.
            if (this.pressedIndex < 0 && index == this.selected) {
                item.drawSelected(graphics, this.font, x, y, this.itemWidth, this.itemHeight);
            }
            else if (index == this.pressedIndex) {
                item.drawHighlighted(graphics, this.font, x, y, this.itemWidth, this.itemHeight);
            }
            else {
                item.drawContent(graphics, this.font, x, y, this.itemWidth, this.itemHeight);
            }
            x += this.itemWidth;
        }
        graphics.setClip(this.bounds.left, this.bounds.top, this.bounds.getWidth(), this.bounds.getHeight());
        this.scrollBar.paint(graphics);
        graphics.setClip(savedClipX, savedClipY, savedClipW, savedClipH);
    }
}
