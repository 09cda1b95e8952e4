/*
 * Stands in for the product's server, which cannot be had. An in-memory HTTP server (the JDK's
 * com.sun.net.httpserver) on localhost:8089 that serves exactly the requests RestClient makes, with
 * real behaviour, and answers GeocodingClient's geocoding requests from a small place list of its own.
 * Data a child's phone would report reaches it through the Java calls below.
 *
 * Java API (tests and the start command):
 *   static BackendStub start()   starts the server once (idempotent) and returns it; also points
 *                                GeocodingClient here (system property sollator.geocoding.url)
 *   void reset()                 forgets every account, token and record; ids restart at 1
 *   long addAccount(String email, String password, String name)        as sign-up does; the admin id
 *   long addMember(String email, String name)                          the member id
 *   long addDevice(String email, String identifier, String name, String platform, Long memberId)
 *                                links a phone as registration does (memberId null = the parent's own
 *                                phone); refused like it ("714 ..." / "717 ..." IllegalStateException)
 *   void setPlan(String email, int maxDevices, int historyDays, int waypointLimit, int maxBlockedApps,
 *                boolean remoteWipeEnabled, int historyLimit, int callLimit, int webLimit,
 *                boolean unlimited, String description)
 *                                the account's plan (description: {"en":"..."} text). A new account has
 *                                none: nothing but this call sets one.
 *   Child-phone reports (each returns the new record's id):
 *   long addApplication(long deviceId, String name, byte[] icon, String packageName)
 *   long addApplicationUse(long applicationId, String startDate, String endDate)
 *   long addCallLog(long deviceId, String number, int type, String startDate, long durationSeconds)
 *                                type as android.provider.CallLog.Calls: 1 in, 2 out, 3 missed, 4 voicemail
 *   long addWebVisit(long deviceId, String title, String url, String domain, String visitDate, byte[] favicon)
 *                                the favicon (PNG or null) is served at the visit's faviconUrl
 *   long addLocation(long deviceId, double latitude, double longitude, String time)
 *   void setDeviceConfiguration(long deviceId, String key, String value)   replaces the key's value
 *   Reads for assertions:
 *   Object query(String email, String path)   what GET /<path> answers that account (a JSONArray or
 *                                JSONObject): "waypoints", "devices" (each with its "wipe" flag),
 *                                "applications", "members", "admin", "order", ...
 *   boolean passwordMatches(String email, String password)
 * Timestamps are strings in AppUtils.timestampPattern ("yyyy-MM-dd HH:mm:ss"), kept as given.
 *
 * HTTP: JSON bodies; photos and icons as base64 strings. Every path but login, accounts, geocode and
 * favicons needs "Authorization: Bearer <accessToken>". PATCH arrives as POST with
 * X-HTTP-Method-Override. Errors: status >= 400 with {"code": sub-code, "message": ...}; sub-codes
 * 700 unknown user, 701 wrong password, 702 email taken, 703 not signed in, 704 not found,
 * 705 invalid request, 714 no plan, 717 the plan's device count reached.
 *   POST /login {username, password}                       -> {accessToken} (username or email)
 *   POST /accounts {email, password, displayName, photo?}   -> {accessToken}
 *   GET /admin                                              -> {id, name, username, email, phoneNumber, photo}
 *   PATCH /admins/{id} {name?, username?, email?, password?, currentPassword?, photo?}   -> admin
 *   GET /members, POST /members {name, photo?}, PATCH /members/{id} {name?, photo?}  -> {id, name, photo}
 *   GET /devices, POST /devices {identifier, name, platform, memberId?}
 *                                                           -> {id, identifier, name, platform, memberId, adminId, wipe}
 *   POST /devices/{id}/delete {wipe, password}, POST /devices/{id}/unlink   -> device
 *   POST /password-check {password}                         -> {valid}
 *   GET /configurations                                     -> [{deviceId, key, value}]
 *   PUT /devices/{id}/configurations {key, value}           -> {deviceId, key, value} (replaces the key's value)
 *   GET /applications, PATCH /applications/{id} {blocked, blockRanges}
 *                                                           -> {id, deviceId, name, icon, packageName, blocked, blockRanges}
 *   GET /application-uses                                   -> [{id, applicationId, startDate, endDate}]
 *   GET /call-logs                                          -> [{id, deviceId, number, type, startDate, duration}]
 *   GET /web-activities                                     -> [{id, deviceId, title, url, domain, faviconUrl, visitDate}]
 *   GET /locations                                          -> [{id, deviceId, latitude, longitude, time}]
 *   GET /waypoints, POST /waypoints {name, address, latitude, longitude}, PATCH|DELETE /waypoints/{id}
 *                                                           -> {id, name, address, latitude, longitude}
 *   GET /order    -> {maxDevices, historyDays, waypointLimit, maxBlockedApps, remoteWipeEnabled,
 *                     historyLimit, callLimit, webLimit, unlimited, description}; no plan: {}
 *   GET /favicons/{domain}                                  -> the PNG bytes
 *   POST /geocode/json?address=..[&bounds=..] | ?latlng=lat,lng   -> {status, results:[{formatted_address,
 *                                                              geometry:{location:{lat, lng}}}]}
 */
