// Stand-in for com.baidu.location.LocationClient (Baidu location SDK, not served): each start() reports one
// fix from Android's own LocationManager - the last known location of the GPS, network or passive provider,
// else the next one a provider gives - with its address from Android's Geocoder when it has one. Listeners
// are called on the main thread; without a location source they get a BDLocation of TypeCriteriaException.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final LocationManager locationManager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;

    private final LocationListener updateListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            locationManager.removeUpdates(this);
            report(location);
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
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) return;
        started = true;
        try {
            Location best = null;
            for (String provider : PROVIDERS) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) best = last;
            }
            if (best != null) {
                report(best);
                return;
            }
            boolean requested = false;
            for (String provider : PROVIDERS) {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, 0, 0, updateListener, Looper.getMainLooper());
                    requested = true;
                }
            }
            if (!requested) report(null);
        } catch (SecurityException e) {
            report(null);
        }
    }

    public void stop() {
        started = false;
        locationManager.removeUpdates(updateListener);
    }

    /** Looks up the address off the main thread, then tells the listeners. */
    private void report(final Location location) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Coordinates are passed on as Android gives them (WGS-84), and an address is
                // always looked up. The Baidu SDK returns GCJ-02 coordinates by default, and fills
                // the address only when its LocationClientOption asks for it with
                // setIsNeedAddress(true).
                final BDLocation result = location == null
                        ? new BDLocation(BDLocation.TypeCriteriaException, 0, 0, null)
                        : new BDLocation(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                        ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation,
                        location.getLatitude(), location.getLongitude(), addressOf(location));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!started) return;
                        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                            listener.onReceiveLocation(result);
                        }
                    }
                });
            }
        }).start();
    }

    private String addressOf(Location location) {
        if (!Geocoder.isPresent()) return null;
        try {
            List<Address> found = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found == null || found.isEmpty() || found.get(0).getMaxAddressLineIndex() < 0) return null;
            return found.get(0).getAddressLine(0);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
