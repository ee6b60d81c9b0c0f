/*
 * Checks the mine tab against the backend: the demo account's profile and the address it stores,
 * the menu rows and the pages they open, the five order shortcuts, the settings button, and that
 * loads still in flight when the main screen closes raise no RxJava errors. Screens are reached
 * through CartTest's openMain, tab, rows and text helpers. @Before starts each test with a fresh
 * event bus, and @After closes the main screen so the next test doesn't start with an earlier one
 * still open.
 */
package com.garnoren.caiwanjia;

import static com.garnoren.caiwanjia.CartTest.openMain;
import static com.garnoren.caiwanjia.CartTest.rows;
import static com.garnoren.caiwanjia.CartTest.tab;
import static com.garnoren.caiwanjia.CartTest.text;
import static com.garnoren.caiwanjia.MainActivityTest.app;
import static com.garnoren.caiwanjia.MainActivityTest.fragment;
import static com.garnoren.caiwanjia.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garnoren.caiwanjia.Activity.GoodsCollectionActivity;
import com.garnoren.caiwanjia.Activity.H5PageActivity;
import com.garnoren.caiwanjia.Activity.MainActivity;
import com.garnoren.caiwanjia.Activity.SettingsActivity;
import com.garnoren.caiwanjia.Activity.WeekMenuActivity;
import com.garnoren.caiwanjia.Fragment.HomeFragment;
import com.garnoren.caiwanjia.Fragment.HomeTypeFragment;
import com.garnoren.caiwanjia.Fragment.MineFragment;
import com.garnoren.caiwanjia.Fragment.OrderFragment;
import com.garnoren.caiwanjia.Fragment.OrderTabFragment;
import com.garnoren.commonutils.Sharedpreferences.UserSave;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mine tab: profile, the service menu from sys_appmenu, order shortcuts and settings. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /** Logs in the seed's demo account, keeping only its token as the login does before user_info. */
    private static void loginDemo() {
        // The token is the user_token of the first row in the login answer's data array.
        String token = TestApp.post("users.ashx", "type=user_login&mName=demo01&mPwd=123456")
                .getJSONArray("data").getJSONObject(0).getString("user_token");
        UserSave.saveString(app(), "UserToken", token);
        UserSave.saveString(app(), "UserName", "demo01");
    }

    private static String started(MainActivity main) {
        // Fails with a NullPointerException if no activity was started since the last check.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent.getComponent().getClassName();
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
    public void profileAndMenu() {
        // The demo account is used because its profile holds the name, wallet and address checked
        // below.
        loginDemo();
        MainActivity main = openMain();
        View mine = tab(main, R.id.rb_mine, MineFragment.class);
        // The profile loads asynchronously, so the test polls until the name arrives before
        // reading the other fields.
        TestApp.idleUntil(() -> "示例便利店".equals(text(mine, R.id.tv_user_name)));
        assertEquals("我的钱包：￥100.00", text(mine, R.id.tv_phone_number));
        // Loading the profile also stores the address name and id, and the home page's address
        // field shows the same name.
        assertEquals("幸福小区", UserSave.getString(app(), "AddressStr"));
        assertEquals("A1", UserSave.getString(app(), "AddressId"));
        View home = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).getView();
        assertEquals("幸福小区", text(home, R.id.tv_address));

        // rows is given the expected count of four menu entries.
        RecyclerView menu = rows(mine, R.id.rv_option, 4);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < menu.getChildCount(); i++) {
            names.append(text(menu.getChildAt(i), R.id.tv_option_name)).append(' ');
        }
        // Each name is followed by one space, so the expected text ends in a space.
        assertEquals("菜谱下单 商品收藏 常用地址 联系客服 ", names.toString());
    }

    @Test
    public void answersComingAfterTheUserLeftAreNoCrash() {
        List<Throwable> crashes = new ArrayList<>();
        // The global RxJava error handler collects errors in a list instead of throwing them, so
        // the test can assert afterwards that none arrived.
        RxJavaPlugins.setErrorHandler(crashes::add);
        loginDemo();
        MainActivity main = openMain();
        // The home screen is settled first so the loads below are the only ones still running when
        // the screen closes.
        SearchTest.settle(main);
        // Opening the order tab makes OrderFragment and its status pages exist, so their fragments
        // can be looked up.
        tab(main, R.id.rb_order, OrderFragment.class);
        FragmentManager fm = main.getSupportFragmentManager();
        HomeFragment home = fragment(fm, HomeFragment.class);
        // the loads pulls start on the mine, home and order tabs, without the pulls' own waiting,
        // so their answers come after the leave
        fragment(fm, MineFragment.class).loadData();
        home.loadData();
        fragment(home.getChildFragmentManager(), HomeTypeFragment.class).refreshOrLoadMoreData(true);
        fragment(fragment(fm, OrderFragment.class).getChildFragmentManager(), OrderTabFragment.class).refreshOrLoadMoreData(true);
        CartTest.closeMain();
        TestApp.idleFor(1000);
        // The default handler is restored before the assertion, so a failure can't leave the
        // collecting handler in place for later tests; an empty list prints as "[]".
        RxJavaPlugins.reset();
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void menuEntriesOpenTheirPages() {
        TestApp.login();
        MainActivity main = openMain();
        View mine = tab(main, R.id.rb_mine, MineFragment.class);
        RecyclerView menu = rows(mine, R.id.rv_option, 4);

        // Rows are tapped by position, in the order checked in profileAndMenu. The fourth entry is
        // not tapped.
        tap(menu.getChildAt(0));
        assertEquals(WeekMenuActivity.class.getName(), started(main));
        tap(menu.getChildAt(1));
        assertEquals(GoodsCollectionActivity.class.getName(), started(main));
        tap(menu.getChildAt(2));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(H5PageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(TestApp.host() + "h5/address.html", intent.getStringExtra("UrlAddress"));
        assertEquals("常用地址", intent.getStringExtra("Title"));
        // The address page is opened with pull-down allowed.
        assertTrue(intent.getBooleanExtra("CanPullDown", false));
    }

    @Test
    public void orderShortcutsAndSettings() {
        TestApp.login();
        MainActivity main = openMain();
        int[] shortcuts = {R.id.ll_order_all, R.id.ll_order_pay, R.id.ll_order_sort, R.id.ll_order_delivery, R.id.ll_order_finish};
        // The loop index is also the expected pager page: for example, ll_order_pay at index 1
        // must open status page 1.
        for (int status = 0; status < shortcuts.length; status++) {
            // The mine tab is reopened on each pass because every shortcut switches the screen to
            // the orders tab.
            View mine = tab(main, R.id.rb_mine, MineFragment.class);
            tap(mine.findViewById(shortcuts[status]));
            assertTrue(((RadioButton) main.findViewById(R.id.rb_order)).isChecked());
            View orders = main.getSupportFragmentManager().findFragmentByTag(OrderFragment.class.getName()).getView();
            assertTrue(orders.isShown());
            assertEquals(status, ((ViewPager) orders.findViewById(R.id.vp_content)).getCurrentItem());
        }

        View mine = tab(main, R.id.rb_mine, MineFragment.class);
        tap(mine.findViewById(R.id.iv_settings));
        assertEquals(SettingsActivity.class.getName(), started(main));
    }
}
