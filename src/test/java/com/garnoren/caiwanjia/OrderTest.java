/*
 * Tests the orders tab against the backend: the five status pages with paging and pull-to-refresh,
 * a goods without images, the date filter, ordering again into the cart, the pay and details H5
 * pages, and an H5 JavaScript callback that refreshes the orders. order() creates server-side
 * orders by adding one item to the cart and submitting it. page(i) finds status page i's list
 * through the pager's fragment tag, and awaitOrders polls that list's adapter until it holds the
 * expected number of orders. Tests that change the backend restart it with null in a finally block
 * so later tests see the seeded data again.
 */
package com.garnoren.caiwanjia;

import static com.garnoren.caiwanjia.CartTest.addToCart;
import static com.garnoren.caiwanjia.CartTest.openMain;
import static com.garnoren.caiwanjia.CartTest.pull;
import static com.garnoren.caiwanjia.CartTest.tab;
import static com.garnoren.caiwanjia.CartTest.text;
import static com.garnoren.caiwanjia.MainActivityTest.app;
import static com.garnoren.caiwanjia.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.garnoren.caiwanjia.Activity.H5PageActivity;
import com.garnoren.caiwanjia.Activity.MainActivity;
import com.garnoren.caiwanjia.Fragment.MineFragment;
import com.garnoren.caiwanjia.Fragment.OrderFragment;
import com.garnoren.caiwanjia.Fragment.ShoppingCarFragment;
import com.garnoren.commonutils.Sharedpreferences.UserSave;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;

