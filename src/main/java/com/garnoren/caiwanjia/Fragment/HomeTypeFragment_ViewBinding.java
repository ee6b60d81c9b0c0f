/*
 * Fills HomeTypeFragment's rvGoods, tvEmpty and llNoData fields from the root view passed in, each
 * lookup throwing IllegalStateException on a missing id or a wrong widget type.
 */
package com.garnoren.caiwanjia.Fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnoren.caiwanjia.R;

/**
 * Binds HomeTypeFragment's views by id. The fragment has no click bindings.
 */
public class HomeTypeFragment_ViewBinding implements Unbinder {
  private HomeTypeFragment target;

  public HomeTypeFragment_ViewBinding(HomeTypeFragment target, View source) {
    this.target = target;

    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvGoods'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    // All three must exist in the same layout; there is no optional lookup here.
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeTypeFragment target = this.target;
    // unbind is one-shot: the cleared target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGoods = null;
    target.tvEmpty = null;
    target.llNoData = null;
  }
}
