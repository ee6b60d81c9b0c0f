/*
 * Home screen fragment that shows the address line, a search entry, an image banner, rotating
 * notice titles, a category grid and a tab strip over a pager of HomeTypeFragment pages. init
 * registers with EventBus, shows the saved address or a login prompt, fetches the tab menu once
 * and builds the grid and notice popup. loadData fires six independent requests (sell status,
 * location, notices, config, grid, banner) that finish in any order; five of them stop the refresh
 * spinner and fill their own section. The tab list drives two tab strips that share one data list,
 * plus the pager; outer scroll position decides when the second strip shows and when the selected
 * page loads more. EventBus delivery runs from init until onDestroyView, and cart and address
 * events feed the search screen and address line.
 */
package com.garnoren.caiwanjia.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garnoren.caiwanjia.Activity.H5PageActivity;
import com.garnoren.caiwanjia.Activity.SearchActivity;
import com.garnoren.caiwanjia.Adapter.HomeOptionListAdapter;
import com.garnoren.caiwanjia.Adapter.HomeTabOptionAdapter;
import com.garnoren.caiwanjia.Adapter.HomeTypeViewPagerAdapter;
import com.garnoren.caiwanjia.Base.BaseFragment;
import com.garnoren.caiwanjia.Interface.Constant;
import com.garnoren.caiwanjia.Interface.HttpReqListener;
import com.garnoren.caiwanjia.Model.HomeBannerListData;
import com.garnoren.caiwanjia.Model.HomeBannerListModel;
import com.garnoren.caiwanjia.Model.HomeNoticeListModel;
import com.garnoren.caiwanjia.Model.HomeOptionListData;
import com.garnoren.caiwanjia.Model.HomeOptionListModel;
import com.garnoren.caiwanjia.Model.HomeTabOptionListData;
import com.garnoren.caiwanjia.Model.HomeTabOptionListModel;
import com.garnoren.caiwanjia.Model.MessageEvent_OpenClassificationPage;
import com.garnoren.caiwanjia.Model.MessageEvent_RefreshAddress;
import com.garnoren.caiwanjia.Model.MessageEvent_RefreshGoodsList;
import com.garnoren.caiwanjia.Model.MessageEvent_RefreshGoodsSellStatus;
import com.garnoren.caiwanjia.Model.SellStatusListData;
import com.garnoren.caiwanjia.Model.SellStatusListModel;
import com.garnoren.caiwanjia.Model.ShoppingCarGoodsListData;
import com.garnoren.caiwanjia.Model.SystemInfoData;
import com.garnoren.caiwanjia.Model.SystemInfoModel;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.Utils.GridSpaceItemDecoration;
import com.garnoren.caiwanjia.Utils.OkHttpUtils;
import com.garnoren.caiwanjia.Utils.Tools;
import com.garnoren.caiwanjia.View.CustomizeViewPager;
import com.garnoren.caiwanjia.View.NoticeAlertPW;
import com.garnoren.commonutils.Sharedpreferences.UserSave;
import com.superluo.textbannerlibrary.ITextBannerItemClickListener;
import com.superluo.textbannerlibrary.TextBannerView;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views come from fragment_home through ButterKnife; the private fields below hold state shared
 * between request callbacks, click handlers and scroll listeners.
 */
