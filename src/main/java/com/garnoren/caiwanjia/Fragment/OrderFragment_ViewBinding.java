/*
 * Binds an OrderFragment's view fields to views found under a given root and sends clicks on the
 * screening, start-time and end-time views to the fragment's onClick. The constructor looks up
 * each required id and casts it to the field's type. It keeps the three clickable views so that
 * unbind can detach their listeners later. unbind may run only once; it nulls both the fragment's
 * fields and the views kept here.
 */
package com.garnoren.caiwanjia.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.garnoren.caiwanjia.R;

public class OrderFragment_ViewBinding implements Unbinder {
  private OrderFragment target;

  /**
   * Kept only so unbind can remove the click listener. The fragment's own field is nulled
   * separately.
   */
  private View llScreeningView;

  private View tvStartTimeView;

  private View tvEndTimeView;

  /**
   * The findRequired and castView lookups fail at construction when an id is absent from source or
   * has the wrong view type, so no field is left silently null.
   */
  public OrderFragment_ViewBinding(final OrderFragment target, View source) {
    this.target = target;

    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_screening, "field 'llScreening' and method 'onClick'");
    target.llScreening = Utils.castView(view, R.id.ll_screening, "field 'llScreening'", LinearLayout.class);
    llScreeningView = view;
    // A debouncing listener filters rapid repeated clicks, so a quick double tap reaches onClick
    // once. All three clickable views share the same onClick, which must tell them apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tlOption = Utils.findRequiredViewAsType(source, R.id.tl_option, "field 'tlOption'", TabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onClick'");
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    tvStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onClick'");
    target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    tvEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OrderFragment target = this.target;
    // A second unbind throws instead of doing nothing. target is cleared before the fields, so a
    // repeated call is caught immediately.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSearch = null;
    target.llScreening = null;
    target.tlOption = null;
    target.vpContent = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.llSearch = null;

    // Removing the listeners drops the anonymous callbacks, which capture the fragment, from views
    // that may still exist.
    llScreeningView.setOnClickListener(null);
    llScreeningView = null;
    tvStartTimeView.setOnClickListener(null);
    tvStartTimeView = null;
    tvEndTimeView.setOnClickListener(null);
    tvEndTimeView = null;
  }
}
