/*
 * Stand-in for the ad network: a small HTTP server on this machine (loopback) that answers the
 * game's ad session (unnamed.ImageUtil.load) with the ad image and link it is given.
 *
 *   java stubs/AdServer.java <port> <image-file> <link> [delay-ms]
 *
 * and point the game at it with the application property  Ad-Server: http://127.0.0.1:<port>/ad
 * (port 0 takes a free port; the address is printed on start).
 *
 * Protocol: the session asks  GET <Ad-Server>?w=<screen width>&h=<screen height>&full=<0|1>
 *   200  body: the image file's bytes as they are now (PNG); headers X-Ad-Link: <link>,
 *        X-Ad-Delay: <delay-ms> (how long the frame shows, 3000 unless given)
 *   204  no ad for this screen: the image is wider than w
 * Any other answer (other path, other status, a link or delay missing, a body that is not an
 * image) is a bad answer to the session.
 */
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;

public class AdServer {
    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: java stubs/AdServer.java <port> <image-file> <link> [delay-ms]");
            System.exit(2);
        }
        Path image = Path.of(args[1]);
        String link = args[2];
        String delay = args.length > 3 ? args[3] : "3000";
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/ad", exchange -> {
            byte[] body = Files.readAllBytes(image);
            BufferedImage picture = ImageIO.read(new ByteArrayInputStream(body));
            int width = Integer.MAX_VALUE;
            String query = exchange.getRequestURI().getQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("w=")) width = Integer.parseInt(pair.substring(2));
            }
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            if (picture != null && picture.getWidth() > width) {
                exchange.sendResponseHeaders(204, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.getResponseHeaders().set("X-Ad-Link", link);
                exchange.getResponseHeaders().set("X-Ad-Delay", delay);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        System.out.println("ad server at http://127.0.0.1:" + server.getAddress().getPort() + "/ad");
    }
}
