package com.garnoren.caiwanjia.View;

import android.content.Context;

import com.garnoren.caiwanjia.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Shows one notice: tv_title and tv_content, closed with tv_confirm. The caller sets the texts and
 * the confirm listener.
 */
public class NoticeAlertPW extends BasePopupWindow {

    public NoticeAlertPW(Context context) {
        super(context);
        setContentView(R.layout.view_pw_notice_alert);
    }
}
