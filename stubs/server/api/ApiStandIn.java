// Stand-in for the app's REST API (api/v1/...) and OpenWeather's data/2.5/forecast: a small localhost HTTP server with in-memory state.
package api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Start: {@code ApiStandIn api = ApiStandIn.start();} then {@code api.useAsProxy();} so the app's own URLs
 * (R.string.base_url, OpenWeather's) reach it through the JVM's http.proxyHost/http.proxyPort; {@code api.close()}
 * stops it and restores the proxy settings. Data (watch faces, firmware, achievements, weather) comes from
 * stubs/server/api/api-data.json, and a caller may add more with {@link #putWatchFace} and {@link #putFirmware}.
 * Dates are written with the patterns in {@link #dateTimeFormat}, {@link #dateFormat}, {@link #dateTimeZoneFormat}.
 */
public final class ApiStandIn implements AutoCloseable {
    public static final File DEFAULT_DATA = new File("stubs/server/api/api-data.json");

    /** Date fields (report dates, exercise dates) and times the app posts. */
    public volatile String dateTimeFormat = "yyyy-MM-dd'T'HH:mm:ss";
    /** Day strings (month heart-rate records, exercise report groups). */
    public volatile String dateFormat = "dd/MM/yyyy";
    /** Heart-rate record times in month_rates. */
    public volatile String dateTimeZoneFormat = "yyyy-MM-dd'T'HH:mm:ssZ";

    public static final class Account {
        public int id;
        public String email, provider, name, nickname, imageUrl, socialImageUrl, weight, height, birthday, gender;
        String passwordHash;
        final Map<String, String> tokens = new HashMap<>();          // client -> access-token
        public final List<JsonObject> activities = new ArrayList<>(); // as posted, with "_at" (epoch ms)
        public final Map<Long, JsonObject> exercises = new TreeMap<>(); // dt_start (epoch ms) -> exercise
        public final Map<Long, Integer> heartRates = new TreeMap<>();   // time (epoch ms) -> bpm
    }

    public static final class Firmware {
        public String version, updatedAt, filename1, filename2;
        public byte[] file1, file2;
        /** Reported MD5s: Base64 of the raw digest, taken when the firmware is put. */
        public String md5_1, md5_2;
    }

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();  // email -> account
    private final Map<Integer, JsonArray> watchFaces = new HashMap<>();  // model -> faces
    private final Map<Integer, Firmware> firmware = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();           // served under /files/
    private final JsonArray achievements = new JsonArray();
    private final JsonArray weather = new JsonArray();
    public final List<JsonObject> supportMessages = new ArrayList<>();
    public final List<String> passwordRecoveries = new ArrayList<>();
    private String savedProxyHost, savedProxyPort;
    private boolean proxySet;

    private ApiStandIn(File data) throws IOException {
        if (data != null && data.isFile()) load(data);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ApiStandIn start() throws IOException {
        return new ApiStandIn(DEFAULT_DATA);
    }

    public static ApiStandIn start(File data) throws IOException {
        return new ApiStandIn(data);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Routes every plain-http request of this JVM (OkHttp, java.net.URL) to the stand-in. */
    public synchronized void useAsProxy() {
        savedProxyHost = System.getProperty("http.proxyHost");
        savedProxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        proxySet = true;
    }

    @Override
    public synchronized void close() {
        if (proxySet) {
            restore("http.proxyHost", savedProxyHost);
            restore("http.proxyPort", savedProxyPort);
            proxySet = false;
        }
        server.stop(0);
    }

    private static void restore(String key, String value) {
        if (value == null) System.clearProperty(key); else System.setProperty(key, value);
    }

    public synchronized Account account(String email) {
        return accounts.get(email);
    }

    public synchronized void putWatchFace(int model, int id, String name, String file, byte[] content) {
        JsonObject face = new JsonObject();
        face.addProperty("id", id);
        face.addProperty("name", name);
        face.addProperty("file", file);
        watchFaces.computeIfAbsent(model, m -> new JsonArray()).add(face);
        if (content != null) files.put(file, content);
    }

    /** The reported MD5s are taken from the given bytes; a caller may change file1/file2 afterwards. */
    public synchronized Firmware putFirmware(int model, String version, String filename1, byte[] file1,
                                             String filename2, byte[] file2) {
        Firmware f = new Firmware();
        f.version = version;
        f.updatedAt = new SimpleDateFormat(dateTimeFormat, Locale.US).format(new Date());
        f.filename1 = filename1;
        f.filename2 = filename2;
        f.file1 = file1;
        f.file2 = file2;
        f.md5_1 = md5(file1);
        f.md5_2 = md5(file2);
        firmware.put(model, f);
        return f;
    }

    public synchronized Firmware firmware(int model) {
        return firmware.get(model);
    }

    // ------------------------------------------------------------------ data file

    private void load(File data) throws IOException {
        JsonObject root = new JsonParser().parse(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        File dir = data.getParentFile();
        if (root.has("watch_faces")) {
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("watch_faces").entrySet()) {
                for (JsonElement el : e.getValue().getAsJsonArray()) {
                    JsonObject face = el.getAsJsonObject();
                    String file = face.get("file").getAsString();
                    File onDisk = new File(dir, "files/" + file);
                    putWatchFace(Integer.parseInt(e.getKey()), face.get("id").getAsInt(), face.get("name").getAsString(), file,
                            onDisk.isFile() ? Files.readAllBytes(onDisk.toPath()) : null);
                }
            }
        }
        if (root.has("firmware")) {
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("firmware").entrySet()) {
                JsonObject f = e.getValue().getAsJsonObject();
                JsonObject p1 = f.getAsJsonObject("firmware1"), p2 = f.getAsJsonObject("firmware2");
                putFirmware(Integer.parseInt(e.getKey()), f.get("version").getAsString(),
                        p1.get("filename").getAsString(), zip(p1.getAsJsonObject("entries")),
                        p2.get("filename").getAsString(), zip(p2.getAsJsonObject("entries")));
            }
        }
        if (root.has("achievements")) achievements.addAll(root.getAsJsonArray("achievements"));
        if (root.has("weather")) weather.addAll(root.getAsJsonArray("weather"));
    }

    /** A zip of the named entries, each of that many bytes, generated here (the same on every start). */
    private static byte[] zip(JsonObject entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, JsonElement> e : entries.entrySet()) {
                ZipEntry entry = new ZipEntry(e.getKey());
                entry.setTime(0L);
                zip.putNextEntry(entry);
                byte[] content = new byte[e.getValue().getAsInt()];
                new Random(e.getKey().hashCode()).nextBytes(content);
                zip.write(content);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ HTTP

    private static final class Reply {
        final int code;
        final String body;
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] raw;

        Reply(int code, Object body, Gson gson) {
            this.code = code;
            this.body = body == null ? "" : body instanceof String ? (String) body : gson.toJson(body);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            synchronized (this) {
                reply = route(ex);
            }
        } catch (RuntimeException e) {
            reply = new Reply(500, errors("Internal server error: " + e), gson);
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        byte[] out = reply.raw != null ? reply.raw : reply.body.getBytes(StandardCharsets.UTF_8);
        if (reply.raw == null) ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static final Pattern MONTH_RATES = Pattern.compile("/api/v1/month_rates/(\\d{2})-(\\d{4})");
    private static final Pattern BY_MODEL = Pattern.compile("/api/v1/(watch_faces_model|firmware_version|firmware)/(-?\\d+)");

    private Reply route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String body = read(ex.getRequestBody());

        if (path.equals("/data/2.5/forecast") && method.equals("GET")) return forecast(query(ex.getRequestURI().getRawQuery()));
        if (path.startsWith("/files/") && method.equals("GET")) {
            byte[] data = files.get(path.substring("/files/".length()));
            if (data == null) return new Reply(404, errors("Not found"), gson);
            Reply r = new Reply(200, null, gson);
            r.raw = data;
            r.headers.put("Content-Type", "application/octet-stream");
            return r;
        }
        switch (method + " " + path) {
            case "POST /api/v1/auth": return signUp(json(body));
            case "POST /api/v1/auth/sign_in": return signIn(json(body));
            case "POST /api/v1/auth/password": return passwordRecovery(json(body));
            case "POST /api/v1/auth/facebook": return social(json(body), "facebook");
            case "POST /api/v1/auth/google": return social(json(body), "google");
        }

        Account me = authenticate(ex);
        if (me == null) return new Reply(401, errors("You need to sign in or sign up before continuing."), gson);

        switch (method + " " + path) {
            case "PUT /api/v1/auth/password": return updatePassword(me, query(body));
            case "PUT /api/v1/user": return editUser(me, json(body));
            case "PUT /api/v1/upload_profile_picture": return uploadPicture(me, query(body));
            case "POST /api/v1/activities": return postActivities(me, json(body));
            case "GET /api/v1/daily_report": return dailyReport(me);
            case "GET /api/v1/weekly_report": return periodReport(me, false);
            case "GET /api/v1/monthly_report": return periodReport(me, true);
            case "GET /api/v1/achievements": return achievements(me);
            case "POST /api/v1/exercises": return postExercises(me, json(body));
            case "GET /api/v1/exercises": return exercises(me);
            case "POST /api/v1/heart_rates": return postHeartRates(me, json(body));
            case "POST /api/v1/support": return support(me, json(body));
        }
        Matcher m = MONTH_RATES.matcher(path);
        if (m.matches() && method.equals("GET")) return monthRates(me, Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
        m = BY_MODEL.matcher(path);
        if (m.matches() && method.equals("GET")) {
            int model = Integer.parseInt(m.group(2));
            String host = ex.getRequestHeaders().getFirst("Host");
            switch (m.group(1)) {
                case "watch_faces_model": return faces(model, host);
                case "firmware_version": return firmwareVersion(model);
                default: return firmwareInfo(model, host);
            }
        }
        return new Reply(404, errors("Not found: " + method + " " + path), gson);
    }

    private Account authenticate(HttpExchange ex) {
        String uid = ex.getRequestHeaders().getFirst("uid");
        String client = ex.getRequestHeaders().getFirst("client");
        String token = ex.getRequestHeaders().getFirst("access-token");
        Account a = uid == null ? null : accounts.get(uid);
        if (a == null || client == null || token == null || token.isEmpty()) return null;
        return token.equals(a.tokens.get(client)) ? a : null;
    }

    // ------------------------------------------------------------------ auth

    private Reply signUp(JsonObject req) {
        JsonObject u = req.has("user") ? req.getAsJsonObject("user") : new JsonObject();
        String email = str(u, "email"), password = str(u, "password");
        List<String> problems = new ArrayList<>();
        if (email == null || !email.contains("@")) problems.add("Email is not an email");
        else if (accounts.containsKey(email)) problems.add("Email has already been taken");
        if (password == null || password.length() < 6) problems.add("Password is too short (minimum is 6 characters)");
        else if (!password.equals(str(u, "password_confirmation"))) problems.add("Password confirmation doesn't match Password");
        if (!problems.isEmpty()) return new Reply(422, statusError(problems), gson);
        Account a = newAccount(u, "email");
        a.passwordHash = hash(password);
        return new Reply(200, statusOk(userJson(a)), gson);
    }

    private Reply signIn(JsonObject req) {
        Account a = accounts.get(str(req, "email"));
        if (a != null && !"email".equals(a.provider)) {
            JsonObject o = new JsonObject();
            o.addProperty("email", a.email);
            o.addProperty("provider", a.provider);
            o.add("errors", array("This account was created with " + a.provider + "."));
            return new Reply(412, o, gson);
        }
        String password = str(req, "password");
        if (a == null || password == null || !hash(password).equals(a.passwordHash)) {
            return new Reply(401, errors("Invalid login credentials. Please try again."), gson);
        }
        JsonObject o = new JsonObject();
        o.add("data", userJson(a));
        return withTokens(new Reply(200, o, gson), a);
    }

    private Reply social(JsonObject req, String provider) {
        String email = str(req, "email");
        if (email == null || str(req, "token") == null) return new Reply(422, errors("Email and token are required"), gson);
        Account a = accounts.get(email);
        if (req.has("password")) {                       // sign-up with the social profile
            if (a != null) return new Reply(422, statusError(java.util.Collections.singletonList("Email has already been taken")), gson);
            a = newAccount(req, provider);
            return new Reply(200, userJson(a), gson);
        }
        if (a == null) return new Reply(401, errors("User not registered"), gson);
        if (!provider.equals(a.provider)) return new Reply(203, userJson(a), gson);
        return withTokens(new Reply(200, userJson(a), gson), a);
    }

    private Reply passwordRecovery(JsonObject req) {
        String email = str(req, "email");
        if (email == null || !accounts.containsKey(email)) {
            return new Reply(404, errors("Unable to find user with email '" + email + "'."), gson);
        }
        passwordRecoveries.add(email);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", "An email has been sent to '" + email + "' containing instructions for resetting your password.");
        o.add("errors", new JsonArray());
        return new Reply(200, o, gson);
    }

    private Reply updatePassword(Account a, Map<String, String> form) {
        String password = form.get("password");
        List<String> problems = new ArrayList<>();
        if (a.passwordHash != null && !hash(String.valueOf(form.get("current_password"))).equals(a.passwordHash)) {
            problems.add("Current password is invalid");
        }
        if (password == null || password.length() < 6) problems.add("Password is too short (minimum is 6 characters)");
        else if (!password.equals(form.get("password_confirmation"))) problems.add("Password confirmation doesn't match Password");
        if (!problems.isEmpty()) return new Reply(422, statusError(problems), gson);
        a.passwordHash = hash(password);
        return new Reply(200, statusOk(userJson(a)), gson);
    }

    private Reply editUser(Account a, JsonObject req) {
        JsonObject u = req.has("user") ? req.getAsJsonObject("user") : new JsonObject();
        if (str(u, "name") != null) a.name = str(u, "name");
        if (str(u, "image_url") != null) a.imageUrl = str(u, "image_url");
        if (str(u, "birthday") != null) a.birthday = str(u, "birthday");
        if (str(u, "gender") != null) a.gender = str(u, "gender");
        return new Reply(200, statusOk(userJson(a)), gson);
    }

    private Reply uploadPicture(Account a, Map<String, String> form) {
        String url = form.get("image_url");
        if (url == null || url.isEmpty()) return new Reply(422, statusError(java.util.Collections.singletonList("Image url can't be blank")), gson);
        a.imageUrl = url;
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("data", url);
        o.add("errors", fullMessages(new ArrayList<>()));
        return new Reply(200, o, gson);
    }

    private Account newAccount(JsonObject u, String provider) {
        Account a = new Account();
        a.id = accounts.size() + 1;
        a.email = str(u, "email");
        a.provider = provider;
        a.name = str(u, "name");
        a.gender = str(u, "gender");
        a.height = str(u, "height");
        a.weight = str(u, "weight");
        a.birthday = str(u, "birthday");
        a.imageUrl = str(u, "image_url");
        accounts.put(a.email, a);
        return a;
    }

    private Reply withTokens(Reply r, Account a) {
        String client = token(), access = token();
        a.tokens.put(client, access);
        r.headers.put("access-token", access);
        r.headers.put("token-type", "Bearer");
        r.headers.put("client", client);
        r.headers.put("uid", a.email);
        r.headers.put("expiry", String.valueOf(System.currentTimeMillis() / 1000 + 14 * 24 * 3600));
        return r;
    }

    private JsonObject userJson(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("email", a.email);
        o.addProperty("provider", a.provider);
        o.addProperty("uid", a.email);
        o.addProperty("name", a.name);
        o.addProperty("nickname", a.nickname);
        o.addProperty("image_url", a.imageUrl);
        o.addProperty("social_image_url", a.socialImageUrl);
        o.addProperty("weight", a.weight);
        o.addProperty("height", a.height);
        o.addProperty("birthday", a.birthday);
        o.addProperty("gender", a.gender);
        return o;
    }

    // ------------------------------------------------------------------ activities and reports

    private Reply postActivities(Account a, JsonObject req) {
        if (!req.has("activities")) return new Reply(422, errors("activities is required"), gson);
        List<JsonObject> parsed = new ArrayList<>();
        for (JsonElement el : req.getAsJsonArray("activities")) {
            JsonObject act = el.getAsJsonObject().deepCopy();
            Date at = parseTime(str(act, "registered_at"));
            if (at == null) return new Reply(422, errors("registered_at is invalid: " + str(act, "registered_at")), gson);
            act.addProperty("_at", at.getTime());
            parsed.add(act);
        }
        a.activities.addAll(parsed);
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        return new Reply(201, o, gson);
    }

    private static final String[] METRICS = {"calory", "distance", "duration", "sleep", "step"};

    /** Each post carries the day's totals so far, so a day's values are those of its latest post. */
    private Map<Long, JsonObject> days(Account a) {
        Map<Long, JsonObject> days = new TreeMap<>();
        for (JsonObject act : a.activities) {
            long at = act.get("_at").getAsLong();
            long day = startOfDay(at);
            JsonObject known = days.get(day);
            if (known == null || known.get("_at").getAsLong() <= at) days.put(day, act);
        }
        return days;
    }

    private static int metric(JsonObject day, String name) {
        if (day == null || !day.has(name)) return 0;
        return (int) Math.round(Double.parseDouble(day.get(name).getAsString().trim()));
    }

    private Reply dailyReport(Account a) {
        JsonObject today = days(a).get(startOfDay(System.currentTimeMillis()));
        JsonObject o = new JsonObject();
        if (today == null) {
            o.add("activities_today", null);
        } else {
            JsonObject t = new JsonObject();
            for (String m : new String[]{"calory", "distance", "duration", "step"}) t.addProperty(m, metric(today, m));
            o.add("activities_today", t);
        }
        return new Reply(200, o, gson);
    }

    private Reply periodReport(Account a, boolean monthly) {
        Map<Long, JsonObject> days = days(a);
        SimpleDateFormat fmt = new SimpleDateFormat(dateTimeFormat, Locale.US);
        JsonObject lists = new JsonObject();
        for (String m : METRICS) lists.add(m, new JsonArray());
        int periods = monthly ? 12 : 7;
        for (int i = periods - 1; i >= 0; i--) {
            Calendar from = Calendar.getInstance();
            from.setTimeInMillis(startOfDay(System.currentTimeMillis()));
            if (monthly) {
                from.set(Calendar.DAY_OF_MONTH, 1);
                from.add(Calendar.MONTH, -i);
            } else {
                from.add(Calendar.DAY_OF_MONTH, -i);
            }
            Calendar to = (Calendar) from.clone();
            to.add(monthly ? Calendar.MONTH : Calendar.DAY_OF_MONTH, 1);
            for (String m : METRICS) {
                int sum = 0;
                for (Map.Entry<Long, JsonObject> d : days.entrySet()) {
                    if (d.getKey() >= from.getTimeInMillis() && d.getKey() < to.getTimeInMillis()) sum += metric(d.getValue(), m);
                }
                JsonObject item = new JsonObject();
                item.addProperty("date", fmt.format(from.getTime()));
                item.addProperty("value", sum);
                lists.getAsJsonArray(m).add(item);
            }
        }
        JsonObject o = new JsonObject();
        o.add(monthly ? "activities_month" : "activities_week", lists);
        return new Reply(200, o, gson);
    }

    private Reply achievements(Account a) {
        Map<Long, JsonObject> days = days(a);
        JsonArray out = new JsonArray();
        for (JsonElement el : achievements) {
            JsonObject def = el.getAsJsonObject();
            int total = 0;
            for (JsonObject d : days.values()) total += metric(d, def.get("metric").getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("id", def.get("id").getAsInt());
            item.addProperty("name", def.get("name").getAsString());
            item.addProperty("target", def.get("target").getAsInt());
            item.addProperty("total", total);
            out.add(item);
        }
        JsonObject o = new JsonObject();
        o.add("achievements", out);
        return new Reply(200, o, gson);
    }

    // ------------------------------------------------------------------ exercises and heart rates

    private Reply postExercises(Account a, JsonObject req) {
        if (!req.has("exercises")) return new Reply(422, errors("exercises is required"), gson);
        for (JsonElement el : req.getAsJsonArray("exercises")) {
            JsonObject e = el.getAsJsonObject();
            Date start = parseTime(str(e, "dt_start"));
            if (start == null) return new Reply(422, errors("dt_start is invalid: " + str(e, "dt_start")), gson);
            JsonObject kept = new JsonObject();
            kept.addProperty("id", a.exercises.containsKey(start.getTime())
                    ? a.exercises.get(start.getTime()).get("id").getAsInt() : a.exercises.size() + 1);
            for (String k : new String[]{"duration", "calory", "step", "distance", "bpm"}) kept.add(k, e.get(k));
            kept.addProperty("_start", start.getTime());
            Date created = parseTime(str(e, "created_at"));
            kept.addProperty("_created", (created == null ? new Date() : created).getTime());
            a.exercises.put(start.getTime(), kept);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        return new Reply(201, o, gson);
    }

    private Reply exercises(Account a) {
        SimpleDateFormat time = new SimpleDateFormat(dateTimeFormat, Locale.US);
        SimpleDateFormat day = new SimpleDateFormat(dateFormat, Locale.US);
        Map<Long, JsonObject> groups = new TreeMap<>(java.util.Collections.reverseOrder());
        for (JsonObject e : a.exercises.values()) {
            long start = e.get("_start").getAsLong();
            JsonObject g = groups.computeIfAbsent(startOfDay(start), d -> {
                JsonObject n = new JsonObject();
                n.addProperty("date", day.format(new Date(d)));
                n.add("exercises", new JsonArray());
                return n;
            });
            JsonObject out = new JsonObject();
            out.add("id", e.get("id"));
            out.addProperty("dt_start", time.format(new Date(start)));
            for (String k : new String[]{"duration", "calory", "step", "distance", "bpm"}) out.add(k, e.get(k));
            out.addProperty("created_at", time.format(new Date(e.get("_created").getAsLong())));
            g.getAsJsonArray("exercises").add(out);
        }
        JsonArray report = new JsonArray();
        groups.values().forEach(report::add);
        JsonObject o = new JsonObject();
        o.add("exercises_report", report);
        return new Reply(200, o, gson);
    }

    private Reply postHeartRates(Account a, JsonObject req) {
        if (!req.has("heart_rates")) return new Reply(422, errors("heart_rates is required"), gson);
        Map<Long, Integer> parsed = new HashMap<>();
        for (JsonElement el : req.getAsJsonArray("heart_rates")) {
            JsonObject r = el.getAsJsonObject();
            Date at = parseTime(str(r, "time"));
            if (at == null) return new Reply(422, errors("time is invalid: " + str(r, "time")), gson);
            parsed.put(at.getTime(), r.get("bpm").getAsInt());
        }
        a.heartRates.putAll(parsed);
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        return new Reply(201, o, gson);
    }

    private Reply monthRates(Account a, int month, int year) {
        if (month < 1 || month > 12) return new Reply(422, errors("Invalid month"), gson);
        SimpleDateFormat day = new SimpleDateFormat(dateFormat, Locale.US);
        SimpleDateFormat time = new SimpleDateFormat(dateTimeZoneFormat, Locale.US);
        Map<Long, List<Map.Entry<Long, Integer>>> byDay = new TreeMap<>();
        Calendar c = Calendar.getInstance();
        for (Map.Entry<Long, Integer> r : a.heartRates.entrySet()) {
            c.setTimeInMillis(r.getKey());
            if (c.get(Calendar.MONTH) + 1 == month && c.get(Calendar.YEAR) == year) {
                byDay.computeIfAbsent(startOfDay(r.getKey()), d -> new ArrayList<>()).add(r);
            }
        }
        JsonArray records = new JsonArray();
        long sum = 0, count = 0;
        for (Map.Entry<Long, List<Map.Entry<Long, Integer>>> d : byDay.entrySet()) {
            JsonArray rs = new JsonArray();
            long daySum = 0;
            for (Map.Entry<Long, Integer> r : d.getValue()) {
                JsonObject hr = new JsonObject();
                hr.addProperty("registered_at", time.format(new Date(r.getKey())));
                hr.addProperty("bpm", r.getValue());
                hr.addProperty("remoteSync", true);
                rs.add(hr);
                daySum += r.getValue();
            }
            sum += daySum;
            count += d.getValue().size();
            JsonObject rec = new JsonObject();
            rec.addProperty("date", day.format(new Date(d.getKey())));
            rec.addProperty("average", Math.round((double) daySum / d.getValue().size()));
            rec.add("records", rs);
            records.add(rec);
        }
        JsonObject o = new JsonObject();
        o.addProperty("month_average", count == 0 ? 0 : Math.round((double) sum / count));
        o.add("month_records", records);
        return new Reply(200, o, gson);
    }

    // ------------------------------------------------------------------ watch, support, weather

    private Reply faces(int model, String host) {
        JsonArray out = new JsonArray();
        for (JsonElement el : watchFaces.getOrDefault(model, new JsonArray())) {
            JsonObject f = el.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("id", f.get("id"));
            o.add("name", f.get("name"));
            o.addProperty("url", "http://" + host + "/files/" + f.get("file").getAsString());
            o.add("url_thumb", null);
            out.add(o);
        }
        return new Reply(200, out, gson);
    }

    private Reply firmwareVersion(int model) {
        Firmware f = firmware.get(model);
        if (f == null) return new Reply(404, errors("No firmware for model " + model), gson);
        JsonObject o = new JsonObject();
        o.addProperty("version", f.version);
        o.addProperty("updated_at", f.updatedAt);
        return new Reply(200, o, gson);
    }

    private Reply firmwareInfo(int model, String host) {
        Firmware f = firmware.get(model);
        if (f == null) return new Reply(404, errors("No firmware for model " + model), gson);
        String base = "firmware/" + model + "/";
        files.put(base + f.filename1, f.file1);
        files.put(base + f.filename2, f.file2);
        JsonObject o = new JsonObject();
        o.addProperty("id", model);
        o.addProperty("version", f.version);
        o.addProperty("firmware1", "http://" + host + "/files/" + base + f.filename1);
        o.addProperty("firmware2", "http://" + host + "/files/" + base + f.filename2);
        o.addProperty("firmware1_filename", f.filename1);
        o.addProperty("firmware2_filename", f.filename2);
        o.addProperty("md5_1", f.md5_1);
        o.addProperty("md5_2", f.md5_2);
        o.addProperty("updated_at", f.updatedAt);
        return new Reply(200, o, gson);
    }

    private Reply support(Account a, JsonObject req) {
        if (str(req, "subject") == null || str(req, "body") == null) {
            return new Reply(422, errors("Subject and body are required"), gson);
        }
        JsonObject kept = req.deepCopy();
        kept.addProperty("from", a.email);
        supportMessages.add(kept);
        JsonObject o = new JsonObject();
        o.addProperty("status", 201);
        o.addProperty("name", a.name);
        o.addProperty("url", "/api/v1/support/" + supportMessages.size());
        return new Reply(201, o, gson);
    }

    /** The forecast of the nearest location held; temperatures are kept in Celsius. */
    private Reply forecast(Map<String, String> q) {
        // Any non-empty appid is accepted here. OpenWeather also answers with this 401 for a key
        // it does not recognise, so only a missing or empty key is refused.
        if (q.get("appid") == null || q.get("appid").isEmpty()) {
            JsonObject o = new JsonObject();
            o.addProperty("cod", 401);
            o.addProperty("message", "Invalid API key.");
            return new Reply(401, o, gson);
        }
        // Only the lat/lon form of the query is served here. OpenWeather also finds a location by
        // q (city name), id or zip; here those requests have no lat, so parseDouble throws and
        // they end in the 400 below. Values are not range-checked either, while OpenWeather
        // rejects a latitude outside -90 to 90 with a 400.
        double lat, lon;
        try {
            lat = Double.parseDouble(q.get("lat"));
            lon = Double.parseDouble(q.get("lon"));
        } catch (RuntimeException e) {
            JsonObject o = new JsonObject();
            o.addProperty("cod", "400");
            o.addProperty("message", "wrong latitude or longitude");
            return new Reply(400, o, gson);
        }
        // The nearest held location wins however far away it is, measured as a plain distance in
        // degrees; OpenWeather forecasts for the exact coordinates asked. The cnt parameter, which
        // OpenWeather uses to cap the number of entries, is ignored, and so is lang, so
        // descriptions stay as written in the data file.
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement el : weather) {
            JsonObject s = el.getAsJsonObject();
            double d = Math.hypot(s.get("lat").getAsDouble() - lat, s.get("lon").getAsDouble() - lon);
            if (d < best) {
                best = d;
                nearest = s;
            }
        }
        // Reached only when the data file held no weather entries. OpenWeather answers any valid
        // coordinate with a forecast, so this 404 does not come from OpenWeather for a lat/lon
        // request.
        if (nearest == null) return new Reply(404, "{\"cod\":\"404\",\"message\":\"city not found\"}", gson);
        // Held values are Celsius, so units=metric returns them unchanged and any other units
        // value adds 273.15 to give Kelvin: a held 20.0 becomes 293.15. OpenWeather's default is
        // Kelvin too, but there units=imperial gives Fahrenheit, which here still comes out as
        // Kelvin.
        double shift = "metric".equals(q.get("units")) ? 0 : 273.15;
        JsonArray list = new JsonArray();
        // Each entry keeps only main.temp, temp_min and temp_max, plus one weather item with id
        // and description. OpenWeather entries also carry dt and dt_txt, further main readings
        // such as humidity and pressure, wind and clouds, and main and icon in each weather item;
        // code reading those fields finds them absent here.
        for (JsonElement el : nearest.getAsJsonArray("list")) {
            JsonObject in = el.getAsJsonObject();
            JsonObject main = new JsonObject();
            main.addProperty("temp", in.get("temp").getAsDouble() + shift);
            main.addProperty("temp_min", in.get("temp_min").getAsDouble() + shift);
            main.addProperty("temp_max", in.get("temp_max").getAsDouble() + shift);
            JsonObject w = new JsonObject();
            w.add("id", in.get("id"));
            w.add("description", in.get("description"));
            JsonArray ws = new JsonArray();
            ws.add(w);
            JsonObject item = new JsonObject();
            item.add("main", main);
            item.add("weather", ws);
            list.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("cod", "200");
        o.addProperty("cnt", list.size());
        o.add("list", list);
        // city holds only name, where OpenWeather also gives id, coord, country, timezone, sunrise
        // and sunset.
        JsonObject city = new JsonObject();
        city.add("name", nearest.get("name"));
        o.add("city", city);
        return new Reply(200, o, gson);
    }

    // ------------------------------------------------------------------ helpers

    private Date parseTime(String value) {
        if (value == null) return null;
        for (String p : new String[]{dateTimeFormat, dateTimeZoneFormat, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", dateFormat}) {
            SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
            f.setLenient(false);
            try {
                return f.parse(value.trim());
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }

    private static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static String hash(String password) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject json(String body) {
        if (body.isEmpty()) return new JsonObject();
        JsonElement e = new JsonParser().parse(body);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return out;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static JsonArray array(String... items) {
        JsonArray a = new JsonArray();
        for (String s : items) a.add(s);
        return a;
    }

    private static JsonObject errors(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.add("errors", array(message));
        return o;
    }

    private static JsonObject fullMessages(List<String> messages) {
        JsonObject o = new JsonObject();
        o.add("full_messages", array(messages.toArray(new String[0])));
        return o;
    }

    private static JsonObject statusOk(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.add("data", data);
        o.add("errors", fullMessages(new ArrayList<>()));
        return o;
    }

    private static JsonObject statusError(List<String> messages) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.add("errors", fullMessages(messages));
        return o;
    }
}
