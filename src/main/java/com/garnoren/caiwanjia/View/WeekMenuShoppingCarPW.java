/*
 * Shows the weekly-menu shopping cart as a popup list. Each row can be bought, increased,
 * decreased, opened for its specification menu or given a remark. Quantity changes and remarks are
 * posted to the goods server, and each success posts an event asking for the cart list to be
 * reloaded. Two child popups are built once in the constructor and reused: GoodsMenuPW lists
 * fetched specifications and OrderRemarkPW edits a remark. The clicked row's quantity and mId live
 * in fields shared by the row click handler and the remark confirm button.
 */
package com.garnoren.caiwanjia.View;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.garnoren.caiwanjia.Adapter.WeekMenuDetailsListAdapter;
import com.garnoren.caiwanjia.Adapter.WeekMenuShoppingCarListAdapter;
import com.garnoren.caiwanjia.Interface.Constant;
import com.garnoren.caiwanjia.Interface.HttpReqListener;
import com.garnoren.caiwanjia.Model.MessageEvent_RequestWeekMenuShoppingCarList;
import com.garnoren.caiwanjia.Model.MessageEvent_toShoppingCar;
import com.garnoren.caiwanjia.Model.ShoppingCarWeekMenuListModel;
import com.garnoren.caiwanjia.Model.WeekMenuDetailsListModel;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.Utils.OkHttpUtils;
import com.garnoren.caiwanjia.Utils.Tools;
import com.garnoren.commonutils.Sharedpreferences.UserSave;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

public class WeekMenuShoppingCarPW extends BasePopupWindow {

    private Context context;
    private List<ShoppingCarWeekMenuListModel.ShoppingCarWeekMenuListData> shoppingCarWeekMenuListData;
    private RecyclerView rvGoods;
    private WeekMenuShoppingCarListAdapter weekMenuShoppingCarListAdapter;
    private WeekMenuDetailsListAdapter weekMenuDetailsListAdapter;
    private TextView tvConfirm, tvInputRemark;
    private EditText etRemark;
    private List<WeekMenuDetailsListModel.WeekMenuDetailsListData> weekMenuDetailsListData;
    private GoodsMenuPW goodsMenuPW;
    /**
     * Reloaded from the clicked row's count text at the start of every row click, so it carries no
     * value from one row to the next.
     */
    private int count;
    /**
     * mId of the row clicked last. The remark confirm button sends the remark under this id, so
     * the remark popup must be opened from a row first.
     */
    private String mId;

    public WeekMenuShoppingCarPW(Context context) {
        super(context);
        setContentView(R.layout.view_pw_classification_shopping_car);
        this.context = context;
        rvGoods = findViewById(R.id.rv_goods);
        // Tapping the background layout closes the popup.
        LinearLayout llBg = findViewById(R.id.ll_bg);
        llBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // rvGoods must be found before this call, because initGoodsList attaches the adapter to
        // it.
        initGoodsList();
        initSpecification();
    }

    /**
     * When Tools.notNull accepts the list, it replaces the adapter data and is also handed to the
     * adapter's own refreshData. Otherwise the adapter receives the same value, and an empty-view
     * layout is installed with the empty-cart text.
     */
    public void refreshData(List<ShoppingCarWeekMenuListModel.ShoppingCarWeekMenuListData> shoppingCarWeekMenuListData) {
        if (Tools.notNull(shoppingCarWeekMenuListData)) {
            weekMenuShoppingCarListAdapter.setList(shoppingCarWeekMenuListData);
            weekMenuShoppingCarListAdapter.refreshData(shoppingCarWeekMenuListData);
        } else {
            weekMenuShoppingCarListAdapter.setList(shoppingCarWeekMenuListData);
            View view = View.inflate(context, R.layout.view_load_empty, null);
            TextView tvEmpty = view.findViewById(R.id.tv_empty);
            tvEmpty.setText("购物车空空如也");
            weekMenuShoppingCarListAdapter.setEmptyView(view);
        }
    }

    /**
     * Passes the sell status and hint straight to the adapter, which decides how rows display
     * them.
     */
    public void refreshGoodsSellStatus(boolean canSell, String hint) {
        weekMenuShoppingCarListAdapter.refreshGoodsSellStatus(canSell, hint);
    }

