/*
 * Binds GoodsCollectionActivity's views from a root view into the activity's fields and sends
 * clicks on the back icon, the book text and the add-order layout to the activity's single
 * onClick. The constructor does all lookups and listener setup at once; unbind later clears every
 * field and detaches the three listeners. Each lookup is required, so a missing id or a view of
 * the wrong type throws from Utils, naming the quoted field. unbind may run only once.
 */
package com.garnoren.caiwanjia.Activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoren.caiwanjia.R;

public class GoodsCollectionActivity_ViewBinding implements Unbinder {
  private GoodsCollectionActivity target;

  /**
   * The clickable views are also kept here, apart from the activity's fields, so unbind can still
   * remove their listeners after it has nulled those fields.
   */
  private View topLeftIvClick;

  private View tvBookClick;

  private View llAddOrderClick;

  public GoodsCollectionActivity_ViewBinding(GoodsCollectionActivity target) {
    // The window's decor view is used as the search root, so any view in the activity's content
    // layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public GoodsCollectionActivity_ViewBinding(final GoodsCollectionActivity target, View source) {
    this.target = target;

    View view;
    // The raw view is fetched first and cast afterwards because the same object also needs the
    // click listener; the description names both the field and the method so a failure message
    // points at either.
    view = Utils.findRequiredView(source, R.id.top_left_iv, "field 'topLeftIv' and method 'onClick'");
    target.topLeftIv = Utils.castView(view, R.id.top_left_iv, "field 'topLeftIv'", ImageView.class);
    topLeftIvClick = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread re-enables
    // it, so a fast double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topCenterTv = Utils.findRequiredViewAsType(source, R.id.top_center_tv, "field 'topCenterTv'", TextView.class);
    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvGoods'", RecyclerView.class);
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tvSum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_book, "field 'tvBook' and method 'onClick'");
    target.tvBook = Utils.castView(view, R.id.tv_book, "field 'tvBook'", TextView.class);
    tvBookClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_order, "field 'llAddOrder' and method 'onClick'");
    target.llAddOrder = Utils.castView(view, R.id.ll_add_order, "field 'llAddOrder'", LinearLayout.class);
    llAddOrderClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivShoppingCar = Utils.findRequiredViewAsType(source, R.id.iv_shopping_car, "field 'ivShoppingCar'", ImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvCollectionCount = Utils.findRequiredViewAsType(source, R.id.tv_collection_count, "field 'tvCollectionCount'", TextView.class);
    target.flAddOrder = Utils.findRequiredViewAsType(source, R.id.fl_add_order, "field 'flAddOrder'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    GoodsCollectionActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLeftIv = null;
    target.topCenterTv = null;
    target.rvGoods = null;
    target.tvSum = null;
    target.tvBook = null;
    target.llAddOrder = null;
    target.ivShoppingCar = null;
    target.tvCount = null;
    target.tvCollectionCount = null;
    target.flAddOrder = null;

    // Removing the listeners stops the views holding anonymous classes that still reference the
    // activity.
    topLeftIvClick.setOnClickListener(null);
    topLeftIvClick = null;
    tvBookClick.setOnClickListener(null);
    tvBookClick = null;
    llAddOrderClick.setOnClickListener(null);
    llAddOrderClick = null;
  }
}
