/*
 * Construction with the fragment and its root view fills thirteen fragment fields, and each lookup
 * throws IllegalStateException on a missing or mistyped id, so a layout that drops one of these
 * views fails here rather than later. The four clickable views are also stored in this object,
 * because unbind nulls the fragment's fields before it detaches the listeners.
 */
package com.garnoren.caiwanjia.Fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoren.caiwanjia.R;

/**
 * Binds ClassificationFragment's views by id and routes the address, "book", cart bar and search
 * clicks to its onClick. unbind reverses every assignment made here.
 */
public class ClassificationFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ClassificationFragment target;

  /**
   * References to the four clickable views, needed by unbind after the fragment's own fields are
   * cleared.
   */
  private View tvAddressView;
  private View tvBookView;
  private View llShoppingCarView;
  private View rlSearchView;

  /**
   * No decor-view constructor here: a fragment has no window of its own, so the caller passes the
   * inflated root as source.
   */
  public ClassificationFragment_ViewBinding(final ClassificationFragment target, View source) {
    this.target = target;

    View view;
    target.rvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvType'", RecyclerView.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    // The description names both the field and the method, so a missing tv_address is reported
    // against both.
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onClick'");
    target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
    tvAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tvSum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_book, "field 'tvBook' and method 'onClick'");
    target.tvBook = Utils.castView(view, R.id.tv_book, "field 'tvBook'", TextView.class);
    tvBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llShoppingCar takes clicks as a LinearLayout; ivShoppingCar and the count and sum texts are
    // bound without listeners.
    view = Utils.findRequiredView(source, R.id.ll_shopping_car, "field 'llShoppingCar' and method 'onClick'");
    target.llShoppingCar = Utils.castView(view, R.id.ll_shopping_car, "field 'llShoppingCar'", LinearLayout.class);
    llShoppingCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    target.ivShoppingCar = Utils.findRequiredViewAsType(source, R.id.iv_shopping_car, "field 'ivShoppingCar'", ImageView.class);
    target.llLoginHint = Utils.findRequiredViewAsType(source, R.id.ll_login_hint, "field 'llLoginHint'", LinearLayout.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    // rlSearch takes the clicks, while ivSearch and tvSearch above are bound only as fields.
    view = Utils.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onClick'");
    target.rlSearch = Utils.castView(view, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    rlSearchView = view;
    // The listener captures the final target parameter, not this.target, so it still reaches the
    // fragment after unbind nulls the field, until the listener is removed below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClassificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the other steps makes any later unbind throw.
    this.target = null;

    target.rvType = null;
    target.flContent = null;
    target.tvAddress = null;
    target.tvCount = null;
    target.tvSum = null;
    target.tvBook = null;
    target.llShoppingCar = null;
    target.llHead = null;
    target.ivShoppingCar = null;
    target.llLoginHint = null;
    target.ivSearch = null;
    target.tvSearch = null;
    target.rlSearch = null;

    // Detaching the listeners releases their captured reference to the fragment.
    tvAddressView.setOnClickListener(null);
    tvAddressView = null;
    tvBookView.setOnClickListener(null);
    tvBookView = null;
    llShoppingCarView.setOnClickListener(null);
    llShoppingCarView = null;
    rlSearchView.setOnClickListener(null);
    rlSearchView = null;
  }
}
