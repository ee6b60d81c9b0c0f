/*
 * Robolectric tests for the collection group screen. Each test logs in and may first add groups
 * through the backend's goods.ashx endpoint. It then opens the activity and reads the visible
 * texts of its group list. Taps on add, edit and delete open popups, which the tests fill and
 * confirm before polling until the list text shows the change. The helpers share no state, and
 * every call of open builds a new activity, so groups added after an open only appear after a
 * second open.
 */
package com.garnoren.caiwanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnoren.caiwanjia.Activity.CollectionGroupActivity;
import com.garnoren.commonutils.Sharedpreferences.UserSave;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The collection groups screen, started by its explicit intent, for a fresh account. */
@RunWith(RobolectricTestRunner.class)
public class CollectionGroupTest {

    @Before
    public void login() {
        // Runs before every test, so backendGroup can read the token that the login saved.
        TestApp.login();
    }

    /** Adds a group in the backend, as another device of the same user would. */
    private static void backendGroup(String name) throws Exception {
        // The token saved under "UserToken" ties the new group to the account the screen loads
        // for, so this helper depends on the @Before login.
        String token = UserSave.getString(RuntimeEnvironment.getApplication(), "UserToken");
        // The name is URL-encoded because it travels in a form-encoded body, and names such as 水果
        // would otherwise go out as raw characters.
        TestApp.post("goods.ashx", "type=my_goods_collect_type_add&user_token=" + token
                + "&tName=" + URLEncoder.encode(name, "UTF-8"));
    }

    private static CollectionGroupActivity open() {
        CollectionGroupActivity screen = Robolectric.buildActivity(CollectionGroupActivity.class).setup().get();
        // setup() returns before the group list request is answered, so the loading dialog closing
        // is the sign that the rows have data.
        TestApp.idleUntil(() -> !screen.loadingDialog.isShowing());
        // Lets the RecyclerView lay out its rows, so that row() can find a view holder at position
        // 0.
        settle();
        return screen;
    }

    private static void settle() {
        // Advances the main looper's clock by 100 ms and runs whatever falls due, including posted
        // layout passes and popup showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Only shown TextViews count, so the empty text 当前暂无收藏分组 matches only while it is visible,
        // not while it is hidden behind rows.
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        // A depth-first walk in which a view's own text comes before its children's.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    private static View row(CollectionGroupActivity screen, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // open and settle first.
        return screen.rvGroup.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listsGroupsOrTheEmptyView() throws Exception {
        // A fresh account starts with no groups. The two groups added afterwards show up only in
        // the list of a newly opened screen.
        assertTrue(texts(open().rvGroup).contains("当前暂无收藏分组"));
        backendGroup("常买");
        backendGroup("水果");
        List<String> shown = texts(open().rvGroup);
        assertTrue(shown.contains("常买") && shown.contains("水果"));
        assertFalse(shown.contains("当前暂无收藏分组"));
    }

    @Test
    public void addGroup() {
        CollectionGroupActivity screen = open();
        screen.tvAdd.performClick();
        settle();
        assertTrue(screen.editPw.isShowing());
        assertEquals("添加分组", screen.editTitleTv.getText().toString());
        screen.groupNameEt.setText("干货");
        screen.editPw.findViewById(R.id.tv_confirm).performClick();
        // Confirming sends the add request, which completes later. The test polls until 干货 is
        // listed, and only then expects the popup to be closed.
        TestApp.idleUntil(() -> texts(screen.rvGroup).contains("干货"));
        assertFalse(screen.editPw.isShowing());
    }

    @Test
    public void renameGroup() throws Exception {
        backendGroup("蔬菜");
        CollectionGroupActivity screen = open();
        // With one seeded group, row 0 is 蔬菜. Its edit button reuses the add popup, retitled and
        // prefilled with the current name.
        row(screen, 0, R.id.tv_group_edit).performClick();
        settle();
        assertEquals("编辑分组", screen.editTitleTv.getText().toString());
        assertEquals("蔬菜", screen.groupNameEt.getText().toString());
        screen.groupNameEt.setText("青菜");
        screen.editPw.findViewById(R.id.tv_confirm).performClick();
        TestApp.idleUntil(() -> texts(screen.rvGroup).contains("青菜"));
        assertFalse(texts(screen.rvGroup).contains("蔬菜"));
    }

    @Test
    public void deleteGroup() throws Exception {
        backendGroup("蔬菜");
        CollectionGroupActivity screen = open();
        row(screen, 0, R.id.tv_group_delete).performClick();
        settle();
        assertTrue(screen.deletePw.isShowing());
        assertEquals("是否删除当前分组？", screen.deleteMessageTv.getText().toString());
        screen.deleteConfirmTv.performClick();
        // Deleting the only group brings back the empty text, and its return marks the reply as
        // handled.
        TestApp.idleUntil(() -> texts(screen.rvGroup).contains("当前暂无收藏分组"));
        assertFalse(texts(screen.rvGroup).contains("蔬菜"));
    }

    @Test
    public void emptyNameIsRefusedAndCancelCloses() {
        CollectionGroupActivity screen = open();
        screen.tvAdd.performClick();
        settle();
        // Nothing has been typed, so confirm is refused with a toast and the popup stays open
        // until cancel closes it.
        screen.editPw.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入分组名称", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.editPw.isShowing());
        screen.editPw.findViewById(R.id.tv_cancel).performClick();
        settle();
        assertFalse(screen.editPw.isShowing());
    }
}
