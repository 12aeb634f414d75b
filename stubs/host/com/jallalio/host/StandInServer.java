// Stands in for the app's server: answers the requests named by com.jallalio.consts.NetConst the way
// the models in com.jallalio.net.model read them, keeping accounts, profiles, settings, plants,
// readings and reminders in memory while it runs. Files it publishes go into the storage stand-in,
// a folder tree under the system property "oss.root" with one subfolder per bucket. As the proxy
// of the run, it also serves those files at their public addresses, http://<bucket>.<host id>/<name>.
package com.jallalio.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every answer is HTTP 200 with a JSON object. Status 0 is success, 100 an unknown account or
 * access value, 101 a missing or malformed field or an id the account does not own, and 1 the
 * per-request meanings the models map (login: no such email, 2: wrong password; register: email
 * taken; user_info, system_info, file_url, alarm_info, plant data lists: nothing stored yet).
 */
public class StandInServer {

    private static final String DATA_BUCKET = "plant-data";
    private static final String HELP_BUCKET = "file-bucket";
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static class Account {
        String email;
        String password;
        String access;
        long resetTime;
        JSONObject profile;
        JSONObject settings;
        long userInfoTime;
        long sysTime;
        long plantTime;
        Map<String, JSONObject> plants = new LinkedHashMap<>();
        Map<String, TreeMap<Integer, JSONObject>> readings = new HashMap<>();
        List<JSONObject> alarms = new ArrayList<>();
    }

    private final int port;
    private HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> byEmail = new HashMap<>();
    private final Map<String, Account> byAccess = new HashMap<>();
    private int lastPlantId = 0;
    private long lastTime = 0;
    // language code -> {"file_url", "update_time"}
    private final Map<String, JSONObject> helpPictures = new HashMap<>();
    // version -> object key; picture packs are shared by all languages
    private final TreeMap<Integer, String> picPackages = new TreeMap<>();
    // language code -> version -> object key
    private final Map<String, TreeMap<Integer, String>> dataPackages = new HashMap<>();

    public StandInServer(int port) {
        this.port = port;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::exchange);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Puts a plant-data version into the storage stand-in: the data file for one language, and the
     * picture pack of that version when picZip is not null. info_hint then reports the version.
     */
    public synchronized void publishPlantData(String languageCode, int version, byte[] dataJson, byte[] picZip)
            throws IOException {
        String dataKey = "flowers_" + languageCode + "_v" + version + ".json";
        store(DATA_BUCKET, dataKey, dataJson);
        if (!dataPackages.containsKey(languageCode)) {
            dataPackages.put(languageCode, new TreeMap<Integer, String>());
        }
        dataPackages.get(languageCode).put(version, dataKey);
        if (picZip != null) {
            String picKey = "pics_v" + version + ".zip";
            store(DATA_BUCKET, picKey, picZip);
            picPackages.put(version, picKey);
        }
    }

    /**
     * Puts the help picture of one language into the storage stand-in and bumps its update time.
     */
    public synchronized void publishHelpPicture(String languageCode, byte[] picture) throws IOException, JSONException {
        String key = "help_" + languageCode + ".jpg";
        store(HELP_BUCKET, key, picture);
        helpPictures.put(languageCode, new JSONObject().put("file_url", objectUrl(HELP_BUCKET, key))
                .put("update_time", tick()));
    }

    /**
     * The time sent with the last password-reset request for this email, or 0.
     */
    public synchronized long getPasswordResetTime(String email) {
        Account a = byEmail.get(email);
        return a == null ? 0 : a.resetTime;
    }

