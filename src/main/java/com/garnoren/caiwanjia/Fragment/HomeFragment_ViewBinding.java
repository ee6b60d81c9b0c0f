/*
 * Given the fragment and its inflated root, the constructor fills fifteen fragment fields, among
 * them the banner, the custom view pager and three RecyclerViews, and attaches debounced listeners
 * to three views. Any absent or mistyped id stops binding with IllegalStateException. unbind nulls
 * the fields, then detaches the listeners; a second call throws.
 */
package com.garnoren.caiwanjia.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.View.CustomizeViewPager;
import com.superluo.textbannerlibrary.TextBannerView;
import com.youth.banner.Banner;

/**
 * Binds HomeFragment's views by id and routes the address, search and "more" clicks to its
 * onViewClicked. unbind reverses every assignment made here.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are gone.
   */
  private HomeFragment target;

  private View tvAddressView;
  private View rlSearchView;
  private View tvMoreView;

  /**
   * source must contain every id below; lookups search only within it.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Clicks go to onViewClicked here rather than onClick, so the fragment's handler must have
    // that name and take a View.
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onViewClicked'");
    target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
    tvAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onViewClicked'");
    target.rlSearch = Utils.castView(view, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    rlSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tbvNotification = Utils.findRequiredViewAsType(source, R.id.tbv_notification, "field 'tbvNotification'", TextBannerView.class);
    // swipeRefreshLayout, banner and tbvNotification are cast to library classes, so the layout
    // must use those exact widgets or subclasses of them.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_Layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rvOption = Utils.findRequiredViewAsType(source, R.id.rv_option, "field 'rvOption'", RecyclerView.class);
    target.rvTab1 = Utils.findRequiredViewAsType(source, R.id.rv_tab1, "field 'rvTab1'", RecyclerView.class);
    target.rvTab = Utils.findRequiredViewAsType(source, R.id.rv_tab, "field 'rvTab'", RecyclerView.class);
    // nsvp must be the app's own CustomizeViewPager, not a plain ViewPager, or castView throws.
    target.nsvp = Utils.findRequiredViewAsType(source, R.id.nsvp, "field 'nsvp'", CustomizeViewPager.class);
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
    target.llTab1 = Utils.findRequiredViewAsType(source, R.id.ll_tab1, "field 'llTab1'", LinearLayout.class);
    target.llHomeHead = Utils.findRequiredViewAsType(source, R.id.ll_home_head, "field 'llHomeHead'", LinearLayout.class);
    target.llLoginHint = Utils.findRequiredViewAsType(source, R.id.ll_login_hint, "field 'llLoginHint'", LinearLayout.class);
    // tv_more has a click binding but no field, so this reference is its only handle.
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
    tvMoreView = view;
    // As with the other two, taps pass the clicked view through, so onViewClicked must tell
    // tv_more apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first is what makes the guard throw on a repeat call.
    this.target = null;

    target.tvAddress = null;
    target.ivSearch = null;
    target.tvSearch = null;
    target.rlSearch = null;
    target.banner = null;
    target.tbvNotification = null;
    target.swipeRefreshLayout = null;
    target.rvOption = null;
    target.rvTab1 = null;
    target.rvTab = null;
    target.nsvp = null;
    target.nsv = null;
    target.llTab1 = null;
    target.llHomeHead = null;
    target.llLoginHint = null;

    // Each kept view loses its listener and is then forgotten, so this binding no longer holds the
    // view tree.
    tvAddressView.setOnClickListener(null);
    tvAddressView = null;
    rlSearchView.setOnClickListener(null);
    rlSearchView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
  }
}
