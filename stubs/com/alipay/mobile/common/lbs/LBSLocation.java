// Stand-in for the mPaaS location model: an android.location.Location with the address, cache and
// compensation facts the LBS modules carry on it.
package com.alipay.mobile.common.lbs;

import android.location.Location;

import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

public class LBSLocation extends Location {
    private long localTime;
    private long locationtime;
    private boolean cache;
    private boolean wifiCompensation;
    private boolean isGetAMapAPP;
    private boolean reGeocoded;
    private int reGeocodeLevel;
    private ReGeocodeResult reGeocodeResult;
    private String country, province, city, district, street, address, adCode, cityCode, cityAdcode, districtAdcode, aoiname;
    private String wifiLocation, wifiLocationkey, cellInfo, cellInfokey, corseLocation, corseLocationkey;

    public LBSLocation() {
        super("lbs");
        localTime = System.currentTimeMillis();
    }

    public LBSLocation(Location location) {
        super(location);
        localTime = System.currentTimeMillis();
        locationtime = location.getTime();
    }

    public long getLocalTime() { return localTime; }
    public void setLocalTime(long localTime) { this.localTime = localTime; }
    public long getLocationtime() { return locationtime; }
    public void setLocationtime(long locationtime) { this.locationtime = locationtime; }
    public boolean isCache() { return cache; }
    public void setCache(boolean cache) { this.cache = cache; }
    public boolean isWifiCompensation() { return wifiCompensation; }
    public void setWifiCompensation(boolean wifiCompensation) { this.wifiCompensation = wifiCompensation; }
    public void setIsGetAMapAPP(boolean isGetAMapAPP) { this.isGetAMapAPP = isGetAMapAPP; }
    public void setReGeocoded(boolean reGeocoded) { this.reGeocoded = reGeocoded; }
    public void setReGeocodeLevel(int reGeocodeLevel) { this.reGeocodeLevel = reGeocodeLevel; }
    public ReGeocodeResult getReGeocodeResult() { return reGeocodeResult; }
    public void setReGeocodeResult(ReGeocodeResult reGeocodeResult) { this.reGeocodeResult = reGeocodeResult; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getAdCode() { return adCode; }
    public void setAdCode(String adCode) { this.adCode = adCode; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
    public String getCityAdcode() { return cityAdcode; }
    public void setCityAdcode(String cityAdcode) { this.cityAdcode = cityAdcode; }
    public String getDistrictAdcode() { return districtAdcode; }
    public void setDistrictAdcode(String districtAdcode) { this.districtAdcode = districtAdcode; }
    public void setAoiname(String aoiname) { this.aoiname = aoiname; }
    public void setWifiLocation(String wifiLocation) { this.wifiLocation = wifiLocation; }
    public void setWifiLocationkey(String wifiLocationkey) { this.wifiLocationkey = wifiLocationkey; }
    public void setCellInfo(String cellInfo) { this.cellInfo = cellInfo; }
    public void setCellInfokey(String cellInfokey) { this.cellInfokey = cellInfokey; }
    public void setCorseLocation(String corseLocation) { this.corseLocation = corseLocation; }
    public void setCorseLocationkey(String corseLocationkey) { this.corseLocationkey = corseLocationkey; }
}