    private void exchange(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host != null && !host.equals("127.0.0.1:" + port)) {
            File file = new File(folder(host.substring(0, host.indexOf('.'))), ex.getRequestURI().getPath().substring(1));
            reply(ex, file.isFile() ? Files.readAllBytes(file.toPath()) : null);
            return;
        }
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(readAll(ex.getRequestBody()), "UTF-8"), p);
        JSONObject answer;
        synchronized (this) {
            try {
                answer = answer(ex.getRequestURI().getPath(), p);
            } catch (JSONException | IllegalArgumentException e) {
                answer = status(101);
            }
        }
        if (answer != null) {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.getResponseHeaders().set("Cache-Control", "no-store");
        }
        reply(ex, answer == null ? null : answer.toString().getBytes("UTF-8"));
    }

    /**
     * Sends the body with 200, or 404 when there is none.
     */
    private static void reply(HttpExchange ex, byte[] body) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private JSONObject answer(String path, Map<String, String> p) throws JSONException {
        switch (path) {
            case "/login":
            case "/register":
            case "/find_pwd":
                return accounts(path, p);
            case "/plant_data_list_url":
                return plantData(p.get("language_code"), true);
            case "/plant_data_url":
                return plantData(p.get("language_code"), false);
            case "/upload_token":
                Account owner = byAccess.get(p.get("user-name"));
                return owner == null ? status(100) : uploadToken(owner);
            case "/user_info":
            case "/update_user_info":
            case "/system_info":
            case "/update_system_info":
            case "/info_hint":
            case "/file_url":
                Account a = byAccess.get(p.get("access"));
                return a == null ? status(100) : userInfo(path, a, p);
            case "/my_garden_info":
            case "/add_my_plant_info":
            case "/delete_my_plant_info":
            case "/my_plant_data":
            case "/update_my_plant_data":
            case "/alarm_info":
            case "/update_alarm_info":
                Account g = byAccess.get(p.get("access"));
                return g == null ? status(100) : garden(path, g, p);
            default:
                return null;
        }
    }

    private JSONObject accounts(String path, Map<String, String> p) throws JSONException {
        Account a = byEmail.get(need(p, "email"));
        switch (path) {
            case "/login":
                if (a == null) {
                    return status(1);
                }
                if (!a.password.equals(need(p, "password"))) {
                    return status(2);
                }
                return status(0).put("access", a.access);
            case "/register":
                if (a != null) {
                    return status(1);
                }
                a = new Account();
                a.email = p.get("email");
                a.password = need(p, "password");
                a.access = newSecret(32);
                byEmail.put(a.email, a);
                byAccess.put(a.access, a);
                return status(0).put("access", a.access);
            default:
                if (a == null) {
                    return status(100);
                }
                a.resetTime = Long.parseLong(need(p, "time"));
                return status(0);
        }
    }

    private JSONObject uploadToken(Account a) throws JSONException {
        return status(0).put("expiration", System.currentTimeMillis() + 60 * 60 * 1000L)
                .put("securityToken", newSecret(64))
                .put("accessKeyId", "STS." + newSecret(16))
                .put("accessKeySecret", newSecret(32))
                .put("federatedUser", a.access)
                .put("requestId", UUID.randomUUID().toString());
    }

    private JSONObject userInfo(String path, Account a, Map<String, String> p) throws JSONException {
        switch (path) {
            case "/user_info":
                if (a.profile == null) {
                    return status(1);
                }
                return new JSONObject(a.profile.toString()).put("status", 0).put("update_time", a.userInfoTime);
            case "/update_user_info":
                a.profile = new JSONObject()
                        .put("user_pic_url", opt(p, "user_pic_url"))
                        .put("user_nick_name", need(p, "user_nick_name"))
                        .put("user_birthday", need(p, "user_birthday"))
                        .put("user_country_code", need(p, "user_country_code"))
                        .put("user_state_code", need(p, "user_state_code"))
                        .put("user_gender", Integer.parseInt(need(p, "user_gender")))
                        .put("user_weight", Double.parseDouble(need(p, "user_weight")))
                        .put("user_height", Double.parseDouble(need(p, "user_height")));
                a.userInfoTime = tick();
                return status(0).put("update_time", a.userInfoTime);
            case "/system_info":
                if (a.settings == null) {
                    return status(1);
                }
                return new JSONObject(a.settings.toString()).put("status", 0).put("update_time", a.sysTime);
            case "/update_system_info":
                a.settings = new JSONObject()
                        .put("sys_distance_unit", need(p, "sys_distance_unit"))
                        .put("sys_temperature_unit", need(p, "sys_temperature_unit"))
                        .put("sys_location_status", Integer.parseInt(need(p, "sys_location_status")))
                        .put("sys_notify_time_start", Integer.parseInt(need(p, "sys_notify_time_start")))
                        .put("sys_notify_time_end", Integer.parseInt(need(p, "sys_notify_time_end")));
                a.sysTime = tick();
                return status(0).put("update_time", a.sysTime);
            case "/info_hint":
                JSONObject help = helpPictures.get(p.get("language_code"));
                TreeMap<Integer, String> data = dataPackages.get(p.get("language_code"));
                return status(0).put("user_info_update_time", a.userInfoTime)
                        .put("help_pic_update_time", help == null ? 0 : help.getLong("update_time"))
                        .put("my_plant_update_time", a.plantTime)
                        .put("user_sys_update_time", a.sysTime)
                        .put("plant_data_max_version", data == null ? 0 : data.lastKey());
            default:
                if (!"help_pic".equals(p.get("file_type"))) {
                    return status(101);
                }
                JSONObject picture = helpPictures.get(p.get("language_code"));
                if (picture == null) {
                    return status(1);
                }
                return new JSONObject(picture.toString()).put("status", 0);
        }
    }

    private JSONObject garden(String path, Account a, Map<String, String> p) throws JSONException {
        switch (path) {
            case "/my_garden_info":
                JSONArray plants = new JSONArray();
                for (JSONObject plant : a.plants.values()) {
                    plants.put(plant);
                }
                return status(0).put("update_time", a.plantTime).put("my_plant_arr", plants);
            case "/add_my_plant_info":
                String id = p.get("my_plant_id");
                if (id != null && !a.plants.containsKey(id)) {
                    return status(101);
                }
                JSONObject plant = new JSONObject()
                        .put("my_plant_name", need(p, "my_plant_name"))
                        .put("my_plant_pic_url", opt(p, "my_plant_pic_url"))
                        .put("bind_device_mac", opt(p, "bind_device_mac"))
                        .put("bind_device_name", opt(p, "bind_device_name"))
                        .put("my_plant_longitude", need(p, "my_plant_longitude"))
                        .put("my_plant_latitude", need(p, "my_plant_latitude"))
                        .put("plant_id", Integer.parseInt(need(p, "plant_id")))
                        .put("my_plant_room", need(p, "my_plant_room"))
                        .put("my_plant_pot", need(p, "my_plant_pot"))
                        .put("alarm_set", opt(p, "alarm_set"))
                        .put("camera_alert", Integer.parseInt(need(p, "camera_alert")));
                if (id == null) {
                    id = String.valueOf(++lastPlantId);
                }
                a.plants.put(id, plant.put("my_plant_id", id));
                a.plantTime = tick();
                return status(0).put("my_plant_id", id).put("update_time", a.plantTime);
            case "/delete_my_plant_info":
                final String gone = need(p, "my_plant_id");
                if (a.plants.remove(gone) == null) {
                    return status(101);
                }
                a.readings.remove(gone);
                a.alarms.removeIf(alarm -> gone.equals(alarm.optString("my_plant_id")));
                a.plantTime = tick();
                return status(0).put("update_time", a.plantTime);
            case "/my_plant_data":
                String plantId = need(p, "my_plant_id");
                if (!a.plants.containsKey(plantId)) {
                    return status(101);
                }
                int from = Integer.parseInt(need(p, "k_date_from"));
                int to = Integer.parseInt(need(p, "k_date_to"));
                JSONArray days = new JSONArray();
                if (a.readings.containsKey(plantId)) {
                    for (JSONObject day : a.readings.get(plantId).subMap(from, true, to, true).values()) {
                        days.put(day);
                    }
                }
                return status(0).put("my_plant_data", days);
            case "/update_my_plant_data":
                JSONArray sent = new JSONArray(need(p, "my_all_plant_data"));
                // Every day needs a k_date and a plant of this account before any is stored.
                for (int i = 0; i < sent.length(); i++) {
                    sent.getJSONObject(i).getInt("k_date");
                    if (!a.plants.containsKey(sent.getJSONObject(i).getString("my_plant_id"))) {
                        return status(101);
                    }
                }
                for (int i = 0; i < sent.length(); i++) {
                    JSONObject day = sent.getJSONObject(i);
                    // Gson leaves out null strings; the reader expects all three.
                    for (String key : new String[] {"light_array", "humidity_array", "temperature_c_array"}) {
                        day.put(key, day.optString(key));
                    }
                    String owner = day.getString("my_plant_id");
                    if (!a.readings.containsKey(owner)) {
                        a.readings.put(owner, new TreeMap<Integer, JSONObject>());
                    }
                    a.readings.get(owner).put(day.getInt("k_date"), day);
                }
                return status(0);
            case "/alarm_info":
                int date = Integer.parseInt(need(p, "k_date"));
                JSONArray found = new JSONArray();
                for (JSONObject alarm : a.alarms) {
                    if (alarm.getInt("k_date") == date) {
                        found.put(alarm);
                    }
                }
                return found.length() == 0 ? status(1) : status(0).put("alarm_info", found);
            default:
                JSONArray alarms = new JSONArray(need(p, "alarm_arr"));
                List<JSONObject> read = new ArrayList<>();
                for (int i = 0; i < alarms.length(); i++) {
                    JSONObject r = alarms.getJSONObject(i);
                    if (!a.plants.containsKey(r.getString("flower_Id"))) {
                        return status(101);
                    }
                    read.add(new JSONObject()
                            .put("my_plant_id", r.getString("flower_Id"))
                            .put("k_date", r.getInt("data"))
                            .put("alarm_type", Integer.parseInt(r.getString("type")))
                            .put("alarm_sub_type", Integer.parseInt(r.getString("msgtype"))));
                }
                for (JSONObject alarm : read) {
                    boolean known = false;
                    for (JSONObject old : a.alarms) {
                        known |= old.toString().equals(alarm.toString());
                    }
                    if (!known) {
                        a.alarms.add(alarm);
                    }
                }
                return status(0);
        }
    }

    private JSONObject plantData(String languageCode, boolean withPictures) throws JSONException {
        TreeMap<Integer, String> data = dataPackages.get(languageCode);
        if (data == null) {
            return status(1);
        }
        JSONObject answer = status(0).put("plant_data", new JSONObject()
                .put("data_version", data.lastKey())
                .put("data_url", objectUrl(DATA_BUCKET, data.lastEntry().getValue())));
        if (withPictures) {
            JSONArray pictures = new JSONArray();
            for (Map.Entry<Integer, String> pack : picPackages.entrySet()) {
                pictures.put(new JSONObject().put("pic_version", pack.getKey())
                        .put("pic_url", objectUrl(DATA_BUCKET, pack.getValue())));
            }
            answer.put("plant_pic", pictures);
        }
        return answer;
    }

    private static JSONObject status(int status) {
        try {
            return new JSONObject().put("status", status);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String need(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null) {
            throw new IllegalArgumentException("missing " + key);
        }
        return value;
    }

    private static String opt(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value;
    }

    /**
     * Update times are epoch milliseconds and strictly increase, so two writes in one millisecond
     * still differ.
     */
    private long tick() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private String newSecret(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * Only the last segment, the object key, is read by the app; the host part names the bucket.
     */
    private static String objectUrl(String bucket, String key) {
        return "oss://" + bucket + "/" + key;
    }

    private static File folder(String bucket) {
        return new File(System.getProperty("oss.root", System.getProperty("java.io.tmpdir") + "/oss"), bucket);
    }

    private static void store(String bucket, String key, byte[] content) throws IOException {
        File dir = folder(bucket);
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, key));
        try {
            out.write(content);
        } finally {
            out.close();
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
