// Stand-in for the mPaaS map road near a reverse-geocoded point.
package com.alipay.mobile.map.model.geocode;

import com.alipay.mobile.map.model.LatLonPoint;

public class RegeocodeRoad {
    private String id, name, direction;
    private float distance;
    private LatLonPoint latLngPoint;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDirection() { return direction; }
    public void setDirection(String direction) { this.direction = direction; }
    public float getDistance() { return distance; }
    public void setDistance(float distance) { this.distance = distance; }
    public LatLonPoint getLatLngPoint() { return latLngPoint; }
    public void setLatLngPoint(LatLonPoint latLngPoint) { this.latLngPoint = latLngPoint; }
}
