// A small replacement for the TextBannerView library (com.superluo.textbannerlibrary), which no registry
// here serves: a one-line text ticker. It shows the given lines one at a time, can roll them upwards
// every few seconds, and reports a tap on the line shown.
package com.superluo.textbannerlibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

public class TextBannerView extends ViewFlipper {

    /** Time each line stays before the next one rolls in. */
    private static final int INTERVAL_MS = 3000;
    /** Time the roll takes. */
    private static final int ROLL_MS = 300;

    private final List<String> lines = new ArrayList<>();
    private ITextBannerItemClickListener itemClickListener;

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL_MS);
        setInAnimation(roll(1f, 0f));
        setOutAnimation(roll(0f, -1f));
    }

    /** Replaces the lines and shows the first one. A running roll goes on with the new lines. */
    public void setDatas(List<String> datas) {
        lines.clear();
        if (datas != null) {
            lines.addAll(datas);
        }
        removeAllViews();
        for (int i = 0; i < lines.size(); i++) {
            addView(lineView(lines.get(i), i),
                    new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (getChildCount() > 0) {
            setDisplayedChild(0);
        }
    }

    /** Starts rolling through the lines. */
    public void startViewAnimator() {
        if (lines.size() > 1) {
            startFlipping();
        }
    }

    /** Stops rolling; the current line stays. */
    public void stopViewAnimator() {
        stopFlipping();
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        itemClickListener = listener;
    }

    private TextView lineView(final String text, final int position) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(text, position);
                }
            }
        });
        return view;
    }

    private static Animation roll(float fromY, float toY) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ROLL_MS);
        return animation;
    }
}
