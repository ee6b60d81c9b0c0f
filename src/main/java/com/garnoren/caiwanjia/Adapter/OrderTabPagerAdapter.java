package com.garnoren.caiwanjia.Adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garnoren.caiwanjia.Fragment.OrderTabFragment;

import java.util.List;

/**
 * Order status pages. titles[i] is the tab text of page i, which TabLayout.setupWithViewPager reads.
 */
public class OrderTabPagerAdapter extends FragmentPagerAdapter {

    private final List<OrderTabFragment> fragmentList;
    private final String[] titles;

    public OrderTabPagerAdapter(FragmentManager fm, List<OrderTabFragment> fragmentList, String[] titles) {
        // Only the current page is resumed; the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentList = fragmentList;
        this.titles = titles;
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

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
