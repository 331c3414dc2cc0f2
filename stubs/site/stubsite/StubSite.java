/*
 * Stand-in for the two outside sites that the app reads and that can't be reached here (see README):
 * the forecast site palweather.ps and the radar images of www.ims.gov.il. It is an HTTP proxy on this
 * machine (the app's URLs stay as written; http.proxyHost/http.proxyPort point at it) that renders every
 * page from a plain data file into the structure that the app's fetchers select, and draws each radar
 * frame from its Row number.
 *
 * Data file: "[general]", "[jerusalem]" or "[<area code>] <area name>" opens a page; each line after it is
 * one day: day | date | status | detail | min | max | icon | night status | night icon
 * (a page uses the fields it shows; an area has 3 or 6 days). "[radar] N": the radar has frames 0 to N-1.
 * Blank lines and lines starting with # are skipped. Anything else, or an unknown host, path, area or
 * frame, answers 404.
 */
package stubsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class StubSite {
    private static final int DAY = 0, DATE = 1, STATUS = 2, DETAIL = 3, MIN = 4, MAX = 5, ICON = 6,
            NIGHT_STATUS = 7, NIGHT_ICON = 8;
    private final Map<String, String> names = new HashMap<>();
    private final Map<String, List<String[]>> pages = new HashMap<>();
    private int radarFrames;
    private final HttpServer server;

    /** Serves the data file on a free port of 127.0.0.1 and points the JVM's HTTP proxy at it. */
    public StubSite(File data) throws IOException {
        List<String[]> days = null;
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[radar]")) {
                radarFrames = Integer.parseInt(line.substring(7).trim());
            } else if (line.startsWith("[")) {
                String key = line.substring(1, line.indexOf(']'));
                names.put(key, line.substring(line.indexOf(']') + 1).trim());
                pages.put(key, days = new ArrayList<>());
            } else {
                days.add((line + " | | | | | | | | ").split("\\s*\\|\\s*", -1));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        byte[] body = null;
        String type = "text/html; charset=utf-8";
        if ("palweather.ps".equals(uri.getHost())) {
            if (path.equals("/temps/days/get_daily_weather") && pages.containsKey("general")) {
                body = general(pages.get("general"));
            } else if (path.equals("/temps/days/forecast") && pages.containsKey("jerusalem")) {
                body = jerusalem(pages.get("jerusalem"));
            } else if (path.startsWith("/temps/days/forecast/") && pages.containsKey(path.substring(21))) {
                body = city(names.get(path.substring(21)), pages.get(path.substring(21)));
            }
        } else if ("www.ims.gov.il".equals(uri.getHost()) && path.equals("/Ims/Pages/RadarImage.aspx")) {
            String query = uri.getQuery() == null ? "" : uri.getQuery();
            String row = query.replaceAll("(^|.*&)Row=([0-9]+)(&.*|$)", "$2");
            if (row.matches("[0-9]+") && Integer.parseInt(row) < radarFrames) {
                body = radar(Integer.parseInt(row));
                type = "image/png";
            }
        }
        if (body == null) {
            body = "not found".getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(type.equals("text/plain") ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** body > div > div:nth-child(i): div.left holds the detail, div.right the day, date, status and icon. */
    private static byte[] general(List<String[]> days) {
        StringBuilder html = new StringBuilder("<html><body><div>");
        for (String[] d : days) {
            html.append("<div><div class=\"left\">").append(text(d[DETAIL])).append("</div><div class=\"right\">")
                    .append("<div class=\"day\">").append(text(d[DAY])).append("</div>")
                    .append("<div class=\"date\">").append(text(d[DATE])).append("</div>")
                    .append("<div class=\"status\">").append(text(d[STATUS])).append("</div>")
                    .append("<div class=\"image\">").append(img(d[ICON])).append("</div></div></div>");
        }
        return page(html.append("</div>"));
    }

    /**
     * One row of day blocks: days 1 to 6 are its children 1 to 6, later days its children 10 on. In a
     * block, the sixth child holds the midday span (icon, maximum), the night span (icon, minimum) and
     * the status.
     */
    private static byte[] jerusalem(List<String[]> days) {
        StringBuilder html = new StringBuilder("<html><body><div class=\"container weather-container days-11\"><div class=\"row\">");
        for (int i = 0; i < days.size(); i++) {
            String[] d = days.get(i);
            if (i == 6) html.append("<div></div><div></div><div></div>");
            html.append("<div><div><h2>").append(text(d[DAY])).append("</h2><h5>").append(text(d[DATE]))
                    .append("</h5><p></p><p></p><p></p><div>")
                    .append("<span><span class=\"weather-icon\">").append(img(d[ICON]))
                    .append("</span><span class=\"temp\">").append(text(d[MAX])).append("</span></span>")
                    .append("<span><span class=\"weather-icon\">").append(img(d[NIGHT_ICON]))
                    .append("</span><span class=\"temp min\">").append(text(d[MIN])).append("</span></span>")
                    .append("<div class=\"weather-status-text\">").append(text(d[STATUS])).append("</div>")
                    .append("</div></div></div>");
        }
        return page(html.append("</div></div>"));
    }

    /**
     * The area's name in h1, then column 2 with the first three days' midday, column 3 with their
     * night and, for days 4 to 6, column 4 with a fifth child holding the midday (icon, maximum) and
     * night (minimum) spans.
     */
    private static byte[] city(String name, List<String[]> days) {
        StringBuilder html = new StringBuilder("<html><body><div><h1>").append(text(name)).append("</h1>");
        for (int column = 2; column <= 3; column++) {
            boolean night = column == 3;
            html.append("<div>");
            for (String[] d : days.subList(0, Math.min(3, days.size()))) {
                html.append("<div><div><h2>").append(text(d[DAY])).append("</h2><h5>").append(text(d[DATE]))
                        .append("</h5><div class=\"weather-status-icon\"><span class=\"weather-icon")
                        .append(night ? "-img" : "").append("\">").append(img(d[night ? NIGHT_ICON : ICON]))
                        .append("</span><span class=\"weather-temp\">").append(text(d[night ? MIN : MAX]))
                        .append("</span><span class=\"weather-status-desc\">").append(text(d[night ? NIGHT_STATUS : STATUS]))
                        .append("</span></div></div></div>");
            }
            html.append("</div>");
        }
        if (days.size() > 3) {
            html.append("<div>");
            for (String[] d : days.subList(3, Math.min(6, days.size()))) {
                html.append("<div><div><h2>").append(text(d[DAY])).append("</h2><h5>").append(text(d[DATE]))
                        .append("</h5><p></p><p></p><div><span>").append(img(d[ICON])).append("<span>").append(text(d[MAX]))
                        .append("</span></span><span><span>").append(text(d[MIN])).append("</span></span></div></div></div>");
            }
            html.append("</div>");
        }
        return page(html.append("</div>"));
    }

    /** A 100 x 100 map whose rain cloud moves right and grows with each frame. */
    private static byte[] radar(int row) throws IOException {
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(235, 235, 220));
        g.fillRect(0, 0, 100, 100);
        g.setColor(new Color(30, 90, 200));
        g.fillOval(5 + row * 7, 30, 20 + row * 2, 20 + row * 2);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static String img(String icon) {
        return "<img src=\"/images/icons/" + text(icon) + "\">";
    }

    private static String text(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] page(StringBuilder html) {
        return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }
}
