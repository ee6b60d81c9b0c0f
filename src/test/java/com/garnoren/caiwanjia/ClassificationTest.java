/*
 * Robolectric tests of MainActivity's Classification tab. Each test opens the activity through
 * MainActivityTest.launch, switches to the tab, and waits until the visible category page lists
 * its goods. It then drives the category list, the sub-category chips, goods rows, the spec and
 * cart popups and the cart bar. Results are checked on the views and on the backend through inCart
 * and collected. main and type are replaced by every open call. page() looks up the visible page
 * each time, because choosing another category shows another page. Tests that change opening hours
 * restore the usual seed in finally.
 */
package com.garnoren.caiwanjia;

import static com.garnoren.caiwanjia.MainActivityTest.assertShown;
import static com.garnoren.caiwanjia.MainActivityTest.fragment;
import static com.garnoren.caiwanjia.MainActivityTest.inCart;
import static com.garnoren.caiwanjia.MainActivityTest.launch;
import static com.garnoren.caiwanjia.MainActivityTest.popup;
import static com.garnoren.caiwanjia.MainActivityTest.row;
import static com.garnoren.caiwanjia.MainActivityTest.settle;
import static com.garnoren.caiwanjia.MainActivityTest.tap;
import static com.garnoren.caiwanjia.MainActivityTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnoren.caiwanjia.Activity.LoginActivity;
import com.garnoren.caiwanjia.Activity.MainActivity;
import com.garnoren.caiwanjia.Activity.SearchActivity;
import com.garnoren.caiwanjia.Fragment.ClassificationFragment;
import com.garnoren.caiwanjia.Fragment.ClassificationTabFragment;
import com.garnoren.caiwanjia.Fragment.ShoppingCarFragment;
import com.garnoren.commonutils.Sharedpreferences.UserSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Classification tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ClassificationTest {
    private MainActivity main;
    private ClassificationFragment type;

    /** MainActivity on its Classification tab, with the first category's goods shown. */
    private void open(boolean login) {
        main = launch(login);
        tap(main.findViewById(R.id.rb_type));
        type = fragment(main.getSupportFragmentManager(), ClassificationFragment.class);
        // Waits until a visible page exists and its list holds a 菠菜 row, one of the first
        // category's goods.
        TestApp.idleUntil(() -> page() != null && row(goods(), "菠菜") != null);
        settle();
    }

    private <T extends View> T view(int id) {
        return type.getView().findViewById(id);
    }

    /** The category page shown, or null. */
    private ClassificationTabFragment page() {
        // Only a page that is not hidden and has a view counts; pages of earlier categories can
        // stay in the child fragment manager while hidden.
        for (Fragment f : type.getChildFragmentManager().getFragments()) {
            if (f instanceof ClassificationTabFragment && !f.isHidden() && f.getView() != null) {
                return (ClassificationTabFragment) f;
            }
        }
        return null;
    }

    private RecyclerView goods() {
        return page().getView().findViewById(R.id.rv_goods);
    }

    private RecyclerView chips() {
        return page().getView().findViewById(R.id.rv_option);
    }

    /** The goods row of this name in the shown page, scrolled into view. */
    private View goodsRow(String name) {
        RecyclerView goods = goods();
        // Scrolls one position at a time until the row is attached or the adapter's end is
        // reached, then returns whatever row finds.
        for (int i = 0; row(goods, name) == null && i < goods.getAdapter().getItemCount(); i++) {
            goods.scrollToPosition(i);
            settle();
        }
        return row(goods, name);
    }

    private CheckBox collectBox(String name) {
        return goodsRow(name).findViewById(R.id.cb_collect);
    }

    /** The count on the cart bar. */
    private TextView barCount() {
        // The count is a sibling of iv_shopping_car, so it is looked up in that icon's parent.
        return ((View) view(R.id.iv_shopping_car).getParent()).findViewById(R.id.tv_count);
    }

    private boolean checked(RecyclerView list, String name) {
        return ((CheckBox) row(list, name).findViewById(R.id.cb_type_tab)).isChecked();
    }

    /** Types into the shown popup's field and confirms. */
    private static void typeInPopup(int field, String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Waits for the popup to show before typing, since it opens after the tap's work runs.
        TestApp.idleUntil(popup::isShowing);
        ((EditText) popup.getContentView().findViewById(field)).setText(text);
        tap(popup.getContentView().findViewById(R.id.tv_confirm));
    }

    /**
     * Unlike CartTest.addToCart, this sends no g_gui_no and does not check the answer.
     */
    private static void addToCart(String sysno, int count) {
        TestApp.post("goods.ashx", "type=goods_addcart&mode=1&g_num=" + count + "&g_sysno=" + sysno + "&user_token=" + token());
    }

    @Test
    public void outsideOpeningHoursGoodsShowTheHintInsteadOfBuying() throws Exception {
        try {
            CartTest.closedBackend();
            open(false);
            // back on the home tab, its status check reaches the category pages
            tap(main.findViewById(R.id.rb_home));
            tap(main.findViewById(R.id.rb_type));
            // The opening-hours hint appears as a row in the list.
            TestApp.idleUntil(() -> row(goods(), "当前不在营业时间内，请在营业时间内下单") != null);
            // The buy controls of the goods rows are hidden.
            assertEquals(View.GONE, row(goods(), "菠菜").findViewById(R.id.ll_sell).getVisibility());
        } finally {
            CartTest.restartBackend(null);
        }
    }

    @Test
    public void categoriesEachHaveAPageOfGoodsGroupedBySubCategory() {
        open(false);
        RecyclerView categories = view(R.id.rv_type);
        assertTrue(checked(categories, "蔬菜"));
        assertFalse(checked(categories, "水果"));
        assertTrue(checked(chips(), "叶菜类"));
        assertFalse(checked(chips(), "根茎类"));
        assertNotNull(row(goods(), "叶菜类"));
        // The count of 6 includes header rows such as 叶菜类, not only goods.
        assertEquals(6, goods().getAdapter().getItemCount());
        assertNotNull(goodsRow("胡萝卜"));

        tap(row(categories, "水果"));
        assertTrue(checked(categories, "水果"));
        assertFalse(checked(categories, "蔬菜"));
        TestApp.idleUntil(() -> row(goods(), "苹果") != null);
        // 水果 is the page at TabPosition 3.
        assertEquals(3, page().getArguments().getInt("TabPosition"));
        assertNotNull(row(chips(), "进口水果"));
    }

    @Test
    public void chipsAndGroupedListKeepInStep() {
        open(false);
        tap(row(chips(), "根茎类"));
        settle();
        assertTrue(checked(chips(), "根茎类"));
        LinearLayoutManager layout = (LinearLayoutManager) goods().getLayoutManager();
        // Tapping 根茎类 scrolls the list so that its header is the first visible row, at position 3.
        assertEquals(3, layout.findFirstVisibleItemPosition());

        // Scrolling to the top and then to the end moves the checked chip with the list, in both
        // directions.
        goods().scrollBy(0, -10000);
        settle();
        assertTrue(checked(chips(), "叶菜类"));
        assertFalse(checked(chips(), "根茎类"));
        goods().scrollBy(0, 10000);
        settle();
        assertTrue(checked(chips(), "根茎类"));
    }

    @Test
    public void buyPlusMinusChangeTheCartAndTheBarFollows() {
        TestApp.login();
        addToCart("G003", 1);
        open(false);
        TestApp.idleUntil(() -> "1".equals(barCount().getText().toString()));
        View row = goodsRow("菠菜");
        // Tapping buy swaps the buy icon for a stepper showing 1.
        tap(row.findViewById(R.id.iv_goods_buy));
        assertEquals(View.GONE, row.findViewById(R.id.iv_goods_buy).getVisibility());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
        // The bar counts every quantity: 1 of G003 plus 1 of G001 makes 2.
        TestApp.idleUntil(() -> "2".equals(barCount().getText().toString()));
        assertEquals(1, inCart("G001-1"));
        tap(goodsRow("菠菜").findViewById(R.id.iv_add));
        TestApp.idleUntil(() -> "3".equals(barCount().getText().toString()));
        assertEquals(2, inCart("G001-1"));
        tap(goodsRow("菠菜").findViewById(R.id.iv_subtract));
        TestApp.idleUntil(() -> "2".equals(barCount().getText().toString()));
        assertEquals(1, inCart("G001-1"));
        assertEquals("1", ((TextView) goodsRow("菠菜").findViewById(R.id.tv_count)).getText().toString());
        // down to none: the row offers the buy button again
        tap(goodsRow("菠菜").findViewById(R.id.iv_subtract));
        TestApp.idleUntil(() -> "1".equals(barCount().getText().toString()));
        // Lets the row rebind before its visibility is read.
        settle();
        assertEquals(0, inCart("G001-1"));
        assertEquals(View.VISIBLE, goodsRow("菠菜").findViewById(R.id.iv_goods_buy).getVisibility());
        assertEquals(View.GONE, goodsRow("菠菜").findViewById(R.id.ll_goods_buy).getVisibility());
    }

    @Test
    public void countPopupSetsTheExactQuantity() {
        TestApp.login();
        addToCart("G003", 1);
        open(false);
        // 土豆 is G003, already in the cart, so its row shows the stepper from the start.
        TestApp.idleUntil(() -> goodsRow("土豆").findViewById(R.id.ll_goods_buy).isShown());
        tap(goodsRow("土豆").findViewById(R.id.tv_count));
        typeInPopup(R.id.et_count, "5");
        // The typed 5 replaces the quantity rather than adding to it, so 1 becomes 5.
        TestApp.idleUntil(() -> "5".equals(barCount().getText().toString()));
        assertEquals(5, inCart("G003-1"));
        assertEquals("5", ((TextView) goodsRow("土豆").findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void specPopupAddsTheSpecShownChosenEvenAfterAnotherGoods() {
        open(true);
        tap(row(view(R.id.rv_type), "肉禽蛋"));
        TestApp.idleUntil(() -> row(goods(), "五花肉") != null);
        settle();
        tap(goodsRow("五花肉").findViewById(R.id.tv_goods_buy));
        View content = popup(page(), "goodsSpecificationPW").getContentView();
        assertEquals("五花肉", ((TextView) content.findViewById(R.id.tv_goods_name)).getText().toString());
        settle();
        // Choosing 1kg sets the price to ￥34, and the add then goes to spec G005-2.
        tap(row(content.findViewById(R.id.rv_meal), "1kg"));
        assertEquals("￥34", ((TextView) content.findViewById(R.id.tv_sum_price)).getText().toString());
        tap(content.findViewById(R.id.tv_add_shopping_car));
        TestApp.idleUntil(() -> inCart("G005-2") == 1);
        settle();

        // the next goods' popup shows its first spec chosen, and that one is added
        tap(goodsRow("鸡蛋").findViewById(R.id.tv_goods_buy));
        content = popup(page(), "goodsSpecificationPW").getContentView();
        // Polled because the popup's name changes only after the next goods' answer arrives.
        TestApp.idleUntil(() -> "鸡蛋".equals(((TextView) popup(page(), "goodsSpecificationPW").getContentView()
                .findViewById(R.id.tv_goods_name)).getText().toString()));
        assertEquals("10枚", ((TextView) content.findViewById(R.id.tv_selected_specification)).getText().toString());
        tap(content.findViewById(R.id.tv_add_shopping_car));
        TestApp.idleUntil(() -> inCart("G006-1") == 1);
        // The earlier 1kg choice does not carry over; the egg's first spec, G006-1, is the one
        // added.
        assertEquals(0, inCart("G006-2"));
    }

    @Test
    public void collectAndUncollectOrAskGuestsToLogIn() {
        open(false);
        // As a guest, the tap leaves the box unchecked and starts LoginActivity.
        tap(collectBox("胡萝卜"));
        assertFalse(collectBox("胡萝卜").isChecked());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The guest activity is finished before open(true) launches a new one.
        main.finish();

        open(true);
        assertFalse(collectBox("胡萝卜").isChecked());
        tap(collectBox("胡萝卜"));
        // 胡萝卜 is G004. Each tap is polled until both the backend list and the box agree.
        TestApp.idleUntil(() -> collected().contains("G004") && collectBox("胡萝卜").isChecked());
        tap(collectBox("胡萝卜"));
        TestApp.idleUntil(() -> !collected().contains("G004") && !collectBox("胡萝卜").isChecked());
    }

    @Test
    public void cartPopupStepsAndSetsAQuantity() {
        TestApp.login();
        addToCart("G001", 2);
        open(false);
        TestApp.idleUntil(() -> "2".equals(barCount().getText().toString()));
        // Tapping the cart bar opens the page's classificationShoppingCarPW popup.
        tap(view(R.id.ll_shopping_car));
        View content = popup(type, "classificationShoppingCarPW").getContentView();
        RecyclerView cart = content.findViewById(R.id.rv_goods);
        settle();
        assertEquals("2", ((TextView) row(cart, "菠菜").findViewById(R.id.tv_count)).getText().toString());
        tap(row(cart, "菠菜").findViewById(R.id.iv_add));
        // Each step is polled until both the backend quantity and the bar count have changed.
        TestApp.idleUntil(() -> inCart("G001-1") == 3 && "3".equals(barCount().getText().toString()));
        settle();
        tap(row(cart, "菠菜").findViewById(R.id.iv_subtract));
        TestApp.idleUntil(() -> inCart("G001-1") == 2 && "2".equals(barCount().getText().toString()));
        settle();
        tap(row(cart, "菠菜").findViewById(R.id.tv_count));
        // The typed 6 sets the quantity outright, from 2 to 6.
        typeInPopup(R.id.et_count, "6");
        TestApp.idleUntil(() -> inCart("G001-1") == 6 && "6".equals(barCount().getText().toString()));
    }

    @Test
    public void cartPopupTakesARemarkAndClearsTheCart() {
        TestApp.login();
        addToCart("G007", 1);
        open(false);
        TestApp.idleUntil(() -> "1".equals(barCount().getText().toString()));
        tap(view(R.id.ll_shopping_car));
        RecyclerView cart = popup(type, "classificationShoppingCarPW").getContentView().findViewById(R.id.rv_goods);
        settle();
        tap(row(cart, "苹果").findViewById(R.id.tv_input_remark));
        typeInPopup(R.id.et_remark, "挑大的");
        // The remark is saved on the backend's first cart row before it appears in the popup's
        // list.
        TestApp.idleUntil(() -> TestApp.post("goods.ashx", "type=goods_mycart&user_token=" + token())
                .getJSONArray("data").getJSONObject(0).getString("g_remark").equals("挑大的"));
        TestApp.idleUntil(() -> row(cart, "挑大的") != null);

        tap(popup(type, "classificationShoppingCarPW").getContentView().findViewById(R.id.tv_clear_shopping_car));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否清空购物车?", shadowOf(confirm).getMessage().toString());
        // Only the dialog's positive button clears the cart, which leaves the bar at 0.
        tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        TestApp.idleUntil(() -> inCart("G007-1") == 0 && "0".equals(barCount().getText().toString()));
    }

    @Test
    public void bookOpensTheCartTabOrAsksGuestsToLogIn() {
        open(false);
        // As a guest, tapping book starts LoginActivity instead of switching tabs.
        tap(view(R.id.tv_book));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.finish();

        open(true);
        tap(view(R.id.tv_book));
        // Once logged in, tapping book checks the cart tab and shows ShoppingCarFragment.
        assertTrue(((RadioButton) main.findViewById(R.id.rb_shopping_car)).isChecked());
        assertShown(main, ShoppingCarFragment.class);
    }

    @Test
    public void addressOpensTheLocationPageAndSearchOpensSearch() {
        open(true);
        // Waits for LocationPageUrl to be saved, because the address tap opens the page it names.
        TestApp.idleUntil(() -> !UserSave.getString(MainActivityTest.app(), "LocationPageUrl").isEmpty());
        tap(view(R.id.tv_address));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(TestApp.host() + "h5/address.html", page.getStringExtra("UrlAddress"));
        assertEquals("位置选择", page.getStringExtra("Title"));

        tap(view(R.id.rl_search));
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen receives the cart's data in the ShoppingCarData bundle.
        assertNotNull(search.getBundleExtra("ShoppingCarData"));
    }

    @Test
    public void categoriesLoadAgainAfterTheCartIsPulledDown() {
        open(true);
        tap(main.findViewById(R.id.rb_shopping_car));
        ShoppingCarFragment cart = fragment(main.getSupportFragmentManager(), ShoppingCarFragment.class);
        // After the cart is pulled down, returning to the category tab must still load the pages
        // and switch between categories.
        CartTest.pull(cart.getView().findViewById(R.id.swipe_refresh_Layout));
        settle();
        tap(main.findViewById(R.id.rb_type));
        TestApp.idleUntil(() -> page() != null && row(goods(), "菠菜") != null);
        tap(row(view(R.id.rv_type), "水果"));
        TestApp.idleUntil(() -> row(goods(), "苹果") != null);
    }

    private static String collected() {
        // String.valueOf turns a missing data field into "null", which contains no goods number.
        return String.valueOf(TestApp.post("goods.ashx", "type=my_goods_collect&user_token=" + token()).get("data"));
    }
}
