package com.garnoren.caiwanjia.Adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garnoren.caiwanjia.Base.BaseFragment;

import java.util.List;

/**
 * Home tab pages, one fragment per page in list order.
 */
public class HomeTypeViewPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragmentList;

    public HomeTypeViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
        // Only the current page is resumed; the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
