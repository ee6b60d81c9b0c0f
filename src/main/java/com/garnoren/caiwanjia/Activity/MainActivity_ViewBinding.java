/*
 * Wires MainActivity's bound fields and its tab click handler. The constructor looks up each
 * required view in source by id, casts it, stores it in the matching field of the target, and
 * gives the five tab buttons a debouncing click listener that forwards to target.onClick. The tab
 * views are kept in their own fields so unbind can detach those listeners. unbind clears the
 * target's fields and the listeners and may run only once; a second call throws
 * IllegalStateException.
 */
package com.garnoren.caiwanjia.Activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoren.caiwanjia.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View homeClickView;
    private View typeClickView;
    private View shoppingCarClickView;
    private View orderClickView;
    private View mineClickView;

    public MainActivity_ViewBinding(MainActivity target) {
        // Binding from an activity uses its window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and only appears in the error raised when the id
        // is not found or has the wrong type.
        target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.rb_home, "field 'rbHome' and method 'onClick'");
        target.rbHome = Utils.castView(view, R.id.rb_home, "field 'rbHome'", RadioButton.class);
        homeClickView = view;
        // Each tab click reaches MainActivity.onClick, which switches on the view id to pick the
        // fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_type, "field 'rbType' and method 'onClick'");
        target.rbType = Utils.castView(view, R.id.rb_type, "field 'rbType'", RadioButton.class);
        typeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_shopping_car, "field 'rbShoppingCar' and method 'onClick'");
        target.rbShoppingCar = Utils.castView(view, R.id.rb_shopping_car, "field 'rbShoppingCar'", RadioButton.class);
        shoppingCarClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_order, "field 'rbOrder' and method 'onClick'");
        target.rbOrder = Utils.castView(view, R.id.rb_order, "field 'rbOrder'", RadioButton.class);
        orderClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_mine, "field 'rbMine' and method 'onClick'");
        target.rbMine = Utils.castView(view, R.id.rb_mine, "field 'rbMine'", RadioButton.class);
        mineClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // target doubles as the bound flag; it is nulled before the fields so a repeated call
        // fails at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fl = null;
        target.rbHome = null;
        target.rbType = null;
        target.rbShoppingCar = null;
        target.rbOrder = null;
        target.rbMine = null;
        target.tvCount = null;
        target.rg = null;

        // Detaching the listeners drops their references to the activity.
        homeClickView.setOnClickListener(null);
        homeClickView = null;
        typeClickView.setOnClickListener(null);
        typeClickView = null;
        shoppingCarClickView.setOnClickListener(null);
        shoppingCarClickView = null;
        orderClickView.setOnClickListener(null);
        orderClickView = null;
        mineClickView.setOnClickListener(null);
        mineClickView = null;
    }
}
