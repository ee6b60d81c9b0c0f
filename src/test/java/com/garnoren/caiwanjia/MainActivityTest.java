/*
 * Drives MainActivity under Robolectric and checks the launcher's behaviour: tab switching for
 * guests and logged-in users, the privacy popup, the update dialog driven by the backend's config,
 * the cart badge, the open-order-page event and pressing back twice to exit. Most tests start
 * through launch, which stores the privacy acceptance and idles the main looper so the activity's
 * start-up work settles. tap then clicks a view and idles again, so each click's effects are in
 * place before the next assertion. The static helpers at the end are also imported by MineTest and
 * OrderTest, so changing them changes those tests too. Several tests depend on the backend's
 * seeded data, reached through TestApp.post and CartTest.restartBackend.
 */
package com.garnoren.caiwanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.garnoren.caiwanjia.Activity.H5PageActivity;
import com.garnoren.caiwanjia.Activity.LoginActivity;
import com.garnoren.caiwanjia.Activity.MainActivity;
import com.garnoren.caiwanjia.Fragment.ClassificationFragment;
import com.garnoren.caiwanjia.Fragment.HomeFragment;
import com.garnoren.caiwanjia.Fragment.MineFragment;
import com.garnoren.caiwanjia.Fragment.OrderFragment;
import com.garnoren.caiwanjia.Fragment.ShoppingCarFragment;
import com.garnoren.caiwanjia.Model.MessageEvent_OpenOrderPage;
import com.garnoren.commonutils.Sharedpreferences.UserSave;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import razerdp.basepopup.BasePopupWindow;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** MainActivity, the launcher: tabs, privacy popup, update check, cart badge, tab events, exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * As a guest, only the home and category tabs swap pages. Each of the other three tabs shows
     * the login toast, starts LoginActivity and leaves the home page shown.
     */
    @Test
    public void homeAndCategoryForEveryoneOtherTabsAskGuestsToLogIn() {
        MainActivity main = launch(false);
        assertShown(main, HomeFragment.class);
        tap(main.findViewById(R.id.rb_type));
        assertShown(main, ClassificationFragment.class);
        tap(main.findViewById(R.id.rb_home));
        assertShown(main, HomeFragment.class);
        // getNextStartedActivity removes the intent it returns, so each pass of the loop sees only
        // the intent started by its own tap.
        for (int tab : new int[]{R.id.rb_shopping_car, R.id.rb_order, R.id.rb_mine}) {
            tap(main.findViewById(tab));
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertShown(main, HomeFragment.class);
        }
    }

    @Test
    public void loggedInTabsShowTheirPages() {
        MainActivity main = launch(true);
        tap(main.findViewById(R.id.rb_shopping_car));
        assertShown(main, ShoppingCarFragment.class);
        tap(main.findViewById(R.id.rb_order));
        assertShown(main, OrderFragment.class);
        // Checking the order tab must uncheck the cart tab, so only one tab button stays checked
        // at a time.
        assertFalse(((RadioButton) main.findViewById(R.id.rb_shopping_car)).isChecked());
        tap(main.findViewById(R.id.rb_mine));
        assertShown(main, MineFragment.class);
        // Null here means no tab tap opened the login page or any other activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void privacyPopupConfirmIsRememberedLinksOpenPagesCancelLeaves() {
        // launch is not used here because it stores the acceptance that would stop the popup from
        // showing.
        TestApp.freshEventBus();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PopupWindow privacy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(privacy.isShowing());
        View content = privacy.getContentView();
        tap(content.findViewById(R.id.tv_agreement1));
        // Each agreement link starts H5PageActivity with a page URL under TestApp.host() and a
        // title extra.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(H5PageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(TestApp.host() + "h5/Service.html", page.getStringExtra("UrlAddress"));
        assertEquals("服务协议", page.getStringExtra("Title"));
        tap(content.findViewById(R.id.tv_agreement2));
        assertEquals("隐私政策", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("Title"));

        tap(content.findViewById(R.id.tv_confirm));
        // Confirming stores CancelShowPrivacy as "true". The one-second idle gives the popup's
        // dismissal time to run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(privacy.isShowing());
        assertEquals("true", UserSave.getString(app(), "CancelShowPrivacy"));
        main.finish();
        // A new start made after the flag is stored must not show a popup.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // After the flag is reset, the popup shows again. Cancelling it finishes the activity and
        // leaves the flag unchanged.
        UserSave.saveString(app(), "CancelShowPrivacy", "");
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_cancel));
        assertTrue(again.isFinishing());
        assertEquals("", UserSave.getString(app(), "CancelShowPrivacy"));
    }

    @Test
    public void newerVersionOffersTheUpdateWhoseButtonOpensTheLink() {
        // Both the int and the long version code are set to 1, so the installed app counts as
        // older than the edition the backend offers.
        PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        info.versionCode = 1;
        info.setLongVersionCode(1);
        MainActivity main = launch(false);
        // The dialog opens only after the backend answers, so the test polls for it instead of
        // idling once.
        TestApp.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新提示", shadowOf(dialog).getTitle().toString());
        assertEquals("1. 修复已知问题\r\n2. 优化下单体验", shadowOf(dialog).getMessage().toString());
        // The negative button is visible in this test but hidden in the forced update test below.
        assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(TestApp.host() + "h5/download.html", view.getDataString());
    }

    @Test
    public void forcedUpdateCanNotBeCancelled() throws Exception {
        // Feature.OrderedField keeps the seed's key order, so the rewritten file differs from the
        // seed only in the two config values set below.
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8), Feature.OrderedField);
        // Edition 3 with android_force 1 must produce a dialog that cannot be cancelled and has no
        // negative button.
        seed.getJSONObject("config").put("android_edition", 3);
        seed.getJSONObject("config").put("android_force", 1);
        // The temp file is removed when the JVM exits.
        File newer = File.createTempFile("newer", ".json");
        newer.deleteOnExit();
        Files.write(newer.toPath(), seed.toJSONString().getBytes(StandardCharsets.UTF_8));
        try {
            CartTest.restartBackend(newer.getPath());
            launch(false);
            TestApp.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("更新提示", shadowOf(dialog).getTitle().toString());
            assertFalse(shadowOf(dialog).isCancelable());
            assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        } finally {
            // The finally block restarts the backend with null, so later tests don't run against
            // the altered config even if an assertion fails.
            CartTest.restartBackend(null);
        }
    }

    @Test
    public void cartBadgeShowsTheCountOfTheCart() {
        TestApp.login();
        // Three of G007 (g_num=3) plus one G001 sent without g_num leave two cart rows, yet the
        // badge must read 4, so it shows the total quantity rather than the number of rows.
        TestApp.post("goods.ashx", "type=goods_addcart&mode=1&g_num=3&g_sysno=G007&user_token=" + token());
        TestApp.post("goods.ashx", "type=goods_addcart&g_sysno=G001&user_token=" + token());
        // launch(false) skips a second login; the session from TestApp.login above is still used.
        MainActivity main = launch(false);
        TestApp.idleUntil(() -> "4".equals(badge(main).getText().toString()));
    }

    @Test
    public void orderPageEventOpensTheOrdersTabOrAsksGuestsToLogIn() {
        MainActivity guest = launch(false);
        EventBus.getDefault().post(new MessageEvent_OpenOrderPage());
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        // The guest screen is finished and the looper idled so its teardown runs before the
        // logged-in instance is built and receives the second post.
        guest.finish();
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity main = launch(true);
        EventBus.getDefault().post(new MessageEvent_OpenOrderPage());
        // The idle lets any work posted by the event's handler run before the tab is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) main.findViewById(R.id.rb_order)).isChecked());
        assertShown(main, OrderFragment.class);
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = launch(false);
        // onKeyDown is called twice in a row with no time passing between the presses. The first
        // press only shows the toast; the second finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    // ---- helpers shared with the other tests ----

    /** MainActivity from the launcher, with the privacy terms accepted, logged in if asked. */
    static MainActivity launch(boolean login) {
        // Each launch uses a fresh event bus and a stored acceptance of "true", so the privacy
        // popup never covers the page.
        TestApp.freshEventBus();
        UserSave.saveString(app(), "CancelShowPrivacy", "true");
        if (login) {
            TestApp.login();
        }
        // setup() runs the activity through create, start and resume; the idle then runs the work
        // it posted while starting.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** A tap; the main looper then runs, as ButterKnife takes one tap at a time. */
    static void tap(View v) {
        assertNotNull(v);
        // performClick returns false when the view has no click listener, so the assertion also
        // catches taps on views that can't be clicked.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the views lay out and short animations run. */
    static void settle() {
        // Advances the main looper by 500 ms of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The count badge of the cart tab. */
    static TextView badge(MainActivity main) {
        // The badge is looked up under the parent of the cart radio button, so the tv_count found
        // is the one beside that tab and not another view with the same id.
        return ((View) main.findViewById(R.id.rb_shopping_car).getParent()).findViewById(R.id.tv_count);
    }

    /** The fragment of this class in the manager (or below it), or null. */
    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> cls) {
        // Only the manager's direct fragments are searched, and the first match in getFragments
        // order wins. Callers reach nested pages by passing a child manager, as MineTest does.
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** Checks that the page of this class is the tab shown, and the other tabs are hidden. */
    static void assertShown(MainActivity main, Class<? extends Fragment> cls) {
        // Fragments that are not SupportFragment are skipped. Each page must be visible exactly
        // when it is of cls, and a failure message names the page's simple class name.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SupportFragment) {
                assertEquals(f.getClass().getSimpleName(), cls.isInstance(f), !f.isHidden());
            }
        }
    }

    /** The shown list row that holds a TextView reading exactly text, or null. */
    static View row(RecyclerView rv, String text) {
        // Only the RecyclerView's attached children are searched, so a row scrolled out of view is
        // not found.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (hasText(rv.getChildAt(i), text)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean hasText(View v, String text) {
        // A TextView counts only while isShown, so hidden labels with the same text are ignored.
        // Groups are searched depth-first.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The application of the running test (each test has its own). */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static String token() {
        // The token stored under UserToken at login; it is appended to backend requests as
        // user_token.
        return UserSave.getString(app(), "UserToken");
    }

    /** The popup kept in this field of owner, once it shows. */
    static BasePopupWindow popup(Object owner, String field) {
        try {
            // getDeclaredField sees only fields declared on the owner's own class, not inherited
            // ones.
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(field);
            f.setAccessible(true);
            BasePopupWindow popup = (BasePopupWindow) f.get(owner);
            TestApp.idleUntil(popup::isShowing);
            return popup;
        } catch (ReflectiveOperationException e) {
            // A reflection failure is turned into an AssertionError, so callers don't have to
            // handle a checked exception.
            throw new AssertionError(e);
        }
    }

    /** The backend's quantity of a spec in the cart, 0 if absent. */
    static int inCart(String guiNo) {
        // Reads the cart from the backend's goods_mycart for the current token and returns g_num
        // of the first row whose g_gui_no matches.
        JSONArray rows = TestApp.post("goods.ashx", "type=goods_mycart&user_token=" + token()).getJSONArray("data");
        for (int i = 0; i < rows.size(); i++) {
            if (guiNo.equals(rows.getJSONObject(i).getString("g_gui_no"))) {
                return rows.getJSONObject(i).getIntValue("g_num");
            }
        }
        return 0;
    }
}
