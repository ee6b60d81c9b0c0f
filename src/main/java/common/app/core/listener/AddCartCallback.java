package common.app.core.listener;

import com.garnoren.caiwanjia.Activity.GoodsDetailsActivity;
import com.garnoren.caiwanjia.Interface.HttpReqListener;
import com.garnoren.caiwanjia.Model.MessageEvent_RequestShoppingCarList;
import com.garnoren.caiwanjia.Utils.Tools;

import org.greenrobot.eventbus.EventBus;

/**
 * Answer of GoodsDetailsActivity.addOrRemoveBuy (one cart change): asks the cart to reload, or
 * shows the failure.
 */
public class AddCartCallback implements HttpReqListener {

    public AddCartCallback(GoodsDetailsActivity activity) {
    }

    @Override
    public void onSuccess(String what, String json) {
        EventBus.getDefault().post(new MessageEvent_RequestShoppingCarList());
    }

    @Override
    public void onFail(String what, String msg) {
        Tools.shortToast(msg);
    }
}
