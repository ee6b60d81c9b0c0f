/*
 * Stores the parsed goods_attribute data in the activity's propertyList and hands that same list
 * to propertyAdapter, so both hold one set of property rows. A failure only shows the message in a
 * toast and keeps the previous rows.
 */
package common.app.core.listener;

import com.alibaba.fastjson.JSON;
import com.garnoren.caiwanjia.Activity.GoodsDetailsActivity;
import com.garnoren.caiwanjia.Interface.HttpReqListener;
import com.garnoren.caiwanjia.Model.GoodsDetailsPropertyListModel;
import com.garnoren.caiwanjia.Utils.Tools;

/**
 * goods_attribute answer of the goods details screen: fills the property rows.
 */
public class PropertyCallback implements HttpReqListener {

    private final GoodsDetailsActivity activity;

    public PropertyCallback(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String what, String json) {
        activity.propertyList = JSON.parseObject(json, GoodsDetailsPropertyListModel.class).getData();
        // The adapter gets the very list stored on the activity, not a copy made here.
        activity.propertyAdapter.setList(activity.propertyList);
    }

    @Override
    public void onFail(String what, String msg) {
        Tools.shortToast(msg);
    }
}
