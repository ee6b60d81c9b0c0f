/*
 * Robolectric tests for the goods collection screen reached from the main activity's mine tab.
 * setUp logs in and collects goods G007 and G002 through the backend. It then starts the main
 * screen, taps the 商品收藏 option, builds the activity from the intent that tap requested, and waits
 * for the 苹果 row. Tests tap row buttons and popups through helpers from MainActivityTest and
 * SearchTest. They check both the bottom bar's total and the backend cart line for a goods/spec
 * number such as G007-1.
 */
package com.garnoren.caiwanjia;

import static com.garnoren.caiwanjia.MainActivityTest.popup;
import static com.garnoren.caiwanjia.MainActivityTest.row;
import static com.garnoren.caiwanjia.MainActivityTest.tap;
import static com.garnoren.caiwanjia.SearchTest.cartLine;
import static com.garnoren.caiwanjia.SearchTest.idle;
import static com.garnoren.caiwanjia.SearchTest.startMain;
import static com.garnoren.caiwanjia.SearchTest.token;
import static com.garnoren.caiwanjia.SearchTest.typeCount;
import static com.garnoren.caiwanjia.SearchTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garnoren.caiwanjia.Activity.GoodsCollectionActivity;
import com.garnoren.caiwanjia.Activity.MainActivity;
import com.garnoren.caiwanjia.Fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import razerdp.basepopup.BasePopupWindow;

/** The goods collection, opened from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class GoodsCollectionTest {
    /**
     * Kept so that the book test can check which tab of the main screen is selected after this
     * screen closes.
     */
    private MainActivity main;
    private GoodsCollectionActivity screen;
    private RecyclerView goods;
    /**
     * The count inside the bottom bar ll_add_order, which is the cart total and not any row's own
     * tv_count.
     */
    private TextView barCount;

    @Before
    public void setUp() {
        TestApp.login();
        // Both goods are collected before the screen opens, so its first load lists two, matching
        // 收藏商品(2).
        TestApp.post("goods.ashx", "type=goods_collect&g_sysno=G007&user_token=" + token());
        TestApp.post("goods.ashx", "type=goods_collect&g_sysno=G002&user_token=" + token());
        main = startMain();
        screen = openFromMine(main, "商品收藏", GoodsCollectionActivity.class);
        goods = screen.findViewById(R.id.rv_goods);
        barCount = screen.findViewById(R.id.ll_add_order).findViewById(R.id.tv_count);
        // The 苹果 row appearing marks the list load as done. Each test then addresses rows by their
        // goods name.
        TestApp.idleUntil(() -> row(goods, "苹果") != null);
    }

    @Test
    public void listsTheCollectedGoods() {
        assertEquals("商品收藏", ((TextView) screen.findViewById(R.id.top_center_tv)).getText().toString());
        assertEquals("收藏商品(2)", ((TextView) screen.findViewById(R.id.tv_collection_count)).getText().toString());
        assertTrue(row(goods, "小白菜") != null);
    }

    @Test
    public void addsStepsAndTypesAQuantity() {
        // iv_goods_buy adds one unit straight away. The bar goes from 1, to 2 after iv_add, and
        // back to 1 after iv_subtract.
        tap(row(goods, "苹果").findViewById(R.id.iv_goods_buy));
        waitFor(barCount, "1");
        tap(row(goods, "苹果").findViewById(R.id.iv_add));
        waitFor(barCount, "2");
        tap(row(goods, "苹果").findViewById(R.id.iv_subtract));
        waitFor(barCount, "1");

        // Tapping the row count opens quantity entry, where the typed 4 replaces the amount. The
        // bar then shows 4 and cart line G007-1 holds 4, not 5.
        tap(row(goods, "苹果").findViewById(R.id.tv_count));
        typeCount(screen, "4");
        waitFor(barCount, "4");
        assertEquals(4, cartLine("G007-1").getIntValue("g_num"));
    }

    @Test
    public void picksASpecificationAndAddsIt() {
        // 小白菜 uses tv_goods_buy, which opens the specification popup instead of adding at once.
        // Choosing 1kg adds only G002-2, so G002-1 stays absent.
        tap(row(goods, "小白菜").findViewById(R.id.tv_goods_buy));
        View content = popup(screen, "goodsSpecificationPW").getContentView();
        RecyclerView specs = content.findViewById(R.id.rv_meal);
        TestApp.idleUntil(() -> row(specs, "1kg") != null);
        tap(row(specs, "1kg"));
        tap(content.findViewById(R.id.tv_add_shopping_car));
        waitFor(barCount, "1");
        assertEquals(1, cartLine("G002-2").getIntValue("g_num"));
        assertNull(cartLine("G002-1"));

        // reopened, the popup adds the first spec it shows
        tap(row(goods, "小白菜").findViewById(R.id.tv_goods_buy));
        // The popup's content view is reused on reopening, so the test waits until the selection
        // label resets to 500g. Adding then creates G002-1, and the total becomes 2.
        TestApp.idleUntil(() -> "500g".equals(((TextView) content.findViewById(R.id.tv_selected_specification)).getText().toString()));
        tap(content.findViewById(R.id.tv_add_shopping_car));
        waitFor(barCount, "2");
        assertEquals(1, cartLine("G002-1").getIntValue("g_num"));
    }

    @Test
    public void cartPopupListsTheCartAndBookOpensTheCartTab() {
        tap(row(goods, "苹果").findViewById(R.id.iv_goods_buy));
        waitFor(barCount, "1");
        // Tapping the bar opens the cart popup listing the cart's goods. It is dismissed and the
        // looper idled before the book button is tapped.
        tap(screen.findViewById(R.id.ll_add_order));
        BasePopupWindow cartPw = popup(screen, "classificationShoppingCarPW");
        RecyclerView cartRows = cartPw.getContentView().findViewById(R.id.rv_goods);
        TestApp.idleUntil(() -> row(cartRows, "苹果") != null);
        cartPw.dismiss();
        idle();

        // Book closes this screen and switches the main screen to its cart tab.
        tap(screen.findViewById(R.id.tv_book));
        assertTrue(screen.isFinishing());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_shopping_car)).isChecked());
    }

    /** Opens the mine tab, taps the option of that name and starts the screen it asks for. */
    static <T extends Activity> T openFromMine(MainActivity main, String option, Class<T> cls) {
        tap(main.findViewById(R.id.rb_mine));
        View mine = null;   // the home tab has an rv_option too
        // Each fragment that is not a MineFragment leaves mine unchanged, so the loop ends holding
        // the last MineFragment's view.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            mine = f instanceof MineFragment ? f.requireView() : mine;
        }
        RecyclerView options = mine.findViewById(R.id.rv_option);
        TestApp.idleUntil(() -> row(options, option) != null);
        tap(row(options, option));
        // Robolectric records the requested intent instead of starting it. The test checks the
        // target class, then builds the activity from that intent itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return screen;
    }
}
