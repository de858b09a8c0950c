// Stand-in for Play services location's FusedLocationProviderClient: answers the newest last known location of the device's LocationManager (null when there is none or no permission).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private final Context mContext;
    private final Map<LocationCallback, Handler> mPending = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public Task<Location> getLastLocation() {
        return new Task<>(lastKnownLocation());
    }

    /**
     * Answers once, on the given looper: the availability, then the last known location if there
     * is one. The callback is the answer's token, so removeLocationUpdates can withdraw it.
     */
    public void requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        mPending.put(callback, handler);
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                mPending.remove(callback);
                Location location = lastKnownLocation();
                callback.onLocationAvailability(new LocationAvailability(location != null));
                if (location != null) {
                    callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
                }
            }
        }, callback, SystemClock.uptimeMillis());
    }

    public void removeLocationUpdates(LocationCallback callback) {
        Handler handler = mPending.remove(callback);
        if (handler != null) {
            handler.removeCallbacksAndMessages(callback);
        }
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // The newest fix across enabled providers wins, e.g. gps at time 1000 and network
                // at 2000 gives network's location, rather than a location fused from all sources
                // as Play services does.
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return newest;
    }
}
