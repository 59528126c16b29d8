/*
 * Turns an XML string into a tree of Element nodes in one forward pass. parse keeps the input and
 * a cursor in fields that every helper reads and moves, plus a stack of open elements whose last
 * entry receives each new child: a start tag pushes, and a matching end tag pops. The helpers
 * advance the cursor and throw on input they do not expect, and decode resolves entities in both
 * text and attribute values. Because the cursor lives in fields, an instance handles one parse at
 * a time.
 */
package unnamed;

import java.util.Vector;

/**
 * Reads the XML of the game's data files into Elements: elements, attributes, text, the five
 * named entities and character references. The <?xml ...?> header, other <? ?> and <! > lines and
 * comments are skipped. Text that is only white space between tags is dropped; other text is kept
 * as it stands. Malformed input throws IllegalArgumentException.
 */
public final class LevelParser {
    private String xml;
    private int pos;

    /**
     * Returns a "document" node whose children are the top-level nodes, so findChild also finds
     * the outermost element.
     */
    public final Element parse(String xml) {
        this.xml = xml;
        this.pos = 0;
        Element document = new Element("document", null, null);
        Vector open = new Vector();
        open.addElement(document);
        int length = xml.length();
        while (pos < length) {
            // The stack is never empty here. The document stays at its bottom, and its tag is
            // null, so a top-level "</x>" fails the tag check and throws instead of popping it.
            Element parent = (Element)open.lastElement();
            // Text runs up to the next '<' or to the end of input. For "ab<c/>" with pos 0, start
            // is 2, so "ab" becomes a text node and the next pass reads the tag.
            int start = xml.indexOf('<', pos);
            if (start < 0) {
                start = length;
            }
            if (start > pos) {
                String text = xml.substring(pos, start);
                if (text.trim().length() > 0) {
                    parent.children.add(new Element("text", null, decode(text)));
                }
                pos = start;
            } else if (xml.startsWith("<!--", pos)) {
                pos = skipPast("-->");
            } else if (xml.startsWith("<?", pos) || xml.startsWith("<!", pos)) {
                pos = skipPast(">");
            } else if (xml.startsWith("</", pos)) {
                pos += 2;
                String tag = readName();
                skipSpace();
                expect('>');
                if (!tag.equals(parent.tag)) {
                    throw new IllegalArgumentException("unexpected </" + tag + ">");
                }
                open.removeElementAt(open.size() - 1);
            } else {
                // Steps past the '<'. readName stops at white space, '/' or '>', so "<a/>" gives
                // tag "a" and leaves pos on "/>".
                pos++;
                Element element = new Element("element", readName(), null);
                parent.children.add(element);
                readAttributes(element);
                // A self-closing element is never pushed, so its children list stays empty.
                if (xml.startsWith("/>", pos)) {
                    pos += 2;
                } else {
                    expect('>');
                    open.addElement(element);
                }
            }
        }
        // Any entry left above the document is an element that was never closed.
        if (open.size() > 1) {
            throw new IllegalArgumentException("unclosed <" + ((Element)open.lastElement()).tag + ">");
        }
        return document;
    }

    private void readAttributes(Element element) {
        while (true) {
            skipSpace();
            // Stops on '>' or '/' without consuming it, so parse can tell "/>" from ">". At end of
            // input it also returns, and parse's expect then throws.
            if (pos >= xml.length() || xml.charAt(pos) == '>' || xml.charAt(pos) == '/') {
                return;
            }
            String name = readName();
            skipSpace();
            expect('=');
            skipSpace();
            if (pos >= xml.length()) {
                throw new IllegalArgumentException("attribute " + name + " has no value");
            }
            char quote = xml.charAt(pos);
            if (quote != '"' && quote != '\'') {
                throw new IllegalArgumentException("attribute " + name + " is not quoted");
            }
            int end = xml.indexOf(quote, pos + 1);
            if (end < 0) {
                throw new IllegalArgumentException("attribute " + name + " is not closed");
            }
            // A repeated attribute name overwrites the earlier value.
            element.attributes.put(name, decode(xml.substring(pos + 1, end)));
            pos = end + 1;
        }
    }

    private String readName() {
        int start = pos;
        int length = xml.length();
        while (pos < length) {
            char c = xml.charAt(pos);
            // Every character at or below space counts as white space, control characters
            // included.
            if (c <= ' ' || c == '/' || c == '>' || c == '=' || c == '<') {
                break;
            }
            pos++;
        }
        if (pos == start) {
            throw new IllegalArgumentException("name expected at " + start);
        }
        return xml.substring(start, pos);
    }

    private void skipSpace() {
        while (pos < xml.length() && xml.charAt(pos) <= ' ') {
            pos++;
        }
    }

    private void expect(char c) {
        if (pos >= xml.length() || xml.charAt(pos) != c) {
            throw new IllegalArgumentException("'" + c + "' expected at " + pos);
        }
        pos++;
    }

    private int skipPast(String end) {
        int at = xml.indexOf(end, pos);
        if (at < 0) {
            throw new IllegalArgumentException("'" + end + "' expected after " + pos);
        }
        // Returns the index just past the terminator. skipPast("-->") on "<!--x-->y" from 0 finds
        // it at 5 and returns 8, the 'y'.
        return at + end.length();
    }

    /**
     * Replaces &lt; &gt; &amp; &quot; &apos; and &#n; / &#xh; with their characters.
     */
    private static String decode(String s) {
        int amp = s.indexOf('&');
        if (amp < 0) {
            return s;
        }
        StringBuffer sb = new StringBuffer();
        int from = 0;
        while (amp >= 0) {
            // The entity name runs to the first ';' after the '&'. "&#65;" gives name "#65" and
            // appends 'A', and "&#x41;" does the same in hex. The cast to char keeps only the low
            // 16 bits of larger numbers.
            int semi = s.indexOf(';', amp);
            if (semi < 0) {
                throw new IllegalArgumentException("unterminated entity");
            }
            sb.append(s.substring(from, amp));
            String name = s.substring(amp + 1, semi);
            if (name.equals("lt")) {
                sb.append('<');
            } else if (name.equals("gt")) {
                sb.append('>');
            } else if (name.equals("amp")) {
                sb.append('&');
            } else if (name.equals("quot")) {
                sb.append('"');
            } else if (name.equals("apos")) {
                sb.append('\'');
            } else if (name.startsWith("#x")) {
                sb.append((char)Integer.parseInt(name.substring(2), 16));
            } else if (name.startsWith("#")) {
                sb.append((char)Integer.parseInt(name.substring(1)));
            } else {
                throw new IllegalArgumentException("unknown entity &" + name + ";");
            }
            from = semi + 1;
            amp = s.indexOf('&', from);
        }
        sb.append(s.substring(from));
        return sb.toString();
    }
}
