/*
 * Exercises the search screen reached from the home tab's search box. Each test starts from a
 * logged-in main screen whose first requests have settled. Results are found as list rows by their
 * text while the main looper is idled. Cart and collect effects are checked both on screen and by
 * asking the backend directly. The static helpers are shared with other test classes, which use
 * them in the same order: start main, open search, search, then act on rows.
 */
package com.garnoren.caiwanjia;

import static com.garnoren.caiwanjia.MainActivityTest.popup;
import static com.garnoren.caiwanjia.MainActivityTest.row;
import static com.garnoren.caiwanjia.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnoren.caiwanjia.Activity.MainActivity;
import com.garnoren.caiwanjia.Activity.SearchActivity;
import com.garnoren.caiwanjia.Fragment.ShoppingCarFragment;
import com.garnoren.commonutils.Sharedpreferences.UserSave;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import razerdp.basepopup.BasePopupWindow;

/** Search, opened from the home tab's search box: keyword search, history, cart, collect, book. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Kept so a second search screen can be opened from it, and so the tab chosen after booking
     * can be checked.
     */
    private MainActivity main;
    private SearchActivity search;

    @Before
    public void setUp() {
        // Logging in before main starts means main's first requests carry the token.
        TestApp.login();
        main = startMain();
        search = openSearch(main);
    }

    @Test
    public void searchesFromKeyboardButtonAndHistoryChip() {
        EditText et = search.findViewById(R.id.et_search);
        et.setText("菜");
        // Fires the keyboard's search action instead of the button; this one-character keyword
        // matches two goods.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView goods = search.findViewById(R.id.rv_goods);
        TestApp.idleUntil(() -> row(goods, "菠菜") != null && row(goods, "小白菜") != null);
        // While results are shown, the history list is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.rv_history).getVisibility());

        et.setText("土豆");
        tap(search.findViewById(R.id.tv_search));
        // The wait ends only once the earlier match has gone, proving the second search replaced
        // the results instead of appending.
        TestApp.idleUntil(() -> row(goods, "土豆") != null && row(goods, "菠菜") == null);

        // Emptying the box brings history back, now holding both keywords. The idle lets the list
        // lay out its rows before a chip is looked up.
        et.setText("");
        RecyclerView history = search.findViewById(R.id.rv_history);
        assertEquals(View.VISIBLE, history.getVisibility());
        idle();
        // Tapping a history chip refills the box and runs the search again.
        tap(row(history, "菜"));
        TestApp.idleUntil(() -> row(goods, "菠菜") != null && goods.getVisibility() == View.VISIBLE);
        assertEquals("菜", et.getText().toString());
    }

    @Test
    public void historyIsKeptForTheNextVisitAndCleared() {
        searchFor(search, "苹果");
        // History outlives the screen: it is stored under "HistorySearch" and shown again by a new
        // screen opened from the same main.
        search.finish();
        SearchActivity again = openSearch(main);
        RecyclerView history = again.findViewById(R.id.rv_history);
        idle();
        assertNotNull(row(history, "苹果"));

        // Clearing empties both the list and the stored value, which reads back as an empty
        // string.
        tap(again.findViewById(R.id.tv_clear_history));
        assertNull(row(history, "苹果"));
        assertEquals("", UserSave.getString(again, "HistorySearch"));
    }

    @Test
    public void outsideOpeningHoursGoodsShowTheHintInsteadOfBuying() throws Exception {
        try {
            // closedBackend serves the goods as outside opening hours. The finally block restarts
            // the normal backend even if an assertion fails, so later tests see normal hours.
            CartTest.closedBackend();
            TestApp.login();
            RecyclerView goods = searchFor(openSearch(startMain()), "菠菜");
            assertNotNull(row(goods, "当前不在营业时间内，请在营业时间内下单"));
            // The hint row replaces buying: the good's own sell controls are hidden.
            assertEquals(View.GONE, row(goods, "菠菜").findViewById(R.id.ll_sell).getVisibility());
        } finally {
            CartTest.restartBackend(null);
        }
    }

    @Test
    public void searchButtonAsksForAKeyword() {
        // With an empty box the button only toasts and searches nothing.
        tap(search.findViewById(R.id.tv_search));
        assertEquals("请输入商品关键字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addsStepsAndTypesAQuantity() {
        RecyclerView goods = searchFor(search, "菠菜");
        TextView barCount = search.findViewById(R.id.ll_add_order).findViewById(R.id.tv_count);
        // The first buy tap adds one unit; the bar count then follows each step up and down.
        tap(row(goods, "菠菜").findViewById(R.id.iv_goods_buy));
        waitFor(barCount, "1");
        tap(row(goods, "菠菜").findViewById(R.id.iv_add));
        waitFor(barCount, "2");
        tap(row(goods, "菠菜").findViewById(R.id.iv_subtract));
        waitFor(barCount, "1");

        // Tapping the count opens a quantity popup; typeCount enters 5 and confirms, and the
        // backend's line G001-1 must then hold 5.
        tap(row(goods, "菠菜").findViewById(R.id.tv_count));
        typeCount(search, "5");
        waitFor(barCount, "5");
        assertEquals(5, cartLine("G001-1").getIntValue("g_num"));
        assertEquals("5", ((TextView) row(goods, "菠菜").findViewById(R.id.tv_count)).getText().toString());
        assertEquals("23.5", ((TextView) search.findViewById(R.id.tv_sum)).getText().toString());
    }

    @Test
    public void aRowTakenDownToNoneOffersItsBuyButtonAgain() {
        // Another good stays in the cart, so taking spinach down to zero tests the row's reset
        // alone rather than an empty cart.
        TextView barCount = search.findViewById(R.id.ll_add_order).findViewById(R.id.tv_count);
        tap(row(searchFor(search, "土豆"), "土豆").findViewById(R.id.iv_goods_buy));
        waitFor(barCount, "1");
        RecyclerView goods = searchFor(search, "菠菜");
        tap(row(goods, "菠菜").findViewById(R.id.iv_goods_buy));
        waitFor(barCount, "2");
        tap(row(goods, "菠菜").findViewById(R.id.iv_subtract));
        waitFor(barCount, "1");
        // At zero the row shows its single buy button again and hides the step controls.
        assertEquals(View.VISIBLE, row(goods, "菠菜").findViewById(R.id.iv_goods_buy).getVisibility());
        assertEquals(View.GONE, row(goods, "菠菜").findViewById(R.id.ll_goods_buy).getVisibility());
    }

    @Test
    public void picksASpecificationAndAddsIt() {
        RecyclerView goods = searchFor(search, "小白菜");
        tap(row(goods, "小白菜").findViewById(R.id.tv_goods_buy));
        // A good with specifications opens a popup, found on the screen under this name, instead
        // of adding at once.
        BasePopupWindow specPw = popup(search, "goodsSpecificationPW");
        View content = specPw.getContentView();
        RecyclerView specs = content.findViewById(R.id.rv_meal);
        // Spec rows load asynchronously, so the wait precedes the tap.
        TestApp.idleUntil(() -> row(specs, "1kg") != null);
        tap(row(specs, "1kg"));
        assertEquals("1kg", ((TextView) content.findViewById(R.id.tv_selected_specification)).getText().toString());
        assertEquals("￥5.5", ((TextView) content.findViewById(R.id.tv_sum_price)).getText().toString());

        tap(content.findViewById(R.id.tv_add_shopping_car));
        TextView barCount = search.findViewById(R.id.ll_add_order).findViewById(R.id.tv_count);
        waitFor(barCount, "1");
        // Choosing 1kg adds cart line G002-2 and leaves the other spec's line G002-1 absent.
        assertEquals(1, cartLine("G002-2").getIntValue("g_num"));
        assertNull(cartLine("G002-1"));

        // reopened, the popup shows the first spec chosen, and that one is added
        tap(row(goods, "小白菜").findViewById(R.id.tv_goods_buy));
        // On reopening, the popup resets to its first spec asynchronously, hence the wait on the
        // label text.
        TestApp.idleUntil(() -> "500g".equals(((TextView) content.findViewById(R.id.tv_selected_specification)).getText().toString()));
        assertEquals("￥3", ((TextView) content.findViewById(R.id.tv_sum_price)).getText().toString());
        tap(content.findViewById(R.id.tv_add_shopping_car));
        waitFor(barCount, "2");
        assertEquals(1, cartLine("G002-1").getIntValue("g_num"));
        // Each spec ends up as a separate cart line of the same good, one unit each.
        assertEquals(1, cartLine("G002-2").getIntValue("g_num"));
    }

    @Test
    public void collectsAndUncollects() {
        RecyclerView goods = searchFor(search, "土豆");
        CheckBox box = row(goods, "土豆").findViewById(R.id.cb_collect);
        tap(box);
        // Waits on the backend's collect list, turned into a string and searched for the good's
        // number.
        TestApp.idleUntil(() -> collected().contains("G003"));
        // the collect answer lands before the next tap, as it does for a user
        TestApp.idleFor(1000);
        assertTrue(box.isChecked());

        tap(box);
        TestApp.idleUntil(() -> !collected().contains("G003"));
        // The idle lets the uncollect answer reach the box before its state is read.
        idle();
        assertFalse(box.isChecked());
    }

    @Test
    public void cartPopupListsTheCartAndBookOpensTheCartTab() {
        RecyclerView goods = searchFor(search, "菠菜");
        tap(row(goods, "菠菜").findViewById(R.id.iv_goods_buy));
        TextView barCount = search.findViewById(R.id.ll_add_order).findViewById(R.id.tv_count);
        waitFor(barCount, "1");

        // Tapping the bar opens the cart popup, which lists the cart's lines.
        tap(search.findViewById(R.id.ll_add_order));
        BasePopupWindow cartPw = popup(search, "classificationShoppingCarPW");
        RecyclerView cartRows = cartPw.getContentView().findViewById(R.id.rv_goods);
        TestApp.idleUntil(() -> row(cartRows, "菠菜") != null);
        // The popup is dismissed and the looper idled before booking.
        cartPw.dismiss();
        idle();

        tap(search.findViewById(R.id.tv_book));
        assertTrue(search.isFinishing());
        // Booking finishes the search screen and checks the cart tab on the same main instance
        // made in setUp.
        assertTrue(((RadioButton) main.findViewById(R.id.rb_shopping_car)).isChecked());
    }

    // ---- helpers shared with the other tests ----

    /**
     * The app from its launcher, the privacy choice made. The event bus is a fresh one, so screens
     * left over from earlier tests in this JVM take no part.
     */
    static MainActivity startMain() {
        TestApp.freshEventBus();
        // Saving "CancelShowPrivacy" as "true" before launch records the privacy choice, so main
        // starts without asking.
        UserSave.saveString(RuntimeEnvironment.getApplication(), "CancelShowPrivacy", "true");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(main);
        return main;
    }

    static SearchActivity openSearch(MainActivity main) {
        tap(main.findViewById(R.id.rl_search));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent is checked to target SearchActivity before that screen is built from it.
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // The idle runs the work the new screen posts while starting, such as filling its history
        // list.
        idle();
        return search;
    }

    /** Searches with the search button and waits for the result rows. */
    static RecyclerView searchFor(SearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        tap(search.findViewById(R.id.tv_search));
        RecyclerView goods = search.findViewById(R.id.rv_goods);
        // The keyword must appear as text in some result row; a search with no such row fails when
        // idleUntil times out.
        TestApp.idleUntil(() -> row(goods, keyword) != null);
        return goods;
    }

    /**
     * Lets the main screen's first requests come back: the cart tab fills its freight and service
     * labels last, each followed by one more cart load, so a stale cart cannot arrive later.
     */
    static void settle(MainActivity main) {
        // The cart tab's view is found among main's fragments. With none, cart stays null and the
        // next lookup throws.
        View cart = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            cart = f instanceof ShoppingCarFragment ? f.requireView() : cart;
        }
        TextView freight = cart.findViewById(R.id.tv_freight);
        TextView service = cart.findViewById(R.id.tv_service_charge);
        // Both labels must have text, and the extra second lets the cart reload that follows each
        // label arrive before the test acts.
        TestApp.idleUntil(() -> freight.length() > 0 && service.length() > 0);
        TestApp.idleFor(1000);
    }

    /** Waits until the label reads text; on a time-out says what it reads. */
    static void waitFor(TextView label, String text) {
        try {
            TestApp.idleUntil(() -> text.equals(label.getText().toString()));
        } catch (AssertionError e) {
            // Comparing again turns a time-out into a message with the expected and actual text.
            // If the text matched in the meantime, the original error is rethrown.
            assertEquals(text, label.getText().toString());
            throw e;
        }
    }

    static void idle() {
        // Runs every task already due on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types a quantity into the shown count popup (the screen's etCount) and confirms it. */
    static void typeCount(Activity screen, String count) {
        try {
            // getDeclaredField searches only the screen's own class, not its superclasses. A
            // missing field becomes an AssertionError.
            java.lang.reflect.Field f = screen.getClass().getDeclaredField("etCount");
            f.setAccessible(true);
            EditText et = (EditText) f.get(screen);
            TestApp.idleUntil(et::isShown);
            et.setText(count);
            View popup = et;
            // Climbs from the field to the first ancestor holding tv_confirm, which is the popup's
            // root; at the top of the tree the climb stops.
            while (popup.findViewById(R.id.tv_confirm) == null && popup.getParent() instanceof View) {
                popup = (View) popup.getParent();
            }
            tap(popup.findViewById(R.id.tv_confirm));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String token() {
        // The token that TestApp.login leaves in saved preferences, passed on backend queries.
        return UserSave.getString(RuntimeEnvironment.getApplication(), "UserToken");
    }

    /** The backend's cart line of a spec, or null. */
    static JSONObject cartLine(String guiNo) {
        // Asks the backend for the user's cart and scans its lines by spec number. A missing data
        // array is treated as an empty cart.
        JSONArray rows = TestApp.post("goods.ashx", "type=goods_mycart&user_token=" + token()).getJSONArray("data");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            if (guiNo.equals(rows.getJSONObject(i).getString("g_gui_no"))) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private static String collected() {
        // String.valueOf also covers a missing data field, giving the text "null", so contains
        // checks still work.
        return String.valueOf(TestApp.post("goods.ashx", "type=my_goods_collect&user_token=" + token()).get("data"));
    }
}
