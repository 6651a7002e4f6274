/*
 * Finds the device position on each start. onStartCommand checks permissions and saves the newest
 * last known fix. It then registers one listener on the network provider, or on GPS when only that
 * is enabled and fine permission is granted. A fix on the main looper is saved and stops the
 * service, as does the timeout; onDestroy then removes both. saveLocation writes coordinates at
 * once and looks up the address on a worker thread, where geocodeSeq lets only the latest lookup
 * write.
 */
package com.exam.train.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.exam.train.util.PrefereUtil;

import java.util.List;
import java.util.Locale;

/**
 * Locates the device once with Android's LocationManager and keeps the result in PrefereUtil:
 * LATITUDE and LONGITUDE, then CITY, DISTRICT and ADDRESS when the Geocoder can name the place.
 * The last known location is saved at once; a fresh fix replaces it and ends the service, which
 * also ends after LOCATE_TIMEOUT without one.
 */
public class LocationService extends Service {

    private static final String TAG = LocationService.class.getSimpleName();
    private static final long LOCATE_TIMEOUT = 60 * 1000;

    private LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stops a second start from registering another listener and timeout while one is active;
     * onDestroy uses it to know whether updates must be removed.
     */
    private boolean listening = false;
    /**
     * Counts address lookups; guarded by the service's monitor, since the main thread and lookup
     * threads both touch it.
     */
    private int geocodeSeq = 0;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            saveLocation(location);
            // Stopping leads to onDestroy, which removes this listener and the timeout, so one fix
            // is taken per run.
            stopSelf();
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

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "no location fix, stop");
            stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean fine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Either permission is enough to go on; fine permission only matters for choosing GPS
        // below.
        if ((!fine && !coarse) || locationManager == null) {
            Log.d(TAG, "no location permission or service");
            stopSelf();
            return START_NOT_STICKY;
        }
        try {
            List<String> providers = locationManager.getProviders(true);
            Location last = null;
            for (String provider : providers) {
                Location location = locationManager.getLastKnownLocation(provider);
                // Keeps the fix with the latest timestamp, e.g. a network fix 10 minutes old wins
                // over a GPS fix an hour old.
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last != null) {
                saveLocation(last);
            }

            String provider = null;
            // Network is preferred. GPS needs fine permission, so with only coarse permission and
            // network off there is no provider, and the service ends with just the saved last fix,
            // if any.
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (fine && providers.contains(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            }
            if (provider == null) {
                stopSelf();
                return START_NOT_STICKY;
            }
            if (!listening) {
                // A minTime and minDistance of 0 deliver the first fix as soon as it comes;
                // callbacks run on the main looper, the same thread as the timeout.
                locationManager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
                listening = true;
                handler.postDelayed(timeout, LOCATE_TIMEOUT);
            }
        } catch (SecurityException e) {
            // Thrown if a permission is withdrawn after the check above.
            e.printStackTrace();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void saveLocation(final Location location) {
        Log.d(TAG, "location " + location.getLatitude() + "," + location.getLongitude());
        PrefereUtil.putDouble(PrefereUtil.LATITUDE, location.getLatitude());
        PrefereUtil.putDouble(PrefereUtil.LONGITUDE, location.getLongitude());
        if (!Geocoder.isPresent()) {
            return;
        }
        final Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
        final int seq;
        synchronized (this) {
            // Taken before the thread starts, so a later call always gets a higher number.
            seq = ++geocodeSeq;
        }
        // The Geocoder asks a server, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        synchronized (LocationService.this) {
                            // E.g. the last known fix gets 1 and a fresh fix gets 2. If lookup 1
                            // finishes after 2 was issued, it writes nothing, so an older place
                            // never replaces a newer one's address.
                            if (seq != geocodeSeq) {
                                return;
                            }
                            // Each field is written only when present, so a missing part keeps its
                            // earlier stored value.
                            if (address.getLocality() != null) {
                                PrefereUtil.putString(PrefereUtil.CITY, address.getLocality());
                            }
                            if (address.getSubLocality() != null) {
                                PrefereUtil.putString(PrefereUtil.DISTRICT, address.getSubLocality());
                            }
                            if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
                                PrefereUtil.putString(PrefereUtil.ADDRESS, address.getAddressLine(0));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(timeout);
        if (locationManager != null && listening) {
            locationManager.removeUpdates(locationListener);
            listening = false;
        }
    }
}
