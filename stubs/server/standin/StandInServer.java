/*
 * Unlike the app's real server, nothing here is delivered or kept outside this JVM. Users, tokens,
 * addresses and orders live in maps and lists that are lost on exit, and each SMS code is only
 * printed to standard output, where tests read it back through lastCode.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stands in for the app's server (and its SMS gateway): an in-memory HTTP server on 127.0.0.1 with
 * the endpoints of app/api/*.java, answering form-encoded posts with snake_case JSON bodies shaped
 * as app/model/*.java reads them. Settings come from stubs/server/server.properties (relative to
 * the working directory, or the path in the system property standin.properties); news from the
 * news.json next to it.
 */
public final class StandInServer {

    /** The app's DisplayUtils.parseDate reads time_to_start.formatted with this pattern (default zone). */
    static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    static final String NEWS_TITLE = "دریافت خبرنامه";
    static final String SMS_TITLE = "دریافت پیامک سفارش‌ها";
    static final String[] SPECIALISTS = {"مریم احمدی", "علی رضایی", "زهرا کریمی", "حسین محمدی"};

    private static StandInServer running;

    private final Properties settings = new Properties();
    private final Path newsFile;
    private final HttpServer http;
    private final String baseUrl;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Random random = new Random();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private int nextId = 1;

    static final class User {
        String phone, name, email, gender, code;
        String getNews = "1", getSmsForOrders = "1";
        final List<Map<String, Object>> addresses = new ArrayList<>();
        final List<String> supportMessages = new ArrayList<>();
    }

    static final class Order {
        int id, hours;
        long start;
        String type, rate;
        User owner;
        Object address, price;
    }

    /** A finished answer other than 200, thrown from deep inside a route. */
    private static final class Reply extends RuntimeException {
        final int code;
        final Object body;

        Reply(int code, String status) {
            super(status, null, false, false);
            this.code = code;
            this.body = map("status", status);
        }
    }

