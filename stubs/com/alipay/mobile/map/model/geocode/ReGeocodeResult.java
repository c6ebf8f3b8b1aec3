// Stand-in for the mPaaS map reverse-geocode result (a plain bean).
package com.alipay.mobile.map.model.geocode;

import com.alipay.mobile.map.model.LatLonPoint;

import java.util.List;

public class ReGeocodeResult {
    private String country, countryCode, province, provinceAdCode, city, cityCode, cityAdcode, citySimpleName;
    private String district, districtAdcode, township, adcode, formatAddress;
    private Boolean chineseMainLand, china;
    private boolean fromCache;
    private StreetNumber streetNumber;
    private LatLonPoint latlonPoint;
    private List<PoiItem> pois;
    private List<RegeocodeRoad> roads;
    private List<Crossroad> crossroads;

    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getProvinceAdCode() { return provinceAdCode; }
    public void setProvinceAdCode(String provinceAdCode) { this.provinceAdCode = provinceAdCode; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
    public String getCityAdcode() { return cityAdcode; }
    public void setCityAdcode(String cityAdcode) { this.cityAdcode = cityAdcode; }
    public String getCitySimpleName() { return citySimpleName; }
    public void setCitySimpleName(String citySimpleName) { this.citySimpleName = citySimpleName; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getDistrictAdcode() { return districtAdcode; }
    public void setDistrictAdcode(String districtAdcode) { this.districtAdcode = districtAdcode; }
    public String getTownship() { return township; }
    public void setTownship(String township) { this.township = township; }
    public String getAdcode() { return adcode; }
    public void setAdcode(String adcode) { this.adcode = adcode; }
    public String getFormatAddress() { return formatAddress; }
    public void setFormatAddress(String formatAddress) { this.formatAddress = formatAddress; }
    public boolean isChineseMainLand() { return Boolean.TRUE.equals(chineseMainLand); }
    public void setChineseMainLand(Boolean chineseMainLand) { this.chineseMainLand = chineseMainLand; }
    public boolean isChina() { return Boolean.TRUE.equals(china); }
    public void setChina(Boolean china) { this.china = china; }
    public boolean isFromCache() { return fromCache; }
    public void setFromCache(boolean fromCache) { this.fromCache = fromCache; }
    public StreetNumber getStreetNumber() { return streetNumber; }
    public void setStreetNumber(StreetNumber streetNumber) { this.streetNumber = streetNumber; }
    public LatLonPoint getLatlonPoint() { return latlonPoint; }
    public void setLatlonPoint(LatLonPoint latlonPoint) { this.latlonPoint = latlonPoint; }
    public List<PoiItem> getPois() { return pois; }
    public void setPois(List<PoiItem> pois) { this.pois = pois; }
    public List<RegeocodeRoad> getRoads() { return roads; }
    public void setRoads(List<RegeocodeRoad> roads) { this.roads = roads; }
    public List<Crossroad> getCrossroads() { return crossroads; }
    public void setCrossroads(List<Crossroad> crossroads) { this.crossroads = crossroads; }
}
