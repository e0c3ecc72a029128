package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A stand-in for the app's own server, which cannot be had. It answers the paths the client code
 * posts to (accountService, syncDataV2Service, friendService, shiftScheduleService and
 * commGradle/fetchHoliday) with the bare bean JSON the client parses, keeps everything in memory
 * and binds to 127.0.0.1. The app reaches it through the system property melnobex.server. Login
 * sets the cookie SESSION, which names the account and device of every later call. Purchases are
 * kept as sent and never verified, so the app stays unpaid.
 */
public final class StubServer {

    /** The six tables the sync exchanges, in the order tableList names them. */
    static final String[] TABLES = {"SHIFT_SETTING", "SHIFT_PATTERN", "SHIFT_CALENDAR", "HOLIDAY_MASTER",
            "HOLIDAY_DETAIL", "PREFERENCE"};

    /** One table of one account: every row by uid, and the uids deleted with their versions. */
    static final class Table {
        final Map<String, JsonObject> rows = new LinkedHashMap<>();
        final Map<String, Long> deleted = new LinkedHashMap<>();

        boolean live(String uid) {
            return rows.containsKey(uid) && !deleted.containsKey(uid);
        }

        /** The rows not deleted, by uid, in the order they were first stored. */
        Map<String, JsonObject> liveRows() {
            Map<String, JsonObject> live = new LinkedHashMap<>();
            for (Map.Entry<String, JsonObject> row : rows.entrySet()) {
                if (!deleted.containsKey(row.getKey())) {
                    live.put(row.getKey(), row.getValue());
                }
            }
            return live;
        }
    }

    /** An account with its devices, its synced tables and the devices asked to sync. */
    static final class Account {
        long id;
        String email;
        String userName;
        long dataVersion;
        final Map<Long, JsonObject> devices = new LinkedHashMap<>();
        final Set<Long> devicesToSync = new LinkedHashSet<>();
        final Map<String, Table> tables = new HashMap<>();

        Table table(String name) {
            return tables.computeIfAbsent(name, k -> new Table());
        }
    }

    /** What a session cookie stands for: an account and one of its devices. */
    static final class Session {
        final Account account;
        final long deviceId;

        Session(Account account, long deviceId) {
            this.account = account;
            this.deviceId = deviceId;
        }
    }

    /** An invitation from one e-mail to another; approved makes both friends. */
    static final class Friendship {
        String from;
        String to;
        boolean approved;
    }

    /** An HTTP status sent instead of a reply. */
    static final class Failure extends RuntimeException {
        final int code;

