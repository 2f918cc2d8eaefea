/*
 * Runs a single AMap location lookup and reports the outcome to a GdLocationInfoListener; each
 * call builds its own client.
 */
package com.evterio.base.manager.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

public class LocationManager {

    // One AMap lookup; SplashActivity reads the error code of a location that arrives.
    public static void getGDLocationInfo(Context context, GdLocationInfoListener listener) {
        AMapLocationClient client = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Requests one fix rather than repeated updates.
        option.setOnceLocation(true);
        client.setLocationOption(option);
        // A null location is reported as ERROR_CODE_UNKNOWN; any location that arrives goes to
        // onLocationSuccess, whatever its error code.
        client.setLocationListener(location -> {
            if (location != null) {
                listener.onLocationSuccess(location);
            } else {
                listener.onLocationFail(AMapLocation.ERROR_CODE_UNKNOWN);
            }
            // The client is stopped and destroyed after its first callback and is never reused.
            client.stopLocation();
            client.onDestroy();
        });
        client.startLocation();
    }
}
