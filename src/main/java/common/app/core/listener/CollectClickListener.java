package common.app.core.listener;

import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.garnoren.caiwanjia.Activity.GoodsDetailsActivity;
import com.garnoren.caiwanjia.Interface.HttpReqListener;
import com.garnoren.caiwanjia.Model.StringModel;
import com.garnoren.caiwanjia.Utils.Tools;

/**
 * goods_collect / goods_uncollect answer of the goods details screen: the box keeps the new state
 * (flag) on success and goes back on failure; the server's message shows either way.
 */
public class CollectClickListener implements HttpReqListener {

    private final CheckBox cb;
    private final boolean flag;

    public CollectClickListener(GoodsDetailsActivity activity, CheckBox cb, boolean flag) {
        this.cb = cb;
        this.flag = flag;
    }

    @Override
    public void onSuccess(String what, String json) {
        cb.setChecked(flag);
        Tools.shortToast(JSON.parseObject(json, StringModel.class).getMsg());
    }

    @Override
    public void onFail(String what, String msg) {
        cb.setChecked(!flag);
        Tools.shortToast(msg);
    }
}
