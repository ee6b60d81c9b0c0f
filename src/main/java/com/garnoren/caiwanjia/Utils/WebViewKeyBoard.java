package com.garnoren.caiwanjia.Utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Makes a page with a WebView shrink above the soft keyboard, so that the field being typed in
 * stays visible, where the window itself is not resized for the keyboard.
 */
public class WebViewKeyBoard {

    private final FrameLayout content;
    private final View childOfContent;
    private int visibleBottomPrevious;

    /**
     * 在setContentView之后调用
     */
    public static void assistActivity(Activity activity) {
        new WebViewKeyBoard(activity);
    }

    private WebViewKeyBoard(Activity activity) {
        content = activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChildOfContent();
            }
        });
    }

    private void resizeChildOfContent() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        if (visible.bottom == visibleBottomPrevious) {
            return;
        }
        visibleBottomPrevious = visible.bottom;
        int rootHeight = content.getRootView().getHeight();
        ViewGroup.LayoutParams params = childOfContent.getLayoutParams();
        // A covered strip taller than a quarter of the screen is taken to be the keyboard; a
        // smaller one is the navigation bar. With the keyboard up the page ends where the visible
        // frame ends, otherwise it fills the content view again.
        if (rootHeight - visible.bottom > rootHeight / 4) {
            int[] contentLocation = new int[2];
            content.getLocationOnScreen(contentLocation);
            params.height = visible.bottom - contentLocation[1];
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        childOfContent.requestLayout();
    }
}
