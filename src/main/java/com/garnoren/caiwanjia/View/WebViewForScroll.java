package com.garnoren.caiwanjia.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * A WebView inside a pull-to-refresh layout: the layout can only refresh while the page is at its
 * top.
 */
public class WebViewForScroll extends WebView {

    private ViewGroup viewGroup;
    private boolean enabledAtTop;

    public WebViewForScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置下拉刷新的父布局，需在页面加载之前调用
     */
    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Leaving the top disables the layout; coming back restores the state it had at the top,
        // so a page opened without pull-to-refresh stays without it.
        if (oldt == 0 && t > 0) {
            enabledAtTop = viewGroup.isEnabled();
            viewGroup.setEnabled(false);
        } else if (oldt > 0 && t == 0) {
            viewGroup.setEnabled(enabledAtTop);
        }
    }
}
