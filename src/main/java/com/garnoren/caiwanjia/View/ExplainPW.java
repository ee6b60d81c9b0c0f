/*
 * Shows a popup whose content is fixed by its layout. It grows from the centre when shown, and its
 * confirm button closes it.
 */
package com.garnoren.caiwanjia.View;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.garnoren.caiwanjia.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

/**
 * The delivery explanation of the goods details screen: a fixed text, closed by its button or a
 * tap outside.
 */
public class ExplainPW extends BasePopupWindow {

    public ExplainPW(Context context) {
        super(context);
        setContentView(R.layout.view_pw_explain);
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        // onViewCreated receives the inflated layout, so the button lookup works here.
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Only the show animation is set here; no dismiss animation is given.
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow();
    }
}
