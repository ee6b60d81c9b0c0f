package common.app.core.listener;

import com.garnoren.caiwanjia.Activity.GoodsDetailsActivity;
import com.garnoren.caiwanjia.Interface.HttpReqListener;
import com.garnoren.caiwanjia.Model.MessageEvent_RequestShoppingCarList;
import com.garnoren.caiwanjia.Utils.Tools;

import org.greenrobot.eventbus.EventBus;

/**
 * Answer of one of the goods_addcart / goods_downcart requests that the goods details screen sends
 * together on submit. The replies may come in any order, so they are counted: the last one to
 * arrive closes the loading dialog, asks the cart to reload and, if none failed, says so. Every
 * failure shows its message. (remaining, the number of requests sent after this one, is not needed
 * for that.)
 */
public class CartSubmitCallback implements HttpReqListener {

    private static int pending;
    private static boolean failed;

    private final GoodsDetailsActivity activity;

    public CartSubmitCallback(GoodsDetailsActivity activity, int remaining) {
        this.activity = activity;
        if (pending == 0) {
            failed = false;
        }
        pending++;
    }

    @Override
    public void onSuccess(String what, String json) {
        replied();
    }

    @Override
    public void onFail(String what, String msg) {
        failed = true;
        Tools.shortToast(msg);
        replied();
    }

    private void replied() {
        if (--pending > 0) {
            return;
        }
        activity.loadingDialog.dismiss();
        EventBus.getDefault().post(new MessageEvent_RequestShoppingCarList());
        if (!failed) {
            Tools.shortToast("已加入购物车");
        }
    }
}
