package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The frames of an ad session in showing order, each an ImageSlot with its delay in milliseconds.
 */
final class FrameList {
    private final Vector slots = new Vector();

    final void add(ImageSlot slot) {
        slots.addElement(slot);
    }

    final int count() {
        return slots.size();
    }

    final Image getFrame(int i) {
        return ((ImageSlot) slots.elementAt(i)).image;
    }

    final int getDelay(int i) {
        return ((ImageSlot) slots.elementAt(i)).delay;
    }
}
