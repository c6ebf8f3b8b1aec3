// IM server stand-in: one client's CIN/TCP connection (challenge, logon, keep-alive, messaging).
package standin.im;

import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageParser;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.dalnetix.util.SMS4;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.LongFunction;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class ImConnection implements Runnable {
    private static final byte OK = (byte) 0x80, NOT_AVAILABLE = (byte) 0x81, NOT_EXIST = (byte) 0x84,
            OFFLINE = (byte) 0xFD, UNKNOWN = (byte) 0xFE;

    private final ImServer server;
    private final Socket socket;
    private final CinMessageParser parser = new CinMessageParser();
    private final AtomicLong cseq = new AtomicLong(1);
    private final Map<Long, ImServer.Message> unacked = new ConcurrentHashMap<Long, ImServer.Message>();
    private volatile ImServer.User user;
    private ImServer.User challenged;
    private byte[] serverKey;

    ImConnection(ImServer server, Socket socket) {
        this.server = server;
        this.socket = socket;
    }

    void start() {
        Thread t = new Thread(this, "im-standin-conn-" + socket.getPort());
        t.setDaemon(true);
        t.start();
    }

    @Override
    public void run() {
        try {
            socket.setTcpNoDelay(true);
            InputStream in = socket.getInputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0)
                for (CinMessage m : parser.parse(buf, n))
                    if (m instanceof CinRequest)
                        handleSafely((CinRequest) m);
                    else
                        acked(m);
        } catch (Exception ignored) {
        } finally {
            ImServer.User u = user;
            if (u != null)
                server.unbind(u, this);
            server.closed(this);
            close();
        }
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    void unbind() {
        user = null;
    }

    /** Sends a server request (push) with this connection's next CSeq. */
    void push(CinRequest r) {
        r.addHeader(new CinHeader((byte) 0x04, cseq.getAndIncrement()));
        write(r);
    }

    /** Pushes a chat message; it leaves the recipient's unread history when the client acks it with 0x80. */
    void pushMessage(ImServer.Message m) {
        long c = cseq.getAndIncrement();
        CinRequest r = m.toPush();
        r.addHeader(new CinHeader((byte) 0x04, c));
        unacked.put(c, m);
        write(r);
    }

    private void acked(CinMessage response) {
        ImServer.Message m = response.Csequence == null ? null : unacked.remove(response.Csequence.getInt64());
        if (m != null && response.getMethod() == OK)
            server.removeUnread(m);
    }

    private synchronized void write(CinMessage m) {
        try {
            OutputStream out = socket.getOutputStream();
            out.write(m.toBytes());
            out.flush();
        } catch (IOException e) {
            close();
        }
    }

    private void reply(CinRequest q, byte code) {
        write(new CinResponse(q, code));
    }

    private static long event(CinRequest q) {
        return q.Event == null ? -1 : q.Event.getInt64();
    }

    private static long num(CinMessage m, byte type) {
        CinHeader h = m.getHeader(type);
        return h == null ? 0 : h.getInt64();
    }

    private void handleSafely(CinRequest q) {
        try {
            handle(q);
        } catch (RuntimeException e) {
            reply(q, UNKNOWN);
        }
    }

    private void handle(CinRequest q) {
        byte method = q.getMethod();
        long event = event(q);
        if (method == 0x07 && event == 1) {
            challenge(q);
            return;
        }
        if (method == 0x07 && event == 2) {
            logon(q);
            return;
        }
        ImServer.User u = user;
        if (u == null) {
            reply(q, OFFLINE);
            return;
        }
        switch (method) {
            case 0x07:
                if (event == 4) {
                    server.keepAliveSeen(u);
                    CinResponse r = new CinResponse(q, OK);
                    r.addHeader(new CinHeader((byte) 0x0C, ImServer.KEEP_ALIVE_SECONDS));
                    write(r);
                } else {
                    reply(q, OK);
                    if (event == 5) {
                        server.unbind(u, this);
                        user = null;
                    }
                }
                break;
            case 0x0F:
                if (event == 1)
                    takeCard(q);
                else
                    reply(q, OK);
                break;
            case 0x02:
                if (event == 1)
                    send(q, u, false);
                else if (event == 3)
                    historyCount(q, u);
                else if (event == 4)
                    history(q, u);
                else if (event == 0x6A)
                    undo(q, u);
                else
                    reply(q, OK);
                break;
            case 0x11:
                send(q, u, true);
                break;
            case 0x04:
                if (event == 1) {
                    List<Long> seqs = new ArrayList<Long>();
                    for (CinHeader h : q.getHeaders((byte) 0x15))
                        seqs.add(h.getInt64());
                    server.clearUnread(u, num(q, (byte) 0x16), seqs);
                } else {
                    forward((byte) 0x04, u.id, num(q, (byte) 0x16), true);
                }
                reply(q, OK);
                break;
            case 0x0C:
                forward((byte) 0x0C, u.id, num(q, (byte) 0x02), false);
                reply(q, OK);
                break;
            default:
                reply(q, OK);
        }
    }

    private void challenge(CinRequest q) {
        ImServer.User u = q.From == null ? null : server.knownUser(q.From.getInt64());
        if (u == null || u.token == null) {
            reply(q, NOT_EXIST);
            return;
        }
        challenged = u;
        serverKey = server.randomBytes(16);
        CinResponse r = new CinResponse(q, OK);
        r.addHeader(new CinHeader((byte) 0x12, serverKey));
        write(r);
    }

    private void logon(CinRequest q) {
        ImServer.User u = challenged;
        if (u == null || serverKey == null) {
            reply(q, NOT_EXIST);
            return;
        }
        CinHeader pwd = q.getHeader((byte) 0x08);
        boolean good;
        synchronized (server) {
            good = !u.expired && pwd != null && Arrays.equals(pwd.getValue(), expectedPassword(u, serverKey));
        }
        serverKey = null;
        if (!good) {
            reply(q, NOT_AVAILABLE);
            return;
        }
        user = u;
        CinHeader push = q.getHeader((byte) 0x10);
        u.pushToken = push == null ? null : push.getString();
        server.bind(u, this);
        CinResponse r = new CinResponse(q, OK);
        r.addHeader(new CinHeader((byte) 0x0B, u.id));
        r.addHeader(new CinHeader((byte) 0x0C, ImServer.SESSION_TIMEOUT_MS));
        r.addHeader(new CinHeader((byte) 0x09, server.randomBytes(16)));
        r.addBody(new CinBody(ImServer.emptyMessage()));
        write(r);
    }

    /** MD5(userId little-endian ‖ token ‖ server key) ‖ MD5(password), as the client's LogonBroker computes it. */
    static byte[] expectedPassword(ImServer.User u, byte[] key) {
        int len = 8 - Long.numberOfLeadingZeros(u.id) / 8;
        byte[] id = new byte[len];
        for (int i = 0; i < len; i++)
            id[i] = (byte) (u.id >>> (i * 8));
        byte[] out = new byte[32];
        System.arraycopy(md5(id, u.token, key), 0, out, 0, 16);
        System.arraycopy(md5(u.password), 0, out, 16, 16);
        return out;
    }

    private void takeCard(CinRequest q) {
        ImServer.User c = server.knownUser(num(q, (byte) 0x02));
        long clientVersion = num(q, (byte) 0x15);
        LongFunction<String> names = server.names;
        String known = c == null || names == null ? null : names.apply(c.appUserId);
        CinResponse r = new CinResponse(q, OK);
        synchronized (server) {
            long version = c == null ? 0 : c.cardVersion;
            String name = c == null || c.name == null ? known : c.name;
            r.addHeader(new CinHeader((byte) 0x15, version));
            if (name != null && version != clientVersion) {
                CinMessage card = new CinMessage((byte) 0x0F);
                card.addHeader(new CinHeader((byte) 0x40, c.id));
                card.addHeader(new CinHeader((byte) 0x42, name));
                r.addBody(new CinBody(card.toBytes()));
            }
        }
        write(r);
    }

    private void send(CinRequest q, ImServer.User u, boolean group) {
        if (server.refuseMessages) {
            reply(q, UNKNOWN);
            return;
        }
        List<byte[]> bodies;
        try {
            bodies = plainBodies(q, u);
        } catch (Exception e) {
            reply(q, UNKNOWN);
            return;
        }
        List<Long> to = new ArrayList<Long>();
        for (CinHeader h : q.getHeaders((byte) 0x16))
            to.add(h.getInt64());
        if (group || to.isEmpty())
            to.add(num(q, (byte) 0x02));
        CinHeader id = q.getHeader((byte) 0x05);
        byte[] msgId = id != null ? id.getValue() : server.randomBytes(16);
        Long type = q.containsHeader((byte) 0x0A) ? Long.valueOf(num(q, (byte) 0x0A)) : null;
        ImServer.Message m = null;
        for (long peer : to)
            m = server.deliver(u.id, peer, msgId, type, bodies, group);
        CinResponse r = new CinResponse(q, OK);
        r.addHeader(new CinHeader((byte) 0x06, m.time));
        r.addHeader(new CinHeader((byte) 0x15, m.sequence));
        write(r);
    }

    /** The bodies with the first one decrypted when the request carries 0x1C: key MD5(token ‖ uuid). */
    private List<byte[]> plainBodies(CinRequest q, ImServer.User u) throws Exception {
        List<byte[]> out = new ArrayList<byte[]>();
        for (CinBody b : q.getBodys())
            out.add(b.getValue());
        CinHeader uuid = q.getHeader((byte) 0x1C);
        if (uuid == null || out.isEmpty())
            return out;
        byte[] key = md5(u.token, uuid.getValue());
        byte[] enc = out.get(0);
        if (q.containsHeader((byte) 0x12) && num(q, (byte) 0x12) == 2) {
            byte[] dec = new byte[enc.length];
            SMS4.inst().sms4(enc, enc.length, key, dec, SMS4.DECRYPT);
            int n = ((dec[0] & 0xFF) << 24) | ((dec[1] & 0xFF) << 16) | ((dec[2] & 0xFF) << 8) | (dec[3] & 0xFF);
            if (n < 0 || n > dec.length - 4)
                throw new IllegalArgumentException("bad SM4 length " + n);
            out.set(0, Arrays.copyOfRange(dec, 4, 4 + n));
        } else {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            out.set(0, c.doFinal(enc));
        }
        return out;
    }

    private void historyCount(CinRequest q, ImServer.User u) {
        CinResponse r = new CinResponse(q, OK);
        for (long[] s : server.unreadSummary(u)) {
            CinMessage m = new CinMessage((byte) 0x02);
            m.addHeader(new CinHeader((byte) 0x01, s[0]));
            m.addHeader(new CinHeader((byte) 0x02, s[1]));
            m.addHeader(new CinHeader((byte) 0x03, s[2]));
            r.addBody(new CinBody(m.toBytes()));
        }
        write(r);
    }

    private void history(CinRequest q, ImServer.User u) {
        long peer;
        if (q.containsHeader((byte) 0x12)) {
            peer = num(q, (byte) 0x12);
        } else {
            CinMessage m = q.getBody() == null ? null : CinMessageReader.parse(q.getBody().getValue());
            peer = m == null ? 0 : num(m, (byte) 0x01);
        }
        CinResponse r = new CinResponse(q, OK);
        for (ImServer.Message m : server.unreadFrom(u, peer))
            r.addBody(new CinBody(m.toPush().toBytes()));
        write(r);
    }

    private void undo(CinRequest q, ImServer.User u) {
        long seq = num(q, (byte) 0x12);
        ImServer.Message m = server.findSent(u.id, seq);
        if (m == null) {
            reply(q, NOT_EXIST);
            return;
        }
        m.undone = true;
        server.removeUnread(m);
        reply(q, OK);
        ImConnection peer = server.connectionOf(m.to);
        if (peer != null) {
            CinRequest n = new CinRequest((byte) 0x0A);
            n.addHeader(new CinHeader((byte) 0x0D, 106L));
            n.addHeader(new CinHeader((byte) 0x01, u.id));
            n.addHeader(new CinHeader((byte) 0x02, System.currentTimeMillis()));
            n.addHeader(new CinHeader((byte) 0x12, seq));
            peer.push(n);
        }
    }

    /** Read receipt (method 4, 0x16 = reader) or typing (method 0x0C, From = typist) to the peer's connection. */
    private void forward(byte method, long from, long to, boolean reader) {
        ImConnection peer = server.connectionOf(to);
        if (peer == null)
            return;
        CinRequest n = new CinRequest(method);
        n.addHeader(new CinHeader((byte) 0x01, from));
        n.addHeader(new CinHeader((byte) 0x02, to));
        if (reader)
            n.addHeader(new CinHeader((byte) 0x16, from));
        peer.push(n);
    }

    static byte[] md5(byte[]... parts) {
        try {
            MessageDigest d = MessageDigest.getInstance("MD5");
            for (byte[] p : parts)
                d.update(p);
            return d.digest();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
