/*
 * Robolectric tests for LoginActivity and its backend calls. The @Before method reads
 * TestApp.host() so the app points at the test backend before any screen reads its address. Tests
 * build the activity with open(), set fields with type() and switch modes with selectTab(). Waits
 * poll with TestApp.idleUntil. The tests cover the phone-code and password tabs, the SMS
 * countdown, login from MainActivity, OkHttp failure handling, input checks and the register and
 * forgot-password links.
 */
package com.garnoren.caiwanjia;

import static com.garnoren.caiwanjia.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garnoren.caiwanjia.Activity.H5PageActivity;
import com.garnoren.caiwanjia.Activity.LoginActivity;
import com.garnoren.caiwanjia.Activity.MainActivity;
import com.garnoren.caiwanjia.Activity.RegisterUserActivity;
import com.garnoren.caiwanjia.Interface.HttpReqListener;
import com.garnoren.caiwanjia.Utils.OkHttpUtils;
import com.garnoren.commonutils.Sharedpreferences.UserSave;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /** Points the app at the backend replacement before a screen first reads its address. */
    @Before
    public void backend() {
        TestApp.host();
    }

    /**
     * The application context, where UserSave values are read and written.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private LoginActivity login;

    private LoginActivity open() {
        // setup() takes the activity through create, start and resume, so its views and first
        // requests are live.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return login;
    }

    private <T extends View> T view(int id) {
        return login.findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void selectTab(int position) {
        // Tapping the tab's own view goes through TabLayout's click handling, as a user would.
        tap(((TabLayout) view(R.id.tb_option)).getTabAt(position).view);
    }

    /** Waits for sys_config, whose texts the register and forgot-password taps use. */
    private void awaitConfig(String field) {
        TestApp.idleUntil(() -> {
            try {
                // The private field is looked up by name on every poll. A wrong name fails at once
                // with an AssertionError instead of waiting until timeout.
                java.lang.reflect.Field f = LoginActivity.class.getDeclaredField(field);
                f.setAccessible(true);
                return f.get(login) != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void tabsSwitchHintsInputTypesAndClearFields() {
        open();
        EditText name = view(R.id.et_username);
        EditText pw = view(R.id.et_userpw);
        // Tab 0 is the phone-and-code mode: phone hints, phone and number input types, and a
        // visible get-code button.
        assertEquals("请输入手机号", name.getHint().toString());
        assertEquals("请输入验证码", pw.getHint().toString());
        name.setText("13800000000");
        selectTab(1);
        assertEquals("请输入账号", name.getHint().toString());
        assertEquals("请输入密码", pw.getHint().toString());
        // Switching tabs clears the number typed under the other tab.
        assertEquals("", name.getText().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pw.getInputType());
        assertEquals(View.GONE, view(R.id.tv_get_code).getVisibility());
        selectTab(0);
        assertEquals("请输入手机号", name.getHint().toString());
        assertEquals(InputType.TYPE_CLASS_PHONE, name.getInputType());
        assertEquals(InputType.TYPE_CLASS_NUMBER, pw.getInputType());
        assertEquals(View.VISIBLE, view(R.id.tv_get_code).getVisibility());
    }

    @Test
    public void smsCodeStartsTheCountdown() {
        open();
        // Without a phone number, the get-code tap only shows the prompt toast.
        tap(view(R.id.tv_get_code));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.et_username, "13800000000");
        tap(view(R.id.tv_get_code));
        TestApp.idleUntil(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        TextView timer = view(R.id.tv_timer);
        assertEquals(View.VISIBLE, timer.getVisibility());
        // The timer reads "60 S" or "59 S", depending on whether a tick has already run.
        assertTrue(timer.getText().toString().matches("(60|59) S"));
        assertEquals(View.GONE, view(R.id.tv_get_code).getVisibility());
        // Idling the main looper for 61 seconds runs past the 60-second countdown, after which the
        // get-code button comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.GONE, timer.getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tv_get_code).getVisibility());
    }

    @Test
    public void loginByPasswordFromMainOpensMainLoggedIn() {
        UserSave.saveString(app, "CancelShowPrivacy", "true");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A guest tapping the mine tab starts LoginActivity, and that intent is used to build the
        // login screen.
        tap(main.findViewById(R.id.rb_mine));
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // When opened from MainActivity, the login screen shows its back button.
        assertEquals(View.VISIBLE, view(R.id.iv_back).getVisibility());

        selectTab(1);
        type(R.id.et_username, "demo01");
        type(R.id.et_userpw, "123456");
        tap(view(R.id.tv_login));
        TestApp.idleUntil(() -> login.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A successful login finishes both screens, stores the address from the answer and starts
        // a fresh MainActivity.
        assertTrue(main.isFinishing());
        assertEquals("A1", UserSave.getString(app, "AddressId"));
        assertEquals("幸福小区", UserSave.getString(app, "AddressStr"));
        Intent toMain = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity loggedIn = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        tap(loggedIn.findViewById(R.id.rb_mine));
        // In the new logged-in MainActivity, the mine tab no longer starts any activity.
        assertNull(shadowOf(loggedIn).getNextStartedActivity());
    }

    /** A login the server takes but never answers ends, when OkHttp's read times out, in the network message. */
    @Test
    public void unansweredRequestFailsWithTheNetworkMessage() throws Exception {
        // Port 0 picks a free loopback port. The socket never accepts, so the connection waits in
        // the backlog of 1 and no reply ever comes.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String[] failed = new String[1];
            String url = "http://" + silent.getInetAddress().getHostAddress() + ":" + silent.getLocalPort() + "/users.ashx";
            OkHttpUtils.getOkHttpUtils(app).doHttpPost("login", url, "user_login", new HashMap<>(), new HttpReqListener() {
                @Override
                public void onSuccess(String what, String json) {
                }

                @Override
                public void onFail(String what, String msg) {
                    failed[0] = msg;
                }
            });
            // The wait allows 25 seconds, enough for OkHttp's read timeout to fire and call
            // onFail.
            TestApp.idleUntil(25000, () -> failed[0] != null);
            // A timeout is reported through onFail with the app's no_internet string.
            assertEquals(app.getString(R.string.no_internet), failed[0]);
        }
    }

    @Test
    public void loginBySmsCode() {
        open();
        type(R.id.et_username, "13800000000");
        // The backend prints the SMS code to standard output, so output is captured while the code
        // is requested. The finally block restores it even if the wait fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            tap(view(R.id.tv_get_code));
            TestApp.idleUntil(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setOut(out);
        }
        // Group 1 takes the digits after the phone number in the printed line.
        Matcher code = Pattern.compile("SMS code for 13800000000: (\\d+)").matcher(printed.toString());
        assertTrue(code.find());
        type(R.id.et_userpw, code.group(1));
        tap(view(R.id.tv_login));
        TestApp.idleUntil(() -> login.isFinishing());
        // A code login saves a non-empty token and uses the phone number as the user name.
        assertFalse(UserSave.getString(app, "UserToken").isEmpty());
        assertEquals("13800000000", UserSave.getString(app, "UserName"));
    }

    @Test
    public void emptyOrWrongInputShowsItsMessage() {
        open();
        selectTab(1);
        // Local checks come first: an empty account, then an empty password, each stop with a
        // toast before any request is sent.
        tap(view(R.id.tv_login));
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(R.id.et_username, "demo01");
        tap(view(R.id.tv_login));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(R.id.et_userpw, "wrong1");
        tap(view(R.id.tv_login));
        // A wrong password is answered by the server, and the activity stays open.
        TestApp.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerShowsTheNoticeThenRegistration() {
        open();
        // The register tap uses registerAlertInfo from the config, so the test waits for that
        // field first.
        awaitConfig("registerAlertInfo");
        tap(view(R.id.tv_register));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("注册即表示您同意《服务协议》和《隐私政策》，请如实填写收货信息。",
                ((TextView) popup.getContentView().findViewById(R.id.tv_content)).getText().toString());
        // Confirming the notice then opens RegisterUserActivity.
        tap(popup.getContentView().findViewById(R.id.tv_confirm));
        assertEquals(RegisterUserActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordOpensItsPage() {
        open();
        // The forgot-password tap needs forgetPwUrl from the config before it can open the page.
        awaitConfig("forgetPwUrl");
        tap(view(R.id.tv_forget_pw));
        Intent intent = shadowOf(login).getNextStartedActivity();
        // The started intent is used to build H5PageActivity, so the test can check its title bar
        // and the URL its WebView loaded.
        Activity page = Robolectric.buildActivity(H5PageActivity.class, intent).setup().get();
        assertEquals("忘记密码", ((TextView) page.findViewById(R.id.top_center_tv)).getText().toString());
        assertEquals(TestApp.host() + "h5/forget.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.vb_content)).getLastLoadedUrl());
    }
}
