// Stand-in for the AMap location result: the device's android.location.Location with AMap's error code
// and location type (1 GPS, 5 network, 9 last known); the device gives no address, so those fields stay empty.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;

    private int errorCode;
    private int locationType;
    private String locationDetail = "";
    private AMapLocationQualityReport qualityReport;
    private String country, province, city, district, cityCode, adCode, address, street;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public int getLocationType() { return locationType; }
    public void setLocationType(int locationType) { this.locationType = locationType; }
    public String getLocationDetail() { return locationDetail; }
    public void setLocationDetail(String locationDetail) { this.locationDetail = locationDetail; }
    public AMapLocationQualityReport getLocationQualityReport() { return qualityReport; }
    public void setLocationQualityReport(AMapLocationQualityReport report) { this.qualityReport = report; }
    /**
     * This stub has no setters for these address fields, so each getter always returns null. The
     * AMap SDK's AMapLocation has public setters for them, and its client fills them in when an
     * address is requested.
     */
    public String getCountry() { return country; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getCityCode() { return cityCode; }
    public String getAdCode() { return adCode; }
    public String getAddress() { return address; }
    public String getStreet() { return street; }

    @Override
    public String toString() {
        return "AMapLocation{errorCode=" + errorCode + ", type=" + locationType + ", " + super.toString() + "}";
    }
}
