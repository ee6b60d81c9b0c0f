/*
 * Hosts five order-status tabs in a pager, each an OrderTabFragment given its index, above a
 * date-range filter. init fills the date fields with the last seven days, builds the pages and
 * registers on EventBus; onDestroyView unregisters. Events from other screens switch the tab and
 * can ask every page with a view to reload. The filter button passes the chosen dates to all
 * pages.
 */
package com.garnoren.caiwanjia.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.android.material.tabs.TabLayout;
import com.garnoren.caiwanjia.Adapter.OrderTabPagerAdapter;
import com.garnoren.caiwanjia.Base.BaseFragment;
import com.garnoren.caiwanjia.Model.MessageEvent_OpenOrderPage;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.Utils.Tools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单fragment
 */
public class OrderFragment extends BaseFragment {

    @BindView(R.id.tl_option) TabLayout tlOption;
    @BindView(R.id.vp_content) ViewPager vpContent;
    @BindView(R.id.tv_start_time) TextView tvStartTime;
    @BindView(R.id.tv_end_time) TextView tvEndTime;
    @BindView(R.id.ll_screening) LinearLayout llScreening;
    @BindView(R.id.iv_search) ImageView ivSearch;
    @BindView(R.id.ll_search) LinearLayout llSearch;

    /**
     * Tab order sets the indexes used throughout: the TabPosition argument, the pager item and the
     * index carried by MessageEvent_OpenOrderPage.
     */
    private String[] tabList = {"全部", "待分拣", "分拣中", "配送中", "已签收"};
    /**
     * One page per tab, at the same index as its title.
     */
    private List<OrderTabFragment> baseFragments = new ArrayList<>();

    private int viewPagerPosition = 0;

    private TimePickerView timePickerView;

    private String startTime = "";
    private String endTime = "";

    public static OrderFragment newInstance() {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        // Paired with unregister in onDestroyView, so events arrive only while this fragment's
        // views exist.
        EventBus.getDefault().register(this);
        // Seven days back: 24 * 60 * 60 * 1000 * 7 = 604,800,000 ms, which still fits in an int
        // before it is subtracted from the long time, so the start date is a week before today.
        startTime = Tools.Date2String(System.currentTimeMillis() - 24 * 60 * 60 * 1000 * 7, "yyyy-MM-dd");
        endTime = Tools.Date2String(System.currentTimeMillis(), "yyyy-MM-dd");
        tvStartTime.setText(startTime);
        tvEndTime.setText(endTime);

        // Cleared so a second init on the same instance starts from an empty page list instead of
        // appending five more.
        baseFragments.clear();
        for (int i = 0; i < tabList.length; i++) {
            TabLayout.Tab tab = tlOption.newTab();
            tab.setText(tabList[i]);
            tlOption.addTab(tab);

            Bundle bundle = new Bundle();
            bundle.putInt("TabPosition", i);
            baseFragments.add(OrderTabFragment.newInstance(bundle));
        }

        OrderTabPagerAdapter orderTabPagerAdapter = new OrderTabPagerAdapter(getChildFragmentManager(), baseFragments, tabList);
        vpContent.setAdapter(orderTabPagerAdapter);
        // A limit equal to the page count keeps all five pages alive once created, so switching
        // tabs never destroys one.
        vpContent.setOffscreenPageLimit(baseFragments.size());
        tlOption.setupWithViewPager(vpContent);
        vpContent.setCurrentItem(0);

        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position indexes baseFragments directly because pages were added in tab
                // order.
                viewPagerPosition = position;
                Bundle bundle = new Bundle();
                bundle.putInt("TabPosition", position);
                baseFragments.get(position).onNewBundle(bundle);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    //跳转到订单指定标签
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_OpenOrderPage messageEvent_openOrderPage) {
        // POSTING runs this on the poster's thread; MineFragment posts from a click handler, so in
        // that case the pager is touched on the main thread.
        vpContent.setCurrentItem(messageEvent_openOrderPage.getTabPosition());         //跳转到指定item
        //刷新列表
        if (messageEvent_openOrderPage.isRefresh()) {
            for (int i = 0; i < baseFragments.size(); i++) {
                // A page whose view is not made yet (the tab never shown) loads itself when it is.
                if (baseFragments.get(i).getView() != null)
                    baseFragments.get(i).refreshOrLoadMoreData(true);
            }
        }
    }

    @OnClick({R.id.tv_start_time, R.id.tv_end_time, R.id.ll_screening})
    public void onClick(View view) {
        // Read before the switch so the filter uses whatever the pickers last wrote; the pickers
        // update only the text views, never these fields.
        startTime = tvStartTime.getText().toString().trim();
        endTime = tvEndTime.getText().toString().trim();

        switch (view.getId()) {
            case R.id.tv_start_time:
                timePickerView = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tvStartTime.setText(Tools.Date2String(date, "yyyy-MM-dd"));
                    }
                }).setTitleText("开始时间")
                        .setTitleSize(15)
                        .setContentTextSize(16)
                        .setSubCalSize(15)
                        .build();
                timePickerView.show();
                break;
            case R.id.tv_end_time:
                timePickerView = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tvEndTime.setText(Tools.Date2String(date, "yyyy-MM-dd"));
                    }
                }).setTitleText("结束时间")
                        .setTitleSize(15)
                        .setContentTextSize(16)
                        .setSubCalSize(15)
                        .build();
                timePickerView.show();
                break;
            case R.id.ll_screening:
                // If either field still holds its placeholder label, a toast blocks the filter.
                // Otherwise every page, shown or not, gets refreshData with the two date strings.
                if (startTime.equals("开始时间") || endTime.equals("结束时间")) {
                    Tools.shortToast("请选择时间");
                } else {
                    for (int i = 0; i < baseFragments.size(); i++) {
                        baseFragments.get(i).refreshData(startTime, endTime);
                    }
                }
                break;
            default:
                break;
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered as the views go, so no later event reaches a fragment without its pager.
        EventBus.getDefault().unregister(this);
    }
}
