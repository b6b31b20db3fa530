/*
 * Gets a single GPS fix through the platform LocationManager, reverse-geocodes it to a district
 * and a full address, and posts the result as an APSLocationCallbackEvent on the default EventBus.
 * startLocation requests GPS updates only if fine location permission is granted. The first
 * onLocationChanged geocodes the point and then unregisters the listener. The class is a singleton
 * reached through getInstance, and onDestroy removes updates and clears the instance, so the next
 * getInstance builds a fresh one.
 */
package com.quaranex.android.jiajiao.user.publics.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.event.APSLocationCallbackEvent;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class APSLocationUtil {
    private static final String TAG = "APSLocationUtil";
    private static APSLocationUtil instance;
    private LocationManager locationManager;
    /**
     * Only location changes are handled, and the provider status callbacks are empty. After
     * geocoding a fix, the listener removes itself, so updates stop until startLocation is called
     * again.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(@NonNull Location location) {
            double lat = location.getLatitude();
            double lgt = location.getLongitude();
            LogUtils.logError(TAG, "原生 Latitude:" + lat + ",Longitude:" + lgt);
            reverseGeocode(lat, lgt);
            locationManager.removeUpdates(locationListener);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(@NonNull String provider) {

        }

        @Override
        public void onProviderDisabled(@NonNull String provider) {

        }
    };

    /**
     * Any failure while getting the system service is rethrown unchecked, so it surfaces from
     * getInstance.
     */
    private APSLocationUtil() {
        try {
            locationManager = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Creates the instance on the first call, or after onDestroy has cleared it, and otherwise
     * returns the cached one.
     */
    public static APSLocationUtil getInstance() {
        if (instance == null) {
            synchronized (APSLocationUtil.class) {
                instance = new APSLocationUtil();
            }
        }
        return instance;
    }

    /**
     * Unregisters the listener so that no later fix posts an event, then drops the singleton
     * reference.
     */
    public void onDestroy() {
        LogUtils.logError(TAG, "onDestroy");
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        instance = null;
    }

    /**
     * Does nothing when the LocationManager is null.
     */
    public void startLocation() {
        if (locationManager != null) {
            LogUtils.logError(TAG, "startLocation");
            requestLocation();
        }
    }

    private void requestLocation() {
        // If ACCESS_FINE_LOCATION is not granted, the request is skipped silently and no event is
        // ever posted. Otherwise GPS updates are requested with a 500 ms minimum interval and a 0
        // m minimum distance.
        if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 0, locationListener);
        }

    }



    private void reverseGeocode(double lat, double lgt) {
        Geocoder geocoder = new Geocoder(App.getInstance(), Locale.getDefault());
        try {
            // Asks for a single result. A null or empty list means nothing is posted.
            List<Address> addrs = geocoder.getFromLocation(lat, lgt, 1);
            if (addrs != null && !addrs.isEmpty()) {
                Address addr = addrs.get(0);
                String district = addr.getSubLocality(); // 获取区域信息
                // Prefers the sub-locality and falls back to the locality, which may itself be
                // null and is passed on unchanged.
                if (district == null) {
                    district = addr.getLocality();
                }
                LogUtils.logError(TAG, "District: " + district);

                StringBuilder addressStringBuilder = new StringBuilder();
                // getMaxAddressLineIndex is inclusive, hence the <= in the loop, and each line
                // gets a trailing newline. When it returns -1, the loop does not run and the
                // address is empty.
                for (int i = 0; i <= addr.getMaxAddressLineIndex(); i++) {
                    addressStringBuilder.append(addr.getAddressLine(i)).append("\n");
                }

                LogUtils.logError(TAG, "google Address" + addressStringBuilder);
                // Posts the district, the joined address and the original coordinates. Any
                // exception raised earlier in geocoding is caught and logged below, and then no
                // event is posted.
                EventBus.getDefault().post(new APSLocationCallbackEvent(district, addressStringBuilder.toString(), lat, lgt));
            }
        } catch (Exception e) {
            LogUtils.logThrowableWithMessage("Geocoder", "Unable to get address from location", e);
        }
    }
}
