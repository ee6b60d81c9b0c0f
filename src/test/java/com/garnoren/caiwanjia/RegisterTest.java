/*
 * Drives the two-step sign-up flow under Robolectric against the backend replacement that
 * TestApp.host points the app at. The first test checks the account screen's inline hints, its
 * show-password toggle, and that a valid form starts the store screen with a bundle holding the
 * name, password and invitation code. The second test feeds that started intent into the store
 * screen. It then picks a location through the H5 map page's JavaScript bridge, registers, and
 * finally logs in with the new account to read back the saved location.
 */
package com.garnoren.caiwanjia;

import static com.garnoren.caiwanjia.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnoren.caiwanjia.Activity.H5PageActivity;
import com.garnoren.caiwanjia.Activity.LoginActivity;
import com.garnoren.caiwanjia.Activity.RegisterStoreActivity;
import com.garnoren.caiwanjia.Activity.RegisterUserActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /** Points the app at the backend replacement before a screen first reads its address. */
    @Before
    public void backend() {
        TestApp.host();
    }


    /**
     * Sets the text directly instead of sending keys. The assertions that follow typing show the
     * screen updates its hints on each text change, with no button press in between.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Yields View.VISIBLE, INVISIBLE or GONE; the tests read the inline hints by comparing against
     * VISIBLE and GONE.
     */
    private static int visibility(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void accountStepChecksInputAndCarriesItOn() {
        // setup() takes the activity through create, start, resume and visible, so its views and
        // listeners are live before any typing.
        RegisterUserActivity user = Robolectric.buildActivity(RegisterUserActivity.class).setup().get();
        type(user, R.id.et_username, "abc");
        // A three-letter name followed by next shows the first hint.
        tap(user.findViewById(R.id.bt_next));
        assertEquals(View.VISIBLE, visibility(user, R.id.tv_hint1));
        type(user, R.id.et_username, "shop_owner");
        type(user, R.id.et_userpw, "12345");
        // Five digits show hint2 and six hide it, so the password length check passes at six here.
        assertEquals(View.VISIBLE, visibility(user, R.id.tv_hint2));
        type(user, R.id.et_userpw, "123456");
        assertEquals(View.GONE, visibility(user, R.id.tv_hint2));
        // A repeat differing only in the last digit shows hint3, and the following tap must start
        // no screen.
        type(user, R.id.et_userpw_again, "123457");
        assertEquals(View.VISIBLE, visibility(user, R.id.tv_hint3));
        tap(user.findViewById(R.id.bt_next));
        // getNextStartedActivity removes what it returns from the queue, so null here means the
        // invalid form blocked navigation.
        assertEquals(null, shadowOf(user).getNextStartedActivity());

        EditText pw = user.findViewById(R.id.et_userpw);
        assertTrue(pw.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Checking iv_show_pw swaps the field's transformation away from the password mask it
        // starts with.
        tap(user.findViewById(R.id.iv_show_pw));
        assertTrue(((CheckBox) user.findViewById(R.id.iv_show_pw)).isChecked());
        assertTrue(!(pw.getTransformationMethod() instanceof PasswordTransformationMethod));

        type(user, R.id.et_userpw_again, "123456");
        assertEquals(View.GONE, visibility(user, R.id.tv_hint3));
        // The invitation code is left blank in the second test and filled here to check that it
        // travels in the bundle.
        type(user, R.id.et_invitation_code, "INV1");
        tap(user.findViewById(R.id.bt_next));
        Intent next = shadowOf(user).getNextStartedActivity();
        assertEquals(RegisterStoreActivity.class.getName(), next.getComponent().getClassName());
        // Each value rides under its own key inside the "UserInfoData" bundle, not as a top-level
        // extra.
        assertEquals("shop_owner", next.getBundleExtra("UserInfoData").getString("UserName"));
        assertEquals("123456", next.getBundleExtra("UserInfoData").getString("UserPw"));
        assertEquals("INV1", next.getBundleExtra("UserInfoData").getString("InvitationCode"));
    }

    @Test
    public void storeStepPicksAreaAndLocationThenRegisters() throws Exception {
        // A fresh name for each run, so reruns against the same backend do not collide; a nanoTime
        // of 123456789012345 gives "n789012345".
        String name = "n" + System.nanoTime() % 1000000000L;
        RegisterUserActivity user = Robolectric.buildActivity(RegisterUserActivity.class).setup().get();
        type(user, R.id.et_username, name);
        type(user, R.id.et_userpw, "654321");
        type(user, R.id.et_userpw_again, "654321");
        tap(user.findViewById(R.id.bt_next));
        // The store screen is built from the intent the account screen started, so it receives the
        // UserInfoData bundle. The controller is kept to drive a pause and resume later.
        ActivityController<RegisterStoreActivity> controller =
                Robolectric.buildActivity(RegisterStoreActivity.class, shadowOf(user).getNextStartedActivity()).setup();
        RegisterStoreActivity store = controller.get();

        Spinner area = store.findViewById(R.id.sp_area);
        // The area list is filled asynchronously, so the wait is for an adapter to exist before
        // counting. The first of the three areas is the default selection.
        TestApp.idleUntil(() -> area.getAdapter() != null);
        assertEquals(3, area.getAdapter().getCount());
        assertEquals("城东区", area.getSelectedItem());

        tap(store.findViewById(R.id.tv_label));
        // Peek leaves the intent queued, so the wait does not consume it before
        // getNextStartedActivity reads it.
        TestApp.idleUntil(() -> shadowOf(store).peekNextStartedActivity() != null);
        Intent toMap = shadowOf(store).getNextStartedActivity();
        assertEquals(TestApp.host() + "h5/label.html?lat=22.5431&lon=114.0579", toMap.getStringExtra("UrlAddress"));
        H5PageActivity map = Robolectric.buildActivity(H5PageActivity.class, toMap).setup().get();
        assertEquals("位置选择", ((TextView) map.findViewById(R.id.top_center_tv)).getText().toString());
        // The page exposes an object to its scripts under "js_doClick". Its getLocation(area,
        // address, coordinates) is invoked by reflection here, as page script would call it.
        // setAccessible lets the call through even when that object's class is not public.
        Object js = shadowOf((WebView) map.findViewById(R.id.vb_content)).getJavascriptInterface("js_doClick");
        Method getLocation = js.getClass().getMethod("getLocation", String.class, String.class, String.class);
        getLocation.setAccessible(true);
        getLocation.invoke(js, "城西区", "幸福路2号", "22.5431,114.0579");
        // The location callback finishes the map page.
        assertTrue(map.isFinishing());
        // The store screen shows the picked address only after this pause and resume, matching a
        // return from the map page.
        controller.pause().resume();
        assertEquals("幸福路2号", ((TextView) store.findViewById(R.id.tv_label)).getText().toString());

        // Registering with the required fields blank only shows a toast and stays on the screen.
        tap(store.findViewById(R.id.bt_register));
        assertEquals("请输入商户名称", ShadowToast.getTextOfLatestToast());
        type(store, R.id.et_store_name, "好邻居便利店");
        type(store, R.id.et_username, "李四");
        type(store, R.id.et_user_phone, "13911112222");
        type(store, R.id.et_address, "2栋101");
        tap(store.findViewById(R.id.bt_register));
        // Registration is a network round trip. On success the store screen finishes, and so does
        // the account screen left under it.
        TestApp.idleUntil(store::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(user.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The second tab is selected before typing into the name and password fields.
        tap(((TabLayout) login.findViewById(R.id.tb_option)).getTabAt(1).view);
        type(login, R.id.et_username, name);
        type(login, R.id.et_userpw, "654321");
        tap(login.findViewById(R.id.tv_login));
        TestApp.idleUntil(login::isFinishing);
        // After login the account's address is stored under "AddressStr", showing that the picked
        // location went through the backend and came back.
        assertEquals("幸福路2号", com.garnoren.commonutils.Sharedpreferences.UserSave.getString(login, "AddressStr"));
    }
}
