/*
 * Binds MineFragment's view fields to the inflated layout and wires its click targets, then undoes
 * both. The constructor looks up each id in source, casts the view and stores it on the fragment.
 * It also gives each clickable view a debouncing listener that forwards to MineFragment.onClick.
 * unbind nulls every view field on the fragment and detaches those listeners, which is why the
 * fragment's request callbacks check its views for null.
 */
package com.garnoren.caiwanjia.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoren.caiwanjia.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks the binding as spent.
   */
  private MineFragment target;

  /**
   * Clickable views are held here as well as on the fragment, so unbind can still reach them to
   * remove listeners after the fragment's fields are nulled.
   */
  private View llUserinfoView;
  private View llOrderAllView;
  private View llOrderPayView;
  private View llOrderSortView;
  private View llOrderDeliveryView;
  private View llOrderFinishView;
  /**
   * The settings icon has no fragment field; this reference is its only handle for unbinding.
   */
  private View ivSettingsView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Throws an exception naming the field when the id is missing from the layout or the view has
    // another type, so a layout that drops an id fails here at bind time rather than later.
    target.icUserIcon = Utils.findRequiredViewAsType(source, R.id.ic_user_icon, "field 'icUserIcon'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_userinfo, "field 'llUserinfo' and method 'onClick'");
    target.llUserinfo = Utils.castView(view, R.id.ll_userinfo, "field 'llUserinfo'", LinearLayout.class);
    llUserinfoView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The same handler serves all seven views and tells them apart by view id.
        target.onClick(p0);
      }
    });
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_order_all, "field 'llOrderAll' and method 'onClick'");
    target.llOrderAll = Utils.castView(view, R.id.ll_order_all, "field 'llOrderAll'", LinearLayout.class);
    llOrderAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order_pay, "field 'llOrderPay' and method 'onClick'");
    target.llOrderPay = Utils.castView(view, R.id.ll_order_pay, "field 'llOrderPay'", LinearLayout.class);
    llOrderPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order_sort, "field 'llOrderSort' and method 'onClick'");
    target.llOrderSort = Utils.castView(view, R.id.ll_order_sort, "field 'llOrderSort'", LinearLayout.class);
    llOrderSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order_delivery, "field 'llOrderDelivery' and method 'onClick'");
    target.llOrderDelivery = Utils.castView(view, R.id.ll_order_delivery, "field 'llOrderDelivery'", LinearLayout.class);
    llOrderDeliveryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order_finish, "field 'llOrderFinish' and method 'onClick'");
    target.llOrderFinish = Utils.castView(view, R.id.ll_order_finish, "field 'llOrderFinish'", LinearLayout.class);
    llOrderFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvOption = Utils.findRequiredViewAsType(source, R.id.rv_option, "field 'rvOption'", RecyclerView.class);
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_Layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // Method binding only: the id must exist, but nothing is stored on the fragment.
    view = Utils.findRequiredView(source, R.id.iv_settings, "method 'onClick'");
    ivSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding counts as spent before the rest of the teardown runs.
    this.target = null;

    target.icUserIcon = null;
    target.tvUserName = null;
    target.tvPhoneNumber = null;
    target.llUserinfo = null;
    target.tvBalance = null;
    target.tvIntegral = null;
    target.tvCoupon = null;
    target.llOrderAll = null;
    target.llOrderPay = null;
    target.llOrderSort = null;
    target.llOrderDelivery = null;
    target.llOrderFinish = null;
    target.rvOption = null;
    target.nsv = null;
    target.swipeRefreshLayout = null;

    // Listeners are detached so these views no longer call into the fragment once the binding is
    // gone.
    llUserinfoView.setOnClickListener(null);
    llUserinfoView = null;
    llOrderAllView.setOnClickListener(null);
    llOrderAllView = null;
    llOrderPayView.setOnClickListener(null);
    llOrderPayView = null;
    llOrderSortView.setOnClickListener(null);
    llOrderSortView = null;
    llOrderDeliveryView.setOnClickListener(null);
    llOrderDeliveryView = null;
    llOrderFinishView.setOnClickListener(null);
    llOrderFinishView = null;
    ivSettingsView.setOnClickListener(null);
    ivSettingsView = null;
  }
}
