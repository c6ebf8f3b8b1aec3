// IM server stand-in: the HTTPS side (GET /nav/nav and the ACP login /abclogon, /logonbankuser)
// with a self-signed certificate for 127.0.0.1 made by the JDK's keytool at first use.
package standin.im;

import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Base64;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

final class ImHttps implements Runnable {
    private static final String PASSWORD = "standin";
    private static KeyStore serverKeys;
    private static KeyStore trusted;
    private static File trustFile;

    private final ImServer server;
    private final ServerSocket socket;

    ImHttps(ImServer server) throws IOException {
        this.server = server;
        try {
            material();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(serverKeys, PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), trustManagers(), null);
            socket = ctx.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Makes the key pair and certificate (SAN ip:127.0.0.1) once per JVM, and a JKS trust store holding it. */
    private static synchronized void material() throws Exception {
        if (serverKeys != null)
            return;
        File dir = Files.createTempDirectory("im-standin").toFile();
        File p12 = new File(dir, "server.p12");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "im", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-keystore", p12.getPath(),
                "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD, "-noprompt")
                .redirectErrorStream(true).start();
        String output = new String(readAll(p.getInputStream()), ImServer.UTF8);
        if (p.waitFor() != 0)
            throw new IOException("keytool failed: " + output);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(p12)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyStore trust = KeyStore.getInstance("JKS");
        trust.load(null, null);
        trust.setCertificateEntry("im-standin", keys.getCertificate("im"));
        File jks = new File(dir, "trust.jks");
        try (OutputStream out = new FileOutputStream(jks)) {
            trust.store(out, PASSWORD.toCharArray());
        }
        p12.deleteOnExit();
        jks.deleteOnExit();
        dir.deleteOnExit();
        trusted = trust;
        trustFile = jks;
        serverKeys = keys;
    }

    /** Explicit trust managers: an SSLContext given none takes the platform default, which Conscrypt caches. */
    private static TrustManager[] trustManagers() throws Exception {
        material();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        return tmf.getTrustManagers();
    }

    static SSLContext clientContext() {
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, trustManagers(), null);
            return ctx;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void installTrust() {
        try {
            material();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        SSLContext ctx = clientContext();
        SSLContext.setDefault(ctx);
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
    }

    int port() {
        return socket.getLocalPort();
    }

    void start() {
        Thread t = new Thread(this, "im-standin-https");
        t.setDaemon(true);
        t.start();
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            final Socket s;
            try {
                s = socket.accept();
            } catch (IOException e) {
                return;
            }
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    serve(s);
                }
            }, "im-standin-https-conn");
            t.setDaemon(true);
            t.start();
        }
    }

    private void serve(Socket s) {
        try {
            String target = requestTarget(s.getInputStream());
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            String query = q < 0 ? "" : target.substring(q + 1);
            CinResponse r;
            if (path.equals("/nav/nav"))
                r = nav();
            else if (path.equals("/abclogon") || path.equals("/logonbankuser"))
                r = acp(param(query, "signkey"));
            else
                r = null;
            byte[] body = r == null ? new byte[0] : Base64.getEncoder().encode(r.toBytes());
            String head = (r == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK") + "\r\nContent-Type: text/plain"
                    + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
            OutputStream out = s.getOutputStream();
            out.write(head.getBytes(ImServer.UTF8));
            out.write(body);
            out.flush();
        } catch (Exception ignored) {
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private CinResponse nav() {
        CinResponse r = new CinResponse((byte) 0x80);
        r.addHeader(new CinHeader((byte) 0x01, "127.0.0.1:" + server.tcpPort()));
        r.addHeader(new CinHeader((byte) 0x07, "im.standin"));
        r.addHeader(new CinHeader((byte) 0x08, "10658000"));
        return r;
    }

    private CinResponse acp(String signKey) {
        ImServer.User u = server.acpLogin(signKey);
        if (u == null) {
            CinResponse r = new CinResponse((byte) 0x81);
            r.addBody(new CinBody("sign key not valid"));
            return r;
        }
        CinResponse r = new CinResponse((byte) 0x80);
        synchronized (server) {
            r.addHeader(new CinHeader((byte) 0x01, u.id));
            r.addHeader(new CinHeader((byte) 0x08, u.password));
            r.addHeader(new CinHeader((byte) 0x07, u.token));
        }
        return r;
    }

    /** The target of the request line ("GET /nav/nav?... HTTP/1.1"); reads the head up to the blank line. */
    private static String requestTarget(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int c, state = 0;
        while (state < 4 && (c = in.read()) >= 0) {
            head.write(c);
            state = (c == '\r' && state % 2 == 0) || (c == '\n' && state % 2 == 1) ? state + 1 : c == '\r' ? 1 : 0;
        }
        String line = new String(head.toByteArray(), ImServer.UTF8).split("\r\n", 2)[0];
        String[] parts = line.split(" ");
        if (parts.length < 2)
            throw new IOException("bad request line: " + line);
        return parts[1];
    }

    private static String param(String query, String name) {
        for (String kv : query.split("&"))
            if (kv.startsWith(name + "="))
                return kv.substring(name.length() + 1);
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0)
            out.write(b, 0, n);
        return out.toByteArray();
    }
}
