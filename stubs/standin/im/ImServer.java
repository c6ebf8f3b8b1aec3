// IM server stand-in: the app's IM server (HTTPS navigation/ACP login and the CIN protocol over TCP), kept in memory
// and started in-process on free loopback ports.
package standin.im;

import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.LongFunction;

import javax.net.ssl.SSLContext;

/**
 * Users are made on first use and keyed by IM id; app users get ids counting up from a fixed first
 * one through imUserIdFor. A key from signKeyFor lets acpLogin give that user a new token and
 * clear the expired flag. Every message goes through deliver, which gives it a server-wide
 * sequence and logs it; a one-to-one message is also added to the recipient's unread list and
 * pushed if that user has a bound connection, while a group message is only logged. bind closes
 * any earlier connection of the user, and deliver and kickOff push only after leaving the instance
 * lock that guards all shared state. start must run before the port getters, which read the
 * sockets it opens.
 */
public class ImServer {

    /** A stored chat message, as the server delivered or keeps it; text is the plaintext first body. */
    public static final class Message {
        public final long from, to, sequence, time;
        public final byte[] msgId;
        public final Long type;
        public final String text;
        public volatile boolean undone;
        final List<byte[]> bodies;
        final boolean group;

        Message(long from, long to, long sequence, long time, byte[] msgId, Long type, List<byte[]> bodies, boolean group) {
            this.from = from;
            this.to = to;
            this.sequence = sequence;
            this.time = time;
            this.msgId = msgId;
            this.type = type;
            this.bodies = bodies;
            this.group = group;
            this.text = bodies.isEmpty() ? "" : new String(bodies.get(0), UTF8);
        }

        /** The pushed-message encoding: method 2 Event 1, or 0x11 with From = group and 0x16 = sender. */
        CinRequest toPush() {
            CinRequest r = new CinRequest(group ? (byte) 0x11 : (byte) 0x02);
            r.addHeader(new CinHeader((byte) 0x0D, 1L));
            r.addHeader(new CinHeader((byte) 0x01, group ? to : from));
            r.addHeader(new CinHeader((byte) 0x02, to));
            if (group)
                r.addHeader(new CinHeader((byte) 0x16, from));
            r.addHeader(new CinHeader((byte) 0x05, msgId));
            r.addHeader(new CinHeader((byte) 0x06, time));
            r.addHeader(new CinHeader((byte) 0x15, sequence));
            r.addHeader(new CinHeader((byte) 0x13, 0L));
            if (type != null)
                r.addHeader(new CinHeader((byte) 0x0A, type.longValue()));
            for (byte[] b : bodies)
                r.addBody(new CinBody(b));
            return r;
        }
    }

    static final class User {
        final long id, appUserId;
        final byte[] password;
        byte[] token;
        boolean expired;
        String name, pushToken;
        long cardVersion = 1; // every user has a card, named from names until the user names it
        ImConnection connection;
        int keepAlives;
        final List<Message> unread = new ArrayList<Message>();

        User(long id, long appUserId, byte[] password) {
            this.id = id;
            this.appUserId = appUserId;
            this.password = password;
        }
    }

    static final Charset UTF8 = Charset.forName("UTF-8");
    static final int SESSION_TIMEOUT_MS = 30000;
    static final int KEEP_ALIVE_SECONDS = 50;
    private static final long FIRST_IM_USER_ID = 10000001L;

    final SecureRandom random = new SecureRandom();
    private final Map<Long, User> users = new LinkedHashMap<Long, User>();
    private final Map<Long, Long> imIdByAppUser = new LinkedHashMap<Long, Long>();
    private final Map<String, Long> appUserBySignKey = new LinkedHashMap<String, Long>();
    private final List<Message> log = new ArrayList<Message>();
    private final AtomicLong nextImUserId = new AtomicLong(FIRST_IM_USER_ID);
    private final AtomicLong nextSequence = new AtomicLong(1);
    private final List<ImConnection> connections = new ArrayList<ImConnection>();
    /** Added to the server's clock (ms) when it dates messages; a negative value dates them back. */
    public volatile long clockOffset;
    /** The name an app user has (null: none or unknown), on the card of a user who has not named it: a real IM server
     *  knows every user's name. Called without this server's lock. */
    public volatile LongFunction<String> names;
    /** While set, chat messages sent to the server are refused (as a server error would). */
    public volatile boolean refuseMessages;
    private ServerSocket tcp;
    private ImHttps https;
    private volatile boolean running;

