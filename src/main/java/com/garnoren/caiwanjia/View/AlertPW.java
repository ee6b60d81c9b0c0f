package com.garnoren.caiwanjia.View;

import android.content.Context;

import com.garnoren.caiwanjia.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * A message in tv_content with tv_cancel and tv_confirm buttons. The caller sets the texts and the
 * listeners.
 */
public class AlertPW extends BasePopupWindow {

    public AlertPW(Context context) {
        super(context);
        setContentView(R.layout.view_pw_alert);
    }
}
