package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One screen. GameScreen hands it the canvas events; a shown panel takes keys and taps before the
 * screen does and is painted over it. Screens override the key and tap handlers under either
 * name: keyPressed and pointerPressed call handleKey and handlePointer, which ask the widget
 * searches. Each returns the widget that took the event.
 */
public class Component extends Container {
    private ScreenPanel activePanel;

    public Component(Rect rect) {
        super(rect);
    }

    public final Point getPosition() {
        return new Point(bounds.left, bounds.top);
    }

    public final void showPanel(ScreenPanel panel) {
        activePanel = panel;
    }

    public final void closePanel() {
        activePanel = null;
    }

    public final ScreenPanel getActivePanel() {
        return activePanel;
    }

    /**
     * A panel's answer: a Dialog's soft-key code or a MenuPanel's row, as an Integer.
     */
    public void onDialogResult(ScreenPanel panel, Object result) {
    }

    public final void onKeyPressed(int keyCode, int gameAction) {
        if (activePanel != null) activePanel.findHandler(keyCode, gameAction);
        else keyPressed(keyCode, gameAction);
    }

    public final void onPointerPressed(int x, int y) {
        if (activePanel != null) activePanel.hitTest(x, y);
        else hitTest(x, y);
    }

    public final void onPointerDragged(int x, int y) {
        if (activePanel != null) activePanel.findDragTarget(x, y);
        else pointerMoved(x, y);
    }

    public final void onPointerReleased(int x, int y) {
        if (activePanel != null) activePanel.findReleaseTarget(x, y);
        else pointerReleased(x, y);
    }

    /**
     * A press and release within 6 px of each other, reported by TapCanvas.
     */
    public final void onTap(int x, int y) {
        if (activePanel != null) activePanel.findTouchTarget(x, y);
        else pointerPressed(x, y);
    }

    /**
     * Screens are laid out once for the screen they are built on.
     */
    public void onOrientationChanged(boolean portrait) {
    }

    public Widget keyPressed(int keyCode, int gameAction) {
        return handleKey(keyCode, gameAction);
    }

    public Widget handleKey(int keyCode, int gameAction) {
        return findHandler(keyCode, gameAction);
    }

    public Widget pointerPressed(int x, int y) {
        return handlePointer(x, y);
    }

    public Widget handlePointer(int x, int y) {
        return findTouchTarget(x, y);
    }

    public Widget pointerMoved(int x, int y) {
        return findDragTarget(x, y);
    }

    public Widget pointerReleased(int x, int y) {
        return findReleaseTarget(x, y);
    }

    public void run() {
    }

    /**
     * Paints the screen's children, then the shown panel over them.
     */
    public void paint(Graphics g) {
        super.paint(g);
        if (activePanel != null) activePanel.paint(g);
    }

    /**
     * No loader is ever attached to a screen.
     */
    public final LoaderThread getLoader() {
        return null;
    }

    /**
     * GameScreen.run paints the current screen on every tick, so a screen has nothing to request.
     */
    public final void refresh() {
    }

    public final void advance() {
    }
}
