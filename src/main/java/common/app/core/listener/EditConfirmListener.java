package common.app.core.listener;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.garnoren.caiwanjia.Activity.CollectionGroupActivity;
import com.garnoren.caiwanjia.Interface.Constant;
import com.garnoren.caiwanjia.Interface.HttpReqListener;
import com.garnoren.caiwanjia.Model.StringModel;
import com.garnoren.caiwanjia.Utils.OkHttpUtils;
import com.garnoren.caiwanjia.Utils.Tools;
import com.garnoren.commonutils.Sharedpreferences.UserSave;

import java.util.HashMap;

/**
 * Confirm of the add / rename popup. The popup's title tells the two apart: "添加分组" adds a group
 * with the name typed (my_goods_collect_type_add), otherwise the group last tapped is renamed
 * (my_goods_collect_type_edit). An empty name is refused here; on success the popup closes and the
 * list reloads, a failure shows its message and leaves the popup open.
 */
public class EditConfirmListener implements View.OnClickListener {

    private final CollectionGroupActivity activity;

    public EditConfirmListener(CollectionGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String name = activity.groupNameEt.getText().toString().trim();
        if (Tools.isEmpty(name)) {
            Tools.shortToast("请输入分组名称");
            return;
        }
        boolean isAdd = "添加分组".equals(activity.editTitleTv.getText().toString());
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_token", UserSave.getString(activity.getApplicationContext(), "UserToken"));
        params.put("tName", name);
        if (!isAdd) {
            params.put("id", activity.selectedGroupId);
        }
        OkHttpUtils.getOkHttpUtils(activity.getApplicationContext())
                .doHttpPost(isAdd ? "addGroup" : "editGroup", Constant.URL.HOST_GOODS,
                isAdd ? "my_goods_collect_type_add" : "my_goods_collect_type_edit", params,
                new HttpReqListener() {
            @Override
            public void onSuccess(String what, String json) {
                activity.editPw.dismiss();
                Tools.hideSoftKeyboard(activity);
                Tools.shortToast(JSON.parseObject(json, StringModel.class).getMsg());
                activity.loadGroups();
            }

            @Override
            public void onFail(String what, String msg) {
                Tools.shortToast(msg);
            }
        });
    }
}
