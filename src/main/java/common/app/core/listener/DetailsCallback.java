/*
 * Fills the goods details screen from the goods_info answer. The first row of the parsed list sets
 * the name and the collect box. Its g_imglist is split on commas into the list behind a new banner
 * adapter, which loads each URL with Glide. A failure only shows the message in a short toast.
 */
package common.app.core.listener;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.garnoren.caiwanjia.Activity.GoodsDetailsActivity;
import com.garnoren.caiwanjia.Interface.HttpReqListener;
import com.garnoren.caiwanjia.Model.HomeGoodsListData;
import com.garnoren.caiwanjia.Model.HomeGoodsListModel;
import com.garnoren.caiwanjia.Utils.Tools;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * goods_info answer of the goods details screen: the name, the banner of the goods' images
 * (g_imglist, comma separated) and whether the user collected it.
 */
public class DetailsCallback implements HttpReqListener {

    private final GoodsDetailsActivity activity;

    public DetailsCallback(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String what, String json) {
        List<HomeGoodsListData> data = JSON.parseObject(json, HomeGoodsListModel.class).getData();
        // When Tools.notNull rejects the parsed list, the name, the collect box and the banner all
        // keep whatever they showed before.
        if (!Tools.notNull(data)) {
            return;
        }
        // Only the first row is read; any further rows in data are ignored.
        HomeGoodsListData goods = data.get(0);
        activity.tvGoodsName.setText(goods.getG_name());
        // The box is checked only when gcollect is exactly "1"; a null or any other value leaves
        // it unchecked.
        activity.cbCollect.setChecked("1".equals(goods.getGcollect()));
        List<String> images = new ArrayList<>();
        // A missing or empty g_imglist gives the banner an empty list. Two comma-separated URLs
        // give two pages, because each piece of the split becomes one entry.
        if (!Tools.isEmpty(goods.getG_imglist())) {
            images.addAll(Arrays.asList(goods.getG_imglist().split(",")));
        }
        // A new adapter, with its own list, is built on every answer. The banner is tied to the
        // activity's lifecycle through addBannerLifecycleObserver.
        activity.banner.setAdapter(new BannerImageAdapter<String>(images) {
            @Override
            public void onBindView(BannerImageHolder holder, String url, int position, int size) {
                // loaded as the home banner loads its images, cropped to fill the banner
                Glide.with(holder.itemView).load(url)
                        .apply(new RequestOptions().transforms(new CenterCrop())).into(holder.imageView);
            }
        }).setIndicator(new CircleIndicator(activity)).addBannerLifecycleObserver(activity);
    }

    @Override
    public void onFail(String what, String msg) {
        Tools.shortToast(msg);
    }
}
