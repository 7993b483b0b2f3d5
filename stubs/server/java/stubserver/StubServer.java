/*
 * StubServer: a small stand-in for the app's own server, which cannot be had. It is not the real
 * server: it serves, on 127.0.0.1, the endpoints the app's code calls (Api.kt, DPRetrofit, the
 * OkHttp posts of ApiCall) from the sample data in stubs/server/data, pages and date-filters the
 * catalogue sync replies, and keeps what the app posts (users, profile, FCM ids, drug requests,
 * chambers, bookmarks, devices) in memory so that a later call sees it. Its users are unpaid: it
 * grants no premium and no trial by itself; only a test may set one (grantPremium / grantTrial).
 *
 * Run:   java stubs/server/java/stubserver/StubServer.java PORT [DATA_DIR]
 * Tests: StubServer server = StubServer.start(port); ... server.stop();
 * JDK only (com.sun.net.httpserver).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** Catalogue sync paths (X-Auth-Token) and the data file each one serves. */
    private static final Map<String, String> SYNC_TABLES = new LinkedHashMap<>();
    /** Premium content paths (DIMS-Auth-Token) and their data files. */
    private static final Map<String, String> PREMIUM_TABLES = new LinkedHashMap<>();

    static {
        SYNC_TABLES.put("api/selectedrestrictions", "restrictions");
        SYNC_TABLES.put("api/company", "companies");
        SYNC_TABLES.put("api/generic", "generics");
        SYNC_TABLES.put("api/indication", "indications");
        SYNC_TABLES.put("api/pregnancy", "pregnancy_categories");
        SYNC_TABLES.put("api/system", "systemic_classes");
        SYNC_TABLES.put("api/therapitic", "therapeutic_classes");
        SYNC_TABLES.put("api/sponsored", "sponsored");
        SYNC_TABLES.put("api/advertisement/byoccupation", "advertisements");
        SYNC_TABLES.put("api/premium/advertisement", "plus_advertisements");
        SYNC_TABLES.put("api/generic/indication", "generic_indications");
        SYNC_TABLES.put("api/generic/therapitic", "generic_therapitics");
        SYNC_TABLES.put("api/job", "jobs");
        SYNC_TABLES.put("api/jobcategory", "job_categories");
        SYNC_TABLES.put("api/specialty", "specialties");
        SYNC_TABLES.put("api/herbalbrand", "herbal_brands");
        SYNC_TABLES.put("api/herbalgeneric", "herbal_generics");
        SYNC_TABLES.put("api/brand", "brands");
        PREMIUM_TABLES.put("api/premium/investigation/organization", "investigation_organizations");
        PREMIUM_TABLES.put("api/premium/investigation/availability", "investigation_availability");
        PREMIUM_TABLES.put("api/premium/investigation", "investigations");
        PREMIUM_TABLES.put("api/premium/indicationarticle", "indication_articles");
        PREMIUM_TABLES.put("api/premium/disease", "disease_articles");
        PREMIUM_TABLES.put("api/premium/disease/value", "disease_article_values");
        PREMIUM_TABLES.put("api/premium/nationalguideline", "national_guidelines");
    }

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Path dataDir;
    /** Catalogue tables by data file name: {"rows": [...], "deleted": [...]}. */
    private final Map<String, Map<String, Object>> tables = new ConcurrentHashMap<>();
    /** Users by userid; each a map of the profile fields. */
    private final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    private final Set<String> issuedKeys = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final List<Map<String, Object>> drugRequests = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> chambers = new CopyOnWriteArrayList<>();
    private final Map<String, List<Map<String, Object>>> bookmarks = new ConcurrentHashMap<>();
    /** Devices saved for each userid: {"device_id", "device_name"}. */
    private final Map<String, List<Map<String, Object>>> devices = new ConcurrentHashMap<>();
    private int nextUserId = 1;

    private StubServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        loadData();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) with the data in stubs/server/data. */
    public static StubServer start(int port) throws IOException {
        String dir = System.getProperty("stubserver.data", "stubs/server/data");
        return start(port, Paths.get(dir));
    }

    public static StubServer start(int port, Path dataDir) throws IOException {
        return new StubServer(port, dataDir);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's BASE_URL / DP_BASEURL settings point at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("StubServer listening on " + server.baseUrl() + " (data: " + server.dataDir + ")");
    }

    // ---- test hooks: the only way a user gets premium or a trial ----

    /** Gives a stored user an active premium from startedAt to endsAt (yyyy-MM-dd HH:mm:ss). */
    public void grantPremium(String userid, String startedAt, String endsAt) {
        Map<String, Object> user = requireUser(userid);
        user.put("premium_started_at", startedAt);
        user.put("premium_ends_at", endsAt);
        user.put("premium_active", 1);
    }

    /** Gives a stored user an active trial from startedAt to endsAt. */
    public void grantTrial(String userid, String startedAt, String endsAt) {
        Map<String, Object> user = requireUser(userid);
        user.put("trial_started_at", startedAt);
        user.put("trial_ends_at", endsAt);
        user.put("trial_active", 1);
    }

    /** Marks a stored user's email and BMDC number verified or not ("1"/"0"). */
    public void setVerified(String userid, String emailVerified, String bmdcVerified) {
        Map<String, Object> user = requireUser(userid);
        user.put("email_verified", emailVerified);
        user.put("bmdc_verified", bmdcVerified);
    }

    /** A copy of the stored user with this userid, or null. */
    public Map<String, Object> user(String userid) {
        Map<String, Object> user = users.get(userid);
        return user == null ? null : new LinkedHashMap<>(user);
    }

    /** The stored user with this phone, or null. */
    public Map<String, Object> userByPhone(String phone) {
        Map<String, Object> user = findByPhone(phone);
        return user == null ? null : new LinkedHashMap<>(user);
    }

    public List<Map<String, Object>> drugRequests() {
        return new ArrayList<>(drugRequests);
    }

    public List<Map<String, Object>> chambers() {
        return new ArrayList<>(chambers);
    }

    private Map<String, Object> requireUser(String userid) {
        Map<String, Object> user = users.get(userid);
        if (user == null) {
            throw new IllegalArgumentException("no user " + userid);
        }
        return user;
    }

    // ---- data ----

    @SuppressWarnings("unchecked")
    private void loadData() throws IOException {
        Set<String> names = new HashSet<>(SYNC_TABLES.values());
        names.addAll(PREMIUM_TABLES.values());
        names.add("practice_updates");
        for (String name : names) {
            Path file = dataDir.resolve(name + ".json");
            Map<String, Object> table = new LinkedHashMap<>();
            table.put("rows", new ArrayList<>());
            table.put("deleted", new ArrayList<>());
            if (Files.exists(file)) {
                table.putAll((Map<String, Object>) Json.parse(Files.readString(file)));
            }
            tables.put(name, table);
        }
        Path usersFile = dataDir.resolve("users.json");
        if (Files.exists(usersFile)) {
            for (Object o : (List<Object>) Json.parse(Files.readString(usersFile))) {
                Map<String, Object> user = new LinkedHashMap<>((Map<String, Object>) o);
                String id = String.valueOf(user.get("userid"));
                user.put("userid", id);
                users.put(id, user);
                nextUserId = Math.max(nextUserId, parseInt(id, 0) + 1);
            }
        }
    }

    private Object readJsonFile(String name, Object fallback) throws IOException {
        Path file = dataDir.resolve(name);
        return Files.exists(file) ? Json.parse(Files.readString(file)) : fallback;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            if (path.matches("[\\w/-]+\\.png") && Files.isRegularFile(dataDir.resolve(path))) {
                send(ex, 200, "image/png", Files.readAllBytes(dataDir.resolve(path)));
                return;
            }
            Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
            form.putAll(parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            Object[] reply = route(path, form, ex);
            send(ex, (Integer) reply[0], Json.write(reply[1]));
        } catch (Exception e) {
            send(ex, 500, Json.write(message("false", "Server error: " + e)));
        }
    }

    private Object[] route(String path, Map<String, String> form, HttpExchange ex) throws IOException {
        String pAuth = ex.getRequestHeaders().getFirst("P-Auth-Token");
        String xAuth = ex.getRequestHeaders().getFirst("X-Auth-Token");
        String dimsAuth = ex.getRequestHeaders().getFirst("DIMS-Auth-Token");
        // this server's own address as the request reached it, for the pictures it serves
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");

        if (SYNC_TABLES.containsKey(path)) {
            if (xAuth == null || !issuedKeys.contains(xAuth)) {
                return reply(401, message("false", "Invalid X-Auth-Token"));
            }
            return reply(200, syncReply(SYNC_TABLES.get(path), form, base));
        }
        if (PREMIUM_TABLES.containsKey(path)) {
            if (!isPremiumDevice(dimsAuth)) {
                return reply(401, message("false", "No active premium or trial for this device"));
            }
            return reply(200, syncReply(PREMIUM_TABLES.get(path), form, base));
        }
        switch (path) {
            case "api/value_added_content":
                return reply(200, readJsonFile("value_added_content.json", new ArrayList<>()));
            case "api/premium/practiceupdate":
                return reply(200, practiceUpdate(form));
            case "api/premium/bookmark":
            case "api/premium/bookmark/save":
            case "api/premium/bookmark/delete":
                if (isBlank(dimsAuth)) {
                    return reply(401, message("false", "Missing DIMS-Auth-Token"));
                }
                return reply(200, bookmark(path, dimsAuth, form));
            case "api/chamber":
                return reply(200, saveChamber(form));
            default:
                break;
        }
        if (path.startsWith("api/") && isBlank(pAuth) && !isChamberOrFcm(form)) {
            return reply(401, message("false", "Missing P-Auth-Token"));
        }
        switch (path) {
            case "api/getkey": {
                String key = UUID.randomUUID().toString().replace("-", "");
                issuedKeys.add(key);
                Map<String, Object> m = message("true", "Key issued");
                m.put("private", key);
                return reply(200, m);
            }
            case "api/registration/skip":
                return reply(200, login(form.get("phone")));
            case "api/registration":
                return reply(200, register(form));
            case "api/oldregistration": {
                Map<String, Object> user = upsertUser(form.get("id"), form);
                return reply(200, profileReply(user, "User updated"));
            }
            case "api/profile": {
                Map<String, Object> user = upsertUser(form.get("userid"), form);
                return reply(200, profileReply(user, "Profile updated"));
            }
            case "api/occupationalinfo":
            case "api/registration/version":
            case "api/area":
            case "api/fcm": {
                Map<String, Object> user = users.get(form.get("userid"));
                if (user == null) {
                    return reply(200, message("false", "User not found"));
                }
                copyFields(form, user, "userid");
                return reply(200, profileReply(user, "Saved"));
            }
            case "api/bmdc":
            case "api/email": {
                Map<String, Object> user = users.get(form.get("userid"));
                if (user == null) {
                    return reply(200, message("false", "User not found"));
                }
                copyFields(form, user, "userid");
                // A changed email or BMDC number is unverified until checked again.
                user.put(path.equals("api/email") ? "email_verified" : "bmdc_verified", "0");
                return reply(200, profileReply(user, "Saved"));
            }
            case "api/emailverify/sendverification":
            case "api/emailverify/check":
            case "api/bmdc/check":
            case "api/testactive": {
                Map<String, Object> user = users.get(form.get("userid"));
                if (user == null) {
                    return reply(200, message("false", "User not found"));
                }
                return reply(200, profileReply(user, "OK"));
            }
            case "api/version": {
                Map<String, Object> m = message("true", "Latest version");
                Object v = readJsonFile("version.json", new LinkedHashMap<>());
                if (v instanceof Map) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                        m.put(String.valueOf(e.getKey()), e.getValue());
                    }
                }
                return reply(200, m);
            }
            case "api/drug/add": {
                Map<String, Object> request = new LinkedHashMap<>(form);
                request.put("created_at", now());
                drugRequests.add(request);
                return reply(200, message("true", "Drug request received"));
            }
            case "api/currenttime": {
                Map<String, Object> m = message("true", "OK");
                m.put("current_time", now());
                return reply(200, m);
            }
            case "api/premium/transactions": {
                Map<String, Object> m = message("true", "OK");
                m.put("data", new ArrayList<>());
                return reply(200, m);
            }
            case "api/premium/enroll":
            case "api/premium/enroll/transaction":
                // No payment gateway here: nothing can be validated, so nothing is enrolled.
                return reply(200, message("false", "Payment could not be validated"));
            case "api/premium/status":
            case "api/premium/trial/status":
            case "api/premium/trial/activate":
            case "api/premium/subscription/check":
            case "api/premium/device/save":
            case "api/premium/device/list": {
                Map<String, Object> user = users.get(form.get("userid"));
                if (user == null) {
                    return reply(200, message("false", "User not found"));
                }
                return reply(200, premiumCall(path, user, form));
            }
            default:
                break;
        }
        if (form.containsKey("chamber_name")) {
            return reply(200, saveChamber(form));
        }
        if (form.containsKey("fcmid") && users.containsKey(form.get("userid"))) {
            users.get(form.get("userid")).put("fcmid", form.get("fcmid"));
            return reply(200, message("true", "Saved"));
        }
        return reply(404, message("false", "Unknown endpoint " + path));
    }

    /**
     * The premium auth of content calls: DIMS-Auth-Token is a device id that a user whose premium
     * or trial is active (set only by grantPremium / grantTrial, until its end) saved with
     * api/premium/device/save.
     */
    private boolean isPremiumDevice(String deviceId) {
        String now = now();
        for (Map.Entry<String, List<Map<String, Object>>> e : devices.entrySet()) {
            Map<String, Object> user = users.get(e.getKey());
            boolean active = user != null && (isActive(user, "premium", now) || isActive(user, "trial", now));
            if (active && !isBlank(deviceId) && e.getValue().stream().anyMatch(d -> deviceId.equals(d.get("device_id")))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isChamberOrFcm(Map<String, String> form) {
        return form.containsKey("chamber_name") || form.containsKey("fcmid");
    }

    // ---- catalogue sync ----

    /**
     * The insert, update and delete sections of a table since the posted date, each paged by
     * page and limit: rows created after date are inserts, rows created before and updated after
     * it are updates, and deletions logged after it are deletes. A row's path ("/banners/x.png")
     * is answered as a full address on base.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> syncReply(String tableName, Map<String, String> form, String base) {
        Map<String, Object> table = tables.get(tableName);
        String since = normalizeDate(form.get("date"));
        int page = Math.max(1, parseInt(form.get("page"), 1));
        int limit = parseInt(form.get("limit"), 500);
        if (limit < 1) {
            limit = 500;
        }
        List<Map<String, Object>> inserts = new ArrayList<>();
        List<Map<String, Object>> updates = new ArrayList<>();
        List<Map<String, Object>> deletes = new ArrayList<>();
        for (Object o : (List<Object>) table.get("rows")) {
            Map<String, Object> row = (Map<String, Object>) o;
            String created = normalizeDate((String) row.get("created_at"));
            String updated = normalizeDate((String) row.getOrDefault("updated_at", row.get("created_at")));
            Map<String, Object> out = new LinkedHashMap<>(row);
            out.remove("created_at");
            out.remove("updated_at");
            out.replaceAll((k, v) -> v instanceof String && ((String) v).startsWith("/") ? base + v : v);
            if (created.compareTo(since) > 0) {
                inserts.add(out);
            } else if (updated.compareTo(since) > 0) {
                updates.add(out);
            }
        }
        for (Object o : (List<Object>) table.get("deleted")) {
            Map<String, Object> row = (Map<String, Object>) o;
            if (normalizeDate((String) row.get("deleted_at")).compareTo(since) > 0) {
                Map<String, Object> out = new LinkedHashMap<>(row);
                out.remove("deleted_at");
                out.putIfAbsent("table_name", tableName);
                deletes.add(out);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("insert", section(inserts, page, limit));
        reply.put("update", section(updates, page, limit));
        reply.put("delete", section(deletes, page, limit));
        return reply;
    }

    private static Map<String, Object> section(List<Map<String, Object>> rows, int page, int limit) {
        int total = rows.size();
        int from = Math.min(total, (page - 1) * limit);
        int to = Math.min(total, from + limit);
        Map<String, Object> pagination = new LinkedHashMap<>();
        pagination.put("total", total);
        pagination.put("count", to - from);
        pagination.put("per_page", limit);
        pagination.put("current_page", page);
        pagination.put("total_pages", (total + limit - 1) / limit);
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("pagination", pagination);
        Map<String, Object> section = new LinkedHashMap<>();
        section.put("data", new ArrayList<>(rows.subList(from, to)));
        section.put("meta", meta);
        return section;
    }

    /** Practice updates since date: one element with their count and the date to ask from next. */
    @SuppressWarnings("unchecked")
    private List<Object> practiceUpdate(Map<String, String> form) {
        String since = normalizeDate(form.get("date"));
        int count = 0;
        for (Object o : (List<Object>) tables.get("practice_updates").get("rows")) {
            if (normalizeDate((String) ((Map<String, Object>) o).get("created_at")).compareTo(since) > 0) {
                count++;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("count", count);
        m.put("date", LocalDate.now().toString());
        List<Object> out = new ArrayList<>();
        out.add(m);
        return out;
    }

    // ---- users ----

    private Map<String, Object> login(String phone) {
        Map<String, Object> user = findByPhone(phone);
        if (user == null) {
            return message("false", "No account found for this phone number. Please register.");
        }
        Map<String, Object> m = profileReply(user, "Login successful");
        for (String f : new String[]{"name", "email", "phone", "occupation", "organization", "specialty",
                "designation", "qualification", "bmdc", "bmdc_type", "district_id", "thana_id"}) {
            m.put(f, user.get(f));
        }
        String now = now();
        m.put("premium", premiumOf(user, now));
        m.put("trial", trialOf(user, now));
        return m;
    }

    /** A grant ("premium" or "trial") is active when a test made it, until its end date. */
    private static boolean isActive(Map<String, Object> user, String grant, String now) {
        return "1".equals(String.valueOf(user.get(grant + "_active")))
                && normalizeDate((String) user.get(grant + "_ends_at")).compareTo(now) > 0;
    }

    /** The user's stored premium: active only when a test granted it (grantPremium), until its end. */
    private static Map<String, Object> premiumOf(Map<String, Object> user, String now) {
        Map<String, Object> premium = new LinkedHashMap<>();
        premium.put("is_active", isActive(user, "premium", now) ? 1 : 0);
        premium.put("premium_started_at", user.getOrDefault("premium_started_at", ""));
        premium.put("premium_ends_at", user.getOrDefault("premium_ends_at", ""));
        premium.put("current_time", now);
        return premium;
    }

    /** The user's stored trial: active only when a test granted it (grantTrial), until its end. */
    private static Map<String, Object> trialOf(Map<String, Object> user, String now) {
        Map<String, Object> trial = new LinkedHashMap<>();
        trial.put("is_active", isActive(user, "trial", now) ? 1 : 0);
        trial.put("trial_started_at", user.getOrDefault("trial_started_at", ""));
        trial.put("trial_ends_at", user.getOrDefault("trial_ends_at", ""));
        trial.put("current_time", now);
        return trial;
    }

    /**
     * Premium status, trial status and activation, subscription check and the user's devices.
     * Nothing here grants premium or a trial: a trial activation is refused unless a test has
     * already granted one, and the subscription is null unless a test granted premium.
     */
    private Map<String, Object> premiumCall(String path, Map<String, Object> user, Map<String, String> form) {
        String now = now();
        boolean premiumActive = isActive(user, "premium", now);
        boolean trialActive = isActive(user, "trial", now);
        List<Map<String, Object>> list = devices.computeIfAbsent(
                String.valueOf(user.get("userid")), k -> new CopyOnWriteArrayList<>());
        Map<String, Object> m;
        switch (path) {
            case "api/premium/status":
                m = message("true", "OK");
                m.put("premium", premiumOf(user, now));
                return m;
            case "api/premium/trial/status":
                m = message("true", "OK");
                m.put("trial", trialOf(user, now));
                return m;
            case "api/premium/trial/activate":
                m = trialActive ? message("true", "Trial is already active")
                        : message("false", "The trial could not be activated.");
                m.put("trial", trialOf(user, now));
                return m;
            case "api/premium/subscription/check": {
                m = message("true", "OK");
                m.put("currentTime", now);
                Map<String, Object> subscription = null;
                if (premiumActive) {
                    subscription = new LinkedHashMap<>();
                    subscription.put("is_active", 1);
                }
                m.put("subscription", subscription);
                return m;
            }
            case "api/premium/device/save": {
                String id = form.get("device_id");
                if (isBlank(id)) {
                    return message("false", "No device id");
                }
                list.removeIf(d -> id.equals(d.get("device_id")));
                Map<String, Object> device = new LinkedHashMap<>();
                device.put("device_id", id);
                device.put("device_name", form.getOrDefault("device_name", ""));
                list.add(device);
                return message("true", "Device saved");
            }
            default:
                m = message("true", "OK");
                m.put("devices", new ArrayList<>(list));
                return m;
        }
    }

    private synchronized Map<String, Object> register(Map<String, String> form) {
        Map<String, Object> user = findByPhone(form.get("phone"));
        if (user == null) {
            user = upsertUser(String.valueOf(nextUserId), form);
        } else {
            copyFields(form, user, "userid");
        }
        return profileReply(user, "Registration successful");
    }

    /** Stores the posted profile fields on the user with this id, creating the user if needed. */
    private synchronized Map<String, Object> upsertUser(String userid, Map<String, String> form) {
        if (isBlank(userid)) {
            userid = String.valueOf(nextUserId);
        }
        Map<String, Object> user = users.get(userid);
        if (user == null) {
            user = new LinkedHashMap<>();
            user.put("userid", userid);
            user.put("email_verified", "0");
            user.put("bmdc_verified", "0");
            users.put(userid, user);
            nextUserId = Math.max(nextUserId, parseInt(userid, 0) + 1);
        }
        copyFields(form, user, "userid", "id");
        if (form.containsKey("dsignation")) {
            user.put("designation", form.get("dsignation"));
            user.remove("dsignation");
        }
        return user;
    }

    /** Copies the posted fields onto the user; the grant fields are left to grantPremium / grantTrial. */
    private static void copyFields(Map<String, String> form, Map<String, Object> user, String... skip) {
        Set<String> skipped = new HashSet<>(List.of(skip));
        for (String grant : List.of("premium", "trial")) {
            skipped.addAll(List.of(grant + "_active", grant + "_started_at", grant + "_ends_at"));
        }
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (!skipped.contains(e.getKey())) {
                user.put(e.getKey(), e.getValue());
            }
        }
    }

    private Map<String, Object> findByPhone(String phone) {
        String wanted = phoneKey(phone);
        if (wanted.isEmpty()) {
            return null;
        }
        for (Map<String, Object> user : users.values()) {
            Object stored = user.get("phone");
            if (stored != null && wanted.equals(phoneKey(String.valueOf(stored)))) {
                return user;
            }
        }
        return null;
    }

    /** The phone's digits, without a leading country code 88 on a 13-digit number. */
    private static String phoneKey(String phone) {
        String d = phone == null ? "" : phone.replaceAll("\\D", "");
        return d.length() == 13 && d.startsWith("88") ? d.substring(2) : d;
    }

    private static Map<String, Object> profileReply(Map<String, Object> user, String text) {
        Map<String, Object> m = message("true", text);
        m.put("userid", user.get("userid"));
        m.put("email_verified", user.getOrDefault("email_verified", "0"));
        m.put("bmdc_verified", user.getOrDefault("bmdc_verified", "0"));
        return m;
    }

    // ---- chambers, bookmarks ----

    private Map<String, Object> saveChamber(Map<String, String> form) {
        Map<String, Object> chamber = new LinkedHashMap<>(form);
        chamber.put("id", chambers.size() + 1);
        chambers.add(chamber);
        return message("true", "Chamber saved");
    }

    private Map<String, Object> bookmark(String path, String token, Map<String, String> form) {
        List<Map<String, Object>> list = bookmarks.computeIfAbsent(token, k -> new CopyOnWriteArrayList<>());
        String type = form.get("item_type");
        String id = form.get("item_id");
        list.removeIf(b -> b.get("item_type").equals(type) && b.get("item_id").equals(id));
        if (path.endsWith("/save")) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("item_type", type);
            b.put("item_id", id);
            list.add(b);
            return message("true", "Bookmark saved");
        }
        if (path.endsWith("/delete")) {
            return message("true", "Bookmark deleted");
        }
        Map<String, Object> m = message("true", "OK");
        m.put("data", new ArrayList<>(list));
        return m;
    }

    // ---- helpers ----

    private static Object[] reply(int code, Object body) {
        return new Object[]{code, body};
    }

    private static Map<String, Object> message(String success, String text) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("message", text);
        return m;
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        send(ex, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) {
            return form;
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** A date or date-time as "yyyy-MM-dd HH:mm:ss"; missing or unreadable means the distant past. */
    private static String normalizeDate(String s) {
        if (s == null) {
            return "0000-00-00 00:00:00";
        }
        s = s.trim().replace('T', ' ');
        if (s.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return s + " 00:00:00";
        }
        if (s.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}(:\\d{2})?.*")) {
            return s.length() >= 19 ? s.substring(0, 19) : s + ":00";
        }
        return "0000-00-00 00:00:00";
    }

    private static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Minimal JSON reader and writer (objects, arrays, strings, numbers, true/false/null). */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text);
            Object v = p.value();
            p.ws();
            if (p.i != p.s.length()) {
                throw new IllegalArgumentException("trailing text at " + p.i);
            }
            return v;
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, value());
                    ws();
                    if (s.charAt(i) == ',') {
                        i++;
                    } else {
                        expect('}');
                        return m;
                    }
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    l.add(value());
                    ws();
                    if (s.charAt(i) == ',') {
                        i++;
                    } else {
                        expect(']');
                        return l;
                    }
                }
            }
            if (c == '"') {
                return string();
            }
            if (s.startsWith("true", i)) {
                i += 4;
                return Boolean.TRUE;
            }
            if (s.startsWith("false", i)) {
                i += 5;
                return Boolean.FALSE;
            }
            if (s.startsWith("null", i)) {
                i += 4;
                return null;
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String num = s.substring(start, i);
            if (num.isEmpty()) {
                throw new IllegalArgumentException("unexpected '" + c + "' at " + start);
            }
            if (num.contains(".") || num.contains("e") || num.contains("E")) {
                return Double.parseDouble(num);
            }
            return Long.parseLong(num);
        }

        private void expect(char c) {
            if (s.charAt(i) != c) {
                throw new IllegalArgumentException("expected '" + c + "' at " + i);
            }
            i++;
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') {
                    return b.toString();
                }
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: b.append(e);
                    }
                } else {
                    b.append(c);
                }
            }
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v == null) {
                b.append("null");
            } else if (v instanceof String) {
                b.append('"');
                for (char c : ((String) v).toCharArray()) {
                    switch (c) {
                        case '"': b.append("\\\""); break;
                        case '\\': b.append("\\\\"); break;
                        case '\n': b.append("\\n"); break;
                        case '\r': b.append("\\r"); break;
                        case '\t': b.append("\\t"); break;
                        default:
                            if (c < 0x20) {
                                b.append(String.format("\\u%04x", (int) c));
                            } else {
                                b.append(c);
                            }
                    }
                }
                b.append('"');
            } else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) {
                        b.append(',');
                    }
                    first = false;
                    write(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object o : (List<?>) v) {
                    if (!first) {
                        b.append(',');
                    }
                    first = false;
                    write(o, b);
                }
                b.append(']');
            } else {
                b.append(v);
            }
        }
    }
}
