// A small replacement for the Tencent location SDK (com.tencent.map.geolocation), which no registry here
// serves: one position fix.
package com.tencent.map.geolocation;

public interface TencentLocation {

    /** Latitude in degrees; 0 together with a 0 longitude means there is no fix. */
    double getLatitude();

    /** Longitude in degrees. */
    double getLongitude();

    /** A readable address of the position, never null. */
    String getAddress();
}
