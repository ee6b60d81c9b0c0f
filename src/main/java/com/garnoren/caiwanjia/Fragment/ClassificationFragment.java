/*
 * Category shopping screen: a left list of category tabs loaded from the server, and one child
 * list fragment per category stacked in fl_content, with only the chosen one shown. A cart bar
 * shows item count and total price, which arrive through EventBus events and are also forwarded to
 * a cart popup. Each time the screen becomes visible it asks the server whether goods can be sold
 * and pushes the result into that popup. homeOptionListData and fragments are filled only after
 * the category request succeeds. Tab clicks and open-category events index into both, so they rely
 * on that load having completed. The EventBus registration made in init is removed in onDestroy.
 */
package com.garnoren.caiwanjia.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garnoren.caiwanjia.Activity.H5PageActivity;
import com.garnoren.caiwanjia.Activity.SearchActivity;
import com.garnoren.caiwanjia.Adapter.ClassificationTabListAdapter;
import com.garnoren.caiwanjia.Base.BaseFragment;
import com.garnoren.caiwanjia.Interface.Constant;
import com.garnoren.caiwanjia.Interface.HttpReqListener;
import com.garnoren.caiwanjia.Model.HomeOptionListData;
import com.garnoren.caiwanjia.Model.HomeOptionListModel;
import com.garnoren.caiwanjia.Model.MessageEvent_OpenClassificationPage;
import com.garnoren.caiwanjia.Model.MessageEvent_OpenShoppingCarPage;
import com.garnoren.caiwanjia.Model.MessageEvent_RefreshAddress;
import com.garnoren.caiwanjia.Model.MessageEvent_RefreshGoodsList;
import com.garnoren.caiwanjia.Model.MessageEvent_RefreshGoodsSellStatus;
import com.garnoren.caiwanjia.Model.MessageEvent_toShoppingCar;
import com.garnoren.caiwanjia.Model.SellStatusListData;
import com.garnoren.caiwanjia.Model.SellStatusListModel;
import com.garnoren.caiwanjia.Model.ShoppingCarGoodsListData;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.Utils.OkHttpUtils;
import com.garnoren.caiwanjia.Utils.Tools;
import com.garnoren.caiwanjia.View.AnimManager;
import com.garnoren.caiwanjia.View.ClassificationShoppingCarPW;
import com.garnoren.commonutils.Sharedpreferences.UserSave;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassificationFragment extends BaseFragment {
    @BindView(R.id.rv_type)
    RecyclerView rvType;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_sum)
    TextView tvSum;
    @BindView(R.id.tv_book)
    TextView tvBook;
    @BindView(R.id.ll_shopping_car)
    LinearLayout llShoppingCar;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.iv_shopping_car)
    ImageView ivShoppingCar;
    @BindView(R.id.ll_login_hint)
    LinearLayout llLoginHint;

    /**
     * Holds the application context, not the activity, and is used for preferences, HTTP calls and
     * colours; anything needing an activity uses getActivity().
     */
    private Context context;

    private ClassificationTabListAdapter classificationTabListAdapter;

    private List<HomeOptionListData> homeOptionListData;
    /**
     * One child fragment per category, in the same order as homeOptionListData, so a tab position
     * indexes both.
     */
    private SupportFragment[] fragments;

    private List<ShoppingCarGoodsListData> shoppingCarGoodsListData;
    private ClassificationShoppingCarPW classificationShoppingCarPW;

    /**
     * The latest cart totals from MessageEvent_RefreshGoodsList, kept so the search page can be
     * opened with the same cart state.
     */
    private int goodsCount;
    private double goodsSumPrice;

    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;

    public static ClassificationFragment newInstance() {
        ClassificationFragment classificationFragment = new ClassificationFragment();
        Bundle bundle = new Bundle();
        classificationFragment.setArguments(bundle);
        return classificationFragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_classification;
    }

    @Override
    protected void init(View container) {
        super.init(container);
        EventBus.getDefault().register(this);
        // Assigned before initTab and the popup setup below, because both read it.
        context = getActivity().getApplicationContext();
        if (Tools.isLogin()) {
            tvAddress.setText(UserSave.getString(context, "AddressStr"));
        } else {
            tvAddress.setText("请先登录");
        }
        // The adapter is created here while the category list is still unset; getTypeOption later
        // fills it with setList.
        initTab();

        classificationShoppingCarPW = new ClassificationShoppingCarPW(getActivity());
        classificationShoppingCarPW.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        classificationShoppingCarPW.setOutSideDismiss(true);
    }

    @Override
    public void loadData() {
        super.loadData();
        //登录了的话，隐藏游客提示的控件
        if (!Tools.isEmpty(UserSave.getString(context, "UserToken"))) { llLoginHint.setVisibility(View.GONE); }
        // loadData also runs again when a refresh event arrives, which re-requests the categories.
        getTypeOption();

    }

    /**
     * 初始化类型选择器
     */
    private void initTab() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvType.setLayoutManager(linearLayoutManager);
        classificationTabListAdapter = new ClassificationTabListAdapter(R.layout.item_classification_tab, homeOptionListData);
        rvType.setAdapter(classificationTabListAdapter);
        classificationTabListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The clicked position selects both the highlighted tab, by name, and the fragment
                // at the same index in fragments.
                HomeOptionListData item = (HomeOptionListData)adapter.getData().get(position);
                classificationTabListAdapter.setCheck(item.getT_name());
                showHideFragment(fragments[position]);
            }
        });
    }

    /**
     * 获取商品分类
     */
    private void getTypeOption() {
        Map<String, String> param = new HashMap<>();
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("getTypeOption", Constant.URL.HOST_GOODS, "goods_type_f", param, new HttpReqListener() {
            @Override
            public void onFail(String param, String jsonErrorMsg) {
                // On failure the server's error text is shown, and the tabs and fragments stay as
                // they were.
                Tools.shortToast(jsonErrorMsg);
            }

            @Override
            public void onSuccess(String param, String result) {
                HomeOptionListModel model = JSON.parseObject(result, HomeOptionListModel.class);
                homeOptionListData = model.getData();
                // A null or empty category list leaves the adapter and fragments untouched, so
                // there is no tab to show.
                if (notNull(homeOptionListData)) {
                    classificationTabListAdapter.setList(homeOptionListData);
                    initFragment();
                }
            }
        });
    }

    /**
     * 初始化右侧商品列表
     */
    private void initFragment() {
        // The array is sized to the current category count; for example, 5 categories give slots 0
        // to 4.
        fragments = new SupportFragment[homeOptionListData.size()];
        // If a ClassificationTabFragment already exists among the children, for example after a
        // refresh reload, the existing children are reused instead of being added again.
        ISupportFragment firstFragment = findFragment(ClassificationTabFragment.class);
        if (firstFragment == null) {
            for (int i = 0; i < fragments.length; i++) {
                Bundle bundle = new Bundle();
                // The argument named TabPosition carries the category's server id, not its index
                // in the list.
                bundle.putInt("TabPosition", homeOptionListData.get(i).getId());
                fragments[i] = ClassificationTabFragment.newInstance(bundle);
            }
            // All category fragments are added at once and only index 0 is shown; the first tab is
            // then highlighted by name to match.
            loadMultipleRootFragment(R.id.fl_content, 0, fragments);
            //初始化完成后同时也切动了第一个tab
            classificationTabListAdapter.setCheck(homeOptionListData.get(0).getT_name());
        } else {
            for (int i = 0; i < fragments.length; i++) {
                // The reused children are read by index from the child fragment manager, which
                // assumes their count and order match the category list.
                fragments[i] = (SupportFragment) getChildFragmentManager().getFragments().get(i);
            }
        }
    }

    /**
     * 订单的小球飞向购物车的动画
     * @param imageUrl 动画图片url
     * @param tempView 需要显示的控件
     */
    private void showAddShopCarAnim(View tempView, String imageUrl) {
        //动画类型
        AnimManager.AnimModule animModule = AnimManager.AnimModule.BIG_CIRCLE;
        //如果为null或者为空直接返回
        if(tempView == null || TextUtils.isEmpty(imageUrl)){
            // Without a start view or an image URL, no animation runs and the cart icon does not
            // bounce.
            return;
        }
        AnimManager animManager = new AnimManager.Builder()
                .with(getActivity())
                //加入动画资源类型
                .animModule(animModule)
                //设置出发控件位置
                .startView(tempView)
                //设置结束控件位置
                .endView(ivShoppingCar)
                .listener(new AnimManager.AnimListener() {
                    @Override
                    public void setAnimEnd(AnimManager animManager) {
                        //动画结束的回调
                        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 20.0f, 0.0f);
                        translateAnimation.setInterpolator(new BounceInterpolator());
                        translateAnimation.setDuration(800);
                        ivShoppingCar.startAnimation(translateAnimation);
                    }

                    @Override
                    public void setAnimBegin(AnimManager animManager) {

                    }
                })
                //设置网路图片资源加载
                .imageUrl(imageUrl)
                .build();
        //执行动画
        animManager.startAnim();
    }

    /**
     * @param url 传入的地址
     * @param title 页面Title
     * @param canPullDown 传递到新页面，是否可以下拉刷新
     */
    private void openNewH5Page(String url, String title, boolean canPullDown) {
        if (Tools.isEmpty(url)) {
            Tools.shortToast("打开页面失败，请稍后再试");
            return;
        }
        Intent intent = new Intent(getActivity(), H5PageActivity.class);
        // Any URL containing "http" anywhere is passed as a full address with IsUrl set; any other
        // value is passed as an Action instead.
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

    /**
     * 商品是否可选择
     */
    private void getGoodsSellStatus() {
        Map<String, String> param = new HashMap<>();
        // The request is keyed by the stored user token and the selected address id.
        param.put("user_token", UserSave.getString(context, "UserToken"));
        param.put("aId", UserSave.getString(context, "AddressId"));
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("getGoodsSellStatus", Constant.URL.HOST_ORDER, "sys_yytime", param, new HttpReqListener() {
            @Override
            public void onSuccess(String param, String result) {
                SellStatusListModel sellStatusListModel = JSON.parseObject(result, SellStatusListModel.class);
                List<SellStatusListData> sellStatusListData = sellStatusListModel.getData();
                if (notNull(sellStatusListData)) {
                    // Only the first entry decides the status.
                    SellStatusListData sellStatusData = sellStatusListData.get(0);
                    // "0" means closed: the flag and the closing message are saved, and the popup
                    // is updated by calling the handler directly rather than posting an event.
                    if (sellStatusData.getIsOpen().equals("0")) {
                        UserSave.saveBoolean(context, "IsCanSell", false);
                        UserSave.saveString(context, "SellHint", sellStatusData.getCloseMsg());
                        onMessageEvent(new MessageEvent_RefreshGoodsSellStatus(false, sellStatusData.getCloseMsg()));
                    } else {
                        // Any value other than "0" counts as open. The stored SellHint is left
                        // unchanged here, and the popup gets an empty hint.
                        UserSave.saveBoolean(context, "IsCanSell", true);
                        onMessageEvent(new MessageEvent_RefreshGoodsSellStatus(true,""));
                    }
                }
            }

            @Override
            public void onFail(String param, String jsonErrorMsg) { }
        });
    }

    //刷新商品列表
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_RefreshGoodsList messageEvent_refreshGoodsList) {
        //刷新地址
        //刷新列表
        goodsCount = messageEvent_refreshGoodsList.getGoodsCount();
        goodsSumPrice = messageEvent_refreshGoodsList.getGoodsSumPrice();
        tvCount.setText(String.valueOf(goodsCount));
        tvSum.setText(String.valueOf(Tools.getDecimal(goodsSumPrice)));
        shoppingCarGoodsListData = messageEvent_refreshGoodsList.getShoppingCarGoodsListData();
        // The popup always mirrors the same count, total and item list as the bar.
        classificationShoppingCarPW.refreshData(goodsCount, goodsSumPrice, shoppingCarGoodsListData);
        // With the refresh flag set, the categories are requested again and the address text is
        // reloaded from storage.
        if (messageEvent_refreshGoodsList.isRefresh()) {
            loadData();
            tvAddress.setText(UserSave.getString(context, "AddressStr"));
        }
    }

    //刷新商品状态
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_RefreshGoodsSellStatus messageEvent_refreshGoodsSellStatus) {
        classificationShoppingCarPW.refreshGoodsSellStatus(messageEvent_refreshGoodsSellStatus.isCanSell(), messageEvent_refreshGoodsSellStatus.getSellHint());
    }

    /**
     * 当前fragment可见时
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        //获取商品可用状态
        getGoodsSellStatus();
    }

    //打开分类类型
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_OpenClassificationPage messageEvent_openClassificationPage) {
        // The event's tab position is a list index, not a category id. It must be within the
        // loaded categories, and the tab and fragment are selected the same way as a tap.
        classificationTabListAdapter.setCheck(homeOptionListData.get(messageEvent_openClassificationPage.getTabPosition()).getT_name());
        showHideFragment(fragments[messageEvent_openClassificationPage.getTabPosition()]);
    }

    //刷新地址
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_RefreshAddress messageEvent_refreshAddress) {
        //刷新地址
        tvAddress.setText(messageEvent_refreshAddress.getAddress());
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_toShoppingCar messageEvent_toShoppingCar) {
        // Adds coming from the home page get no animation on this screen.
        if (!messageEvent_toShoppingCar.isFromHomePage()) {
            showAddShopCarAnim(messageEvent_toShoppingCar.getView(), messageEvent_toShoppingCar.getImageUrl());
        }
    }

    @OnClick({R.id.ll_shopping_car, R.id.rl_search, R.id.tv_address, R.id.tv_book})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_shopping_car:
                // With TOP gravity the popup opens above the cart bar it is anchored to.
                classificationShoppingCarPW.setPopupGravity(Gravity.TOP);
                classificationShoppingCarPW.showPopupWindow(llShoppingCar);
                break;
            case R.id.rl_search:
                //跳转搜索页面
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("GoodsCount", goodsCount);
                bundle.putDouble("GoodsSumPrice", goodsSumPrice);
                // The cart snapshot is sent in a nested bundle under "ShoppingCarData"; the list
                // is null until the first refresh event has arrived.
                bundle.putSerializable("ShoppingCarGoodsList", (Serializable) shoppingCarGoodsListData);
                intent.putExtra("ShoppingCarData", bundle);
                startActivity(intent);
                break;
            case R.id.tv_address:
                //判断是否登录
                if (!Tools.isLogin()) {
                    Tools.alertLogin(getActivity());
                    return;
                }
                //跳转h5地址选择页面
                String locationPageUrl = UserSave.getString(context, "LocationPageUrl");
                if (!Tools.isEmpty(locationPageUrl)) {
                    openNewH5Page(locationPageUrl, "位置选择", false);
                } else {
                    Tools.shortToast("打开页面失败，请稍后再试");
                }
                break;
            case R.id.tv_book:
                // Only posts an event; opening the cart page is left to whichever subscriber
                // handles it.
                EventBus.getDefault().post(new MessageEvent_OpenShoppingCarPage());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
