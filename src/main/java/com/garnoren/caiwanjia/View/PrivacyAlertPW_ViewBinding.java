/*
 * Binds PrivacyAlertPW's views from the inflated source. The constructor looks up the five views,
 * assigns them to the popup's fields and gives the four clickable ones debounced listeners. Each
 * listener forwards to PrivacyAlertPW.onClick, which dispatches on the view id. unbind clears the
 * fields and listeners and may run only once.
 */
package com.garnoren.caiwanjia.View;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoren.caiwanjia.R;

public class PrivacyAlertPW_ViewBinding implements Unbinder {
  private PrivacyAlertPW target;

  private View agreement1View;

  private View agreement2View;

  private View cancelView;

  private View confirmView;

  public PrivacyAlertPW_ViewBinding(final PrivacyAlertPW target, View source) {
    this.target = target;

    // The quoted description appears in the exception if the id is missing from the layout.
    // Renaming an id in the layout therefore breaks binding until it is changed here too.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_agreement1, "field 'tvAgreement1' and method 'onClick'");
    target.tvAgreement1 = Utils.castView(view, R.id.tv_agreement1, "field 'tvAgreement1'", TextView.class);
    // Each clickable view is kept in its own field, so unbind can still reach it after the popup's
    // fields are nulled.
    agreement1View = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that follows another too closely. A
    // quick double tap on cancel or confirm therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement2, "field 'tvAgreement2' and method 'onClick'");
    target.tvAgreement2 = Utils.castView(view, R.id.tv_agreement2, "field 'tvAgreement2'", TextView.class);
    agreement2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PrivacyAlertPW target = this.target;
    // Target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvAgreement1 = null;
    target.tvAgreement2 = null;
    target.tvCancel = null;
    target.tvConfirm = null;

    // Removing the listeners drops the anonymous listeners' references to the popup, so the views
    // no longer keep it reachable.
    agreement1View.setOnClickListener(null);
    agreement1View = null;
    agreement2View.setOnClickListener(null);
    agreement2View = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