    private StandInServer() throws IOException {
        Path file = Paths.get(System.getProperty("standin.properties", "stubs/server/server.properties"));
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            settings.load(in);
        }
        newsFile = file.resolveSibling("news.json");
        int port = Integer.parseInt(settings.getProperty("port"));
        baseUrl = "http://127.0.0.1:" + port + "/";
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts the server with the settings file, or returns the one already running in this JVM. */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                running = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server failed to start", e);
            }
            running.http.start();
        }
        return running;
    }

    public void stop() {
        synchronized (StandInServer.class) {
            http.stop(0);
            running = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("Stand-in server on " + start().baseUrl);
        Thread.currentThread().join();
    }

    /** The last code "sent" by SMS to this phone, or null if none was. */
    public synchronized String lastCode(String phone) {
        User user = usersByPhone.get(phone);
        return user == null ? null : user.code;
    }

    /** The support messages this phone's user sent, oldest first. */
    public synchronized List<String> supportMessages(String phone) {
        return usersByPhone.get(phone).supportMessages;
    }

    /** Changes one of the settings that server.properties gave, e.g. app.last-version. */
    public synchronized void setSetting(String key, String value) {
        settings.setProperty(key, value);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestMethod() + " "
                + exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        int code = 200;
        Object answer;
        try {
            answer = answer(route, form, exchange.getRequestHeaders().getFirst("Authorization"));
        } catch (Reply reply) {
            code = reply.code;
            answer = reply.body;
        } catch (RuntimeException e) {
            code = 400;
            answer = map("status", "BAD_REQUEST: " + e.getMessage());
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(String route, Map<String, String> form, String authorization) throws IOException {
        if (route.equals("POST user") && form.containsKey("phone")) {
            return register(form);
        }
        if (route.equals("POST user/get_token")) {
            User user = usersByPhone.get(form.get("phone"));
            if (user == null || user.code == null || !user.code.equals(form.get("code"))) {
                throw new Reply(400, "WRONG_CREDENTIALS");
            }
            update(user, form);
            String token = UUID.randomUUID().toString().replace("-", "");
            usersByToken.put(token, user);
            return map("status", "OK", "user", json(user), "token", token);
        }
        User user = authorization == null ? null : usersByToken.get(authorization.replaceFirst("^Bearer ", ""));
        if (user == null) {
            throw new Reply(401, "UNAUTHORIZED");
        }
        switch (route) {
            case "GET user":
                return map("status", "OK", "user", json(user));
            case "POST user":
                update(user, form);
                return map("status", "OK", "user", json(user));
            case "POST user/address":
                return map("address", addAddress(user, form));
            case "GET user/settings":
                return map("settings", List.of(map("title", NEWS_TITLE, "value", user.getNews),
                        map("title", SMS_TITLE, "value", user.getSmsForOrders)));
            case "POST user/settings":
                user.getNews = form.getOrDefault("get_news", user.getNews);
                user.getSmsForOrders = form.getOrDefault("get_sms_for_orders", user.getSmsForOrders);
                return map("status", "OK");
            case "POST support":
                user.supportMessages.add(form.get("message"));
                return map("status", "OK");
            case "GET news":
                return map("status", "OK", "news", news());
            case "POST request/price":
                return map("status", "OK", "price", price(form));
            case "POST request":
                return map("request", json(addOrder(user, form)));
            case "GET request":
                List<Object> list = new ArrayList<>();
                for (Order order : orders) {
                    if (order.owner == user) {
                        list.add(json(order));
                    }
                }
                return map("status", "OK", "request", list);
            case "POST request/rate":
                findOrder(user, form.get("request_id")).rate = String.valueOf(Integer.parseInt(form.get("rate")));
                return map("status", "OK");
            case "GET update":
                return map("app", map("android", map("last-version", settings.getProperty("app.last-version"),
                        "update-url", settings.getProperty("app.update-url"))));
            case "GET privacy-policy":
                return map("url", settings.getProperty("privacy-policy.url"));
        }
        if (route.startsWith("GET request/")) {
            return map("request", json(findOrder(user, route.substring("GET request/".length()))));
        }
        throw new Reply(404, "NOT_FOUND");
    }

    /** registerUser: makes or finds the user by phone and "sends" it a fresh code. */
    private Object register(Map<String, String> form) {
        String phone = form.get("phone");
        User user = usersByPhone.computeIfAbsent(phone, p -> new User());
        user.phone = phone;
        update(user, form);
        user.code = phone.equals(settings.getProperty("guest.phone"))
                ? settings.getProperty("guest.code")
                : String.valueOf(1000 + random.nextInt(9000));
        System.out.println("SMS to " + phone + ": " + user.code);
        return map("status", "OK", "user", json(user));
    }

    private static void update(User user, Map<String, String> form) {
        user.name = form.getOrDefault("name", user.name);
        user.email = form.getOrDefault("email", user.email);
        user.gender = form.getOrDefault("gender", user.gender);
    }

    /** Adds the address last; the app takes the user's last address as the newest. */
    private Map<String, Object> addAddress(User user, Map<String, String> form) {
        String description = form.get("address_description");
        double latitude = number(form, "latitude"), longitude = number(form, "longitude");
        // No geocoder here: the plain address is the description, or the coordinates without one.
        String address = description == null || description.isEmpty()
                ? String.format(Locale.US, "%.5f, %.5f", latitude, longitude) : description;
        Map<String, Object> json = map("id", nextId++, "address_description", description,
                "latitude", latitude, "longitude", longitude, "address", address);
        user.addresses.add(json);
        return json;
    }

    private Order addOrder(User user, Map<String, String> form) {
        Order order = new Order();
        order.price = price(form);
        order.id = nextId++;
        order.owner = user;
        order.type = form.get("type");
        order.hours = (int) number(form, "hours");
        order.start = form.containsKey("time_to_start")
                ? Long.parseLong(form.get("time_to_start")) : System.currentTimeMillis() / 1000;
        for (Map<String, Object> address : user.addresses) {
            if (String.valueOf(address.get("id")).equals(form.get("address_id"))) {
                order.address = address;
            }
        }
        orders.add(order);
        return order;
    }

    private Order findOrder(User user, String id) {
        for (Order order : orders) {
            if (order.owner == user && String.valueOf(order.id).equals(id)) {
                return order;
            }
        }
        throw new Reply(404, "NOT_FOUND");
    }

    /**
     * The stand-in's price rule, in toman (a missing count is 0, missing workers 1):
     * Cleaning 60,000, Catering 50,000 and RegularServant 70,000 per hour per worker;
     * CarpetCleaning 30,000 per m² mechanized plus 50,000 per m² handmade;
     * Rigging (moving) per car by vehicle (novehicle 0, pickuptruck 300,000, minitruck 500,000,
     * truck 800,000) plus 50,000 per worker-hour plus 20,000 per floor (origin + destination);
     * WorkAtHeight a flat 500,000. Any other type is a 400.
     */
    private Map<String, Object> price(Map<String, String> form) {
        String type = String.valueOf(form.get("type"));
        long workers = form.containsKey("workers_count") ? (long) number(form, "workers_count") : 1;
        long workerHours = workers * (long) number(form, "hours");
        long toman;
        switch (type) {
            case "Cleaning":
                toman = 60_000 * workerHours;
                break;
            case "Catering":
                toman = 50_000 * workerHours;
                break;
            case "RegularServant":
                toman = 70_000 * workerHours;
                break;
            case "CarpetCleaning":
                toman = 30_000 * (long) number(form, "mechanized_area") + 50_000 * (long) number(form, "handmade_area");
                break;
            case "Rigging":
                long perCar = Map.of("pickuptruck", 300_000L, "minitruck", 500_000L, "truck", 800_000L)
                        .getOrDefault(form.get("service"), 0L);
                toman = perCar * (long) number(form, "cars_needed") + 50_000 * workerHours
                        + 20_000 * (long) (number(form, "origin_floors") + number(form, "destination_floors"));
                break;
            case "WorkAtHeight":
                toman = 500_000;
                break;
            default:
                throw new Reply(400, "UNKNOWN_TYPE");
        }
        return map("value", (int) toman, "value_formatted", map(
                "toman", String.format(Locale.US, "%,d", toman),
                "riyal", String.format(Locale.US, "%,d", toman * 10)));
    }

    /** The status, specialist and receipt follow the clock: PENDING, STARTED for hours, FINISHED. */
    private Map<String, Object> json(Order order) {
        long now = System.currentTimeMillis() / 1000;
        String status = now < order.start ? "PENDING" : now < order.start + order.hours * 3600L ? "STARTED" : "FINISHED";
        String formatted = new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date(order.start * 1000));
        return map("id", order.id, "type", order.type, "hours", order.hours,
                "time_to_start", map("unix", order.start, "formatted", formatted),
                "address", order.address, "price", order.price, "rate", order.rate, "status", status,
                "specialist", map("name", status.equals("PENDING") ? null : SPECIALISTS[order.id % SPECIALISTS.length],
                        "profile_picture", null),
                "pdf", status.equals("FINISHED") ? baseUrl + "receipt/" + order.id + ".pdf" : null);
    }

    private static Map<String, Object> json(User user) {
        return map("phone", user.phone, "name", user.name, "email", user.email, "gender", user.gender,
                "address", user.addresses);
    }

    /** The news file's notifications grouped by their date, newest date first, file order within one. */
    private List<Object> news() throws IOException {
        Map<String, JsonArray> byDate = new TreeMap<>(Collections.reverseOrder());
        try (Reader in = Files.newBufferedReader(newsFile, StandardCharsets.UTF_8)) {
            for (JsonElement item : gson.fromJson(in, JsonArray.class)) {
                JsonObject notification = item.getAsJsonObject();
                byDate.computeIfAbsent(notification.get("date").getAsString(), d -> new JsonArray()).add(notification);
            }
        }
        List<Object> days = new ArrayList<>();
        byDate.forEach((date, items) -> days.add(map("date", date, "items", items)));
        return days;
    }

    private static double number(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
