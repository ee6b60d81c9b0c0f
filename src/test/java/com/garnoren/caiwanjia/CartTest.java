package com.garnoren.caiwanjia;

import static com.garnoren.caiwanjia.LoginTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.garnoren.caiwanjia.Activity.MainActivity;
import com.garnoren.caiwanjia.Fragment.ShoppingCarFragment;
import com.garnoren.commonutils.Sharedpreferences.UserSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalTime;

import stubserver.StubServer;

/** The cart tab, reached from MainActivity's bottom bar once logged in. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    private static final Context app = RuntimeEnvironment.getApplication();

    /** Puts goods in the logged-in account's cart, as another screen or device would. */
    static void addToCart(String gSysno, String guiNo, int num) {
        JSONObject answer = TestApp.post("goods.ashx", "type=goods_addcart&user_token=" + UserSave.getString(app, "UserToken")
                + "&g_sysno=" + gSysno + "&g_gui_no=" + guiNo + "&g_num=" + num + "&mode=1");
        assertEquals("ok", answer.getString("state"));
    }

    static MainActivity openMain() {
        UserSave.saveString(app, "CancelShowPrivacy", "true");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps a bottom tab and returns the view of the fragment it shows. */
    static View tab(MainActivity main, int tabId, Class<? extends Fragment> cls) {
        tap(main.findViewById(tabId));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main.getSupportFragmentManager().findFragmentByTag(cls.getName()).getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows a list shows, laid out. */
    static RecyclerView rows(View root, int id, int count) {
        RecyclerView rv = root.findViewById(id);
        TestApp.idleUntil(() -> rv.getAdapter().getItemCount() == count);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rv;
    }

    /** A downward drag over a pull-to-refresh view. */
    static void pull(View swipe) {
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 1000; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1000, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View popupView() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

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
        String name = TestApp.login();
        addToCart("G001", "G001-1", 2);
        addToCart("G002", "G002-1", 1);
        MainActivity main = openMain();
        View cart = tab(main, R.id.rb_shopping_car, ShoppingCarFragment.class);
        rows(cart, R.id.rv_goods, 2);
        TestApp.idleUntil(() -> !text(cart, R.id.tv_time).isEmpty());

        assertEquals("测试店", text(cart, R.id.tv_address));
        assertTrue(text(cart, R.id.tv_user_info).startsWith("测试 139"));
        assertEquals("菠菜×2 小白菜×1", cartOf(cart));
        assertEquals("5.00", text(cart, R.id.tv_freight));
        assertEquals("1.00", text(cart, R.id.tv_service_charge));
        assertEquals("预计次日上午送达", text(cart, R.id.tv_time));
        assertEquals("16.0", text(cart, R.id.tv_sum_price));
        assertEquals("3", text(main.findViewById(R.id.rg).getRootView(), R.id.tv_count));
        assertTrue(cart.findViewById(R.id.tv_submit).isClickable());
    }

    @Test
    public void emptyCartThenPullToRefresh() {
        TestApp.login();
        MainActivity main = openMain();
        View cart = tab(main, R.id.rb_shopping_car, ShoppingCarFragment.class);
        TestApp.idleUntil(() -> cart.findViewById(R.id.tv_empty) != null);
        assertEquals("购物车空空如也", text(cart, R.id.tv_empty));
        assertEquals(View.GONE, cart.findViewById(R.id.ll1).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.ll2).getVisibility());

        addToCart("G001", "G001-1", 1);
        pull(cart.findViewById(R.id.swipe_refresh_Layout));
        rows(cart, R.id.rv_goods, 1);
        assertEquals("菠菜×1", cartOf(cart));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ll2).getVisibility());
    }
}
