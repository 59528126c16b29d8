/*
 * Axis-aligned rectangle kept as left and top plus right and bottom edges, with width and height
 * derived from them. setWidth and setHeight move only the right or bottom edge.
 */
package unnamed;

public final class Rect extends Area {
    public int left, top;

    private int right, bottom;

    public Rect() {
    }

    public Rect(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.right = left + width;
        this.bottom = top + height;
    }

    public final Point getCenter() {
        return new Point(left + right >> 1, top + bottom >> 1);
    }

    public final int getWidth() {
        return right - left;
    }

    public final int getHeight() {
        return bottom - top;
    }

    public final int getRight() {
        return right;
    }

    public final int getBottom() {
        return bottom;
    }

    public final void setWidth(int width) {
        this.right = left + width;
    }

    public final void setHeight(int height) {
        this.bottom = top + height;
    }

    public final boolean contains(int px, int py) {
        // All four edges count as inside, so a rect at left 0 with width 10 contains px 10.
        return !(left > px || top > py || px > right || py > bottom);
    }
}
