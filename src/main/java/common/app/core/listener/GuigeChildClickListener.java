package common.app.core.listener;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.garnoren.caiwanjia.Activity.GoodsDetailsActivity;
import com.garnoren.caiwanjia.Model.GoodsSpecificationListData;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.Utils.Tools;
import com.garnoren.caiwanjia.View.GoodsCountPW;

/**
 * Taps on a spec row of the goods details screen. The plus adds one to the row's chosen quantity;
 * the count opens the count popup, whose confirm sets the quantity typed (0 takes the spec out of
 * the cart on submit); the price and weight icons tell the row's unit price and spec. Quantities
 * are kept in GoodsDetailsActivity.selectedCounts by g_gui_no until the cart submit.
 */
public class GuigeChildClickListener implements OnItemChildClickListener {

    private final GoodsDetailsActivity activity;
    private final GoodsCountPW pw;
    private final TextView confirmTv;

    public GuigeChildClickListener(GoodsDetailsActivity activity, GoodsCountPW pw, TextView confirmTv) {
        this.activity = activity;
        this.pw = pw;
        this.confirmTv = confirmTv;
    }

    @Override
    public void onItemChildClick(@NonNull final BaseQuickAdapter<?, ?> adapter, @NonNull View view, final int position) {
        final GoodsSpecificationListData spec = activity.guigeAdapter.getData().get(position);
        activity.selectedSpec = spec;
        activity.price = Tools.parseDouble(spec.getG_price());
        Double chosen = activity.selectedCounts.get(spec.getG_gui_no());
        int count = chosen == null ? 0 : chosen.intValue();
        switch (view.getId()) {
            case R.id.iv_increase:
                activity.selectedCounts.put(spec.getG_gui_no(), (double) (count + 1));
                adapter.notifyItemChanged(position);
                break;
            case R.id.tv_count:
                activity.countEt.setText(count > 0 ? String.valueOf(count) : "");
                pw.showPopupWindow();
                confirmTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.selectedCounts.put(spec.getG_gui_no(), (double) Tools.parseInt(activity.countEt.getText().toString()));
                        adapter.notifyItemChanged(position);
                        pw.dismiss();
                        Tools.hideSoftKeyboard(activity);
                    }
                });
                break;
            case R.id.iv_average_price:
                Tools.shortToast("均价：￥" + spec.getG_price() + "/" + spec.getG_unit());
                break;
            case R.id.iv_weight:
                Tools.shortToast("规格：" + spec.getG_name());
                break;
            default:
                break;
        }
    }
}
