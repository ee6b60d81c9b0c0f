package com.garnoren.caiwanjia.View;

import android.content.Context;

import com.garnoren.caiwanjia.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Shows the buying rules in tv_content with a tv_confirm button. The caller sets the confirm
 * listener.
 */
public class BuyRulesAlertPW extends BasePopupWindow {

    public BuyRulesAlertPW(Context context) {
        super(context);
        setContentView(R.layout.view_pw_buy_rules_alert);
    }
}
