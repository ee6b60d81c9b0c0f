/*
 * Binds each collection group to a row of the given layout.
 */
package common.app.core.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garnoren.caiwanjia.Model.CollectionGroupListModel;
import com.garnoren.caiwanjia.R;

import java.util.List;

/**
 * The collection group rows: the group name with its edit and delete buttons.
 */
public class GroupAdapter extends BaseQuickAdapter<CollectionGroupListModel.ListData, BaseViewHolder> {

    public GroupAdapter(int layoutResId, List<CollectionGroupListModel.ListData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CollectionGroupListModel.ListData item) {
        // Only the name text is set; this adapter gives the row's buttons no listeners.
        holder.setText(R.id.tv_group_name, item.getTName());
    }
}