package com.sollator.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackendStub implements HttpHandler {

    private static final int PORT = 8089;
    private static final String BASE_URL = "http://localhost:" + PORT + "/";

    // The running server is also kept JVM-wide, so that a stand-in of another class loader (another
    // Robolectric sandbox) finds it and takes the port over.
    private static final String SERVER_KEY = "sollator.stub.server";
    private static final List<String> HIDDEN = Arrays.asList("accountId", "password", "plan");

    // The geocoding place list: formatted address, latitude, longitude.
    private static final Object[][] PLACES = {
        {"Kingdom Centre, King Fahd Road, Al Olaya, Riyadh, Saudi Arabia", 24.7114, 46.6744},
        {"Al Faisaliah Tower, King Fahd Road, Al Olaya, Riyadh, Saudi Arabia", 24.6905, 46.6853},
        {"King Saud University, Riyadh, Saudi Arabia", 24.7160, 46.6190},
        {"Riyadh Park Mall, Northern Ring Road, Riyadh, Saudi Arabia", 24.7553, 46.6294},
        {"Riyadh Zoo, Al Malaz, Riyadh, Saudi Arabia", 24.6697, 46.7390},
        {"Al Corniche, Jeddah, Saudi Arabia", 21.5950, 39.1090},
        {"The Dubai Mall, Downtown Dubai, Dubai, United Arab Emirates", 25.1972, 55.2796},
    };

    private static BackendStub instance;
    private static HttpServer server;

    private long nextId = 1;
    private final List<JSONObject> accounts = new ArrayList<JSONObject>();
    private final List<JSONObject> members = new ArrayList<JSONObject>();
    private final List<JSONObject> devices = new ArrayList<JSONObject>();
    private final List<JSONObject> configurations = new ArrayList<JSONObject>();
    private final List<JSONObject> applications = new ArrayList<JSONObject>();
    private final List<JSONObject> uses = new ArrayList<JSONObject>();
    private final List<JSONObject> callLogs = new ArrayList<JSONObject>();
    private final List<JSONObject> webVisits = new ArrayList<JSONObject>();
    private final List<JSONObject> locations = new ArrayList<JSONObject>();
    private final List<JSONObject> waypoints = new ArrayList<JSONObject>();
    private final Map<String, Long> tokens = new HashMap<String, Long>();
    private final Map<String, byte[]> favicons = new HashMap<String, byte[]>();

    private BackendStub() {
    }

    public static synchronized BackendStub start() {
        if (instance == null) {
            instance = new BackendStub();
        }
        Object running = System.getProperties().get(SERVER_KEY);
        if (running == null || running != server) {
            try {
                if (running != null) {
                    HttpServer.class.getMethod("stop", int.class).invoke(running, 0);
                }
                server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
                server.createContext("/", instance);
                // Started from a daemon thread, the server's own thread is a daemon too and never
                // keeps the JVM alive.
                Thread starter = new Thread(new Runnable() {
                    public void run() {
                        server.start();
                    }
                });
                starter.setDaemon(true);
                starter.start();
                starter.join();
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in cannot start", e);
            }
            System.getProperties().put(SERVER_KEY, server);
            System.setProperty("sollator.geocoding.url", BASE_URL + "geocode/json");
        }
        return instance;
    }

    public synchronized void reset() {
        nextId = 1;
        for (List<JSONObject> table : Arrays.asList(accounts, members, devices, configurations, applications, uses, callLogs, webVisits, locations, waypoints)) {
            table.clear();
        }
        tokens.clear();
        favicons.clear();
    }

    public synchronized long addAccount(String email, String password, String name) {
        return createAccount(email, password, name, null).optLong("id");
    }

    public synchronized long addMember(String email, String name) {
        return record(members, "accountId", account(email).optLong("id"), "name", name, "photo", null).optLong("id");
    }

    public synchronized long addDevice(String email, String identifier, String name, String platform, Long memberId) {
        try {
            return register(account(email), identifier, name, platform, memberId).optLong("id");
        } catch (Fail f) {
            throw new IllegalStateException(f.code + " " + f.getMessage());
        }
    }

    public synchronized void setPlan(String email, int maxDevices, int historyDays, int waypointLimit, int maxBlockedApps,
                                     boolean remoteWipeEnabled, int historyLimit, int callLimit, int webLimit,
                                     boolean unlimited, String description) {
        set(account(email), "plan", set(new JSONObject(), "maxDevices", maxDevices, "historyDays", historyDays,
                "waypointLimit", waypointLimit, "maxBlockedApps", maxBlockedApps, "remoteWipeEnabled", remoteWipeEnabled,
                "historyLimit", historyLimit, "callLimit", callLimit, "webLimit", webLimit, "unlimited", unlimited,
                "description", description));
    }

    public synchronized long addApplication(long deviceId, String name, byte[] icon, String packageName) {
        return record(applications, "deviceId", byId(devices, deviceId).optLong("id"), "name", name, "icon", base64(icon),
                "packageName", packageName, "blocked", false, "blockRanges", null).optLong("id");
    }

    public synchronized long addApplicationUse(long applicationId, String startDate, String endDate) {
        return record(uses, "applicationId", byId(applications, applicationId).optLong("id"), "startDate", startDate, "endDate", endDate).optLong("id");
    }

    public synchronized long addCallLog(long deviceId, String number, int type, String startDate, long durationSeconds) {
        return record(callLogs, "deviceId", byId(devices, deviceId).optLong("id"), "number", number, "type", type,
                "startDate", startDate, "duration", durationSeconds).optLong("id");
    }

    public synchronized long addWebVisit(long deviceId, String title, String url, String domain, String visitDate, byte[] favicon) {
        if (favicon != null) {
            favicons.put(domain, favicon);
        }
        return record(webVisits, "deviceId", byId(devices, deviceId).optLong("id"), "title", title, "url", url, "domain", domain,
                "faviconUrl", BASE_URL + "favicons/" + domain, "visitDate", visitDate).optLong("id");
    }

    public synchronized long addLocation(long deviceId, double latitude, double longitude, String time) {
        return record(locations, "deviceId", byId(devices, deviceId).optLong("id"), "latitude", latitude, "longitude", longitude,
                "time", time).optLong("id");
    }

    public synchronized void setDeviceConfiguration(long deviceId, String key, String value) {
        byId(devices, deviceId);
        for (JSONObject note : configurations) {
            if (note.optLong("deviceId") == deviceId && note.optString("key").equals(key)) {
                set(note, "value", value);
                return;
            }
        }
        configurations.add(set(new JSONObject(), "deviceId", deviceId, "key", key, "value", value));
    }

    public synchronized Object query(String email, String path) {
        try {
            return serve(account(email), "GET", path.split("/"), new JSONObject(), null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized boolean passwordMatches(String email, String password) {
        return account(email).optString("password").equals(password);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply;
        try {
            String method = exchange.getRequestMethod();
            String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            if (override != null) {
                method = override.toUpperCase(Locale.US);
            }
            String text = IOUtils.toString(exchange.getRequestBody(), "UTF-8");
            JSONObject body = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
            synchronized (this) {
                reply = route(method, exchange.getRequestURI().getPath(), parameters(exchange.getRequestURI().getRawQuery()), body,
                        exchange.getRequestHeaders().getFirst("Authorization"));
            }
        } catch (Fail f) {
            status = f.status;
            reply = set(new JSONObject(), "code", f.code, "message", f.getMessage());
        } catch (JSONException | NumberFormatException e) {
            status = 400;
            reply = set(new JSONObject(), "code", 705, "message", "Invalid request");
        } catch (RuntimeException e) {
            status = 500;
            reply = set(new JSONObject(), "message", String.valueOf(e));
        }
        byte[] out = reply instanceof byte[] ? (byte[]) reply : reply.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream stream = exchange.getResponseBody();
        stream.write(out);
        stream.close();
    }

    private Object route(String method, String path, Map<String, String> query, JSONObject body, String authorization) throws JSONException {
        String[] part = path.substring(1).split("/");
        if (part[0].equals("geocode")) {
            return geocode(query);
        }
        if (part[0].equals("favicons")) {
            if (part.length != 2 || !favicons.containsKey(part[1])) {
                throw notFound();
            }
            return favicons.get(part[1]);
        }
        if (method.equals("POST") && path.equals("/login")) {
            return signIn(body.getString("username"), body.getString("password"));
        }
        if (method.equals("POST") && path.equals("/accounts")) {
            return token(createAccount(body.getString("email"), body.getString("password"), body.getString("displayName"), body.opt("photo")));
        }
        String token = authorization == null ? "" : authorization.replaceFirst("^Bearer ", "");
        if (!tokens.containsKey(token)) {
            throw new Fail(401, 703, "Not signed in");
        }
        return serve(byId(accounts, tokens.get(token)), method, part, body, token);
    }

    private Object serve(JSONObject account, String method, String[] part, JSONObject body, String token) throws JSONException {
        long id = part.length > 1 ? Long.parseLong(part[1]) : 0;
        Set<Long> own = Collections.singleton(account.optLong("id"));
        Set<Long> deviceIds = ids(devices, "accountId", own);
        switch (method + " " + part[0] + (part.length > 1 ? " {id}" : "") + (part.length > 2 ? " " + part[2] : "")) {
            case "GET admin":
                return view(account);
            case "PATCH admins {id}":
                if (id != account.optLong("id")) {
                    throw notFound();
                }
                if ((body.has("username") || body.has("email") || body.has("password"))
                        && !account.optString("password").equals(body.optString("currentPassword", null))) {
                    throw new Fail(403, 701, "Wrong password");
                }
                if (taken(body.optString("username", null), account) || taken(body.optString("email", null), account)) {
                    throw new Fail(409, 702, "Email already registered");
                }
                return view(copy(body, account, "name", "username", "email", "password", "photo"));
            case "GET members":
                return select(members, "accountId", own);
            case "POST members":
                return view(record(members, "accountId", account.optLong("id"), "name", body.getString("name"), "photo", body.opt("photo")));
            case "PATCH members {id}":
                return view(copy(body, owned(members, id, account), "name", "photo"));
            case "GET devices":
                return select(devices, "accountId", own);
            case "POST devices":
                return view(register(account, body.getString("identifier"), body.optString("name"), body.optString("platform"),
                        body.isNull("memberId") ? null : Long.valueOf(body.getLong("memberId"))));
            case "POST devices {id} delete": {
                JSONObject device = owned(devices, id, account);
                if (!account.optString("password").equals(body.optString("password"))) {
                    throw new Fail(403, 701, "Wrong password");
                }
                // The phone leaves the family; a wipe order stays for the phone to pick up.
                return view(set(device, "memberId", null, "adminId", null, "wipe", body.optBoolean("wipe") || device.optBoolean("wipe")));
            }
            case "POST devices {id} unlink": {
                JSONObject device = owned(devices, id, account);
                tokens.remove(token);
                return view(set(device, "memberId", null, "adminId", null));
            }
            case "POST password-check":
                return set(new JSONObject(), "valid", account.optString("password").equals(body.optString("password")));
            case "GET configurations":
                return select(configurations, "deviceId", deviceIds);
            case "PUT devices {id} configurations":
                owned(devices, id, account);
                setDeviceConfiguration(id, body.getString("key"), body.getString("value"));
                return set(new JSONObject(), "deviceId", id, "key", body.getString("key"), "value", body.getString("value"));
            case "GET applications":
                return select(applications, "deviceId", deviceIds);
            case "PATCH applications {id}": {
                JSONObject application = byId(applications, id);
                if (!deviceIds.contains(application.optLong("deviceId"))) {
                    throw notFound();
                }
                return view(set(application, "blocked", body.getBoolean("blocked"), "blockRanges", body.opt("blockRanges")));
            }
            case "GET application-uses":
                return select(uses, "applicationId", ids(applications, "deviceId", deviceIds));
            case "GET call-logs":
                return select(callLogs, "deviceId", deviceIds);
            case "GET web-activities":
                return select(webVisits, "deviceId", deviceIds);
            case "GET locations":
                return select(locations, "deviceId", deviceIds);
            case "GET waypoints":
                return select(waypoints, "accountId", own);
            case "POST waypoints":
                return view(record(waypoints, "accountId", account.optLong("id"), "name", body.getString("name"), "address", body.optString("address"),
                        "latitude", body.getDouble("latitude"), "longitude", body.getDouble("longitude")));
            case "PATCH waypoints {id}":
                return view(copy(body, owned(waypoints, id, account), "name", "address", "latitude", "longitude"));
            case "DELETE waypoints {id}": {
                JSONObject waypoint = owned(waypoints, id, account);
                waypoints.remove(waypoint);
                return view(waypoint);
            }
            case "GET order":
                return account.has("plan") ? view(account.getJSONObject("plan")) : new JSONObject();
            default:
                throw notFound();
        }
    }

    private JSONObject createAccount(String email, String password, String name, Object photo) {
        if (email.trim().isEmpty() || password.isEmpty()) {
            throw new Fail(400, 705, "Invalid request");
        }
        if (taken(email, null)) {
            throw new Fail(409, 702, "Email already registered");
        }
        return record(accounts, "name", name, "username", email, "email", email, "phoneNumber", null, "photo", photo, "password", password);
    }

    private JSONObject signIn(String username, String password) {
        JSONObject account = find(username);
        if (account == null) {
            throw new Fail(404, 700, "User not found");
        }
        if (!account.optString("password").equals(password)) {
            throw new Fail(403, 701, "Wrong password");
        }
        return token(account);
    }

    private JSONObject token(JSONObject account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account.optLong("id"));
        return set(new JSONObject(), "accessToken", token);
    }

    /** Links a phone to the account (again, for a known identifier), within the account's plan. */
    private JSONObject register(JSONObject account, String identifier, String name, String platform, Long memberId) {
        JSONObject plan = account.optJSONObject("plan");
        if (plan == null) {
            throw new Fail(403, 714, "Subscription not set");
        }
        if (memberId != null) {
            owned(members, memberId, account);
        }
        JSONObject device = null;
        int linked = 0;
        for (JSONObject other : devices) {
            if (other.optLong("accountId") != account.optLong("id")) {
                continue;
            }
            if (other.optString("identifier").equals(identifier)) {
                device = other;
            } else if (!other.isNull("memberId") || !other.isNull("adminId")) {
                linked++;
            }
        }
        if (linked >= plan.optInt("maxDevices")) {
            throw new Fail(403, 717, "Device limit reached");
        }
        if (device == null) {
            device = record(devices, "accountId", account.optLong("id"), "identifier", identifier);
        }
        return set(device, "name", name, "platform", platform, "memberId", memberId,
                "adminId", memberId == null ? Long.valueOf(account.optLong("id")) : null, "wipe", false);
    }

    private JSONObject geocode(Map<String, String> query) {
        JSONArray results = new JSONArray();
        if (query.containsKey("latlng")) {
            // The nearest place of the list.
            String[] point = query.get("latlng").split(",");
            double latitude = Double.parseDouble(point[0]);
            double longitude = Double.parseDouble(point[1]);
            Object[] nearest = null;
            double distance = Double.MAX_VALUE;
            for (Object[] place : PLACES) {
                double d = Math.pow((Double) place[1] - latitude, 2) + Math.pow((Double) place[2] - longitude, 2);
                if (d < distance) {
                    distance = d;
                    nearest = place;
                }
            }
            results.put(result(nearest));
        } else {
            // Places whose address holds every word asked for; those inside the bounds come first.
            String address = query.containsKey("address") ? query.get("address").toLowerCase(Locale.US).trim() : "";
            String[] bounds = query.containsKey("bounds") ? query.get("bounds").split("[,|]") : null;
            for (int pass = 0; pass < 2 && !address.isEmpty(); pass++) {
                for (Object[] place : PLACES) {
                    boolean inside = bounds == null
                            || ((Double) place[1] >= Double.parseDouble(bounds[0]) && (Double) place[1] <= Double.parseDouble(bounds[2])
                            && (Double) place[2] >= Double.parseDouble(bounds[1]) && (Double) place[2] <= Double.parseDouble(bounds[3]));
                    boolean matches = true;
                    for (String word : address.split("[\\s,]+")) {
                        matches &= ((String) place[0]).toLowerCase(Locale.US).contains(word);
                    }
                    if (matches && inside == (pass == 0)) {
                        results.put(result(place));
                    }
                }
            }
        }
        return set(new JSONObject(), "status", results.length() > 0 ? "OK" : "ZERO_RESULTS", "results", results);
    }

    private static JSONObject result(Object[] place) {
        return set(new JSONObject(), "formatted_address", place[0],
                "geometry", set(new JSONObject(), "location", set(new JSONObject(), "lat", place[1], "lng", place[2])));
    }

    /** The account that signs in with this username or email, or null. */
    private JSONObject find(String login) {
        for (JSONObject account : accounts) {
            if (account.optString("username").equalsIgnoreCase(login) || account.optString("email").equalsIgnoreCase(login)) {
                return account;
            }
        }
        return null;
    }

    private JSONObject account(String email) {
        JSONObject account = find(email);
        if (account == null) {
            throw new IllegalArgumentException("no account " + email);
        }
        return account;
    }

    /** True when another account than the given one signs in with this username or email. */
    private boolean taken(String login, JSONObject except) {
        JSONObject account = login == null ? null : find(login);
        return account != null && account != except;
    }

    private JSONObject record(List<JSONObject> table, Object... keysAndValues) {
        JSONObject record = set(set(new JSONObject(), "id", nextId++), keysAndValues);
        table.add(record);
        return record;
    }

    private static JSONObject byId(List<JSONObject> table, long id) {
        for (JSONObject record : table) {
            if (record.optLong("id") == id) {
                return record;
            }
        }
        throw notFound();
    }

    private static JSONObject owned(List<JSONObject> table, long id, JSONObject account) {
        JSONObject record = byId(table, id);
        if (record.optLong("accountId") != account.optLong("id")) {
            throw notFound();
        }
        return record;
    }

    /** Ids of the records whose key holds one of the owners. */
    private static Set<Long> ids(List<JSONObject> table, String key, Collection<Long> owners) {
        Set<Long> ids = new HashSet<Long>();
        for (JSONObject record : table) {
            if (!record.isNull(key) && owners.contains(record.optLong(key))) {
                ids.add(record.optLong("id"));
            }
        }
        return ids;
    }

    private static JSONArray select(List<JSONObject> table, String key, Collection<Long> owners) {
        JSONArray array = new JSONArray();
        for (JSONObject record : table) {
            if (!record.isNull(key) && owners.contains(record.optLong(key))) {
                array.put(view(record));
            }
        }
        return array;
    }

    /** A copy as clients see it: without the owner, the password and the plan. */
    private static JSONObject view(JSONObject record) {
        JSONObject view = new JSONObject();
        for (Iterator<String> keys = record.keys(); keys.hasNext();) {
            String key = keys.next();
            if (!HIDDEN.contains(key)) {
                set(view, key, record.opt(key));
            }
        }
        return view;
    }

    private static JSONObject copy(JSONObject from, JSONObject to, String... keys) {
        for (String key : keys) {
            if (from.has(key)) {
                set(to, key, from.opt(key));
            }
        }
        return to;
    }

    /** JSONObject.put of several pairs, null as JSON null, without the checked exception. */
    private static JSONObject set(JSONObject object, Object... keysAndValues) {
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1] == null ? JSONObject.NULL : keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }

    private static String base64(byte[] bytes) {
        return bytes == null ? null : Base64.getEncoder().encodeToString(bytes);
    }

    private static Map<String, String> parameters(String raw) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static Fail notFound() {
        return new Fail(404, 704, "Not found");
    }

    /** A refused request: HTTP status and the sub-code sent with it. */
    private static final class Fail extends RuntimeException {
        final int status;
        final int code;

        Fail(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}
