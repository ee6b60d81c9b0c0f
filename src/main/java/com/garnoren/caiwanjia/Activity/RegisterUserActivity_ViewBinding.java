/*
 * Looks up the register screen's input fields, hint texts, next button, link text, back area and
 * two password-visibility checkboxes under a root view and stores them into the activity's fields.
 * It also routes clicks on five of those views to the activity's single onClick. The constructor
 * must run after the activity's layout is in place, because every lookup is required and throws on
 * a missing or wrongly typed view. unbind reverses the work by nulling the activity's fields and
 * detaching the listeners, and it can run only once per instance.
 */
package com.garnoren.caiwanjia.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoren.caiwanjia.R;

public class RegisterUserActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind so that a second call can be detected; null means the bindings were already
   * released.
   */
  private RegisterUserActivity target;

  /**
   * The clickable views are kept apart from the activity's fields so that unbind can still detach
   * their listeners after those fields are nulled.
   */
  private View btNextView;

  private View tvConnectView;

  private View llBackView;

  private View ivShowPwView;

  private View ivShowPw1View;

  public RegisterUserActivity_ViewBinding(RegisterUserActivity target) {
    // Uses the window's decor view as the search root, so every id below must be somewhere in the
    // activity's current view tree.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterUserActivity_ViewBinding(final RegisterUserActivity target, View source) {
    this.target = target;

    // Throws an IllegalStateException naming the field if the id is absent; the cast fails if the
    // view is not an EditText.
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.etUserpw = Utils.findRequiredViewAsType(source, R.id.et_userpw, "field 'etUserpw'", EditText.class);
    target.tvHint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint1, "field 'tvHint1'", TextView.class);
    target.tvHint2 = Utils.findRequiredViewAsType(source, R.id.tv_hint2, "field 'tvHint2'", TextView.class);
    target.tvHint3 = Utils.findRequiredViewAsType(source, R.id.tv_hint3, "field 'tvHint3'", TextView.class);
    target.etUserpwAgain = Utils.findRequiredViewAsType(source, R.id.et_userpw_again, "field 'etUserpwAgain'", EditText.class);
    target.etInvitationCode = Utils.findRequiredViewAsType(source, R.id.et_invitation_code, "field 'etInvitationCode'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClick'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    btNextView = view;
    // The debouncing listener drops further clicks until the main thread has finished with the
    // current one, so a quick double tap on next reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views share this one handler, which gets the clicked view and must
        // tell the five apart itself.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_connect, "field 'tvConnect' and method 'onClick'");
    target.tvConnect = Utils.castView(view, R.id.tv_connect, "field 'tvConnect'", TextView.class);
    tvConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_pw, "field 'ivShowPw' and method 'onClick'");
    target.ivShowPw = Utils.castView(view, R.id.iv_show_pw, "field 'ivShowPw'", CheckBox.class);
    ivShowPwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_pw1, "field 'ivShowPw1' and method 'onClick'");
    target.ivShowPw1 = Utils.castView(view, R.id.iv_show_pw1, "field 'ivShowPw1'", CheckBox.class);
    ivShowPw1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterUserActivity target = this.target;
    // A second unbind ends here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUsername = null;
    target.etUserpw = null;
    target.tvHint1 = null;
    target.tvHint2 = null;
    target.tvHint3 = null;
    target.etUserpwAgain = null;
    target.etInvitationCode = null;
    target.btNext = null;
    target.tvConnect = null;
    target.llBack = null;
    target.ivShowPw = null;
    target.ivShowPw1 = null;

    // Each listener is removed before its view reference is dropped, so the views no longer reach
    // the activity through the anonymous listeners.
    btNextView.setOnClickListener(null);
    btNextView = null;
    tvConnectView.setOnClickListener(null);
    tvConnectView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    ivShowPwView.setOnClickListener(null);
    ivShowPwView = null;
    ivShowPw1View.setOnClickListener(null);
    ivShowPw1View = null;
  }
}
