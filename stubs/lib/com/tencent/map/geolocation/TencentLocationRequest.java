// A small replacement for the Tencent location SDK (com.tencent.map.geolocation), which no registry here
// serves: the options of a location request. The app passes null, and no option changes the result here.
package com.tencent.map.geolocation;

public final class TencentLocationRequest {
}
