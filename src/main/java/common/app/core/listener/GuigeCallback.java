/*
 * Stores the parsed goods_guige data in the activity's guigeList and hands that same list to
 * guigeAdapter, so code reading either one sees the same spec rows. A failure only shows the
 * message in a toast.
 */
package common.app.core.listener;

import com.alibaba.fastjson.JSON;
import com.garnoren.caiwanjia.Activity.GoodsDetailsActivity;
import com.garnoren.caiwanjia.Interface.HttpReqListener;
import com.garnoren.caiwanjia.Model.GoodsSpecificationListModel;
import com.garnoren.caiwanjia.Utils.Tools;

/**
 * goods_guige answer of the goods details screen: fills the spec rows.
 */
public class GuigeCallback implements HttpReqListener {

    private final GoodsDetailsActivity activity;

    public GuigeCallback(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String what, String json) {
        // The earlier list is replaced outright on every answer, not merged with the new one.
        activity.guigeList = JSON.parseObject(json, GoodsSpecificationListModel.class).getData();
        activity.guigeAdapter.setList(activity.guigeList);
    }

    @Override
    public void onFail(String what, String msg) {
        Tools.shortToast(msg);
    }
}
