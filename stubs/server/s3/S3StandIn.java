// Stand-in for Amazon S3's PutObject over https: a small localhost proxy that answers CONNECT, speaks TLS with its own certificate (s3-standin.p12) and keeps the objects put to it in memory.
package s3;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Start: {@code S3StandIn s3 = S3StandIn.start();} then {@code s3.useAsProxy();} so the SDK's own https URLs
 * (https://&lt;bucket&gt;.s3.sa-east-1.amazonaws.com/&lt;key&gt;) reach it through the JVM's https.proxyHost/https.proxyPort
 * and the JVM's default TLS context trusts its certificate; {@code s3.close()} stops it and restores both.
 * A PUT's body is kept under bucket (from the Host) and key (the path), decoded from aws-chunked
 * (STREAMING-AWS4-HMAC-SHA256-PAYLOAD) when so signed; the reply's ETag is the MD5 of the bytes. Signatures are
 * not checked. While {@link #refusing} is set, a PUT gets 403 AccessDenied and nothing is kept.
 * The key pair was made once with: keytool -genkeypair -keystore stubs/server/s3/s3-standin.p12 -storetype PKCS12
 * -storepass standin -alias s3 -keyalg EC -groupname secp256r1 -startdate 2000/01/01 -validity 54000
 * -dname CN=s3.sa-east-1.amazonaws.com -ext SAN=dns:*.s3.sa-east-1.amazonaws.com
 */
public final class S3StandIn implements AutoCloseable {
    public static final File KEY_STORE = new File("stubs/server/s3/s3-standin.p12");
    private static final char[] PASSWORD = "standin".toCharArray();

    /** While true, every PUT is answered 403 AccessDenied. */
    public volatile boolean refusing;

    private final Map<String, Map<String, byte[]>> buckets = new HashMap<>();  // bucket -> key -> bytes
    private final Set<Socket> open = Collections.synchronizedSet(new HashSet<>());
    private final ServerSocket server;
    private final SSLContext tls;
    private String savedProxyHost, savedProxyPort;
    private SSLContext savedDefault;
    private SSLSocketFactory savedHttpsDefault;

    private S3StandIn() throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        KeyStore trust = KeyStore.getInstance("PKCS12");  // its certificate as a trusted entry (some providers read only those)
        trust.load(null, null);
        trust.setCertificateEntry("s3", keys.getCertificate("s3"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Thread t = new Thread(() -> serve(s), "s3-stand-in");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "s3-stand-in-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public static S3StandIn start() throws IOException, GeneralSecurityException {
        return new S3StandIn();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Routes every https request of this JVM through the stand-in and makes its certificate the default trust. */
    public synchronized void useAsProxy() throws GeneralSecurityException {
        savedProxyHost = System.getProperty("https.proxyHost");
        savedProxyPort = System.getProperty("https.proxyPort");
        savedDefault = SSLContext.getDefault();
        savedHttpsDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port()));
        SSLContext.setDefault(tls);
        // HttpsURLConnection keeps the default context's factory from its first use: it is given the new one
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    @Override
    public synchronized void close() {
        if (savedDefault != null) {
            restore("https.proxyHost", savedProxyHost);
            restore("https.proxyPort", savedProxyPort);
            SSLContext.setDefault(savedDefault);
            HttpsURLConnection.setDefaultSSLSocketFactory(savedHttpsDefault);
            savedDefault = null;
        }
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
        synchronized (open) {
            for (Socket s : open) {
                try {
                    s.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }
    }

    private static void restore(String key, String value) {
        if (value == null) System.clearProperty(key); else System.setProperty(key, value);
    }

    /** The keys held in bucket, in the order they were put. */
    public synchronized List<String> keys(String bucket) {
        return new ArrayList<>(buckets.getOrDefault(bucket, Collections.emptyMap()).keySet());
    }

    public synchronized byte[] object(String bucket, String key) {
        return buckets.getOrDefault(bucket, Collections.emptyMap()).get(key);
    }

    // ------------------------------------------------------------------ CONNECT, TLS, HTTP

    private void serve(Socket plain) {
        open.add(plain);
        try (Socket s = plain) {
            Map<String, String> connect = head(s.getInputStream());
            OutputStream out = s.getOutputStream();
            if (connect == null || !connect.get(":line").startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            String[] target = connect.get(":line").split(" ")[1].split(":");
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(s, target[0], Integer.parseInt(target[1]), true);
            secure.setUseClientMode(false);
            InputStream in = new BufferedInputStream(secure.getInputStream());
            OutputStream sout = secure.getOutputStream();
            for (Map<String, String> req; (req = head(in)) != null; ) {
                byte[] body = body(in, req);
                sout.write(reply(req, body));
                sout.flush();
                if ("close".equalsIgnoreCase(req.get("connection"))) break;
            }
        } catch (IOException | RuntimeException e) {
            // the client went away
        } finally {
            open.remove(plain);
        }
    }

    private byte[] reply(Map<String, String> req, byte[] body) throws IOException {
        String[] line = req.get(":line").split(" ");
        String host = req.getOrDefault("host", "");
        int s3 = host.indexOf(".s3.");
        // Only PUT is served, whereas real S3 also answers GET, HEAD, DELETE and the other
        // operations.
        if (!line[0].equals("PUT") || s3 < 0) return response(405, "MethodNotAllowed", null);
        if (refusing) return response(403, "AccessDenied", null);
        // The query string is dropped, so an UploadPart request (partNumber and uploadId) is
        // stored as a whole object, whereas real S3 keeps it as one part of a multipart upload.
        String key = URLDecoder.decode(line[1].replaceFirst("^/", "").split("\\?")[0].replace("+", "%2B"), "UTF-8");
        synchronized (this) {
            // A bucket that does not exist is created here; real S3 answers 404 NoSuchBucket
            // instead.
            buckets.computeIfAbsent(host.substring(0, s3), b -> new LinkedHashMap<>()).put(key, body);
        }
        return response(200, null, "\"" + md5Hex(body) + "\"");
    }

    private static byte[] response(int code, String error, String etag) {
        String xml = error == null ? "" : "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + error
                + "</Code><Message>" + error + "</Message></Error>";
        byte[] content = xml.getBytes(StandardCharsets.UTF_8);
        // Real S3 sends the standard reason phrase, such as "Forbidden", and its error XML also
        // carries RequestId and HostId, which this stub leaves out.
        StringBuilder h = new StringBuilder("HTTP/1.1 ").append(code).append(code == 200 ? " OK" : " Error").append("\r\n");
        if (etag != null) h.append("ETag: ").append(etag).append("\r\n");
        if (error != null) h.append("Content-Type: application/xml\r\n");
        h.append("Content-Length: ").append(content.length).append("\r\n\r\n");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(h.toString().getBytes(StandardCharsets.US_ASCII), 0, h.length());
        out.write(content, 0, content.length);
        return out.toByteArray();
    }

    /** The request line (under ":line") and headers (names in lower case); null at the end of the stream. */
    private static Map<String, String> head(InputStream in) throws IOException {
        String first = line(in);
        if (first == null || first.isEmpty()) return null;
        Map<String, String> h = new HashMap<>();
        h.put(":line", first);
        for (String l; (l = line(in)) != null && !l.isEmpty(); ) {
            int colon = l.indexOf(':');
            if (colon > 0) h.put(l.substring(0, colon).trim().toLowerCase(Locale.US), l.substring(colon + 1).trim());
        }
        return h;
    }

    /** The body as sent (Content-Length), decoded from aws-chunked when so signed. */
    private static byte[] body(InputStream in, Map<String, String> req) throws IOException {
        // A Content-MD5 header is not checked, whereas real S3 rejects a body that does not match
        // it with BadDigest.
        byte[] raw = read(in, Integer.parseInt(req.getOrDefault("content-length", "0")));
        String sha = req.getOrDefault("x-amz-content-sha256", "");
        return sha.startsWith("STREAMING-") ? dechunk(new ByteArrayInputStream(raw)) : raw;
    }

    /** aws-chunked: "hex-size;chunk-signature=...\r\n data \r\n" chunks up to the 0-size one. */
    private static byte[] dechunk(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (true) {
            String size = line(in);
            if (size == null) throw new IOException("chunk size missing");
            int n = Integer.parseInt(size.split(";")[0].trim(), 16);
            if (n == 0) return out.toByteArray();
            out.write(read(in, n), 0, n);
            line(in);  // the CRLF after the data
        }
    }

    private static byte[] read(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        for (int off = 0, n; off < length; off += n) {
            if ((n = in.read(data, off, length - off)) < 0) throw new IOException("body cut short");
        }
        return data;
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) return b.size() == 0 ? null : b.toString("ISO-8859-1");
            if (c != '\r') b.write(c);
        }
        return b.toString("ISO-8859-1");
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
