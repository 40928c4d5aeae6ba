/*
 * Reports one position per call to a PositionListener. It comes either at once from a cached fix
 * or later from a one-shot update request, and it uses the application object from BaseApplication
 * as its context. The shared instance is created on the first getInstance call, without any
 * locking.
 */
package com.alravia.doctor.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.alravia.doctor.function.application.BaseApplication;

import java.util.List;

/**
 * One position from Android's LocationManager: the last known one of an enabled provider, else
 * the next update of the first enabled provider.
 */
public class LocationUtil {

    private static LocationUtil instance;

    public interface PositionListener {
        void onCurrentPosittion(double latitude, double longitude);
    }

    public static LocationUtil getInstance() {
        if (instance == null) {
            instance = new LocationUtil();
        }
        return instance;
    }

    public void locationOnce(final PositionListener listener) {
        LocationManager manager = (LocationManager) BaseApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers. The scan stops at the first one whose
        // cached fix is non-null, so the listener is called at most once on this path.
        List<String> providers = manager.getProviders(true);
        for (String provider : providers) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                listener.onCurrentPosittion(location.getLatitude(), location.getLongitude());
                return;
            }
        }
        // With no enabled provider the listener is never called.
        if (!providers.isEmpty()) {
            // Only the first enabled provider is asked. Because the callback is tied to the main
            // looper, it runs on the main thread whichever thread called locationOnce.
            manager.requestSingleUpdate(providers.get(0), new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onCurrentPosittion(location.getLatitude(), location.getLongitude());
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        }
    }
}
