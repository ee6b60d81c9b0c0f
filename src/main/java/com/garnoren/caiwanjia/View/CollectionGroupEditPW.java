package com.garnoren.caiwanjia.View;

import android.content.Context;
import android.view.animation.Animation;

import com.garnoren.caiwanjia.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

/**
 * The add / rename popup of the collection groups: a title, the group name field, confirm and
 * cancel. CollectionGroupActivity looks its views up and sets their listeners.
 */
public class CollectionGroupEditPW extends BasePopupWindow {

    public CollectionGroupEditPW(Context context) {
        super(context);
        setContentView(R.layout.view_pw_collection_group_edit);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow();
    }
}
