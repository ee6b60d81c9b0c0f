/*
 * Shows the signed-in user's profile and a grid of menu options sent by the server, and routes
 * taps to other screens. init builds the grid, shows the refresh spinner and wires pull-to-refresh
 * to loadData. loadData sends two separate POSTs, each carrying the saved user token. One fills
 * the name and wallet balance and publishes the default delivery address; the other replaces the
 * option list and stops the spinner. Order shortcuts open no screen here; they post a tab index on
 * EventBus for the order page to act on.
 */
package com.garnoren.caiwanjia.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garnoren.caiwanjia.Activity.GoodsCollectionActivity;
import com.garnoren.caiwanjia.Activity.H5PageActivity;
import com.garnoren.caiwanjia.Activity.SettingsActivity;
import com.garnoren.caiwanjia.Activity.WeekMenuActivity;
import com.garnoren.caiwanjia.Adapter.MineOptionListAdapter;
import com.garnoren.caiwanjia.Base.BaseFragment;
import com.garnoren.caiwanjia.Interface.Constant;
import com.garnoren.caiwanjia.Interface.HttpReqListener;
import com.garnoren.caiwanjia.Model.MessageEvent_OpenOrderPage;
import com.garnoren.caiwanjia.Model.MessageEvent_RefreshAddress;
import com.garnoren.caiwanjia.Model.MineOptionListData;
import com.garnoren.caiwanjia.Model.MineOptionListModel;
import com.garnoren.caiwanjia.Model.UserInfoData;
import com.garnoren.caiwanjia.Model.UserInfoModel;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.Utils.GridSpaceItemDecoration;
import com.garnoren.caiwanjia.Utils.OkHttpUtils;
import com.garnoren.caiwanjia.Utils.Tools;
import com.garnoren.commonutils.Sharedpreferences.UserSave;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的fragment
 */
public class MineFragment extends BaseFragment {
    @BindView(R.id.ic_user_icon) ImageView icUserIcon;
    @BindView(R.id.tv_user_name) TextView tvUserName;
    @BindView(R.id.tv_phone_number) TextView tvPhoneNumber;
    @BindView(R.id.ll_userinfo) LinearLayout llUserinfo;
    @BindView(R.id.tv_balance) TextView tvBalance;
    @BindView(R.id.tv_integral) TextView tvIntegral;
    @BindView(R.id.tv_coupon) TextView tvCoupon;
    @BindView(R.id.ll_order_all) LinearLayout llOrderAll;
    @BindView(R.id.ll_order_pay) LinearLayout llOrderPay;
    @BindView(R.id.ll_order_sort) LinearLayout llOrderSort;
    @BindView(R.id.ll_order_delivery) LinearLayout llOrderDelivery;
    @BindView(R.id.ll_order_finish) LinearLayout llOrderFinish;
    @BindView(R.id.rv_option) RecyclerView rvOption;

