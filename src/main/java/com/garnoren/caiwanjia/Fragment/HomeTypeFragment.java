/*
 * Shows one home tab's goods in a two-column grid, loaded page by page from the server with the
 * tab id taken from the arguments. Users can change cart quantities inline or choose a
 * specification in a popup. init registers for EventBus, reads the tab id, builds the list,
 * requests the first page, then prepares the popup. refreshOrLoadMoreData sets the shared
 * isRefresh and pageIndex before each request, and the response callbacks read them to replace or
 * append rows and to roll back a failed page. Each cart change that succeeds posts an event asking
 * for the shopping car list to reload.
 */
package com.garnoren.caiwanjia.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garnoren.caiwanjia.Activity.H5PageActivity;
import com.garnoren.caiwanjia.Adapter.GoodsSpecificationListAdapter;
import com.garnoren.caiwanjia.Adapter.HomeTypeGoodsListAdapter;
import com.garnoren.caiwanjia.Base.BaseFragment;
import com.garnoren.caiwanjia.Interface.Constant;
import com.garnoren.caiwanjia.Interface.HttpReqListener;
import com.garnoren.caiwanjia.Model.GoodsSpecificationListData;
import com.garnoren.caiwanjia.Model.GoodsSpecificationListModel;
import com.garnoren.caiwanjia.Model.HomeGoodsListData;
import com.garnoren.caiwanjia.Model.HomeGoodsListModel;
import com.garnoren.caiwanjia.Model.MessageEvent_RefreshGoodsList;
import com.garnoren.caiwanjia.Model.MessageEvent_RefreshGoodsSellStatus;
import com.garnoren.caiwanjia.Model.MessageEvent_RequestShoppingCarList;
import com.garnoren.caiwanjia.Model.MessageEvent_toShoppingCar;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.Utils.GridSpaceItemDecoration;
import com.garnoren.caiwanjia.Utils.OkHttpUtils;
import com.garnoren.caiwanjia.Utils.Tools;
import com.garnoren.caiwanjia.View.GoodsSpecificationPW;
import com.garnoren.commonutils.Sharedpreferences.UserSave;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeTypeFragment extends BaseFragment {

    /**
     * Application context taken in init; layout managers, saved preferences and HTTP calls use it
     * rather than the activity.
     */
    private Context context;

    @BindView(R.id.rv_goods)
    RecyclerView rvGoods;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;

    private HomeTypeGoodsListAdapter homeTypeGoodsListAdapter;
    /**
     * Holds only the rows of the latest response, not everything the adapter shows; it is still
     * null when the adapter is first built.
     */
    private List<HomeGoodsListData> homeGoodsListData;

    /**
     * True makes the next response replace the grid; false makes it append. refreshOrLoadMoreData
     * sets it just before each request.
     */
    private boolean isRefresh = true;
    /**
     * Sent to the server as sType; read from the "TabPosition" argument in init and updated by
     * onNewBundle.
     */
    private int tabId = 0;

    /**
     * One-based page number. Refresh resets it to 1, load-more increments it before the request,
     * and a failed load-more decrements it again.
     */
    private int pageIndex = 1;

    private GoodsSpecificationPW goodsSpecificationPW;
    private RecyclerView rvMeal;
    private TextView tvGoodsName, tvSelectedSpecification, tvSumPrice, tvAddShoppingCar;
    private GoodsSpecificationListAdapter goodsSpecificationListAdapter;
    /**
     * Specifications of the goods last opened in the popup; SpecificationPosition indexes into
     * this list when adding to the cart.
     */
    private List<GoodsSpecificationListData> goodsSpecificationListData;

    /**
     * Reset to 0 whenever specifications load and changed on each tap, so it always refers to the
     * current list.
     */
    private int SpecificationPosition = 0;

    /**
     * The bundle should carry an int "TabPosition"; getInt yields 0 when the key is absent.
     */
    public static HomeTypeFragment newInstance(Bundle bundle) {
        HomeTypeFragment homeTypeFragment = new HomeTypeFragment();
        homeTypeFragment.setArguments(bundle);
        return homeTypeFragment;
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        // Only changes the id used by later requests; nothing is reloaded here.
        tabId = args.getInt("TabPosition");
    }

    @Override
    protected void init(View rootView) {
        super.init(rootView);
        context = getActivity().getApplicationContext();
        // Registering here pairs with the unregister in onDestroyView, so each created view holds
        // exactly one subscription.
        EventBus.getDefault().register(this);
        tabId = getArguments().getInt("TabPosition");
        // The adapter must exist before getGoodsList, because its response callback writes
        // straight into it.
        initGoodsList();
        getGoodsList();
        initSpecification();
    }

    private void initGoodsList() {
        GridLayoutManager goodsLayoutManager = new GridLayoutManager(context, 2);
        GridSpaceItemDecoration goodsGridSpaceItemDecoration = new GridSpaceItemDecoration(2, 30, 30);
        rvGoods.addItemDecoration(goodsGridSpaceItemDecoration);
        rvGoods.setLayoutManager(goodsLayoutManager);
        // Starts with a null list; rows arrive later through setList or addData.
        homeTypeGoodsListAdapter = new HomeTypeGoodsListAdapter(R.layout.item_home_type_goods, homeGoodsListData);
        rvGoods.setAdapter(homeTypeGoodsListAdapter);
        // Only these four child views reach the listener below; taps elsewhere on the item are
        // ignored.
        homeTypeGoodsListAdapter.addChildClickViewIds(R.id.iv_goods_buy, R.id.tv_goods_buy, R.id.iv_subtract, R.id.iv_add);
        homeTypeGoodsListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ImageView image = (ImageView) adapter.getViewByPosition(position, R.id.iv_goods_buy);
                TextView tvCount =  (TextView) adapter.getViewByPosition(position, R.id.tv_count);
                // The quantity shown on screen is the source of truth. For example, "2" plus a tap
                // on add becomes 3, and 3 is sent as g_num, so the server receives the new total
                // rather than a change.
                int mCount = Tools.parseInt(tvCount.getText().toString());
                //商品购买layout
                LinearLayout linearLayout = (LinearLayout) adapter.getViewByPosition(position, R.id.ll_goods_buy);
                ImageView ivGoodsIcon = (ImageView) adapter.getViewByPosition(position, R.id.iv_goods_icon);
                //获取商品数据
                HomeGoodsListData mHomeGoodsListData = (HomeGoodsListData) adapter.getData().get(position);
                switch (view.getId()){
                    case R.id.iv_subtract:
                        // A count of 0 is never decremented, so no remove request is sent for it.
                        if (mCount > 0) {
                            mCount--;
                            tvCount.setText(String.valueOf(mCount));
                            addOrRemoveBuy(false, mHomeGoodsListData.getG_sysno(), mHomeGoodsListData.getG_gui_no(), mCount);
                        }
                        break;
                    case R.id.iv_add:
                        mCount ++;
                        tvCount.setText(String.valueOf(mCount));
                        addOrRemoveBuy(true, mHomeGoodsListData.getG_sysno(), mHomeGoodsListData.getG_gui_no(), mCount);
                        // The event carries this item's icon view and image list, so a subscriber
                        // can start from the tapped item.
                        EventBus.getDefault().post(new MessageEvent_toShoppingCar(true, ivGoodsIcon, mHomeGoodsListData.getG_imglist()));
                        break;
                    case R.id.iv_goods_buy:
                        // A first purchase requires login. It hides the buy icon, shows the
                        // counter and adds one, so an item showing 0 sends g_num 1.
                        if (Tools.isLogin()) {
                            image.setVisibility(View.GONE);
                            linearLayout.setVisibility(View.VISIBLE);
                            mCount ++;
                            tvCount.setText(String.valueOf(mCount));
                            addOrRemoveBuy(true, mHomeGoodsListData.getG_sysno(), mHomeGoodsListData.getG_gui_no(), mCount);
                            EventBus.getDefault().post(new MessageEvent_toShoppingCar(true, ivGoodsIcon, mHomeGoodsListData.getG_imglist()));
                        }else {
                            Tools.alertLogin(getActivity());
                        }
                        break;
                    case R.id.tv_goods_buy:
                        // The popup opens only after the specification request succeeds with data.
                        getGoodsSpecification(mHomeGoodsListData.getG_name(), mHomeGoodsListData.getG_sysno());
                        break;
                }
            }
        });
    }

    private void getGoodsList() {
        Map<String, Object> obj = new HashMap<>();
        // The address id and token come from saved preferences; the tab id and page number pick
        // which slice of goods comes back.
        obj.put("aId", UserSave.getString(context, "AddressId"));
        obj.put("user_token", UserSave.getString(context, "UserToken"));
        obj.put("sType", tabId);
        obj.put("page", pageIndex);
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("getHomeTypeGoodsList", Constant.URL.HOST_SYSTEM, "sys_tj_goods", obj, new HttpReqListener() {
            @Override
            public void onFail(String what, String msg) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (!isRefresh) {
                    pageIndex--;
                }
                Tools.shortToast(msg);
            }

            @Override
            public void onSuccess(String what, String json) {
                // A view unbound since the request was sent is left alone.
                if (llNoData == null) return;
                HomeGoodsListModel homeGoodsListModel = JSON.parseObject(json, HomeGoodsListModel.class);
                homeGoodsListData = homeGoodsListModel.getData();
                if (notNull(homeGoodsListData)) {
                    llNoData.setVisibility(View.GONE);
                    if (isRefresh) {
                        homeTypeGoodsListAdapter.setList(homeGoodsListData);
                    } else {
                        homeTypeGoodsListAdapter.addData(homeGoodsListData);
                        // The pager keeps the height this page had when selected: fit it to the added rows.
                        View page = getView();
                        // Measures at the current exact width with unbounded height, so the
                        // measured height covers every row, including the appended ones.
                        page.measure(View.MeasureSpec.makeMeasureSpec(page.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
                        ((View) page.getParent()).getLayoutParams().height = page.getMeasuredHeight();
                        page.getParent().requestLayout();
                    }
                } else {
                    // Only a refresh clears the grid and shows the no-data layout.
                    if (isRefresh) {
                        homeGoodsListData = new ArrayList<>();
                        homeTypeGoodsListAdapter.setList(homeGoodsListData);
                        llNoData.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void initSpecification() {
        // The popup is built once and reused for every goods item; each request only refills its
        // texts and list.
        goodsSpecificationPW = new GoodsSpecificationPW(getActivity());
        rvMeal = goodsSpecificationPW.findViewById(R.id.rv_meal);
        tvGoodsName = goodsSpecificationPW.findViewById(R.id.tv_goods_name);
        tvSelectedSpecification = goodsSpecificationPW.findViewById(R.id.tv_selected_specification);
        tvSumPrice = goodsSpecificationPW.findViewById(R.id.tv_sum_price);
        tvAddShoppingCar = goodsSpecificationPW.findViewById(R.id.tv_add_shopping_car);
        GridLayoutManager shoppingCarLayoutManager = new GridLayoutManager(context, 2);
        GridSpaceItemDecoration shoppingCarGridSpaceItemDecoration = new GridSpaceItemDecoration(2, 50, 100);
        rvMeal.addItemDecoration(shoppingCarGridSpaceItemDecoration);
        rvMeal.setLayoutManager(shoppingCarLayoutManager);
        // Starts empty; getGoodsSpecification fills it before the popup is shown.
        goodsSpecificationListAdapter = new GoodsSpecificationListAdapter(R.layout.item_goods_specification, goodsSpecificationListData);
        rvMeal.setAdapter(goodsSpecificationListAdapter);
        goodsSpecificationListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                GoodsSpecificationListData mGoodsSpecificationListData = (GoodsSpecificationListData) adapter.getData().get(position);
                // The check mark follows the name, and the position is stored below. Tapping the
                // second entry, for example, sets SpecificationPosition to 1.
                goodsSpecificationListAdapter.setCheck(mGoodsSpecificationListData.getG_name());

                tvSelectedSpecification.setText(mGoodsSpecificationListData.getG_name());
                // Shows the unit price of the chosen specification; the popup has no quantity, so
                // nothing is multiplied.
                tvSumPrice.setText("￥" + mGoodsSpecificationListData.getG_price());
                SpecificationPosition = position;
            }
        });

        tvAddShoppingCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds one unit of the chosen specification, using its g_gId as the goods id, and
                // dismisses only when data is present.
                if (notNull(goodsSpecificationListData)) {
                    GoodsSpecificationListData mGoodsSpecificationListData = goodsSpecificationListData.get(SpecificationPosition);
                    addOrRemoveBuy(true, mGoodsSpecificationListData.getG_gId(), mGoodsSpecificationListData.getG_gui_no(), 1);
                    goodsSpecificationPW.dismiss();
                }
            }
        });
    }

    private void getGoodsSpecification(String goods_name, String goodsId) {
        Map<String, Object> obj = new HashMap<>();
        obj.put("g_sysno", goodsId);
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("getGoodsSpecification", Constant.URL.HOST_GOODS, "goods_guige", obj, new HttpReqListener() {
            @Override
            public void onFail(String what, String msg) {
                Tools.shortToast(msg);
            }

            @Override
            public void onSuccess(String what, String json) {
                GoodsSpecificationListModel goodsSpecificationListModel = JSON.parseObject(json, GoodsSpecificationListModel.class);
                // Overwrites the shared list. An empty result leaves the popup hidden, but the
                // adapter keeps showing the previous goods' entries.
                goodsSpecificationListData = goodsSpecificationListModel.getData();
                if (notNull(goodsSpecificationListData)) {
                    goodsSpecificationListAdapter.setList(goodsSpecificationListData);
                    goodsSpecificationListAdapter.setCheck(goodsSpecificationListData.get(0).getG_name());
                    // the first specification is preselected
                    SpecificationPosition = 0;

                    // The name comes from the grid item because the specification response is only
                    // used for names and prices.
                    tvGoodsName.setText(goods_name);
                    tvSelectedSpecification.setText(goodsSpecificationListData.get(0).getG_name());
                    tvSumPrice.setText("￥" + goodsSpecificationListData.get(0).getG_price());
                    // Shown last so it opens with all texts already filled in.
                    goodsSpecificationPW.showPopupWindow();
                }
            }
        });
    }

    /**
     * Public entry for refresh and load-more. From page 2, load-more requests 3 and refresh
     * requests 1. isRefresh is stored before the request because the callbacks read it.
     */
    public void refreshOrLoadMoreData(boolean mIsRefresh){
        if (mIsRefresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        isRefresh = mIsRefresh;
        getGoodsList();
    }

    /**
     * 添加/删除购物车
     */
    private void addOrRemoveBuy(boolean add, String g_sysno, String g_gui_no, int count){
        // Picks the add-cart or down-cart server method; count is the resulting total for this
        // goods and specification.
        String methodName;
        if (add) {
            methodName = "goods_addcart";
        } else {
            methodName = "goods_downcart";
        }
        Map<String, Object> obj = new HashMap<>();
        obj.put("user_token", UserSave.getString(context, "UserToken"));
        obj.put("aId", UserSave.getString(context, "AddressId"));
        obj.put("g_sysno", g_sysno);
        obj.put("g_gui_no", g_gui_no);
        obj.put("g_num", count);
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("addOrRemoveBuy", Constant.URL.HOST_GOODS, methodName, obj, new HttpReqListener() {
            @Override
            public void onFail(String what, String msg) {
                Tools.shortToast(msg);
            }

            @Override
            public void onSuccess(String what, String json) {
                // The reply body is not read; success only asks for the shopping car list to be
                // reloaded.
                EventBus.getDefault().post(new MessageEvent_RequestShoppingCarList());
            }
        });
    }

    /**
     * MessageEvent
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_RefreshGoodsList messageEvent_RefreshGoodsList) {
        // Events with isRefresh false are ignored.
        if (messageEvent_RefreshGoodsList.isRefresh()) {
            refreshOrLoadMoreData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_RefreshGoodsSellStatus messageEvent_RefreshGoodsSellStatus) {
        // Sell status and hint go straight to the adapter, which decides how the items show them.
        homeTypeGoodsListAdapter.refreshGoodsSellStatus(messageEvent_RefreshGoodsSellStatus.isCanSell(), messageEvent_RefreshGoodsSellStatus.getSellHint());
    }

    /**
     * An empty Action only shows a toast. An Action containing "http" is passed as a URL address;
     * otherwise it is passed as an action name. The title and pull-down flag are passed in both
     * cases.
     */
    private void openNewH5Page(String Action, String title, boolean canPullDown) {
        if (Tools.isEmpty(Action)){
            Tools.shortToast("打开页面失败，请稍后再试");
            return;
        }
        Intent myIntent = new Intent(getActivity(), H5PageActivity.class);
        if (Action.contains("http")) {
            myIntent.putExtra("IsUrl", true);
            myIntent.putExtra("UrlAddress", Action);
        }else {
            myIntent.putExtra("Action", Action);
        }
        myIntent.putExtra("Title", title);
        myIntent.putExtra("CanPullDown", canPullDown);
        startActivity(myIntent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in init, so no events arrive once the view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_home_type;
    }
}
