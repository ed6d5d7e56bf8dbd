// Stand-in backend: the app's API, config and upload hosts as one small HTTP server on loopback.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Serves every path of ApiService and ConfigService, the avatar upload and the image host, from
 * its own in-memory state and the data files (system property stubserver.data, default
 * stubs/data). Binds 127.0.0.1 only.
 *
 * <p>Run: {@code java -cp <gson jar>:<classes> stubserver.StubServer [port]} (port 8866 if none).
 * In tests: {@code StubServer s = StubServer.start(0); ... s.stop();}
 *
 * <p>Answers: HTTP 200 with {code, msg, data}; code 0 is success, 403 means "sign in again"
 * (the app's needLogin), other codes are listed in {@link Req}. The login token is a plain string
 * set as cookie "token" at sign-in; a "token" header is read as well.
 */
public final class StubServer {

    /** A handler of one path. */
    interface Handler {
        void handle(Req r) throws IOException;
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    final Data data;
    final Accounts accounts;
    final Vip vip;
    final Web web;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        File dir = new File(System.getProperty("stubserver.data", "stubs/data")).getAbsoluteFile();
        if (!new File(dir, "server.json").isFile()) {
            http.stop(0);
            throw new IOException("no stub data folder at " + dir + " (set -Dstubserver.data)");
        }
        data = new Data(dir, base());
        accounts = new Accounts(this);
        new Rooms(this, accounts);
        new Content(this);
        vip = new Vip(this, accounts);
        web = new Web(this, accounts);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", this::dispatch);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8866);
        log("listening on " + s.base() + " (data: " + s.data.dir + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port, without a trailing "/". */
    public String base() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---------------------------------------------------------------- test hooks (never over HTTP)

    /** Marks an order paid, as the payment provider's notice would; false if there is no such order. */
    public boolean markOrderPaid(String orderNo) {
        return vip.markPaid(orderNo);
    }

    /** The SMS code last issued to this phone number (zone 86) and not yet used, or null. */
    public String smsCode(String phone) {
        return accounts.smsCode("86", phone);
    }

    /** The feedback forms received so far, oldest first. */
    public List<Map<String, String>> feedback() {
        return web.feedback();
    }

    // ---------------------------------------------------------------- routing

    void route(String method, String path, Handler h) {
        routes.put(method + " " + path, h);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Req r;
        try {
            r = new Req(ex);
        } catch (Req.Fail e) {
            ex.sendResponseHeaders(400, -1);
            ex.close();
            return;
        }
        try {
            Handler h = routes.get(r.method + " " + r.path);
            if (h != null) {
                h.handle(r);
            } else if (!web.serve(r)) {
                boolean otherMethod = routes.containsKey("GET " + r.path) || routes.containsKey("POST " + r.path);
                r.text(otherMethod ? 405 : 404, "text/plain", (otherMethod ? "method not allowed: " : "no such path: ") + r.path);
            }
        } catch (Req.Fail e) {
            r.fail(e.code, e.getMessage());
        } catch (RuntimeException | IOException e) {
            log("error on " + r.method + " /" + r.path + ": " + e);
            r.text(500, "text/plain", "stub server error: " + e);
        } finally {
            ex.close();
        }
    }

    static void log(String line) {
        System.out.println("[stubserver] " + line);
    }
}
