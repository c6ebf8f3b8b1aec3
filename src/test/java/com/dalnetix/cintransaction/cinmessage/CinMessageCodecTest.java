/*
 * Checks the CIN message codec and several client pieces built on it. Messages are built from
 * typed headers and bodies, turned into bytes with toBytes, and read back with
 * CinMessageReader.parse for a single buffer or with CinMessageParser for a stream that arrives in
 * pieces. assertSameMessage then compares the two messages header by header and body by body. The
 * later tests drive single client pieces without a network: contact parsing, the URLs two IDAM
 * handlers build (read through reflection on BaseHttpHandler's private _url), a broker callback
 * caught by a dynamic proxy listener, the SMS4 cipher, and mention parsing in a message draft.
 */
package com.dalnetix.cintransaction.cinmessage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalnetix.cinclient.ContactParseUtil;
import com.dalnetix.cinclient.brokers.OrganizeBroker;
import com.dalnetix.cinclient.entity.ContactDataItem;
import com.dalnetix.cinclient.idam.IdamChangePwdHandler;
import com.dalnetix.cinclient.idam.IdamRegisterUserHandler;
import com.dalnetix.cinclient.register.BaseHttpHandler;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.util.CinBase64;
import com.dalnetix.util.SMS4;
import com.obvalin.teatalk.model.chat.MessageDraft;
import com.obvalin.teatalk.model.chat.MessageFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

public class CinMessageCodecTest {

