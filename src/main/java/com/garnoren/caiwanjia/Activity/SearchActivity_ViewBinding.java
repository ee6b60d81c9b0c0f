/*
 * Attaches SearchActivity to its view tree: fourteen views are looked up by id into the activity's
 * fields, and five of them (topLeftIv, tvBook, llAddOrder, tvSearch and tvClearHistory) send taps
 * to the activity's onClick(View). The first missing or wrongly typed id aborts binding with
 * IllegalStateException. unbind must be called at most once; it nulls the fields before detaching
 * the five listeners.
 */
package com.garnoren.caiwanjia.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoren.caiwanjia.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * One reference per clickable view, held so unbind can reach each listener after the activity's
   * fields are nulled.
   */
  private View topLeftIvView;

  private View tvBookView;

  private View llAddOrderView;

  private View tvSearchView;

  private View tvClearHistoryView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as root, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Binding starts with a clickable view here; lookup order only decides which missing id is
    // reported first.
    view = Utils.findRequiredView(source, R.id.top_left_iv, "field 'topLeftIv' and method 'onClick'");
    target.topLeftIv = Utils.castView(view, R.id.top_left_iv, "field 'topLeftIv'", ImageView.class);
    topLeftIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.ivShoppingCar = Utils.findRequiredViewAsType(source, R.id.iv_shopping_car, "field 'ivShoppingCar'", ImageView.class);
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
    // llAddOrder is cast to LinearLayout while flAddOrder below is cast to FrameLayout; each cast
    // must match the layout's widget class or binding throws.
    target.llAddOrder = Utils.castView(view, R.id.ll_add_order, "field 'llAddOrder'", LinearLayout.class);
    llAddOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.flAddOrder = Utils.findRequiredViewAsType(source, R.id.fl_add_order, "field 'flAddOrder'", FrameLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // castView checks the runtime class, so the layout's fl_search must be a RelativeLayout or a
    // subclass of it.
    target.flSearch = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'flSearch'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_clear_history, "field 'tvClearHistory' and method 'onClick'");
    target.tvClearHistory = Utils.castView(view, R.id.tv_clear_history, "field 'tvClearHistory'", TextView.class);
    tvClearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two RecyclerViews are bound last and receive no listeners here.
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvGoods'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Throws on the second call, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLeftIv = null;
    target.tvCount = null;
    target.ivShoppingCar = null;
    target.tvSum = null;
    target.tvBook = null;
    target.llAddOrder = null;
    target.flAddOrder = null;
    target.etSearch = null;
    target.ivSearch = null;
    target.tvSearch = null;
    target.flSearch = null;
    target.tvClearHistory = null;
    target.rvHistory = null;
    target.rvGoods = null;

    // Listeners are removed through the kept references; each reference is then nulled so this
    // object no longer holds the views.
    topLeftIvView.setOnClickListener(null);
    topLeftIvView = null;
    tvBookView.setOnClickListener(null);
    tvBookView = null;
    llAddOrderView.setOnClickListener(null);
    llAddOrderView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    tvClearHistoryView.setOnClickListener(null);
    tvClearHistoryView = null;
  }
}
