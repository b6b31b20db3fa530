package com.quaranex.android.jiajiao.user.publics.event;

/**
 * Posted by APSLocationUtil when the device position has been turned into an address.
 */
public class APSLocationCallbackEvent {
    /**
     * District (or city) of the position; may be null.
     */
    private final String locationName;
    private final String address;
    private final double latitude;
    private final double longitude;

    public APSLocationCallbackEvent(String locationName, String address, double latitude, double longitude) {
        this.locationName = locationName;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
