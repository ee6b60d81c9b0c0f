/*
 * Robolectric tests of MainActivity's cart tab, run against the backend replacement that TestApp
 * posts to. A test logs in, seeds the cart over HTTP with addToCart, and opens MainActivity. It
 * then waits for the rows and fees, taps rows, popups and submit, and checks both the screen and
 * the backend's orders. The open activity is kept in mainController and destroyed in noCrash,
 * which also fails the test on any error RxJava reported. Tests that change the backend's seed
 * restart it with the usual seed in finally. ClassificationTest also calls helpers such as pull,
 * closedBackend and restartBackend.
 */
package com.garnoren.caiwanjia;

import static com.garnoren.caiwanjia.MainActivityTest.app;
import static com.garnoren.caiwanjia.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garnoren.caiwanjia.Activity.H5PageActivity;
import com.garnoren.caiwanjia.Activity.MainActivity;
import com.garnoren.caiwanjia.Fragment.OrderFragment;
import com.garnoren.caiwanjia.Fragment.ShoppingCarFragment;
import com.garnoren.commonutils.Sharedpreferences.UserSave;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The cart tab, reached from MainActivity's bottom bar once logged in. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    /** What the network callbacks threw (a crash on a device), for the check after each test. */
    private final List<Throwable> crashes = new ArrayList<>();

    /**
     * Runs before each test. It takes a fresh event bus from TestApp and routes RxJava errors into
     * crashes instead of RxJava's default handling.
     */
    @Before
    public void recordCrashes() {
        TestApp.freshEventBus();
        RxJavaPlugins.setErrorHandler(crashes::add);
    }

    @After
    public void noCrash() {
        // The activity is closed before RxJava's handler is reset, so errors raised while it stops
        // are still collected.
        closeMain();
        RxJavaPlugins.reset();
        // Comparing string forms makes a failure print every collected throwable in its message.
        assertEquals("[]", crashes.toString());
    }

    /** The MainActivity of the running test, destroyed after it so that it leaves the event bus. */
    private static ActivityController<MainActivity> mainController;

    /**
     * Does nothing when no activity was opened. Otherwise it runs the activity through pause, stop
     * and destroy, then clears the field so a second call does nothing.
     */
    static void closeMain() {
        if (mainController != null) {
            mainController.pause().stop().destroy();
            mainController = null;
        }
    }

    /** Puts goods in the logged-in account's cart, as another screen or device would. */
    static void addToCart(String gSysno, String guiNo, int num) {
        // Posts straight to the backend, not through the app, so the cart screen only shows these
        // goods once it loads or refreshes.
        JSONObject answer = TestApp.post("goods.ashx", "type=goods_addcart&user_token=" + UserSave.getString(app(), "UserToken")
                + "&g_sysno=" + gSysno + "&g_gui_no=" + guiNo + "&g_num=" + num + "&mode=1");
        // The whole answer is the assertion message, so a refused add shows the backend's reply.
        assertEquals(answer.toJSONString(), "ok", answer.getString("state"));
    }

    /** Logs in the seed's demo02, which pays online before delivery, keeping its login as TestApp.login does. */
    static void loginDemo02() {
        // Takes the first row of the login answer's data. A login that returns no data fails here
        // with an exception, not an assertion.
        String token = TestApp.post("users.ashx", "type=user_login&mName=demo02&mPwd=123456")
                .getJSONArray("data").getJSONObject(0).getString("user_token");
        JSONObject info = TestApp.post("users.ashx", "type=user_info&user_token=" + token).getJSONArray("data").getJSONObject(0);
        UserSave.saveString(app(), "UserToken", token);
        UserSave.saveString(app(), "UserName", "demo02");
        // The address id and text come from the user_info answer's mAddressId and mAddressName
        // fields.
        UserSave.saveString(app(), "AddressId", info.getString("mAddressId"));
        UserSave.saveString(app(), "AddressStr", info.getString("mAddressName"));
    }

    static MainActivity openMain() {
        // Written before the activity is built, because setup drives it straight through onCreate
        // to onResume.
        UserSave.saveString(app(), "CancelShowPrivacy", "true");
        // Kept in mainController so noCrash can destroy it after the test.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        return mainController.get();
    }

    /** Taps a bottom tab and returns the view of the fragment it shows. */
    static View tab(MainActivity main, int tabId, Class<? extends Fragment> cls) {
        tap(main.findViewById(tabId));
        // 100 ms of main-looper time lets the tab's fragment transaction run, so the fragment has
        // a view when it is found by its class-name tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main.getSupportFragmentManager().findFragmentByTag(cls.getName()).getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A list once it holds this many rows, laid out. */
    static RecyclerView rows(View root, int id, int count) {
        RecyclerView rv = root.findViewById(id);
        // Waits on the adapter's data, which arrives before any rows exist. The extra 100 ms then
        // lays the rows out so getChildAt can find them.
        TestApp.idleUntil(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == count);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rv;
    }

    /** A downward drag over a pull-to-refresh view. */
    static void pull(View swipe) {
        // Every event shares one timestamp. The drag starts 10 px down and moves in 30 px steps
        // from 40 to 1000 (33 moves), then lifts at 1000.
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 1000; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1000, 0));
        // The refresh starts when the spinner's animation ends, which Robolectric's frames never
        // report to the spinner: report it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try {
            // onAnimationEnd is protected on View, so it is opened by reflection. It is called
            // only on children whose simple class name is CircleImageView.
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (int i = 0; i < ((ViewGroup) swipe).getChildCount(); i++) {
                if (((ViewGroup) swipe).getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                    end.invoke(((ViewGroup) swipe).getChildAt(i));
                }
            }
        } catch (ReflectiveOperationException e) {
            // A missing method fails the test instead of silently skipping the refresh.
            throw new AssertionError(e);
        }
        // Runs whatever work the refresh posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View popupView() {
        // Returns the last popup Robolectric saw. The isShowing check catches a popup that was
        // already dismissed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** The count on the cart tab of the bottom bar. */
    static String badge(MainActivity main) {
        // The count is a sibling of the cart RadioButton, so it is looked up in the button's
        // parent.
        return text((View) main.findViewById(R.id.rb_shopping_car).getParent(), R.id.tv_count);
    }

    /**
     * Reads only the rows attached to the RecyclerView, as name×count joined by spaces, e.g. "菠菜×2
     * 小白菜×1". Rows scrolled out of view are not included.
     */
    private static String cartOf(View cart) {
        RecyclerView rv = cart.findViewById(R.id.rv_goods);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            s.append(text(row, R.id.tv_goods_name)).append('×').append(text(row, R.id.tv_count)).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void showsCartWithDeliveryAndTotal() {
        // Two of G001-1 and one of G002-1 give a badge of 3, the sum of the quantities. The total
        // of 16.0 is 10.0 of goods plus the 5.00 freight and 1.00 service charge.
        TestApp.login();
        addToCart("G001", "G001-1", 2);
        addToCart("G002", "G002-1", 1);
        MainActivity main = openMain();
        View cart = tab(main, R.id.rb_shopping_car, ShoppingCarFragment.class);
        rows(cart, R.id.rv_goods, 2);
        // The delivery time is waited for separately, because the rows can be in place before it
        // is filled.
        TestApp.idleUntil(() -> !text(cart, R.id.tv_time).isEmpty());

        assertEquals("测试店", text(cart, R.id.tv_address));
        assertTrue(text(cart, R.id.tv_user_info).startsWith("测试 139"));
        assertEquals("菠菜×2 小白菜×1", cartOf(cart));
        assertEquals("5.00", text(cart, R.id.tv_freight));
        assertEquals("1.00", text(cart, R.id.tv_service_charge));
        assertEquals("预计次日上午送达", text(cart, R.id.tv_time));
        assertEquals("16.0", text(cart, R.id.tv_sum_price));
        assertEquals("3", badge(main));
        assertTrue(cart.findViewById(R.id.tv_submit).isClickable());
    }

    @Test
    public void emptyCartThenPullToRefresh() {
        TestApp.login();
        MainActivity main = openMain();
        View cart = tab(main, R.id.rb_shopping_car, ShoppingCarFragment.class);
        // tv_empty is found only once the empty-cart view is part of the layout.
        TestApp.idleUntil(() -> cart.findViewById(R.id.tv_empty) != null);
        // the screen's first loads are all back, so none of them answers the pull with the empty cart
        SearchTest.settle(main);
        assertEquals("购物车空空如也", text(cart, R.id.tv_empty));
        assertEquals(View.GONE, cart.findViewById(R.id.ll1).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.ll2).getVisibility());

        // The goods are added behind the screen's back, so only the pull below makes them appear.
        addToCart("G001", "G001-1", 1);
        pull(cart.findViewById(R.id.swipe_refresh_Layout));
        rows(cart, R.id.rv_goods, 1);
        assertEquals("菠菜×1", cartOf(cart));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ll2).getVisibility());
    }

    /** The cart tab with goods in it, loaded. */
    private static View cartWith(MainActivity main, int rowCount) {
        View cart = tab(main, R.id.rb_shopping_car, ShoppingCarFragment.class);
        rows(cart, R.id.rv_goods, rowCount);
        TestApp.idleUntil(() -> !text(cart, R.id.tv_time).isEmpty());
        return cart;
    }

    private static View row(View cart, int position) {
        return ((RecyclerView) cart.findViewById(R.id.rv_goods)).getChildAt(position);
    }

    /** Fees are the address's, whatever the cart holds: the total asked is the total charged. */
    @Test
    public void stepQuantityAndTypeItThenSubmit() {
        TestApp.login();
        addToCart("G006", "G006-1", 5);
        MainActivity main = openMain();
        View cart = cartWith(main, 1);
        // 5 eggs plus the 6.0 of fees give 66.0. The 54.0 after one step down means each egg moves
        // the total by 12.0.
        assertEquals("66.0", text(cart, R.id.tv_sum_price));

        tap(row(cart, 0).findViewById(R.id.iv_subtract));
        // Polled because each step goes to the backend before the row and total change.
        TestApp.idleUntil(() -> "鸡蛋×4".equals(cartOf(cart)) && "54.0".equals(text(cart, R.id.tv_sum_price)));
        tap(row(cart, 0).findViewById(R.id.iv_add));
        TestApp.idleUntil(() -> "鸡蛋×5".equals(cartOf(cart)) && "66.0".equals(text(cart, R.id.tv_sum_price)));
        assertEquals("5", badge(main));

        tap(row(cart, 0).findViewById(R.id.tv_count));
        View popup = popupView();
        ((EditText) popup.findViewById(R.id.et_count)).setText("8");
        tap(popup.findViewById(R.id.tv_confirm));
        // The typed 8 replaces the quantity: 8 × 12.0 + 6.0 = 102.0.
        TestApp.idleUntil(() -> "鸡蛋×8".equals(cartOf(cart)) && "102.0".equals(text(cart, R.id.tv_sum_price)));
        assertEquals("8", badge(main));

        tap(cart.findViewById(R.id.tv_submit));
        assertEquals("本次下单总金额为￥102.0，是否确认下单？", text(popupView(), R.id.tv_content));
        tap(popupView().findViewById(R.id.tv_confirm));
        TestApp.idleUntil(() -> myOrders().size() == 1);
        // The backend's order amount equals the total shown, fees included.
        assertEquals("102.00", myOrders().getJSONObject(0).getString("o_orderyj"));
    }

    @Test
    public void writeRemark() {
        TestApp.login();
        addToCart("G001", "G001-1", 1);
        View cart = cartWith(openMain(), 1);
        tap(cart.findViewById(R.id.ll_remark));
        View popup = popupView();
        ((EditText) popup.findViewById(R.id.et_remark)).setText("少放葱");
        tap(popup.findViewById(R.id.tv_confirm));
        assertEquals("少放葱", text(cart, R.id.tv_remark));
        // Confirming the remark also closes its popup.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void placeOrderThenOrdersTab() {
        TestApp.login();
        addToCart("G001", "G001-1", 2);
        addToCart("G002", "G002-1", 1);
        MainActivity main = openMain();
        View cart = cartWith(main, 2);

        tap(cart.findViewById(R.id.tv_submit));
        View popup = popupView();
        assertEquals("本次下单总金额为￥16.0，是否确认下单？", text(popup, R.id.tv_content));
        tap(popup.findViewById(R.id.tv_confirm));
        // After the order is placed, the app switches to the orders tab without any further tap.
        TestApp.idleUntil(() -> ((RadioButton) main.findViewById(R.id.rb_order)).isChecked());
        View orders = main.getSupportFragmentManager().findFragmentByTag(OrderFragment.class.getName()).getView();
        assertTrue(orders.isShown());
        RecyclerView list = OrderTest.page(main, 0);
        TestApp.idleUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        // Once the order is placed, the cart empties and the badge falls to 0.
        TestApp.idleUntil(() -> "0".equals(badge(main)));
        assertEquals(0, ((BaseQuickAdapter<?, ?>) ((RecyclerView) cart.findViewById(R.id.rv_goods)).getAdapter()).getData().size());
    }

    @Test
    public void mergeQuestionWhenAnOrderIsOpen() {
        TestApp.login();
        addToCart("G001", "G001-1", 1);
        // An order submitted directly on the backend is left open, so the next submit from the
        // screen raises the merge question.
        TestApp.post("orders.ashx", "type=submit_order&he=0&user_token=" + UserSave.getString(app(), "UserToken"));
        addToCart("G002", "G002-1", 1);
        MainActivity main = openMain();
        View cart = cartWith(main, 1);

        tap(cart.findViewById(R.id.tv_submit));
        tap(popupView().findViewById(R.id.tv_confirm));
        TestApp.idleUntil(() -> text(popupView(), R.id.tv_content).startsWith("您有未发货的订单"));
        View popup = popupView();
        assertTrue(text(popup, R.id.tv_content).endsWith("，是否与本次下单合并配送？"));
        assertEquals("合单", text(popup, R.id.tv_confirm));
        assertEquals("不合单", text(popup, R.id.tv_cancel));
        tap(popup.findViewById(R.id.tv_confirm));
        TestApp.idleUntil(() -> ((RadioButton) main.findViewById(R.id.rb_order)).isChecked());
        // Merging adds the new goods to the open order, so there is still one order.
        assertEquals(1, myOrders().size());

        // Second round: this time the merge is declined with 不合单, which makes a separate, second
        // order.
        addToCart("G003", "G003-1", 1);
        tap(main.findViewById(R.id.rb_shopping_car));
        cartWith(main, 1);
        tap(cart.findViewById(R.id.tv_submit));
        tap(popupView().findViewById(R.id.tv_confirm));
        TestApp.idleUntil(() -> "不合单".equals(text(popupView(), R.id.tv_cancel)));
        tap(popupView().findViewById(R.id.tv_cancel));
        TestApp.idleUntil(() -> myOrders().size() == 2);
    }

    @Test
    public void placeOrderThatMustBePaidOpensPaymentPage() throws Exception {
        // demo02 pays online, so submitting opens the payment page instead of the orders tab.
        loginDemo02();
        try {
            addToCart("G001", "G001-1", 1);
            MainActivity main = openMain();
            View cart = cartWith(main, 1);
            tap(cart.findViewById(R.id.tv_submit));
            tap(popupView().findViewById(R.id.tv_confirm));
            // Polled until the app starts an activity, because that happens only after the
            // backend's answer.
            TestApp.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(H5PageActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("支付", intent.getStringExtra("Title"));
            // The payment URL carries the o_no of the order just created.
            assertEquals(TestApp.host() + "h5/pay.html?o_no=" + myOrders().getJSONObject(0).getString("o_no"),
                    intent.getStringExtra("UrlAddress"));
            // While payment is pending, the orders tab stays unchecked.
            assertFalse(((RadioButton) main.findViewById(R.id.rb_order)).isChecked());
            TestApp.idleUntil(() -> "0".equals(badge(main)));
        } finally {
            // demo02 left as seeded (empty cart, no open order) for the next test that uses it
            restartBackend(null);
        }
    }

    /**
     * Reads the orders from the backend for the saved token, not from the screen.
     */
    private static JSONArray myOrders() {
        return TestApp.post("orders.ashx", "type=my_order&user_token=" + UserSave.getString(app(), "UserToken")).getJSONArray("data");
    }

    /**
     * Restarts the backend replacement on its port with fresh state from this seed file (null: the
     * usual one), through StubServer.start. The running server belongs to the run listener
     * (TestApp, loaded by the system class loader), so its StubServer is reached there.
     */
    static void restartBackend(String seed) throws Exception {
        // The seed path travels in the caiwanjia.data system property. Clearing it selects the
        // usual seed.
        if (seed == null) {
            System.clearProperty("caiwanjia.data");
        } else {
            System.setProperty("caiwanjia.data", seed);
        }
        // The class is loaded through the system class loader, so this reaches the server the run
        // listener started, not a copy in Robolectric's sandbox loader. The port is taken from
        // TestApp.host().
        ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer").getMethod("start", int.class)
                .invoke(null, new URL(TestApp.host()).getPort());
    }

    /**
     * Restarts the backend replacement with the usual seed as edit changes it; the caller restarts
     * it again with the usual seed.
     */
    static void backendWith(Consumer<JSONObject> edit) throws Exception {
        // The path is relative to the working directory. OrderedField keeps the seed's key order
        // when it is written back.
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8), Feature.OrderedField);
        edit.accept(seed);
        // The temp file is deleted when the JVM exits, after the server has read it.
        File changed = File.createTempFile("seed", ".json");
        changed.deleteOnExit();
        Files.write(changed.toPath(), seed.toJSONString().getBytes(StandardCharsets.UTF_8));
        restartBackend(changed.getPath());
    }

    /** The backend replacement with a one-hour opening that starts two hours from now. */
    static void closedBackend() throws Exception {
        // Opening is set two hours ahead and closing three, with seconds cut off. For example, a
        // now of 10:15:42 gives open 12:15 and close 13:15, so the present time lies outside the
        // hours.
        LocalTime now = LocalTime.now();
        backendWith(seed -> {
            seed.getJSONObject("hours").put("open", now.plusHours(2).withSecond(0).withNano(0).toString());
            seed.getJSONObject("hours").put("close", now.plusHours(3).withSecond(0).withNano(0).toString());
        });
    }

    @Test
    public void submitDisabledOutsideOpeningHours() throws Exception {
        try {
            closedBackend();
            TestApp.login();
            addToCart("G001", "G001-1", 1);
            View cart = cartWith(openMain(), 1);
            // Polled because submit turns unclickable only after the opening-hours answer arrives.
            TestApp.idleUntil(() -> !cart.findViewById(R.id.tv_submit).isClickable());
            // The refusal is also saved in preferences, as SellHint and a false IsCanSell.
            assertEquals("当前不在营业时间内，请在营业时间内下单", UserSave.getString(app(), "SellHint"));
            assertFalse(UserSave.getBoolean(app(), "IsCanSell"));
        } finally {
            // Restarts with the usual seed even if an assertion failed, so later tests see normal
            // hours.
            restartBackend(null);
        }
    }
}
