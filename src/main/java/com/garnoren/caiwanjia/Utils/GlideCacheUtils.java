package com.garnoren.caiwanjia.Utils;

import android.content.Context;

import com.bumptech.glide.Glide;

public class GlideCacheUtils {

    private static GlideCacheUtils instance;

    private GlideCacheUtils() {
    }

    //单例模式
    public static synchronized GlideCacheUtils getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtils();
        }
        return instance;
    }

    /**
     * 清除Glide的磁盘缓存和内存缓存，需在主线程调用
     */
    public void clearImageAllCache(Context context) {
        final Context appContext = context.getApplicationContext();
        // Glide clears its disk cache only off the main thread and its memory cache only on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(appContext).clearDiskCache();
            }
        }).start();
        Glide.get(appContext).clearMemory();
    }
}
