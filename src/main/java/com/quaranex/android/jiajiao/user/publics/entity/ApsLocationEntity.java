/*
 * Gson model of the geocoding reply, read through getGeocodes. Each GeocodesBean exposes only its
 * location string, which holds longitude before latitude.
 */
package com.quaranex.android.jiajiao.user.publics.entity;

import com.quaranex.android.bean.ResBase;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * AMap geocoding answer (v3/geocode/geo): the matches for an address text.
 */
public class ApsLocationEntity extends ResBase {
    @SerializedName("geocodes")
    private List<GeocodesBean> geocodes;

    /**
     * Null when the reply has no geocodes field.
     */
    public List<GeocodesBean> getGeocodes() {
        return geocodes;
    }

    public static class GeocodesBean {
        /**
         * "longitude,latitude".
         */
        @SerializedName("location")
        private String location;

        public String getLocation() {
            return location;
        }
    }
}