        Failure(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject holidays;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final List<Friendship> friendships = new ArrayList<>();
    /** Every purchase the app has sent for verification, in the order received. */
    public final JsonArray purchases = new JsonArray();
    private long nextAccountId = 1;
    private long nextDeviceId = 1;

    public StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/server/holidays.json")) {
            holidays = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Starts the server on the port given (0 or none: any free port) and prints its URL. */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.getUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String reply;
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            JsonObject body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
            synchronized (this) {
                reply = route(exchange, exchange.getRequestURI().getPath(), body);
            }
        } catch (Failure failure) {
            code = failure.code;
            reply = String.valueOf(code);
        } catch (RuntimeException e) {
            code = 400;
            reply = String.valueOf(e);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String route(HttpExchange exchange, String path, JsonObject body) {
        switch (path) {
            case "/melnobex/accountService/login.action":
            case "/melnobex/accountService/relogin.action":
                return login(exchange, body.getAsJsonObject("account"));
            case "/melnobex/accountService/logout.action": {
                // The session of the cookie ends, if there is one; the account and its data stay.
                Session session = sessionOrNull(exchange);
                if (session != null) {
                    sessions.values().remove(session);
                }
                return "1";
            }
            case "/melnobex/accountService/fetchDataVersion.action": {
                Session session = session(exchange);
                return gson.toJson(accountJson(session.account, session.deviceId));
            }
            case "/melnobex/accountService/updateDataVersion.action": {
                Account account = session(exchange).account;
                JsonObject source = body.getAsJsonObject("account");
                if (source.has("dataVersion")) {
                    account.dataVersion = source.get("dataVersion").getAsLong();
                }
                return "1";
            }
            case "/melnobex/accountService/purchase.action":
                // Nothing can be verified with Google Play here: a reply without "packageName"
                // is the client's "not verified", and no product is granted.
                purchases.addAll(array(body, "purchasesList"));
                return "0";
            case "/melnobex/syncDataV2Service/fetchUpdateRecordVersion.action":
                return fetchUpdateRecordVersion(exchange, body.getAsJsonObject("transferVersion"));
            case "/melnobex/syncDataV2Service/transferData.action": {
                JsonObject data = body.getAsJsonObject("transferData");
                return gson.toJson(transfer(syncAccount(sessionOrNull(exchange), data), data));
            }
            case "/melnobex/syncDataV2Service/downloadData.action":
                return downloadData(session(exchange).account);
            case "/melnobex/syncDataV2Service/uploadData.action":
                return uploadData(exchange, body.getAsJsonObject("transferVersion"));
            case "/melnobex/syncDataV2Service/sendMessage.action": {
                Account account = accountById(body.get("accountId").getAsLong());
                account.devicesToSync.addAll(account.devices.keySet());
                account.devicesToSync.remove(body.get("deviceId").getAsLong());
                return "1";
            }
            case "/melnobex/friendService/invite.action":
                return invite(session(exchange).account, string(body, "email"));
            case "/melnobex/friendService/approve.action":
                return approve(session(exchange).account, string(body, "email"));
            case "/melnobex/friendService/fetch.action":
                return fetchFriends(session(exchange).account);
            case "/melnobex/shiftScheduleService/fetch.action":
                return fetchSchedules(session(exchange).account, string(body, "startDate"), string(body, "endDate"));
            case "/commGradle/fetchHoliday.action":
                return fetchHoliday(body);
            default:
                throw new Failure(404);
        }
    }

    // ---- accounts and sessions

    /** Finds or creates the account of the e-mail and its device, and sets a new session cookie. */
    private String login(HttpExchange exchange, JsonObject in) {
        String email = lower(string(in, "email"));
        if (email.isEmpty()) {
            throw new Failure(400);
        }
        Account account = accounts.get(email);
        if (account == null) {
            account = new Account();
            account.id = nextAccountId++;
            account.email = email;
            accounts.put(email, account);
        }
        if (!string(in, "userName").isEmpty()) {
            account.userName = string(in, "userName");
        } else if (account.userName == null) {
            account.userName = nameOf(email);
        }
        JsonObject device = object(in, "device");
        Long deviceId = null;
        if (device.has("id") && account.devices.containsKey(device.get("id").getAsLong())) {
            deviceId = device.get("id").getAsLong();
        } else if (!string(device, "androidId").isEmpty()) {
            for (Map.Entry<Long, JsonObject> known : account.devices.entrySet()) {
                if (string(device, "androidId").equals(string(known.getValue(), "androidId"))) {
                    deviceId = known.getKey();
                }
            }
        }
        if (deviceId == null) {
            deviceId = nextDeviceId++;
        }
        JsonObject stored = account.devices.computeIfAbsent(deviceId, k -> new JsonObject());
        for (Map.Entry<String, JsonElement> field : device.entrySet()) {
            stored.add(field.getKey(), field.getValue());
        }
        stored.addProperty("id", deviceId);
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(account, deviceId));
        exchange.getResponseHeaders().add("Set-Cookie", "SESSION=" + token + "; Path=/; HttpOnly");
        return gson.toJson(accountJson(account, deviceId));
    }

    /** The default user name of an e-mail: the part before '@', or "" without one. */
    private static String nameOf(String email) {
        return email.substring(0, Math.max(email.indexOf('@'), 0));
    }

    private JsonObject accountJson(Account account, long deviceId) {
        JsonObject json = new JsonObject();
        json.addProperty("id", account.id);
        json.addProperty("userName", account.userName);
        json.addProperty("email", account.email);
        json.addProperty("dataVersion", account.dataVersion);
        json.add("device", account.devices.get(deviceId));
        return json;
    }

