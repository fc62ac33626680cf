// Stand-in for the game server (Const.getCrazeURL()), which cannot be reached here: an HTTP server
// on loopback (the JDK's com.sun.net.httpserver). It answers each p_process the client sends from
// what it was sent and what it keeps per hid (user, name, hints, ad block, sales per store), with
// result 0 and the fields ResponseHandle reads; bad input gets a non-zero result. A "param" field is
// decoded, and every answer encoded, with the "encrypt" stand-in's transform (key ""). Under
// /files/ it serves the files put into it, as the game's downloads.
package com.tm.bottakurikorea.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tm.billing.Consts;
import com.tm.bottakurikorea.api.Const;
import com.tm.bottakurikorea.api.ResponseHandle;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {
    public static final String API_PATH = "/app/apiforbtk3.php";
    private static final String FILES_PATH = "/files/";
    private static final byte[] KEY = new byte[0];
    private static final int HINTS_AT_START = 3;
    private static final int AD_INTERVAL_SECONDS = 60;

    private static class User {
        final String uidHid;
        String name = "";
        String token = "";
        int hints = HINTS_AT_START;
        int adOff = 0;
        final Map<Integer, Map<String, Long>> sales = new HashMap<>();

        User(String uidHid) {
            this.uidHid = uidHid;
        }
    }

    private final HttpServer server;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Set<String> receipts = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> processes = new ArrayList<>();

    private GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(API_PATH, this::handleApi);
        server.createContext(FILES_PATH, this::handleFile);
    }

    /** Starts a server on a free loopback port and points Const.getCrazeURL() at it. */
    public static GameServer start() throws IOException {
        GameServer gameServer = new GameServer();
        gameServer.server.start();
        System.setProperty(Const.SERVER_URL_PROPERTY, gameServer.url());
        return gameServer;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(Const.SERVER_URL_PROPERTY);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + API_PATH;
    }

    private String fileUrl(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + FILES_PATH + name;
    }

    public synchronized String putFile(String name, byte[] content) {
        files.put(name, content);
        return fileUrl(name);
    }

    /** The p_process of every API request so far, in order. */
    public synchronized List<String> processes() {
        return new ArrayList<>(processes);
    }

    private void handleFile(HttpExchange exchange) throws IOException {
        byte[] content;
        synchronized (this) {
            content = files.get(exchange.getRequestURI().getPath().substring(FILES_PATH.length()));
        }
        reply(exchange, content == null ? 404 : 200, content == null ? new byte[0] : content);
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        Map<String, String> fields = readForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject answer;
        try {
            if (fields.containsKey(Const.API_KEY_PARAM)) {
                byte[] param = fields.get(Const.API_KEY_PARAM).getBytes(StandardCharsets.UTF_8);
                fields = jsonFields(new JSONObject(new String(ShadowDataEncoding.decode(KEY, param), StandardCharsets.UTF_8)));
            }
            answer = answer(fields);
        } catch (JSONException | IllegalArgumentException e) {
            answer = error(fields.getOrDefault(Const.HTTP_REQ_PARAM_PROCESS, ""), ResponseHandle.RESPONSE_PARAM_ERR);
        }
        reply(exchange, 200, ShadowDataEncoding.encode(KEY, answer.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> readForm(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static Map<String, String> jsonFields(JSONObject json) throws JSONException {
        Map<String, String> fields = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            fields.put(key, json.getString(key));
        }
        return fields;
    }

    private synchronized JSONObject answer(Map<String, String> f) throws JSONException {
        String process = f.getOrDefault(Const.HTTP_REQ_PARAM_PROCESS, "");
        processes.add(process);
        if (Const.HTTP_REQ_NEW_USER_MARK.equals(process)) {
            if (isEmpty(f.get(Const.HTTP_REQ_PARAM_UID))) {
                return error(process, ResponseHandle.RESPONSE_PARAM_ERR);
            }
            String hid = "hid" + (users.size() + 1);
            User user = new User(hid + ":" + f.get(Const.HTTP_REQ_PARAM_UID));
            users.put(hid, user);
            return ok(process).put(Const.HTTP_RES_NEW_HID_MARK, hid).put(Const.HTTP_RES_UID_HID_MARK, user.uidHid)
                    .put(Const.HTTP_RES_HINTS_MARK, user.hints).put(Const.HTTP_RES_AD_OFF_MARK, user.adOff)
                    .put(Const.HTTP_RES_AD_VISIBLE_MARK, 1 - user.adOff);
        }
        User user = users.get(f.get(Const.HTTP_REQ_PARAM_HID));
        if (user == null) {
            return error(process, ResponseHandle.RESPONSE_HID_NO_EXIST_ERR);
        }
        switch (process) {
            case Const.HTTP_REQ_GET_GUIDE_APP_MARK:
                return ok(process).put(Const.HTTP_RES_GUIDE_APP_URL_SCHEME_MARK, "guideapp://")
                        .put(Const.HTTP_RES_GUIDE_APP_NAME_MARK, "Guide").put(Const.HTTP_RES_GUIDE_APP_DESC_MARK, "Our other game")
                        .put(Const.HTTP_RES_GUIDE_APP_URL_MARK, "market://details?id=guide.app")
                        .put(Const.HTTP_RES_GUIDE_APP_OK_MARK, "Open").put(Const.HTTP_RES_GUIDE_APP_CANCEL_MARK, "Later")
                        .put(Const.HTTP_RES_AD_VISIBLE, 1 - user.adOff).put(Const.HTTP_RES_AD_TIME, AD_INTERVAL_SECONDS)
                        .put(Const.HTTP_RES_AD_URL, fileUrl("ad.html"));
            case Const.HTTP_REQ_GET_AD_INTERVAL_MARK:
                return ok(process).put(Const.HTTP_RES_LARGE_INTERVAL_MARK, AD_INTERVAL_SECONDS);
            case Const.HTTP_REQ_REGIST_DEVICE_TOKEN_MARK:
                if (isEmpty(f.get(Const.HTTP_REQ_PARAM_TOKEN))) {
                    return error(process, ResponseHandle.RESPONSE_SET_PUSH_TOKEN_ERR);
                }
                user.token = f.get(Const.HTTP_REQ_PARAM_TOKEN);
                return ok(process);
            case Const.HTTP_REQ_PURCHASE_ITEM_MARK:
                String receipt = f.get(Const.HTTP_REQ_PARAM_RECEIPT);
                if (isEmpty(f.get(Const.HTTP_REQ_PARAM_PRO_ID)) || isEmpty(receipt)) {
                    return error(process, ResponseHandle.RESPONSE_PURCHASE_INVALID_ERR);
                }
                if (!receipts.add(receipt)) {
                    return error(process, ResponseHandle.RESPONSE_RECEIPT_PROCESSED_ERR);
                }
                if (Consts.SKU_AD_BLOCK.equals(f.get(Const.HTTP_REQ_PARAM_PRO_ID))) {
                    user.adOff = 1;
                }
                return hints(process, user);
            case Const.HTTP_REQ_CONSUME_HINT_MARK:
                if (user.hints == 0) {
                    return error(process, ResponseHandle.RESPONSE_HINT_NO_ENOUGH_ERR);
                }
                user.hints--;
                return hints(process, user);
            case Const.HTTP_REQ_REGIST_USERNAME:
                if (isEmpty(f.get(Const.HTTP_REQ_PARAM_NAME))) {
                    return error(process, ResponseHandle.RESPONSE_PARAM_ERR);
                }
                user.name = f.get(Const.HTTP_REQ_PARAM_NAME);
                return ok(process);
            case Const.HTTP_REQ_REGIST_SALES:
                Map<String, Long> sale = new HashMap<>();
                for (String key : new String[] {Const.HTTP_REQ_PARAM_MONEY, Const.HTTP_REQ_PARAM_DAY, Const.HTTP_REQ_PARAM_GUEST,
                        Const.HTTP_REQ_PARAM_GIRLLEVEL, Const.HTTP_REQ_PARAM_GIRLSARAKIN}) {
                    sale.put(key, Long.parseLong(f.get(key)));
                }
                user.sales.put(Integer.parseInt(f.get(Const.HTTP_REQ_PARAM_STORE)), sale);
                return ok(process);
            case Const.HTTP_REQ_RANKING:
                return ranking(process, user, Integer.parseInt(f.get(Const.HTTP_REQ_PARAM_STORE)),
                        Integer.parseInt(f.getOrDefault(Const.HTTP_REQ_PARAM_TYPE, "0")));
            default:
                return error(process, ResponseHandle.RESPONSE_UNKNOWN_ERR);
        }
    }

    /**
     * Type 0 ranks the users who sold at the store by their money there; type 1 ranks every user
     * by the money of all stores, type 2 by the guests of all stores.
     */
    private JSONObject ranking(String process, User me, int store, int type) throws JSONException {
        List<User> ranked = new ArrayList<>();
        Map<User, Long> scores = new HashMap<>();
        for (User user : users.values()) {
            long score = 0;
            for (Map.Entry<Integer, Map<String, Long>> sale : user.sales.entrySet()) {
                if (type != 0 || sale.getKey() == store) {
                    score += sale.getValue().get(type == 2 ? Const.HTTP_REQ_PARAM_GUEST : Const.HTTP_REQ_PARAM_MONEY);
                }
            }
            if (type != 0 || user.sales.containsKey(store)) {
                ranked.add(user);
                scores.put(user, score);
            }
        }
        ranked.sort((a, b) -> Long.compare(scores.get(b), scores.get(a)));
        JSONArray list = new JSONArray();
        for (int i = 0; i < ranked.size(); i++) {
            list.put(new JSONObject().put("rank", i + 1).put(Const.HTTP_REQ_PARAM_NAME, ranked.get(i).name)
                    .put("score", scores.get(ranked.get(i))));
        }
        return ok(process).put(Const.HTTP_REQ_PARAM_STORE, store).put(Const.HTTP_REQ_PARAM_TYPE, type)
                .put("my_rank", ranked.indexOf(me) + 1).put("ranking", list);
    }

    private static JSONObject hints(String process, User user) throws JSONException {
        return ok(process).put(Const.HTTP_RES_HINTS_MARK, user.hints).put(Const.HTTP_RES_AD_OFF_MARK, user.adOff);
    }

    private static JSONObject ok(String process) throws JSONException {
        return error(process, 0);
    }

    private static JSONObject error(String process, int result) {
        try {
            return new JSONObject().put(Const.HTTP_RES_RESULT_MARK, result).put(Const.HTTP_RES_PROCESS_MARK, process);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
