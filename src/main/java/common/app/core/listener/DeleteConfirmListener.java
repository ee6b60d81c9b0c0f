/*
 * Sends the delete request when confirm is tapped. The popup stays up until the server answers,
 * and success and failure are handled in the inline listener.
 */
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
 * Confirm of the delete popup: deletes the group last tapped (my_goods_collect_type_del), then
 * closes the popup and reloads the list. A failure shows its message and leaves the popup open.
 */
public class DeleteConfirmListener implements View.OnClickListener {

    private final CollectionGroupActivity activity;

    public DeleteConfirmListener(CollectionGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, Object> params = new HashMap<>();
        // The token is read from saved user data on each click.
        params.put("user_token", UserSave.getString(activity.getApplicationContext(), "UserToken"));
        // selectedGroupId is read when the click happens, so it must already hold the group that
        // the popup was opened for.
        params.put("id", activity.selectedGroupId);
        // "deleteGroup" is the request tag passed back as what to the listener.
        OkHttpUtils.getOkHttpUtils(activity.getApplicationContext())
                .doHttpPost("deleteGroup", Constant.URL.HOST_GOODS, "my_goods_collect_type_del", params,
                new HttpReqListener() {
            @Override
            public void onSuccess(String what, String json) {
                activity.deletePw.dismiss();
                Tools.shortToast(JSON.parseObject(json, StringModel.class).getMsg());
                // The list is reloaded from the server after the message is shown.
                activity.loadGroups();
            }

            @Override
            public void onFail(String what, String msg) {
                // The popup stays open, so the user can tap confirm again or cancel.
                Tools.shortToast(msg);
            }
        });
    }
}