    /** The account and device id of the request's session cookie; 401 without one. */
    private Session session(HttpExchange exchange) {
        Session session = sessionOrNull(exchange);
        if (session == null) {
            throw new Failure(401);
        }
        return session;
    }

    /** The account and device id of the request's session cookie; null without one. */
    private Session sessionOrNull(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("SESSION") && sessions.containsKey(pair[1])) {
                    return sessions.get(pair[1]);
                }
            }
        }
        return null;
    }

    /** The session's account, or else the account of the body's accountEmail; 401 with neither. */
    private Account syncAccount(Session session, JsonObject in) {
        if (session != null) {
            return session.account;
        }
        Account account = accounts.get(lower(string(in, "accountEmail")));
        if (account == null) {
            throw new Failure(401);
        }
        return account;
    }

    private Account accountById(long id) {
        for (Account account : accounts.values()) {
            if (account.id == id) {
                return account;
            }
        }
        throw new Failure(404);
    }

    // ---- sync

    /** Lists each known table the client holds with its live uids and its tombstones. */
    private String fetchUpdateRecordVersion(HttpExchange exchange, JsonObject in) {
        Session session = sessionOrNull(exchange);
        Account account = syncAccount(session, in);
        // without a session no device is known
        if (session != null) {
            account.devicesToSync.remove(session.deviceId);
        }
        JsonObject clientVersions = in.has("tableVersionMap") ? in.getAsJsonObject("tableVersionMap") : new JsonObject();
        JsonArray tableList = new JsonArray();
        JsonObject updateVersionMap = new JsonObject();
        JsonObject deleteVersionMap = new JsonObject();
        for (String name : TABLES) {
            if (!clientVersions.has(name)) {
                continue;
            }
            Table table = account.table(name);
            JsonObject updates = new JsonObject();
            for (Map.Entry<String, JsonObject> row : table.liveRows().entrySet()) {
                updates.addProperty(row.getKey(), version(row.getValue()));
            }
            tableList.add(name);
            updateVersionMap.add(name, updates);
            deleteVersionMap.add(name, gson.toJsonTree(table.deleted));
        }
        JsonObject out = new JsonObject();
        out.addProperty("accountEmail", account.email);
        out.add("tableList", tableList);
        out.add("updateVersionMap", updateVersionMap);
        out.add("deleteVersionMap", deleteVersionMap);
        out.addProperty("lastSyncTime", System.currentTimeMillis());
        return gson.toJson(out);
    }

    /**
     * Applies one table's TransferData: upserts updateServerList unless the server holds a newer
     * row or a newer delete, records deleteServerMap as tombstones unless the row is newer, and
     * un-tombstones recoverDeleteServerList. Replies the rows asked for in addUidList and
     * updateUidList, echoes deleteClientList and gives the table's highest version.
     */
    private JsonObject transfer(Account account, JsonObject in) {
        String name = string(in, "tableName");
        if (!List.of(TABLES).contains(name)) {
            throw new Failure(400);
        }
        Table table = account.table(name);
        for (JsonElement element : array(in, "updateServerList")) {
            JsonObject row = element.getAsJsonObject();
            String uid = string(row, "uid");
            JsonObject old = table.rows.get(uid);
            Long deletedAt = table.deleted.get(uid);
            if ((old == null || version(old) <= version(row)) && (deletedAt == null || deletedAt < version(row))) {
                table.rows.put(uid, row);
                table.deleted.remove(uid);
            }
        }
        for (Map.Entry<String, JsonElement> entry : object(in, "deleteServerMap").entrySet()) {
            long at = entry.getValue().getAsLong();
            JsonObject old = table.rows.get(entry.getKey());
            if ((old == null || version(old) <= at) && table.deleted.getOrDefault(entry.getKey(), 0L) <= at) {
                table.deleted.put(entry.getKey(), at);
            }
        }
        for (JsonElement uid : array(in, "recoverDeleteServerList")) {
            table.deleted.remove(uid.getAsString());
        }
        JsonObject out = new JsonObject();
        out.addProperty("tableName", name);
        out.addProperty("tableVersion", tableVersion(table));
        out.add("addClientList", rows(table, array(in, "addUidList")));
        out.add("updateClientList", rows(table, array(in, "updateUidList")));
        out.add("deleteClientList", array(in, "deleteClientList"));
        return out;
    }

    private JsonArray rows(Table table, JsonArray uids) {
        JsonArray list = new JsonArray();
        for (JsonElement uid : uids) {
            if (table.live(uid.getAsString())) {
                list.add(table.rows.get(uid.getAsString()));
            }
        }
        return list;
    }

    private static long tableVersion(Table table) {
        long max = 0;
        for (JsonObject row : table.rows.values()) {
            max = Math.max(max, version(row));
        }
        for (long at : table.deleted.values()) {
            max = Math.max(max, at);
        }
        return max;
    }

    /** Every table of the session's account, each TransferData as a JSON string in transferDataMap. */
    private String downloadData(Account account) {
        JsonArray tableList = new JsonArray();
        JsonObject transferDataMap = new JsonObject();
        for (String name : TABLES) {
            Table table = account.table(name);
            JsonArray live = new JsonArray();
            for (JsonObject row : table.liveRows().values()) {
                live.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("tableName", name);
            data.addProperty("tableVersion", tableVersion(table));
            data.add("addClientList", live);
            data.add("deleteClientList", gson.toJsonTree(table.deleted.keySet()));
            tableList.add(name);
            transferDataMap.addProperty(name, gson.toJson(data));
        }
        JsonObject out = new JsonObject();
        out.addProperty("accountEmail", account.email);
        out.add("tableList", tableList);
        out.add("transferDataMap", transferDataMap);
        out.addProperty("lastSyncTime", System.currentTimeMillis());
        return gson.toJson(out);
    }

    /** Applies every TransferData of transferDataList (or transferDataMap) as transferData does. */
    private String uploadData(HttpExchange exchange, JsonObject in) {
        Account account = syncAccount(sessionOrNull(exchange), in);
        for (JsonElement data : array(in, "transferDataList")) {
            transfer(account, data.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> entry : object(in, "transferDataMap").entrySet()) {
            transfer(account, JsonParser.parseString(entry.getValue().getAsString()).getAsJsonObject());
        }
        return "1";
    }

    // ---- friends

    /**
     * Invites the e-mail. Replies "0" when it has an account (the list changes), "2" when it has
     * none yet, "1" when it has already invited the caller (the client asks to confirm), "3" when
     * it is the caller or already invited or a friend.
     */
    private String invite(Account me, String email) {
        email = lower(email);
        if (email.isEmpty() || email.equals(me.email) || friendship(me.email, email) != null) {
            return "3";
        }
        Friendship theirs = friendship(email, me.email);
        if (theirs != null) {
            return theirs.approved ? "3" : "1";
        }
        Friendship invitation = new Friendship();
        invitation.from = me.email;
        invitation.to = email;
        friendships.add(invitation);
        return accounts.containsKey(email) ? "0" : "2";
    }

    /** The caller approves the invitation of the e-mail; both are then friends. */
    private String approve(Account me, String email) {
        Friendship invitation = friendship(lower(email), me.email);
        if (invitation == null) {
            return "0";
        }
        invitation.approved = true;
        return "1";
    }

    /**
     * Three lists of Friend {name, email}, as the client shows them: recent (the friends, either
     * side's invitation approved, and the invitations to the caller awaiting approval: the client
     * puts the approve button on this list's rows), pending (the caller's own invitations awaiting
     * approval) and blocked (none: nothing blocks).
     */
    private String fetchFriends(Account me) {
        JsonArray recent = new JsonArray();
        JsonArray pending = new JsonArray();
        for (Friendship friendship : friendships) {
            if (friendship.to.equals(me.email)) {
                recent.add(friend(friendship.from));
            } else if (friendship.approved && friendship.from.equals(me.email)) {
                recent.add(friend(friendship.to));
            } else if (friendship.from.equals(me.email)) {
                pending.add(friend(friendship.to));
            }
        }
        JsonArray lists = new JsonArray();
        lists.add(recent);
        lists.add(pending);
        lists.add(new JsonArray());
        return gson.toJson(lists);
    }

    private JsonObject friend(String email) {
        Account account = accounts.get(email);
        JsonObject friend = new JsonObject();
        friend.addProperty("name", account != null ? account.userName : nameOf(email));
        friend.addProperty("email", email);
        return friend;
    }

    private Friendship friendship(String from, String to) {
        for (Friendship friendship : friendships) {
            if (friendship.from.equals(from) && friendship.to.equals(to)) {
                return friendship;
            }
        }
        return null;
    }

    /**
     * The approved friends' live SHIFT_CALENDAR rows from startDate to endDate, each with its live
     * SHIFT_SETTING's name and colour, as ShiftSchedule.
     */
    private String fetchSchedules(Account me, String startDate, String endDate) {
        JsonArray schedules = new JsonArray();
        for (Friendship friendship : friendships) {
            String other = friendship.from.equals(me.email) ? friendship.to : friendship.to.equals(me.email) ? friendship.from : null;
            Account friend = other == null ? null : accounts.get(other);
            if (!friendship.approved || friend == null) {
                continue;
            }
            Table calendar = friend.table("SHIFT_CALENDAR");
            Table settings = friend.table("SHIFT_SETTING");
            for (JsonObject row : calendar.liveRows().values()) {
                String date = string(row, "shiftDate");
                String shiftUid = string(row, "shiftUid");
                if (date.compareTo(startDate) < 0 || date.compareTo(endDate) > 0 || !settings.live(shiftUid)) {
                    continue;
                }
                JsonObject setting = settings.rows.get(shiftUid);
                JsonObject schedule = new JsonObject();
                schedule.addProperty("accountName", friend.userName);
                schedule.addProperty("accountEmail", friend.email);
                schedule.addProperty("shiftName", string(setting, "name"));
                schedule.addProperty("scheduleId", row.has("scheduleId") ? row.get("scheduleId").getAsInt() : 0);
                schedule.addProperty("shiftColor", setting.has("color") ? setting.get("color").getAsInt() : 0);
                schedule.addProperty("shiftDate", date);
                schedules.add(schedule);
            }
        }
        return gson.toJson(schedules);
    }

    // ---- holidays

    /**
     * A HolidayMaster for the country, language and year asked, its details placed in that year
     * and named in that language, or in English where the file has no such name. An unknown
     * country replies "0", which holds no "name".
     */
    private String fetchHoliday(JsonObject asked) {
        String country = string(asked, "country").toUpperCase(Locale.ROOT);
        String language = string(asked, "language");
        int year = asked.get("year").getAsInt();
        if (!holidays.has(country) || !holidays.get(country).isJsonArray()) {
            return "0";
        }
        String lang = language.toLowerCase(Locale.ROOT).split("[_-]")[0];
        JsonArray details = new JsonArray();
        for (JsonElement element : holidays.getAsJsonArray(country)) {
            JsonObject names = element.getAsJsonObject().getAsJsonObject("names");
            JsonObject detail = new JsonObject();
            detail.addProperty("name", string(names, names.has(lang) ? lang : "en"));
            detail.addProperty("startDate", year + "-" + string(element.getAsJsonObject(), "date"));
            details.add(detail);
        }
        JsonObject master = new JsonObject();
        master.addProperty("name", string(asked, "country") + "_" + language + "_" + year);
        master.addProperty("country", string(asked, "country"));
        master.addProperty("language", language);
        master.addProperty("year", year);
        master.add("holidayDetailList", details);
        return gson.toJson(master);
    }

    // ---- JSON helpers

    private static String string(JsonObject json, String key) {
        return json != null && json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    private static String lower(String text) {
        return text.trim().toLowerCase(Locale.ROOT);
    }

    private static JsonArray array(JsonObject json, String key) {
        return json.has(key) && json.get(key).isJsonArray() ? json.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject object(JsonObject json, String key) {
        return json.has(key) && json.get(key).isJsonObject() ? json.getAsJsonObject(key) : new JsonObject();
    }

    private static long version(JsonObject row) {
        return row.has("updateVersion") ? row.get("updateVersion").getAsLong() : 0;
    }
}
