// A small replacement for the Tencent location SDK (com.tencent.map.geolocation), which no registry here
// serves: receives the result of a location request.
package com.tencent.map.geolocation;

public interface TencentLocationListener {

    /** Delivers a fix; the location is never null, and error is 0 when the fix is good. */
    void onLocationChanged(TencentLocation location, int error, String reason);

    /** Reports a change of a location provider's state. */
    void onStatusUpdate(String name, int status, String desc);
}
