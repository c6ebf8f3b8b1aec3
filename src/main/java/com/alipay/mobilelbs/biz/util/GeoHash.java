/*
 * Halves the longitude and latitude ranges in turn, starting with longitude, and each halving
 * gives one bit. Every five bits become one base32 character, so precision is the length of the
 * result.
 */
package com.alipay.mobilelbs.biz.util;

/**
 * Geohash of a point: base32 characters, each more character narrowing the cell.
 */
public class GeoHash {
    private static final char[] BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz".toCharArray();

    /**
     * A precision of 0 returns an empty string.
     */
    public static String encodeLatLon(double latitude, double longitude, int precision) {
        double[] lat = {-90.0, 90.0};
        double[] lon = {-180.0, 180.0};
        StringBuilder hash = new StringBuilder(precision);
        boolean evenBit = true;
        int bit = 0;
        int ch = 0;
        while (hash.length() < precision) {
            double[] range = evenBit ? lon : lat;
            double value = evenBit ? longitude : latitude;
            double mid = (range[0] + range[1]) / 2;
            ch <<= 1;
            // A value exactly on the midpoint goes to the upper half; for example, longitude 0
            // gives a first bit of 1.
            if (value >= mid) {
                ch |= 1;
                range[0] = mid;
            } else {
                range[1] = mid;
            }
            evenBit = !evenBit;
            if (++bit == 5) {
                hash.append(BASE32[ch]);
                bit = 0;
                ch = 0;
            }
        }
        return hash.toString();
    }
}
