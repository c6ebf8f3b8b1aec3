/*
 * The one instance builds its transliterator once; get then walks the input char by char, emitting
 * a token per ideograph and one token per run of other characters, in input order.
 */
package com.android.api.utils.pinyin;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Hanzi to pinyin with the system ICU transliterator (API 29+; below it Han characters stay as
 * they are): each Han character becomes one upper-case pinyin token, other runs are kept.
 */
public class HanziToPinyin {

    public static class Token {
        public String source;
        public String target;

        Token(String source, String target) {
            this.source = source;
            this.target = target;
        }
    }

    private static HanziToPinyin sInstance;
    private final Transliterator mTransliterator;

    private HanziToPinyin() {
        // Han-Latin yields toned pinyin such as "zhōng"; the Latin-ASCII step strips the marks to
        // "zhong".
        mTransliterator = Build.VERSION.SDK_INT >= 29 ? Transliterator.getInstance("Han-Latin; Latin-ASCII") : null;
    }

    /**
     * Synchronized so two first callers cannot create two instances.
     */
    public static synchronized HanziToPinyin getInstance() {
        if (sInstance == null) {
            sInstance = new HanziToPinyin();
        }
        return sInstance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (input == null) {
            return tokens;
        }
        StringBuilder other = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
            // Only these two blocks count; each surrogate of a supplementary character fails the
            // test and stays in the other run.
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
                // Flushing first keeps input order: "ab中c" gives "ab", then "中" with "ZHONG", then
                // "c".
                if (other.length() > 0) {
                    tokens.add(new Token(other.toString(), other.toString()));
                    other.setLength(0);
                }
                // trim drops whitespace around the transliterated syllable.
                String py = mTransliterator == null ? String.valueOf(c)
                        : mTransliterator.transliterate(String.valueOf(c)).trim();
                // Locale.ENGLISH keeps upper-casing independent of the default locale, where
                // Turkish would turn i into a dotted İ.
                tokens.add(new Token(String.valueOf(c), py.toUpperCase(Locale.ENGLISH)));
            } else {
                other.append(c);
            }
        }
        // Flushes the trailing run, which no ideograph followed.
        if (other.length() > 0) {
            tokens.add(new Token(other.toString(), other.toString()));
        }
        return tokens;
    }
}
