// Stand-in for the mPaaS map street number.
package com.alipay.mobile.map.model.geocode;

public class StreetNumber {
    private String street;
    private String number;

    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
}
