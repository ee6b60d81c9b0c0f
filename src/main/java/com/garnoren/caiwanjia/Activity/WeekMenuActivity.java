/*
 * Shows a weekly menu screen with a category tab list, a goods list grouped under category
 * headers, and a cart bar. Loading runs as a chain. The category request fills the tabs and then
 * fetches the goods. The goods response is merged with the categories into header-plus-item rows
 * and then triggers a cart reload. Row actions that change a quantity post to the server and, on
 * success, reload the cart. That reload rewrites the labels and pushes the cart list into both the
 * goods adapter and the cart popup. Tapping a tab scrolls the goods to that category, and
 * scrolling the goods selects the matching tab.
 */
package com.garnoren.caiwanjia.Activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.garnoren.caiwanjia.Adapter.WeekMenuDetailsListAdapter;
import com.garnoren.caiwanjia.Adapter.WeekMenuListAdapter;
import com.garnoren.caiwanjia.Adapter.WeekMenuOptionListAdapter;
import com.garnoren.caiwanjia.Base.BaseActivity;
import com.garnoren.caiwanjia.Interface.Constant;
import com.garnoren.caiwanjia.Interface.HttpReqListener;
import com.garnoren.caiwanjia.Model.MessageEvent_OpenShoppingCarPage;
import com.garnoren.caiwanjia.Model.MessageEvent_RequestWeekMenuShoppingCarList;
import com.garnoren.caiwanjia.Model.ShoppingCarWeekMenuListModel;
import com.garnoren.caiwanjia.Model.StringModel;
import com.garnoren.caiwanjia.Model.WeekMenuDetailsListModel;
import com.garnoren.caiwanjia.Model.WeekMenuListData;
import com.garnoren.caiwanjia.Model.WeekMenuListModel;
import com.garnoren.caiwanjia.Model.WeekMenuOptionListData;
import com.garnoren.caiwanjia.Model.WeekMenuOptionListModel;
import com.garnoren.caiwanjia.Model.WeekMenuTabToGoodsListModel;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.Utils.OkHttpUtils;
import com.garnoren.caiwanjia.Utils.Tools;
import com.garnoren.caiwanjia.View.AnimManager;
import com.garnoren.caiwanjia.View.GoodsCountPW;
import com.garnoren.caiwanjia.View.GoodsMenuPW;
import com.garnoren.caiwanjia.View.LoadingDialog;
import com.garnoren.caiwanjia.View.WeekMenuShoppingCarPW;
import com.garnoren.commonutils.Sharedpreferences.UserSave;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 一周菜单界面
 */
public class WeekMenuActivity extends BaseActivity {

