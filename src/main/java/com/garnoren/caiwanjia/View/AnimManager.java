/*
 * Builder gathers the activity, the size module, the two views, the listener and the image URL,
 * and build() copies them into a fixed AnimManager. startAnim() adds a round image over the whole
 * window and drives a 0-to-1 ValueAnimator over 600 ms. Each frame places the image on a quadratic
 * curve, and the listener hears the start and the end. The builder sets no defaults and build()
 * checks nothing, so the activity, both views, the module and the listener must all be set before
 * startAnim().
 */
package com.garnoren.caiwanjia.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 加入购物车动画：一张圆形图片从startView沿曲线飞到endView
 */
public class AnimManager {

    /**
     * 动画类型，sizeDp为飞行图片的直径（dp）
     */
    public enum AnimModule {
        /**
         * This is the only module; at density 3.0 its 40 dp becomes 120 px.
         */
        BIG_CIRCLE(40);

        private final int sizeDp;

        AnimModule(int sizeDp) {
            this.sizeDp = sizeDp;
        }
    }

    public interface AnimListener {
        void setAnimBegin(AnimManager animManager);

        void setAnimEnd(AnimManager animManager);
    }

    /**
     * The flight time in milliseconds.
     */
    private static final long DURATION = 600;

    private final Activity activity;
    private final AnimModule animModule;
    private final View startView;
    private final View endView;
    private final AnimListener listener;
    private final String imageUrl;

    private AnimManager(Builder builder) {
        activity = builder.activity;
        animModule = builder.animModule;
        startView = builder.startView;
        endView = builder.endView;
        listener = builder.listener;
        imageUrl = builder.imageUrl;
    }

    /**
     * 开始动画
     */
    public void startAnim() {
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Converts dp to px, rounding to the nearest pixel; 40 dp at density 2.75 is 110.0, plus
        // 0.5 is 110.5, which truncates to 110.
        int size = (int) (animModule.sizeDp * activity.getResources().getDisplayMetrics().density + 0.5f);
        final ImageView imageView = new ImageView(activity);
        // Glide loads the image asynchronously, so it can appear after the flight has begun.
        Glide.with(activity).load(imageUrl).apply(RequestOptions.circleCropTransform()).into(imageView);
        // The image sits at the decor view's top left and is moved by translation, so positions in
        // the window are positions in the decor view.
        decorView.addView(imageView, new FrameLayout.LayoutParams(size, size));

        int[] startLocation = new int[2];
        int[] endLocation = new int[2];
        startView.getLocationInWindow(startLocation);
        endView.getLocationInWindow(endLocation);
        // The image's centre goes from the centre of startView to the centre of endView.
        final float startX = startLocation[0] + startView.getWidth() / 2f - size / 2f;
        // For example, a startView at y 500 that is 100 tall, with a size of 110, gives startY =
        // 500 + 50 - 55 = 495.
        final float startY = startLocation[1] + startView.getHeight() / 2f - size / 2f;
        final float endX = endLocation[0] + endView.getWidth() / 2f - size / 2f;
        final float endY = endLocation[1] + endView.getHeight() / 2f - size / 2f;
        // The control point of the quadratic Bézier curve: halfway across and above the higher of
        // the two ends, so the image rises in an arc before it drops onto endView.
        final float controlX = (startX + endX) / 2;
        // With startY 495, endY 1800 and size 110, controlY is 495 - 220 = 275.
        final float controlY = Math.min(startY, endY) - size * 2;

        // The image is placed at the start before the animator runs, so it does not show for a
        // frame at the top left.
        imageView.setTranslationX(startX);
        imageView.setTranslationY(startY);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        // Progress starts slowly and speeds up, so the image is fastest as it lands on endView.
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                float u = 1 - t;
                // At t 0 the position is the start and at t 1 it is the end; at t 0.5, x is
                // 0.25·startX + 0.5·controlX + 0.25·endX.
                imageView.setTranslationX(u * u * startX + 2 * t * u * controlX + t * t * endX);
                imageView.setTranslationY(u * u * startY + 2 * t * u * controlY + t * t * endY);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.setAnimBegin(AnimManager.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The image is removed before setAnimEnd runs, so the listener sees the window
                // without it; a cancelled animator also reaches onAnimationEnd.
                decorView.removeView(imageView);
                listener.setAnimEnd(AnimManager.this);
            }
        });
        animator.start();
    }

    /**
     * Each setter returns the builder for chaining.
     */
    public static class Builder {
        private Activity activity;
        private AnimModule animModule;
        private View startView;
        private View endView;
        private AnimListener listener;
        private String imageUrl;

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder animModule(AnimModule animModule) {
            this.animModule = animModule;
            return this;
        }

        /**
         * 动画开始的控件
         */
        public Builder startView(View startView) {
            this.startView = startView;
            return this;
        }

        /**
         * 动画结束的控件
         */
        public Builder endView(View endView) {
            this.endView = endView;
            return this;
        }

        public Builder listener(AnimListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 飞行图片的网址
         */
        public Builder imageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public AnimManager build() {
            return new AnimManager(this);
        }
    }
}
