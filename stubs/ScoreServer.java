/*
 * Stand-in for the game's global score backend, which is not to be had here. A small HTTP server
 * on 127.0.0.1 (the JDK's com.sun.net.httpserver). The game's fixed URL reaches it when the JVM's
 * http.proxyHost and http.proxyPort point at it. It keeps the scores sent to it (a request with
 * &score=N) and answers every request with the kept scores, best first, one "NAME SCORE~~" entry
 * each, then an entry for the requesting name's own best, then '{' and the number of entries.
 *
 * main starts it on a free port, points the proxy at it and then opens the game in the
 * MicroEmulator window.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public final class ScoreServer {
    private static final List<String[]> scores = new ArrayList<>();

    /** Starts the stand-in on a free port of 127.0.0.1 and returns that port. */
    public static int start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String name = "", score = null;
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if (key.equals("name")) name = value;
                if (key.equals("score")) score = value;
            }
            byte[] body = answer(name, score).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    private static synchronized String answer(String name, String score) {
        if (score != null) {
            int value = Integer.parseInt(score.trim());
            int i = 0;
            while (i < scores.size() && Integer.parseInt(scores.get(i)[1]) >= value) i++;
            scores.add(i, new String[] {name, String.valueOf(value)});
        }
        StringBuilder body = new StringBuilder();
        String best = null;
        for (String[] entry : scores) {
            body.append(entry[0]).append(' ').append(entry[1]).append("~~");
            if (best == null && entry[0].equals(name)) best = entry[1];
        }
        body.append(name).append(' ').append(best == null ? "0" : best).append("~~");
        return body.append('{').append(scores.size() + 1).toString();
    }

    public static void main(String[] args) throws Exception {
        int port = start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.out.println("score stand-in on 127.0.0.1:" + port);
        org.microemu.app.Main.main(new String[] {"--appclassloader", "system", "CobraStrikeForce_S2"});
    }
}
