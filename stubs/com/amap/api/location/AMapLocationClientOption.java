// Stand-in for the AMap location options: the mode picks the device providers, once/interval the
// update pattern, lastLocationLifeCycle how old a device fix may be to answer a once-location at once.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    public enum AMapLocationProtocol { HTTP, HTTPS }

    /**
     * The protocol, needAddress, mockEnable, wifiActiveScan and sensorEnable are set here, but
     * AMapLocationClient never reads them, while the AMap SDK acts on each of them.
     */
    private static AMapLocationProtocol protocol = AMapLocationProtocol.HTTP;

    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    boolean onceLocation;
    boolean onceLocationLatest;
    boolean needAddress = true;
    boolean mockEnable;
    boolean wifiActiveScan;
    boolean sensorEnable;
    long interval = 2000;
    long lastLocationLifeCycle = 30000;

    public static void setLocationProtocol(AMapLocationProtocol p) {
        protocol = p;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { locationMode = mode; return this; }
    public AMapLocationClientOption setOnceLocation(boolean once) { onceLocation = once; return this; }
    public AMapLocationClientOption setOnceLocationLatest(boolean latest) { onceLocationLatest = latest; return this; }
    public AMapLocationClientOption setNeedAddress(boolean need) { needAddress = need; return this; }
    public AMapLocationClientOption setMockEnable(boolean enable) { mockEnable = enable; return this; }
    public AMapLocationClientOption setWifiActiveScan(boolean scan) { wifiActiveScan = scan; return this; }
    public AMapLocationClientOption setSensorEnable(boolean enable) { sensorEnable = enable; return this; }
    public AMapLocationClientOption setInterval(long millis) { interval = millis; return this; }
    public AMapLocationClientOption setLastLocationLifeCycle(long millis) { lastLocationLifeCycle = millis; return this; }

    @Override
    public String toString() {
        return "mode=" + locationMode + ",once=" + onceLocation + ",interval=" + interval + ",needAddress=" + needAddress;
    }
}
