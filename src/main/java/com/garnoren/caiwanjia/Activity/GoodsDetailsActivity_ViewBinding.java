/*
 * Connects GoodsDetailsActivity's ten bound fields to views found by id in the given root. Clicks
 * on the back arrow, the delivery row, the collect box and the add-to-cart button go to the
 * activity's onClick. The constructor looks up every view in one pass, and four of those lookups
 * also keep the view in a field and attach a debounced click listener. unbind reverses this once:
 * it sets target to null, clears every field on the activity, then detaches the four listeners.
 */
package com.garnoren.caiwanjia.Activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoren.caiwanjia.R;
import com.youth.banner.Banner;

public class GoodsDetailsActivity_ViewBinding implements Unbinder {
  public GoodsDetailsActivity target;

  /**
   * The four click views are kept apart from the target's fields, so unbind can still detach their
   * listeners after those fields are cleared.
   */
  public View viewIvBack;

  public View viewLlGoodsDetailsDelivery;

  public View viewCbCollect;

  public View viewTvAddShoppingCar;

  public GoodsDetailsActivity_ViewBinding(final GoodsDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the view and casts it in one step; a missing id or a wrong view
    // type fails here with the quoted field description.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    target.rvGoodsGuige = Utils.findRequiredViewAsType(source, R.id.rv_goods_guige, "field 'rvGoodsGuige'", RecyclerView.class);
    // Each click target is first found as a plain view, then cast for its field, kept, and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // Every listener calls the same onClick, which branches on the view id, and debouncing drops
    // clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_goods_details_delivery, "field 'llGoodsDetailsDelivery' and method 'onClick'");
    target.llGoodsDetailsDelivery = Utils.castView(view, R.id.ll_goods_details_delivery, "field 'llGoodsDetailsDelivery'", LinearLayout.class);
    viewLlGoodsDetailsDelivery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvGoodsProperty = Utils.findRequiredViewAsType(source, R.id.rv_goods_property, "field 'rvGoodsProperty'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cb_collect, "field 'cbCollect' and method 'onClick'");
    target.cbCollect = Utils.castView(view, R.id.cb_collect, "field 'cbCollect'", CheckBox.class);
    viewCbCollect = view;
    // The collect box has already toggled when this click reaches onClick, and that handler reads
    // the new checked state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_shopping_car, "field 'tvAddShoppingCar' and method 'onClick'");
    target.tvAddShoppingCar = Utils.castView(view, R.id.tv_add_shopping_car, "field 'tvAddShoppingCar'", TextView.class);
    viewTvAddShoppingCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvGoodsReport = Utils.findRequiredViewAsType(source, R.id.rv_goods_report, "field 'rvGoodsReport'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GoodsDetailsActivity target = this.target;
    // Calling unbind twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to its views.
    target.banner = null;
    target.nsv = null;
    target.tvGoodsName = null;
    target.rvGoodsGuige = null;
    target.ivBack = null;
    target.llGoodsDetailsDelivery = null;
    target.rvGoodsProperty = null;
    target.cbCollect = null;
    target.tvAddShoppingCar = null;
    target.rvGoodsReport = null;

    // Listeners are removed from the kept views, since the anonymous listeners still reference
    // target.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlGoodsDetailsDelivery.setOnClickListener(null);
    viewLlGoodsDetailsDelivery = null;
    viewCbCollect.setOnClickListener(null);
    viewCbCollect = null;
    viewTvAddShoppingCar.setOnClickListener(null);
    viewTvAddShoppingCar = null;
  }
}
