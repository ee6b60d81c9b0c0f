// A small replacement for the AVLoadingIndicatorView library (com.wang.avi), which no registry here
// serves: a spinning arc that shows while something loads.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

public class AVLoadingIndicatorView extends View {

    private static final String APP_NAMESPACE = "http://schemas.android.com/apk/res-auto";
    private static final int DEFAULT_SIZE_DP = 40;
    private static final int TURN_MS = 1000;
    private static final int FADE_MS = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(readColor(attrs, "indicatorColor", Color.WHITE));
    }

    /** Makes the indicator visible at once and fades it in. */
    public void smoothToShow() {
        animate().cancel();
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(FADE_MS).start();
    }

    /** Hides the indicator at once. */
    public void smoothToHide() {
        animate().cancel();
        setVisibility(GONE);
        setAlpha(1f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth() / 2;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float side = Math.min(width, height) - 2 * inset;
        if (side <= 0) {
            return;
        }
        float left = getPaddingLeft() + (width - side) / 2;
        float top = getPaddingTop() + (height - side) / 2;
        arcBounds.set(left, top, left + side, top + side);
        float start = (SystemClock.uptimeMillis() % TURN_MS) * 360f / TURN_MS;
        canvas.drawArc(arcBounds, start, 270f, false, paint);
        // Drawing again on the next frame keeps it turning; a view that is not shown is not drawn.
        postInvalidateOnAnimation();
    }

    /** Reads a colour attribute given as "#rrggbb" or a colour resource, or returns the fallback. */
    private int readColor(AttributeSet attrs, String name, int fallback) {
        if (attrs == null) {
            return fallback;
        }
        try {
            int resId = attrs.getAttributeResourceValue(APP_NAMESPACE, name, 0);
            if (resId != 0) {
                return ContextCompat.getColor(getContext(), resId);
            }
            String value = attrs.getAttributeValue(APP_NAMESPACE, name);
            if (value != null && value.startsWith("#")) {
                return Color.parseColor(value);
            }
        } catch (RuntimeException e) {
            // an unreadable value leaves the default colour
        }
        return fallback;
    }
}
