/*
 * Stand-in for the AMap location SDK, which can't be had: there is no location service here, so a
 * start answers the listener once, later on the main looper, with a failed fix (location type 0,
 * no coordinates, the reason in the location detail). Called members only.
 */
package com.amap.api.location;

import android.location.Location;

/** A fix with its address parts; the stand-in only ever makes failed ones. */
public class AMapLocation extends Location {

    /** The location type of a failed fix. */
    public static final int LOCATION_TYPE_FAILED = 0;

    /** The error code of a failed fix: no location service. */
    public static final int ERROR_CODE_NO_SERVICE = 1;

    private final String locationDetail;

    AMapLocation(String locationDetail) {
        super("lbs");
        this.locationDetail = locationDetail;
        setTime(System.currentTimeMillis());
    }

    /** The error code of a fix: never 0 (success) here, as every fix the stand-in makes has failed. */
    public int getErrorCode() {
        return ERROR_CODE_NO_SERVICE;
    }

    public int getLocationType() {
        return LOCATION_TYPE_FAILED;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public String getDescription() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getAdCode() {
        return "";
    }

    public String getAddress() {
        return "";
    }

    public String getCountry() {
        return "";
    }

    public String getRoad() {
        return "";
    }

    public String getStreet() {
        return "";
    }

    public String getStreetNum() {
        return "";
    }

    public String getAoiName() {
        return "";
    }

    public String getBuildingId() {
        return "";
    }

    public String getFloor() {
        return "";
    }

    public int getGpsAccuracyStatus() {
        return -1;
    }

    public String toStr(int type) {
        return "locationType=" + getLocationType() + "#locationDetail=" + locationDetail + "#time=" + getTime();
    }
}
