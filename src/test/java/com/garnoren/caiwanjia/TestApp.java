package com.garnoren.caiwanjia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnoren.commonutils.Sharedpreferences.UserSave;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What every screen test shares: the backend replacement, started once for the whole run on a free
 * loopback port, with the app pointed at it through its two settings; and a wait for the answers
 * that OkHttp delivers on its own threads. Surefire registers this class as a run listener, so the
 * settings are in place before any test loads Constant.
 */
public final class TestApp extends RunListener {
    static {
        if (System.getProperty("caiwanjia.host") == null) {
            String base = StubServer.start(0);
            System.setProperty("caiwanjia.host", base);
            System.setProperty("caiwanjia.h5", base + "h5/");
        }
    }

    @Override
    public void testRunStarted(Description description) {
        // The static block above has run by now.
    }

    public static String host() {
        return System.getProperty("caiwanjia.host");
    }

    /**
     * Registers a fresh account in the backend and keeps its login as LoginActivity does, for the
     * tests of screens behind the login. Returns the account name.
     */
    public static String login() {
        String name = "u" + System.nanoTime() % 1000000000L;
        String phone = "139" + (System.nanoTime() % 100000000L + 100000000L);
        post("users.ashx", "type=user_reg&mName=" + name + "&mPwd=123456&m_shname=" + enc("测试") + "&m_shtel=" + phone
                + "&m_area=" + enc("南山区") + "&m_address=" + enc("科技园1号") + "&m_label=" + enc("测试店"));
        String token = post("users.ashx", "type=user_login&mName=" + name + "&mPwd=123456")
                .getJSONArray("data").getJSONObject(0).getString("user_token");
        JSONObject info = post("users.ashx", "type=user_info&user_token=" + token).getJSONArray("data").getJSONObject(0);
        android.content.Context context = RuntimeEnvironment.getApplication();
        UserSave.saveString(context, "UserToken", token);
        UserSave.saveString(context, "UserName", name);
        UserSave.saveString(context, "AddressId", info.getString("mAddressId"));
        UserSave.saveString(context, "AddressStr", info.getString("mAddressName"));
        return name;
    }

    /** A form POST to the backend, as the app sends them. */
    public static JSONObject post(String file, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(host() + file).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write((form + "&from=android").getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    bytes.write(b, 0, n);
                }
            }
            return JSON.parseObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Gives the app a new EventBus: the default one is static, so the screens of earlier tests,
     * never destroyed, would still answer this test's events with their own carts and toasts.
     */
    public static void freshEventBus() {
        try {
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        idleUntil(10000, condition);
    }

    /** Runs the main looper for that many milliseconds, so answers on their way land. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds; fails after that many milliseconds. */
    public static void idleUntil(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
