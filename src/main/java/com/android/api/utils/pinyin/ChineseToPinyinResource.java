/*
 * Converts a Chinese string to pinyin through one lazily created shared instance. getPinYin first
 * checks the input against the surname table from DuoYinZi: on a leading match, that prefix is
 * replaced by its stored pinyin, and the rest goes to PYDic. If PYDic throws, the result is empty,
 * because closeSysPinyin is true, instead of going to the HanziToPinyin fallback.
 */
package com.android.api.utils.pinyin;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChineseToPinyinResource {
    public static ChineseToPinyinResource instance;
    /**
     * When true, a missing dictionary result becomes an empty string instead of the HanziToPinyin
     * fallback below.
     */
    private boolean closeSysPinyin = true;

    private ChineseToPinyinResource() {
    }

    public static ChineseToPinyinResource getInstance() {
        if(instance == null) {
            synchronized(ChineseToPinyinResource.class) {
                if(instance == null) {
                    instance = new ChineseToPinyinResource();
                }
            }
        }

        return instance;
    }

    public String getPinYin(String hanyu) {
        List duo = DuoYinZi.getDuoYinZi();
        String xm = hanyu;
        if(!TextUtils.isEmpty(hanyu)) {
            Iterator iterator = duo.iterator();

            // A leading surname with a special reading is replaced by its stored pinyin
            while(iterator.hasNext()) {
                DuoYinStruct dyz = (DuoYinStruct)iterator.next();
                // Only the first entry, in table order, that the input starts with is used; for
                // example, a two-character surname on a three-character name leaves one character
                // for PYDic.
                if(hanyu.indexOf(dyz.xing) == 0) {
                    // Starting with the surname and being no longer than it means the input is
                    // exactly the surname, so its stored pinyin is returned directly.
                    if(hanyu.length() <= dyz.xing.length()) {
                        return dyz.pinYin;
                    }

                    xm = dyz.pinYin + hanyu.substring(dyz.xing.length(), hanyu.length());
                    break;
                }
            }

            // The pinyin prefix is ASCII, below PYDic's start code 19968, so PYDic copies it
            // through unchanged.
            return this.toHanyuPinyinString(xm);
        } else {
            return null;
        }
    }

    private String toHanyuPinyinString(String input) {
        String result = null;

        try {
            result = PYDic.getPinyin(input);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(result != null) {
            return result;
        } else {
            StringBuffer sb = new StringBuffer("");
            if(this.closeSysPinyin) {
                return sb.toString();
            } else {
                result = input.replaceAll("\\-", "");
                result = result.replaceAll("\\ ", "");
                result = result.replaceAll("\\\u3000", "");
                if(result.length() == 0) {
                    return sb.toString();
                } else {
                    ArrayList list = HanziToPinyin.getInstance().get(result);
                    if(list != null && list.size() != 0) {
                        int i = 0;

                        while(i < list.size()) {
                            HanziToPinyin.Token token = (HanziToPinyin.Token)list.get(i);
                            sb.append(token.target);
                            ++i;
                        }

                        result = sb.toString();
                    }

                    return result;
                }
            }
        }
    }
}
