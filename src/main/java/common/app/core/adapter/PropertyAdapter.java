/*
 * Binds each property of a goods item to a row of the given layout, one property per row.
 */
package common.app.core.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garnoren.caiwanjia.Model.GoodsDetailsPropertyListModel;
import com.garnoren.caiwanjia.R;

import java.util.List;

/**
 * The property rows of the goods details screen: name and value.
 */
public class PropertyAdapter extends BaseQuickAdapter<GoodsDetailsPropertyListModel.Data, BaseViewHolder> {

    public PropertyAdapter(int layoutResId, List<GoodsDetailsPropertyListModel.Data> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GoodsDetailsPropertyListModel.Data item) {
        // Fills both text views of the row; the other views of the layout keep their defaults.
        holder.setText(R.id.tv_property_name, item.getA_name())
                .setText(R.id.tv_property_value, item.getA_value());
    }
}
