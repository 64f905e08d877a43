// Stands in for the VPN backend API (api.example), its support contact API (support.example) and
// its ad config host (api.config.example): one HTTPS server on 127.0.0.1:443, state kept in memory.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data files are read from the working directory (the project's base directory); the key store
 * is the one named by -Djavax.net.ssl.keyStore / keyStorePassword.
 */
public final class BackendServer {
    private static final File SERVERS = new File("stubs/backend/servers.json");
    private static final File AD_CONFIG = new File("stubs/backend/adconfig_app_v2.json");
    // Each Robolectric sandbox has its own class loader: the state lives in the system properties,
    // in JDK types only, so that every loader finds the one server of the JVM and what it stored.
    private static final String STATE = "backend.BackendServer.state";
    private static final List<String> CALLS = Arrays.asList("user/create",
            "androidpush/register", "user/votelocation", "openvpn/reporterror",
            "androidpush/logaction", "openvpn/locations", "openvpn/serverinfo");

    private BackendServer() {
    }

    /** Starts the server on 127.0.0.1:443 once per JVM; later calls do nothing. */
    public static void start() {
        Properties props = System.getProperties();
        synchronized (props) {
            if (props.get(STATE) != null) return;
            Map<String, Object> state = new ConcurrentHashMap<>();
            for (String k : new String[] {"devices", "tokens", "votes"}) {
                state.put(k, new ConcurrentHashMap<String, String>());
            }
            for (String k : new String[] {"reports", "actions", "feedback"}) {
                state.put(k, new CopyOnWriteArrayList<String>());
            }
            try {
                HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                server.createContext("/", exchange -> handle(state, exchange));
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend-stand-in");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
            props.put(STATE, state);
        }
    }

    /** Forgets every device, token, vote, report, action and feedback, and serves the ad config file again. */
    public static void reset() {
        for (Object v : state().values()) {
            if (v instanceof Map) ((Map<?, ?>) v).clear();
            if (v instanceof List) ((List<?>) v).clear();
        }
        state().remove("adconfig");
    }

    /** Registered devices: deviceid -> password. */
    public static Map<String, String> devices() {
        return new HashMap<>(map("devices"));
    }

    /** Push tokens: deviceid -> token. */
    public static Map<String, String> tokens() {
        return new HashMap<>(map("tokens"));
    }

    /** Location votes: deviceid -> country. */
    public static Map<String, String> votes() {
        return new HashMap<>(map("votes"));
    }

    /** Bodies of openvpn/reporterror, oldest first. */
    public static List<JSONObject> reports() {
        return bodies("reports");
    }

    /** Bodies of androidpush/logaction, oldest first. */
    public static List<JSONObject> actions() {
        return bodies("actions");
    }

    /** Bodies sent to contact_api, oldest first. */
    public static List<JSONObject> feedback() {
        return bodies("feedback");
    }

    /** Serves this text as the ad config instead of the file; null serves the file again. */
    public static void setAdConfig(String body) {
        if (body == null) state().remove("adconfig");
        else state().put("adconfig", body);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> state() {
        start();
        return (Map<String, Object>) System.getProperties().get(STATE);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> map(String name) {
        return (Map<String, String>) state().get(name);
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> bodies(String name) {
        List<JSONObject> out = new ArrayList<>();
        try {
            for (String s : (List<String>) state().get(name)) out.add(new JSONObject(s));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.keyStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        // Conscrypt where it is on the class path: Robolectric puts it first among the JVM's
        // providers, and the JDK's own TLS cannot handshake from then on.
        SSLContext ctx;
        try {
            ctx = SSLContext.getInstance("TLS", (Provider) Class.forName("org.conscrypt.OpenSSLProvider")
                    .getConstructor().newInstance());
        } catch (ClassNotFoundException e) {
            ctx = SSLContext.getInstance("TLS");
        }
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    @SuppressWarnings("unchecked")
    private static void handle(Map<String, Object> state, HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            boolean post = ex.getRequestMethod().equals("POST");
            if (host.equals("api.config.example") && path.equals("/adconfig_app_v2.json")
                    && ex.getRequestMethod().equals("GET")) {
                Object body = state.get("adconfig");
                reply(ex, 200, body != null ? (String) body
                        : new String(Files.readAllBytes(AD_CONFIG.toPath()), StandardCharsets.UTF_8));
            } else if (host.equals("support.example") && path.equals("/contact_api") && post) {
                List<String> feedback = (List<String>) state.get("feedback");
                feedback.add(new JSONObject(read(ex)).toString());
                reply(ex, 200, new JSONObject().put("received", feedback.size()).toString());
            } else if (host.equals("api.example") && path.startsWith("/v1/") && post
                    && CALLS.contains(path.substring(4))) {
                api(state, ex, path.substring(4), new JSONObject(read(ex)));
            } else {
                reply(ex, 404, error("no such call: " + ex.getRequestMethod() + " " + host + path));
            }
        } catch (JSONException e) {
            reply(ex, 400, error(e.toString()));
        } finally {
            ex.close();
        }
    }

    @SuppressWarnings("unchecked")
    private static void api(Map<String, Object> state, HttpExchange ex, String call, JSONObject req)
            throws IOException, JSONException {
        Map<String, String> devices = (Map<String, String>) state.get("devices");
        String deviceId = req.optString("deviceid", null);
        String password = req.optString("password", null);
        if (call.equals("user/create")) {
            if (deviceId == null || password == null) {
                reply(ex, 400, error("deviceid and password needed"));
                return;
            }
            String known = devices.putIfAbsent(deviceId, password);
            if (known != null && !known.equals(password)) {
                reply(ex, 403, error("device registered with another password"));
            } else {
                reply(ex, 200, new JSONObject().put("deviceid", deviceId).toString());
            }
            return;
        }
        // Only the locations list may be asked for without a device.
        boolean registered = deviceId != null && password != null && password.equals(devices.get(deviceId));
        if (!registered && (deviceId != null || !call.equals("openvpn/locations"))) {
            reply(ex, 410, error("unknown device: " + deviceId));
            return;
        }
        switch (call) {
            case "androidpush/register":
                ((Map<String, String>) state.get("tokens")).put(deviceId, req.optString("token"));
                reply(ex, 200, new JSONObject().put("token", req.optString("token")).toString());
                break;
            case "user/votelocation":
                String country = req.optString("country", null);
                if (country == null) {
                    reply(ex, 400, error("country needed"));
                } else if (((Map<String, String>) state.get("votes")).putIfAbsent(deviceId, country) != null) {
                    reply(ex, 409, error("device has voted already"));
                } else {
                    reply(ex, 200, new JSONObject().put("country", country).toString());
                }
                break;
            case "openvpn/reporterror":
            case "androidpush/logaction":
                List<String> list = (List<String>) state.get(call.endsWith("reporterror") ? "reports" : "actions");
                list.add(req.toString());
                reply(ex, 200, new JSONObject().put("received", list.size()).toString());
                break;
            case "openvpn/locations":
                JSONArray servers = servers();
                JSONArray locations = new JSONArray();
                for (int i = 0; i < servers.length(); i++) {
                    JSONObject s = servers.getJSONObject(i);
                    locations.put(new JSONObject().put("country", s.getString("country"))
                            .put("cityname", s.getString("cityname")));
                }
                reply(ex, 200, locations.toString());
                break;
            default: // openvpn/serverinfo
                String wanted = req.optString("country", "auto");
                List<JSONObject> fit = new ArrayList<>();
                JSONArray all = servers();
                for (int i = 0; i < all.length(); i++) {
                    JSONObject s = all.getJSONObject(i);
                    if (wanted.equals("auto") || wanted.equalsIgnoreCase(s.getString("country"))) fit.add(s);
                }
                if (fit.isEmpty()) {
                    reply(ex, 404, error("no server in " + wanted));
                } else {
                    // Each device keeps to one server of those that fit.
                    reply(ex, 200, fit.get(Math.floorMod(deviceId.hashCode(), fit.size())).toString());
                }
        }
    }

    private static JSONArray servers() throws IOException, JSONException {
        return new JSONArray(new String(Files.readAllBytes(SERVERS.toPath()), StandardCharsets.UTF_8));
    }

    private static String read(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String error(String message) {
        try {
            return new JSONObject().put("error", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
