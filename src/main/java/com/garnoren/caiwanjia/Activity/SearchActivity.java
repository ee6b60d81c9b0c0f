/*
 * Runs a product search screen. A keyword typed in the field or tapped from the saved history is
 * kept in a history list stored in preferences, then sent to the goods list service, whose rows
 * let the user buy, step the count up or down, type a count, pick a specification or toggle a
 * favourite. Cart totals come first from the launching intent's bundle and later from
 * RefreshGoodsList events, and every successful cart request posts a RequestShoppingCarList event.
 * init must run before any handler, because it builds the adapters and popups those callbacks use.
 * It also registers with EventBus, and onDestroy unregisters.
 */
package com.garnoren.caiwanjia.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garnoren.caiwanjia.Interface.Constant;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.garnoren.caiwanjia.Adapter.GoodsSpecificationListAdapter;
import com.garnoren.caiwanjia.Adapter.HistorySearchListAdapter;
import com.garnoren.caiwanjia.Adapter.SearchGoodsListAdapter;
import com.garnoren.caiwanjia.Base.BaseActivity;
import com.garnoren.caiwanjia.Interface.HttpReqListener;
import com.garnoren.caiwanjia.Model.GoodsSpecificationListData;
import com.garnoren.caiwanjia.Model.GoodsSpecificationListModel;
import com.garnoren.caiwanjia.Model.HomeGoodsListData;
import com.garnoren.caiwanjia.Model.HomeGoodsListModel;
import com.garnoren.caiwanjia.Model.MessageEvent_OpenShoppingCarPage;
import com.garnoren.caiwanjia.Model.MessageEvent_RefreshGoodsList;
import com.garnoren.caiwanjia.Model.MessageEvent_RequestShoppingCarList;
import com.garnoren.caiwanjia.Model.ShoppingCarGoodsListData;
import com.garnoren.caiwanjia.Model.StringModel;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.Utils.GridSpaceItemDecoration;
import com.garnoren.caiwanjia.Utils.OkHttpUtils;
import com.garnoren.caiwanjia.Utils.Tools;
import com.garnoren.caiwanjia.View.AnimManager;
import com.garnoren.caiwanjia.View.ClassificationShoppingCarPW;
import com.garnoren.caiwanjia.View.GoodsCountPW;
import com.garnoren.caiwanjia.View.GoodsSpecificationPW;
import com.garnoren.caiwanjia.View.LoadingDialog;
import com.garnoren.commonutils.Sharedpreferences.UserSave;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.top_left_iv)
    ImageView topLeftIv;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.iv_shopping_car)
    ImageView ivShoppingCar;
    @BindView(R.id.tv_sum)
    TextView tvSum;
    @BindView(R.id.tv_book)
    TextView tvBook;
    @BindView(R.id.ll_add_order)
    LinearLayout llAddOrder;
    @BindView(R.id.fl_add_order)
    FrameLayout flAddOrder;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.fl_search)
    RelativeLayout flSearch;
    @BindView(R.id.tv_clear_history)
    TextView tvClearHistory;
    @BindView(R.id.rv_history)
    RecyclerView rvHistory;
    @BindView(R.id.rv_goods)
    RecyclerView rvGoods;

    /**
     * Set in init to the application context and used for preferences, the HTTP helper and layout
     * managers, while the loading dialog and the popups are built with the activity itself.
     */
    private Context context;
    private LoadingDialog dialog;

    /**
     * Created up front so initHistorySearch can fill it and hand it to the history adapter.
     * Clearing history empties this same list in place rather than replacing it.
     */
    private List<String> historySearchList = new ArrayList<>();  //历史搜索
    /**
     * Stays null until the first search succeeds, so initGoodsList gives the results adapter null
     * data at first.
     */
    private List<HomeGoodsListData> homeGoodsListData;  //商品列表
    private List<ShoppingCarGoodsListData> shoppingCarGoodsListData;  //购物车商品列表
    /**
     * Index into goodsSpecificationListData of the chosen specification. It is reset to 0 whenever
     * a new list loads, so the add button uses the first entry unless the user taps another.
     */
    private int SpecificationPosition = 0;  //规格位置
    /**
     * Shared by every row click: it is re-read from the touched row's tv_count at the start of
     * each click, changed, and sent as g_num. It therefore holds the count of the row touched
     * last.
     */
    private int count;  //商品数量
    private HistorySearchListAdapter historySearchListAdapter;
    private SearchGoodsListAdapter searchGoodsListAdapter;
    private ClassificationShoppingCarPW classificationShoppingCarPW;
    private GoodsSpecificationPW goodsSpecificationPW;    //规格弹窗
    private RecyclerView rvMeal;
    private TextView tvGoodsName;
    private TextView tvSelectedSpecification;
    private TextView tvSumPrice;
    private TextView tvAddShoppingCar;
    private GoodsSpecificationListAdapter goodsSpecificationListAdapter;
    private List<GoodsSpecificationListData> goodsSpecificationListData;  //规格
    private EditText etCount;    //商品数量
    /**
     * Cart totals, first read from the intent bundle and then overwritten by each RefreshGoodsList
     * event; every successful search hands them to the cart popup.
     */
    private int goodsCount;
    private double goodsSumPrice;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    protected Activity getContentActivity() {
        return this;
    }

    @Override
    public void init() {
        // Order matters: the bundle is read and the listeners are wired before the lists and
        // popups are built, and those must exist before any search or event handler can run.
        super.init();
        EventBus.getDefault().register(this);   //注册EventBus

        context = getApplicationContext();
        dialog = new LoadingDialog(this);

        topLeftIv.setVisibility(View.VISIBLE);

        //获取购物车数据
        Bundle bundle = getIntent().getBundleExtra("ShoppingCarData");
        // getInt and getDouble are called straight on the bundle, so the caller must always supply
        // the "ShoppingCarData" extra.
        goodsCount = bundle.getInt("GoodsCount");
        goodsSumPrice = bundle.getDouble("GoodsSumPrice");
        tvCount.setText(String.valueOf(goodsCount));
        tvSum.setText(String.valueOf(goodsSumPrice));
        // Unchecked cast of the serialized cart list; getSerializable gives null if the key is
        // absent, and that null is passed on to the adapter and popup.
        shoppingCarGoodsListData = (List<ShoppingCarGoodsListData>) bundle.getSerializable("ShoppingCarGoodsList");

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Both the keyboard's search action and a hardware Enter key trigger a search.
                // Returning true consumes the event even for blank input, so "   " trims to "" and
                // nothing is sent.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String searchStr = etSearch.getText().toString().trim();
                    if (!Tools.isEmpty(searchStr)) {
                        dialog.show();
                        searchGoodsList(searchStr);
                    }
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field brings the history panel back. Typing text does not show the
                // results list; that only happens when a search succeeds.
                if (Tools.isEmpty(s.toString())) {
                    flSearch.setVisibility(View.VISIBLE);
                    rvHistory.setVisibility(View.VISIBLE);
                    rvGoods.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        initHistorySearch();
        initGoodsList();
        initSpecification();

        //初始化购物车弹窗
        classificationShoppingCarPW = new ClassificationShoppingCarPW(this);
        classificationShoppingCarPW.setBackgroundColor(ContextCompat.getColor(this.context, android.R.color.transparent));
    }

    /**
     * 历史搜索
     */
    private void initHistorySearch() {
        // Reads the string saved by searchGoodsList under "HistorySearch"; when nothing is saved
        // the list simply stays empty.
        String string = UserSave.getString(context, "HistorySearch");
        if (!Tools.isEmpty(string)) {
            // History is stored as List.toString(), e.g. "[apple, pear]". Cutting the brackets and
            // splitting at the ", " that toString() puts between items gives "apple" and "pear",
            // with any space inside a keyword kept.
            string = string.substring(1, string.length() - 1);
            // Arrays.asList gives a fixed-size view, but its items are copied into the mutable
            // historySearchList, so later add and clear calls work.
            List<String> strings = Arrays.asList(string.split(", "));
            if (notNull(strings)) {
                historySearchList.addAll(strings);
            }
        }
        // Flexbox lays the history keywords out as chips that flow left to right and wrap onto new
        // lines.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        //设置主轴方向：水平方向 ROW、水平方向反转 ROW_REVERSE、垂直方向 COLUMN、垂直方向反转 COLUMN_REVERSE
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        //设置所有子view是否在一行显示：单行 NOWRAP、多行 WRAP、多行反转 WRAP_REVERSE
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        //设置主轴子view的排列方式
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rvHistory.setLayoutManager(flexboxLayoutManager);
        historySearchListAdapter = new HistorySearchListAdapter(R.layout.item_history_search, historySearchList);
        rvHistory.setAdapter(historySearchListAdapter);
        // Tapping a chip puts its text in the field and searches at once, without waiting for the
        // search button.
        historySearchListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                String s = (String) adapter.getData().get(position);
                if (!Tools.isEmpty(s)) {
                    etSearch.setText(s);
                    dialog.show();
                    searchGoodsList(s);
                }
            }
        });
    }

    /**
     * 搜索商品列表
     *
     * @param s 关键字
     */
    @SuppressLint("SetTextI18n")
    private void searchGoodsList(String s) {
        // The bottom cart bar is shown on every search, before the request even starts.
        llAddOrder.setVisibility(View.VISIBLE);
        flAddOrder.setVisibility(View.VISIBLE);
        // A keyword is appended only if no entry equals it exactly, case included. With history
        // [apple], searching "apple" changes nothing, while "Apple" gives [apple, Apple], saved as
        // "[apple, Apple]".
        if (notNull(historySearchList)) {
            boolean flag = false;
            for (int i = 0; i < historySearchList.size(); i++) {
                if (historySearchList.get(i).equals(s)) {
                    flag = true;
                }
            }
            if (!flag) {
                historySearchList.add(s);
                historySearchListAdapter.setList(historySearchList);
                // Saved in the List.toString() form that initHistorySearch parses back on the next
                // launch.
                UserSave.saveString(context, "HistorySearch", historySearchList.toString());
            }
        } else {
            historySearchList.add(s);
            historySearchListAdapter.setList(historySearchList);
            UserSave.saveString(context, "HistorySearch", historySearchList.toString());
        }

        Map<String, Object> param = new HashMap<>();
        param.put("user_token", UserSave.getString(context, "UserToken"));
        param.put("aid", UserSave.getString(context, "AddressId"));
        param.put("search", s);
        // Sends the token, the saved address id and the keyword to goods_list. The loading dialog
        // was shown by the caller, so both callbacks dismiss it.
        OkHttpUtils.getOkHttpUtils(this.context).doHttpPost("getHomeGoodsList", Constant.URL.HOST_GOODS, "goods_list", param, new HttpReqListener() {
            @Override
            public void onSuccess(String cmd, String data) {
                dialog.dismiss();
                // Only a successful response swaps the history panel for the results list.
                flSearch.setVisibility(View.GONE);
                rvHistory.setVisibility(View.GONE);
                rvGoods.setVisibility(View.VISIBLE);
                HomeGoodsListModel homeGoodsListModel = JSON.parseObject(data, HomeGoodsListModel.class);
                homeGoodsListData = homeGoodsListModel.getData();
                // A missing data array is replaced with an empty list, so setList always gets a
                // list and old results are replaced.
                if (!notNull(homeGoodsListData)) {
                    homeGoodsListData = new ArrayList<>();
                }
                searchGoodsListAdapter.setList(homeGoodsListData);
                // After the rows are set, the adapter is given the current cart list and the sell
                // flag and hint from preferences.
                searchGoodsListAdapter.refreshData(shoppingCarGoodsListData);
                searchGoodsListAdapter.refreshGoodsSellStatus(UserSave.getBoolean(context, "IsCanSell"), UserSave.getString(context, "SellHint"));
                classificationShoppingCarPW.refreshData(goodsCount, goodsSumPrice, shoppingCarGoodsListData);
                Tools.hideSoftKeyboard(SearchActivity.this);
            }

            @Override
            public void onFail(String cmd, String errMsg) {
                // A failure leaves whichever panel was visible and only shows the error text.
                dialog.dismiss();
                Tools.shortToast(errMsg);
            }
        });
    }

    /**
     * 商品列表
     */
    private void initGoodsList() {
        // One count popup is created here and reused for every row. Its confirm listener is set
        // again each time it opens, so it always acts on the row that opened it.
        GoodsCountPW goodsCountPW = new GoodsCountPW(this);
        etCount = goodsCountPW.findViewById(R.id.et_count);
        TextView tv_confirm = goodsCountPW.findViewById(R.id.tv_confirm);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvGoods.setLayoutManager(linearLayoutManager);
        searchGoodsListAdapter = new SearchGoodsListAdapter(R.layout.item_classification_goods, homeGoodsListData, true);
        rvGoods.setAdapter(searchGoodsListAdapter);
        // Only clicks on these child views reach the listener below; a tap on another part of a
        // row is not dispatched here.
        searchGoodsListAdapter.addChildClickViewIds(R.id.iv_goods_buy, R.id.tv_goods_buy, R.id.iv_subtract, R.id.iv_add, R.id.cb_collect, R.id.tv_count);
        searchGoodsListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ImageView ivGoodsBuy = (ImageView) adapter.getViewByPosition(position, R.id.iv_goods_buy);
                TextView tvCount = (TextView) adapter.getViewByPosition(position, R.id.tv_count);
                // The count comes from the row's label on every click. With a row showing "2",
                // tapping iv_add makes count 3, sets the label to "3" and sends g_num 3, so g_num
                // is the new total, not a step.
                count = Tools.parseInt(tvCount.getText().toString().trim());
                LinearLayout llGoodsBuy = (LinearLayout) adapter.getViewByPosition(position, R.id.ll_goods_buy);
                CheckBox cbCollect = (CheckBox) adapter.getViewByPosition(position, R.id.cb_collect);
                ImageView ivGoodsIcon = (ImageView) adapter.getViewByPosition(position, R.id.iv_goods_icon);
                final HomeGoodsListData datas = (HomeGoodsListData) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.iv_goods_buy:   //购买
                        // Buying needs a login. It swaps the buy icon for the +/- stepper and
                        // raises the count, so a row showing "0" sends g_num 1 and starts the
                        // fly-to-cart animation.
                        if (Tools.isLogin()) {
                            ivGoodsBuy.setVisibility(View.GONE);
                            llGoodsBuy.setVisibility(View.VISIBLE);
                            count++;
                            tvCount.setText(String.valueOf(count));

                            //购物车加
                            addOrRemoveBuy(true, datas.getG_sysno(), datas.getG_gui_no(), count);

                            //商品动画
                            showAddShopCarAnim(ivGoodsIcon, datas.getG_imglist());
                        } else {
                            Tools.alertLogin(SearchActivity.this);
                        }
                        break;
                    case R.id.tv_goods_buy:   //有规格商品显示规格
                        // Goods with specifications fetch their list first; the popup opens only
                        // in that request's success callback.
                        getGoodsSpecification(datas.getG_name(), datas.getG_sysno());
                        break;
                    case R.id.iv_subtract:
                        // At 0 nothing happens. From "1" the count drops to 0 and the label is not
                        // rewritten, while the downcart request still goes out with g_num 0.
                        if (count > 0) {
                            count--;
                            if (count > 0) {
                                tvCount.setText(String.valueOf(count));
                            }

                            //购物车减
                            addOrRemoveBuy(false, datas.getG_sysno(), datas.getG_gui_no(), count);
                        }
                        break;
                    case R.id.iv_add:
                        // Follows the same path as the buy icon, minus the login check and the
                        // visibility swap.
                        count++;
                        tvCount.setText(String.valueOf(count));

                        //购物车加
                        addOrRemoveBuy(true, datas.getG_sysno(), datas.getG_gui_no(), count);

                        //商品动画
                        showAddShopCarAnim(ivGoodsIcon, datas.getG_imglist());
                        break;
                    case R.id.cb_collect:
                        // A CheckBox has already flipped its state when the click arrives, so
                        // isChecked() is the state the user wants. Without a login the box is
                        // unchecked again and the login prompt is shown.
                        if (Tools.isLogin()) {
                            addOrRemoveCollect(cbCollect, cbCollect.isChecked(), datas.getG_sysno());
                        } else {
                            cbCollect.setChecked(false);
                            Tools.alertLogin(SearchActivity.this);
                        }
                        break;
                    case R.id.tv_count:   //编辑商品数量
                        // The popup's field is prefilled with the row's current count. Confirm
                        // parses the typed text, writes it to the row label and sends it through
                        // the three-argument addOrRemoveBuy.
                        etCount.setText(String.valueOf(count));
                        goodsCountPW.showPopupWindow();
                        tv_confirm.setOnClickListener(new View.OnClickListener() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onClick(View v) {
                                count = Tools.parseInt(etCount.getText().toString());
                                tvCount.setText(String.valueOf(count));
                                goodsCountPW.dismiss();
                                //购物车加
                                addOrRemoveBuy(datas.getG_sysno(), datas.getG_gui_no(), count);
                                Tools.hideSoftKeyboard(SearchActivity.this);
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * 初始化规格弹窗
     */
    private void initSpecification() {
        // The specification popup and its views are built once. Its adapter starts with null data
        // and is filled by getGoodsSpecification each time a product's specifications load.
        goodsSpecificationPW = new GoodsSpecificationPW(this);
        rvMeal = goodsSpecificationPW.findViewById(R.id.rv_meal);
        tvGoodsName = goodsSpecificationPW.findViewById(R.id.tv_goods_name);
        tvSelectedSpecification = goodsSpecificationPW.findViewById(R.id.tv_selected_specification);
        tvSumPrice = goodsSpecificationPW.findViewById(R.id.tv_sum_price);
        tvAddShoppingCar = goodsSpecificationPW.findViewById(R.id.tv_add_shopping_car);

        // Specifications are shown in a two-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        GridSpaceItemDecoration gridSpaceItemDecoration = new GridSpaceItemDecoration(2, 50, 100);
        rvMeal.addItemDecoration(gridSpaceItemDecoration);
        rvMeal.setLayoutManager(gridLayoutManager);
        goodsSpecificationListAdapter = new GoodsSpecificationListAdapter(R.layout.item_goods_specification, goodsSpecificationListData);
        rvMeal.setAdapter(goodsSpecificationListAdapter);

        goodsSpecificationListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                GoodsSpecificationListData goodsSpecificationListData = (GoodsSpecificationListData) adapter.getData().get(position);
                // The adapter marks the choice by specification name, while SpecificationPosition
                // keeps its index for the add button.
                goodsSpecificationListAdapter.setCheck(goodsSpecificationListData.getG_name());
                tvSelectedSpecification.setText(goodsSpecificationListData.getG_name());
                tvSumPrice.setText("￥" + goodsSpecificationListData.getG_price());
                SpecificationPosition = position;
            }
        });
        tvAddShoppingCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field list at SpecificationPosition and sends that specification's own
                // g_gId and g_gui_no with g_num 1, so each tap adds a single unit.
                if (notNull(goodsSpecificationListData)) {
                    GoodsSpecificationListData goodsSpecificationListData = SearchActivity.this.goodsSpecificationListData.get(SpecificationPosition);

                    //购物车加
                    addOrRemoveBuy(true, goodsSpecificationListData.getG_gId(), goodsSpecificationListData.getG_gui_no(), 1);

                    goodsSpecificationPW.dismiss();
                }
            }
        });
    }

    /**
     * 获取商品规格
     */
    private void getGoodsSpecification(String g_name, String g_sysno) {
        Map<String, Object> param = new HashMap<>();
        param.put("g_sysno", g_sysno);
        // Posts the product's g_sysno to goods_guige. The popup opens only when the returned list
        // passes notNull; otherwise nothing visible happens.
        OkHttpUtils.getOkHttpUtils(this.context).doHttpPost("getGoodsSpecification", Constant.URL.HOST_GOODS, "goods_guige", param, new HttpReqListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(String cmd, String data) {
                GoodsSpecificationListModel goodsSpecificationListModel = JSON.parseObject(data, GoodsSpecificationListModel.class);
                goodsSpecificationListData = goodsSpecificationListModel.getData();
                if (notNull(goodsSpecificationListData)) {
                    goodsSpecificationListAdapter.setList(goodsSpecificationListData);
                    // The first specification is preselected and the index reset to 0. Without
                    // this, an index left from a longer list could point past the end of a shorter
                    // one.
                    goodsSpecificationListAdapter.setCheck(goodsSpecificationListData.get(0).getG_name());
                    SpecificationPosition = 0;
                    // The product name comes from the clicked row, since the specification entries
                    // carry only their own names.
                    tvGoodsName.setText(g_name);
                    tvSelectedSpecification.setText(goodsSpecificationListData.get(0).getG_name());
                    tvSumPrice.setText("￥" + goodsSpecificationListData.get(0).getG_price());
                    goodsSpecificationPW.showPopupWindow();
                }
            }

            @Override
            public void onFail(String cmd, String errMsg) {
                Tools.shortToast(errMsg);
            }
        });
    }

    /**
     * 购物车添加或减少商品（+/-）
     */
    private void addOrRemoveBuy(boolean mode, String g_sysno, String g_gui_no, int g_num) {
        String methodName;
        if (mode) {
            methodName = "goods_addcart";
        } else {
            methodName = "goods_downcart";
        }
        Map<String, Object> param = new HashMap<>();
        param.put("user_token", UserSave.getString(context, "UserToken"));
        param.put("aId", UserSave.getString(context, "AddressId"));
        param.put("g_sysno", g_sysno);
        param.put("g_gui_no", g_gui_no);
        param.put("g_num", g_num);
        OkHttpUtils.getOkHttpUtils(this.context).doHttpPost("addOrRemoveBuy", Constant.URL.HOST_GOODS, methodName, param, new HttpReqListener() {
            @Override
            public void onSuccess(String cmd, String data) {
                EventBus.getDefault().post(new MessageEvent_RequestShoppingCarList());
            }

            @Override
            public void onFail(String cmd, String errMsg) {
                Tools.shortToast(errMsg);
            }
        });
    }

    /**
     * 接收EventBus，更新购物车列表数据
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_RefreshGoodsList messageEvent) {
        goodsCount = messageEvent.getGoodsCount();
        goodsSumPrice = messageEvent.getGoodsSumPrice();
        tvCount.setText(String.valueOf(goodsCount));
        tvSum.setText(String.valueOf(goodsSumPrice));
        // The new cart list goes to both the cart popup and the result rows, so both show the same
        // cart state.
        shoppingCarGoodsListData = messageEvent.getShoppingCarGoodsListData();
        classificationShoppingCarPW.refreshData(goodsCount, goodsSumPrice, shoppingCarGoodsListData);
        searchGoodsListAdapter.refreshData(shoppingCarGoodsListData);
    }

    /**
     * 添加或移除收藏
     */
    private void addOrRemoveCollect(final CheckBox cbCollect, boolean mode, String g_sysno) {
        String methodName;
        if (mode) {
            methodName = "goods_collect";
        } else {
            methodName = "goods_uncollect";
        }
        Map<String, Object> param = new HashMap<>();
        param.put("user_token", UserSave.getString(context, "UserToken"));
        param.put("aId", UserSave.getString(context, "AddressId"));
        param.put("g_sysno", g_sysno);
        OkHttpUtils.getOkHttpUtils(this.context).doHttpPost("addOrRemoveCollect", Constant.URL.HOST_GOODS, methodName, param, new HttpReqListener() {
            @Override
            public void onSuccess(String cmd, String data) {
                final StringModel stringModel = JSON.parseObject(data, StringModel.class);
                // The box ends up checked only when the reply message equals the collect success
                // text. After an uncollect, whose message differs, the box is left unchecked.
                cbCollect.setChecked(stringModel.getMsg().equals("收藏成功"));
            }

            @Override
            public void onFail(String cmd, String errMsg) {
                Tools.shortToast(errMsg);
                // On a failed request the box goes back to how it was before the toggle.
                cbCollect.setChecked(!mode);
            }
        });
    }

    /**
     * 弹窗确定商品数量
     */
    private void addOrRemoveBuy(String g_sysno, String g_gui_no, int g_num) {
        Map<String, Object> param = new HashMap<>();
        param.put("user_token", UserSave.getString(context, "UserToken"));
        param.put("aId", UserSave.getString(context, "AddressId"));
        param.put("g_sysno", g_sysno);
        param.put("g_gui_no", g_gui_no);
        param.put("g_num", g_num);
        param.put("mode", 1);
        OkHttpUtils.getOkHttpUtils(this.context).doHttpPost("addOrRemoveBuyCount", Constant.URL.HOST_GOODS, "goods_addcart", param, new HttpReqListener() {
            @Override
            public void onSuccess(String cmd, String data) {
                EventBus.getDefault().post(new MessageEvent_RequestShoppingCarList());
            }

            @Override
            public void onFail(String cmd, String errMsg) {
                Tools.shortToast(errMsg);
            }
        });
    }

    /**
     * 购物车动画
     */
    private void showAddShopCarAnim(View shoppingCarAnimView, String animImgUrl) {
        // No animation runs when there is no icon view or the goods have no image list string.
        if (shoppingCarAnimView == null || TextUtils.isEmpty(animImgUrl)) {
            return;
        }
        AnimManager.Builder builder = new AnimManager.Builder();
        builder.with(this)
                .animModule(AnimManager.AnimModule.BIG_CIRCLE)
                .startView(shoppingCarAnimView)
                .endView(ivShoppingCar)
                .listener(new AnimManager.AnimListener() {
                    @Override
                    public void setAnimBegin(AnimManager animManager) {
                    }

                    @Override
                    public void setAnimEnd(AnimManager animManager) {
                        // Once the flying image reaches the cart icon, the icon starts 20 px below
                        // its place and bounces back up over 800 ms.
                        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 20, 0);
                        translateAnimation.setInterpolator(new BounceInterpolator());
                        translateAnimation.setDuration(800);
                        ivShoppingCar.startAnimation(translateAnimation);
                    }
                })
                .imageUrl(animImgUrl)
                .build().startAnim();
    }

    @OnClick({R.id.top_left_iv, R.id.tv_book, R.id.ll_add_order, R.id.tv_search, R.id.tv_clear_history})
    public void onClick(View v) {
        // Read once before the switch; only the tv_search case uses it.
        String etSearchStr = etSearch.getText().toString().trim();
        switch (v.getId()) {
            case R.id.top_left_iv:  //返回
                this.finish();
                break;
            case R.id.tv_book:  //下单
                // The activity finishes, then posts OpenShoppingCarPage. It stays registered with
                // EventBus until onDestroy.
                this.finish();
                EventBus.getDefault().post(new MessageEvent_OpenShoppingCarPage());
                break;
            case R.id.ll_add_order: //购物车弹窗
                // The cart popup opens above the bottom cart bar it is anchored to.
                classificationShoppingCarPW.setPopupGravity(Gravity.TOP);
                classificationShoppingCarPW.showPopupWindow(llAddOrder);
                break;
            case R.id.tv_search:
                if (Tools.isEmpty(etSearchStr)) {
                    Tools.shortToast("请输入商品关键字");
                } else {
                    dialog.show();
                    searchGoodsList(etSearchStr);
                }
                break;
            case R.id.tv_clear_history:
                // The saved preference is removed and the list is cleared in place, so the adapter
                // and the next search's duplicate check both see an empty history.
                UserSave.deleteData(context, "HistorySearch");
                historySearchList.clear();
                historySearchListAdapter.setList(historySearchList);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init; without it EventBus would keep delivering events
        // to the destroyed activity.
        EventBus.getDefault().unregister(this);   //解除EventBus
    }
}
