/*
 * Robolectric tests of the week menu screen, which is reached through the mine tab of
 * MainActivity. Each test first calls open, which logs in a new account, seeds that account's menu
 * cart in the backend with direct form posts, opens the screen and waits until its first set menu
 * is listed. The tests then act on views that are looked up by the text they show, and they check
 * two things. One is the on-screen totals. The other is the backend's stored menu cart, read back
 * through menuCartLine, so a change must reach the server to pass.
 */
package com.garnoren.caiwanjia;

import static com.garnoren.caiwanjia.MainActivityTest.popup;
import static com.garnoren.caiwanjia.MainActivityTest.row;
import static com.garnoren.caiwanjia.MainActivityTest.tap;
import static com.garnoren.caiwanjia.GoodsCollectionTest.openFromMine;
import static com.garnoren.caiwanjia.SearchTest.cartLine;
import static com.garnoren.caiwanjia.SearchTest.idle;
import static com.garnoren.caiwanjia.SearchTest.startMain;
import static com.garnoren.caiwanjia.SearchTest.token;
import static com.garnoren.caiwanjia.SearchTest.typeCount;
import static com.garnoren.caiwanjia.SearchTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnoren.caiwanjia.Activity.MainActivity;
import com.garnoren.caiwanjia.Activity.WeekMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import razerdp.basepopup.BasePopupWindow;

