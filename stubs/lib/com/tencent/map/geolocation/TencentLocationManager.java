// A small replacement for the Tencent location SDK (com.tencent.map.geolocation), which no registry here
// serves. It stands in for the device location service: every request is answered with a fixed position
// read from the system properties caiwanjia.lat, caiwanjia.lon and caiwanjia.address.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TencentLocationManager {

    /** Used when caiwanjia.lat is missing or not a number. */
    public static final double DEFAULT_LATITUDE = 22.5431;
    /** Used when caiwanjia.lon is missing or not a number. */
    public static final double DEFAULT_LONGITUDE = 114.0579;
    /** Used when caiwanjia.address is missing or empty. */
    public static final String DEFAULT_ADDRESS = "广东省深圳市福田区";

    /** Error code of a good fix. */
    static final int ERROR_NONE = 0;
    /** Error code given when the user has not agreed to the privacy terms; the fix is then 0/0. */
    static final int ERROR_NO_PRIVACY_CONSENT = 1;

    private static volatile boolean userAgreedPrivacy;
    private static TencentLocationManager instance;

    private TencentLocationManager() {
    }

    /** Records whether the user agreed to the privacy terms; no location is given until then. */
    public static void setUserAgreePrivacy(boolean agree) {
        userAgreedPrivacy = agree;
    }

    /** Returns the one manager; the position does not depend on the context. */
    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /**
     * Asks for one fix. The listener is called once, through a Handler on the given looper (the main
     * looper when null), with a non-null location. Returns 0 when the request was accepted.
     */
    public int requestSingleFreshLocation(TencentLocationRequest request, final TencentLocationListener listener,
                                          Looper looper) {
        if (listener == null) {
            return 0;
        }
        final boolean agreed = userAgreedPrivacy;
        final TencentLocation location = agreed ? readFix() : new Fix(0, 0, "");
        new Handler(looper != null ? looper : Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (agreed) {
                    listener.onLocationChanged(location, ERROR_NONE, "OK");
                } else {
                    listener.onLocationChanged(location, ERROR_NO_PRIVACY_CONSENT, "privacy terms not agreed");
                }
            }
        });
        return 0;
    }

    private static TencentLocation readFix() {
        double lat = readDouble("caiwanjia.lat", DEFAULT_LATITUDE);
        double lon = readDouble("caiwanjia.lon", DEFAULT_LONGITUDE);
        String address = System.getProperty("caiwanjia.address");
        if (address == null || address.trim().isEmpty()) {
            address = DEFAULT_ADDRESS;
        }
        return new Fix(lat, lon, address);
    }

    private static double readDouble(String key, double fallback) {
        String value = System.getProperty(key);
        if (value == null) {
            return fallback;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A fixed position. */
    private static final class Fix implements TencentLocation {
        private final double latitude;
        private final double longitude;
        private final String address;

        Fix(double latitude, double longitude, String address) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.address = address;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public String getAddress() {
            return address;
        }
    }
}
