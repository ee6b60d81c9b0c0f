package com.garnoren.caiwanjia.Base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment {

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewId(), container, false);
        // Binding looks the views up in the inflated layout, so it comes first. The hooks then run
        // in this order, init(View) and loadData(), and both can use bound views.
        unbinder = ButterKnife.bind(this, view);
        init(view);
        loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and their click listeners; they are bound again when the
        // view is created again.
        unbinder.unbind();
    }

    protected abstract int getContentViewId();

    protected void init(View view) {}

    public void loadData() {}

    public boolean notNull(List<?> t) {
        // False for both null and empty lists.
        return (t != null && t.size() != 0);
    }
}
