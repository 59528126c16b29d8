package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Class to display Vietnamese.
 */
public final class BitmapFont {

    // Unicode Character
    private static char[] accentedChars = {
    	0xc1, 0xc0, 0x1ea2, 0xc3, 0x1ea0, //A
        0x102, 0x1eae, 0x1eb0, 0x1eb2, 0x1eb4,0x1eb6,
        0xc2, 0x1ea4, 0x1ea6, 0x1ea8, 0x1eaa,0x1eac,
        0xd3, 0xd2, 0x1ece, 0xd5, 0x1ecc, //O   
        0xd4, 0x1ed0, 0x1ed2, 0x1ed4, 0x1ed6,0x1ed8,
        0x1a0, 0x1eda, 0x1edc, 0x1ede, 0x1ee0,0x1ee2,
        0xc9, 0xc8, 0x1eba, 0x1ebc, 0x1eb8,        //E 
        0xca, 0x1ebe, 0x1ec0, 0x1ec2, 0x1ec4,0x1ec6,
        0xcd, 0xcc, 0x1ec8, 0x128, 0x1eca,        //I
        0xda, 0xd9, 0x1ee6, 0x168, 0x1ee4,         //U
        0x1af, 0x1ee8, 0x1eea, 0x1eec, 0x1eee,0x1ef0,
        0xdd, 0x1ef2, 0x1ef6, 0x1ef8, 0x1ef4,      //Y
        0x110,                                     //D
        0xe1, 0xe0, 0x1ea3, 0xe3, 0x1ea1,      //a
        0x103, 0x1eaf, 0x1eb1, 0x1eb3, 0x1eb5,0x1eb7,
        0xe2, 0x1ea5, 0x1ea7, 0x1ea9, 0x1eab,0x1ead,
        0xf3, 0xf2, 0x1ecf, 0xf5, 0x1ecd,     //o   
        0xf4, 0x1ed1, 0x1ed3, 0x1ed5, 0x1ed7,0x1ed9,
        0x1a1, 0x1edb, 0x1edd, 0x1edf, 0x1ee1,0x1ee3,
        0xe9, 0xe8, 0x1ebb, 0x1ebd, 0x1eb9,        //e 
        0xea, 0x1ebf, 0x1ec1, 0x1ec3, 0x1ec5,0x1ec7,
        0xed, 0xec, 0x1ec9, 0x129, 0x1ecb,         //i
        0xfa, 0xf9, 0x1ee7, 0x169, 0x1ee5,         //u
        0x1b0, 0x1ee9, 0x1eeb, 0x1eed, 0x1eef,0x1ef1,
        0xfd, 0x1ef3, 0x1ef7, 0x1ef9, 0x1ef5,      //y
        0x111,                                     //d
    };
    // Image
    private Image image;
    // Height of character
    private int lineHeight;
    // X offset of each glyph in the image
    private int[] glyphX;
    // Width of each glyph: 95 basic characters followed by the accented characters
    private int[] advances;

    /**
     * Markers are matched against mark; -1 as an ARGB int is opaque white (0xFFFFFFFF). Returns
     * null if the image cannot be created.
     */
    public static BitmapFont load(String resource, int mark)  {
        try {
            return new BitmapFont(Image.createImage(resource), mark);
        } catch(Exception ex){
            return null;
        }
    } 
    /**
     * The image must already carry the marker row. mark must equal the marker pixel's ARGB value
     * exactly, alpha included.
     */
    public static BitmapFont create(Image image, int mark) {
        return new BitmapFont(image, mark);
    }
    /**
     * Create a font from the image <code>loadedImage</code>.
     * The top pixel row of the image holds a marker pixel at the left edge of each glyph,
     * in the color specified by <code>mark</code>.
     *
     * @param loadedImage
     * @param mark     ARGB color value to use as marker
     */
    private BitmapFont(Image loadedImage, int mark) {
        // Any failure here leaves glyphX and advances null, so later width or draw calls throw
        // NullPointerException.
        try {
            this.image = loadedImage;
            // Row 0 holds only markers, so glyphs are taken from row 1 and are one pixel shorter
            // than the image.
            this.lineHeight = image.getHeight()-1;
            int[] extractMark = new int[image.getWidth()] ;
            image.getRGB(extractMark,0,extractMark.length,0,0,extractMark.length,1);
            // Find marker
            Vector marks = new Vector();

            // Marker order defines glyph order. Indexes 0 to 94 are characters 0x20 to 0x7E, then
            // 95 + j is accentedChars[j], so the image needs 95 + accentedChars.length markers in
            // that order.
            for (int i = 0, length = extractMark.length; i < length; i++) {
                if (extractMark[i] == mark) {
                    marks.addElement(new Integer(i));
                }
            }
            int markCount = marks.size() - 1;
            glyphX = new int[marks.size()];
            advances = new int[marks.size()];
            int last = this.image.getWidth();
            // Walking right to left lets each glyph run up to the next marker, and the last glyph
            // runs to the image edge. Markers at 0, 5 and 12 in a 20-pixel image give widths 5, 7
            // and 8.
            for (int i = markCount; i >= 0; --i) {
                int currentX = ((Integer)marks.elementAt(i)).intValue();
                glyphX[i] = currentX;
                advances[i] = last - currentX;
                last = currentX;
            }
        } catch (Exception x) {
        }
    }
    public final int getLineHeight() {
        return this.lineHeight;
    }
    /**
     * Get width (pixels) of a string with the current font.
     *
     * @param str
     * @return width of string
     */
    public final int getStringWidth(String str) {
    	int width = 0;
        char[] characters = str.toCharArray();
        int charLength = characters.length;
        int accentedCharLength = accentedChars.length;
        for (int i = 0; i < charLength; i++) {
            char current = characters[i];
            if ('\u0020' <= current && current <= '\u007e') {
                width += advances[current - 32];
            } else {
                // Each non-ASCII character is found by a linear search of the table. Unmatched
                // characters add no width, and drawString skips them too.
                for (int j = 0; j < accentedCharLength; j++) {
                    if (current == accentedChars[j]) {
                    	width += advances[j+95];                        
                        break;
                    }
                }
            }
        }
        return width;
   }

