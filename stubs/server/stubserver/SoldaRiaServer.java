/*
 * Stand-in for the SoldaRia data server that the app talks to: the data servlet that RestClient posts to, the custom
 * Firebase token URL that FirebaseViewModel posts to, and the Firestore documents that the Firestore stand-in in
 * stubs/firebase reads. A small working replacement: every answer is computed from its state and the request.
 *
 * Paths, on HTTPS with a self-signed certificate:
 *   POST /soldaria/soldaria.webadmin.servlets.SoldaRiaWebAdminDataInServlet?requestType=<type>
 *        the handler registered for <type> (see HANDLERS below); 404 when there is none
 *   POST /admin/api/getcustomfirebasetoken     {"companyid": n} -> GetCustomFirebaseTokenResponse, "value" = token
 *   GET  /firestore/<path>?since=<version>      a Firestore document or collection (ServerState.firestoreDocuments)
 *   GET  /images/<name>                          a photo that the state names: a plain PNG of one colour
 * It listens twice: on localhost at the port it prints (the app's "app" preference serverURL points there), and on
 * port 443 of a loopback address of its own, to which the hosts file it writes maps backend.example and
 * firestore.googleapis.com (the hosts that the app and the Firestore stand-in name).
 *
 * Handlers: each requestType has one, registered in the static block below with
 *     register("<requestType>", <quavinia request class>.class, (state, request) -> <answer>);
 * The body is read into the request class with Gson; the answer (a quavinia response, or any object) is written
 * back with Gson. Write the handlers of an area as static methods of a class beside this one (e.g.
 * CoreHandlers.initialiseDevice(ServerState, InitialiseDeviceDataRequest)) and register them by method reference.
 *
 * State: ServerState, read with Gson from a JSON data file (server-data.json beside this folder is the example).
 * A handler reads and changes it freely: handlers run one at a time, holding the state's lock. After each request
 * the state's version moves on and Firestore listeners read their path again (they hear only real changes). A test
 * that reads or changes server.state() holds the same lock: synchronized (server.state()) { ... }.
 *
 * From the command line: mvn -q test-compile exec:java@server [-Dexec.args="<data file> [<port>]"]
 *   It prints serverURL and the two settings that the app's JVM needs:
 *   -Djavax.net.ssl.trustStore=<...>/truststore.jks -Djdk.net.hosts.file=<...>/hosts
 * In a test, in a JVM started with -Djdk.net.hosts.file=target/stub-server/hosts (surefire's argLine; the JVM reads
 * that setting only as it starts):
 *   SoldaRiaServer server = SoldaRiaServer.start(new File("stubs/server/server-data.json"), 0);
 *   ... put server.url() in the "app" preference serverURL, drive the app, look at server.state() ...
 *   server.stop();
 *   start() writes the hosts file that jdk.net.hosts.file names and, unless it is set, sets javax.net.ssl.trustStore
 *   (before the JVM's first HTTPS connection, which fixes the trust store of HttpsURLConnection for good).
 * Binding port 443 needs root (or CAP_NET_BIND_SERVICE). Its files (key, truststore, hosts) go to target/stub-server,
 * or to the folder that -Dstubserver.dir names; the key pair is made once and then reused.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import quavinia.api.APIResponse;
import quavinia.api.GetCustomFirebaseTokenRequest;
import quavinia.api.GetCustomFirebaseTokenResponse;
import quavinia.app.AppDataRequest;
import quavinia.app.BarcodeDataRequest;
import quavinia.app.DeviceCompanyDataRequest;
import quavinia.app.DynamicFormSubmitDataRequest;
import quavinia.app.FirebaseTokenDataRequest;
import quavinia.app.InitialiseDeviceDataRequest;
import quavinia.app.OrderActionRefundDataRequest;
import quavinia.app.OrderCollectionDataRequest;
import quavinia.app.OrderGoodsInDataRequest;
import quavinia.app.OrderItemMessageDataRequest;
import quavinia.app.OrderLabelPrintDataRequest;
import quavinia.app.OrderLineDetailDataRequest;
import quavinia.app.OrderMessageDataRequest;
import quavinia.app.OrderSaveDataRequest;
import quavinia.app.StockBatchScanDataRequest;
import quavinia.app.StockCheckCollectionDataRequest;
import quavinia.app.StockCheckLocationDataRequest;
import quavinia.app.StockCheckMessageCollectionDataRequest;
import quavinia.app.StockCheckMessageDataRequest;
import quavinia.app.StockDataRequest;
import quavinia.app.StockInventoryCollectionDataRequest;
import quavinia.app.StockKeywordSearchDataRequest;
import quavinia.app.StockLocationScanDataRequest;
import quavinia.app.StockMessageDataRequest;

public class SoldaRiaServer {

    public static final String SERVLET_PATH = "/soldaria/soldaria.webadmin.servlets.SoldaRiaWebAdminDataInServlet";
    static final String TOKEN_PATH = "/admin/api/getcustomfirebasetoken";
    static final String FIRESTORE_PATH = "/firestore/";
    /** The photos that stock items, assets and forms name (https://backend.example/images/<name>). */
    static final String IMAGES_PATH = "/images/";
    /** The fixed hosts that the app and the Firestore stand-in name. */
    static final String FIXED_HOSTS = "backend.example firestore.googleapis.com";
    /** How long a Firestore read waits for a change before it answers with the same version. */
    static final long LONG_POLL_MILLIS = 20000;
    private static final String KEY_PASSWORD = "stubserver";

    /** Answers one request from the state; it may change the state. */
    public interface Handler<Q> {
        Object answer(ServerState state, Q request) throws Exception;
    }

    private static final Map<String, Class<?>> REQUEST_CLASSES = new HashMap<>();
    private static final Map<String, Handler<?>> HANDLERS = new HashMap<>();

    static {
        register("InitialiseDeviceData", InitialiseDeviceDataRequest.class, CoreHandlers::initialiseDevice);
        register("DeviceCompanyData", DeviceCompanyDataRequest.class, CoreHandlers::deviceCompany);
        register("FirebaseTokenRequest", FirebaseTokenDataRequest.class, CoreHandlers::firebaseToken);
        register("AppDataRequest", AppDataRequest.class, CoreHandlers::appData);
        register("OrderCollectionDataRequest", OrderCollectionDataRequest.class, CoreHandlers::orderCollection);
        register("StockCheckCollectionDataRequest", StockCheckCollectionDataRequest.class,
                CoreHandlers::stockCheckCollection);
        register("StockInventoryCollectionDataRequest", StockInventoryCollectionDataRequest.class,
                CoreHandlers::stockInventoryCollection);
        register("StockCheckLocationDataRequest", StockCheckLocationDataRequest.class,
                CoreHandlers::stockCheckLocations);
        register("BarcodeData", BarcodeDataRequest.class, CoreHandlers::barcode);

        register("OrderMessageRequest", OrderMessageDataRequest.class, OrderHandlers::orderMessage);
        register("OrderItemMessageRequest", OrderItemMessageDataRequest.class, OrderHandlers::orderItemMessage);
        register("OrderSaveDataRequest", OrderSaveDataRequest.class, OrderHandlers::orderSave);
        register("OrderLineDetailData", OrderLineDetailDataRequest.class, OrderHandlers::orderLineDetail);
        register("OrderLabelPrintDataRequest", OrderLabelPrintDataRequest.class, OrderHandlers::orderLabelPrint);
        register("OrderActionRefundDataRequest", OrderActionRefundDataRequest.class, OrderHandlers::orderActionRefund);
        register("OrderGoodsInDataRequest", OrderGoodsInDataRequest.class, OrderHandlers::orderGoodsIn);

        register("StockBatchScanDataRequest", StockBatchScanDataRequest.class, StockHandlers::stockBatchScan);
        register("StockDataRequest", StockDataRequest.class, StockHandlers::stock);
        register("StockMessageRequest", StockMessageDataRequest.class, StockHandlers::stockMessage);
        register("StockKeywordSearchDataRequest", StockKeywordSearchDataRequest.class,
                StockHandlers::stockKeywordSearch);
        register("StockLocationScanDataRequest", StockLocationScanDataRequest.class, StockHandlers::stockLocationScan);
        register("StockCheckMessageDataRequest", StockCheckMessageDataRequest.class, StockHandlers::stockCheckMessage);
        register("StockCheckMessageCollectionDataRequest", StockCheckMessageCollectionDataRequest.class,
                StockHandlers::stockCheckMessageCollection);

        register("DynamicFormSaveDataRequest", DynamicFormSubmitDataRequest.class, FormHandlers::dynamicFormSave);
        register("DynamicFormSubmitDataRequest", DynamicFormSubmitDataRequest.class, FormHandlers::dynamicFormSubmit);
    }

    public static <Q> void register(String requestType, Class<Q> requestClass, Handler<Q> handler) {
        REQUEST_CLASSES.put(requestType, requestClass);
        HANDLERS.put(requestType, handler);
    }

    /** The loopback address whose port 443 this process serves the fixed hosts on; one for the whole process. */
    private static InetAddress sFixedHostAddress;

    private final Gson mGson = new Gson();
    private final ServerState mState;
    private final HttpsServer mLocalServer;
    private final HttpsServer mFixedHostServer;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "stub-server");
        thread.setDaemon(true);
        return thread;
    });
    private final File mDir;

    private SoldaRiaServer(File dataFile, int port) throws Exception {
        mDir = new File(System.getProperty("stubserver.dir", "target/stub-server")).getAbsoluteFile();
        Files.createDirectories(mDir.toPath());
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            mState = mGson.fromJson(reader, ServerState.class);
        }
        HttpsConfigurator https = new HttpsConfigurator(sslContext());
        mLocalServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mFixedHostServer = bindFixedHosts();
        for (HttpsServer server : new HttpsServer[] {mLocalServer, mFixedHostServer}) {
            server.setHttpsConfigurator(https);
            server.setExecutor(mExecutor);
            server.createContext("/", this::serve);
            server.start();
        }
        if (mState.company.serverURL == null || mState.company.serverURL.isEmpty()) {
            mState.company.serverURL = url();
        }
    }

    /** Starts the stand-in on port (0: any free port) with the state read from dataFile. */
    public static SoldaRiaServer start(File dataFile, int port) throws Exception {
        SoldaRiaServer server = new SoldaRiaServer(dataFile, port);
        String hostsFile = System.getProperty("jdk.net.hosts.file");
        server.writeHosts(hostsFile != null ? new File(hostsFile) : server.hostsFile());
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", server.trustStore().getPath());
        }
        return server;
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 1 && args[0].equals("--keys")) {
            // the build makes the key pair and truststore before the tests, whose JVM trusts that truststore from its start
            new SoldaRiaServer(new File("stubs/server/server-data.json"), 0).stop();
            return;
        }
        File dataFile = new File(args.length > 0 ? args[0] : "stubs/server/server-data.json");
        SoldaRiaServer server = new SoldaRiaServer(dataFile, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        server.writeHosts(server.hostsFile());
        System.out.println("SoldaRia server stand-in, state from " + dataFile);
        System.out.println("port: " + server.mLocalServer.getAddress().getPort());
        System.out.println("serverURL: " + server.url());
        System.out.println("truststore: " + server.trustStore());
        System.out.println("app JVM settings: -Djavax.net.ssl.trustStore=" + server.trustStore()
                + " -Djdk.net.hosts.file=" + server.hostsFile());
        System.out.println("Stop it with Ctrl-C.");
        Thread.currentThread().join();
    }

    /** The address to put in the app's "app" preference serverURL. */
    public String url() {
        return "https://localhost:" + mLocalServer.getAddress().getPort();
    }

    public ServerState state() {
        return mState;
    }

    public File trustStore() {
        return new File(mDir, "truststore.jks");
    }

    File hostsFile() {
        return new File(mDir, "hosts");
    }

    public void stop() {
        synchronized (mState) {
            mState.notifyAll();
        }
        mLocalServer.stop(0);
        mFixedHostServer.stop(0);
        mExecutor.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (path.equals(SERVLET_PATH) && exchange.getRequestMethod().equals("POST")) {
                answerRequest(exchange, query.get("requestType"));
            } else if (path.equals(TOKEN_PATH) && exchange.getRequestMethod().equals("POST")) {
                GetCustomFirebaseTokenRequest request = mGson.fromJson(body(exchange), GetCustomFirebaseTokenRequest.class);
                synchronized (mState) {
                    send(exchange, 200, mGson.toJson(customFirebaseToken(mState, request)));
                }
            } else if (path.startsWith(IMAGES_PATH) && exchange.getRequestMethod().equals("GET")) {
                sendImage(exchange, path.substring(IMAGES_PATH.length()));
            } else if (path.startsWith(FIRESTORE_PATH)) {
                String since = query.get("since");
                send(exchange, 200, firestore(path.substring(FIRESTORE_PATH.length()),
                        since != null ? Long.parseLong(since) : -1).toString());
            } else {
                send(exchange, 404, "no " + exchange.getRequestMethod() + " " + path);
            }
        } catch (InterruptedException e) {
            // a Firestore read cut short by stop()
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    @SuppressWarnings("unchecked")
    private void answerRequest(HttpExchange exchange, String requestType) throws Exception {
        Handler<Object> handler = (Handler<Object>) HANDLERS.get(requestType);
        if (handler == null) {
            send(exchange, 404, "no handler for requestType " + requestType);
            return;
        }
        Object request = mGson.fromJson(body(exchange), REQUEST_CLASSES.get(requestType));
        String answer;
        synchronized (mState) {
            try {
                answer = mGson.toJson(handler.answer(mState, request));
            } finally {
                mState.version++;
                mState.notifyAll();
            }
        }
        send(exchange, 200, answer);
    }

    /**
     * The custom token that signs the app in to Firebase for a company: "company-<id>." and a digest of the
     * company's id and auth token. A company that the state doesn't hold gets ERROR_INVALIDCOMPANYID.
     */
    static GetCustomFirebaseTokenResponse customFirebaseToken(ServerState state, GetCustomFirebaseTokenRequest request)
            throws Exception {
        GetCustomFirebaseTokenResponse response = new GetCustomFirebaseTokenResponse();
        if (request.getCompanyID() != state.company.companyId) {
            response.setError(APIResponse.ERROR_INVALIDCOMPANYID);
            return response;
        }
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        byte[] digest = sha256.digest((request.getCompanyID() + ":" + state.company.authToken)
                .getBytes(StandardCharsets.UTF_8));
        StringBuilder token = new StringBuilder("company-" + request.getCompanyID() + ".");
        for (int i = 0; i < 16; i++) {
            token.append(String.format("%02x", digest[i]));
        }
        response.firebaseToken = token.toString();
        response.setValue(response.firebaseToken);
        response.setSuccess(true);
        return response;
    }

    /**
     * The document or collection at path with the state's version. With since >= 0 it waits until the version
     * has moved past since (at most LONG_POLL_MILLIS), so that a listener hears a change as it happens.
     */
    private JsonObject firestore(String path, long since) throws InterruptedException {
        synchronized (mState) {
            long end = System.currentTimeMillis() + LONG_POLL_MILLIS;
            for (long left = LONG_POLL_MILLIS; mState.version <= since && left > 0;
                    left = end - System.currentTimeMillis()) {
                mState.wait(left);
            }
            JsonObject answer = path.split("/").length % 2 == 0
                    ? mState.firestoreDocument(path) : mState.firestoreCollection(path);
            answer.addProperty("version", mState.version);
            return answer;
        }
    }

    private static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A photo: a plain PNG of one colour, which the name picks. */
    private static void sendImage(HttpExchange exchange, String name) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                status == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    /** Port 443 on a loopback address of this process's own, so that several stand-ins on one machine don't meet. */
    private static HttpsServer bindFixedHosts() throws IOException {
        synchronized (SoldaRiaServer.class) {
            for (int attempt = 0; ; attempt++) {
                if (sFixedHostAddress == null) {
                    ThreadLocalRandom random = ThreadLocalRandom.current();
                    sFixedHostAddress = InetAddress.getByAddress(new byte[] {127,
                            (byte) random.nextInt(1, 255), (byte) random.nextInt(0, 256), (byte) random.nextInt(1, 255)});
                }
                try {
                    return HttpsServer.create(new InetSocketAddress(sFixedHostAddress, 443), 0);
                } catch (BindException e) {
                    if (attempt == 20) {
                        throw e;
                    }
                    sFixedHostAddress = null;
                }
            }
        }
    }

    private void writeHosts(File file) throws IOException {
        Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
        Files.write(file.toPath(), ("127.0.0.1 localhost\n" + sFixedHostAddress.getHostAddress() + " " + FIXED_HOSTS
                + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The server's key (made once with keytool, for localhost, 127.0.0.1 and the fixed hosts) and, beside it, the
     * truststore that holds its certificate.
     */
    private SSLContext sslContext() throws Exception {
        File keyStore = new File(mDir, "server.p12");
        File certificate = new File(mDir, "server.cer");
        if (!keyStore.isFile() || !trustStore().isFile()) {
            keyStore.delete();
            trustStore().delete();
            keytool("-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=localhost", "-ext",
                    "SAN=dns:localhost,ip:127.0.0.1,dns:" + FIXED_HOSTS.replace(" ", ",dns:"),
                    "-keystore", keyStore.getPath(), "-storetype", "PKCS12", "-storepass", KEY_PASSWORD);
            keytool("-exportcert", "-alias", "server", "-keystore", keyStore.getPath(), "-storepass", KEY_PASSWORD,
                    "-file", certificate.getPath());
            keytool("-importcert", "-noprompt", "-alias", "server", "-file", certificate.getPath(),
                    "-keystore", trustStore().getPath(), "-storetype", "JKS", "-storepass", KEY_PASSWORD);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, KEY_PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, KEY_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), new TrustManager[0], null);
        return context;
    }

    private static void keytool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        System.arraycopy(args, 0, command, 1, args.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
    }
}
