/*
 * Binds a WeekMenuActivity's views to its fields with ButterKnife, sends clicks on three of them
 * to the activity's onClick, and undoes both in unbind. The constructor looks up each id under the
 * source view and casts it to the field's type. For the three clickable views it also keeps the
 * view in a private field, because unbind clears the activity's fields before it detaches the
 * listeners. Call the constructor on the UI thread after the layout is set, and call unbind only
 * once.
 */
package com.garnoren.caiwanjia.Activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoren.caiwanjia.R;

public class WeekMenuActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings are already cleared, and unbind checks that.
   */
  private WeekMenuActivity target;

  /**
   * Kept apart from target.topLeftIv so unbind can still reach the view after it has nulled the
   * activity's field.
   */
  private View topLeftIvView;

  private View tvBookView;

  private View llAddOrderView;

  @UiThread
  public WeekMenuActivity_ViewBinding(WeekMenuActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeekMenuActivity_ViewBinding(final WeekMenuActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception that names this description if the id is not in the
    // layout, so a missing view shows up at bind time and not later as a null field.
    view = Utils.findRequiredView(source, R.id.top_left_iv, "field 'topLeftIv' and method 'onClick'");
    target.topLeftIv = Utils.castView(view, R.id.top_left_iv, "field 'topLeftIv'", ImageView.class);
    topLeftIvView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that comes straight after another one,
    // so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topCenterTv = Utils.findRequiredViewAsType(source, R.id.top_center_tv, "field 'topCenterTv'", TextView.class);
    target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'rvMenu'", RecyclerView.class);
    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvGoods'", RecyclerView.class);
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
    view = Utils.findRequiredView(source, R.id.ll_add_order, "field 'llAddOrder' and method 'onClick'");
    target.llAddOrder = Utils.castView(view, R.id.ll_add_order, "field 'llAddOrder'", LinearLayout.class);
    llAddOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivShoppingCar = Utils.findRequiredViewAsType(source, R.id.iv_shopping_car, "field 'ivShoppingCar'", ImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.flAddOrder = Utils.findRequiredViewAsType(source, R.id.fl_add_order, "field 'flAddOrder'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeekMenuActivity target = this.target;
    // A second unbind throws here instead of failing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLeftIv = null;
    target.topCenterTv = null;
    target.rvMenu = null;
    target.rvGoods = null;
    target.tvSum = null;
    target.tvBook = null;
    target.llAddOrder = null;
    target.ivShoppingCar = null;
    target.tvCount = null;
    target.flAddOrder = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes after unbind.
    topLeftIvView.setOnClickListener(null);
    topLeftIvView = null;
    tvBookView.setOnClickListener(null);
    tvBookView = null;
    llAddOrderView.setOnClickListener(null);
    llAddOrderView = null;
  }
}
