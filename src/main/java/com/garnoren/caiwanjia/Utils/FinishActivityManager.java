package com.garnoren.caiwanjia.Utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the activities that register themselves, so that some or all of them can be finished from
 * elsewhere. Nobody removes an activity when it is destroyed, so they are held weakly; finishing
 * one that has already finished has no effect.
 */
public class FinishActivityManager {

    private static FinishActivityManager manager;
    private final List<WeakReference<Activity>> activities = new LinkedList<>();

    private FinishActivityManager() {
    }

    //单例模式
    public static synchronized FinishActivityManager getManager() {
        if (manager == null) {
            manager = new FinishActivityManager();
        }
        return manager;
    }

    /**
     * 添加Activity
     */
    public synchronized void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 结束指定类的所有Activity
     */
    public synchronized void finishActivity(Class<?> cls) {
        // Called from WebView's JavaBridge thread too, hence synchronized.
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next().get();
            if (activity == null) {
                iterator.remove();
            } else if (activity.getClass().equals(cls)) {
                iterator.remove();
                activity.finish();
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public synchronized void finishAllActivity() {
        for (WeakReference<Activity> reference : activities) {
            Activity activity = reference.get();
            if (activity != null) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * 退出应用：结束所有Activity并结束进程
     */
    public void exitApp() {
        finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
