package com.garnoren.caiwanjia.View;

import android.content.Context;

import com.garnoren.caiwanjia.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Asks for a remark: et_remark takes the text and tv_confirm closes it. The caller reads the text
 * and sets the confirm listener.
 */
public class OrderRemarkPW extends BasePopupWindow {

    public OrderRemarkPW(Context context) {
        super(context);
        setContentView(R.layout.view_pw_order_remark);
    }
}