    @BindView(R.id.nsv) NestedScrollView nsv;
    @BindView(R.id.swipe_refresh_Layout) SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Application rather than activity context, so it stays usable by request callbacks that
     * arrive after the fragment detaches.
     */
    private Context context;
    private MineOptionListAdapter mineOptionListAdapter;
    /**
     * Last profile received; only the first entry of the server's list is kept.
     */
    private UserInfoData userInfoData;
    /**
     * Null until the first option response, then overwritten by every successful one.
     */
    private List<MineOptionListData> mineOptionListData;


    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void init(View view) {
        super.init(view);

        context = getActivity().getApplicationContext();
        // Only shows the spinner: setRefreshing does not call the refresh listener, so this line
        // starts no request by itself.
        autoRefresh(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        //设置分割线
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        // Four columns, the same as the layout manager's span count; the spacing arguments go
        // straight to GridSpaceItemDecoration.
        GridSpaceItemDecoration gridSpaceItemDecoration = new GridSpaceItemDecoration(4, 50, Tools.dip2px(context, 30));
        rvOption.addItemDecoration(gridSpaceItemDecoration);
        rvOption.setLayoutManager(gridLayoutManager);
        // Built with the current list field, which is null on first creation; rows arrive later
        // through setList in the option response.
        mineOptionListAdapter = new MineOptionListAdapter(R.layout.item_mine_option, mineOptionListData);
        rvOption.setAdapter(mineOptionListAdapter);
        mineOptionListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Entries are matched by display name, so any name not listed below goes to the
                // default branch as a web page.
                MineOptionListData listData = (MineOptionListData) adapter.getData().get(position);

                String name = listData.getmName();
                String url = listData.getmLink();

                switch (name) {
                    case "菜谱下单":
                        // A recipe entry with a usable link opens as a web page; otherwise it
                        // opens the native WeekMenuActivity.
                        if (Tools.isUrl(url)) {
                            //菜谱下单，H5页面
                            openNewH5Page(url, listData.getmName(), true);
                        } else {
                            //菜谱下单，菜谱
                            Intent intent1 = new Intent(getActivity(), WeekMenuActivity.class);
                            startActivity(intent1);
                        }
                        break;
                    case "商品收藏":
                        //打开商品收藏页面
                        Intent intent2 = new Intent(getActivity(), GoodsCollectionActivity.class);
                        startActivity(intent2);
                        break;
                    // Every other entry is treated as a web page; openNewH5Page turns an empty
                    // link into a toast instead.
                    default:
                        openNewH5Page(url, listData.getmName(), true);
                }
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // Two separate requests whose callbacks are handled independently; neither waits for the
        // other.
        getUserInfo();
        getMineOption();
    }

    private void getUserInfo() {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("user_token", UserSave.getString(context, "UserToken"));
        OkHttpUtils.getOkHttpUtils(context)
                .doHttpPost("getUserInfo", Constant.URL.HOST_USER, "user_info", parameter, new HttpReqListener() {
                    @Override
                    public void onSuccess(String what, String response) {

                        // Only a non-empty list changes anything; otherwise the screen and the
                        // stored address keep their previous values.
                        UserInfoModel model = JSON.parseObject(response, UserInfoModel.class);
                        List<UserInfoData> userInfoDataList = model.getData();
                        if (notNull(userInfoDataList)) {
                            userInfoData = userInfoDataList.get(0);
                            // A view unbound since the request was sent takes no text.
                            if (tvUserName != null) {
                                tvUserName.setText(userInfoData.getmNickname());
                                // The phone-number view shows the wallet balance; a balance of
                                // 12.5 reads 我的钱包：￥12.5.
                                tvPhoneNumber.setText("我的钱包：￥" + userInfoData.getmBalance());
                            }

                            //通知下单界面地址
                            EventBus.getDefault().post(new MessageEvent_RefreshAddress(userInfoData.getmAddressId(), userInfoData.getmAddressName()));
                            // The address is published and saved even when the views are gone, so
                            // subscribers get it now and the AddressId/AddressStr keys hold it for
                            // later reads.
                            UserSave.saveString(context, "AddressId", userInfoData.getmAddressId());
                            UserSave.saveString(context, "AddressStr", userInfoData.getmAddressName());

                        }
                    }

                    // Failure is silent: no toast, and the fields keep what they showed before.
                    @Override
                    public void onFail(String what, String error) {
                    }
                });

    }

    private void getMineOption() {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("user_token", UserSave.getString(context, "UserToken"));
        OkHttpUtils.getOkHttpUtils(context)
                .doHttpPost("getMineOption", Constant.URL.HOST_SYSTEM, "sys_appmenu", parameter, new HttpReqListener() {
                    @Override
                    public void onSuccess(String what, String response) {
                        // Only this request stops the spinner, on success and on failure alike;
                        // the user info request never touches it. autoRefresh(false) is queued
                        // behind any pending autoRefresh(true), so the earlier posted true cannot
                        // turn the spinner back on afterwards. A view unbound since the request
                        // was sent is left alone.
                        if (swipeRefreshLayout == null) return;
                        autoRefresh(false);
                        swipeRefreshLayout.setRefreshing(false);
                        MineOptionListModel model = JSON.parseObject(response, MineOptionListModel.class);
                        // The field is overwritten before the check, but the adapter gets the new
                        // list only when notNull accepts it; otherwise the grid keeps its previous
                        // rows.
                        mineOptionListData = model.getData();
                        if (notNull(mineOptionListData)){
                            mineOptionListAdapter.setList(mineOptionListData);

                        }
                    }

                    @Override
                    public void onFail(String what, String error) {
                        if (swipeRefreshLayout == null) return;
                        autoRefresh(false);
                        swipeRefreshLayout.setRefreshing(false);
                        // The error text from OkHttpUtils is shown to the user as is.
                        Tools.shortToast(error);
                    }
                });
    }

    /**
     * 打开新的H5页面
     *
     * @param action        请求参数
     * @param title         页面标题
     * @param canPullToRfsh 是否可以下拉刷新
     */
    private void openNewH5Page(String action, String title, boolean canPullToRfsh) {
        // An empty link never starts H5PageActivity; the user gets a retry toast instead.
        if (Tools.isEmpty(action)) {
            Tools.shortToast("打开页面失败，请稍后再试");
            return;
        }
        Intent intent = new Intent(getActivity(), H5PageActivity.class);
        // Any value containing http anywhere is sent as a full URL under UrlAddress with IsUrl
        // true; anything else, such as a plain action name, goes under Action and IsUrl is not
        // set.
        if (action.contains("http")) {
            intent.putExtra("IsUrl", true);
            intent.putExtra("UrlAddress", action);
        } else {
            intent.putExtra("Action", action);
        }
        intent.putExtra("Title", title);
        intent.putExtra("CanPullDown", canPullToRfsh);
        startActivity(intent);
    }

    /**
     * Posting defers setRefreshing to the view's message queue, which lets init call it before the
     * layout is attached, and runs the calls in the order they were made.
     */
    private void autoRefresh(final boolean state) {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(state);
            }
        });
    }


    @OnClick({R.id.iv_settings, R.id.ll_userinfo, R.id.ll_order_all, R.id.ll_order_pay, R.id.ll_order_sort, R.id.ll_order_delivery, R.id.ll_order_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_settings:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            case R.id.ll_order_all:
                // Indexes 0 to 4 follow the order page's tab order: all, awaiting sorting,
                // sorting, in delivery, signed for.
                EventBus.getDefault().post(new MessageEvent_OpenOrderPage(0));
                break;
            case R.id.ll_order_pay:
                EventBus.getDefault().post(new MessageEvent_OpenOrderPage(1));
                break;
            case R.id.ll_order_sort:
                EventBus.getDefault().post(new MessageEvent_OpenOrderPage(2));
                break;
            case R.id.ll_order_delivery:
                EventBus.getDefault().post(new MessageEvent_OpenOrderPage(3));
                break;
            case R.id.ll_order_finish:
                EventBus.getDefault().post(new MessageEvent_OpenOrderPage(4));
                break;
            default:
                break;
        }
    }

}
