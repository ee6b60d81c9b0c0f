package com.garnoren.caiwanjia.View;

import android.content.Context;

import com.garnoren.caiwanjia.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Lets the user pick one specification of a goods item from rv_meal and add it to the cart with
 * tv_add_shopping_car. The caller fills the list and the texts and sets the listeners.
 */
public class GoodsSpecificationPW extends BasePopupWindow {

    public GoodsSpecificationPW(Context context) {
        super(context);
        setContentView(R.layout.view_pw_goods_specification);
    }
}
