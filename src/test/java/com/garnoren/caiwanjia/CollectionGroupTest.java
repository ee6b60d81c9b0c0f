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
        TestApp.login();
    }

    /** Adds a group in the backend, as another device of the same user would. */
    private static void backendGroup(String name) throws Exception {
        String token = UserSave.getString(RuntimeEnvironment.getApplication(), "UserToken");
        TestApp.post("goods.ashx", "type=my_goods_collect_type_add&user_token=" + token
                + "&tName=" + URLEncoder.encode(name, "UTF-8"));
    }

    private static CollectionGroupActivity open() {
        CollectionGroupActivity a = Robolectric.buildActivity(CollectionGroupActivity.class).setup().get();
        TestApp.idleUntil(() -> !a.loadingDialog.isShowing());
        settle();
        return a;
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    private static View row(CollectionGroupActivity a, int position, int id) {
        return a.rvGroup.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listsGroupsOrTheEmptyView() throws Exception {
        assertTrue(texts(open().rvGroup).contains("当前暂无收藏分组"));
        backendGroup("常买");
        backendGroup("水果");
        List<String> shown = texts(open().rvGroup);
        assertTrue(shown.contains("常买") && shown.contains("水果"));
        assertFalse(shown.contains("当前暂无收藏分组"));
    }

    @Test
    public void addGroup() {
        CollectionGroupActivity a = open();
        a.tvAdd.performClick();
        settle();
        assertTrue(a.editPw.isShowing());
        assertEquals("添加分组", a.editTitleTv.getText().toString());
        a.groupNameEt.setText("干货");
        a.editPw.findViewById(R.id.tv_confirm).performClick();
        TestApp.idleUntil(() -> texts(a.rvGroup).contains("干货"));
        assertFalse(a.editPw.isShowing());
    }

    @Test
    public void renameGroup() throws Exception {
        backendGroup("蔬菜");
        CollectionGroupActivity a = open();
        row(a, 0, R.id.tv_group_edit).performClick();
        settle();
        assertEquals("编辑分组", a.editTitleTv.getText().toString());
        assertEquals("蔬菜", a.groupNameEt.getText().toString());
        a.groupNameEt.setText("青菜");
        a.editPw.findViewById(R.id.tv_confirm).performClick();
        TestApp.idleUntil(() -> texts(a.rvGroup).contains("青菜"));
        assertFalse(texts(a.rvGroup).contains("蔬菜"));
    }

    @Test
    public void deleteGroup() throws Exception {
        backendGroup("蔬菜");
        CollectionGroupActivity a = open();
        row(a, 0, R.id.tv_group_delete).performClick();
        settle();
        assertTrue(a.deletePw.isShowing());
        assertEquals("是否删除当前分组？", a.deleteMessageTv.getText().toString());
        a.deleteConfirmTv.performClick();
        TestApp.idleUntil(() -> texts(a.rvGroup).contains("当前暂无收藏分组"));
        assertFalse(texts(a.rvGroup).contains("蔬菜"));
    }

    @Test
    public void emptyNameIsRefusedAndCancelCloses() {
        CollectionGroupActivity a = open();
        a.tvAdd.performClick();
        settle();
        a.editPw.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入分组名称", ShadowToast.getTextOfLatestToast());
        assertTrue(a.editPw.isShowing());
        a.editPw.findViewById(R.id.tv_cancel).performClick();
        settle();
        assertFalse(a.editPw.isShowing());
    }
}
