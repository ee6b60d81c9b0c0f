/*
 * First sign-up step: collects a user name, a password, its confirmation and an optional
 * invitation code, shows inline hints while typing, and checks the inputs when Next is tapped.
 * Valid values go to RegisterStoreActivity in a "UserInfoData" bundle. The activity adds itself to
 * FinishActivityManager so the store step can close it after a successful registration or on going
 * to login. The name hint is refreshed when the password field is touched, the password hint on
 * every password edit, and the mismatch hint on every confirmation edit.
 */
package com.garnoren.caiwanjia.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnoren.caiwanjia.Base.BaseActivity;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.Utils.FinishActivityManager;
import com.garnoren.caiwanjia.Utils.Tools;

import qiu.niorgai.StatusBarCompat;

public class RegisterUserActivity extends BaseActivity {
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_userpw)
    EditText etUserpw;
    @BindView(R.id.et_userpw_again)
    EditText etUserpwAgain;
    @BindView(R.id.et_invitation_code)
    EditText etInvitationCode;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.iv_show_pw)
    CheckBox ivShowPw;
    @BindView(R.id.iv_show_pw1)
    CheckBox ivShowPw1;
    @BindView(R.id.tv_connect)
    TextView tvConnect;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.tv_hint1)
    TextView tvHint1;
    @BindView(R.id.tv_hint2)
    TextView tvHint2;
    @BindView(R.id.tv_hint3)
    TextView tvHint3;

    /**
     * Cached from the listeners while typing and refreshed from the inputs on every click, so the
     * click checks always use current text.
     */
    private String userName;
    private String userPw;
    private String userPwAgain;
    private String invitationCode;

    @Override
    public void init() {
        super.init();
        StatusBarCompat.setStatusBarColor(RegisterUserActivity.this, ContextCompat.getColor(getApplicationContext(), R.color.white), 0);
        StatusBarCompat.changeToLightStatusBar(RegisterUserActivity.this);
        FinishActivityManager.getManager().addActivity(this);
        // Touching the password field is the cue to check the name just entered; returning false
        // lets the touch still reach the EditText for focus and cursor placement.
        etUserpw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                userName = etUsername.getText().toString().trim();
                // The minimum is six characters after trimming: "abc12" has five and shows the
                // hint, while "abc123" hides it.
                if (Tools.isEmpty(userName) || userName.length() < 6) {
                    tvHint1.setVisibility(View.VISIBLE);
                } else {
                    tvHint1.setVisibility(View.GONE);
                }
                return false;
            }
        });
        etUserpw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored on every keystroke so the confirmation watcher compares against the
                // current password.
                userPw = s.toString();
                if (Tools.isEmpty(userPw) || userPw.length() < 6) {
                    tvHint2.setVisibility(View.VISIBLE);
                } else {
                    tvHint2.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etUserpwAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                userPwAgain = s.toString();
                // The hint hides only when the confirmation is non-empty and equals the password.
                // Changing the password later does not refresh this hint until the confirmation is
                // edited again.
                if (!Tools.isEmpty(userPwAgain) && userPwAgain.equals(userPw)) {
                    tvHint3.setVisibility(View.GONE);
                } else {
                    tvHint3.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.ll_back, R.id.iv_show_pw, R.id.iv_show_pw1, R.id.tv_connect, R.id.bt_next})
    public void onClick(View view) {
        // Only the name is trimmed; spaces in the passwords count toward the six-character minimum
        // and toward the match.
        userName = etUsername.getText().toString().trim();
        userPw = etUserpw.getText().toString();
        userPwAgain = etUserpwAgain.getText().toString();
        invitationCode = etInvitationCode.getText().toString();
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_show_pw:
                // The CheckBox has already toggled when the click arrives, so checked means show
                // the password as plain text and unchecked means mask it.
                if (ivShowPw.isChecked()) {
                    etUserpw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etUserpw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.iv_show_pw1:
                if (ivShowPw1.isChecked()) {
                    etUserpwAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etUserpwAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.tv_connect:
                break;
            case R.id.bt_next:
                // Checks stop at the first failure, so only that one hint is shown even if later
                // inputs are invalid too.
                if (Tools.isEmpty(userName) || userName.length() < 6) {
                    tvHint1.setVisibility(View.VISIBLE);
                    return;
                }
                if (Tools.isEmpty(userPw) || userPw.length() < 6) {
                    tvHint2.setVisibility(View.VISIBLE);
                    return;
                }
                if (Tools.isEmpty(userPwAgain) || !userPw.equals(userPwAgain)) {
                    tvHint3.setVisibility(View.VISIBLE);
                    return;
                }
                Intent intent = new Intent(RegisterUserActivity.this, RegisterStoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("UserName", userName);
                // At this point userPwAgain equals userPw, so either one carries the password.
                bundle.putString("UserPw", userPwAgain);
                // The invitation code is not validated and may be an empty string.
                bundle.putString("InvitationCode", invitationCode);
                intent.putExtra("UserInfoData", bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected Activity getContentActivity() {
        return this;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_register_user;
    }
}
