/*
 * Binds PdfReaderActivity's three views and forwards debounced clicks on the back arrow to
 * onViewClicked. unbind nulls those fields and detaches the listener, and it throws
 * IllegalStateException if called a second time.
 */
package com.garnoren.caiwanjia.Activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoren.caiwanjia.R;

public class PdfReaderActivity_ViewBinding implements Unbinder {
    private PdfReaderActivity target;

    private View topLeftClickView;

    public PdfReaderActivity_ViewBinding(PdfReaderActivity target) {
        // Binding from an activity searches its window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public PdfReaderActivity_ViewBinding(final PdfReaderActivity target, View source) {
        this.target = target;

        View view;
        // The arrow is looked up once, both stored in its field and given the click listener.
        view = Utils.findRequiredView(source, R.id.top_left_iv, "field 'topLeftIv' and method 'onViewClicked'");
        target.topLeftIv = Utils.castView(view, R.id.top_left_iv, "field 'topLeftIv'", ImageView.class);
        topLeftClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.topCenterTv = Utils.findRequiredViewAsType(source, R.id.top_center_tv, "field 'topCenterTv'", TextView.class);
        target.vbContent = Utils.findRequiredViewAsType(source, R.id.vb_content, "field 'vbContent'", WebView.class);
    }

    @Override
    public void unbind() {
        PdfReaderActivity target = this.target;
        // target is nulled before the fields are cleared, so a repeated call fails at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topLeftIv = null;
        target.topCenterTv = null;
        target.vbContent = null;

        // Detaching the listener drops its reference to the activity.
        topLeftClickView.setOnClickListener(null);
        topLeftClickView = null;
    }
}
