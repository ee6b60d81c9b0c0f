/*
 * Wires LoginActivity to its layout: the constructor looks up each view by id, stores it in the
 * activity's fields, and gives five views a click listener that forwards the tapped view to the
 * activity's single onClick(View). Any missing or wrongly typed view makes construction fail at
 * once with IllegalStateException. unbind undoes both steps and may run only once.
 */
package com.garnoren.caiwanjia.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoren.caiwanjia.R;
import com.google.android.material.tabs.TabLayout;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private LoginActivity target;

  /**
   * The five clickable views are kept here only so unbind can detach their listeners; the register
   * and forgot-password views have no field in the activity, so these references are their only
   * handle.
   */
  private View tvGetCodeView;

  private View tvLoginView;

  private View ivBackView;

  private View tvRegisterView;

  private View tvForgetPwView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set,
    // or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is absent
    // from source or the view is not a TextView.
    target.topCenterTv = Utils.findRequiredViewAsType(source, R.id.top_center_tv, "field 'topCenterTv'", TextView.class);
    target.tbOption = Utils.findRequiredViewAsType(source, R.id.tb_option, "field 'tbOption'", TabLayout.class);
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.etUserpw = Utils.findRequiredViewAsType(source, R.id.et_userpw, "field 'etUserpw'", EditText.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
    // Clickable views are fetched untyped first because the listener and the kept reference need
    // the plain View, then cast for the field.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has re-enabled
    // clicks after the previous one, across all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pw, "method 'onClick'");
    tvForgetPwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws, since the fields were already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topCenterTv = null;
    target.tbOption = null;
    target.etUsername = null;
    target.etUserpw = null;
    target.tvTimer = null;
    target.tvGetCode = null;
    target.tvLogin = null;
    target.ivBack = null;

    // Removing the listeners drops the anonymous listeners, which each hold the activity as
    // target.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvForgetPwView.setOnClickListener(null);
    tvForgetPwView = null;
  }
}
