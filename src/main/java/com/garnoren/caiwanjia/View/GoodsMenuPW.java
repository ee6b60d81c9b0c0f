package com.garnoren.caiwanjia.View;

import android.content.Context;

import com.garnoren.caiwanjia.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Lists what a week-menu dish contains in rv_menu. The caller fills the list and makes iv_close
 * dismiss it.
 */
public class GoodsMenuPW extends BasePopupWindow {

    public GoodsMenuPW(Context context) {
        super(context);
        setContentView(R.layout.view_pw_goods_menu);
    }
}
