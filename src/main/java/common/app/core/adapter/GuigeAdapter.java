package common.app.core.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garnoren.caiwanjia.Activity.GoodsDetailsActivity;
import com.garnoren.caiwanjia.Model.GoodsSpecificationListData;
import com.garnoren.caiwanjia.R;

import java.util.List;

/**
 * The spec rows of the goods details screen: name, price and unit, with the quantity chosen so far
 * (GoodsDetailsActivity.selectedCounts, 0 when none) between the minus and plus buttons.
 */
public class GuigeAdapter extends BaseQuickAdapter<GoodsSpecificationListData, BaseViewHolder> {

    public GuigeAdapter(int layoutResId, List<GoodsSpecificationListData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GoodsSpecificationListData item) {
        Double count = ((GoodsDetailsActivity) getContext()).selectedCounts.get(item.getG_gui_no());
        holder.setText(R.id.tv_guige_name, item.getG_name())
                .setText(R.id.tv_guige_price, "￥" + item.getG_price() + "/" + item.getG_unit())
                .setText(R.id.tv_count, String.valueOf(count == null ? 0 : count.intValue()));
    }
}