    /**
     * The specification popup and its adapter are created once. The adapter starts with no data,
     * because weekMenuDetailsListData is still null when this runs from the constructor.
     */
    private void initSpecification() {
        goodsMenuPW = new GoodsMenuPW(context);
        RecyclerView rvMenu = goodsMenuPW.findViewById(R.id.rv_menu);
        ImageView ivClose = goodsMenuPW.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodsMenuPW.dismiss();
            }
        });
        rvMenu.setLayoutManager(new LinearLayoutManager(context));
        weekMenuDetailsListAdapter = new WeekMenuDetailsListAdapter(R.layout.item_week_menu_details, weekMenuDetailsListData);
        rvMenu.setAdapter(weekMenuDetailsListAdapter);
    }

    /**
     * Sends the user token and mId to menu_info. The spec popup is shown only when the parsed data
     * passes Tools.notNull. A failure only shows the server message as a toast.
     */
    private void getGoodsSpecification(final String mId) {
        //获取商品规格
        Map<String, Object> map = new HashMap<>();
        map.put("user_token", UserSave.getString(context, "UserToken"));
        map.put("mId", mId);
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("getGoodsSpecification",
                Constant.URL.HOST_GOODS, "menu_info", map, new HttpReqListener() {
                    @Override
                    public void onFail(String what, String message) {
                        Tools.shortToast(message);
                    }

                    @Override
                    public void onSuccess(String what, String result) {
                        WeekMenuDetailsListModel weekMenuDetailsListModel = JSON.parseObject(result, WeekMenuDetailsListModel.class);
                        weekMenuDetailsListData = weekMenuDetailsListModel.getData();
                        if (Tools.notNull(weekMenuDetailsListData)) {
                            weekMenuDetailsListAdapter.setList(weekMenuDetailsListData);
                            goodsMenuPW.showPopupWindow();
                        }
                    }
                });
    }

    private void initGoodsList() {
        OrderRemarkPW orderRemarkPW = new OrderRemarkPW(context);
        // Outside taps do not close the remark popup, and the confirm button dismisses it.
        orderRemarkPW.setOutSideDismiss(false);
        etRemark = orderRemarkPW.findViewById(R.id.et_remark);
        tvConfirm = orderRemarkPW.findViewById(R.id.tv_confirm);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvGoods.setLayoutManager(layoutManager);
        weekMenuShoppingCarListAdapter = new WeekMenuShoppingCarListAdapter(R.layout.item_weekmenu_goods, shoppingCarWeekMenuListData);
        rvGoods.setAdapter(weekMenuShoppingCarListAdapter);
        // Only ids handled in the switch below have an effect when tapped.
        weekMenuShoppingCarListAdapter.addChildClickViewIds(R.id.iv_goods_buy, R.id.iv_subtract,
                R.id.iv_add, R.id.cb_collect, R.id.iv_goods_menu, R.id.tv_goods_remark);
        weekMenuShoppingCarListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Views are looked up by position on every click, so the quantity comes from the
                // displayed text. For example, a row showing "2" tapped on add gives count 3,
                // shows "3" and sends mnum 3.
                ImageView ivBuy = (ImageView) adapter.getViewByPosition(position, R.id.iv_goods_buy);
                TextView tvCount = (TextView) adapter.getViewByPosition(position, R.id.tv_count);
                count = Tools.parseInt(tvCount.getText().toString().trim());
                LinearLayout llBuy = (LinearLayout) adapter.getViewByPosition(position, R.id.ll_goods_buy);
                ImageView ivIcon = (ImageView) adapter.getViewByPosition(position, R.id.iv_goods_icon);
                ShoppingCarWeekMenuListModel.ShoppingCarWeekMenuListData goodsListData =
                        (ShoppingCarWeekMenuListModel.ShoppingCarWeekMenuListData) adapter.getData().get(position);
                // Stored before the switch, so the remark confirm button later uses this row's id.
                mId = goodsListData.getMId();
                switch (view.getId()) {
                    // A first purchase hides the buy icon and shows the quantity controls. It
                    // raises the count, for example from 0 to 1, and sends an add request. It also
                    // posts an event carrying the row's icon view and image.
                    case R.id.iv_goods_buy:
                        ivBuy.setVisibility(View.GONE);
                        llBuy.setVisibility(View.VISIBLE);
                        count++;
                        tvCount.setText(String.valueOf(count));
                        addOrRemoveBuy(true, goodsListData.getMId(), count);
                        EventBus.getDefault().post(new MessageEvent_toShoppingCar(false, ivIcon, goodsListData.getMImg()));
                        break;
                    case R.id.iv_subtract:
                        // Nothing happens at zero. From 2 the text shows 1 and mnum 1 is sent with
                        // menu_downcart. From 1, mnum 0 is sent and the text is left unchanged.
                        if (count > 0) {
                            count--;
                            if (count > 0) {
                                tvCount.setText(String.valueOf(count));
                            }
                            addOrRemoveBuy(false, goodsListData.getMId(), count);
                        }
                        break;
                    case R.id.iv_add:
                        count++;
                        tvCount.setText(String.valueOf(count));
                        addOrRemoveBuy(true, goodsListData.getMId(), count);
                        break;
                    case R.id.iv_goods_menu:
                        getGoodsSpecification(goodsListData.getMId());
                        break;
                    // An empty remark clears the editor and shows a hint, so text from a previous
                    // row does not carry over.
                    case R.id.tv_goods_remark:
                        if (Tools.isEmpty(goodsListData.getMRemark())) {
                            etRemark.setText("");
                            etRemark.setHint("添加备注");
                        } else {
                            etRemark.setText(goodsListData.getMRemark());
                        }
                        orderRemarkPW.showPopupWindow();
                        break;
                }
            }
        });
        // A blank remark is not sent, but the popup still closes in every case.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String g_remark = etRemark.getText().toString();
                if (!Tools.isEmpty(g_remark)) {
                    addGoodsRemark(mId, g_remark);
                }
                orderRemarkPW.dismiss();
            }
        });
    }


    /**
     * Sends the row's quantity after the change, not a step. For example, adding from 2 posts mnum
     * 3 to menu_addcart with the stored user token and address id.
     */
    private void addOrRemoveBuy(boolean isAdd, String mId, int mNum) {
        String action;
        if (isAdd) {
            action = "menu_addcart";
        } else {
            action = "menu_downcart";
        }
        //购物车增减移除
        Map<String, Object> map = new HashMap<>();
        map.put("user_token", UserSave.getString(context, "UserToken"));
        map.put("aId", UserSave.getString(context, "AddressId"));
        map.put("mId", mId);
        map.put("mnum", mNum);
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("addOrRemoveBuy",
                Constant.URL.HOST_GOODS, action, map, new HttpReqListener() {
                    @Override
                    public void onFail(String what, String message) {
                        Tools.shortToast(message);
                    }

                    @Override
                    public void onSuccess(String what, String result) {
                        // Only a successful change asks for a cart reload. A failure just shows
                        // the server message.
                        EventBus.getDefault().post(new MessageEvent_RequestWeekMenuShoppingCarList());
                    }
                });
    }

    /**
     * Posts the remark for the given mId to menu_mycart_remarks, together with the stored user
     * token and address id.
     */
    private void addGoodsRemark(String mId, final String g_remark) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_token", UserSave.getString(context, "UserToken"));
        map.put("aId", UserSave.getString(context, "AddressId"));
        map.put("mId", mId);
        map.put("g_remark", g_remark);
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("addGoodsRemark",
                Constant.URL.HOST_GOODS, "menu_mycart_remarks", map, new HttpReqListener() {
                    @Override
                    public void onFail(String what, String message) {
                        Tools.shortToast(message);
                    }

                    @Override
                    public void onSuccess(String what, String result) {
                        // tvInputRemark is never bound to a view here, so the list is reloaded to
                        // show the remark
                        if (tvInputRemark != null) {
                            tvInputRemark.setText(g_remark);
                        }
                        EventBus.getDefault().post(new MessageEvent_RequestWeekMenuShoppingCarList());
                    }
                });
    }
}
