/*
 * Stand-in for the cinema backend at http://api.cinema.example/ that app/api/ApiClient.java calls (the real one
 * cannot be had). A small HTTP server on the JDK's com.sun.net.httpserver: state in memory, seeded from
 * stubs/server/seed.json, every answer computed from the request and that state, in the shape app/api/HttpResult
 * parses ({"status":1,"data":...} or {"status":0,"msg":...,"errcode":...}; 205 = session expired, 700 = promotion
 * invalid). The app keeps its URLs: with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port> (see proxyJvm()) every
 * http:// request comes here with its absolute URI, and the server routes on the path. The image URLs it hands out
 * (http://api.cinema.example/img/...) answer a small blank PNG. SMS codes go to the log, as an SMS gateway would
 * send them, and lastSmsCode(mobile) reads them. Online payment is the billing stand-in's part: ticket/buy and
 * deposit/card hand back the order info and leave the order unpaid until payOnline(orderNo) says it went through.
 *
 * By itself: java -cp <gson-2.10.1.jar> stubs/server/com/jalladex/server/CinemaServer.java [port]   (from the project root)
 */
package com.jalladex.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.imageio.ImageIO;

public class CinemaServer {

    static final String BASE = "http://api.cinema.example/";
    static final Logger LOG = Logger.getLogger("CinemaServer");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int MAX_SEATS = 4, PAGE = 3, GOODS_PAGE = 3, PAY_SECONDS = 900;
    static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE, HM = DateTimeFormatter.ofPattern("HH:mm"),
            TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A failed call: its errcode and message. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    static class User { String mobile, password, nickname, headImg = ""; }

    static class Card {
        String num, pass, cinemaId, mobile, level, typeDesc, onlyCardPay, lowest, valid;
        BigDecimal balance;
        User owner;
        boolean isDefault;
        final List<Map<String, Object>> tx = new ArrayList<>();
    }

    /** A show: a cinema's schedule slot on a date; its id is "cinemaId-yyyyMMdd-slotIndex". */
    static class Show {
        JsonObject cinema, slot, movie;
        LocalDate date;
        String id;
        LocalDateTime start() { return date.atTime(LocalTime.parse(s(slot, "time"))); }
    }

    static class Order {
        String num, status = "3", phone, promoId = "", ruleId = "", cardNum = "", payCode = "", warning = "", serial = "", code1 = "", code2 = "";
        User user;
        Show show;
        List<String> seatIds = new ArrayList<>(), seatNames = new ArrayList<>(), coupons = new ArrayList<>();
        List<JsonObject> goods = new ArrayList<>();
        List<Integer> goodsNum = new ArrayList<>();
        BigDecimal unit, market, member, fee;
        BigDecimal[] price; // ticket, goods, fee, total as last priced
        long created;
    }

    static class Deposit { String no, status = "3", payCode; Card card; BigDecimal amount; }

    interface Route { Object answer(Req q); }

    class Req {
        final Map<String, String> p = new HashMap<>();
        HttpExchange ex;
        User user;
        String p(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        User login() { if (user == null) throw new Fail(205, "登录已过期，请重新登录"); return user; }
    }

    final HttpServer http;
    final ServerSocket door;
    final JsonObject seed;
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, User> users = new HashMap<>(), sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Card> cards = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Deposit> deposits = new HashMap<>();
    final Map<String, Integer> goodsSold = new HashMap<>();
    final Set<String> usedCoupons = new HashSet<>();
    final List<Map<String, Object>> suggestions = new ArrayList<>();
    final Random rnd = new Random();
    final byte[] png;
    int seq = 10000;