public class HomeFragment extends BaseFragment {
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tbv_notification)
    TextBannerView tbvNotification;
    @BindView(R.id.swipe_refresh_Layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_option)
    RecyclerView rvOption;
    /**
     * Second tab strip inside llTab1, shown only once the page is scrolled past the header; its
     * adapter shares the same list as rvTab's adapter.
     */
    @BindView(R.id.rv_tab1)
    RecyclerView rvTab1;
    @BindView(R.id.rv_tab)
    RecyclerView rvTab;
    /**
     * Pager with one HomeTypeFragment per tab; each time a page is selected, its height is set to
     * that page's measured height.
     */
    @BindView(R.id.nsvp)
    CustomizeViewPager nsvp;
    @BindView(R.id.nsv)
    NestedScrollView nsv;
    @BindView(R.id.ll_tab1)
    LinearLayout llTab1;
    @BindView(R.id.ll_home_head)
    LinearLayout llHomeHead;
    @BindView(R.id.ll_login_hint)
    LinearLayout llLoginHint;
    private HomeOptionListAdapter homeOptionListAdapter;
    /**
     * Null until getOption succeeds; initOption hands this null to the adapter, and getOption
     * later replaces the adapter's list with setList.
     */
    private List<HomeOptionListData> homeOptionListData;
    private HomeTabOptionAdapter homeTabOptionAdapter;
    private HomeTabOptionAdapter homeTab1OptionAdapter;
    private HomeTypeViewPagerAdapter homeTypeViewPagerAdapter;
    /**
     * Pages for nsvp, one per entry of homeTabOptionListData and in the same order; initTypeTab
     * clears and rebuilds it.
     */
    private final List<BaseFragment> fragmentList = new ArrayList<>();
    /**
     * Replaced wholesale by getHomeTabOption's response; both tab adapters and onPageSelected read
     * it by position.
     */
    private List<HomeTabOptionListData> homeTabOptionListData = new ArrayList<>();
    /**
     * Measured height of llHomeHead, set after layout; while it is still 0 the test headHeight -
     * 20 < scrollY holds for any scrollY of 0 or more, so llTab1 shows on the first scroll event.
     */
    private int headHeight;
    private NoticeAlertPW noticeAlertPW;
    private TextView tvTitle, tvContent, tvConfirm;
    private List<String> notificationTitleList = new ArrayList<>();
    /**
     * Index of the selected pager page; pull-to-refresh and the bottom-of-scroll check use it to
     * pick which HomeTypeFragment to call.
     */
    private int currentFragment = 0;
    /**
     * Cart count, total and list are copied from the last MessageEvent_RefreshGoodsList and handed
     * to SearchActivity when search is tapped.
     */
    private int goodsCount;
    private double goodsSumPrice;
    private List<ShoppingCarGoodsListData> shoppingCarGoodsListData;
    /**
     * Application context taken in init; every preference, request and layout-manager call below
     * uses it rather than the activity.
     */
    private Context context;
    /**
     * Links from the first sys_config entry; null until getSystemInfo succeeds.
     */
    private String addressUrl;
    private String noticeUrl;

    public HomeFragment() {

    }

    /**
     * Attaches an empty argument Bundle; this fragment reads no arguments.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void init(View mRoot) {
        super.init(mRoot);
        // getActivity() must be non-null at this point, since its application context is taken
        // straight away.
        context = getActivity().getApplicationContext();
        // Registered here and unregistered in onDestroyView, so the two onMessageEvent handlers
        // only run while the view exists.
        EventBus.getDefault().register(this);

        // Login status only chooses the text: the saved AddressStr or a login prompt.
        if (Tools.isLogin()) {
            //如果已登陆，显示当前位置
            tvAddress.setText(UserSave.getString(context, "AddressStr"));
        } else {
            tvAddress.setText("请先登录");
        }
        // Shows the spinner through a post; each request callback that finishes later posts false
        // to hide it.
        autoRefresh(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads every header section and also asks the selected tab page
                // to refresh with true; the page list is touched only when notNull(fragmentList)
                // accepts it.
                loadData();
                if (notNull(fragmentList)) {
                    ((HomeTypeFragment) fragmentList.get(currentFragment)).refreshOrLoadMoreData(true);
                }
            }
        });
        // Tabs are fetched only here, not in loadData. initTypeTab fills fragmentList anew and
        // builds the pager.
        getHomeTabOption();
        // The grid is set up before any data arrives; getOption fills it later.
        initOption();
        // The notice popup is built once, and its title, content and confirm views are looked up
        // once, so every notice click reuses them.
        noticeAlertPW = new NoticeAlertPW(getActivity());
        tvTitle = noticeAlertPW.findViewById(R.id.tv_title);
        tvContent = noticeAlertPW.findViewById(R.id.tv_content);
        tvConfirm = noticeAlertPW.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeAlertPW.dismiss();
            }
        });
    }

    /**
     * Five-column grid decorated by GridSpaceItemDecoration(5, 50, 50); a tap posts
     * MessageEvent_OpenClassificationPage with the tapped position and leaves the navigation to
     * that event's subscriber.
     */
    private void initOption() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        GridSpaceItemDecoration gridSpaceItemDecoration = new GridSpaceItemDecoration(5, 50, 50);
        rvOption.addItemDecoration(gridSpaceItemDecoration);
        rvOption.setLayoutManager(gridLayoutManager);
        homeOptionListAdapter = new HomeOptionListAdapter(R.layout.item_home_option, homeOptionListData);
        rvOption.setAdapter(homeOptionListAdapter);
        homeOptionListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                EventBus.getDefault().post(new MessageEvent_OpenClassificationPage(position));
            }
        });
    }

    /**
     * Wires both tab strips over the same list, one HomeTypeFragment per tab, and the page and
     * scroll listeners; getHomeTabOption calls it only after notNull accepts the list.
     */
    private void initTypeTab() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        rvTab.setLayoutManager(linearLayoutManager);
        homeTabOptionAdapter = new HomeTabOptionAdapter(R.layout.item_home_tab_option, homeTabOptionListData);
        rvTab.setAdapter(homeTabOptionAdapter);
        homeTabOptionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A tab tap checks that tab by its m_remark and moves the pager; when the page
                // changes, onPageSelected then checks the same tab in both strips, so the other
                // strip follows.
                HomeTabOptionListData item = (HomeTabOptionListData) adapter.getData().get(position);
                homeTabOptionAdapter.setCheck(item.getM_remark());
                nsvp.setCurrentItem(position, true);
            }
        });
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        rvTab1.setLayoutManager(linearLayoutManager1);
        homeTab1OptionAdapter = new HomeTabOptionAdapter(R.layout.item_home_tab_option, homeTabOptionListData);
        rvTab1.setAdapter(homeTab1OptionAdapter);
        // Same handling for the duplicate strip inside llTab1.
        homeTab1OptionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                HomeTabOptionListData item = (HomeTabOptionListData) adapter.getData().get(position);
                homeTab1OptionAdapter.setCheck(item.getM_remark());
                nsvp.setCurrentItem(position, true);
            }
        });
        // Cleared first so a repeated call replaces the pages rather than appending a second set.
        fragmentList.clear();
        for (int i = 0; i < homeTabOptionListData.size(); i++) {
            Bundle bundle = new Bundle();
            // Each page gets the tab's id under the key TabPosition, not its index in the list.
            bundle.putInt("TabPosition", homeTabOptionListData.get(i).getId());
            fragmentList.add(HomeTypeFragment.newInstance(bundle));
        }
        // Pages are hosted by the child fragment manager, so they belong to this fragment.
        homeTypeViewPagerAdapter = new HomeTypeViewPagerAdapter(getChildFragmentManager(), fragmentList);
        nsvp.setAdapter(homeTypeViewPagerAdapter);
        nsvp.setCurrentItem(0);
        // Precondition: the tab list holds at least one entry, since index 0 is read here; the
        // first tab starts checked in both strips.
        HomeTabOptionListData homeTabOptionListData1 = homeTabOptionListData.get(0);
        homeTabOptionAdapter.setCheck(homeTabOptionListData1.getM_remark());
        homeTab1OptionAdapter.setCheck(homeTabOptionListData1.getM_remark());
        // The offscreen limit equals the page count, so with five tabs all five pages stay created
        // while switching.
        nsvp.setOffscreenPageLimit(fragmentList.size());
        nsvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recorded first so refresh and load-more target the newly shown page.
                currentFragment = position;
                HomeTabOptionListData homeTabOptionListData = HomeFragment.this.homeTabOptionListData.get(position);
                homeTabOptionAdapter.setCheck(homeTabOptionListData.getM_remark());
                homeTab1OptionAdapter.setCheck(homeTabOptionListData.getM_remark());
                // The pager's height is set to the measured height of its child view at the
                // selected index, so the outer NestedScrollView's scroll length follows the page
                // on screen.
                int height = nsvp.getChildAt(position).getMeasuredHeight();
                //重新为ViewPager设置高度
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) nsvp.getLayoutParams();
                params.height = height;
                nsvp.setLayoutParams(params);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Read in a post because the header has no measured height until its first layout pass.
        llHomeHead.post(new Runnable() {
            @Override
            public void run() {
                headHeight = llHomeHead.getMeasuredHeight();
            }
        });

        nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Bottom test: scrollY must equal content height minus viewport height, e.g.
                // content 3000 px in an 1800 px view matches only at scrollY 1200, and then the
                // selected page is called with false, unlike the true used by pull-to-refresh.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    ((HomeTypeFragment) fragmentList.get(currentFragment)).refreshOrLoadMoreData(false);
                }
                // With a 600 px header, the duplicate strip shows from scrollY 581 and hides at
                // 580 or below.
                if (headHeight - 20 < scrollY) {
                    llTab1.setVisibility(View.VISIBLE);
                } else {
                    llTab1.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Called from pull-to-refresh, a refresh cart event and an address tap with no link; the five
     * callbacks that touch the spinner can each hide it, so the first to return ends it.
     */
    @Override
    public void loadData() {
        super.loadData();
        // This is the only place the login hint changes; it is hidden here and never shown again
        // by this class.
        if (!Tools.isEmpty(UserSave.getString(context, "UserToken"))) {
            llLoginHint.setVisibility(View.GONE);
        }
        getGoodsSellStatus();
        getLocation();
        getNotice();
        getSystemInfo();
        getOption();
        getBanner();
    }

    /**
     * Stops the title rotation before fetching; it restarts only if the new response has more than
     * one notice.
     */
    private void getNotice() {
        tbvNotification.stopViewAnimator();
        Map<String, String> params = new HashMap<>();
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("getNotice", Constant.URL.HOST_SYSTEM,
                "sys_notice", params, new HttpReqListener() {
                    @Override
                    public void onFail(String what, String message) {
                        if (swipeRefreshLayout == null) return;
                        autoRefresh(false);
                        swipeRefreshLayout.setRefreshing(false);
                        Tools.shortToast(message);
                    }

                    @Override
                    public void onSuccess(String what, String json) {
                        // A view unbound since the request was sent is left alone.
                        if (swipeRefreshLayout == null) return;
                        autoRefresh(false);
                        swipeRefreshLayout.setRefreshing(false);
                        HomeNoticeListModel homeNoticeListModel = JSON.parseObject(json, HomeNoticeListModel.class);
                        List<HomeNoticeListModel.HomeNoticeListData> homeNoticeListData = homeNoticeListModel.getData();
                        if (notNull(homeNoticeListData)) {
                            // The one title list is reused: it is cleared, refilled in response
                            // order and passed to the banner.
                            notificationTitleList.clear();
                            for (int i = 0; i < homeNoticeListData.size(); i++) {
                                notificationTitleList.add(homeNoticeListData.get(i).getN_title());
                            }
                            tbvNotification.setDatas(notificationTitleList);
                            // One notice stays still; two or more rotate.
                            if (homeNoticeListData.size() > 1) {
                                tbvNotification.startViewAnimator();
                            }
                            // The listener captures this response's list, so a clicked position
                            // maps to the content of the same notice whose title was shown.
                            tbvNotification.setItemOnClickListener(new ITextBannerItemClickListener() {
                                @Override
                                public void onItemClick(String data, int position) {
                                    tvTitle.setText(data);
                                    tvContent.setText(homeNoticeListData.get(position).getN_content());
                                    noticeAlertPW.showPopupWindow();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * One-shot location request whose callback runs on the main looper; privacy consent is set to
     * true before each request.
     */
    private void getLocation() {
        TencentLocationManager.setUserAgreePrivacy(true);
        TencentLocationManager.getInstance(context).requestSingleFreshLocation(null,
                new TencentLocationListener() {
                    @Override
                    public void onLocationChanged(TencentLocation location, int error, String reason) {
                        //定位结果监听
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        // Only the coordinates are checked: if either is 0, the stored Lat and Lon
                        // keep their previous values.
                        if (latitude != 0 && longitude != 0) {
                            // Coordinates are stored as strings in preferences.
                            UserSave.saveString(context, "Lat", String.valueOf(latitude));//纬度
                            UserSave.saveString(context, "Lon", String.valueOf(longitude));//经度
                        }
                    }

                    @Override
                    public void onStatusUpdate(String name, int status, String desc) {
                    }
                }, Looper.getMainLooper());
    }

    /**
     * Sends the saved token and address id; on success the list replaces homeTabOptionListData and
     * initTypeTab rebuilds the tabs, while a failure only shows a toast and leaves the pager as it
     * was. This request never touches the spinner.
     */
    private void getHomeTabOption() {
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSave.getString(context, "UserToken"));
        params.put("aId", UserSave.getString(context, "AddressId"));
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("getHomeTabOption", Constant.URL.HOST_SYSTEM,
                "sys_index_menu", params, new HttpReqListener() {
                    @Override
                    public void onFail(String what, String message) {
                        Tools.shortToast(message);
                    }

                    @Override
                    public void onSuccess(String what, String json) {
                        HomeTabOptionListModel homeTabOptionListModel = JSON.parseObject(json, HomeTabOptionListModel.class);
                        homeTabOptionListData = homeTabOptionListModel.getData();
                        if (notNull(homeTabOptionListData)) {
                            initTypeTab();
                        }
                    }
                });
    }

    /**
     * Failure hides the spinner without a toast; success uses only the first config entry.
     */
    private void getSystemInfo() {
        Map<String, String> params = new HashMap<>();
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("getSystemInfo", Constant.URL.HOST_SYSTEM,
                "sys_config", params, new HttpReqListener() {
                    @Override
                    public void onFail(String what, String message) {
                        if (swipeRefreshLayout == null) return;
                        autoRefresh(false);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(String what, String json) {
                        // A view unbound since the request was sent is left alone.
                        if (swipeRefreshLayout == null) return;
                        autoRefresh(false);
                        swipeRefreshLayout.setRefreshing(false);
                        SystemInfoModel systemInfoModel = JSON.parseObject(json, SystemInfoModel.class);
                        List<SystemInfoData> homeSystemInfoData = systemInfoModel.getData();
                        if (notNull(homeSystemInfoData)) {
                            SystemInfoData systemInfoData = homeSystemInfoData.get(0);
                            addressUrl = systemInfoData.getAddress_link();
                            noticeUrl = systemInfoData.getNotice_link();
                            // Only the address link is persisted, under LocationPageUrl; noticeUrl
                            // lives in this field alone.
                            UserSave.saveString(context, "LocationPageUrl", addressUrl);
                        }
                    }
                });
    }

    /**
     * Each successful response rebuilds the banner adapter and its click listener from the new
     * list.
     */
    private void getBanner() {
        Map<String, String> params = new HashMap<>();
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("getBanner", Constant.URL.HOST_SYSTEM,
                "sys_banner", params, new HttpReqListener() {
                    @Override
                    public void onFail(String what, String message) {
                        if (swipeRefreshLayout == null) return;
                        autoRefresh(false);
                        swipeRefreshLayout.setRefreshing(false);
                        Tools.shortToast(message);
                    }

                    @Override
                    public void onSuccess(String what, String json) {
                        // A view unbound since the request was sent is left alone.
                        if (swipeRefreshLayout == null) return;
                        autoRefresh(false);
                        swipeRefreshLayout.setRefreshing(false);
                        HomeBannerListModel homeBannerListModel = JSON.parseObject(json, HomeBannerListModel.class);
                        List<HomeBannerListData> homeBannerListData = homeBannerListModel.getData();
                        if (notNull(homeBannerListData)) {
                            initBanner(homeBannerListData);
                        }
                    }
                });
    }

    /**
     * Images load through Glide with automatic disk caching and a center crop; indicator sizes
     * convert dp to px (12 dp selected, 6 dp normal, 3 dp tall), and the banner follows this
     * fragment's lifecycle through addBannerLifecycleObserver.
     */
    private void initBanner(List<HomeBannerListData> datas) {
        banner.setAdapter(new BannerImageAdapter<HomeBannerListData>(datas) {
            @Override
            public void onBindView(BannerImageHolder holder, HomeBannerListData data, int position, int size) {
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .transforms(new CenterCrop());
                Glide.with(holder.itemView)
                        .load(data.getB_src())
                        .apply(options)
                        .into(holder.imageView);
            }
        }).setIndicator(new RectangleIndicator(context))
                .setScrollTime(1000)
                .setIndicatorSelectedColorRes(R.color.white)
                .setIndicatorNormalColorRes(R.color.c_999)
                .setIndicatorSelectedWidth(Tools.dip2px(context, 12))
                .setIndicatorNormalWidth(Tools.dip2px(context, 6))
                .setIndicatorHeight(Tools.dip2px(context, 3))
                .setIndicatorRadius(Tools.dip2px(context, 2))
                .addBannerLifecycleObserver(this)
                .setBannerRound2(0f)
                .setBannerGalleryEffect(0, 10);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // position indexes datas, the list from the same response that filled the adapter.
                openNewH5Page(datas.get(position).getB_link(), "活动", true);
            }
        });
    }

    /**
     * Uses the goods host rather than the system host; the parsed list replaces the field and the
     * adapter's data.
     */
    private void getOption() {
        Map<String, String> params = new HashMap<>();
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("getOption", Constant.URL.HOST_GOODS,
                "goods_type_f", params, new HttpReqListener() {
                    @Override
                    public void onFail(String what, String message) {
                        if (swipeRefreshLayout == null) return;
                        autoRefresh(false);
                        swipeRefreshLayout.setRefreshing(false);
                        Tools.shortToast(message);
                    }

                    @Override
                    public void onSuccess(String what, String json) {
                        // A view unbound since the request was sent is left alone.
                        if (swipeRefreshLayout == null) return;
                        autoRefresh(false);
                        swipeRefreshLayout.setRefreshing(false);
                        HomeOptionListModel homeOptionListModel = JSON.parseObject(json, HomeOptionListModel.class);
                        homeOptionListData = homeOptionListModel.getData();
                        if (notNull(homeOptionListData)) {
                            // setList swaps the adapter data; the null list given at initOption is
                            // never used after this.
                            homeOptionListAdapter.setList(homeOptionListData);
                        }
                    }
                });
    }

    /**
     * Also called from onSupportVisible, so sell status is rechecked more often than the other
     * sections.
     */
    private void getGoodsSellStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSave.getString(context, "UserToken"));
        params.put("aId", UserSave.getString(context, "AddressId"));
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("getGoodsSellStatus", Constant.URL.HOST_ORDER,
                "sys_yytime", params, new HttpReqListener() {
                    @Override
                    public void onFail(String what, String message) {
                        if (swipeRefreshLayout == null) return;
                        autoRefresh(false);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(String what, String json) {
                        // A view unbound since the request was sent is left alone.
                        if (swipeRefreshLayout == null) return;
                        autoRefresh(false);
                        swipeRefreshLayout.setRefreshing(false);
                        SellStatusListModel sellStatusListModel = JSON.parseObject(json, SellStatusListModel.class);
                        List<SellStatusListData> data = sellStatusListModel.getData();
                        if (notNull(data)) {
                            SellStatusListData sellStatusListData = data.get(0);
                            // getIsOpen() must be non-null; only "0" means closed, and every other
                            // value counts as open.
                            if (sellStatusListData.getIsOpen().equals("0")) {
                                //不可进行销售
                                UserSave.saveBoolean(context, "IsCanSell", false);
                                UserSave.saveString(context, "SellHint", sellStatusListData.getCloseMsg());
                                // The saved flag and hint persist the state, and the event tells
                                // current subscribers at once; the open branch leaves the last
                                // SellHint in place.
                                EventBus.getDefault().post(new MessageEvent_RefreshGoodsSellStatus(false, sellStatusListData.getCloseMsg()));
                            } else {
                                //可进行销售
                                UserSave.saveBoolean(context, "IsCanSell", true);
                                EventBus.getDefault().post(new MessageEvent_RefreshGoodsSellStatus(true, ""));
                            }
                        }
                    }
                });
    }

    /**
     * POSTING runs on the poster's thread, so this must be posted from the main thread to update
     * tvAddress.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_RefreshAddress refreshEvent) {
        tvAddress.setText(refreshEvent.getAddress());
    }

    /**
     * The cart snapshot is always stored for the search screen; only when isRefresh is set does it
     * reload all sections and reread AddressStr.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_RefreshGoodsList refreshGoodsList) {
        goodsCount = refreshGoodsList.getGoodsCount();
        goodsSumPrice = refreshGoodsList.getGoodsSumPrice();
        shoppingCarGoodsListData = refreshGoodsList.getShoppingCarGoodsListData();
        boolean refresh = refreshGoodsList.isRefresh();
        if (refresh) {
            loadData();
            tvAddress.setText(UserSave.getString(context, "AddressStr"));
        }
    }

    @OnClick({R.id.tv_address, R.id.rl_search, R.id.tv_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_address:
                if (!Tools.isLogin()) {
                    Tools.alertLogin(getActivity());
                } else {
                    // Without a config link it calls loadData again, so a later tap can find the
                    // link.
                    if (!Tools.isEmpty(addressUrl)) {
                        openNewH5Page(addressUrl, "位置选择", false);
                    } else {
                        loadData();
                        Tools.shortToast("打开页面失败，请稍后再试");
                    }
                }
                break;
            case R.id.rl_search:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("GoodsCount", goodsCount);
                bundle.putDouble("GoodsSumPrice", goodsSumPrice);
                // Null until a cart event arrives; the list's runtime class must be Serializable
                // for this cast to succeed.
                bundle.putSerializable("ShoppingCarGoodsList", (Serializable) shoppingCarGoodsListData);
                intent.putExtra("ShoppingCarData", bundle);
                startActivity(intent);
                break;
            case R.id.tv_more:
                // A null or empty noticeUrl ends in openNewH5Page's failure toast.
                openNewH5Page(noticeUrl, "公告", false);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in init.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A url containing "http" anywhere is sent as UrlAddress with IsUrl true; any other non-empty
     * value is sent as Action. Title and pull-down flag go in both cases.
     */
    private void openNewH5Page(String url, String title, boolean canPullDown) {
        if (Tools.isEmpty(url)) {
            Tools.shortToast("打开页面失败，请稍后再试");
        } else {
            Intent intent = new Intent(getActivity(), H5PageActivity.class);
            if (url.contains("http")) {
                intent.putExtra("IsUrl", true);
                intent.putExtra("UrlAddress", url);
            } else {
                intent.putExtra("Action", url);
            }
            intent.putExtra("Title", title);
            intent.putExtra("CanPullDown", canPullDown);
            startActivity(intent);
        }
    }

    /**
     * Posted to the layout's queue so it runs after pending work; callbacks also call
     * setRefreshing(false) directly, so the spinner hides right away and again when the post runs.
     */
    private void autoRefresh(final boolean state) {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(state);
            }
        });
    }

    /**
     * Each time this fires, only the sell-status request runs, not the full loadData.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        getGoodsSellStatus();
    }
}
