/*
 * A stand-in for the OpenDota web API, for running the app without internet. It was written from
 * the app's callers (OpenDotaService and the Gson models), not from the real service, and answers
 * only the seven calls the app makes. Every answer is computed from stubs/opendota/store.json,
 * read relative to the working directory.
 */
package opendota;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class OpenDotaStandIn {

    private final HttpServer server;
    private final JsonObject store;

    private OpenDotaStandIn(HttpServer server, JsonObject store) {
        this.server = server;
        this.store = store;
    }

    /** Binds 127.0.0.1 on a free port, loads the store and starts serving. */
    public static OpenDotaStandIn start() throws IOException {
        JsonObject store;
        try (Reader in = new InputStreamReader(
                Files.newInputStream(Paths.get("stubs/opendota/store.json")), StandardCharsets.UTF_8)) {
            store = new JsonParser().parse(in).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        OpenDotaStandIn standIn = new OpenDotaStandIn(server, store);
        server.createContext("/", standIn::handle);
        server.start();
        return standIn;
    }

    /** Base URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonElement body = null;
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                body = route(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery());
            }
        } catch (RuntimeException e) {
            body = null;
        }
        int code = 200;
        if (body == null) {
            code = 404;
            JsonObject error = new JsonObject();
            error.addProperty("error", "Not Found");
            body = error;
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Returns the answer, or null for 404. */
    private JsonElement route(String path, String rawQuery) {
        String[] p = path.replaceAll("^/+", "").split("/", -1);
        if (p.length == 1 && p[0].equals("proplayers")) return proPlayers();
        if (p.length == 1 && p[0].equals("heroStats")) return heroStats();
        if (p.length == 1 && p[0].equals("search")) return search(queryParam(rawQuery, "q"));
        if (p.length == 2 && p[0].equals("players")) return playerInfo(p[1]);
        if (p.length == 3 && p[0].equals("players") && p[2].equals("wl")) return winLoss(p[1]);
        if (p.length == 3 && p[0].equals("players") && p[2].equals("recentMatches")) return recentMatches(p[1]);
        if (p.length == 2 && p[0].equals("matches")) return match(p[1]);
        return null;
    }

    // ---- the seven calls ----

    private JsonElement proPlayers() {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.getAsJsonArray("players")) {
            JsonObject pl = e.getAsJsonObject();
            if (isNull(pl, "team_id")) continue;
            out.add(pick(pl, "account_id", "steamid", "avatar", "avatarmedium", "avatarfull", "profileurl",
                    "personaname", "name", "country_code", "team_id", "team_name"));
        }
        return out;
    }

    private JsonElement playerInfo(String id) {
        JsonObject pl = player(id);
        if (pl == null) return null;
        JsonObject out = new JsonObject();
        out.add("profile", pick(pl, "account_id", "personaname", "name", "avatarfull", "avatarmedium", "last_login"));
        out.add("rank_tier", get(pl, "rank_tier"));
        out.add("leaderboard_rank", get(pl, "leaderboard_rank"));
        JsonObject mmr = new JsonObject();
        mmr.add("estimate", get(pl, "mmr_estimate"));
        out.add("mmr_estimate", mmr);
        return out;
    }

    private JsonElement winLoss(String id) {
        int win = 0;
        int lose = 0;
        for (JsonElement e : store.getAsJsonArray("matches")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject mp = slotOf(m, id);
            if (mp == null) continue;
            if (won(m, mp)) win++; else lose++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("win", win);
        out.addProperty("lose", lose);
        return out;
    }

    /**
     * Returns every stored match the account played, newest first, whereas the OpenDota API
     * returns only the latest 20 for this call.
     */
    private JsonElement recentMatches(String id) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.getAsJsonArray("matches")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject mp = slotOf(m, id);
            if (mp == null) continue;
            JsonObject row = pick(m, "match_id", "radiant_win", "duration", "game_mode", "lobby_type", "start_time", "skill");
            for (String f : new String[]{"player_slot", "hero_id", "kills", "deaths", "assists", "lane"}) {
                row.add(f, get(mp, f));
            }
            rows.add(row);
        }
        rows.sort((a, b) -> Long.compare(b.get("start_time").getAsLong(), a.get("start_time").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonObject r : rows) out.add(r);
        return out;
    }

    private JsonElement match(String id) {
        JsonObject m = null;
        for (JsonElement e : store.getAsJsonArray("matches")) {
            if (e.getAsJsonObject().get("match_id").getAsString().equals(id)) m = e.getAsJsonObject();
        }
        if (m == null) return null;
        JsonObject out = pick(m, "match_id", "radiant_win", "skill", "duration", "game_mode", "start_time");
        long radiant = 0;
        long dire = 0;
        List<JsonObject> players = new ArrayList<>();
        for (JsonElement e : m.getAsJsonArray("players")) {
            JsonObject mp = e.getAsJsonObject().deepCopy();
            if (mp.get("player_slot").getAsInt() < 128) radiant += mp.get("kills").getAsLong();
            else dire += mp.get("kills").getAsLong();
            JsonObject pl = isNull(mp, "account_id") ? null : player(mp.get("account_id").getAsString());
            mp.add("account_id", get(mp, "account_id"));
            mp.add("name", pl == null ? JsonNull.INSTANCE : get(pl, "name"));
            mp.add("personaname", pl == null ? JsonNull.INSTANCE : get(pl, "personaname"));
            players.add(mp);
        }
        players.sort((a, b) -> Integer.compare(a.get("player_slot").getAsInt(), b.get("player_slot").getAsInt()));
        JsonArray arr = new JsonArray();
        for (JsonObject mp : players) arr.add(mp);
        out.addProperty("radiant_score", radiant);
        out.addProperty("dire_score", dire);
        out.add("players", arr);
        return out;
    }

    /**
     * Keeps players whose personaname contains the query as a case-insensitive substring, in store
     * order and without a similarity field, unlike the OpenDota search, which matches loosely and
     * scores each result by similarity.
     */
    private JsonElement search(String q) {
        JsonArray out = new JsonArray();
        if (q == null || q.isEmpty()) return out;
        String needle = q.toLowerCase(Locale.ROOT);
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (JsonElement e : store.getAsJsonArray("players")) {
            JsonObject pl = e.getAsJsonObject();
            if (isNull(pl, "personaname")
                    || !pl.get("personaname").getAsString().toLowerCase(Locale.ROOT).contains(needle)) continue;
            JsonObject row = pick(pl, "account_id", "avatarfull", "personaname");
            long newest = -1;
            for (JsonElement me : store.getAsJsonArray("matches")) {
                JsonObject m = me.getAsJsonObject();
                if (slotOf(m, pl.get("account_id").getAsString()) != null) {
                    newest = Math.max(newest, m.get("start_time").getAsLong());
                }
            }
            if (newest < 0) row.add("last_match_time", JsonNull.INSTANCE);
            else row.addProperty("last_match_time", fmt.format(new Date(newest * 1000L)));
            out.add(row);
        }
        return out;
    }

    private JsonElement heroStats() {
        JsonArray out = new JsonArray();
        for (JsonElement he : store.getAsJsonArray("heroes")) {
            JsonObject hero = he.getAsJsonObject().deepCopy();
            int heroId = hero.get("id").getAsInt();
            int[] pick = new int[8];
            int[] win = new int[8];
            int proPick = 0;
            int proWin = 0;
            int proBan = 0;
            for (JsonElement me : store.getAsJsonArray("matches")) {
                JsonObject m = me.getAsJsonObject();
                boolean league = !isNull(m, "leagueid") && m.get("leagueid").getAsLong() != 0;
                if (league && m.has("bans")) {
                    for (JsonElement b : m.getAsJsonArray("bans")) if (b.getAsInt() == heroId) proBan++;
                }
                for (JsonElement pe : m.getAsJsonArray("players")) {
                    JsonObject mp = pe.getAsJsonObject();
                    if (mp.get("hero_id").getAsInt() != heroId) continue;
                    boolean w = won(m, mp);
                    if (league) {
                        proPick++;
                        if (w) proWin++;
                    }
                    JsonObject pl = isNull(mp, "account_id") ? null : player(mp.get("account_id").getAsString());
                    if (pl == null || isNull(pl, "rank_tier")) continue;
                    int bracket = pl.get("rank_tier").getAsInt() / 10;
                    if (bracket < 1 || bracket > 7) continue;
                    pick[bracket]++;
                    if (w) win[bracket]++;
                }
            }
            hero.addProperty("pro_pick", proPick);
            hero.addProperty("pro_win", proWin);
            hero.addProperty("pro_ban", proBan);
            for (int b = 1; b <= 7; b++) {
                hero.addProperty(b + "_pick", pick[b]);
                hero.addProperty(b + "_win", win[b]);
            }
            out.add(hero);
        }
        return out;
    }

    // ---- helpers ----

    private JsonObject player(String accountId) {
        for (JsonElement e : store.getAsJsonArray("players")) {
            if (e.getAsJsonObject().get("account_id").getAsString().equals(accountId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The match player with this account id, or null when the account did not play the match. */
    private static JsonObject slotOf(JsonObject match, String accountId) {
        for (JsonElement e : match.getAsJsonArray("players")) {
            JsonObject mp = e.getAsJsonObject();
            if (!isNull(mp, "account_id") && mp.get("account_id").getAsString().equals(accountId)) return mp;
        }
        return null;
    }

    /** Slots below 128 are Radiant; a player won when their side won. */
    private static boolean won(JsonObject match, JsonObject matchPlayer) {
        boolean radiant = matchPlayer.get("player_slot").getAsInt() < 128;
        return radiant == match.get("radiant_win").getAsBoolean();
    }

    private static boolean isNull(JsonObject o, String key) {
        return !o.has(key) || o.get(key).isJsonNull();
    }

    private static JsonElement get(JsonObject o, String key) {
        return isNull(o, key) ? JsonNull.INSTANCE : o.get(key);
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) out.add(k, get(o, k));
        return out;
    }

    private static String queryParam(String rawQuery, String name) {
        if (rawQuery == null) return null;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            if (!k.equals(name)) continue;
            try {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            } catch (IOException | IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }
}
