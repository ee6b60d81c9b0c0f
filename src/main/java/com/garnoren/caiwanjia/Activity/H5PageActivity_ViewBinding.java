/*
 * Binds H5PageActivity's scrolling web view, swipe-refresh layout, title text and back icon into
 * its fields, and sends back-icon clicks to onViewClicked. All four lookups are required and throw
 * if an id is missing or has the wrong type. unbind nulls the fields, detaches the one listener,
 * and throws if it is called a second time.
 */
package com.garnoren.caiwanjia.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.View.WebViewForScroll;

public class H5PageActivity_ViewBinding implements Unbinder {
  private H5PageActivity target;

  private View topLeftIvClick;

  public H5PageActivity_ViewBinding(H5PageActivity target) {
    // With only an activity given, the window's decor view is the root that every id is searched
    // under.
    this(target, target.getWindow().getDecorView());
  }

  public H5PageActivity_ViewBinding(final H5PageActivity target, View source) {
    this.target = target;

    View view;
    target.vbContent = Utils.findRequiredViewAsType(source, R.id.vb_content, "field 'vbContent'", WebViewForScroll.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_Layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.top_left_iv, "field 'topLeftIv' and method 'onViewClicked'");
    target.topLeftIv = Utils.castView(view, R.id.top_left_iv, "field 'topLeftIv'", ImageView.class);
    // Kept apart from the activity's field so unbind can still reach the view to remove its
    // listener.
    topLeftIvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topCenterTv = Utils.findRequiredViewAsType(source, R.id.top_center_tv, "field 'topCenterTv'", TextView.class);
  }

  @Override
  public void unbind() {
    H5PageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vbContent = null;
    target.swipeRefreshLayout = null;
    target.topLeftIv = null;
    target.topCenterTv = null;

    topLeftIvClick.setOnClickListener(null);
    topLeftIvClick = null;
  }
}
