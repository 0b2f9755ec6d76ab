// Stand-in for the com.lele location library (not served; the original used the Baidu location SDK):
// LocationHelper, one location fix from Android's LocationManager (last known, else a single update) when the
// app holds a location permission; otherwise no answer.
package com.lele.a;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

public class LocationHelper {
    private static final LocationHelper INSTANCE = new LocationHelper();

    public interface LocationListener {
        void location(double latitude, double longitude);
    }

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("MissingPermission")
    public void requestLocation(Context context, final LocationListener listener) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                listener.location(last.getLatitude(), last.getLongitude());
                return;
            }
        }
        for (String provider : manager.getProviders(true)) {
            manager.requestSingleUpdate(provider, location -> listener.location(location.getLatitude(), location.getLongitude()), Looper.getMainLooper());
            return;
        }
    }
}
