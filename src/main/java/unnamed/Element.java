package unnamed;

import java.util.Hashtable;

/**
 * A node read by LevelParser. type is one of the literals "document", "element" or "text", so it
 * may be compared with ==. Elements have a tag and attributes (name to String value); text nodes
 * have text. Every node has a children list, empty for text.
 */
public final class Element {
    public String type;
    public String tag;
    public Hashtable attributes;
    public String text;
    public NodeList children;

    Element(String type, String tag, String text) {
        this.type = type;
        this.tag = tag;
        this.text = text;
        this.attributes = new Hashtable();
        this.children = new NodeList();
    }

    /**
     * Searches the descendants depth first, in document order, for the count[0]-th element with
     * this tag: { 1 } finds the first. count[0] is counted down on each match. Returns null if
     * there are fewer matches.
     */
    public final Element findChild(String tag, int[] count) {
        int size = children.size();
        for (int i = 0; i < size; ++i) {
            Element child = (Element)children.item(i);
            if (tag.equals(child.tag) && --count[0] == 0) {
                return child;
            }
            Element found = child.findChild(tag, count);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
