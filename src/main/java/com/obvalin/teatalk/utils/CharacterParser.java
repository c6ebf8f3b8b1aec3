/*
 * Lazily created singleton, guarded by a synchronized getter. getSelling simply delegates to
 * PinyinUtils.getPingYin, so both return the same spelling.
 */
package com.obvalin.teatalk.utils;

/**
 * Spells Chinese text in pinyin for sorting.
 */
public class CharacterParser {
    private static CharacterParser sInstance;

    public static synchronized CharacterParser getInstance() {
        if (sInstance == null) {
            sInstance = new CharacterParser();
        }
        return sInstance;
    }

    public String getSelling(String text) {
        return PinyinUtils.getPingYin(text);
    }
}
