/*
 * Connects CollectionGroupActivity's bound fields to views found by id in the given root. Clicks
 * on the back arrow and the add button go to the activity's onClick. The constructor does every
 * lookup at once, and unbind later clears the fields and detaches both listeners; it can run only
 * once.
 */
package com.garnoren.caiwanjia.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoren.caiwanjia.R;

public class CollectionGroupActivity_ViewBinding implements Unbinder {
  public CollectionGroupActivity target;

  /**
   * Kept so unbind can detach the back arrow's click listener after target is cleared.
   */
  public View viewTopLeftIv;

  public View viewTvAdd;

  public CollectionGroupActivity_ViewBinding(final CollectionGroupActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field description if the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.top_left_iv, "field 'topLeftIv' and method 'onClick'");
    target.topLeftIv = Utils.castView(view, R.id.top_left_iv, "field 'topLeftIv'", ImageView.class);
    viewTopLeftIv = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.topCenterTv = Utils.findRequiredViewAsType(source, R.id.top_center_tv, "field 'topCenterTv'", TextView.class);
    target.rvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvGroup'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onClick'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    viewTvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CollectionGroupActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLeftIv = null;
    target.topCenterTv = null;
    target.rvGroup = null;
    target.tvAdd = null;

    // Detaching the listeners releases the anonymous classes that still hold target.
    viewTopLeftIv.setOnClickListener(null);
    viewTopLeftIv = null;
    viewTvAdd.setOnClickListener(null);
    viewTvAdd = null;
  }
}
