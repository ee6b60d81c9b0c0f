/*
 * Looks up rv_option and rv_goods in the given root view and stores them as the fragment's
 * RecyclerView fields, throwing IllegalStateException if either is missing or not a RecyclerView;
 * unbind nulls both and may run only once.
 */
package com.garnoren.caiwanjia.Fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnoren.caiwanjia.R;

/**
 * Binds ClassificationTabFragment's two lists by id. The fragment has no click bindings.
 */
public class ClassificationTabFragment_ViewBinding implements Unbinder {
  private ClassificationTabFragment target;

  public ClassificationTabFragment_ViewBinding(ClassificationTabFragment target, View source) {
    this.target = target;

    target.rvOption = Utils.findRequiredViewAsType(source, R.id.rv_option, "field 'rvOption'", RecyclerView.class);
    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvGoods'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ClassificationTabFragment target = this.target;
    // A repeated unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOption = null;
    target.rvGoods = null;
  }
}
