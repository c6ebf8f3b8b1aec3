/*
 * Maps CJK ideographs to pinyin through a table of Short keys, one slot per code point from 19968
 * (U+4E00). One of the init methods must run first to load the binary dictionary; until then,
 * every character maps to the maxPYKey sentinel and is copied unchanged. Each key splits into a
 * PYCode syllable index (key / 10) and a tone digit (key % 10). getPinyin joins each character's
 * syllable with its first letter upper-cased and passes characters with no entry through as they
 * are.
 */
package com.android.api.utils.pinyin;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class PYDic {
    /**
     * Sentinel meaning "no pinyin"; returned for characters outside the table and stored in every
     * slot the file does not fill.
     */
    private static final Short maxPYKey=4070;
    private static final int dicSize = 20903;
    /**
     * The 20976 slots cover code points 19968 to 40943.
     */
    private static final int dicArraySize = 20976;
    /**
     * 20903 records of 4 bytes each make 83612 bytes.
     */
    private static final int dicLength = dicSize * 4;
    private static final int dicBlock = 4;
    private static final int unicodeStartIndex = 19968;
    private static Short[] dic = null;

    public static Short getKey(Character ch) {
        // For example, '中' (U+4E2D, 20013) gives index 45; anything below 19968, such as ASCII, is
        // negative and gets the sentinel.
        int intch = ch - unicodeStartIndex;
        if (intch >= dicArraySize || intch < 0) {
            return maxPYKey;
        }
        if(dic != null){
            return dic[ch - unicodeStartIndex];
        }
        return maxPYKey;
    }

    public static String getPY(short key) {
        // For example, key 123 gives PYCode entry 12; getTone gives tone 3.
        return PYCode.get(key / 10);
    }

    public static int getTone(short key) {
        return key % 10;
    }

    /**
     * The file is read as 20903 big-endian records of 4 bytes each, reading until all are in or
     * the file ends.
     */
    public static void init(String unzipDicPath) throws IOException {
        Log.e("PYDic", "PYDic " + unzipDicPath);
        /** 单例 **/
        if (dic != null) {
            return;
        }
        PYCode.init();
        dic = new Short[dicArraySize];
        FileInputStream fin = null;
        // The path is joined without a separator, so unzipDicPath must end with one.
        fin = new FileInputStream(unzipDicPath + "py" + ".db");
        int index;
        byte[] b = new byte[dicLength];
        int off = 0, n;
        // If the file is short, the unread bytes stay zero; those records decode as character 0,
        // index -19968, and are skipped below.
        while (off < dicLength && (n = fin.read(b, off, dicLength - off)) > 0) {
            off += n;
        }
        // Prefilling with the sentinel makes characters absent from the file map to no pinyin.
        for (int i = 0; i < dicArraySize; i++) {
            dic[i] = maxPYKey;
        }
        // Each record: 2-byte character followed by 2-byte pinyin key
        for (int i = 0; i < dicLength; i += dicBlock) {
            // ByteBuffer reads big-endian by default.
            Character ch = ByteBuffer.wrap(b, i, 2).getChar();
            Short py = ByteBuffer.wrap(b, i + 2, 2).getShort();
            index = ch - unicodeStartIndex;
            if (index < dicArraySize && index >= 0) {
                dic[ch - unicodeStartIndex] = py;
            }
        }
        fin.close();
    }

    /**
     * Same load from a stream, but errors are printed rather than thrown, and the stream is closed
     * only on success.
     */
    public static void init(InputStream in) {
        /** 单例 **/
        if (dic != null) {
            return;
        }
        try {
            int index;
            PYCode.init();
            dic = new Short[dicArraySize];
            byte[] b = new byte[dicLength];
            int off = 0, n;
            while (off < dicLength && (n = in.read(b, off, dicLength - off)) > 0) {
                off += n;
            }
            for (int i = 0; i < dicArraySize; i++) {
                dic[i] = maxPYKey;
            }
            for (int i = 0; i < dicLength; i += dicBlock) {
                Character ch = ByteBuffer.wrap(b, i, 2).getChar();
                Short py = ByteBuffer.wrap(b, i + 2, 2).getShort();
                index = ch - unicodeStartIndex;
                if (index < dicArraySize && index >= 0) {
                    dic[ch - unicodeStartIndex] = py;
                }
            }
            in.close();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Only ASCII letters count, so a syllable starting with anything else is left as is.
     */
    private static boolean isLetter(char ch) {
        if((ch >= 'A') && (ch <= 'Z')) {
            return true;
        }else if((ch >= 'a') && (ch <= 'z')){
            return true;
        }else{
            return false;
        }
    }

    public static String getPinyin(String ch){
        Short py;
        StringBuffer sb= new StringBuffer();
        char[] chars = ch.toCharArray();

        for(char cc:chars){
            try{
                py = getKey(cc);
            }catch (Exception e){
                e.printStackTrace();
                sb.append(cc);
                continue;
            }
            if(py != null){
                // Characters without pinyin, including non-Han text, are appended unchanged.
                if(py == PYDic.maxPYKey){
                    sb.append(cc);
                }else {
                    String pinyinString = PYDic.getPY(py);
                    char first = pinyinString.charAt(0);
                    if(isLetter(first)){
                        // Capitalises only the first letter, so "zhong" becomes "Zhong", and a
                        // two-character input gives, for example, "ZhongGuo".
                        pinyinString = pinyinString.replaceFirst(String.valueOf(first), String.valueOf(Character.toUpperCase(first)));
                    }
                    sb.append(pinyinString);
                }
            }else{
                sb.append(cc);
            }
        }
        return sb.toString();
    }

}