    public static CinemaServer start(int port) {
        try {
            return new CinemaServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        CinemaServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("CinemaServer listening on port " + server.port());
    }

    public int port() { return door.getLocalPort(); }

    public void stop() {
        try {
            door.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
    }

    /** Points this JVM's http:// requests at the server (the app's URLs stay as they are). */
    public CinemaServer proxyJvm() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    /** The last SMS code sent to a mobile and not used yet, or null. */
    public synchronized String lastSmsCode(String mobile) { return smsCodes.get(mobile); }

    /** Sets the latest version that app/update and app/init answer. */
    public synchronized void setLatestVersion(String version) { seed.getAsJsonObject("app").addProperty("latest_version", version); }

    /** The payment gateway's notice that the online payment of a ticket order or a card deposit went through. */
    public synchronized boolean payOnline(String orderNo) {
        // Takes the place of the provider's asynchronous payment notice: the Alipay order names a
        // notify_url under BASE, but no route serves it, so a ticket order or deposit stays at
        // status "3" until this is called. An order counts only after toPay has set its payCode;
        // orders paid by card balance or at zero cost are already "1".
        Order o = orders.get(orderNo);
        if (o != null && "3".equals(o.status) && !o.payCode.isEmpty()) {
            paid(o, o.price, o.coupons, o.cardNum);
            return true;
        }
        Deposit d = deposits.get(orderNo);
        if (d == null || !"3".equals(d.status)) return false;
        d.status = "1";
        d.card.balance = d.card.balance.add(d.amount);
        tx(d.card, "2", d.no, d.amount, "会员卡充值");
        return true;
    }

    CinemaServer(int port) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = new User();
            u.mobile = s(e, "mobile"); u.password = s(e, "password"); u.nickname = s(e, "nickname");
            users.put(u.mobile, u);
        }
        for (JsonElement e : seed.getAsJsonArray("cards")) {
            Card c = new Card();
            c.num = s(e, "card_num"); c.pass = s(e, "card_pass"); c.cinemaId = s(e, "cinema_id"); c.mobile = s(e, "mobile");
            c.level = s(e, "level"); c.typeDesc = s(e, "type_desc"); c.onlyCardPay = s(e, "only_card_pay");
            c.lowest = s(e, "lowest_recharge"); c.valid = s(e, "valid_time"); c.balance = bd(s(e, "balance"));
            cards.put(c.num, c);
        }
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEEEEE));
        g.fillRect(0, 0, 8, 8);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        png = bytes.toByteArray();
        routes();
        door = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        daemon(() -> {
            while (!door.isClosed()) {
                try {
                    Socket s = door.accept();
                    daemon(() -> relay(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /**
     * The door the app knocks at. The JVM's HTTP client sends the URL's non-ASCII bytes and spaces as they are (Android's
     * client percent-encodes them), which HttpServer refuses: encode them in the request line, then hand the request on,
     * one request per connection.
     */
    void relay(Socket client) {
        try (client; Socket back = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                if (head.length() == 0) {
                    int a = line.indexOf(' '), z = line.lastIndexOf(' ');
                    StringBuilder uri = new StringBuilder();
                    for (int i = a + 1; i < z; i++) {
                        char c = line.charAt(i);
                        boolean hex = c == '%' && i + 2 < z && line.substring(i + 1, i + 3).matches("[0-9A-Fa-f]{2}");
                        uri.append(c <= ' ' || c > '~' || "\"<>\\^`{|}".indexOf(c) >= 0 || c == '%' && !hex ? String.format("%%%02X", (int) c) : String.valueOf(c));
                    }
                    line = line.substring(0, a + 1) + uri + line.substring(z);
                } else if (line.toLowerCase().matches("(proxy-)?connection:.*")) {
                    continue;
                }
                head.append(line).append("\r\n");
            }
            back.getOutputStream().write((head + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            daemon(() -> {
                try {
                    in.transferTo(back.getOutputStream());
                } catch (IOException ignored) {
                }
            });
            back.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) if (c != '\r') line.append((char) c);
        return line.toString();
    }

    static void daemon(Runnable r) {
        Thread t = new Thread(r, "CinemaServer");
        t.setDaemon(true);
        t.start();
    }

    static Path seedFile() {
        List<Path> tries = new ArrayList<>();
        if (System.getProperty("cinema.seed") != null) tries.add(Paths.get(System.getProperty("cinema.seed")));
        tries.add(Paths.get("stubs/server/seed.json"));
        try { // target/test-classes -> the project root
            tries.add(Paths.get(CinemaServer.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                    .getParent().getParent().resolve("stubs/server/seed.json"));
        } catch (Exception ignored) {
        }
        for (Path p : tries) if (Files.isRegularFile(p)) return p;
        throw new IllegalStateException("seed.json not found in " + tries);
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/").substring(1);
        byte[] body;
        int code = 200;
        if (path.startsWith("img/")) {
            body = png;
            ex.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            Map<String, Object> answer = new LinkedHashMap<>();
            Route route = routes.get(path);
            try {
                if (route == null) throw new Fail(404, "接口不存在");
                Req q = new Req();
                q.ex = ex;
                String raw = ex.getRequestURI().getRawQuery();
                if ("POST".equals(ex.getRequestMethod())) // a POST's form fields count as parameters too
                    raw = (raw == null ? "" : raw + "&") + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if (raw != null) for (String kv : raw.split("&")) {
                    int i = kv.indexOf('=');
                    q.p.put(decode(i < 0 ? kv : kv.substring(0, i)), decode(i < 0 ? "" : kv.substring(i + 1)));
                }
                Object data;
                synchronized (this) {
                    q.user = sessions.get(q.p("session_id"));
                    expireOrders();
                    data = route.answer(q);
                }
                answer.put("status", 1);
                answer.put("data", data);
            } catch (Fail f) {
                answer.put("status", 0);
                answer.put("msg", f.getMessage());
                answer.put("errcode", f.code);
                if (route == null) code = 404;
            } catch (RuntimeException e) {
                LOG.log(Level.WARNING, path, e);
                answer.put("status", 0);
                answer.put("msg", "服务器错误");
                answer.put("errcode", code = 500);
            }
            String json = GSON.toJson(answer);
            LOG.fine(path + " " + ex.getRequestURI().getRawQuery() + " -> " + json);
            body = json.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.getResponseHeaders().set("Connection", "close"); // the door hands on one request per connection
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    void routes() {
        // app
        routes.put("app/init", q -> {
            JsonObject app = seed.getAsJsonObject("app"), cinema = find("cinemas", "id", q.p("cinema_id"));
            return map("pay_data", seed.get("pay_types"), "splash_img_url", img(s(app, "splash_img")),
                    "pop_data", map("pop_img_url", img(s(app, "pop_img")), "pop_url", s(app, "pop_url")),
                    "service_phone", cinema != null ? s(cinema, "phone").split(",")[0] : s(app, "service_phone"),
                    "user_data", q.user == null ? "" : user(q.user), "update_data", update(q));
        });
        routes.put("app/update", this::update);
        // catalogue
        routes.put("city/list", q -> {
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement c : seed.getAsJsonArray("cities")) if (!cinemas(s(c, "id"), "").isEmpty()) list.add(c);
            return map("all_city", list);
        });
        routes.put("cinema/list", q -> map("cinema_data", cinemas(q.p("city_id"), q.p("movie_id"))));
        routes.put("movie/playing-cinema", q -> {
            if (q.p("movie_id").isEmpty()) throw new Fail(400, "请选择影片");
            return cinemas(q.p("city_id"), q.p("movie_id"));
        });
        routes.put("cinema/cinema-info", q -> map("cinema_data", cinema(cinemaOf(q.p("cinema_id")))));
        routes.put("movie/movie-online-list", q -> movies(q, false, true));
        routes.put("movie/movie-coming-list", q -> movies(q, true, true));
        routes.put("movie/coming", q -> movies(q, true, false));
        routes.put("movie/movie-info", q -> map("movie_data", movie(movieOf(q.p("movie_id")), q.p("city_id"))));
        routes.put("movie/movie-poster-imgs", q -> map("poster_data", movie(movieOf(q.p("movie_id")), "").get("poster_data")));
        routes.put("advert/list", q -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement a : seed.getAsJsonArray("adverts"))
                if (s(a, "type").equals(q.p("promotion_type")))
                    list.add(map("id", s(a, "id"), "advert_img_url", img(s(a, "img")), "advert_url", s(a, "advert_url")));
            return list;
        });
        routes.put("promo/promo-list", q -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("promos")) {
                JsonObject p = e.getAsJsonObject();
                JsonArray at = p.getAsJsonArray("cinemas");
                if (p.get("end").getAsInt() < 0 || at.size() > 0 && !at.toString().contains("\"" + q.p("cinema_id") + "\"")) continue;
                list.add(map("id", s(p, "id"), "promotion_name", s(p, "promotion_name"), "promotion_desc", s(p, "promotion_desc"),
                        "promotion_url", s(p, "promotion_url"), "promotion_img_url", img(s(p, "img")), "new_promotion_img_url", img(s(p, "img")),
                        "start_date", today().plusDays(p.get("start").getAsInt()).toString(),
                        "end_date", today().plusDays(p.get("end").getAsInt()).toString(), "promotion_status", active(p) ? "1" : "0"));
            }
            return map("promotion_data", list);
        });
        routes.put("cinema/cinema-goods", q -> {
            JsonObject c = cinemaOf(q.p("cinema_id"));
            JsonArray all = "1".equals(s(c, "have_goods")) ? seed.getAsJsonArray("goods") : new JsonArray();
            int pages = (all.size() + GOODS_PAGE - 1) / GOODS_PAGE, page = Math.max(1, num(q.p("page_num"), 1));
            List<Object> list = new ArrayList<>();
            for (int i = (page - 1) * GOODS_PAGE; i < Math.min(all.size(), page * GOODS_PAGE); i++) {
                JsonObject g = all.get(i).getAsJsonObject().deepCopy();
                g.addProperty("goods_inventory", String.valueOf(left(g)));
                g.addProperty("goods_pic_url", img("goods_" + s(g, "goods_id") + ".png"));
                g.addProperty("img_url", img("goods_" + s(g, "goods_id") + ".png"));
                g.addProperty("is_default_goods", i == 0 ? "1" : "0");
                list.add(g);
            }
            return map("total_page_num", String.valueOf(pages), "cinema_goods_name", s(seed, "goods_name"), "goods_data", list);
        });
        // schedule and seats
        routes.put("cinema/play-info", q -> {
            JsonObject c = cinemaOf(q.p("cinema_id"));
            Map<String, Map<String, Object>> byMovie = new LinkedHashMap<>();
            for (Show s : shows(c)) {
                Map<String, Object> pi = byMovie.computeIfAbsent(s(s.movie, "movie_id"), k -> map("movie_id", k,
                        "movie_name", s(s.movie, "movie_name"), "movie_img_url", img("movie_" + k + ".png"),
                        "movie_desc", s(s.movie, "movie_abstract"), "movie_score", s(s.movie, "movie_rate"),
                        "movie_format", s(s.movie, "movie_format"), "is_new", release(s.movie).isAfter(today().minusDays(7)) ? "1" : "0",
                        "sort", String.valueOf(byMovie.size() + 1), "days", new ArrayList<Map<String, Object>>(),
                        "shows", new LinkedHashMap<String, List<Object>>()));
                @SuppressWarnings("unchecked") Map<String, List<Object>> byDay = (Map<String, List<Object>>) pi.get("shows");
                @SuppressWarnings("unchecked") List<Map<String, Object>> days = (List<Map<String, Object>>) pi.get("days");
                String day = s.date.toString();
                if (!byDay.containsKey(day)) days.add(map("show_date", day, "preferetial", "0"));
                if (promo(s) != null) days.get(days.size() - 1).put("preferetial", "1");
                byDay.computeIfAbsent(day, k -> new ArrayList<>()).add(showInfo(s));
            }
            return map("today", today().toString(), "cinema_data", map("id", s(c, "id"), "name", s(c, "name"),
                    "can_sell_minutes", s(c, "can_sell_minutes"), "notice", s(c, "notice"), "discounts_notice", c.get("discounts_notice"),
                    "is_app_aes_encrypt", "0"), "movie_data", new ArrayList<>(byMovie.values()));
        });
        routes.put("play/seat", q -> {
            Show s = show(q.p("show_id"));
            JsonObject promo = promo(s);
            String[] rows = rows(s);
            List<String[]> seats = seats(s);
            return map("play_data", map("is_lianchang", "0", "cinema_id", s(s.cinema, "id"), "cinema_name", s(s.cinema, "name"),
                    "hall_name", s(s.slot, "hall"), "movie_name", s(s.movie, "movie_name"), "movie_img_url", img("movie_" + s(s.movie, "movie_id") + ".png"),
                    "media", s(s.slot, "media"), "language", s(s.slot, "language"), "start_time", s(s.slot, "time"), "end_time", end(s),
                    "play_date", s.date.toString(), "play_type", s(s.slot, "media"),
                    "price", promo != null ? s(promo, "price") : s(s.slot, "nonmember_price"), "origi_price", s(s.slot, "price"),
                    "handle_fee", s(s.cinema, "handle_fee"), "allow_buy_seat_num", String.valueOf(MAX_SEATS),
                    "max_x", String.valueOf(rows.length), "max_y", String.valueOf(rows[0].length()), "total_seat", String.valueOf(seats.size()),
                    "seat_data", seats, "lianchang_movie", new ArrayList<>(), "is_member_only", "0",
                    "promo_id", promo != null ? s(promo, "id") : "", "promo_rule_id", promo != null ? s(promo, "rule_id") : "",
                    "promo_num", promo != null ? s(promo, "num") : ""),
                    // the device the logged-in session belongs to; blank when not logged in
                    "session_id", q.user != null ? q.p("client_id") : "");
        });
        // orders
        routes.put("order/create", this::createOrder);
        routes.put("order/cancel-my-order", q -> {
            Order o = order(q);
            if (!"3".equals(o.status)) throw new Fail(409, "该订单不能取消");
            o.status = "4";
            o.warning = "订单已取消";
            return map("order_num", o.num, "order_status", o.status);
        });
        routes.put("order/unfinished-order", q -> {
            Order o = order(q);
            if (!"3".equals(o.status)) throw new Fail(410, "订单已失效，请重新下单");
            return orderCreate(o);
        });
        routes.put("order/movie-ticket-orders", q -> {
            User u = q.login();
            String status = q.p("order_status");
            List<Object> list = new ArrayList<>();
            for (Order o : orders.values())
                if (o.user == u && (status.isEmpty() || status.equals("0") || status.equals(o.status))) list.add(0, order(o));
            return map("order_data", list);
        });
        routes.put("order/get-my-order-result", q -> {
            Order o = order(q);
            List<Object> goods = new ArrayList<>();
            StringBuilder names = new StringBuilder();
            int n = 0;
            for (int i = 0; i < o.goods.size(); i++) {
                JsonObject g = o.goods.get(i);
                goods.add(map("good_num", String.valueOf(o.goodsNum.get(i)), "goods_alias", s(g, "goods_alias"),
                        "goods_content", s(g, "goods_content"), "goods_pic_url", img("goods_" + s(g, "goods_id") + ".png")));
                names.append(names.length() > 0 ? "," : "").append(s(g, "goods_name"));
                n += o.goodsNum.get(i);
            }
            return map("order_num", o.num, "order_status", o.status, "msg", statusMsg(o), "message", statusMsg(o), "mobile", o.phone,
                    "show_serial_number", o.serial, "serial_number_1", o.code1, "serial_number_2", o.code2, "qrcode", qrcode(o),
                    "warning", o.warning, "total_price", money(o.price[3]), "total_fee", money(o.price[2]),
                    "ticket_amount", String.valueOf(o.seatIds.size()), "card_num", o.cardNum, "goods_data", goods,
                    "cinema_goods_name", names.toString(), "goods_amount", money(o.price[1]), "total_goods_num", String.valueOf(n));
        });
        routes.put("discount/list", q -> {
            Order o = unpaid(order(q));
            Card c = q.p("card_num").isEmpty() ? null : card(q.login(), q.p("card_num"));
            List<String> coupons = coupons(q.p("quan_code"));
            BigDecimal[] p = price(o, c, coupons);
            StringBuilder detail = new StringBuilder();
            if (c != null && o.promoId.isEmpty() && c.cinemaId.equals(s(o.show.cinema, "id")))
                detail.append("会员价").append(money(o.member)).append("元/张");
            for (String code : coupons) detail.append(detail.length() > 0 ? "，" : "").append(s(find("coupons", "quan_code", code), "name"))
                    .append("抵").append(s(find("coupons", "quan_code", code), "value")).append("元");
            return map("discount_money", money(p[3]), "discount_ticket", money(p[0]), "discount_goods", money(p[1]), "totFee", money(p[2]),
                    "discount_detail", detail.toString(), "only_card_pay", c != null ? c.onlyCardPay : "0",
                    "card_balance", c != null ? money(c.balance) : "", "card_recharge", c != null && "1".equals(c.onlyCardPay) ? "1" : "0",
                    "show_can_use", c == null || c.cinemaId.equals(s(o.show.cinema, "id")) ? "1" : "0");
        });
        // payment
        routes.put("ticket/buy", this::buy);
        // cards
        routes.put("card/verify-mobile", q -> {
            Card c = cards.get(q.p("card_num"));
            if (c == null || !c.cinemaId.equals(q.p("cinema_id"))) throw new Fail(404, "会员卡不存在");
            sms(c.mobile);
            return map("mobile", c.mobile.substring(0, 3) + "****" + c.mobile.substring(7));
        });
        routes.put("card/user-bind-card", q -> {
            User u = q.login();
            Card c = cards.get(q.p("card_num"));
            if (c == null || !c.cinemaId.equals(q.p("cinema_id"))) throw new Fail(404, "会员卡不存在");
            if (!c.pass.equals(q.p("card_pass"))) throw new Fail(403, "会员卡密码错误");
            if ("1".equals(s(cinemaOf(c.cinemaId), "is_mobile_verification_needed"))) checkCode(c.mobile, q.p("code"));
            if (c.owner != null) throw new Fail(409, c.owner == u ? "该会员卡已绑定" : "该会员卡已被其他账号绑定");
            c.owner = u;
            c.isDefault = myCards(u).size() == 1;
            return map("card_data", cardList(u, null));
        });
        routes.put("card/get-user-cinema-card", q -> {
            User u = q.login();
            String cinema = null;
            try {
                if (!q.p("show_id").isEmpty()) cinema = s(show(q.p("show_id")).cinema, "id");
            } catch (Fail ignored) { // a show no longer on sale: every card shown as not usable
                cinema = "";
            }
            return map("card_data", cardList(u, cinema));
        });
        routes.put("card/unbind-user-cinema-card", q -> {
            User u = q.login();
            Card c = card(u, q.p("card_num"));
            c.owner = null;
            if (c.isDefault && !myCards(u).isEmpty()) myCards(u).get(0).isDefault = true;
            c.isDefault = false;
            return map("card_num", c.num);
        });
        routes.put("user/set-default-card", q -> {
            User u = q.login();
            Card c = card(u, q.p("card_num"));
            for (Card x : myCards(u)) x.isDefault = x == c;
            return map("card_data", cardList(u, null));
        });
        routes.put("deposit/card", q -> {
            Card c = card(q.login(), q.p("card_num"));
            if (!"1".equals(c.onlyCardPay)) throw new Fail(403, "该卡不支持充值");
            int amount = num(q.p("recharge_value"), 0);
            if (amount < num(c.lowest, 0) || amount <= 0) throw new Fail(400, "最低充值金额" + c.lowest + "元");
            Deposit d = new Deposit();
            d.no = "D" + today().format(DAY) + (++seq);
            d.card = c;
            d.amount = BigDecimal.valueOf(amount);
            d.payCode = payCode(q.p("pay_code"));
            deposits.put(d.no, d);
            Map<String, Object> answer = online(d.no, d.payCode, d.amount, "会员卡充值" + c.num);
            answer.put("order_no", d.no);
            return answer;
        });
        routes.put("deposit/get-deposit-result", q -> {
            Card c = card(q.login(), q.p("card_num"));
            Deposit d = deposits.get(q.p("order_id"));
            if (d == null || d.card != c) throw new Fail(404, "充值订单不存在");
            return map("order_no", d.no, "order_status", d.status, "msg", "1".equals(d.status) ? "充值成功" : "等待支付",
                    "card_num", c.num, "total_price", money(d.amount), "balance", money(c.balance));
        });
        routes.put("order/get-transaction", q -> {
            Card c = card(q.login(), q.p("card_num"));
            List<Object> list = new ArrayList<>(c.tx);
            Collections.reverse(list);
            return map("card_num", c.num, "balance", money(c.balance), "trans_data", list);
        });
        // users
        routes.put("user/send-message", q -> {
            sms(mobile(q.p("mobile")));
            return map("mobile", q.p("mobile"));
        });
        routes.put("user/reg", q -> {
            String mobile = mobile(q.p("mobile"));
            if (users.containsKey(mobile)) throw new Fail(409, "该手机号已注册");
            String password = password(q.p("password"));
            checkCode(mobile, q.p("code"));
            User u = new User();
            u.mobile = mobile;
            u.password = password;
            u.nickname = mobile.substring(0, 3) + "****" + mobile.substring(7);
            users.put(mobile, u);
            return session(u);
        });
        routes.put("user/login", q -> {
            String name = q.p("user_name");
            User u = users.get(name);
            if (!q.p("user_password").isEmpty()) {
                if (u == null || !u.password.equals(q.p("user_password"))) throw new Fail(403, "用户名或密码错误");
            } else if (!q.p("code").isEmpty()) { // quick log-on: a new mobile is registered on the way
                checkCode(mobile(name), q.p("code"));
                if (u == null) {
                    u = new User();
                    u.mobile = name;
                    u.password = "";
                    u.nickname = name.substring(0, 3) + "****" + name.substring(7);
                    users.put(name, u);
                }
            } else {
                throw new Fail(400, "请输入密码或验证码");
            }
            return session(u);
        });
        routes.put("user/logout", q -> {
            sessions.remove(q.p("session_id"));
            return map("session_id", "");
        });
        routes.put("user/user-info", q -> map("user_data", user(q.login())));
        routes.put("user/forget-pd", q -> {
            User u = users.get(mobile(q.p("mobile")));
            if (u == null) throw new Fail(404, "该手机号未注册");
            String password = password(q.p("password"));
            checkCode(u.mobile, q.p("code"));
            u.password = password;
            sessions.values().removeIf(x -> x == u);
            return map("mobile", u.mobile);
        });
        routes.put("user/change-pd", q -> {
            User u = q.login();
            if (q.p("password").isEmpty() || q.p("new_password").isEmpty()) throw new Fail(400, "请输入原密码和新密码");
            if (!q.p("password").equals(u.password)) throw new Fail(403, "原密码错误");
            u.password = password(q.p("new_password"));
            return map("mobile", u.mobile);
        });
        routes.put("user/set-phone", q -> {
            User u = q.login();
            String mobile = mobile(q.p("mobile"));
            if ("1".equals(q.p("type"))) { // step 1: prove the current mobile
                if (!mobile.equals(u.mobile)) throw new Fail(403, "手机号与当前账号不符");
                checkCode(mobile, q.p("code"));
            } else { // step 2: bind the new mobile
                if (users.containsKey(mobile)) throw new Fail(409, "该手机号已注册");
                checkCode(mobile, q.p("code"));
                users.remove(u.mobile);
                u.mobile = mobile;
                users.put(mobile, u);
            }
            return map("mobile", u.mobile);
        });
        routes.put("user/update-user-info", q -> {
            User u = q.login();
            if ("1".equals(q.p("type"))) { // the head image: the app names its file in the head_img form field
                String file = q.p("head_img");
                if (file.isEmpty()) throw new Fail(400, "请选择头像");
                u.headImg = img("head_" + u.mobile + "_" + (++seq) + ".png");
            } else {
                if (q.p("content").isEmpty()) throw new Fail(400, "昵称不能为空");
                u.nickname = q.p("content");
            }
            return map("user_data", user(u));
        });
        routes.put("user/add-suggestion", q -> {
            if (q.p("content").isEmpty()) throw new Fail(400, "反馈内容不能为空");
            Map<String, Object> s = map("id", String.valueOf(++seq), "content", q.p("content"), "contact", q.p("contact"),
                    "phone_model", q.p("phone_model"), "phone_system", q.p("phone_system"), "app_version", q.p("app_version"),
                    "create_time", LocalDateTime.now().format(TIME), "reply", "");
            s.put("_by", q.user != null ? q.user.mobile : q.p("client_id"));
            suggestions.add(s);
            return map("id", s.get("id"));
        });
        routes.put("user/get-suggestion-list", q -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> s : suggestions)
                if (s.get("_by").equals(q.user != null ? q.user.mobile : q.p("client_id"))) {
                    Map<String, Object> copy = new LinkedHashMap<>(s);
                    copy.remove("_by");
                    list.add(0, copy);
                }
            return map("suggestion_data", list);
        });
        routes.put("user/t3d-login", q -> {
            throw new Fail(501, "暂不支持第三方账号登录");
        });
    }

    // ---- app, catalogue

    Object update(Req q) {
        JsonObject app = seed.getAsJsonObject("app");
        String v = q.p("version");
        boolean newer = !v.isEmpty() && compare(v, s(app, "latest_version")) < 0;
        return map("version", s(app, "latest_version"), "url", newer ? s(app, "apk_url") : "", "desc", newer ? s(app, "update_desc") : "",
                "size", s(app, "apk_size"), "current_version_status", !v.isEmpty() && compare(v, s(app, "min_version")) < 0 ? "2" : "1");
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(i < x.length ? x[i] : "0", 0) - num(i < y.length ? y[i] : "0", 0);
            if (d != 0) return d;
        }
        return 0;
    }

    /** The cinemas of a city (all when blank), only those showing the movie when one is given. */
    List<JsonObject> cinemas(String city, String movie) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("cinemas")) {
            boolean playing = movie.isEmpty();
            for (Show s : movie.isEmpty() ? List.<Show>of() : shows(e.getAsJsonObject())) playing |= movie.equals(s(s.movie, "movie_id"));
            if ((city.isEmpty() || city.equals(s(e, "city_id"))) && playing) list.add(cinema(e.getAsJsonObject()));
        }
        return list;
    }

