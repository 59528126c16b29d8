package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

public final class ImageUtil {

    /**
     * Ad session status: 1 or 2 while the loader asks for a banner or a full-screen ad, 0 once an ad
     * is loaded, 3 when the server has no ad for this screen. A failure stores minus its error: -1
     * no connection (refused or broken), -2 a bad answer, -3 no ad server set.
     */
    private int status;
    private MIDlet midlet;
    private int screenWidth, screenHeight;
    private String url;
    private Image frame;
    final FrameList frames = new FrameList();

    /**
     * An ad session for a screen of this size, asking the server that the MIDlet's Ad-Server
     * property names.
     */
    public ImageUtil(MIDlet midlet, int screenWidth, int screenHeight) {
        this.midlet = midlet;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public final void start(boolean fullScreen) {
        new LoaderThread(this, fullScreen).start();
    }

    public final int getStatus() {
        return status;
    }

    public final String getUrl() {
        return url;
    }

    public final Image getFrame() {
        return frame;
    }

    public final void setFrame(Image frame) {
        this.frame = frame;
    }

    static void setStage(ImageUtil session, int stage) {
        session.status = stage;
    }

    static void setError(ImageUtil session, int error) {
        session.status = -error;
    }

    /**
     * Asks GET <Ad-Server>?w=<screen width>&h=<screen height>&full=<0|1> (stubs/AdServer.java is
     * the stand-in). 200 is an ad: the body a PNG image, header X-Ad-Link its link and X-Ad-Delay
     * how long the frame shows, in ms; 204 is no ad for this screen. The image and link go into
     * AdCanvas's results, then runSession is woken. A failed connection throws, and
     * LoaderThread then records error 1 and wakes runSession.
     */
    static void load(ImageUtil session, boolean fullScreen) throws IOException {
        String server = session.midlet.getAppProperty("Ad-Server");
        if (server == null) {
            setError(session, 3);
        }
        else {
            HttpConnection connection = (HttpConnection) Connector.open(server + (server.indexOf('?') < 0 ? "?w=" : "&w=")
                    + session.screenWidth + "&h=" + session.screenHeight + "&full=" + (fullScreen ? 1 : 0));
            try {
                int code = connection.getResponseCode();
                String link = connection.getHeaderField("X-Ad-Link");
                int delay = connection.getHeaderFieldInt("X-Ad-Delay", -1);
                if (code == HttpConnection.HTTP_NO_CONTENT) {
                    setStage(session, 3);
                }
                else if (code != HttpConnection.HTTP_OK || link == null || delay < 0) {
                    setError(session, 2);
                }
                else {
                    InputStream in = connection.openInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, n);
                    }
                    in.close();
                    byte[] data = bytes.toByteArray();
                    try {
                        Image image = Image.createImage(data, 0, data.length);
                        session.url = link;
                        session.setFrame(image);
                        session.frames.add(new ImageSlot(image, delay));
                        AdCanvas.getInstance().results.addElement(image);
                        AdCanvas.getInstance().results.addElement(link);
                        setStage(session, 0);
                    }
                    catch (IllegalArgumentException e) {
                        setError(session, 2);
                    }
                }
            }
            finally {
                connection.close();
            }
        }
        AdCanvas.notifyLoader();
    }

    /**
     * Splits at each separator; tokens are trimmed and empty ones are skipped, so "1, 2,\n3," gives
     * "1", "2", "3".
     */
    public static Vector split(String text, char separator) {
        Vector tokens = new Vector();
        int start = 0;
        int length = text.length();
        while (start <= length) {
            int end = text.indexOf(separator, start);
            if (end < 0) {
                end = length;
            }
            String token = text.substring(start, end).trim();
            if (token.length() > 0) {
                tokens.addElement(token);
            }
            start = end + 1;
        }
        return tokens;
    }

    public static int[] parseIntList(String text, char separator) {
        Vector tokens = split(text, separator);
        int[] values = new int[tokens.size()];
        for (int i = 0; i < values.length; ++i) {
            values[i] = Integer.parseInt((String)tokens.elementAt(i));
        }
        return values;
    }

    public static String replace(String text, char from, char to) {
        return text.replace(from, to);
    }

    public static Image cropImage(Image image, int x, int y, int w, int h) {
        return Image.createImage(image, x, y, w, h, Sprite.TRANS_NONE);
    }

    /**
     * Frames lie in one column: frame i is the w x h cell at (x, y + i * h).
     */
    public static Image[] cropFrames(Image image, int x, int y, int w, int h, int count) {
        Image[] frames = new Image[count];
        for (int i = 0; i < count; ++i) {
            frames[i] = cropImage(image, x, y + i * h, w, h);
        }
        return frames;
    }

    /**
     * Crops the cell and turns it clockwise on screen by angle degrees about its centre, nearest
     * pixel; corners turned in from outside the cell are transparent.
     */
    public static Image cropRotated(Image image, int x, int y, int w, int h, int angle) {
        int[] source = new int[w * h];
        image.getRGB(source, 0, w, x, y, w, h);
        int[] target = new int[w * h];
        double radians = Math.toRadians(angle);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        double centreX = (w - 1) / 2.0;
        double centreY = (h - 1) / 2.0;
        for (int ty = 0; ty < h; ++ty) {
            for (int tx = 0; tx < w; ++tx) {
                double dx = tx - centreX;
                double dy = ty - centreY;
                int sx = (int)Math.floor(dx * cos + dy * sin + centreX + 0.5);
                int sy = (int)Math.floor(dy * cos - dx * sin + centreY + 0.5);
                if (sx >= 0 && sx < w && sy >= 0 && sy < h) {
                    target[ty * w + tx] = source[sy * w + sx];
                }
            }
        }
        return Image.createRGBImage(target, w, h, true);
    }

    /**
     * Every visible pixel becomes argb: the shape's silhouette, as recolor gives it.
     */
    public static Image tint(Image image, int argb) {
        return recolor(image, argb);
    }

    /**
     * Every pixel takes argb's colour; its alpha is scaled by argb's alpha, so 0xffffffff turns an
     * image white and keeps its transparency.
     */
    public static Image recolor(Image image, int argb) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getRGB(pixels, 0, w, 0, 0, w, h);
        int alpha = (argb >>> 24) & 0xff;
        for (int i = 0; i < pixels.length; ++i) {
            int pixelAlpha = (pixels[i] >>> 24) * alpha / 255;
            pixels[i] = (pixelAlpha << 24) | (argb & 0xffffff);
        }
        return Image.createRGBImage(pixels, w, h, true);
    }
}
