/*
 * Abstract base screen that inflates the layout a subclass names, binds its views, tints the
 * status bar and then runs the subclass hooks. It also watches each new touch so that tapping
 * above a focused text field closes an open soft keyboard. setHintKeyboardView adds a wider
 * variant: touching any non-text view in a given tree hides the keyboard.
 */
package com.garnoren.caiwanjia.Base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.Utils.Tools;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import qiu.niorgai.StatusBarCompat;

public abstract class BaseActivity extends SupportActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Binding and the status bar colour both act on whatever getContentActivity returns, so
        // subclasses should return this activity.
        ButterKnife.bind(getContentActivity());
        StatusBarCompat.setStatusBarColor(getContentActivity(), ContextCompat.getColor(getApplicationContext(), R.color.background),0);
        // Hooks run in a fixed order after binding: init(), then init(Bundle), then loadData, so
        // loadData can rely on state set in either init.
        init();
        init(savedInstanceState);
        loadData();
    }

    protected abstract int getContentViewId();

    protected abstract Activity getContentActivity();

    public void init() {}

    public void init(Bundle savedInstanceState) {}

    public void loadData() {}

    /**
     * 弹出提示框
     * @param context 上下文
     * @param hint 提示语
     */
    public void Alert(Activity context, String hint) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.hint)
                .setMessage(hint)
                .setIcon(R.mipmap.ic_logo)
                .setPositiveButton(R.string.comfier, (dialog, which) -> {
                })
                .create()
                .show();
    }

    public boolean notNull(List<?> t) {
        // False for both null and an empty list, so after a true result callers can read element
        // 0.
        return (t != null && t.size() != 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a gesture is checked, and the event is always passed on to super, so
        // the touch still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isSoftShowing()) {
                if (isShouldHideInput(v, ev)) {
                    hideInputKeyboard();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isSoftShowing() {
        int screenHeight = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // A nonzero gap between the decor height and the bottom of the visible frame is taken as
        // an open keyboard; for example, height 1920 and visible bottom 1100 give 820, so true.
        return screenHeight - rect.bottom != 0;
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            int top = leftTop[1];
            // Only the vertical position counts: a touch at y 300 above a field whose top is 500
            // returns true, while a touch at or below the top returns false.
            return !(event.getY() > top);
        }
        return false;
    }

    protected void hideInputKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = this.getCurrentFocus();
        if (v != null) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     *
     * @param view        使用了hideSoftKeyBoard()的Activity控件
     */
    public void setHintKeyboardView(View view) {
        if (!(view instanceof EditText)) {
            // EditTexts are skipped so that tapping them keeps the keyboard. The listener returns
            // false, so the touch is still handled normally, and it replaces any touch listener
            // already set on the view.
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    Tools.hideSoftKeyboard(getContentActivity());
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View innerView = group.getChildAt(i);
                setHintKeyboardView(innerView);
            }
        }
    }
}
