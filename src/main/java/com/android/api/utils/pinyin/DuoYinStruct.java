/*
 * Pairs a surname string from the duoyinzi table with its stored pinyin.
 */
package com.android.api.utils.pinyin;

class DuoYinStruct {
    public String xing;
    public String pinYin;

    DuoYinStruct(String xing, String pinYin) {
        this.xing = xing;
        this.pinYin = pinYin;
    }
}
