/*
 * Static helpers for message-body encryption and for byte, hex and integer conversion. Encryption
 * and decryption both join a token with a random key, hash the joined bytes with MD5 into a
 * 16-byte key, and then pick AES or SMS4 by the encryption type; any failure is printed and gives
 * null. The SMS4 path adds a 4-byte big-endian length and zero-pads to a 16-byte multiple, and
 * decryption reads that length back to drop the padding. Other helpers parse message bodies and
 * convert longs, ints and hex strings to and from bytes.
 */
package com.dalnetix.util;

import com.dalnetix.cinclient.brokers.MessageBroker;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.obvalin.enterprise.addin.log.Trace;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CinHelper {

    public static final String EmptyString  = "";

    public static final String COMMA        = ",";

    public static byte[] token;

    public static byte[] getUUID() {
        UUID uuid = UUID.randomUUID();
        // Writes the low 64 bits first and then the high 64 bits, so the 16 bytes are not in the
        // UUID's usual big-endian order.
        ByteBuffer bb = ByteBuffer.allocate(16);
        bb.putLong(uuid.getLeastSignificantBits());
        bb.putLong(uuid.getMostSignificantBits());
        bb.flip();
        return bb.array();
    }

    public static String getHexUUID() {

        return bytes2Hex(getUUID());
    }

    public static byte[] long2Bytes(long n) {
        if (n != 0) {
            // Keeps only the significant bytes, least significant first: n = 0x1234 has 51 leading
            // zeros, 51/8 = 6, so count = 2 and the result is {0x34, 0x12}. A negative n always
            // takes 8 bytes.
            int count = 8 - Long.numberOfLeadingZeros(n) / 8;
            byte[] b = new byte[count];
            for (int i = 0; i < count; ++i) {
                b[i] = (byte) (n >>> (i * 8));
            }
            return b;
        }
        // Zero still yields one byte, so the result is never empty.
        return new byte[] { 0 };

    }

    public static String bytes2Hex(byte[] arr) {
        StringBuilder sb = new StringBuilder();
        for (byte ui : arr) {
            // Two uppercase hex digits per byte; %02X prints a byte as unsigned, so -1 becomes FF.
            sb.append(String.format("%02X", ui));
        }
        return sb.toString();
    }

    public static byte[] toByteArray(String s) {
        byte[] data = null;
        s = s.toLowerCase();
        // Each pair of characters becomes one byte, so a trailing odd character is ignored; "0aFf"
        // becomes {0x0A, 0xFF}.
        data = new byte[s.length() / 2];
        byte next = 0;
        for (int i = 0, j = 0; j < data.length; i += 2, j++) {
            next = (byte) ((Character.digit(s.charAt(i), 16) & 0xFF) << 4);
            next |= (byte) (Character.digit(s.charAt(i + 1), 16) & 0xFF);
            data[j] = next;
        }
        return data;
    }

    public static ArrayList<CinBody> getBodysFromBytes(byte[] data) {

        CinMessage msg = CinMessageReader.parse(data);
        return msg.getBodys();
    }

    public static CinMessage parseMsgFromBody(CinBody body) {
        CinMessage msg = null;
        // Returns null instead of parsing when the body or its value is absent.
        if (body != null && body.getValue() != null) {
            msg = CinMessageReader.parse(body.getValue());
        }
        return msg;
    }

    public static boolean isEmpty(String sg) {
        // True only for null or the empty string; whitespace counts as non-empty.
        return sg == null || sg.equals(EmptyString) ? true : false;
    }

    public static byte[] getEncodeToken(byte[] body, byte[] token, byte[] randomkey,
            MessageBroker.MESSAGE_ENC_TYPE type) {
        Trace.T("" + type);
        traceByte("token ", token);
        traceByte("randomkey ", randomkey);
        // Key material is the token bytes followed by the random-key bytes, and getDecodeToken
        // joins them in the same order so both sides hash the same array.
        byte[] tokenArray = new byte[token.length + randomkey.length];
        System.arraycopy(token, 0, tokenArray, 0, token.length);
        System.arraycopy(randomkey, 0, tokenArray, token.length, randomkey.length);
        return aesEncrypt(body, tokenArray, type);

    }

    public static byte[] getDecodeToken(byte[] body, byte[] token, byte[] randomkey,
            MessageBroker.MESSAGE_ENC_TYPE type) {
        Trace.T("" + type);
        // Without a token, the input body is returned as it is instead of being decrypted.
        if (token == null) {
            Trace.T("error");
            return body;
        }
        byte[] tokenArray = new byte[token.length + randomkey.length];
        System.arraycopy(token, 0, tokenArray, 0, token.length);
        System.arraycopy(randomkey, 0, tokenArray, token.length, randomkey.length);
        return aesDecrypt(body, tokenArray, type);

    }

    private static void traceByte(String s, byte[] bytes) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            buf.append(String.format("%02X", bytes[i]));
        }

    }

    private static byte[] aesEncryptDoFinal(byte[] body, byte[] keyBytes) throws Exception {
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        traceByte("rand key ", keyBytes);
        // The 16-byte MD5 digest is the key, so this is AES-128 in ECB mode with no IV.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");// 创建密码器
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] result = cipher.doFinal(body);
        traceByte("enced ", result);
        return result;
    }

    private static byte[] aesEncrypt(byte[] body, byte[] token, MessageBroker.MESSAGE_ENC_TYPE type) {
        byte[] ret = null;
        try {
            traceByte("token+deviceid: ", token);
            // MD5
            MessageDigest md = MessageDigest.getInstance("MD5");
            // MD5 always gives 16 bytes whatever the joined length, which is the AES-128 key size
            // and the key passed to SMS4.
            byte[] md5 = md.digest(token);
            traceByte("md5: ", md5);
            traceByte("body: ", body);

            switch (type) {
                case AES:
                    ret = aesEncryptDoFinal(body, md5);
                    break;
                case SMS4:
                    ret = sms4EncryptDoFinal(body, md5);
                    break;
                // An unlisted type leaves ret null, so the caller gets null.
                default:
                    break;
            }

            traceByte("enced: ", ret);

        } catch (Exception e) {
            // Any exception is printed and swallowed, and the method then returns null.
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 将int转为长度为4的byte数组
     * 
     * @param length
     */
    public static void intToByteArray(int length, byte[] byteBlock) {
        // Big-endian: 300 becomes {0, 0, 1, 0x2C}. Only the first four bytes of byteBlock are
        // written, so it needs at least four.
        byteBlock[0] = (byte) ((length >> 24) & 0xFF);
        byteBlock[1] = (byte) ((length >> 16) & 0xFF);
        byteBlock[2] = (byte) ((length >> 8) & 0xFF);
        byteBlock[3] = (byte) (length & 0xFF);
    }

    /**
     * byte数组中取int数值，本方法适用于(高位在前，低位在后)的顺序，和intToByteArray（）配套使用
     */
    public static int byteArrayToInt(byte[] b, int offset) {
        int value = 0;
        // 由高位到低位
        for (int i = 0; i < 4; i++) {
            // Reads four bytes from offset, most significant first; the & 0xFF stops sign
            // extension, so {0, 0, 1, 0x2C} gives 256 + 44 = 300.
            int shift = (4 - 1 - i) * 8;
            value += (b[i + offset] & 0x000000FF) << shift;// 往高位游
        }
        return value;
    }

    private static byte[] sms4EncryptDoFinal(byte[] msg, byte[] md5) {

        int msg_len = msg.length + 4;
        // Room for the 4-byte length prefix plus the body, rounded up to a multiple of 16: a
        // 20-byte body needs 24 bytes, rounded to 32. The extra bytes stay zero.
        int blockl = msg_len % 16 == 0 ? msg_len : (msg_len / 16 + 1) * 16;
        byte[] enc = new byte[blockl];

        // The prefix records the true length so that decryption can drop the zero padding.
        intToByteArray(msg.length, enc);
        System.arraycopy(msg, 0, enc, 4, msg.length);
        traceByte("body trimed ", enc);
        byte[] out_enc = new byte[enc.length];
        SMS4.inst().sms4(enc, enc.length, md5, out_enc, SMS4.ENCRYPT);
        traceByte("body enced ", out_enc);
        return out_enc;
    }

    private static byte[] sms4DecryptDoFinal(byte[] msgEnc, byte[] md5) throws Exception {

        byte[] enc_dec = new byte[msgEnc.length];
        SMS4.inst().sms4(msgEnc, msgEnc.length, md5, enc_dec, SMS4.DECRYPT);
        traceByte("body deced ", enc_dec);
        // The first four decrypted bytes give the original length, and everything after 4 +
        // real_len is padding. A length larger than the buffer makes arraycopy throw, and
        // aesDecrypt turns that into null.
        int real_len = byteArrayToInt(enc_dec, 0);
        byte[] content = new byte[real_len];
        Trace.T("body deced len " + real_len);
        System.arraycopy(enc_dec, 4, content, 0, real_len);
        traceByte("body deced content ", content);

        return content;
    }

    private static byte[] aesDecryptDoFinal(byte[] value, byte[] md5) throws Exception {
        SecretKeySpec key = new SecretKeySpec(md5, "AES");
        traceByte("key2 ", md5);
        // Decrypts with the MD5-derived key and strips PKCS#5 padding; a wrong key or corrupt
        // input usually fails here, and aesDecrypt then returns null.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");// 创建密码器
        cipher.init(Cipher.DECRYPT_MODE, key);
        traceByte("dec ", value);
        byte[] result = cipher.doFinal(value);
        traceByte("result ", result);
        return result;
    }

    private static byte[] aesDecrypt(byte[] body, byte[] token, MessageBroker.MESSAGE_ENC_TYPE type) {
        byte[] ret = null;
        try {
            traceByte("dec key ", token);
            // MD5
            MessageDigest md = MessageDigest.getInstance("MD5");

            // Same derivation as aesEncrypt, so decryption only matches when the token and random
            // key equal those used to encrypt.
            byte[] md5 = md.digest(token);
            traceByte("dec md5 ", md5);
            switch (type) {
                case AES:
                    ret = aesDecryptDoFinal(body, md5);
                    break;

                case SMS4:
                    ret = sms4DecryptDoFinal(body, md5);
                    break;
                default:
                    break;
            }
            traceByte("dec result ", ret);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static byte[] xor(byte[] append, byte[] token) {
        byte[] result = new byte[append.length];
        for (int i = 0; i < append.length; ++i) {
            // Repeats the token cyclically over the input, so with a 2-byte token, input byte 2 is
            // XORed with token byte 0; an empty token throws on the modulo.
            result[i] = (byte) (token[i % token.length] ^ append[i]);
        }

        return result;
    }
}
