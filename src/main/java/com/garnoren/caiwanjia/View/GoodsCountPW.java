package com.garnoren.caiwanjia.View;

import android.content.Context;

import com.garnoren.caiwanjia.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Asks for a goods count: et_count takes a number and tv_confirm closes it. The caller reads the
 * number and sets the confirm listener.
 */
public class GoodsCountPW extends BasePopupWindow {

    public GoodsCountPW(Context context) {
        super(context);
        setContentView(R.layout.view_pw_goods_count);
    }
}
