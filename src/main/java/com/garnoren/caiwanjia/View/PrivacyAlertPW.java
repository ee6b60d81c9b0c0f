/*
 * Privacy consent popup that scales in from its centre and offers four actions. The two agreement
 * links open an H5PageActivity page built from HOST_H5. Cancel closes every activity and exits the
 * app. Confirm stores a "CancelShowPrivacy" preference and closes the popup. The annotated fields
 * and clicks are wired by ButterKnife once the content view exists.
 */
package com.garnoren.caiwanjia.View;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnoren.caiwanjia.Activity.H5PageActivity;
import com.garnoren.caiwanjia.Interface.Constant;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.Utils.FinishActivityManager;
import com.garnoren.caiwanjia.Utils.Tools;
import com.garnoren.commonutils.Sharedpreferences.UserSave;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

public class PrivacyAlertPW extends BasePopupWindow {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_agreement1)
    TextView tvAgreement1;
    @BindView(R.id.tv_agreement2)
    TextView tvAgreement2;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    public PrivacyAlertPW(Context context) {
        super(context);
        setContentView(R.layout.view_pw_privacy_alert);
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        // The @BindView fields stay null until this runs, and clicks on the four ids are routed to
        // onClick from here on.
        ButterKnife.bind(this, contentView);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow();
    }

    @OnClick({R.id.tv_agreement1, R.id.tv_agreement2, R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_agreement1:
                openNewH5Page(Constant.URL.HOST_H5 + "Service.html", "服务协议", false);
                break;
            case R.id.tv_agreement2:
                openNewH5Page(Constant.URL.HOST_H5 + "policy-android.html", "隐私政策", false);
                break;
            case R.id.tv_cancel:
                dismiss();
                // Refusing consent is treated as leaving the app. The popup is dismissed first,
                // then all activities tracked by the manager are finished before the exit call.
                FinishActivityManager.getManager().finishAllActivity();
                FinishActivityManager.getManager().exitApp();
                break;
            case R.id.tv_confirm:
                // The flag is saved as the string "true" through saveString, so code reading it
                // must compare strings.
                UserSave.saveString(getContext(), "CancelShowPrivacy", "true");
                dismiss();
                break;
        }
    }

    /**
     * Passes a title and a pull-down setting to H5PageActivity. An empty action shows a toast and
     * starts nothing.
     */
    private void openNewH5Page(String action, String title, boolean canPullDown) {
        //activity开启意图
        if (Tools.isEmpty(action)) {
            Tools.shortToast("打开页面失败，请稍后再试");
            return;
        }
        Intent intent = new Intent(getContext(), H5PageActivity.class);
        // When Tools.extractString(action, 0, 4) yields "http", the value goes out as UrlAddress
        // with IsUrl set to true. Any other value goes out as the Action extra.
        if (Tools.extractString(action, 0, 4).equals("http")) {
            intent.putExtra("IsUrl", true);
            intent.putExtra("UrlAddress", action);
        } else
            intent.putExtra("Action", action);
        intent.putExtra("Title", title);
        intent.putExtra("CanPullDown", canPullDown);
        getContext().startActivity(intent);
    }

}
