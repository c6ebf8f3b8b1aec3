package com.obvalin.teatalk.utils;

import com.android.api.utils.pinyin.HanziToPinyin;

import java.util.Locale;

public class PinyinUtils {

    /** Lower-case pinyin of the Han characters with other text kept, e.g. "张三a" gives "zhangsana". */
    public static String getPingYin(String text) {
        StringBuilder sb = new StringBuilder();
        for (HanziToPinyin.Token token : HanziToPinyin.getInstance().get(text)) {
            sb.append(token.target);
        }
        // Locale.ENGLISH keeps the lower-casing the same whatever the device locale, a Turkish one
        // for example.
        return sb.toString().toLowerCase(Locale.ENGLISH);
    }
}
