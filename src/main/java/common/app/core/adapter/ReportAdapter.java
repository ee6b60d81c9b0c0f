/*
 * Binds each image URL to an iv_image row of the given layout.
 */
package common.app.core.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garnoren.caiwanjia.R;

import java.util.List;

/**
 * The report images of the goods details screen, one image URL a row.
 */
public class ReportAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ReportAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String url) {
        // A new load into a reused view takes the place of the earlier request on that view.
        Glide.with(getContext()).load(url).into((ImageView) holder.getView(R.id.iv_image));
    }
}
