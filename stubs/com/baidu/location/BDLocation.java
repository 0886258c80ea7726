// Stand-in for com.baidu.location.BDLocation (Baidu location SDK, not served): one location fix.
package com.baidu.location;

public class BDLocation {

    /** Fix from satellites. */
    public static final int TypeGpsLocation = 61;
    /** No location could be had (no provider, no permission or no fix). */
    public static final int TypeCriteriaException = 62;
    /** Fix from the network. */
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String addrStr;

    BDLocation(int locType, double latitude, double longitude, String addrStr) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The address of the fix, or null when Android's Geocoder gave none. */
    public String getAddrStr() {
        return addrStr;
    }
}