/** The orders tab: five status pages of my_order, the date filter, reorder, details. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /** Places an order of one goods in the logged-in account, as the cart does. */
    static void order(String gSysno, String guiNo) {
        // One unit of the given spec is added, and submit_order with he=0 submits the cart. Its
        // state must be "ok", otherwise later waits on order counts would only time out.
        addToCart(gSysno, guiNo, 1);
        assertEquals("ok", TestApp.post("orders.ashx", "type=submit_order&he=0&user_token="
                + UserSave.getString(app(), "UserToken")).getString("state"));
    }

    /** The order list of status page i of the orders tab. */
    static RecyclerView page(MainActivity main, int i) {
        OrderFragment orders = (OrderFragment) main.getSupportFragmentManager().findFragmentByTag(OrderFragment.class.getName());
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages, so page i must already have been created or getView fails on null.
        return orders.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_content + ":" + i)
                .getView().findViewById(R.id.rv_order);
    }

    private static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /** Waits until page i holds this many orders. */
    private static RecyclerView awaitOrders(MainActivity main, int i, int count) {
        // The count is read from the adapter's data rather than the attached rows, so orders
        // loaded beyond the screen still count.
        RecyclerView list = page(main, i);
        try {
            TestApp.idleUntil(() -> adapter(list).getData().size() == count);
        } catch (AssertionError e) {
            // If the wait fails, the error is rethrown with the count actually reached and the
            // latest toast, which helps explain why the load fell short.
            throw new AssertionError("page " + i + " has " + adapter(list).getData().size() + ", toast " + ShadowToast.getTextOfLatestToast());
        }
        // A short idle lets the rows lay out before callers read them with getChildAt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    @Before
    public void forgetEarlierScreens() {
        TestApp.freshEventBus();
    }

    @After
    public void closeMain() {
        CartTest.closeMain();
    }

    @Test
    public void statusTabsPagingAndPull() {
        TestApp.login();
        // Eleven orders fill one page of ten, and the eleventh appears only after loading more.
        for (int i = 0; i < 11; i++) {
            order("G001", "G001-1");
        }
        MainActivity main = openMain();
        View orders = tab(main, R.id.rb_order, OrderFragment.class);
        TabLayout tabs = orders.findViewById(R.id.tl_option);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(tabs.getTabAt(i).getText()).append(' ');
        }
        assertEquals("全部 待分拣 分拣中 配送中 已签收 ", titles.toString());
        // The default date range runs from seven days ago to today.
        assertEquals(LocalDate.now().minusDays(7).toString(), text(orders, R.id.tv_start_time));
        assertEquals(LocalDate.now().toString(), text(orders, R.id.tv_end_time));

        // a page of ten, then the eleventh when the list is scrolled to its end
        RecyclerView all = awaitOrders(main, 0, 10);
        View card = all.getChildAt(0);
        assertEquals("待分拣", text(card, R.id.tv_status));
        assertEquals("￥9.50", text(card, R.id.tv_sum_price));
        // Scrolling to the last row triggers the load of the next page, which brings the count to
        // 11.
        all.scrollToPosition(all.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        awaitOrders(main, 0, 11);

        tap(tabs.getTabAt(1).view);
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.vp_content)).getCurrentItem());
        // Status page 1 also gets the first ten of the eleven orders, so none of them has moved
        // past the first status yet.
        awaitOrders(main, 1, 10);
        tap(tabs.getTabAt(2).view);
        RecyclerView sorting = awaitOrders(main, 2, 0);
        // The empty status page shows its tv_empty view inside the list.
        assertNotNull(sorting.findViewById(R.id.tv_empty));

        // A twelfth order, for G002, is placed before the pull, so after the refresh the list
        // holds ten orders again with the newest one, at ￥9.00, on top.
        order("G002", "G002-1");
        tap(tabs.getTabAt(0).view);
        all.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The pull starts only after the list is back at its top and has had time to settle.
        pull((View) all.getParent());
        TestApp.idleUntil(() -> adapter(all).getData().size() == 10
                && "￥9.00".equals(text(all.getChildAt(0), R.id.tv_sum_price)));
    }

    @Test
    public void anOrderWithoutImagesKeepsNoneOfTheRowBefore() throws Exception {
        try {
            // The first goods in the seed loses its images before the backend restarts.
            CartTest.backendWith(seed -> seed.getJSONArray("goods").getJSONObject(0).put("images", new JSONArray()));
            TestApp.login();
            order("G002", "G002-1");
            MainActivity main = openMain();
            tab(main, R.id.rb_order, OrderFragment.class);
            RecyclerView all = awaitOrders(main, 0, 1);
            // The first row shows the goods count of the G002 order.
            assertEquals("共1件", text(all.getChildAt(0), R.id.tv_goods_sum));
            order("G001", "G001-1");
            pull((View) all.getParent());
            TestApp.idleUntil(() -> "￥9.50".equals(text(all.getChildAt(0), R.id.tv_sum_price)));
            // After G001's order is pulled in, the top card (￥9.50) must show an empty goods count
            // and keep nothing of the count text the first row had before.
            assertEquals("", text(all.getChildAt(0), R.id.tv_goods_sum));
        } finally {
            CartTest.restartBackend(null);
        }
    }

    @Test
    public void filterByDateRange() {
        TestApp.login();
        order("G001", "G001-1");
        MainActivity main = openMain();
        View orders = tab(main, R.id.rb_order, OrderFragment.class);
        awaitOrders(main, 0, 1);

        LocalDate yesterday = LocalDate.now().minusDays(1);
        // Both pickers are set to yesterday; DatePickerDialog takes a zero-based month, hence the
        // minus one.
        for (int id : new int[]{R.id.tv_start_time, R.id.tv_end_time}) {
            tap(orders.findViewById(id));
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(yesterday.toString(), text(orders, R.id.tv_start_time));
        assertEquals(yesterday.toString(), text(orders, R.id.tv_end_time));
        tap(orders.findViewById(R.id.ll_screening));
        // Today's order lies outside the chosen range, so after filtering, pages 0 and 1 are both
        // empty.
        awaitOrders(main, 0, 0);
        awaitOrders(main, 1, 0);
    }

    @Test
    public void h5PageOpensAndRefreshesOrders() throws Exception {
        TestApp.login();
        MainActivity main = openMain();
        tab(main, R.id.rb_order, OrderFragment.class);
        // The orders tab is created empty first, then left for the mine tab, so the refresh has to
        // both switch tabs and reload the list.
        awaitOrders(main, 0, 0);
        tab(main, R.id.rb_mine, MineFragment.class);

        order("G001", "G001-1");
        H5PageActivity page = Robolectric.buildActivity(H5PageActivity.class,
                new Intent().putExtra("Action", "pay.html").putExtra("Title", "支付")).setup().get();
        Object js = shadowOf((WebView) page.findViewById(R.id.vb_content)).getJavascriptInterface("js_doClick");
        Method refresh = js.getClass().getMethod("refreshOrderPage");
        // setAccessible lets invoke work even when the class of the interface object isn't public.
        refresh.setAccessible(true);
        refresh.invoke(js);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) main.findViewById(R.id.rb_order)).isChecked());
        awaitOrders(main, 0, 1);
    }

    @Test
    public void orderAgainFillsTheCart() {
        TestApp.login();
        order("G003", "G003-1");
        MainActivity main = openMain();
        tab(main, R.id.rb_order, OrderFragment.class);
        RecyclerView all = awaitOrders(main, 0, 1);
        // The reorder button asks for confirmation first; the positive button sends the order's
        // goods to the cart.
        tap(all.getChildAt(0).findViewById(R.id.tv_again));
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确认再来一单?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idleUntil(() -> "已将订单商品加入购物车".equals(ShadowToast.getTextOfLatestToast()));

        View cart = tab(main, R.id.rb_shopping_car, ShoppingCarFragment.class);
        // The cart shows the one reordered row, and the badge reads 1.
        CartTest.rows(cart, R.id.rv_goods, 1);
        assertEquals("1", CartTest.badge(main));
        TestApp.idleUntil(() -> "8.5".equals(text(cart, R.id.tv_sum_price)));
        assertEquals("5.00", text(cart, R.id.tv_freight));
        assertEquals("1.00", text(cart, R.id.tv_service_charge));
    }

    @Test
    public void unpaidOrderPaysInH5Page() throws Exception {
        // The order is placed in the demo02 account, where its card shows the pay button.
        CartTest.loginDemo02();
        try {
            order("G001", "G001-1");
            MainActivity main = openMain();
            tab(main, R.id.rb_order, OrderFragment.class);
            View card = awaitOrders(main, 0, 1).getChildAt(0);
            assertEquals(View.VISIBLE, card.findViewById(R.id.tv_pay).getVisibility());
            tap(card.findViewById(R.id.tv_pay));
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(H5PageActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("支付", intent.getStringExtra("Title"));
            // The pay URL carries the order number as o_no.
            assertTrue(intent.getStringExtra("UrlAddress").startsWith(TestApp.host() + "h5/pay.html?o_no="));
        } finally {
            // demo02 left as seeded (no open order) for the next test that uses it
            CartTest.restartBackend(null);
        }
    }

    @Test
    public void cardOpensDetailsInH5Page() {
        TestApp.login();
        order("G001", "G001-1");
        MainActivity main = openMain();
        tab(main, R.id.rb_order, OrderFragment.class);
        RecyclerView all = awaitOrders(main, 0, 1);
        tap(all.getChildAt(0));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(H5PageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("订单详情", intent.getStringExtra("Title"));
        assertTrue(intent.getStringExtra("UrlAddress").startsWith(TestApp.host() + "h5/order_info.html?o_no="));
        // The details page is opened with IsUrl set to true.
        assertTrue(intent.getBooleanExtra("IsUrl", false));
    }
}
