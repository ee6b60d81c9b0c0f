/*
 * Covers the settings screen: the title and version, the four-row menu loaded from the backend,
 * cache clearing, the update check, a menu row opening an H5 page, and logout reached from the
 * mine tab. Rows are tapped by name once the menu has loaded. Logout is checked across saved
 * preferences, WebView cookies, the login screen it starts, and both screens it finishes.
 */
package com.garnoren.caiwanjia;

import static com.garnoren.caiwanjia.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garnoren.caiwanjia.Activity.H5PageActivity;
import com.garnoren.caiwanjia.Activity.LoginActivity;
import com.garnoren.caiwanjia.Activity.MainActivity;
import com.garnoren.caiwanjia.Activity.SettingsActivity;
import com.garnoren.caiwanjia.Interface.Constant;
import com.garnoren.commonutils.Sharedpreferences.UserSave;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** Points the app at the backend replacement before a screen first reads its address. */
    @Before
    public void backend() {
        TestApp.host();
    }

    /**
     * The application context reads and writes saved preferences outside any screen.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by open or by logoutFromMine; tapItem reads it, so one of these must run first.
     */
    private SettingsActivity settings;

    private SettingsActivity open() {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        return settings;
    }

    /** Taps the menu row with this name, once the menu from sys_menu is shown. */
    private void tapItem(String name) {
        RecyclerView rv = settings.findViewById(R.id.rv_settings);
        // Waits for the four items, then 100 ms so they are laid out as children. Only laid-out
        // children are searched, and an unknown name fails the test.
        TestApp.idleUntil(() -> rv.getAdapter().getItemCount() == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView row = rv.getChildAt(i).findViewById(R.id.tv_option_name);
            if (row.getText().toString().equals(name)) {
                tap(rv.getChildAt(i));
                return;
            }
        }
        fail("no row " + name);
    }

    @Test
    public void showsVersionAndMenu() {
        open();
        assertEquals("设置", ((TextView) settings.findViewById(R.id.top_center_tv)).getText().toString());
        assertEquals("版本：V1.0.1", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        RecyclerView rv = settings.findViewById(R.id.rv_settings);
        TestApp.idleUntil(() -> rv.getAdapter().getItemCount() == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.append(((TextView) rv.getChildAt(i).findViewById(R.id.tv_option_name)).getText()).append(' ');
        }
        // Checks the row order as well as the names; each name is followed by a space.
        assertEquals("关于我们 隐私政策 清除缓存 版本更新 ", names.toString());
    }

    @Test
    public void clearCache() {
        open();
        tapItem("清除缓存");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The clear shows a dialog that closes about a second later, followed by a toast; idleFor
        // advances the clock to reach it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void checkForUpdate() {
        open();
        tapItem("版本更新");
        // The update check answers asynchronously, so the wait is on the toast itself.
        TestApp.idleUntil(() -> "当前为最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void menuLinkOpensH5Page() {
        open();
        tapItem("隐私政策");
        Intent intent = shadowOf(settings).getNextStartedActivity();
        H5PageActivity page = Robolectric.buildActivity(H5PageActivity.class, intent).setup().get();
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.top_center_tv)).getText().toString());
        // The row's name becomes the page title, and the WebView loads the H5 host's privacy page.
        assertEquals(Constant.URL.HOST_H5 + "policy-android.html",
                shadowOf((WebView) page.findViewById(R.id.vb_content)).getLastLoadedUrl());
    }

    @Test
    public void logoutFromMine() {
        TestApp.login();
        // Records the privacy choice before main starts, so the later check can see that logout
        // keeps it.
        UserSave.saveString(app, "CancelShowPrivacy", "true");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.rb_mine));
        tap(main.findViewById(R.id.iv_settings));
        settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // A cookie on the H5 host is planted so logout can be seen to remove it.
        CookieManager.getInstance().setCookie(Constant.URL.HOST_H5, "user_token=abc");

        tap(settings.findViewById(R.id.bt_logout));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming with the positive button; the idle then runs the work it posts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        // The token is cleared while "CancelShowPrivacy" stays "true", so logout does not wipe
        // every saved preference.
        assertEquals("", UserSave.getString(app, "UserToken"));
        assertEquals("true", UserSave.getString(app, "CancelShowPrivacy"));
        assertNull(CookieManager.getInstance().getCookie(Constant.URL.HOST_H5));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Logout finishes both the settings screen and main after starting the login screen.
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
    }
}