    @BindView(R.id.top_left_iv)
    ImageView topLeftIv;
    @BindView(R.id.top_center_tv)
    TextView topCenterTv;
    @BindView(R.id.rv_menu)
    RecyclerView rvMenu;
    @BindView(R.id.rv_goods)
    RecyclerView rvGoods;
    @BindView(R.id.iv_shopping_car)
    ImageView ivShoppingCar;
    @BindView(R.id.fl_add_order)
    FrameLayout flAddOrder;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_sum)
    TextView tvSum;
    @BindView(R.id.tv_book)
    TextView tvBook;
    @BindView(R.id.ll_add_order)
    LinearLayout llAddOrder;

    /**
     * Category tabs from the menu_type response. This is null until that response arrives, and
     * getGoodsList relies on it having been set first.
     */
    private   List<WeekMenuOptionListData>            weekMenuOptionListData;
    private   WeekMenuOptionListAdapter               weekMenuOptionListAdapter;
    private   List<WeekMenuListData>                  weekMenuListData;
    /**
     * Rows of the goods list: each category gives one header row followed by its goods, so indexes
     * here are the adapter positions used for scrolling.
     */
    private   List<WeekMenuTabToGoodsListModel>       listModels;
    private   WeekMenuListAdapter                     weekMenuListAdapter;
    /**
     * Input field of the single count-entry popup, shared by every row's tv_count tap.
     */
    private   EditText                                etCount;
    private   WeekMenuShoppingCarPW                   weekMenuShoppingCarPW;
    private   Context                                 context;
    /**
     * Latest cart entries from menu_mycart. It starts empty and is replaced after each response,
     * falling back to an empty list rather than null.
     */
    private   List<ShoppingCarWeekMenuListModel.ShoppingCarWeekMenuListData> shoppingCarWeekMenuListData = new ArrayList<>();
    private   LoadingDialog                           dialog;
    private   GoodsMenuPW                             goodsMenuPW;
    private   List<WeekMenuDetailsListModel.WeekMenuDetailsListData>          weekMenuDetailsListData;
    private   WeekMenuDetailsListAdapter              weekMenuDetailsListAdapter;
    /**
     * Quantity of the row being handled. It is parsed from that row's label on each child click
     * and also written by the count popup's confirm button.
     */
    private   int                                     count;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_week_menu;
    }

    @Override
    protected Activity getContentActivity() {
        return this;
    }

    /**
     * Sets up the views and popups and starts the loading chain. Event bus registration here is
     * matched by unregistering in onDestroy.
     */
    @Override
    public void init() {
        super.init();
        // The application context is used for saved user values, requests and layout managers.
        context = getApplicationContext();
        topLeftIv.setVisibility(View.VISIBLE);
        topCenterTv.setText("一周菜单");
        EventBus.getDefault().register(this);
        dialog = new LoadingDialog(this);
        // The tab adapter is created before getTabOption is called, because its response calls
        // setList on this adapter.
        initTab();
        getTabOption();
        // Cart popup with a transparent background that closes on taps outside it.
        weekMenuShoppingCarPW = new WeekMenuShoppingCarPW(this);
        weekMenuShoppingCarPW.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        weekMenuShoppingCarPW.setOutSideDismiss(true);
        initGoodsList();
        initSpecification();
    }

    /**
     * Reloads the cart for the saved address and pushes it into the labels, the goods adapter and
     * the cart popup. It runs after the goods load, after each quantity change and on the refresh
     * event.
     */
    public void getShoppingCarData() {
        Map<String, Object> map = new HashMap<>();
        map.put("aId", UserSave.getString(context, "AddressId"));
        map.put("user_token", UserSave.getString(context, "UserToken"));
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("getShoppingCarDataWeekMenu", Constant.URL.HOST_GOODS, "menu_mycart", map, new HttpReqListener() {
            @Override
            public void onFail(String what, String msg) {
                Tools.shortToast(msg);
            }

            @Override
            public void onSuccess(String what, String json) {
                ShoppingCarWeekMenuListModel shoppingCarWeekMenuListModel = JSON.parseObject(json, ShoppingCarWeekMenuListModel.class);
                shoppingCarWeekMenuListData = shoppingCarWeekMenuListModel.getData();
                if (notNull(shoppingCarWeekMenuListData)) {
                    // tvCount gets the sum of quantities and tvSum the number of entries. For
                    // example, entries with mNum 3 and 1 give count "4" and sum "2".
                    int buyCount = 0;
                    for (int i = 0; i < shoppingCarWeekMenuListData.size(); i++) {
                        buyCount += shoppingCarWeekMenuListData.get(i).getMNum();
                    }
                    tvCount.setText(String.valueOf(buyCount));
                    tvSum.setText(String.valueOf(shoppingCarWeekMenuListData.size()));
                    weekMenuListAdapter.refreshData(shoppingCarWeekMenuListData);
                    weekMenuShoppingCarPW.refreshData(shoppingCarWeekMenuListData);
                } else {
                    // Whatever notNull rejects, including a null list, ends up as an empty list.
                    // Both adapters are then handed a list with no entries, and both labels read
                    // 0.
                    if (shoppingCarWeekMenuListData == null) {
                        shoppingCarWeekMenuListData = new ArrayList<>();
                    }
                    shoppingCarWeekMenuListData.clear();
                    tvCount.setText(String.valueOf(0));
                    tvSum.setText(String.valueOf(0));
                    weekMenuListAdapter.refreshData(shoppingCarWeekMenuListData);
                    weekMenuShoppingCarPW.refreshData(shoppingCarWeekMenuListData);
                }
            }
        });
    }

    /**
     * Links the tab list and the goods list in both directions: tab taps scroll the goods, and
     * goods scrolling checks a tab.
     */
    private void initTab() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvMenu.setLayoutManager(linearLayoutManager);
        weekMenuOptionListAdapter = new WeekMenuOptionListAdapter(R.layout.item_classification_tab, weekMenuOptionListData);
        rvMenu.setAdapter(weekMenuOptionListAdapter);
        //设置Tab的点击事件
        weekMenuOptionListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Finds the first row whose group name equals the tab's name, which is that category's
            // header row. If nothing matches, the list scrolls to row 0.
            WeekMenuOptionListData item = (WeekMenuOptionListData) adapter.getData().get(position);
            int scrollPosition = 0;
            if (notNull(listModels)) {
                for (int i = 0; i < listModels.size(); i++) {
                    if (item.getmName().equals(listModels.get(i).getGroupName())) {
                        scrollPosition = i;
                        break;
                    }
                }
                // Example: with rows [A header, g2, B header, g1], tapping B scrolls to index 2
                // with offset 0, so B's header sits at the top.
                LinearLayoutManager layoutManager = (LinearLayoutManager) rvGoods.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(scrollPosition, 0);
            }
            // The tab is marked checked even when listModels has not been built yet.
            weekMenuOptionListAdapter.setCheck(item.getmName());
        });

        //设置商品列表的滑动监听，Tab会根据当前可见的商品类别自动选中
        rvGoods.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Scrolling with dy < 0 uses the group of the first visible row, and dy > 0 uses
                // the last visible row, so the tab follows the edge where new rows come into view.
                // When dy is 0, nothing changes.
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                if (notNull(listModels) && notNull(weekMenuOptionListData)) {
                    for (int i = 0; i < weekMenuOptionListData.size(); i++) {
                        if (dy < 0) {
                            if (listModels.get(firstItemPosition).getGroupName().equals(weekMenuOptionListData.get(i).getmName())) {
                                weekMenuOptionListAdapter.setCheck(weekMenuOptionListData.get(i).getmName());
                                return;
                            }
                        } else if (dy > 0) {
                            if (listModels.get(lastItemPosition).getGroupName().equals(weekMenuOptionListData.get(i).getmName())) {
                                weekMenuOptionListAdapter.setCheck(weekMenuOptionListData.get(i).getmName());
                                return;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * One count-entry popup is created here and reused by all rows. Child clicks on a row's
     * buttons then drive the cart requests.
     */
    private void initGoodsList() {
        GoodsCountPW goodsCountPW = new GoodsCountPW(this);
        etCount = goodsCountPW.findViewById(R.id.et_count);
        TextView tv_confirm = goodsCountPW.findViewById(R.id.tv_confirm);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvGoods.setLayoutManager(linearLayoutManager);
        weekMenuListAdapter = new WeekMenuListAdapter(R.layout.item_classification_goods_type, R.layout.item_weekmenu_goods, listModels);
        rvGoods.setAdapter(weekMenuListAdapter);
        weekMenuListAdapter.addChildClickViewIds(R.id.iv_goods_buy, R.id.iv_subtract, R.id.iv_add, R.id.cb_collect, R.id.tv_count, R.id.iv_goods_menu);
        weekMenuListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ImageView iv_goods_buy        = (ImageView) adapter.getViewByPosition(position, R.id.iv_goods_buy);
            TextView  tv_count            = (TextView) adapter.getViewByPosition(position, R.id.tv_count);
            // count is re-read from the row's visible label on every click, so it reflects what
            // that row shows rather than a stored per-item value.
            count = Tools.parseInt(tv_count.getText().toString().trim());
            LinearLayout ll_goods_buy        = (LinearLayout) adapter.getViewByPosition(position, R.id.ll_goods_buy);
            ImageView    iv_goods_icon       = (ImageView) adapter.getViewByPosition(position, R.id.iv_goods_icon);
            WeekMenuListData item            = ((WeekMenuTabToGoodsListModel) adapter.getData().get(position)).getWeekMenuListData();

            switch (view.getId()) {
                // First purchase swaps the buy icon for the plus/minus stepper and then adds one.
                // For example, a label of "0" becomes "1" and menu_addcart is sent with mnum 1.
                case R.id.iv_goods_buy:
                    iv_goods_buy.setVisibility(View.GONE);
                    ll_goods_buy.setVisibility(View.VISIBLE);
                    count++;
                    tv_count.setText(String.valueOf(count));
                    addOrRemoveBuy(true, item.getmId(), count);
                    showAddShopCarAnim(iv_goods_icon, item.getmImg());
                    break;
                case R.id.iv_add:
                    count++;
                    tv_count.setText(String.valueOf(count));
                    addOrRemoveBuy(true, item.getmId(), count);
                    showAddShopCarAnim(iv_goods_icon, item.getmImg());
                    break;
                case R.id.iv_subtract:
                    // Minus does nothing at 0. From a label of "1" it sends menu_downcart with
                    // mnum 0 and leaves the label unchanged here, since only positive counts are
                    // written.
                    if (count > 0) {
                        count--;
                        if (count > 0) tv_count.setText(String.valueOf(count));
                        addOrRemoveBuy(false, item.getmId(), count);
                    }
                    break;
                case R.id.tv_count:
                    etCount.setText(String.valueOf(count));
                    goodsCountPW.showPopupWindow();
                    // The confirm listener is replaced on each tap so that it captures this row's
                    // label and item. The typed value goes through the two-argument addOrRemoveBuy
                    // as a total, not as a step up or down.
                    tv_confirm.setOnClickListener(v -> {
                        count = Tools.parseInt(etCount.getText().toString());
                        tv_count.setText(String.valueOf(count));
                        goodsCountPW.dismiss();
                        addOrRemoveBuy(item.getmId(), count);
                        Tools.hideSoftKeyboard(this);
                    });
                    break;
                // Loads this item's details and shows them in the details popup.
                case R.id.iv_goods_menu:
                    getGoodsSpecification(item.getmId());
                    break;
            }
        });
    }

    /**
     * Builds the details popup once, with its close button and list adapter. getGoodsSpecification
     * later replaces the adapter's list before showing the popup.
     */
    private void initSpecification() {
        goodsMenuPW = new GoodsMenuPW(this);
        rvMenu = goodsMenuPW.findViewById(R.id.rv_menu);
        ImageView iv_close = goodsMenuPW.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(v -> goodsMenuPW.dismiss());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvMenu.setLayoutManager(linearLayoutManager);
        weekMenuDetailsListAdapter = new WeekMenuDetailsListAdapter(R.layout.item_week_menu_details, weekMenuDetailsListData);
        rvMenu.setAdapter(weekMenuDetailsListAdapter);
    }

    /**
     * Fetches menu_info for one item. The popup opens only when notNull accepts the returned list;
     * a failure shows a toast, and a rejected list shows nothing.
     */
    private void getGoodsSpecification(String mId) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_token", UserSave.getString(context, "UserToken"));
        map.put("mId", mId);
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("getGoodsSpecification", Constant.URL.HOST_GOODS, "menu_info", map, new HttpReqListener() {
            @Override
            public void onFail(String what, String msg) {
                Tools.shortToast(msg);
            }

            @Override
            public void onSuccess(String what, String json) {
                WeekMenuDetailsListModel weekMenuDetailsListModel = JSON.parseObject(json, WeekMenuDetailsListModel.class);
                weekMenuDetailsListData = weekMenuDetailsListModel.getData();
                if (notNull(weekMenuDetailsListData)) {
                    weekMenuDetailsListAdapter.setList(weekMenuDetailsListData);
                    goodsMenuPW.showPopupWindow();
                }
            }
        });
    }

    /**
     * Sets a typed quantity: it always posts to menu_addcart with the given mnum plus mode 1, then
     * reloads the cart on success.
     */
    private void addOrRemoveBuy(String mId, int count) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_token", UserSave.getString(context, "UserToken"));
        map.put("aId", UserSave.getString(context, "AddressId"));
        map.put("mId", mId);
        map.put("mnum", count);
        map.put("mode", 1);
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("addOrRemoveBuyCount", Constant.URL.HOST_GOODS, "menu_addcart", map, new HttpReqListener() {
            @Override
            public void onFail(String what, String msg) {
                Tools.shortToast(msg);
            }

            @Override
            public void onSuccess(String what, String json) {
                getShoppingCarData();
            }
        });
    }

    /**
     * Handles a single step: isAdd picks menu_addcart or menu_downcart, and mnum carries the row's
     * new total, not the step size. Success reloads the cart, while failure only shows the
     * message.
     */
    private void addOrRemoveBuy(boolean isAdd, String mId, int count) {
        String action = isAdd ? "menu_addcart" : "menu_downcart";
        Map<String, Object> map = new HashMap<>();
        map.put("user_token", UserSave.getString(context, "UserToken"));
        map.put("aId", UserSave.getString(context, "AddressId"));
        map.put("mId", mId);
        map.put("mnum", count);
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("addOrRemoveBuy", Constant.URL.HOST_GOODS, action, map, new HttpReqListener() {
            @Override
            public void onFail(String what, String msg) {
                Tools.shortToast(msg);
            }

            @Override
            public void onSuccess(String what, String json) {
                getShoppingCarData();
            }
        });
    }

    /**
     * First link of the loading chain. It fills the tabs, checks the first one and only then
     * requests the goods, so weekMenuOptionListData is set before getGoodsList runs.
     */
    private void getTabOption() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_token", UserSave.getString(context, "UserToken"));
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("getTabOption", Constant.URL.HOST_GOODS, "menu_type", map, new HttpReqListener() {
            @Override
            public void onFail(String what, String msg) {
                Tools.shortToast(msg);
            }

            @Override
            public void onSuccess(String what, String json) {
                WeekMenuOptionListModel weekMenuOptionListModel = JSON.parseObject(json, WeekMenuOptionListModel.class);
                weekMenuOptionListData = weekMenuOptionListModel.getData();
                if (notNull(weekMenuOptionListData)) {
                    weekMenuOptionListAdapter.setList(weekMenuOptionListData);
                    weekMenuOptionListAdapter.setCheck(weekMenuOptionListData.get(0).getmName());
                    getGoodsList();
                }
            }
        });
    }

    /**
     * Builds listModels by walking the tabs in order, adding a header row for each and then every
     * goods item whose tId equals that tab's id. Example: tabs A (id 1) and B (id 2) with goods g1
     * (tId 2) and g2 (tId 1) give [A header, g2, B header, g1]. Goods whose tId matches no tab are
     * left out, and the cart is loaded afterwards.
     */
    private void getGoodsList() {
        Map<String, Object> map = new HashMap<>();
        map.put("aId", UserSave.getString(context, "AddressId"));
        map.put("user_token", UserSave.getString(context, "UserToken"));
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("getGoodsList", Constant.URL.HOST_GOODS, "menu_list", map, new HttpReqListener() {
            @Override
            public void onFail(String what, String msg) {
                Tools.shortToast(msg);
            }

            @Override
            public void onSuccess(String what, String json) {
                WeekMenuListModel weekMenuListModel = JSON.parseObject(json, WeekMenuListModel.class);
                weekMenuListData = weekMenuListModel.getData();
                if (notNull(weekMenuListData)) {
                    listModels = new ArrayList<>();
                    for (int i = 0; i < weekMenuOptionListData.size(); i++) {
                        int tId = weekMenuOptionListData.get(i).getId();
                        listModels.add(new WeekMenuTabToGoodsListModel(true, weekMenuOptionListData.get(i).getmName(), null));
                        for (int j = 0; j < weekMenuListData.size(); j++) {
                            if (tId == weekMenuListData.get(j).gettId()) {
                                listModels.add(new WeekMenuTabToGoodsListModel(false, weekMenuOptionListData.get(i).getmName(), weekMenuListData.get(j)));
                            }
                        }
                    }
                    weekMenuListAdapter.setList(listModels);
                    getShoppingCarData();
                }
            }
        });
    }

    /**
     * Flies the item image from the row icon to the cart icon, returning at once on a null view or
     * an empty URL. When the flight ends, the cart icon starts 20 pixels lower and bounces back up
     * over 800 ms.
     */
    private void showAddShopCarAnim(View startView, String animImgUrl) {
        if (startView == null || TextUtils.isEmpty(animImgUrl))
            return;
        AnimManager manager = new AnimManager.Builder()
                .with(this)
                .animModule(AnimManager.AnimModule.BIG_CIRCLE)
                .startView(startView)
                .endView(ivShoppingCar)
                .listener(new AnimManager.AnimListener() {
                    @Override
                    public void setAnimBegin(AnimManager animManager) {

                    }

                    @Override
                    public void setAnimEnd(AnimManager animManager) {
                        TranslateAnimation shakeAnim = new TranslateAnimation(0, 0, 20, 0);
                        shakeAnim.setInterpolator(new BounceInterpolator());
                        shakeAnim.setDuration(800);
                        ivShoppingCar.startAnimation(shakeAnim);
                    }
                })
                .imageUrl(animImgUrl)
                .build();
        manager.startAnim();
    }

    private void addOrRemoveCollect(CheckBox cbCollect, boolean isAdd, String g_sysno) {
        String action = isAdd ? "goods_collect" : "goods_uncollect";
        Map<String, Object> map = new HashMap<>();
        map.put("user_token", UserSave.getString(context, "UserToken"));
        map.put("aId", UserSave.getString(context, "AddressId"));
        map.put("g_sysno", g_sysno);
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("addOrRemoveCollect", Constant.URL.HOST_GOODS, action, map, new HttpReqListener() {
            @Override
            public void onFail(String what, String msg) {
                Tools.shortToast(msg);
                // On failure the box goes back to how it was. On success it follows isAdd only
                // when the state is "ok"; any other state leaves it as it is.
                cbCollect.setChecked(!isAdd);
            }

            @Override
            public void onSuccess(String what, String json) {
                StringModel stringModel = JSON.parseObject(json, StringModel.class);
                if (stringModel.getState().equals("ok")) {
                    cbCollect.setChecked(isAdd);
                }
            }
        });
    }

    /**
     * Submits the cart as an order. The loading dialog shown in onClick is dismissed in both
     * callbacks. On state "ok" the screen finishes and an event asks for the cart page to open;
     * otherwise the server message is shown.
     */
    private void addOrder() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_token", UserSave.getString(context, "UserToken"));
        map.put("aId", UserSave.getString(context, "AddressId"));
        map.put("o_remarks", "");
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("addOrder", Constant.URL.HOST_GOODS, "menu_tocart", map, new HttpReqListener() {
            @Override
            public void onFail(String what, String msg) {
                dialog.dismiss();
                Tools.shortToast(msg);
            }

            @Override
            public void onSuccess(String what, String json) {
                dialog.dismiss();
                StringModel stringModel = JSON.parseObject(json, StringModel.class);
                if (stringModel.getState().equals("ok")) {
                    finish();
                    EventBus.getDefault().post(new MessageEvent_OpenShoppingCarPage());
                } else {
                    Tools.shortToast(stringModel.getMsg());
                }
            }
        });
    }

    /**
     * Any post of this event reloads the cart. POSTING mode runs the handler on the thread that
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_RequestWeekMenuShoppingCarList event) {
        getShoppingCarData();
    }

    /**
     * Unregistering matches the register call in init, so the bus no longer delivers events to
     * this finished screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The back arrow finishes the screen, tv_book shows the loading dialog and submits the order,
     * and the cart bar opens the cart popup anchored to llAddOrder with top gravity.
     */
    @OnClick({R.id.top_left_iv, R.id.ll_add_order, R.id.tv_book})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_iv:
                finish();
                break;
            case R.id.tv_book:
                dialog.show();
                addOrder();
                break;
            case R.id.ll_add_order:
                weekMenuShoppingCarPW.setPopupGravity(Gravity.TOP);
                weekMenuShoppingCarPW.showPopupWindow(llAddOrder);
                break;
        }
    }
}
