/*
 * Keeps Element children in a Vector in the order add is called; only package code adds, callers
 * read by index.
 */
package unnamed;

import java.util.Vector;

/**
 * The children of an Element, in document order.
 */
public final class NodeList {
    private Vector nodes;

    public NodeList() {
        nodes = new Vector();
    }

    final void add(Element node) {
        nodes.addElement(node);
    }

    public final int size() {
        return nodes.size();
    }

    public final Object item(int index) {
        return nodes.elementAt(index);
    }
}
