// Stand-in for the Baidu LocSDK (com.baidu.location, not served), with no network: start() answers
// each listener on the main thread with the device's last known fix (Android's LocationManager, GPS
// first when the option opens it), its address from Android's Geocoder when the option asks for one,
// or TypeCriteriaException when the device has no fix.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener l) { listeners.add(l); }
    public void unRegisterLocationListener(BDLocationListener l) { listeners.remove(l); }
    public void setLocOption(LocationClientOption option) { this.option = option; }

    /**
     * Delivers one fix per call, whatever scan span is set, whereas the Baidu client keeps
     * locating at a span of 1000 ms or more until stop().
     */
    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                BDLocation fix = locate();
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) l.onReceiveLocation(fix);
            }
        });
    }

    public void stop() { started = false; }

    private BDLocation locate() {
        BDLocation b = new BDLocation();
        Location loc = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (option.openGps) loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (loc == null) loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            loc = null;
        }
        if (loc == null) return b;
        // The type comes only from the Android provider, so types the Baidu SDK can give, such as
        // TypeOffLineLocation or TypeServerError, never appear here.
        b.locType = LocationManager.GPS_PROVIDER.equals(loc.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        b.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(loc.getTime()));
        b.latitude = loc.getLatitude();
        b.longitude = loc.getLongitude();
        b.altitude = loc.getAltitude();
        b.radius = loc.getAccuracy();
        b.speed = loc.getSpeed();
        b.direction = loc.getBearing();
        if (option.needAddress) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(b.latitude, b.longitude, 1);
                if (found != null && !found.isEmpty()) {
                    b.addr = found.get(0).getAddressLine(0);
                    b.city = found.get(0).getLocality();
                }
            } catch (Exception e) {
                b.addr = null;
            }
        }
        return b;
    }
}
