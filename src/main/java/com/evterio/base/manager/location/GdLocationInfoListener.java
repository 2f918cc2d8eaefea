/*
 * Result of one location lookup: the location, or an error code.
 */
package com.evterio.base.manager.location;

import com.amap.api.location.AMapLocation;

public interface GdLocationInfoListener {

    void onLocationSuccess(AMapLocation amapLocation);

    void onLocationFail(int errorCode);
}
