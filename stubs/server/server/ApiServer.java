/*
 * Unlike an ordinary HTTP proxy, a CONNECT here never opens a connection to the host it names. The
 * tunnel ends in TLS inside this process, and both tunnelled and plain requests are relayed over a
 * local socket into the one HttpServer. That server picks a seeded file, a placeholder page, a 404
 * or a Backend JSON answer by host and path.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stands in for the app's backend https://api.bikeshare.example, reached as an HTTP proxy
 * (http.proxyHost/http.proxyPort, and https.proxyHost/https.proxyPort for its CONNECT tunnels) on 127.0.0.1.
 * Through a tunnel it answers TLS as the API host with the certificate in tls.p12, which a client is to trust
 * (javax.net.ssl.trustStore). Its files are served by path under the other API hosts that the code names too;
 * other paths and hosts get a plain page or 404.
 */
public class ApiServer {

    public static final String HOST = "api.bikeshare.example";
    /** Hosts under which the code also names the backend's files. */
    private static final List<String> FILE_HOSTS = Arrays.asList(HOST, "api.app.example", "api.rental.example");
    private static final String SEED = "stubs/server/server/seed.json";
    /** The API host's key and certificate; the file is also the store that a client trusts. */
    public static final String KEYS = "stubs/server/server/tls.p12";
    public static final String KEYS_PASSWORD = "bikeshare";

    private final Backend mBackend;
    private HttpServer mServer;
    /** The proxy's port: CONNECT tunnels end here in TLS, and all requests go on to mServer. */
    private ServerSocket mFront;
    private SSLContext mTls;
    private ExecutorService mPool;

    public ApiServer() {
        try {
            mBackend = new Backend(JSON.parseObject(new String(Files.readAllBytes(find(SEED)),
                    StandardCharsets.UTF_8), Feature.OrderedField));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts on a free port of 127.0.0.1 and returns it. */
    public int start() throws IOException {
        try (InputStream in = Files.newInputStream(find(KEYS))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEYS_PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, KEYS_PASSWORD.toCharArray());
            mTls = SSLContext.getInstance("TLS");
            mTls.init(kmf.getKeyManagers(), null, null);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mPool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mPool);
        mServer.createContext("/", this::handle);
        mServer.start();
        mFront = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        mPool.execute(() -> {
            while (!mFront.isClosed()) {
                try {
                    Socket client = mFront.accept();
                    mPool.execute(() -> tunnel(client));
                } catch (IOException | RejectedExecutionException e) {
                    return;
                }
            }
        });
        int port = mFront.getLocalPort();
        System.out.println("ApiServer on 127.0.0.1:" + port);
        return port;
    }

    /** A CONNECT gets its TLS answered as the API host; the requests then, or a plain request, go on to mServer. */
    private void tunnel(Socket client) {
        try (Socket c = client; Socket back = new Socket("127.0.0.1", mServer.getAddress().getPort())) {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int b, tail = 0; tail != 0x0d0a0d0a; head.write(b)) {
                if ((b = c.getInputStream().read()) < 0) {
                    return;
                }
                tail = tail << 8 | b;
            }
            Socket front = c;
            if (head.toString("ISO-8859-1").startsWith("CONNECT ")) {
                c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                SSLSocket tls = (SSLSocket) mTls.getSocketFactory().createSocket(c, null, c.getPort(), true);
                tls.setUseClientMode(false);
                front = tls;
            } else {
                back.getOutputStream().write(head.toByteArray());
            }
            Socket in = front;
            mPool.execute(() -> {
                try {
                    copy(in.getInputStream(), back.getOutputStream());
                    back.shutdownOutput();
                } catch (IOException e) {
                    // the other side has closed
                }
            });
            copy(back.getInputStream(), front.getOutputStream());
            front.close();
        } catch (IOException e) {
            // the client or the server has closed
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) >= 0; ) {
            out.write(buf, 0, n);
            out.flush();
        }
    }

    public void stop() {
        if (mServer != null) {
            try {
                mFront.close();
            } catch (IOException e) {
                // already closed
            }
            mServer.stop(0);
            mPool.shutdownNow();
            mServer = null;
        }
    }

    /** The last login code sent by SMS to this phone, or null. */
    public String lastCode(String phone) {
        return mBackend.lastCode(phone);
    }

    /** The phone of the seeded account that has passed every check. */
    public String seedPhone() {
        return mBackend.seedPhone();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            if ("CONNECT".equals(ex.getRequestMethod()) || uri.getPath() == null) {
                send(ex, 405, "text/plain", "Method Not Allowed".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String host = uri.getHost();
            if (host == null) {
                host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            }
            String path = uri.getPath();
            byte[] body = read(ex.getRequestBody());
            boolean local = "127.0.0.1".equals(host) || "localhost".equals(host);
            Object[] file = mBackend.file(path);
            if (file != null && "GET".equals(ex.getRequestMethod()) && (local || FILE_HOSTS.contains(host))) {
                send(ex, 200, (String) file[0], (byte[]) file[1]);
                return;
            }
            // A real proxy would pass a request for any other host on to that host. Here the host
            // gets only a generated page naming host and path when the last path segment has no
            // dot or ends in .htm or .html. For example, /news/today gives the page, while
            // /logo.png gives 404.
            if (!HOST.equals(host) && !local) {
                String last = path.substring(path.lastIndexOf('/') + 1);
                if (!last.contains(".") || last.endsWith(".htm") || last.endsWith(".html")) {
                    send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + host
                            + "</title></head><body><p>" + host + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            if (!Arrays.asList("/get", "/post", "/open/get", "/open/post", "/upload").contains(path)) {
                send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new HashMap<>();
            decode(uri.getRawQuery(), params);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, Object[]> files = new HashMap<>();
            if (type.startsWith("application/x-www-form-urlencoded")) {
                decode(new String(body, StandardCharsets.UTF_8), params);
            } else if (type.startsWith("multipart/form-data")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
                if (m.find()) {
                    multipart(body, m.group(1), params, files);
                }
            }
            String token = null;
            List<String> cookies = ex.getRequestHeaders().get("Cookie");
            for (String c : cookies == null ? new ArrayList<String>() : cookies) {
                Matcher m = Pattern.compile("(?:^|;)\\s*token=([^;]*)").matcher(c);
                if (m.find() && !m.group(1).trim().isEmpty()) {
                    token = m.group(1).trim();
                }
            }
            String json = mBackend.answer(path, params, files.get("file"), token);
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "Server Error".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void decode(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Text parts go into params, file parts into files as {filename, content type, bytes}. */
    private static void multipart(byte[] b, String boundary, Map<String, String> params, Map<String, Object[]> files) {
        byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(b, d, 0);
        while (i >= 0 && i + d.length + 1 < b.length && b[i + d.length] != '-') {
            int start = i + d.length + 2;
            int head = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = head < 0 ? -1 : indexOf(b, d, head + 4);
            if (next < 0) {
                return;
            }
            String h = new String(b, start, head - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(b, head + 4, next - 2);
            String name = attr(h, "name"), filename = attr(h, "filename");
            Matcher m = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(h);
            if (filename == null && !m.find()) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            } else {
                files.put(name, new Object[]{filename == null ? "" : filename, m.find(0) ? m.group(1) : "", data});
            }
            i = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (b[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A file under stubs/server, from the working directory (the project root) or a folder above it. */
    public static Path find(String file) throws IOException {
        for (Path dir = Paths.get(System.getProperty("user.dir")).toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path found = dir.resolve(file);
            if (Files.isRegularFile(found)) {
                return found;
            }
        }
        throw new FileNotFoundException(file);
    }
}
