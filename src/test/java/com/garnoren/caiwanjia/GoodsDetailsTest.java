/*
 * Robolectric tests for the goods details screen. Each test builds it with GoodsId and GoodsName
 * extras and waits until the spec list and banner have data. Login state is cleared before every
 * test, so tests that need a user call TestApp.login themselves. checksBeforeCollectAndCart relies
 * on this to see the login screen requested. Rows are reached by adapter position, and cart()
 * reads the user's cart straight from the backend to confirm what the add actions sent.
 */
package com.garnoren.caiwanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnoren.caiwanjia.Activity.GoodsDetailsActivity;
import com.garnoren.commonutils.Sharedpreferences.UserSave;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The goods details screen, started as its explicit intent would (GoodsId, GoodsName). Each tap on
 * a ButterKnife-bound view is followed by idling the looper: its debounce is re-enabled by a post
 * that a test must not leave pending.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsTest {

    @Before
    public void clearLogin() {
        // Removes any saved token and flags, such as IsCanSell, left by an earlier test.
        UserSave.clear(RuntimeEnvironment.getApplication());
    }

    private static GoodsDetailsActivity open(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class)
                .putExtra("GoodsId", id).putExtra("GoodsName", name);
        GoodsDetailsActivity screen = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        // setup() returns before the details reply arrives. Spec items and a banner adapter mean
        // that the reply has been applied.
        TestApp.idleUntil(() -> screen.guigeAdapter.getItemCount() > 0 && screen.banner.getAdapter() != null);
        settle();
        return screen;
    }

    /** Lets the layout passes run. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Every TextView counts, shown or not, so text bound into rows is found even before it is
        // visible.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    private static View row(GoodsDetailsActivity screen, int position, int id) {
        // For G002, position 0 is spec G002-1 and position 1 is the second spec, as the cart check
        // in addChosenSpecsToCart shows.
        return screen.rvGoodsGuige.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static JSONArray cart() {
        String token = UserSave.getString(RuntimeEnvironment.getApplication(), "UserToken");
        // Reads the cart for the saved token, so it only reflects the logged-in user's lines.
        return TestApp.post("goods.ashx", "type=goods_mycart&user_token=" + token).getJSONArray("data");
    }

    @Test
    public void showsSpecsPropertiesReportAndDetails() {
        GoodsDetailsActivity screen = open("G001", "菠菜");
        // Properties and reports fill in separately from the specs, so the test also waits for 2
        // property rows and 1 report.
        TestApp.idleUntil(() -> screen.propertyAdapter.getItemCount() == 2 && screen.reportAdapter.getItemCount() == 1);
        settle();
        assertEquals("菠菜", screen.tvGoodsName.getText().toString());
        assertTrue(texts(screen.rvGoodsGuige).contains("500g"));
        // The two properties appear as name/value pairs: 产地 with 本地, and 储存 with 冷藏.
        assertTrue(texts(screen.rvGoodsProperty).containsAll(Arrays.asList("产地", "本地", "储存", "冷藏")));
        assertEquals(1, screen.rvGoodsReport.getChildCount());
        assertEquals(1, screen.banner.getRealCount());
    }

    @Test
    public void deliveryExplanationOpens() {
        GoodsDetailsActivity screen = open("G001", "菠菜");
        screen.llGoodsDetailsDelivery.performClick();
        settle();
        assertTrue(screen.explainPw.isShowing());
        assertTrue(texts(screen.explainPw.getContentView()).contains("配送说明"));
    }

    @Test
    public void collectAndUncollect() {
        TestApp.login();
        GoodsDetailsActivity screen = open("G002", "小白菜");
        assertFalse(screen.cbCollect.isChecked());
        // The check box state is confirmed only after the success toast shows that the backend
        // reply was handled.
        screen.cbCollect.performClick();
        TestApp.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.cbCollect.isChecked());

        // A second screen for the same goods reads the collected state from the backend, so it
        // starts checked.
        GoodsDetailsActivity again = open("G002", "小白菜");
        assertTrue(again.cbCollect.isChecked());
        again.cbCollect.performClick();
        TestApp.idleUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.cbCollect.isChecked());
    }

    @Test
    public void chooseQuantityPerSpec() {
        GoodsDetailsActivity screen = open("G002", "小白菜");
        // Two taps on increase take row 0 from 0 to 2.
        row(screen, 0, R.id.iv_increase).performClick();
        row(screen, 0, R.id.iv_increase).performClick();
        settle();
        assertEquals("2", ((TextView) row(screen, 0, R.id.tv_count)).getText().toString());

        // Tapping the count shows the countEt entry. Its confirm button sits in the same parent,
        // and confirming writes 5 into row 1 and hides the entry.
        row(screen, 1, R.id.tv_count).performClick();
        settle();
        assertTrue(screen.countEt.isShown());
        screen.countEt.setText("5");
        ((View) screen.countEt.getParent()).findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("5", ((TextView) row(screen, 1, R.id.tv_count)).getText().toString());
        assertFalse(screen.countEt.isShown());
    }

    @Test
    public void addChosenSpecsToCart() {
        TestApp.login();
        // Set to true here. checksBeforeCollectAndCart leaves it unset and gets 非营业时间 instead of
        // an add.
        UserSave.saveBoolean(RuntimeEnvironment.getApplication(), "IsCanSell", true);
        GoodsDetailsActivity screen = open("G002", "小白菜");
        row(screen, 0, R.id.iv_increase).performClick();
        row(screen, 1, R.id.iv_increase).performClick();
        row(screen, 1, R.id.iv_increase).performClick();
        // Adding asks for confirmation in an AlertDialog, and only its positive button sends the
        // chosen specs.
        screen.tvAddShoppingCar.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idleUntil(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));

        JSONArray cart = cart();
        // Row 0 got 1 unit and row 1 got 2 units, so the cart holds two lines: G002-1 with 1 and
        // the other spec with 2.
        assertEquals(2, cart.size());
        for (int i = 0; i < cart.size(); i++) {
            JSONObject line = cart.getJSONObject(i);
            assertEquals(line.getString("g_gui_no").equals("G002-1") ? 1 : 2, line.getIntValue("g_num"));
        }
    }

    @Test
    public void checksBeforeCollectAndCart() {
        GoodsDetailsActivity screen = open("G002", "小白菜");
        // With no user, the collect tap leaves the box unchecked and requests LoginActivity. The
        // add tap below does the same.
        screen.cbCollect.performClick();
        assertFalse(screen.cbCollect.isChecked());
        assertEquals("com.garnoren.caiwanjia.Activity.LoginActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        settle();
        screen.tvAddShoppingCar.performClick();
        settle();
        assertEquals("com.garnoren.caiwanjia.Activity.LoginActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        TestApp.login();
        // After login, adding with no quantity chosen is refused before any dialog appears.
        screen.tvAddShoppingCar.performClick();
        settle();
        assertEquals("请先选择商品规格", ShadowToast.getTextOfLatestToast());
        row(screen, 0, R.id.iv_increase).performClick();
        screen.tvAddShoppingCar.performClick();
        settle();
        assertEquals("非营业时间", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt reached the backend, so the cart stays empty.
        assertEquals(0, cart().size());
    }

    @Test
    public void back() {
        GoodsDetailsActivity screen = open("G001", "菠菜");
        screen.ivBack.performClick();
        settle();
        assertTrue(screen.isFinishing());
    }
}
