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

    private final GoodsDetailsActivity a;

    public PropertyCallback(GoodsDetailsActivity a) {
        this.a = a;
    }

    @Override
    public void onSuccess(String what, String json) {
        a.propertyList = JSON.parseObject(json, GoodsDetailsPropertyListModel.class).getData();
        a.propertyAdapter.setList(a.propertyList);
    }

    @Override
    public void onFail(String what, String msg) {
        Tools.shortToast(msg);
    }
}
