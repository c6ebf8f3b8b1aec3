package com.syvotia.mmtp.im;

/**
 * The IM login key of the user.
 */
public class Accsm4Info {
    private String key;

    /**
     * Null until setKey is called.
     */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
