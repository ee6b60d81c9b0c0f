/*
 * Shows a loading dialog with an animated indicator and a hint text, starting the indicator when
 * the window shows and hiding it when the window is dismissed. The two setters return the dialog,
 * so colour and message can be chained before show().
 */
package com.garnoren.caiwanjia.View;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnoren.caiwanjia.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingDialog extends Dialog {

    private LinearLayout llLoading;
    private AVLoadingIndicatorView avi;
    private TextView tvHint;

    public LoadingDialog(Context context) {
        super(context);
        // The window background is transparent, so only the layout's own background shows and the
        // default dialog frame does not.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.view_loading_dialog);
        llLoading = findViewById(R.id.ll_loading);
        avi = findViewById(R.id.avi);
        tvHint = findViewById(R.id.tv_hint);
    }

    /**
     * Colours the inner layout, which is what remains visible because the window itself is
     * transparent.
     */
    public LoadingDialog setLoadingBg(int colorBg) {
        llLoading.setBackgroundColor(colorBg);
        return this;
    }

    public LoadingDialog setMessage(String message) {
        tvHint.setText(message);
        return this;
    }

    @Override
    public void show() {
        super.show();
        // The indicator starts only after super.show(), so its animation begins once the window is
        // on screen.
        avi.smoothToShow();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        avi.smoothToHide();
    }

}