    JsonObject cinema(JsonObject c) {
        JsonObject o = c.deepCopy();
        for (String k : new String[]{"halls", "slots", "handle_fee", "card_pay_verify"}) o.remove(k);
        o.add("feature", o.get("feature_info"));
        o.addProperty("coordinate", s(c, "lat") + "," + s(c, "lng"));
        JsonArray photos = new JsonArray();
        for (int i = 1; i <= 2; i++) photos.add(img("cinema_" + s(c, "id") + "_" + i + ".png"));
        o.add("photo", photos);
        o.addProperty("is_app_aes_encrypt", "0");
        return o;
    }

    Object movies(Req q, boolean coming, boolean paged) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("movies"))
            if (release(e.getAsJsonObject()).isAfter(today()) == coming) list.add(movie(e.getAsJsonObject(), q.p("city_id")));
        if (coming) list.sort(Comparator.comparing(m -> s(m, "movie_show_date")));
        if (paged) {
            int page = Math.max(1, num(q.p("movie_page_num"), 1));
            list = list.subList(Math.min(list.size(), (page - 1) * PAGE), Math.min(list.size(), page * PAGE));
        }
        return map("movie_data", list);
    }

    JsonObject movie(JsonObject m, String city) {
        String id = s(m, "movie_id");
        JsonObject o = m.deepCopy();
        o.remove("release");
        o.remove("posters");
        LocalDate release = release(m);
        o.addProperty("movie_img_url", img("movie_" + id + ".png"));
        o.addProperty("movie_trailer_url", BASE + "trailer/" + id + ".mp4");
        o.addProperty("movie_show_date", release.toString());
        o.addProperty("movie_show_week", "周" + "一二三四五六日".charAt(release.getDayOfWeek().getValue() - 1));
        boolean onShow = !cinemas(city, id).isEmpty();
        o.addProperty("sell_status", !onShow ? "3" : release.isAfter(today()) ? "2" : "1");
        JsonArray posters = new JsonArray();
        for (int i = 1; i <= m.get("posters").getAsInt(); i++) {
            JsonObject p = new JsonObject();
            p.addProperty("small_poster_url", img("poster_" + id + "_" + i + "_s.png"));
            p.addProperty("original_poster_url", img("poster_" + id + "_" + i + ".png"));
            posters.add(p);
        }
        o.addProperty("poster_num", String.valueOf(posters.size()));
        o.add("poster_data", posters);
        return o;
    }

    // ---- shows and seats

    /** The shows of a cinema today and tomorrow, by date and time; none before the movie's release. */
    List<Show> shows(JsonObject cinema) {
        List<Show> list = new ArrayList<>();
        for (int d = 0; d < 2; d++)
            for (int i = 0; i < cinema.getAsJsonArray("slots").size(); i++) {
                Show s = show(cinema, today().plusDays(d), i);
                if (s != null) list.add(s);
            }
        list.sort(Comparator.comparing(Show::start));
        return list;
    }

    Show show(JsonObject cinema, LocalDate date, int i) {
        Show s = new Show();
        s.cinema = cinema;
        s.slot = cinema.getAsJsonArray("slots").get(i).getAsJsonObject();
        s.movie = movieOf(s(s.slot, "movie_id"));
        s.date = date;
        s.id = s(cinema, "id") + "-" + date.format(DAY) + "-" + i;
        return date.isBefore(release(s.movie)) ? null : s;
    }

    Show show(String id) {
        try {
            String[] a = id.split("-");
            JsonObject c = find("cinemas", "id", a[0]);
            LocalDate date = LocalDate.parse(a[1], DAY);
            long day = ChronoUnit.DAYS.between(today(), date);
            Show s = c == null || day < 0 || day > 1 ? null : show(c, date, Integer.parseInt(a[2]));
            if (s != null) return s;
        } catch (RuntimeException ignored) {
        }
        throw new Fail(404, "场次不存在");
    }

    JsonObject promo(Show s) {
        JsonObject p = find("promos", "id", s(s.slot, "promo_id"));
        return p != null && active(p) ? p : null;
    }

    static boolean active(JsonObject promo) { return promo.get("start").getAsInt() <= 0 && promo.get("end").getAsInt() >= 0; }

    String end(Show s) { return s.start().plusMinutes(num(s(s.movie, "movie_length"), 120)).format(HM); }

    Map<String, Object> showInfo(Show s) {
        JsonObject promo = promo(s);
        int total = seats(s).size(), free = total - taken(s).size();
        String movieId = s(s.movie, "movie_id");
        return map("show_id", s.id, "show_date", s.date.toString(), "taday", today().toString(), "start_date", s.date.toString(),
                "start_time", s(s.slot, "time"), "end_time", end(s), "language", s(s.slot, "language"), "media", s(s.slot, "media"),
                "hall_name", s(s.slot, "hall"), "price", s(s.slot, "price"), "market_price", s(s.slot, "price"),
                "member_price", s(s.slot, "member_price"), "nonmember_price", s(s.slot, "nonmember_price"),
                "is_all_sold", free == 0 ? "1" : "0", "remain_seat_type", free * 10 < total * 3 ? "1" : "2",
                "is_member_only", "0", "is_sale", onSale(s) ? "1" : "0", "is_lianchang", "0", "liangchang_movie", "",
                "promo_desc", promo != null ? "特惠" + s(promo, "price") + "元" : "",
                "preferential", promo != null ? money(bd(s(s.slot, "nonmember_price")).subtract(bd(s(promo, "price")))) : "0",
                "movie_id", movieId, "movie_name", s(s.movie, "movie_name"), "movie_img_url", img("movie_" + movieId + ".png"));
    }

    boolean onSale(Show s) {
        return LocalDateTime.now().plusMinutes(num(s(s.cinema, "can_sell_minutes"), 0)).isBefore(s.start());
    }

    String[] rows(Show s) {
        String layout = s(s.cinema.getAsJsonObject("halls"), s(s.slot, "hall"));
        String[] rows = new String[seed.getAsJsonObject("halls").getAsJsonArray(layout).size()];
        for (int i = 0; i < rows.length; i++) rows[i] = seed.getAsJsonObject("halls").getAsJsonArray(layout).get(i).getAsString();
        return rows;
    }

    /**
     * The seat map rows as SeatActivity reads them: id, type (0 normal, 3 love seat), status (0 free, 1 taken),
     * row, column (1-based in a grid of max_x x max_y), name "N排M号", the love-seat partner's id, priority (0 = centre).
     */
    List<String[]> seats(Show s) {
        String[] rows = rows(s);
        Set<String> taken = taken(s);
        List<String[]> seats = new ArrayList<>();
        for (int r = 0; r < rows.length; r++) {
            int n = 0, love = 0;
            for (int c = 0; c < rows[r].length(); c++) {
                char ch = rows[r].charAt(c);
                if (ch == '_') continue;
                n++;
                String id = (r + 1) + "-" + n, partner = ch != 'L' ? "" : (r + 1) + "-" + (++love % 2 == 1 ? n + 1 : n - 1);
                seats.add(new String[]{id, ch == 'L' ? "3" : "0", taken.contains(id) ? "1" : "0", String.valueOf(r + 1),
                        String.valueOf(c + 1), (r + 1) + "排" + n + "号", partner,
                        String.valueOf(Math.abs(2 * r + 1 - rows.length) + Math.abs(2 * c + 1 - rows[r].length()))});
            }
        }
        return seats;
    }

    /** The seats that paid and unpaid orders hold. */
    Set<String> taken(Show s) {
        Set<String> taken = new HashSet<>();
        for (Order o : orders.values())
            if (o.show.id.equals(s.id) && ("1".equals(o.status) || "3".equals(o.status))) taken.addAll(o.seatIds);
        return taken;
    }

    // ---- orders and payment

    Object createOrder(Req q) {
        User u = q.login();
        Show s = show(q.p("show_id"));
        if (!onSale(s)) throw new Fail(410, "该场次已停止售票");
        String phone = q.p("phone");
        if (!phone.matches("1\\d{10}")) throw new Fail(400, "请输入正确的手机号码");
        List<String> ids = split(q.p("seat_ids"));
        if (ids.isEmpty()) throw new Fail(400, "请选择座位");
        if (ids.size() > MAX_SEATS) throw new Fail(400, "每单最多选择" + MAX_SEATS + "个座位");
        Map<String, String> names = new HashMap<>();
        for (String[] seat : seats(s)) names.put(seat[0], seat[5]);
        Set<String> taken = taken(s);
        Order o = new Order();
        for (String id : ids) {
            if (!names.containsKey(id)) throw new Fail(404, "座位不存在");
            if (!taken.add(id)) throw new Fail(409, names.get(id) + "已被占用，请重新选座");
            o.seatIds.add(id);
            o.seatNames.add(names.get(id));
        }
        JsonObject promo = null;
        if (!q.p("promo_id").isEmpty()) {
            promo = promo(s);
            if (promo == null || !q.p("promo_id").equals(s(promo, "id")) || ids.size() > num(s(promo, "num"), 0)
                    || !q.p("promo_rule_id").isEmpty() && !q.p("promo_rule_id").equals(s(promo, "rule_id")))
                throw new Fail(700, "活动资格出问题啦！");
            o.promoId = s(promo, "id");
            o.ruleId = s(promo, "rule_id");
        }
        for (String item : split(q.p("goods_info"))) {
            String[] a = item.split("-");
            JsonObject g = find("goods", "goods_id", a[0]);
            int n = a.length > 1 ? num(a[1], 0) : 0;
            if (g == null || n <= 0 || !"1".equals(s(s.cinema, "have_goods"))) throw new Fail(404, "卖品不存在");
            if (n > left(g)) throw new Fail(409, s(g, "goods_name") + "库存不足");
            o.goods.add(g);
            o.goodsNum.add(n);
        }
        o.num = today().format(DAY) + (++seq);
        o.user = u;
        o.show = s;
        o.phone = phone;
        o.unit = bd(promo != null ? s(promo, "price") : s(s.slot, "nonmember_price"));
        o.market = bd(s(s.slot, "price"));
        o.member = bd(s(s.slot, "member_price"));
        o.fee = bd(s(s.cinema, "handle_fee"));
        o.created = now();
        o.price = price(o, null, List.of());
        orders.put(o.num, o);
        return orderCreate(o);
    }

    /** Prices an order: ticket, goods, fee, total; a card of the show's cinema gives its member price, coupons come off the tickets. */
    BigDecimal[] price(Order o, Card card, List<String> coupons) {
        BigDecimal n = BigDecimal.valueOf(o.seatIds.size()), goods = BigDecimal.ZERO;
        BigDecimal unit = card != null && o.promoId.isEmpty() && card.cinemaId.equals(s(o.show.cinema, "id")) ? o.member : o.unit;
        BigDecimal ticket = unit.multiply(n);
        for (String code : coupons) ticket = ticket.subtract(bd(s(find("coupons", "quan_code", code), "value")));
        ticket = ticket.max(BigDecimal.ZERO);
        for (int i = 0; i < o.goods.size(); i++)
            goods = goods.add(bd(s(o.goods.get(i), "goods_price")).multiply(BigDecimal.valueOf(o.goodsNum.get(i))));
        BigDecimal fee = o.fee.multiply(n);
        return new BigDecimal[]{ticket, goods, fee, ticket.add(goods).add(fee)};
    }

    BigDecimal marketGoods(Order o) {
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < o.goods.size(); i++)
            sum = sum.add(bd(s(o.goods.get(i), "goods_original_price")).multiply(BigDecimal.valueOf(o.goodsNum.get(i))));
        return sum;
    }

    Map<String, Object> orderCreate(Order o) {
        BigDecimal[] p = o.price;
        BigDecimal marketTicket = o.market.multiply(BigDecimal.valueOf(o.seatIds.size()));
        return map("order_num", o.num, "total_price", money(p[3]), "discount_ticket_price", money(p[0]),
                "market_ticket_price", money(marketTicket), "total_fee", money(p[2]), "goods_price", money(p[1]),
                "market_goods_price", money(marketGoods(o)), "market_total_price", money(marketTicket.add(marketGoods(o)).add(p[2])),
                "warning", o.warning, "nonmember_promo_warning", o.promoId.isEmpty() ? "" : "特惠票不享受会员价",
                "order_create_time", String.valueOf(o.created), "server_time", String.valueOf(now()),
                "ticket_price", money(o.market), "ticket_amount", String.valueOf(o.seatIds.size()), "allow_member", "1", "is_member_only", "0",
                "is_app_cardPay_verify", s(o.show.cinema, "card_pay_verify"), "bind_cards", cardList(o.user, s(o.show.cinema, "id")),
                "promo_pay_type", o.promoId.isEmpty() ? "0" : "1");
    }

    Map<String, Object> order(Order o) {
        Map<String, Object> m = orderCreate(o);
        m.remove("bind_cards"); // an order (entity Order) holds one card, the one it was paid with: card_num
        Show s = o.show;
        List<Object> goods = new ArrayList<>();
        int n = 0;
        for (int i = 0; i < o.goods.size(); i++) {
            goods.add(map("type", "1", "id", s(o.goods.get(i), "goods_id"), "name", s(o.goods.get(i), "goods_name"),
                    "num", String.valueOf(o.goodsNum.get(i)), "price", s(o.goods.get(i), "goods_price")));
            n += o.goodsNum.get(i);
        }
        m.putAll(map("id", o.num, "order_status", o.status, "status_result_msg", statusMsg(o), "show_id", s.id,
                "movie_id", s(s.movie, "movie_id"), "movie_name", s(s.movie, "movie_name"),
                "movie_img_url", img("movie_" + s(s.movie, "movie_id") + ".png"), "movie_format", s(s.movie, "movie_format"),
                "media", s(s.slot, "media"), "language", s(s.slot, "language"), "movie_language", s(s.slot, "language"),
                "cinema_name", s(s.cinema, "name"), "hall_name", s(s.slot, "hall"), "start_date", s.date.toString(),
                "start_time", s(s.slot, "time"), "seat_info", String.join(",", o.seatNames), "price", money(o.unit),
                "origi_price", money(o.market), "total_ticket_price", money(o.price[0]), "total_money", money(o.price[3]),
                "order_money", money(o.price[3]), "order_fee", money(o.price[2]), "goods_info", goods,
                "have_goods", goods.isEmpty() ? "0" : "1", "total_goods_num", String.valueOf(n), "card_num", o.cardNum,
                "qrcode", qrcode(o), "show_serial_number", o.serial, "serial_number_1", o.code1, "serial_number_2", o.code2,
                "promo_id", o.promoId, "promo_rule_id", o.ruleId));
        return m;
    }

    Order order(Req q) {
        Order o = orders.get(q.p("order_num"));
        if (o == null || o.user != q.login()) throw new Fail(404, "订单不存在");
        return o;
    }

    static Order unpaid(Order o) {
        if (!"3".equals(o.status)) throw new Fail(410, "订单已失效，请重新下单");
        return o;
    }

    static String statusMsg(Order o) {
        switch (o.status) {
            case "1": return "出票成功";
            case "2": return "出票失败";
            case "4": return o.warning.isEmpty() ? "订单已取消" : o.warning;
            default: return "等待支付";
        }
    }

    static String qrcode(Order o) {
        return o.serial.isEmpty() ? "" : "TICKET|" + s(o.show.cinema, "id") + "|" + o.num + "|" + o.code1 + "|" + o.code2;
    }

    /** Unpaid orders free their seats once the payment window (15 minutes) has passed. */
    void expireOrders() {
        for (Order o : orders.values())
            if ("3".equals(o.status) && now() - o.created >= PAY_SECONDS) {
                o.status = "4";
                o.warning = "订单支付超时，已自动取消";
            }
    }

    Object buy(Req q) {
        User u = q.login();
        Order o = unpaid(order(q));
        List<String> coupons = coupons(q.p("quan_code"));
        if (!q.p("card_num").isEmpty()) {
            Card c = card(u, q.p("card_num"));
            if (!c.cinemaId.equals(s(o.show.cinema, "id"))) throw new Fail(403, "本卡不支持本场次");
            if ("1".equals(s(o.show.cinema, "card_pay_verify")) && !c.pass.equals(q.p("card_pass"))) throw new Fail(403, "会员卡密码错误");
            BigDecimal[] p = price(o, c, coupons);
            if ("1".equals(c.onlyCardPay)) { // a stored-value card pays from its balance
                if (c.balance.compareTo(p[3]) < 0) throw new Fail(402, "会员卡余额不足，请充值");
                c.balance = c.balance.subtract(p[3]);
                tx(c, "1", o.num, p[3].negate(), "购票《" + s(o.show.movie, "movie_name") + "》");
                paid(o, p, coupons, c.num);
                return map("order_num", o.num, "order_status", o.status, "balance", money(c.balance));
            }
            return toPay(o, q.p("pay_code"), p, coupons, c.num); // a discount card gives its price, the money is paid online
        }
        BigDecimal[] p = price(o, null, coupons);
        if (p[3].signum() == 0) {
            paid(o, p, coupons, "");
            return map("order_num", o.num, "order_status", o.status);
        }
        return toPay(o, q.p("pay_code"), p, coupons, "");
    }

    Map<String, Object> toPay(Order o, String payCode, BigDecimal[] p, List<String> coupons, String cardNum) {
        o.payCode = payCode(payCode);
        o.cardNum = cardNum;
        o.price = p;
        o.coupons = coupons;
        Map<String, Object> answer = online(o.num, o.payCode, p[3], "电影票《" + s(o.show.movie, "movie_name") + "》" + o.seatIds.size() + "张");
        answer.put("order_num", o.num);
        answer.put("order_status", o.status);
        return answer;
    }

    /** What the app hands the billing stand-in: an Alipay order or a UnionPay transaction number. */
    Map<String, Object> online(String no, String payCode, BigDecimal amount, String subject) {
        Object alipay = "", unionPay = "";
        if (payCode.equals("alipay"))
            alipay = map("partner", "2088000000000000", "seller_id", "pay@cinema.example", "out_trade_no", no, "subject", subject,
                    "body", subject, "total_fee", money(amount), "notify_url", BASE + "notify/alipay", "it_b_pay", "15m");
        else
            unionPay = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%07d", ++seq);
        return map("pay_money", money(amount), "alipay", alipay, "unionPay", unionPay);
    }

    String payCode(String code) {
        for (JsonElement t : seed.getAsJsonArray("pay_types")) if (s(t, "pay_code").equals(code)) return code;
        throw new Fail(400, "请选择支付方式");
    }

    void paid(Order o, BigDecimal[] p, List<String> coupons, String cardNum) {
        o.status = "1";
        o.price = p;
        o.cardNum = cardNum;
        usedCoupons.addAll(coupons);
        for (int i = 0; i < o.goods.size(); i++) goodsSold.merge(s(o.goods.get(i), "goods_id"), o.goodsNum.get(i), Integer::sum);
        o.serial = String.format("%08d", ++seq);
        o.code1 = String.format("%06d", rnd.nextInt(1000000));
        o.code2 = String.format("%06d", rnd.nextInt(1000000));
    }

    List<String> coupons(String codes) {
        List<String> list = split(codes);
        for (String c : list)
            if (find("coupons", "quan_code", c) == null || usedCoupons.contains(c)) throw new Fail(404, "券号" + c + "无效或已使用");
        return list;
    }

    int left(JsonObject goods) { return num(s(goods, "goods_inventory"), 0) - goodsSold.getOrDefault(s(goods, "goods_id"), 0); }

    // ---- cards and users

    List<Card> myCards(User u) {
        List<Card> list = new ArrayList<>();
        for (Card c : cards.values()) if (c.owner == u) list.add(c);
        return list;
    }

    Card card(User u, String num) {
        Card c = cards.get(num);
        if (c == null || c.owner != u) throw new Fail(404, "未绑定该会员卡");
        return c;
    }

    /** The user's cards, the default one first; cinema (when given) says which ones can pay for its shows. */
    List<Object> cardList(User u, String cinema) {
        List<Card> mine = myCards(u);
        mine.sort(Comparator.comparing(c -> !c.isDefault));
        List<Object> list = new ArrayList<>();
        for (Card c : mine) {
            int spent = 0;
            for (Map<String, Object> t : c.tx) if ("1".equals(t.get("trans_type"))) spent += bd((String) t.get("trans_money")).abs().intValue();
            boolean stored = "1".equals(c.onlyCardPay);
            list.add(map("card_num", c.num, "balance", money(c.balance), "default_card", c.isDefault ? "1" : "0",
                    "card_recharge", stored ? "1" : "0", "cinema_card_recharge", stored ? "1" : "0", "type_id", stored ? 1 : 2,
                    "can_buy_with_online_pay", stored ? "0" : "1", "cinema_id", c.cinemaId, "cinema_name", s(cinemaOf(c.cinemaId), "name"),
                    "card_platform_cinema_num", c.cinemaId, "lowest_recharge", c.lowest, "type_desc", c.typeDesc,
                    "card_status", "1", "card_status_desc", "正常", "card_level_name", c.level, "level", c.level,
                    "integral", String.valueOf(spent), "allow_buy_ticket_online", "1", "valid_time", c.valid,
                    "show_can_use", cinema == null || cinema.equals(c.cinemaId) ? "1" : "0"));
        }
        return list;
    }

    void tx(Card c, String type, String orderNum, BigDecimal money, String desc) {
        c.tx.add(map("trans_id", String.valueOf(++seq), "trans_type", type, "order_num", orderNum, "trans_money", money(money),
                "balance", money(c.balance), "trans_desc", desc, "trans_time", LocalDateTime.now().format(TIME)));
    }

    Map<String, Object> user(User u) {
        return map("mobile", u.mobile, "nickname", u.nickname, "head_img", u.headImg);
    }

    Map<String, Object> session(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u);
        return map("session_id", token, "user_data", user(u));
    }

    void sms(String mobile) {
        String code = String.format("%06d", rnd.nextInt(1000000));
        smsCodes.put(mobile, code);
        LOG.info("SMS to " + mobile + ": 您的验证码是" + code);
    }

    void checkCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) throw new Fail(403, "验证码错误");
        smsCodes.remove(mobile);
    }

    static String mobile(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new Fail(400, "请输入正确的手机号码");
        return mobile;
    }

    static String password(String password) {
        if (password.length() < 6 || password.length() > 16) throw new Fail(400, "密码长度为6-16位");
        return password;
    }

    // ---- helpers

    JsonObject find(String list, String key, String value) {
        for (JsonElement e : seed.getAsJsonArray(list)) if (s(e, key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    JsonObject cinemaOf(String id) {
        JsonObject c = find("cinemas", "id", id);
        if (c == null) throw new Fail(404, "影院不存在");
        return c;
    }

    JsonObject movieOf(String id) {
        JsonObject m = find("movies", "movie_id", id);
        if (m == null) throw new Fail(404, "影片不存在");
        return m;
    }

    LocalDate release(JsonObject movie) { return today().plusDays(movie.get("release").getAsInt()); }

    static LocalDate today() { return LocalDate.now(); }

    static long now() { return System.currentTimeMillis() / 1000; }

    static String img(String name) { return BASE + "img/" + name; }

    static String s(JsonElement o, String key) {
        JsonElement v = o == null ? null : o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static int num(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static BigDecimal bd(String s) { return s == null || s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s); }

    static String money(BigDecimal b) { return b.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString(); }

    static List<String> split(String s) {
        List<String> list = new ArrayList<>();
        for (String x : s.split(",")) if (!x.trim().isEmpty()) list.add(x.trim());
        return list;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
