/*
 * Login screen with two modes on a tab bar: SMS login using a phone number and code, and account
 * login using a name and password. A click validates the inputs, shows the loading dialog and
 * calls login, which posts the action for the selected tab; on success the token is saved,
 * getUserInfo stores address data, and after one second a new MainActivity is started and this
 * screen finishes. Requesting a code starts a 60 second countdown that hides the get-code button
 * until it ends. System configuration fetched in init supplies the forgot-password link and the
 * registration notice.
 */
package com.garnoren.caiwanjia.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.garnoren.caiwanjia.Interface.Constant;
import com.google.android.material.tabs.TabLayout;
import com.garnoren.caiwanjia.Base.BaseActivity;
import com.garnoren.caiwanjia.Interface.HttpReqListener;
import com.garnoren.caiwanjia.Model.LoginListData;
import com.garnoren.caiwanjia.Model.LoginListModel;
import com.garnoren.caiwanjia.Model.SystemInfoData;
import com.garnoren.caiwanjia.Model.SystemInfoModel;
import com.garnoren.caiwanjia.Model.UserInfoData;
import com.garnoren.caiwanjia.Model.UserInfoModel;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.Utils.FinishActivityManager;
import com.garnoren.caiwanjia.Utils.OkHttpUtils;
import com.garnoren.caiwanjia.Utils.Tools;
import com.garnoren.caiwanjia.View.BuyRulesAlertPW;
import com.garnoren.caiwanjia.View.LoadingDialog;
import com.garnoren.commonutils.Sharedpreferences.UserSave;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.top_center_tv)
    TextView topCenterTv;
    @BindView(R.id.tb_option)
    TabLayout tbOption;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_userpw)
    EditText etUserpw;
    @BindView(R.id.tv_timer)
    TextView tvTimer;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Set from the IsFromMain extra; it decides whether the back icon shows and whether the back
     * key just closes this screen or goes through the press-twice exit.
     */
    private boolean isFromMain = false;
    /**
     * Tab order matters: position 0 is treated as SMS login and 1 as account login both in
     * onTabSelected and in login.
     */
    private String[] tabTitle = {"验证码登录", "账号登录"};
    private Intent intent;
    private String userName;
    private String userPw;
    private LoadingDialog dialog;
    private String forgetPwUrl;
    private String registerAlertInfo;
    private TextView tvContent;
    private TextView tvConfirm;
    private BuyRulesAlertPW buyRulesAlertPW;
    /**
     * Only one countdown exists at a time; startTime cancels the old one and onDestroy cancels the
     * current one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long exitTime;

    @Override
    protected Activity getContentActivity() {
        return this;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void init() {
        super.init();
        isFromMain = getIntent().getBooleanExtra("IsFromMain", false);
        if (isFromMain) {
            ivBack.setVisibility(View.VISIBLE);
        } else {
            ivBack.setVisibility(View.GONE);
        }
        dialog = new LoadingDialog(this);
        //给TabLayout添加Tab标签
        for (String title : tabTitle) {
            tbOption.addTab(tbOption.newTab().setText(title));
        }
        //Tab标签选择监听
        tbOption.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        etUsername.setHint("请输入手机号");
                        etUserpw.setHint("请输入验证码");
                        // Clearing on each switch keeps text typed in one mode, such as a phone
                        // number, from being sent as the other mode's account name.
                        clearET();
                        etUsername.setInputType(InputType.TYPE_CLASS_PHONE);
                        etUserpw.setInputType(InputType.TYPE_CLASS_NUMBER);
                        tvGetCode.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        etUsername.setHint("请输入账号");
                        etUserpw.setHint("请输入密码");
                        clearET();
                        etUsername.setInputType(InputType.TYPE_CLASS_TEXT);
                        // The password variation only masks input when combined with the text
                        // class, hence the bitwise OR.
                        etUserpw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        tvGetCode.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        initBuyRulesAlertPW();
        getSystemInfo();
    }

    private void clearET() {
        etUsername.setText("");
        etUserpw.setText("");
        etUsername.clearFocus();
        etUserpw.clearFocus();
    }

    /**
     * Builds the registration notice popup once; its confirm button closes it and opens
     * RegisterUserActivity, so registration always goes through this notice first.
     */
    private void initBuyRulesAlertPW() {
        buyRulesAlertPW = new BuyRulesAlertPW(this);
        tvContent = buyRulesAlertPW.findViewById(R.id.tv_content);
        tvConfirm = buyRulesAlertPW.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buyRulesAlertPW.dismiss();
                intent = new Intent(LoginActivity.this, RegisterUserActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * onClick shows the loading dialog before calling this, and both callbacks dismiss it; only a
     * successful request starts the countdown.
     */
    private void getVerificationCode(String userName) {
        Map<String, String> postData = new HashMap<>();
        postData.put("tel", userName);
        OkHttpUtils.getOkHttpUtils(getApplicationContext()).doHttpPost("getVerificationCode", Constant.URL.HOST_USER, "get_login_sms", postData, new HttpReqListener() {
            @Override
            public void onSuccess(String what, String json) {
                dialog.dismiss();
                Tools.shortToast("获取验证码成功");
                startTime();
            }

            @Override
            public void onFail(String what, String msg) {
                dialog.dismiss();
                Tools.shortToast(msg);
            }
        });
    }

    /**
     * userName and userPw hold the values read by the last onClick; the selected tab decides both
     * the parameter names and the action posted.
     */
    private void login() {
        Map<String, String> postData = new HashMap<>();
        String action;
        if (tbOption.getSelectedTabPosition() == 0) {
            postData.put("utel", userName);
            postData.put("ucode", userPw);
            action = "user_login_sms";
        } else {
            postData.put("mName", userName);
            postData.put("mPwd", userPw);
            action = "user_login";
        }
        OkHttpUtils.getOkHttpUtils(getApplicationContext()).doHttpPost("login", Constant.URL.HOST_USER, action, postData, new HttpReqListener() {
            @Override
            public void onSuccess(String what, String json) {
                LoginListModel loginListModel = JSON.parseObject(json, LoginListModel.class);
                List<LoginListData> loginListData = loginListModel.getData();
                // Only when notNull accepts the returned list is the first entry's token saved,
                // along with the name typed, before user info is requested with that token.
                if (notNull(loginListData)) {
                    UserSave.saveString(getApplicationContext(), "UserToken", loginListData.get(0).getUser_token());
                    UserSave.saveString(getApplicationContext(), "UserName", userName);
                    getUserInfo();
                } else {
                    dialog.dismiss();
                    Tools.shortToast("登录失败，请稍后再试");
                }
            }

            @Override
            public void onFail(String what, String msg) {
                dialog.dismiss();
                Tools.shortToast(msg);
            }
        });
    }

    private void getUserInfo() {
        Map<String, String> postData = new HashMap<>();
        //String user_token
        postData.put("user_token", UserSave.getString(getApplicationContext(), "UserToken"));
        OkHttpUtils.getOkHttpUtils(getApplicationContext()).doHttpPost("getUserInfo", Constant.URL.HOST_USER, "user_info", postData, new HttpReqListener() {
            @Override
            public void onSuccess(String what, String json) {
                UserInfoModel userInfoModel = JSON.parseObject(json, UserInfoModel.class);
                List<UserInfoData> userInfoData = userInfoModel.getData();
                if (notNull(userInfoData)) {
                    Tools.shortToast("登录成功");
                    UserInfoData userInfoData1 = userInfoData.get(0);
                    UserSave.saveString(getApplicationContext(), "AddressId", userInfoData1.getmAddressId());
                    UserSave.saveString(getApplicationContext(), "AddressStr", userInfoData1.getmAddressName());
                    // Any MainActivity the manager tracks is closed first; after a 1000 ms timer,
                    // run on the main thread, the dialog is dismissed, a new MainActivity starts
                    // and this screen finishes. The dialog stays visible through the delay.
                    FinishActivityManager.getManager().finishActivity(MainActivity.class);
                    Observable.timer(1000, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Throwable {
                                    dialog.dismiss();
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                } else {
                    dialog.dismiss();
                    Tools.shortToast("登录失败，请稍后再试");
                }
            }

            @Override
            public void onFail(String what, String msg) {
                dialog.dismiss();
                Tools.shortToast(msg);
            }
        });
    }

    /**
     * Runs once from init; until it succeeds forgetPwUrl and registerAlertInfo stay null, and a
     * failure leaves them that way with no message.
     */
    private void getSystemInfo() {
        Map<String, String> postData = new HashMap<>();
        OkHttpUtils.getOkHttpUtils(getApplicationContext()).doHttpPost("getSystemInfo", Constant.URL.HOST_SYSTEM, "sys_config", postData, new HttpReqListener() {
            @Override
            public void onSuccess(String what, String json) {
                SystemInfoModel systemInfoModel = JSON.parseObject(json, SystemInfoModel.class);
                List<SystemInfoData> systemInfoData = systemInfoModel.getData();
                if (notNull(systemInfoData)) {
                    SystemInfoData systemInfo = systemInfoData.get(0);
                    forgetPwUrl = systemInfo.getForget_link();
                    registerAlertInfo = systemInfo.getReg_info();
                }
            }

            @Override
            public void onFail(String what, String msg) {

            }
        });
    }


    private void openNewH5Page(String address, String title, boolean canRefresh) {
        if (Tools.isEmpty(address)) {
            Tools.shortToast("打开页面失败，请稍后再试");
            return;
        }
        Intent intent = new Intent(LoginActivity.this, H5PageActivity.class);
        // When this extract of the address equals "http" it is passed as a full URL with IsUrl
        // set; otherwise it is passed as an Action for the H5 page to resolve.
        if (Tools.extractString(address, 0, 4).equals("http")) {
            intent.putExtra("IsUrl", true);
            intent.putExtra("UrlAddress", address);
        } else {
            intent.putExtra("Action", address);
        }
        intent.putExtra("Title", title);
        intent.putExtra("CanPullDown", canRefresh);
        startActivity(intent);
    }

    /**
     * Swaps the get-code button for the timer text and cancels any earlier timer so only one
     * countdown writes to tvTimer.
     */
    private void startTime() {
        tvTimer.setVisibility(View.VISIBLE);
        tvGetCode.setVisibility(View.GONE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Sixty seconds, ticking each second; integer division truncates, so 45800 ms left shows
        // "45 S".
        countDownTimer = new CountDownTimer(1000 * 60, 1000 * 1) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTimer.setText(millisUntilFinished / 1000 + " S");
            }

            @Override
            public void onFinish() {
                tvTimer.setVisibility(View.GONE);
                tvGetCode.setVisibility(View.VISIBLE);
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // A countdown still running would keep writing to this closed screen's views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Opened from the main screen, back just closes this screen, as the back icon does.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isFromMain) {
            // With presses at t and t+1500 ms the second exits the app; a second press at t+2500
            // ms instead shows the toast again and restarts the two-second window.
            if ((System.currentTimeMillis() - exitTime) > 2000L) {
                Tools.shortToast(getString(R.string.exit_app));
                exitTime = System.currentTimeMillis();
            } else {
                FinishActivityManager.getManager().finishAllActivity();
                FinishActivityManager.getManager().exitApp();
                super.onBackPressed();
            }
            // Returning true consumes the key, so the first press only shows the toast and leaves
            // the screen open.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.iv_back, R.id.tv_login, R.id.tv_get_code, R.id.tv_register, R.id.tv_forget_pw})
    public void onClick(View view) {
        // Inputs are read on every click, the back icon included, and stored in fields that login
        // and its callbacks use later.
        userName = etUsername.getText().toString();
        // The hint is reused as the error toast, so its wording follows the selected tab, asking
        // for a phone number or for an account name.
        String userNameHint = etUsername.getHint().toString();
        userPw = etUserpw.getText().toString();
        String userPwHint = etUserpw.getHint().toString();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_code:
                if (Tools.isEmpty(userName)) {
                    Tools.shortToast(userNameHint);
                } else {
                    dialog.show();
                    getVerificationCode(userName);
                }
                break;
            case R.id.tv_login:
                if (Tools.isEmpty(userName)) {
                    Tools.shortToast(userNameHint);
                } else if (Tools.isEmpty(userPw)) {
                    Tools.shortToast(userPwHint);
                } else {
                    dialog.show();
                    login();
                }
                break;
            case R.id.tv_register:
                // Shows whatever notice text getSystemInfo stored, which is null if that request
                // has not succeeded.
                tvContent.setText(registerAlertInfo);
                buyRulesAlertPW.showPopupWindow();
                break;
            case R.id.tv_forget_pw:
                openNewH5Page(forgetPwUrl, "忘记密码", false);
                break;
        }
    }
}
