/*
 * Sorts contact notifications into groups by first pinyin letter, with a "#" group last, and by
 * name pinyin within each group.
 */
package com.obvalin.teatalk.utils;

import com.obvalin.teatalk.model.social.SocialContactNotify;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Orders contacts for an index bar: by first pinyin letter, "#" last, then by name pinyin.
 */
public class PinyinPresenter {

    public ArrayList<SocialContactNotify> getSortAllList(ArrayList<SocialContactNotify> list) {
        // Sorts a copy, so the caller's list keeps its order.
        ArrayList<SocialContactNotify> sorted = new ArrayList<SocialContactNotify>(list);
        Collections.sort(sorted, new Comparator<SocialContactNotify>() {
            @Override
            public int compare(SocialContactNotify a, SocialContactNotify b) {
                String la = letter(a);
                String lb = letter(b);
                if (!la.equals(lb)) {
                    // "#" is placed after every letter whatever compareTo would say; for "#"
                    // against "A" this returns 1.
                    if ("#".equals(la)) {
                        return 1;
                    }
                    if ("#".equals(lb)) {
                        return -1;
                    }
                    return la.compareTo(lb);
                }
                // Same letter: the full name pinyin decides. A notify with no contact gives "",
                // which sorts first within its group.
                return namePinyin(a).compareTo(namePinyin(b));
            }
        });
        return sorted;
    }

    private static String namePinyin(SocialContactNotify n) {
        return n.rcsContact == null ? "" : PinyinUtils.getPingYin(n.rcsContact.getDisplayName());
    }

    private static String letter(SocialContactNotify n) {
        String l = n.rcsContact == null ? null : n.rcsContact.getFirstPinYin();
        // A notify with no contact, or with no first pinyin, falls into the "#" group.
        return l == null ? "#" : l;
    }
}
