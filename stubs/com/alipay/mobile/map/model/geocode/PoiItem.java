// Stand-in for the mPaaS map point of interest.
package com.alipay.mobile.map.model.geocode;

import com.alipay.mobile.map.model.LatLonPoint;

public class PoiItem {
    private String poiId, title, adName, snippet, direction, typeDes, tel;
    private int distance;
    private LatLonPoint latLonPoint;

    public String getPoiId() { return poiId; }
    public void setPoiId(String poiId) { this.poiId = poiId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAdName() { return adName; }
    public void setAdName(String adName) { this.adName = adName; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; }
    public String getDirection() { return direction; }
    public void setDirection(String direction) { this.direction = direction; }
    public String getTypeDes() { return typeDes; }
    public void setTypeDes(String typeDes) { this.typeDes = typeDes; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
    public int getDistance() { return distance; }
    public void setDistance(int distance) { this.distance = distance; }
    public LatLonPoint getLatLonPoint() { return latLonPoint; }
    public void setLatLonPoint(LatLonPoint latLonPoint) { this.latLonPoint = latLonPoint; }
}
