/*
 * Holder for two fields read from the card, the holder's name and the card number, both kept as
 * text.
 */
package com.syvotia.mmtp.view.mine.bean.response;

/**
 * Text read from an ID card picture.
 */
public class IdCardInfo {
    private String name;
    private String idCard;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
