// Stand-in for the mPaaS map coordinate.
package com.alipay.mobile.map.model;

public class LatLonPoint {
    private double latitude;
    private double longitude;

    public LatLonPoint() {
    }

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
}
