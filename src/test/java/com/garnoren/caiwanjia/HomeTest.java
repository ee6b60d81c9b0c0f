/*
 * Robolectric tests that drive MainActivity's home tab against the test backend and check what it
 * shows and where its taps lead. Each test first calls open(), which launches the activity, takes
 * its HomeFragment and waits until both the first tab's goods and the category shortcuts have
 * loaded. The fields main and home are set only there, so view(), page(), goods() and started()
 * must not be called before it. Lookups go through the fragment's root view or its child fragment
 * manager. Waits poll with TestApp.idleUntil, because the page fills in from network answers that
 * arrive later.
 */
package com.garnoren.caiwanjia;

import static com.garnoren.caiwanjia.CartTest.pull;
import static com.garnoren.caiwanjia.MainActivityTest.app;
import static com.garnoren.caiwanjia.MainActivityTest.assertShown;
import static com.garnoren.caiwanjia.MainActivityTest.badge;
import static com.garnoren.caiwanjia.MainActivityTest.fragment;
import static com.garnoren.caiwanjia.MainActivityTest.inCart;
import static com.garnoren.caiwanjia.MainActivityTest.launch;
import static com.garnoren.caiwanjia.MainActivityTest.popup;
import static com.garnoren.caiwanjia.MainActivityTest.row;
import static com.garnoren.caiwanjia.MainActivityTest.settle;
import static com.garnoren.caiwanjia.MainActivityTest.tap;
import static com.garnoren.caiwanjia.MainActivityTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garnoren.caiwanjia.Activity.H5PageActivity;
import com.garnoren.caiwanjia.Activity.LoginActivity;
import com.garnoren.caiwanjia.Activity.MainActivity;
import com.garnoren.caiwanjia.Activity.SearchActivity;
import com.garnoren.caiwanjia.Fragment.ClassificationFragment;
import com.garnoren.caiwanjia.Fragment.ClassificationTabFragment;
import com.garnoren.caiwanjia.Fragment.HomeFragment;
import com.garnoren.caiwanjia.Fragment.HomeTypeFragment;
import com.garnoren.commonutils.Sharedpreferences.UserSave;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The home tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Set by open(); a test that opens twice finishes the first activity before the field is
     * reassigned.
     */
    private MainActivity main;
    private HomeFragment home;

    /** MainActivity with its home page loaded. */
    private void open(boolean login) {
        // The flag goes to MainActivityTest.launch; the address test shows that true gives a page
        // with the saved address and no login hint.
        main = launch(login);
        home = fragment(main.getSupportFragmentManager(), HomeFragment.class);
        // The goods grid and the shortcut list come from separate loads, so the wait needs both.
        // Until tab 1's page exists, goods(1) is an empty placeholder, so the condition stays
        // false instead of failing on null.
        TestApp.idleUntil(() -> row(goods(1), "菠菜") != null && row(list(R.id.rv_option), "水果") != null);
        settle();
    }

    /**
     * Unchecked generic cast: the caller's target type decides the view class, and a wrong type
     * fails with ClassCastException where the value is used.
     */
    private <T extends View> T view(int id) {
        return home.getView().findViewById(id);
    }

    private RecyclerView list(int id) {
        return view(id);
    }

    /** The page of the home tab with this id (its "TabPosition"), or null. */
    private HomeTypeFragment page(int tabId) {
        // Tab pages live in HomeFragment's child fragment manager, and the first match wins.
        for (androidx.fragment.app.Fragment f : home.getChildFragmentManager().getFragments()) {
            // A page only counts once its view exists, so goods() can search it. A
            // HomeTypeFragment without arguments would throw here.
            if (f instanceof HomeTypeFragment && f.getArguments().getInt("TabPosition") == tabId && f.getView() != null) {
                return (HomeTypeFragment) f;
            }
        }
        return null;
    }

    /** The goods grid of the home tab with this id. */
    private RecyclerView goods(int tabId) {
        // When no page exists yet, it returns a new empty RecyclerView, so callers polling for a
        // row get null rather than a NullPointerException. For example, goods(2) stays empty until
        // the second tab's page is created.
        return page(tabId) == null ? new RecyclerView(app()) : page(tabId).getView().findViewById(R.id.rv_goods);
    }

    private Intent started() {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call yields
        // the next started activity or null.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void pageLoadsItsSections() {
        open(false);
        // A guest sees the login prompt in place of an address.
        assertEquals("请先登录", ((TextView) view(R.id.tv_address)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.ll_login_hint).getVisibility());
        // getRealCount counts the two banner items without the extra pages the banner adds for
        // looping.
        assertEquals(2, ((Banner) view(R.id.banner)).getRealCount());
        assertNotNull(find(view(R.id.tbv_notification), "配送费说明"));
        for (String category : new String[]{"蔬菜", "肉禽蛋", "水果"}) {
            assertNotNull(row(list(R.id.rv_option), category));
        }
        assertNotNull(row(list(R.id.rv_tab), "今日推荐"));
        assertNotNull(row(list(R.id.rv_tab), "新鲜水果"));
        for (String name : new String[]{"菠菜", "五花肉", "鸡蛋", "苹果"}) {
            assertNotNull(name, row(goods(1), name));
        }
        for (String name : new String[]{"苹果", "香蕉", "车厘子"}) {
            assertNotNull(name, row(goods(2), name));
        }
        // Loading the page also stores the sell flag and the location page URL for later screens.
        assertTrue(UserSave.getBoolean(app(), "IsCanSell"));
        assertEquals(TestApp.host() + "h5/address.html", UserSave.getString(app(), "LocationPageUrl"));
        // The empty-data view stays hidden and the refresh spinner is stopped once loading has
        // finished.
        assertEquals(View.GONE, view(R.id.swipe_refresh_Layout).findViewById(R.id.ll_no_data).getVisibility());
        assertTrue(!((SwipeRefreshLayout) view(R.id.swipe_refresh_Layout)).isRefreshing());
    }

    @Test
    public void pullDownReloadsThePage() {
        open(false);
        // Logging in before the pull means the login hint can only disappear if the pull really
        // reloaded the page state.
        TestApp.login();
        SwipeRefreshLayout swipe = view(R.id.swipe_refresh_Layout);
        pull(swipe);
        TestApp.idleUntil(() -> !swipe.isRefreshing() && view(R.id.ll_login_hint).getVisibility() == View.GONE);
        assertNotNull(row(goods(1), "菠菜"));
    }

    @Test
    public void outsideOpeningHoursGoodsShowTheHintInsteadOfBuying() throws Exception {
        try {
            // The shared backend is switched to closed hours, and the finally block restarts it so
            // later tests get normal answers.
            CartTest.closedBackend();
            open(false);
            // the pull's status check reaches the tab pages made after the first one
            pull(view(R.id.swipe_refresh_Layout));
            TestApp.idleUntil(() -> row(goods(1), "当前不在营业时间内，请在营业时间内下单") != null);
            // The card keeps its row but hides its sell controls.
            assertEquals(View.GONE, row(goods(1), "菠菜").findViewById(R.id.ll_sell).getVisibility());
        } finally {
            CartTest.restartBackend(null);
        }
    }

    @Test
    public void tabsSwitchPagesAndScrollingPinsTheTabRowAndLoadsMore() {
        open(false);
        RecyclerView tabs = list(R.id.rv_tab);
        // The second tab has tab id 2 and sits at ViewPager position 1.
        tap(row(tabs, "新鲜水果"));
        settle();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) view(R.id.nsvp)).getCurrentItem());
        assertTrue(((CheckBox) row(tabs, "新鲜水果").findViewById(R.id.cb_tab_remark)).isChecked());
        // The first page of that tab fills the grid with 10 cards.
        assertEquals(10, goods(2).getChildCount());

        NestedScrollView nsv = view(R.id.nsv);
        // The scroll target is content height minus viewport height, which is the furthest the
        // view can scroll.
        nsv.scrollTo(0, nsv.getChildAt(0).getHeight() - nsv.getHeight());
        settle();
        // Near the bottom, the pinned copy of the tab row (ll_tab1 / rv_tab1) appears, with the
        // same tab checked.
        assertEquals(View.VISIBLE, view(R.id.ll_tab1).getVisibility());
        assertTrue(((CheckBox) row(list(R.id.rv_tab1), "新鲜水果").findViewById(R.id.cb_tab_remark)).isChecked());
        // the next page of this tab comes below the first
        TestApp.idleUntil(() -> goods(2).getChildCount() == 11);
        // Back at the top, the pinned copy is hidden again.
        nsv.scrollTo(0, 0);
        settle();
        assertEquals(View.GONE, view(R.id.ll_tab1).getVisibility());
    }

    @Test
    public void bannerTapOpensItsLinkAndAnEmptyLinkSaysSo() {
        open(false);
        Banner banner = view(R.id.banner);
        // The first banner item links to activity.html with the title and the pull-down flag
        // checked below.
        tap(shownChild(banner));
        Intent page = started();
        assertEquals(H5PageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(TestApp.host() + "h5/activity.html", page.getStringExtra("UrlAddress"));
        assertEquals("活动", page.getStringExtra("Title"));
        assertTrue(page.getBooleanExtra("CanPullDown", false));

        // Passing false moves to the next item without animation, so the tap reaches it at once.
        // That item's empty link ends in the failure toast.
        banner.setCurrentItem(banner.getCurrentItem() + 1, false);
        settle();
        tap(shownChild(banner));
        assertEquals("打开页面失败，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticeTapShowsItAndMoreOpensTheNoticePage() {
        open(false);
        tap(find(view(R.id.tbv_notification), "配送费说明"));
        // The notice opens as a PopupWindow, which Robolectric's shadow application records as the
        // latest one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals("配送费说明", ((TextView) content.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("每单收取5元配送费和1元服务费。",
                ((TextView) content.findViewById(R.id.tv_content)).getText().toString());
        // The confirm button dismisses the popup.
        tap(content.findViewById(R.id.tv_confirm));
        settle();
        assertTrue(!popup.isShowing());

        // The "more" link opens the notice page in the H5 activity.
        tap(view(R.id.tv_more));
        Intent page = started();
        assertEquals(TestApp.host() + "h5/notice.html", page.getStringExtra("UrlAddress"));
        assertEquals("公告", page.getStringExtra("Title"));
    }

    @Test
    public void addressAsksGuestsToLogInAndOpensTheLocationPage() {
        open(false);
        tap(view(R.id.tv_address));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        // The guest activity is finished before a logged-in one is launched with open(true).
        main.finish();

        open(true);
        // When logged in, the address line shows the saved AddressStr.
        assertEquals(UserSave.getString(app(), "AddressStr"), ((TextView) view(R.id.tv_address)).getText().toString());
        assertEquals(View.GONE, view(R.id.ll_login_hint).getVisibility());
        tap(view(R.id.tv_address));
        Intent page = started();
        assertEquals(TestApp.host() + "h5/address.html", page.getStringExtra("UrlAddress"));
        assertEquals("位置选择", page.getStringExtra("Title"));
    }

    @Test
    public void searchBoxOpensSearchWithTheCartSnapshot() {
        TestApp.login();
        // Two of G003 are put in the cart straight through the backend before the page opens, so
        // the badge must read 2.
        TestApp.post("goods.ashx", "type=goods_addcart&mode=1&g_num=2&g_sysno=G003&user_token=" + token());
        open(false);
        TestApp.idleUntil(() -> "2".equals(badge(main).getText().toString()));
        tap(view(R.id.rl_search));
        Intent search = started();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        Bundle cart = search.getBundleExtra("ShoppingCarData");
        // The bundle carries the total count (2) and one list entry: one kind of goods with
        // quantity 2.
        assertEquals(2, cart.getInt("GoodsCount"));
        assertEquals(1, ((List<?>) cart.getSerializable("ShoppingCarGoodsList")).size());
    }

    @Test
    public void categoryShortcutOpensThatCategory() {
        open(false);
        // Tapping a shortcut switches the bottom bar to the category tab instead of opening a new
        // screen.
        tap(row(list(R.id.rv_option), "水果"));
        assertTrue(((RadioButton) main.findViewById(R.id.rb_type)).isChecked());
        assertShown(main, ClassificationFragment.class);
        ClassificationFragment type = fragment(main.getSupportFragmentManager(), ClassificationFragment.class);
        RecyclerView categories = type.getView().findViewById(R.id.rv_type);
        TestApp.idleUntil(() -> row(categories, "水果") != null);
        assertTrue(((CheckBox) row(categories, "水果").findViewById(R.id.cb_type_tab)).isChecked());
        ClassificationTabFragment shown = null;
        // Only one ClassificationTabFragment should be visible; the loop keeps the last non-hidden
        // one it finds.
        for (androidx.fragment.app.Fragment f : type.getChildFragmentManager().getFragments()) {
            if (f instanceof ClassificationTabFragment && !f.isHidden()) {
                shown = (ClassificationTabFragment) f;
            }
        }
        // The fruit category's tab carries TabPosition 3.
        assertEquals(3, shown.getArguments().getInt("TabPosition"));
        RecyclerView fruit = shown.getView().findViewById(R.id.rv_goods);
        TestApp.idleUntil(() -> row(fruit, "苹果") != null);
    }

    @Test
    public void buyPlusMinusChangeTheCartAndTheBadgeFollows() {
        open(true);
        TextView badge = badge(main);
        View card = row(goods(1), "菠菜");
        // the goods image flies over the screen to the cart tab
        List<View> added = new ArrayList<>();
        List<View> removed = new ArrayList<>();
        ((ViewGroup) main.getWindow().getDecorView()).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                added.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                removed.add(child);
            }
        });
        tap(card.findViewById(R.id.iv_goods_buy));
        settle();
        // Exactly one ImageView appears, and after settle() the same view is removed again.
        assertEquals(1, added.size());
        assertTrue(added.get(0) instanceof ImageView);
        assertEquals(added, removed);
        // After the first buy, the card swaps to its plus/minus controls showing count 1, and the
        // badge follows once the backend answers.
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_goods_buy).getVisibility());
        assertEquals("1", ((TextView) card.findViewById(R.id.tv_count)).getText().toString());
        TestApp.idleUntil(() -> "1".equals(badge.getText().toString()));
        assertEquals(1, inCart("G001-1"));

        // Each plus or minus is checked against both the badge and the backend's count under the
        // key "G001-1".
        tap(card.findViewById(R.id.iv_add));
        TestApp.idleUntil(() -> "2".equals(badge.getText().toString()));
        assertEquals(2, inCart("G001-1"));
        tap(card.findViewById(R.id.iv_subtract));
        TestApp.idleUntil(() -> "1".equals(badge.getText().toString()));
        assertEquals(1, inCart("G001-1"));
        assertEquals("1", ((TextView) card.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void guestBuyTapAsksToLogIn() {
        open(false);
        // A guest's buy tap shows the login toast and starts LoginActivity.
        tap(row(goods(1), "菠菜").findViewById(R.id.iv_goods_buy));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void multiSpecGoodsAddsTheChosenSpec() {
        open(true);
        // Goods with several specs open a spec popup instead of adding at once. The popup is read
        // from the page's "goodsSpecificationPW" field.
        tap(row(goods(1), "五花肉").findViewById(R.id.tv_goods_buy));
        View content = popup(page(1), "goodsSpecificationPW").getContentView();
        assertEquals("五花肉", ((TextView) content.findViewById(R.id.tv_goods_name)).getText().toString());
        // The first spec, 500g, is preselected.
        assertEquals("500g", ((TextView) content.findViewById(R.id.tv_selected_specification)).getText().toString());
        settle();
        // Choosing 1kg updates both the spec label and the total price.
        tap(row(content.findViewById(R.id.rv_meal), "1kg"));
        assertEquals("1kg", ((TextView) content.findViewById(R.id.tv_selected_specification)).getText().toString());
        assertEquals("￥34", ((TextView) content.findViewById(R.id.tv_sum_price)).getText().toString());
        tap(content.findViewById(R.id.tv_add_shopping_car));
        // Only the chosen spec, G005-2, reaches the cart; the default G005-1 stays at 0.
        TestApp.idleUntil(() -> inCart("G005-2") == 1);
        assertEquals(0, inCart("G005-1"));
    }

    @Test
    public void deviceLocationIsSaved() {
        open(false);
        // Both coordinates are saved as strings by the time the page has loaded.
        assertEquals("22.5431", UserSave.getString(app(), "Lat"));
        assertEquals("114.0579", UserSave.getString(app(), "Lon"));
    }

    // ---- helpers ----

    /** The shown view under root that is a TextView reading exactly text, or null. */
    private static View find(View root, String text) {
        // Search is depth-first in child order and returns the first hit. isShown() skips copies
        // that are hidden or sit under a hidden parent, and the text must match exactly.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The banner page in view. */
    private static View shownChild(Banner banner) {
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        Rect bounds = new Rect();
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            // A page counts when its visible part is wider than half the banner, so a neighbour
            // that only peeks in is skipped.
            if (page.getGlobalVisibleRect(bounds) && bounds.width() > banner.getWidth() / 2) {
                return page;
            }
        }
        // If no page qualifies, the test fails at once instead of tapping nothing.
        throw new AssertionError("no banner page in view");
    }
}