/** The week menu, opened from the mine tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h480dp")
public class WeekMenuTest {
    /**
     * These fields are set by open. JUnit builds a new instance for each test method, so no test
     * sees another test's screen.
     */
    private MainActivity main;
    private WeekMenuActivity screen;
    private RecyclerView menus;
    private TextView barCount;
    private TextView barSum;

    /** Logs in, puts the given set menus (mId, count pairs) into the menu cart, opens the screen. */
    private void open(Object... menuCart) {
        // The account must exist before the cart posts, because each post sends the token that
        // this login stores.
        TestApp.login();
        // The arguments are read as pairs of set menu id and count. For example, open("M02", 2)
        // sends one menu_addcart post with mId=M02&mnum=2, and open() sends none. An odd number of
        // arguments makes menuCart[i + 1] throw.
        for (int i = 0; i < menuCart.length; i += 2) {
            TestApp.post("goods.ashx", "type=menu_addcart&mode=1&mId=" + menuCart[i] + "&mnum=" + menuCart[i + 1]
                    + "&user_token=" + token());
        }
        main = startMain();
        screen = openFromMine(main, "菜谱下单", WeekMenuActivity.class);
        menus = screen.findViewById(R.id.rv_goods);
        barCount = screen.findViewById(R.id.ll_add_order).findViewById(R.id.tv_count);
        barSum = screen.findViewById(R.id.tv_sum);
        // The screen loads its lists asynchronously. Every test starts only after the first set
        // menu row exists.
        TestApp.idleUntil(() -> row(menus, "土豆烧肉") != null);
    }

    @Test
    public void loadsTabsSetMenusAndTheMenuCart() {
        open("M02", 2);
        assertEquals("一周菜单", ((TextView) screen.findViewById(R.id.top_center_tv)).getText().toString());
        assertTrue(tab("家常菜").isChecked());
        assertFalse(tab("汤羹").isChecked());
        assertNotNull(row(menus, "菠菜炒蛋"));
        // barCount is expected to hold the total quantity and barSum the number of distinct set
        // menus. Two of M02 therefore gives 2 and 1.
        waitFor(barCount, "2");
        assertEquals("1", barSum.getText().toString());
        assertEquals("2", ((TextView) row(menus, "菠菜炒蛋").findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void tabTapScrollsToItsMenusAndScrollingMovesTheTab() {
        open();
        // The small screen set by @Config keeps the soup rows off-screen, which is why this row is
        // still null here.
        assertNull(row(menus, "胡萝卜土豆汤"));
        tap(row(screen.findViewById(R.id.rv_menu), "汤羹"));
        TestApp.idleUntil(() -> row(menus, "胡萝卜土豆汤") != null);
        assertTrue(tab("汤羹").isChecked());

        // 5000 px is meant to reach either end of the list. The checked tab has to follow the
        // scroll in both directions.
        menus.scrollBy(0, -5000);
        idle();
        assertTrue(tab("家常菜").isChecked());
        menus.scrollBy(0, 5000);
        idle();
        assertTrue(tab("汤羹").isChecked());
    }

    @Test
    public void addsStepsAndTypesASetMenu() {
        open();
        // The buy icon adds the first unit. After that, add and subtract change the count by one,
        // so the bar goes 1, 2, 1.
        tap(row(menus, "土豆烧肉").findViewById(R.id.iv_goods_buy));
        waitFor(barCount, "1");
        tap(row(menus, "土豆烧肉").findViewById(R.id.iv_add));
        waitFor(barCount, "2");
        tap(row(menus, "土豆烧肉").findViewById(R.id.iv_subtract));
        waitFor(barCount, "1");

        // Tapping the count opens a typed entry. Typing 3 must replace the count, not add to it,
        // so the backend stores mNum 3 and barSum stays 1.
        tap(row(menus, "土豆烧肉").findViewById(R.id.tv_count));
        typeCount(screen, "3");
        waitFor(barCount, "3");
        assertEquals("1", barSum.getText().toString());
        assertEquals(3, menuCartLine("M01").getIntValue("mNum"));
    }

    @Test
    public void removingTheLastSetMenuEmptiesBothTotals() {
        open("M01", 1);
        waitFor(barSum, "1");
        // Going from 1 to 0 has to delete the cart line rather than keep a line with zero, which
        // is why menuCartLine returns null.
        tap(row(menus, "土豆烧肉").findViewById(R.id.iv_subtract));
        waitFor(barCount, "0");
        assertEquals("0", barSum.getText().toString());
        assertNull(menuCartLine("M01"));
    }

    @Test
    public void showsWhatASetMenuHolds() {
        open();
        tap(row(menus, "土豆烧肉").findViewById(R.id.iv_goods_menu));
        RecyclerView items = popup(screen, "goodsMenuPW").getContentView().findViewById(R.id.rv_menu);
        TestApp.idleUntil(() -> row(items, "土豆 500g ×1") != null && row(items, "五花肉 500g ×1") != null);
    }

    @Test
    public void menuCartPopupChangesQuantitiesShowsDetailsAndTakesARemark() throws Exception {
        open("M01", 1);
        waitFor(barCount, "1");
        tap(screen.findViewById(R.id.ll_add_order));
        // The details popup opened later hangs off this cart popup, so it is looked up on cartPw
        // rather than on the screen.
        BasePopupWindow cartPw = popup(screen, "weekMenuShoppingCarPW");
        RecyclerView cartRows = cartPw.getContentView().findViewById(R.id.rv_goods);
        TestApp.idleUntil(() -> row(cartRows, "土豆烧肉") != null);

        tap(row(cartRows, "土豆烧肉").findViewById(R.id.iv_add));
        waitFor(barCount, "2");
        TestApp.idleUntil(() -> "2".equals(((TextView) row(cartRows, "土豆烧肉").findViewById(R.id.tv_count)).getText().toString()));

        tap(row(cartRows, "土豆烧肉").findViewById(R.id.iv_goods_menu));
        BasePopupWindow details = popup(cartPw, "goodsMenuPW");
        RecyclerView items = details.getContentView().findViewById(R.id.rv_menu);
        TestApp.idleUntil(() -> row(items, "土豆 500g ×1") != null);
        tap(details.getContentView().findViewById(R.id.iv_close));

        tap(row(cartRows, "土豆烧肉").findViewById(R.id.tv_goods_remark));
        // field uses getDeclaredField, so etRemark and tvConfirm must be declared on the popup's
        // own class, not on a superclass.
        EditText remark = (EditText) field(cartPw, "etRemark");
        TestApp.idleUntil(remark::isShown);
        remark.setText("少放辣");
        tap((View) field(cartPw, "tvConfirm"));
        // The remark is first expected in the backend, and only then in the popup's row.
        TestApp.idleUntil(() -> "少放辣".equals(menuCartLine("M01").getString("mRemark")));
        TestApp.idleUntil(() -> row(cartRows, "少放辣") != null);
    }

    @Test
    public void bookPutsTheSetMenusIntoTheCartAndOpensTheCartTab() {
        open("M01", 2);
        waitFor(barCount, "2");
        // Booking converts each set menu into its goods. M01 holds one G003-1 and one G005-1 per
        // the details popup, so two sets give g_num 2 for each. The menu cart must then be empty,
        // the screen must finish, and the main screen must switch to the cart tab.
        tap(screen.findViewById(R.id.tv_book));
        TestApp.idleUntil(() -> screen.isFinishing());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_shopping_car)).isChecked());
        assertEquals(2, cartLine("G003-1").getIntValue("g_num"));
        assertEquals(2, cartLine("G005-1").getIntValue("g_num"));
        assertNull(menuCartLine("M01"));
    }

    private CheckBox tab(String name) {
        RecyclerView tabs = screen.findViewById(R.id.rv_menu);
        // If no tab with that name is laid out, row is expected to give null, and this line then
        // fails with a NullPointerException.
        return row(tabs, name).findViewById(R.id.cb_type_tab);
    }

    private static JSONObject menuCartLine(String mId) {
        JSONArray rows = TestApp.post("goods.ashx", "type=menu_mycart&user_token=" + token()).getJSONArray("data");
        // When the cart is empty, data may be missing, and the null check then gives null. If two
        // lines share an mId, the first one wins.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            if (mId.equals(rows.getJSONObject(i).getString("mId"))) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
