/*
 * Shows the user's shopping cart with its delivery address, freight, service charge and delivery
 * time, and turns the cart into an order. loadDatas fires four separate POST requests, each
 * sending the saved user token and address id. The freight and sale-status replies each fill a
 * label and then reload the cart, so the cart total is recomputed as those labels arrive. Row
 * buttons change quantities on the server and then post a cart-list event back to this fragment,
 * which reloads the list. Submitting runs through one shared alert popup whose message text
 * decides whether confirming checks the order first or places it with merging.
 */
package com.garnoren.caiwanjia.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.garnoren.caiwanjia.Activity.H5PageActivity;
import com.garnoren.caiwanjia.Adapter.ShoppingCarGoodsListAdapter;
import com.garnoren.caiwanjia.Base.BaseFragment;
import com.garnoren.caiwanjia.Interface.Constant;
import com.garnoren.caiwanjia.Interface.HttpReqListener;
import com.garnoren.caiwanjia.Model.FreightPayData;
import com.garnoren.caiwanjia.Model.FreightPayModel;
import com.garnoren.caiwanjia.Model.MessageEvent_OpenOrderPage;
import com.garnoren.caiwanjia.Model.MessageEvent_OpenShoppingCarPage;
import com.garnoren.caiwanjia.Model.MessageEvent_RefreshGoodsList;
import com.garnoren.caiwanjia.Model.MessageEvent_RefreshGoodsSellStatus;
import com.garnoren.caiwanjia.Model.MessageEvent_RequestShoppingCarList;
import com.garnoren.caiwanjia.Model.PlaceOrderListModel;
import com.garnoren.caiwanjia.Model.ReceiverAddressListData;
import com.garnoren.caiwanjia.Model.ReceiverAddressListModel;
import com.garnoren.caiwanjia.Model.SellStatusListData;
import com.garnoren.caiwanjia.Model.SellStatusListModel;
import com.garnoren.caiwanjia.Model.ShoppingCarGoodsListData;
import com.garnoren.caiwanjia.Model.ShoppingCarGoodsListModel;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.Utils.OkHttpUtils;
import com.garnoren.caiwanjia.Utils.Tools;
import com.garnoren.caiwanjia.View.AlertPW;
import com.garnoren.caiwanjia.View.GoodsCountPW;
import com.garnoren.caiwanjia.View.LoadingDialog;
import com.garnoren.caiwanjia.View.OrderRemarkPW;
import com.garnoren.commonutils.Sharedpreferences.UserSave;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShoppingCarFragment extends BaseFragment {

    /**
     * Application context taken from the host activity in init. It is used for preferences, HTTP
     * calls and inflation, while popups and dialogs are given the activity itself.
     */
    private Context context;

    @BindView(R.id.rv_goods)
    RecyclerView rvGoods;
    @BindView(R.id.fl_rv)
    FrameLayout flRv;
    @BindView(R.id.swipe_refresh_Layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_sum_price)
    TextView tvSumPrice;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_user_info)
    TextView tvUserInfo;
    @BindView(R.id.tv_freight)
    TextView tvFreight;
    @BindView(R.id.tv_service_charge)
    TextView tvServiceCharge;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll1)
    LinearLayout ll1;
    @BindView(R.id.ll2)
    LinearLayout ll2;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.ll_remark)
    LinearLayout llRemark;

    /**
     * Blocking loading dialog shown before confirmBook and placeOrder; each of their callbacks
     * dismisses it.
     */
    private LoadingDialog dialog;

    /**
     * One alert popup serves two steps: the total-amount confirmation set up in onClick, and the
     * merge question set up when confirmBook fails. Its message text is the only record of which
     * step is showing.
     */
    private AlertPW alertPW;
    private TextView tvCancelAlert, tvConfirmAlert;
    /**
     * etCount belongs to the quantity popup built in initGoodsList. etRemark belongs to the remark
     * popup, and placeOrder sends its current text as o_remarks whether or not the remark was
     * confirmed.
     */
    private EditText etCount,etRemark;
    private TextView tvContent;

    private OrderRemarkPW orderRemarkPW;


    private ShoppingCarGoodsListAdapter shoppingCarGoodsListAdapter;
    /**
     * Last cart list received from the server. It is replaced on each successful cart reply and
     * set to a new empty list when the reply has no data.
     */
    private List<ShoppingCarGoodsListData> shoppingCarGoodsListData;
    /**
     * Quantity of the row being tapped, re-read from that row's tv_count on each click and then
     * adjusted. The single-step add/remove request sends this field as g_num.
     */
    private int count;

    /**
     * Empty arguments bundle; nothing in this class reads arguments.
     */
    public static ShoppingCarFragment newInstance() {

        Bundle args = new Bundle();

        ShoppingCarFragment fragment = new ShoppingCarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Layout resource handed to BaseFragment for this fragment's view.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_shopping_car;
    }

    @Override
    protected void init(View rootView) {
        super.init(rootView);
        context = getActivity().getApplicationContext();

        // Pairs with the unregister call in onDestroyView; the subscriber methods below receive
        // events only while registered.
        EventBus.getDefault().register(this);

        dialog = new LoadingDialog(getActivity());

        // Must run before the first loadDatas, because cart replies call setList on the adapter
        // created there.
        initGoodsList();
        alertPW = new AlertPW(getActivity());
        tvContent = alertPW.findViewById(R.id.tv_content);
        tvConfirmAlert = alertPW.findViewById(R.id.tv_confirm);
        tvCancelAlert = alertPW.findViewById(R.id.tv_cancel);
        // The branch follows the message prefix written by tv_submit's click. With that prefix,
        // confirming runs the server-side order check; without it, the popup is showing
        // confirmBook's error text, and confirming places the order with merge flag 1.
        tvConfirmAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tvContent.getText().toString().contains("本次下单总金额为￥")){
                    dialog.show();
                    confirmBook();
                }else{//下单（合单）
                    dialog.show();
                    placeOrder(1);
                }
            }
        });
        // Cancel always closes the popup. Only in the merge question does it go on to place the
        // order unmerged (0), so declining the total confirmation places nothing.
        tvCancelAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertPW.dismiss();
                if(!tvContent.getText().toString().contains("本次下单总金额为￥")){
                    dialog.show();
                    placeOrder(0);
                }
            }
        });

        orderRemarkPW = new OrderRemarkPW(getActivity());
        etRemark = orderRemarkPW.findViewById(R.id.et_remark);
        TextView tvConfirmRemark = orderRemarkPW.findViewById(R.id.tv_confirm);
        tvConfirmRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = etRemark.getText().toString();
                // An empty remark leaves the previously shown remark label unchanged.
                if(!Tools.isEmpty(remark)){
                    tvRemark.setText(remark);
                }
                orderRemarkPW.dismiss();
            }
        });


        // First load without the pull-to-refresh flag. autoRefresh(true) then shows the spinner,
        // which the address and cart callbacks hide.
        loadDatas(false);

        autoRefresh(true);
        // A pull gesture reloads everything and marks the cart event as a refresh.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDatas(true);
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadDatas(boolean isRefresh){
        // Nothing here orders the four replies. Freight and sale status each trigger another cart
        // reload when they succeed, so one call can reload the cart up to three times.
        getReceiverAddress();
        //刷新购物车列表
        getShoppingCarData(isRefresh);
        //获取配送费
        getFreightPay();
        //获取商品是否在售状态
        getGoodsSellStatus();
    }

    /**
     * 获取运费
     */
    private void getFreightPay() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_token", UserSave.getString(context, "UserToken"));
        map.put("aId", UserSave.getString(context, "AddressId"));

        // Freight for the saved address; only the first entry of a non-empty reply is used.
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("getFreightPay", Constant.URL.HOST_ORDER, "freight_order", map, new HttpReqListener() {
            @Override
            public void onSuccess(String what, String json) {
                List<FreightPayData> listData = JSON.parseObject(json, FreightPayModel.class).getData();
                if (notNull(listData)) {
                    FreightPayData freightPayData = listData.get(0);
                    tvFreight.setText(freightPayData.getYf_fee());
                    // Reloading the cart after the freight label is set lets the total pick up the
                    // new freight value.
                    getShoppingCarData(false);
                }
            }

            @Override
            public void onFail(String what, String errMsg) {
                Tools.shortToast(errMsg);
            }
        });
    }

    /**
     * 购物车商品列表
     */
    private void initGoodsList() {
        // The quantity popup is created once and reused for every row. Its confirm listener is
        // replaced each time a row's count is tapped.
        GoodsCountPW goodsCountPW = new GoodsCountPW(getActivity());
        etCount = goodsCountPW.findViewById(R.id.et_count);
        TextView tvConfirm = goodsCountPW.findViewById(R.id.tv_confirm);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvGoods.setLayoutManager(layoutManager);
        // The adapter starts with the list field, which has not been assigned yet. Rows arrive
        // later through setList in the cart callback.
        shoppingCarGoodsListAdapter = new ShoppingCarGoodsListAdapter(R.layout.item_shopping_car, shoppingCarGoodsListData, true);
        rvGoods.setAdapter(shoppingCarGoodsListAdapter);
        shoppingCarGoodsListAdapter.addChildClickViewIds(R.id.iv_goods_buy, R.id.tv_goods_buy, R.id.iv_subtract, R.id.iv_add, R.id.tv_count);
        shoppingCarGoodsListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Row views are looked up by position, so they reflect the tapped row as currently
                // bound.
                ImageView ivGoodsBuy = (ImageView) adapter.getViewByPosition(position, R.id.iv_goods_buy);
                TextView tvCount = (TextView) adapter.getViewByPosition(position, R.id.tv_count);
                // count is re-read from the row label on every click; a label of "3" gives 3
                // before the switch adjusts it.
                count = Tools.parseInt(tvCount.getText().toString().trim());
                LinearLayout llGoodsBuy = (LinearLayout) adapter.getViewByPosition(position, R.id.ll_goods_buy);

                // This local shadows the list field and holds the tapped row's item from the
                // adapter's own data.
                ShoppingCarGoodsListData shoppingCarGoodsListData = (ShoppingCarGoodsListData) adapter.getData().get(position);
                switch (view.getId()) {
                    // The first purchase tap swaps the buy icon for the quantity controls and adds
                    // one, so a row showing 0 sends g_num 1.
                    case R.id.iv_goods_buy:
                        ivGoodsBuy.setVisibility(View.GONE);
                        llGoodsBuy.setVisibility(View.VISIBLE);
                        count++;
                        etCount.setText(String.valueOf(count));
                        addOrRemoveBuy(true, shoppingCarGoodsListData.getG_gId(), shoppingCarGoodsListData.getG_gui_no());
                        break;
                    // The new quantity is sent, not a delta. A row at 3 sends goods_downcart with
                    // g_num 2. A row at 1 sends g_num 0 without updating the popup field, and a
                    // row already at 0 sends nothing.
                    case R.id.iv_subtract:
                        if (count <= 0) {
                            return;
                        }
                        count--;
                        if (count > 0)
                            etCount.setText(String.valueOf(count));
                        addOrRemoveBuy(false, shoppingCarGoodsListData.getG_gId(), shoppingCarGoodsListData.getG_gui_no());
                        break;
                    // A row at 3 sends goods_addcart with g_num 4; the cart reload that follows
                    // redraws the label.
                    case R.id.iv_add:
                        count++;
                        etCount.setText(String.valueOf(count));
                        addOrRemoveBuy(true, shoppingCarGoodsListData.getG_gId(), shoppingCarGoodsListData.getG_gui_no());
                        break;
                    // Opens the popup prefilled with the row's count. On confirm, the typed value
                    // replaces the label and is sent through the other addOrRemoveBuy overload.
                    // The new listener captures this row's views and data, so each tap rebinds it
                    // to the latest row.
                    case R.id.tv_count:
                        etCount.setText(String.valueOf(count));
                        goodsCountPW.showPopupWindow();
                        tvConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                count = Tools.parseInt(etCount.getText().toString());
                                tvCount.setText(String.valueOf(count));
                                goodsCountPW.dismiss();
                                addOrRemoveBuy(shoppingCarGoodsListData.getG_gId(), shoppingCarGoodsListData.getG_gui_no(), count);
                                Tools.hideSoftKeyboard(getActivity());
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * 获取收货地址
     */
    private void getReceiverAddress() {
        // Delivery address shown in the header, taken from the first entry of the reply. An empty
        // reply leaves the previous labels as they were.
        Map<String, Object> map = new HashMap<>();
        map.put("user_token", UserSave.getString(context, "UserToken"));
        map.put("aId", UserSave.getString(context, "AddressId"));

        OkHttpUtils.getOkHttpUtils(context).doHttpPost("getReceiverAddress", Constant.URL.HOST_USER, "user_address_info", map, new HttpReqListener() {
            @Override
            public void onSuccess(String what, String json) {
                // Both this callback and the cart callback stop the spinner, on success or
                // failure, so it disappears when the first of them finishes.
                autoRefresh(false);
                swipeRefreshLayout.setRefreshing(false);

                List<ReceiverAddressListData> listData = JSON.parseObject(json, ReceiverAddressListModel.class).getData();
                if (notNull(listData)) {
                    ReceiverAddressListData receiverAddressListData = listData.get(0);
                    tvAddress.setText(receiverAddressListData.getM_label());
                    tvUserInfo.setText(receiverAddressListData.getM_shname() + " " + receiverAddressListData.getM_shtel());
                }
            }

            @Override
            public void onFail(String what, String errMsg) {
                autoRefresh(false);
                swipeRefreshLayout.setRefreshing(false);
                Tools.shortToast(errMsg);
            }
        });
    }

    /**
     * 获取购物车数据
     */
    private void getShoppingCarData(boolean isRefresh) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_token", UserSave.getString(context, "UserToken"));
        map.put("aId", UserSave.getString(context, "AddressId"));
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("getShoppingCar", Constant.URL.HOST_GOODS, "goods_mycart", map, new HttpReqListener() {
            @Override
            public void onSuccess(String what, String json) {
                autoRefresh(false);
                swipeRefreshLayout.setRefreshing(false);

                // The raw cart JSON is stored in user preferences under ShoppingCarGoodsList
                // before it is parsed.
                UserSave.saveString(context,"ShoppingCarGoodsList",json);

                ShoppingCarGoodsListModel model = JSON.parseObject(json, ShoppingCarGoodsListModel.class);
                shoppingCarGoodsListData = model.getData();
                // For a non-empty cart, ll1 and ll2 are shown and the list frame wraps its
                // content. goodsCount sums g_num and sumPrice sums c_total, so rows with 2 and 3
                // units give a count of 5.
                if (notNull(shoppingCarGoodsListData)) {
                    shoppingCarGoodsListAdapter.setList(shoppingCarGoodsListData);
                    ll1.setVisibility(View.VISIBLE);
                    ll2.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    flRv.setLayoutParams(params);
                    //计算总金额
                    int goodsCount = 0;
                    double sumPrice = 0.00;
                    for (int i = 0; i < shoppingCarGoodsListData.size(); i++) {
                        goodsCount = goodsCount + shoppingCarGoodsListData.get(i).getG_num();
                        sumPrice = sumPrice + shoppingCarGoodsListData.get(i).getC_total();
                    }
                    // The total is the goods sum passed through Tools.getDecimal, plus freight and
                    // service charge parsed from their labels as currently shown. Goods of 12.5
                    // and 7.3 with labels "5" and "2" give 26.8 before the final getDecimal. Those
                    // labels are filled by separate requests sent alongside this one; each of them
                    // reloads the cart once its label is set, so the total follows them.
                    double sumTotalPrice = Tools.getDecimal(sumPrice) + Tools.parseDouble(tvFreight.getText().toString().trim()) + Tools.parseDouble(tvServiceCharge.getText().toString().trim());
                    // The event carries the pull-to-refresh flag, unit count, total and list to
                    // its subscribers; this fragment has no subscriber for it.
                    EventBus.getDefault().post(new MessageEvent_RefreshGoodsList(isRefresh,goodsCount,sumTotalPrice, shoppingCarGoodsListData));
                    // The label shows the total after a second Tools.getDecimal pass, while the
                    // event above carries the value before that pass.
                    tvSumPrice.setText(String.valueOf(Tools.getDecimal(sumTotalPrice)));
                } else {
                    // For empty or missing data, the list becomes an empty list and ll1 and ll2
                    // are hidden. The list frame fills the space, the empty view shows a fixed
                    // message, and the event reports zero units and a zero total.
                    shoppingCarGoodsListData = new ArrayList<>();
                    shoppingCarGoodsListAdapter.setList(shoppingCarGoodsListData);
                    ll1.setVisibility(View.GONE);
                    ll2.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    flRv.setLayoutParams(params);
                    View emptyView = View.inflate(context, R.layout.view_load_empty, null);
                    TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
                    tvEmpty.setText("购物车空空如也");
                    shoppingCarGoodsListAdapter.setEmptyView(emptyView);

                    EventBus.getDefault().post(new MessageEvent_RefreshGoodsList(isRefresh,0,0.0, shoppingCarGoodsListData));

                    tvSumPrice.setText(String.valueOf(0));

                }
            }

            @Override
            public void onFail(String what, String errMsg) {
                autoRefresh(false);
                swipeRefreshLayout.setRefreshing(false);
                Tools.shortToast(errMsg);
            }
        });
    }

    /**
     * 添加/移除购物车
     */
    private void addOrRemoveBuy(boolean isAddBuy, String g_sysno, String g_gui_no) {
        // Picks the add or remove endpoint; both send the current count field as g_num.
        String type = isAddBuy ? "goods_addcart" : "goods_downcart";
        Map<String, Object> map = new HashMap<>();
        map.put("user_token", UserSave.getString(context, "UserToken"));
        map.put("aId", UserSave.getString(context, "AddressId"));
        map.put("g_sysno", g_sysno);
        map.put("g_gui_no", g_gui_no);
        map.put("g_num", count);
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("addOrRemoveBuy", Constant.URL.HOST_GOODS, type, map, new HttpReqListener() {
            @Override
            public void onSuccess(String what, String json) {
                // On success, posts a cart-list event that this fragment receives in
                // onMessageEvent. That handler reloads either the cart or everything, depending on
                // the event's isRefresh.
                EventBus.getDefault().post(new MessageEvent_RequestShoppingCarList());
            }

            @Override
            public void onFail(String what, String errMsg) {
                Tools.shortToast(errMsg);
            }
        });
    }

    /**
     * 输入数量添加/移除购物车数量
     */
    private void addOrRemoveBuy(String g_sysno, String g_gui_no, int count) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_token", UserSave.getString(context, "UserToken"));
        map.put("aId", UserSave.getString(context, "AddressId"));
        map.put("g_sysno", g_sysno);
        map.put("g_gui_no", g_gui_no);
        map.put("g_num", count);
        // Unlike the step overload, this always calls goods_addcart and adds mode 1, whether the
        // typed count is higher or lower than before.
        map.put("mode", 1);
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("addOrRemoveBuyCount", Constant.URL.HOST_GOODS, "goods_addcart", map, new HttpReqListener() {
            @Override
            public void onSuccess(String what, String json) {
                EventBus.getDefault().post(new MessageEvent_RequestShoppingCarList());
            }

            @Override
            public void onFail(String what, String errMsg) {
                Tools.shortToast(errMsg);
            }
        });
    }

    /**
     * 下单确认
     */
    private void confirmBook() {
        // Server-side check before ordering. Success closes both popups and places the order
        // unmerged. Failure turns the alert into the merge question: the server error text becomes
        // the message, confirm is relabelled for merging and cancel for not merging.
        Map<String, Object> map = new HashMap<>();
        map.put("user_token", UserSave.getString(context, "UserToken"));
        map.put("aId", UserSave.getString(context, "AddressId"));

        OkHttpUtils.getOkHttpUtils(context).doHttpPost("confirmBook", Constant.URL.HOST_ORDER, "submit_order_check", map, new HttpReqListener() {
            @Override
            public void onSuccess(String what, String json) {
                //执行下单操作
                dialog.dismiss();
                alertPW.dismiss();
                placeOrder(0);//0-不合单 1-合单
            }

            @Override
            public void onFail(String what, String errMsg) {
                //弹窗
                dialog.dismiss();
                tvConfirmAlert.setText("合单");
                tvCancelAlert.setText("不合单");
                tvContent.setText(errMsg);
                alertPW.showPopupWindow();
            }
        });
    }

    /**
     * 下单操作
     * @param mergeOrder 0-不合单 1-合单
     */
    private void placeOrder(int mergeOrder) {
        // Sends the typed remark and the merge flag he, 0 or 1. Only a non-empty reply is acted
        // on. Mode "0" opens the order page and reloads the cart. Any other mode opens the
        // returned payh5 value in an H5 page and reloads all data. An empty reply leaves the alert
        // open.
        Map<String, Object> map = new HashMap<>();
        map.put("user_token", UserSave.getString(context, "UserToken"));
        map.put("aId", UserSave.getString(context, "AddressId"));
        map.put("o_remarks",etRemark.getText().toString());
        map.put("he",mergeOrder);

        OkHttpUtils.getOkHttpUtils(context).doHttpPost("placeOrder", Constant.URL.HOST_ORDER, "submit_order", map, new HttpReqListener() {
            @Override
            public void onSuccess(String what, String json) {
                dialog.dismiss();
                List<PlaceOrderListModel.PlaceOrderListData> datas = JSON.parseObject(json, PlaceOrderListModel.class).getData();
                if (notNull(datas)) {
                    alertPW.dismiss();
                    if(datas.get(0).getMode().equals("0")){//跳转到我的订单页面
                        EventBus.getDefault().post(new MessageEvent_OpenOrderPage(0,true));
                        //刷新购物车
                        EventBus.getDefault().post(new MessageEvent_RequestShoppingCarList());
                    }else{//跳转到支付页面
                        //开启新的H5页面
                        openNewH5Page(datas.get(0).getPayh5(), "支付", false);
                        loadDatas(false);
                    }
                }
            }

            @Override
            public void onFail(String what, String errMsg) {
                dialog.dismiss();
                Tools.shortToast(errMsg);
            }
        });
    }

    /**
     * 获取商品是否在售状态
     */
    private void getGoodsSellStatus() {
        // Fetches sale status and the delivery window. Status "0" stores IsCanSell false and the
        // close message under SellHint, then updates the adapter by calling the sale-status
        // handler directly rather than posting. It also disables the submit button and gives it a
        // different background; any other value reverses these.
        Map<String, Object> map = new HashMap<>();
        map.put("user_token", UserSave.getString(context, "UserToken"));
        map.put("aId", UserSave.getString(context, "AddressId"));

        OkHttpUtils.getOkHttpUtils(context).doHttpPost("getGoodsSellStatus", Constant.URL.HOST_ORDER, "sys_yytime", map, new HttpReqListener() {
            @Override
            public void onSuccess(String what, String json) {
                List<SellStatusListData> listData = JSON.parseObject(json, SellStatusListModel.class).getData();
                if (notNull(listData)) {
                    SellStatusListData sellStatusListData = listData.get(0);
                    if(sellStatusListData.getIsOpen().equals("0")){
                        UserSave.saveBoolean(context,"IsCanSell",false);
                        UserSave.saveString(context,"SellHint",sellStatusListData.getCloseMsg());
                        onMessageEvent(new MessageEvent_RefreshGoodsSellStatus(false,sellStatusListData.getCloseMsg()));
                        tvSubmit.setClickable(false);
                        tvSubmit.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_circlecorner_tv8));
                    }else{
                        UserSave.saveBoolean(context,"IsCanSell",true);
                        onMessageEvent(new MessageEvent_RefreshGoodsSellStatus(true,""));
                        tvSubmit.setClickable(true);
                        tvSubmit.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_circlecorner_tv1));
                    }
                    // The service charge label set here feeds the cart total, recalculated by the
                    // cart reload below.
                    tvServiceCharge.setText(sellStatusListData.getT_service_fee());
                    tvTime.setText("预计"+sellStatusListData.getRecTime() + "送达");
                    getShoppingCarData(false);
                }
            }

            // A failed status request changes nothing: labels, button state and stored flags keep
            // their previous values.
            @Override
            public void onFail(String what, String errMsg) {

            }
        });
    }

    /**
     * 精简调用打开页面方法
     */
    private void openNewH5Page(String httpUrl, String title, boolean isCanPullDownRefresh) {
        // An empty address shows a toast and opens nothing. A value containing "http" is passed as
        // UrlAddress with IsUrl true; anything else is passed as the Action extra.
        if (Tools.isEmpty(httpUrl)) {
            Tools.shortToast("打开页面失败，请稍后再试");
            return;
        }
        Intent intent = new Intent(getActivity(), H5PageActivity.class);
        if (httpUrl.contains("http")) {
            intent.putExtra("IsUrl", true);
            intent.putExtra("UrlAddress", httpUrl);
        } else {
            intent.putExtra("Action", httpUrl);
        }
        intent.putExtra("Title", title);
        intent.putExtra("CanPullDown", isCanPullDownRefresh);
        startActivity(intent);
    }

    /**
     * 订阅事件
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_RequestShoppingCarList messageEvent) {
        // Refresh events reload address, freight, sale status and cart; other events reload only
        // the cart.
        if (messageEvent.isRefresh()) {
            loadDatas(true);
        } else {
            getShoppingCarData(false);
        }
    }

    /**
     * Opening the cart page reloads only the cart.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_OpenShoppingCarPage messageEvent) {
        getShoppingCarData(false);
    }

    /**
     * Passes the sale flag and hint to the adapter; getGoodsSellStatus also calls this directly.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_RefreshGoodsSellStatus messageEvent) {
        shoppingCarGoodsListAdapter.refreshGoodsSellStatus(messageEvent.isCanSell(),messageEvent.getSellHint());
    }

    /**
     * Posting to the layout's message queue lets init call this before the view is laid out. The
     * spinner takes the given state when the queued task runs.
     */
    private void autoRefresh(final boolean state) {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(state);
            }
        });
    }

    @OnClick({R.id.tv_freight, R.id.ll_time, R.id.ll_remark, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_remark://添加备注
                orderRemarkPW.showPopupWindow();
                break;
            // Builds the total confirmation from the shown total label. Its message prefix is what
            // the alert's buttons test to tell this step from the merge question.
            case R.id.tv_submit:
                tvConfirmAlert.setText("确定");
                tvCancelAlert.setText("取消");
                tvContent.setText("本次下单总金额为￥"+tvSumPrice.getText().toString()+"，是否确认下单？");
                alertPW.showPopupWindow();
                break;
        }
    }

    /**
     * Each time the fragment becomes visible, sale status is fetched again, which on success also
     * reloads the cart.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        getGoodsSellStatus();
    }

    /**
     * Pairs with the EventBus registration in init.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