    public synchronized void start() throws IOException {
        tcp = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        https = new ImHttps(this);
        running = true;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "im-standin-tcp");
        t.setDaemon(true);
        t.start();
        https.start();
    }

    public synchronized void stop() {
        running = false;
        try {
            if (tcp != null)
                tcp.close();
        } catch (IOException ignored) {
        }
        if (https != null)
            https.stop();
        for (ImConnection c : new ArrayList<ImConnection>(connections))
            c.close();
    }

    public int tcpPort() {
        return tcp.getLocalPort();
    }

    public int httpsPort() {
        return https.port();
    }

    /** "127.0.0.1:port" of the HTTPS endpoint, for both AppConfig.imNavPath() and imAcpPath(). */
    public String httpsAddress() {
        return "127.0.0.1:" + httpsPort();
    }

    /** An SSLContext that trusts this server's certificate. */
    public static SSLContext clientSslContext() {
        return ImHttps.clientContext();
    }

    /**
     * Makes HTTPS clients of this JVM trust the server: the default SSLContext and HttpsURLConnection factory, and the
     * trust store system properties (the SDK builds its own SSLContext with the platform's default trust managers).
     */
    public static void installTrust() {
        ImHttps.installTrust();
    }

    /** A fresh sign key (what accsm4 returns) with which ACP logs in this app user's IM user. */
    public synchronized String signKeyFor(long appUserId) {
        imUserIdFor(appUserId);
        String key = hex(randomBytes(16));
        appUserBySignKey.put(key, appUserId);
        return key;
    }

    public synchronized long imUserIdFor(long appUserId) {
        Long id = imIdByAppUser.get(appUserId);
        if (id == null) {
            id = nextImUserId.getAndIncrement();
            imIdByAppUser.put(appUserId, id);
            users.put(id, new User(id, appUserId, randomBytes(16)));
        }
        return id;
    }

    /** The app user of an IM user, or -1 when the IM user has no app user. */
    public synchronized long appUserIdFor(long imUserId) {
        User u = users.get(imUserId);
        return u == null ? -1 : u.appUserId;
    }

    /** The name shown on the user's card (take-card, 0x42). */
    public synchronized void setName(long imUserId, String name) {
        User u = user(imUserId);
        u.name = name;
        u.cardVersion++;
    }

    /** User X sends Y this text: delivered as a peer's message (pushed if Y is online, else kept for history). */
    public long sendText(long fromImUserId, long toImUserId, String text) {
        List<byte[]> bodies = new ArrayList<byte[]>();
        bodies.add(text.getBytes(UTF8));
        return deliver(fromImUserId, toImUserId, randomBytes(16), null, bodies, false).sequence;
    }

    /** Pushes 7/5 with the reason to the user's connection; the user is offline afterwards. */
    public void kickOff(long imUserId, String reason) {
        ImConnection c;
        synchronized (this) {
            User u = users.get(imUserId);
            c = u == null ? null : u.connection;
            if (c == null)
                return;
            u.connection = null;
        }
        CinRequest r = new CinRequest((byte) 0x07);
        r.addHeader(new CinHeader((byte) 0x0D, 5L));
        r.addHeader(new CinHeader((byte) 0x02, imUserId));
        if (reason != null)
            r.addBody(new CinBody(reason));
        c.push(r);
        c.unbind();
    }

    /** The user's token and password stop working: the next logon is refused with 0x81 until ACP logs in again. */
    public synchronized void expireCredentials(long imUserId) {
        user(imUserId).expired = true;
    }

    /** Messages the server received from (or on behalf of) this user, oldest first. */
    public synchronized List<Message> messagesFrom(long imUserId) {
        List<Message> out = new ArrayList<Message>();
        for (Message m : log)
            if (m.from == imUserId)
                out.add(m);
        return out;
    }

    /** The push token of the user's last logon (header 0x10), or null. */
    public synchronized String pushToken(long imUserId) {
        User u = users.get(imUserId);
        return u == null ? null : u.pushToken;
    }

    public synchronized boolean isOnline(long imUserId) {
        User u = users.get(imUserId);
        return u != null && u.connection != null;
    }

    public synchronized int keepAlives(long imUserId) {
        User u = users.get(imUserId);
        return u == null ? 0 : u.keepAlives;
    }

    // ---- used by the HTTPS and TCP sides ----

    /** ACP: logs the sign key's user in with a new token; null when the key is unknown. */
    synchronized User acpLogin(String signKey) {
        Long app = signKey == null ? null : appUserBySignKey.get(signKey);
        if (app == null)
            return null;
        User u = users.get(imUserIdFor(app));
        u.token = randomBytes(16);
        u.expired = false;
        return u;
    }

    synchronized User user(long imUserId) {
        User u = users.get(imUserId);
        if (u == null) {
            u = new User(imUserId, -1, randomBytes(16));
            users.put(imUserId, u);
        }
        return u;
    }

    synchronized User knownUser(long imUserId) {
        return users.get(imUserId);
    }

    synchronized void bind(User u, ImConnection c) {
        ImConnection old = u.connection;
        u.connection = c;
        if (old != null && old != c)
            old.close();
    }

    synchronized void unbind(User u, ImConnection c) {
        if (u.connection == c)
            u.connection = null;
    }

    synchronized void keepAliveSeen(User u) {
        u.keepAlives++;
    }

    /** Stores a message, keeps it unread for history until the recipient acks it, and pushes it if they are online. */
    Message deliver(long from, long to, byte[] msgId, Long type, List<byte[]> bodies, boolean group) {
        Message m;
        ImConnection peer;
        synchronized (this) {
            m = new Message(from, to, nextSequence.getAndIncrement(), System.currentTimeMillis() + clockOffset, msgId, type, bodies,
                    group);
            log.add(m);
            if (group)
                return m;
            User u = user(to);
            u.unread.add(m);
            peer = u.connection;
        }
        if (peer != null)
            peer.pushMessage(m);
        return m;
    }

    synchronized Message findSent(long from, long sequence) {
        for (Message m : log)
            if (m.from == from && m.sequence == sequence)
                return m;
        return null;
    }

    /** The unread history of a user: one entry per peer, {peer, count, max sequence}. */
    synchronized List<long[]> unreadSummary(User u) {
        Map<Long, long[]> byPeer = new LinkedHashMap<Long, long[]>();
        for (Message m : u.unread) {
            long[] s = byPeer.get(m.from);
            if (s == null)
                byPeer.put(m.from, s = new long[] { m.from, 0, 0 });
            s[1]++;
            s[2] = Math.max(s[2], m.sequence);
        }
        return new ArrayList<long[]>(byPeer.values());
    }

    synchronized List<Message> unreadFrom(User u, long peer) {
        List<Message> out = new ArrayList<Message>();
        for (Message m : u.unread)
            if (m.from == peer)
                out.add(m);
        return out;
    }

    synchronized void clearUnread(User u, long peer, List<Long> sequences) {
        for (int i = u.unread.size() - 1; i >= 0; i--) {
            Message m = u.unread.get(i);
            if (m.from == peer && sequences.contains(m.sequence))
                u.unread.remove(i);
        }
    }

    synchronized void removeUnread(Message m) {
        User u = users.get(m.to);
        if (u != null)
            u.unread.remove(m);
    }

    synchronized ImConnection connectionOf(long imUserId) {
        User u = users.get(imUserId);
        return u == null ? null : u.connection;
    }

    byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b)
            sb.append(String.format("%02X", x));
        return sb.toString();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = tcp.accept();
                ImConnection c = new ImConnection(this, s);
                synchronized (this) {
                    connections.add(c);
                }
                c.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    synchronized void closed(ImConnection c) {
        connections.remove(c);
    }

    /** Encodes an empty nested message, e.g. the mandatory logon body. */
    static byte[] emptyMessage() {
        return new CinMessage((byte) 0x01).toBytes();
    }
}
