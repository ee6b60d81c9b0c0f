package com.garnoren.caiwanjia.Utils;

/**
 * The app's Application class, named in the manifest. It keeps itself in a static field so that
 * code without a Context (Tools, OkHttpUtils) can reach one.
 */
public class Application extends android.app.Application {

    private static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Null until onCreate has run, which happens before any activity starts.
     */
    public static Application getInstance() {
        return instance;
    }
}
