/*
 * Rebuilds the activity's reportList from the goods_report answer, one r_img string per row of
 * data, then gives that list to reportAdapter. A failure only shows the message in a toast.
 */
package common.app.core.listener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.garnoren.caiwanjia.Activity.GoodsDetailsActivity;
import com.garnoren.caiwanjia.Interface.HttpReqListener;
import com.garnoren.caiwanjia.Utils.Tools;

/**
 * goods_report answer of the goods details screen: the report image URLs (r_img of each row).
 */
public class ReportCallback implements HttpReqListener {

    private final GoodsDetailsActivity activity;

    public ReportCallback(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String what, String json) {
        JSONArray data = JSON.parseObject(json).getJSONArray("data");
        // The list is cleared first, so a repeated answer replaces the images instead of appending
        // to them.
        activity.reportList.clear();
        // A missing data array ends the loop at once, leaving the list cleared and the adapter
        // with no images.
        for (int i = 0; data != null && i < data.size(); i++) {
            activity.reportList.add(data.getJSONObject(i).getString("r_img"));
        }
        activity.reportAdapter.setList(activity.reportList);
    }

    @Override
    public void onFail(String what, String msg) {
        Tools.shortToast(msg);
    }
}
