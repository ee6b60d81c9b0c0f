/*
 * Connects RegisterStoreActivity's fields to the views of its current layout and routes taps on
 * the label, register, login and back views to the activity's onClick(View). The constructor must
 * run after the layout is set, since it throws IllegalStateException on the first id it cannot
 * find or cast. unbind clears the fields and listeners once; a second call throws.
 */
package com.garnoren.caiwanjia.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoren.caiwanjia.R;

public class RegisterStoreActivity_ViewBinding implements Unbinder {
  private RegisterStoreActivity target;

  /**
   * Kept only for unbind; llBackView is the sole reference to the back view, which has no activity
   * field.
   */
  private View tvLabelView;

  private View btRegisterView;

  private View btLoginView;

  private View llBackView;

  public RegisterStoreActivity_ViewBinding(RegisterStoreActivity target) {
    // Binds against the decor view, so all views must be reachable from the window.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterStoreActivity_ViewBinding(final RegisterStoreActivity target, View source) {
    this.target = target;

    View view;
    target.etStoreName = Utils.findRequiredViewAsType(source, R.id.et_store_name, "field 'etStoreName'", EditText.class);
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.etUserPhone = Utils.findRequiredViewAsType(source, R.id.et_user_phone, "field 'etUserPhone'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    // spArea must be a Spinner, or the cast inside the lookup throws.
    target.spArea = Utils.findRequiredViewAsType(source, R.id.sp_area, "field 'spArea'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.tv_label, "field 'tvLabel' and method 'onClick'");
    target.tvLabel = Utils.castView(view, R.id.tv_label, "field 'tvLabel'", TextView.class);
    tvLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_register, "field 'btRegister' and method 'onClick'");
    target.btRegister = Utils.castView(view, R.id.bt_register, "field 'btRegister'", TextView.class);
    btRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onClick'");
    target.btLogin = Utils.castView(view, R.id.bt_login, "field 'btLogin'", TextView.class);
    btLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a method is bound here, so the description string names no field.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    llBackView = view;
    // Every tap here and above goes to the same onClick, so the activity must tell the views apart
    // by the View argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterStoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the guard above reject any later call, even if a later step here
    // throws.
    this.target = null;

    target.etStoreName = null;
    target.etUsername = null;
    target.etUserPhone = null;
    target.etAddress = null;
    target.spArea = null;
    target.tvLabel = null;
    target.btRegister = null;
    target.btLogin = null;

    // Listeners are cleared on the kept views because the activity's fields are already null by
    // this point, and the back view never had one.
    tvLabelView.setOnClickListener(null);
    tvLabelView = null;
    btRegisterView.setOnClickListener(null);
    btRegisterView = null;
    btLoginView.setOnClickListener(null);
    btLoginView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