    /**
     * Cuts text where the width accumulated since the line start reaches width, and prefers to cut
     * at the last space. Empty text yields an empty Vector.
     */
    public final Vector wrapText(String text, int width) {
        Vector lines = new Vector();
        int length = text.length();
        int end = length - 1;
        int accentedCharLength = accentedChars.length;
        char[] characters = text.toCharArray();
        
        int sliceStart = 0;
        int lineBreak = 0;
        int wordWidth = 0;
        for (int i = 0; i < length; i++) {
            char current = characters[i];
            // A newline ends the current line. It adds no width itself, because it is neither
            // printable ASCII nor in the table. A trailing newline yields a final empty line.
            if (current == '\n'){
                lines.addElement(text.substring(sliceStart, i));
                sliceStart = i + 1;
                lineBreak = sliceStart;
                wordWidth = 0;
            }
            if ('\u0020' <= current && current <= '\u007e') {
                if(current == '\u0020') {
                    lineBreak = i;
                }
                wordWidth += advances[current - 32];
            } else {
                for (int j = 0; j < accentedCharLength; j++) {
                    if (current == accentedChars[j]) {
                        wordWidth += advances[j + 95];
                        break;
                    }
                }
            }
            if (wordWidth >= width) {
                // A space after the line start moves the cut back to it. The space is dropped
                // because the next line starts after it, and the loop rescans from there. Without
                // a space the character that overflowed starts the next line instead.
                boolean atSpace = lineBreak > sliceStart;
                if (atSpace) {
                    i = lineBreak;
                } else if (i > sliceStart) {
                    i--;
                }
                lines.addElement(text.substring(sliceStart, atSpace ? i : i + 1));
                sliceStart = i + 1;
                lineBreak = sliceStart;
                wordWidth = 0;
            } else  {
                // The remaining text is added only here, on the last character when it does not
                // reach width.
                if(i == end) {
                    lines.addElement(text.substring(sliceStart, i+1));
                    break;
                }
            }            
        }
        return lines;
    }
    public final void drawString(Graphics g, String str, int x, int y) {
        drawString(g, str, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public final void drawString(Graphics g, String str, int x, int y, int flags) {
        // Anchors move the origin. HCENTER shifts left by half the string width (a 40-pixel string
        // moves 20 left), RIGHT shifts by all of it, and VCENTER and BOTTOM use lineHeight.
        if ((flags & Graphics.HCENTER) != 0) {
            x -= (getStringWidth(str) >> 1);
        } else if ((flags & Graphics.RIGHT) != 0) {
            x -= getStringWidth(str);
        }
        if ((flags & Graphics.VCENTER) != 0) {
            y -= (lineHeight >> 1);
        } else if ((flags & Graphics.BOTTOM) != 0) {
            y -= lineHeight;
        }
        char[] characters = str.toCharArray();
        int charLength = characters.length;
        int accentedCharLength = accentedChars.length;
        for (int i = 0; i < charLength; i++) {
            char current = characters[i];
            if ('\u0020' <= current && current <= '\u007e') {
                int idx = current - 32;
                // Source y is 1 so that the marker row is skipped.
                g.drawRegion(image, glyphX[idx], 1, advances[idx], lineHeight, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
                x += advances[idx];
            } else {
                for (int j = 0; j < accentedCharLength; j++) {
                    if (current == accentedChars[j]) {
                        int accentIdx = 95 + j;
                        g.drawRegion(image, glyphX[accentIdx], 1, advances[accentIdx], lineHeight, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
                        x += advances[accentIdx];
                        break;
                    }
                }
            }
        }
    }
}
