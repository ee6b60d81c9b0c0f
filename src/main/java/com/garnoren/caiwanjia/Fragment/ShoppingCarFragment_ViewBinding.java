/*
 * The constructor takes the fragment and its root view, fills fifteen fragment fields, and gives
 * tv_submit, tv_freight, ll_time and ll_remark debounced listeners that call the fragment back
 * with the tapped view. A field whose id is missing or whose widget class does not match aborts
 * binding with IllegalStateException. Unbinding runs once: it clears the fields, then strips the
 * four listeners through references kept here.
 */
package com.garnoren.caiwanjia.Fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoren.caiwanjia.R;

/**
 * Binds ShoppingCarFragment's views by id and routes the four clicks of its @OnClick to onClick.
 * unbind reverses every assignment made here.
 */
public class ShoppingCarFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind.
   */
  private ShoppingCarFragment target;

  /**
   * Held so unbind can remove the listeners; they are declared in a different order from binding,
   * which has no effect.
   */
  private View tvFreightView;
  private View llTimeView;
  private View llRemarkView;
  private View tvSubmitView;

  public ShoppingCarFragment_ViewBinding(final ShoppingCarFragment target, View source) {
    this.target = target;

    View view;
    // Plain fields are typed in one call; findRequiredViewAsType throws if rv_goods is absent or
    // not a RecyclerView.
    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvGoods'", RecyclerView.class);
    target.flRv = Utils.findRequiredViewAsType(source, R.id.fl_rv, "field 'flRv'", FrameLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_Layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The field and the listener share one lookup, so the id is searched only once.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSumPrice = Utils.findRequiredViewAsType(source, R.id.tv_sum_price, "field 'tvSumPrice'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_user_info, "field 'tvUserInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_freight, "field 'tvFreight' and method 'onClick'");
    target.tvFreight = Utils.castView(view, R.id.tv_freight, "field 'tvFreight'", TextView.class);
    tvFreightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvServiceCharge and tvTime are fields only, with no listener bound.
    target.tvServiceCharge = Utils.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'tvServiceCharge'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // ll1 and ll2 are cast to LinearLayout; the cast fails if the layout uses another container
    // there.
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll1, "field 'll1'", LinearLayout.class);
    target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll2, "field 'll2'", LinearLayout.class);
    // llTime and llRemark are clickable containers; a tap on either calls onClick with the
    // container itself as the argument.
    view = Utils.findRequiredView(source, R.id.ll_time, "field 'llTime' and method 'onClick'");
    target.llTime = Utils.castView(view, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    llTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_remark, "field 'llRemark' and method 'onClick'");
    target.llRemark = Utils.castView(view, R.id.ll_remark, "field 'llRemark'", LinearLayout.class);
    llRemarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShoppingCarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns any later unbind into an IllegalStateException.
    this.target = null;

    // The fragment's fields are nulled so it no longer holds the destroyed views.
    target.rvGoods = null;
    target.flRv = null;
    target.swipeRefreshLayout = null;
    target.tvSubmit = null;
    target.tvSumPrice = null;
    target.tvRemark = null;
    target.tvAddress = null;
    target.tvUserInfo = null;
    target.tvFreight = null;
    target.tvServiceCharge = null;
    target.tvTime = null;
    target.ll1 = null;
    target.ll2 = null;
    target.llTime = null;
    target.llRemark = null;

    // The anonymous listeners capture the fragment; removing them drops that capture along with
    // the views.
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    tvFreightView.setOnClickListener(null);
    tvFreightView = null;
    llTimeView.setOnClickListener(null);
    llTimeView = null;
    llRemarkView.setOnClickListener(null);
    llRemarkView = null;
  }
}