    /**
     * Turns each pair of hex digits into one byte, so "DEADBEEF" gives four bytes. An odd trailing
     * digit is dropped by the integer division, and a pair that is not hex makes parseInt throw
     * NumberFormatException.
     */
    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        return b;
    }

    /**
     * Builds a new request on every call, so a test can compare against an untouched copy. It has
     * method 2, headers holding a byte, a long, a string with a non-ASCII character and raw bytes,
     * then one text body and one binary body.
     */
    private static CinRequest request() {
        CinRequest req = new CinRequest((byte) 2);
        req.addHeader(new CinHeader((byte) 1, (byte) 5));
        req.addHeader(new CinHeader((byte) 2, 300L));
        req.addHeader(new CinHeader((byte) 0x17, "名A"));
        req.addHeader(new CinHeader((byte) 5, hex("DEADBEEF")));
        req.addBody(new CinBody("hi"));
        req.addBody(new CinBody(hex("010203")));
        return req;
    }

    /**
     * Compares the method, then headers and bodies position by position, so the order on the wire
     * must be kept as well as the content. Header types and raw value bytes are compared; decoded
     * values are not.
     */
    private static void assertSameMessage(CinMessage expected, CinMessage actual) {
        assertEquals(expected.getMethod(), actual.getMethod());
        assertEquals(expected.getHeaders().size(), actual.getHeaders().size());
        for (int i = 0; i < expected.getHeaders().size(); i++) {
            assertEquals(expected.getHeaders().get(i).getType(), actual.getHeaders().get(i).getType());
            assertArrayEquals(expected.getHeaders().get(i).getValue(), actual.getHeaders().get(i).getValue());
        }
        assertEquals(expected.getBodys().size(), actual.getBodys().size());
        for (int i = 0; i < expected.getBodys().size(); i++)
            assertArrayEquals(expected.getBodys().get(i).getValue(), actual.getBodys().get(i).getValue());
    }

    @Test
    public void requestEncodesToLayoutAndParsesBack() {
        CinRequest req = request();
        byte[] wire = req.toBytes();
        // The expected bytes trace the layout. The method byte 02 comes first. Each header is its
        // type, one length byte, then the value, so 300 becomes 2C 01 (low byte first) and "名A"
        // becomes its four UTF-8 bytes. Each body is FF, a two-byte length (low byte first), then
        // the bytes. A closing 00 ends the message.
        assertArrayEquals(hex("02" + "010105" + "02022C01" + "1704E5908D41" + "0504DEADBEEF"
                + "FF02006869" + "FF0300010203" + "00"), wire);

        CinMessage back = CinMessageReader.parse(wire);
        assertTrue(back instanceof CinRequest);
        assertSameMessage(req, back);
        assertEquals(300L, back.To.getInt64());
        assertEquals("名A", back.getHeader((byte) 0x17).getString());
        assertEquals("DEADBEEF", back.getHeader((byte) 5).getHexString());
        // The key joins the header 1 value (5) and the header 2 value (300) with dashes; its three
        // further dash-separated fields are empty for this request.
        assertEquals("5-300---", back.getKey());
        // a missing trailing End byte is tolerated, a cut value is not
        assertSameMessage(req, CinMessageReader.parse(Arrays.copyOf(wire, wire.length - 1)));
        // Dropping four bytes removes the closing 00 and all three bytes of the last body, while
        // that body's FF 03 00 prefix stays. The declared length can't be met, so parse returns
        // null.
        assertNull(CinMessageReader.parse(Arrays.copyOf(wire, wire.length - 4)));
    }

    @Test
    public void responseEchoesKeyHeadersAndParsesBack() {
        // The response carries 0x84 as its first byte. As the expected bytes show, it starts with
        // request headers 1 and 2 copied over, ahead of the headers added here.
        CinResponse resp = new CinResponse(request(), (byte) 0x84);
        resp.addHeader(new CinHeader((byte) 0x13, (byte) 0x80));
        resp.addHeader(new CinHeader((byte) 6, -1L));
        resp.addHeader(new CinHeader((byte) 0x0B, "ok"));
        resp.addHeader(new CinHeader((byte) 0x12, hex("0010")));
        resp.addBody(new CinBody("x"));
        resp.addBody(new CinBody(new byte[0]));
        byte[] wire = resp.toBytes();
        // Header 0x13 takes one value byte for 0x80, -1 takes eight FF bytes, and the empty body
        // is written as FF 00 00, so each length follows the size of its value, down to zero.
        assertArrayEquals(hex("84" + "010105" + "02022C01" + "130180" + "0608FFFFFFFFFFFFFFFF"
                + "0B026F6B" + "12020010" + "FF010078" + "FF0000" + "00"), wire);

        CinMessage back = CinMessageReader.parse(wire);
        assertTrue(back instanceof CinResponse);
        assertTrue(((CinResponse) back).isResponseCode((byte) 0x84));
        assertSameMessage(resp, back);
        // Reading 0x80 back as 128 rather than -128 shows that the one-byte value is read as
        // unsigned.
        assertEquals(128L, back.getHeader((byte) 0x13).getInt64());
        assertEquals(-1L, back.getHeader((byte) 6).getInt64());
        // The response's key equals the request's, because the key is built from header values
        // that the response copied.
        assertEquals(request().getKey(), back.getKey());
    }

    @Test
    public void parserJoinsMessagesSplitAcrossReads() throws Exception {
        byte[] a = request().toBytes();
        byte[] b = new CinResponse(request()).toBytes();
        byte[] stream = new byte[a.length + b.length];
        System.arraycopy(a, 0, stream, 0, a.length);
        System.arraycopy(b, 0, stream, a.length, b.length);
        // cut1 falls right after the first message's 0x17 header type, before its length byte.
        // cut2 lands three bytes into the response, after its code byte and the type and length of
        // header 1.
        int cut1 = 9, cut2 = a.length + 3; // inside a header of the first, inside the second

        CinMessageParser parser = new CinMessageParser();
        List<CinMessage> got = new LinkedList<CinMessage>();
        got.addAll(parser.parse(Arrays.copyOfRange(stream, 0, cut1), cut1));
        // No message is complete yet, so nothing is returned, and the parser has to keep these
        // nine bytes for the next call.
        assertEquals(0, got.size());
        // The second read sits in an 8192-byte buffer padded with zeros. Passing cut2 - cut1 as
        // the count checks that the parser reads only that many bytes, not the whole array.
        byte[] read2 = Arrays.copyOf(Arrays.copyOfRange(stream, cut1, cut2), 8192);
        got.addAll(parser.parse(read2, cut2 - cut1));
        // These bytes complete only the request; the three response bytes stay buffered until the
        // last read.
        assertEquals(1, got.size());
        got.addAll(parser.parse(Arrays.copyOfRange(stream, cut2, stream.length), stream.length - cut2));

        assertEquals(2, got.size());
        assertSameMessage(request(), got.get(0));
        assertTrue(got.get(1) instanceof CinResponse);
        assertSameMessage(new CinResponse(request()), got.get(1));
    }

    @Test
    public void oversizedMessageThrowsAndParserStartsOver() throws Exception {
        // 33 full bodies and no End byte: more than the 2 MiB a message may have
        byte[] big = new byte[1 + 33 * 65538];
        big[0] = 2;
        // Only the first three bytes of each 65538-byte body are set: the FF marker and the length
        // FF FF, which is 65535, followed by zero bytes as the value. 33 such bodies plus the
        // method byte come to 2,162,755 bytes, above the 2,097,152 bytes of 2 MiB.
        for (int i = 0; i < 33; i++)
            Arrays.fill(big, 1 + i * 65538, 4 + i * 65538, (byte) 0xFF);
        CinMessageParser parser = new CinMessageParser();
        try {
            parser.parse(big, big.length);
            fail("expected CinParseException");
        } catch (CinParseException expected) {
        }
        // After the exception, the same parser must read a new message from its start, so no bytes
        // of the rejected one may be left buffered.
        byte[] good = request().toBytes();
        assertSameMessage(request(), parser.parse(good, good.length).getFirst());
    }

    @Test
    public void contactHeadersKeepBirthdayAndFavourite() {
        // Builds a contact message, passes it through bytes and the reader, and checks that the
        // header callback gets the name, nickname, birthday and favourite flag back in that order.
        // The body callback is ignored.
        byte[] wire = ContactParseUtil.getMessage("Ann", "An", "1990-05-17", true).toBytes();
        final List<Object> got = new ArrayList<Object>();
        ContactParseUtil.parse(CinMessageReader.parse(wire), new ContactParseUtil.ContactParseListener() {
            public void onParseHeaderOk(String fName, String nickName, String birthday, boolean isFavor) {
                got.addAll(Arrays.<Object>asList(fName, nickName, birthday, isFavor));
            }

            public void onParseBodyOk(List<ContactDataItem> phones, List<ContactDataItem> emails,
                    List<ContactDataItem> urls, List<ContactDataItem> organize, String note) {
            }
        });
        assertEquals(Arrays.<Object>asList("Ann", "An", "1990-05-17", true), got);
    }

    @Test
    public void idamChangePwdUrlPutsEachValueInItsSlot() throws Exception {
        IdamChangePwdHandler handler = new IdamChangePwdHandler();
        handler.buildUrl("idam.example:8080", "id1", "dev1", "old1", "new1", 3);
        // _url is private in BaseHttpHandler, so reflection is used to read the URL that buildUrl
        // stored.
        Field url = BaseHttpHandler.class.getDeclaredField("_url");
        url.setAccessible(true);
        // id, dev and the old password are Base64-encoded, while the new password and lv go in as
        // given, each under its own named parameter.
        assertEquals("http://idam.example:8080/changeidampwd?id=" + CinBase64.encode("id1".getBytes())
                + "&dev=" + CinBase64.encode("dev1".getBytes()) + "&opwd=" + CinBase64.encode("old1".getBytes())
                + "&npwd=new1&lv=3", url.get(handler));
    }

    @Test
    public void idamRegisterUrlsPutEachValueInItsSlot() throws Exception {
        Field url = BaseHttpHandler.class.getDeclaredField("_url");
        url.setAccessible(true);
        IdamRegisterUserHandler handler = new IdamRegisterUserHandler();
        // This prefix is shared by both overloads: id, rd and dev are Base64-encoded, while pwd
        // and na are plain.
        String start = "http://idam.example:8080/registeruserbyidamid?id=" + CinBase64.encode("id1".getBytes())
                + "&pwd=pw1&rd=" + CinBase64.encode("ann".getBytes()) + "&na=Ann&dev="
                + CinBase64.encode("dev1".getBytes());
        handler.buildUrl("idam.example:8080", "id1", "pw1", "ann", "Ann", "dev1", 3);
        assertEquals(start + "&lv=3", url.get(handler));
        // The longer overload adds pid and pc, both Base64-encoded, between dev and lv.
        handler.buildUrl("idam.example:8080", "id1", "pw1", "ann", "Ann", "dev1", "pic1", "1234", 3);
        assertEquals(start + "&pid=" + CinBase64.encode("pic1".getBytes()) + "&pc="
                + CinBase64.encode("1234".getBytes()) + "&lv=3", url.get(handler));
    }

    @Test
    public void memberDetailReplyNamesTheUpdatedMember() {
        final List<Object> got = new ArrayList<Object>();
        OrganizeBroker broker = new OrganizeBroker();
        // A dynamic proxy implements the listener. Every call returns null, and only the arguments
        // of onUpdateMemberDetail are kept.
        broker.init(null, (OrganizeBroker.OrganizeBrokerListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] { OrganizeBroker.OrganizeBrokerListener.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("onUpdateMemberDetail")) got.addAll(Arrays.asList(args));
                    return null;
                }));
        // Each pass makes a new request and transaction, answers it first with OK and then with
        // Error, and hands it to onResponseReceived.
        for (byte code : new byte[] { CinResponseCode.OK, CinResponseCode.Error }) {
            CinRequest request = OrganizeBroker.updateMemberDetail(1, 42, "Ann", "crc");
            CinTransaction trans = CinTransaction.create(request, broker);
            trans.setResponse(new CinResponse(request, code));
            broker.onResponseReceived(trans);
        }
        // Each reply reports member 42 as a long, followed by true for OK and false for Error.
        assertEquals(Arrays.<Object>asList(42L, true, 42L, false), got);
    }

    @Test
    public void sms4MatchesStandardVector() {
        byte[] key = hex("0123456789abcdeffedcba9876543210");
        byte[] enc = new byte[16];
        // The 16-byte key also serves as the plaintext. As the two calls show, a last argument of
        // 1 encrypts and 0 decrypts, and decrypting must give back the input.
        SMS4.inst().sms4(key, 16, key, enc, 1);
        assertArrayEquals(hex("681edf34d206965e86b3e94f536e4246"), enc);
        byte[] dec = new byte[16];
        SMS4.inst().sms4(enc, 16, key, dec, 0);
        assertArrayEquals(key, dec);
    }

    @Test
    public void aDraftsMentionsReadTwiceAreListedOnce() {
        // The inner message holds one mention in headers 1 to 6: user id 5001, the name, the "@"
        // text, the value 3, and the text before and after the mention.
        CinMessage mention = new CinMessage((byte) 1);
        mention.addHeader(new CinHeader((byte) 1, 5001L));
        mention.addHeader(new CinHeader((byte) 2, "张三"));
        mention.addHeader(new CinHeader((byte) 3, "@张三"));
        mention.addHeader(new CinHeader((byte) 4, 3L));
        mention.addHeader(new CinHeader((byte) 5, "请"));
        mention.addHeader(new CinHeader((byte) 6, "看一下"));
        CinMessage at = new CinMessage((byte) 1);
        // The mention goes in as a body of an outer message, and that message's bytes are handed
        // to the draft together with the plain text.
        at.addBody(mention.toBytes());
        MessageDraft draft = MessageFactory.createMessageDraft("请@张三 看一下", at.toBytes());

        // The result of this first read is thrown away so that the asserts see a second read,
        // which must not add the mention again.
        draft.getmModel();
        assertEquals(1, draft.getmModel().size());
        assertEquals(5001L, draft.getmModel().get(0).getUserId());
    }
}
