/*
 * Shows the shopping cart as a popup list in which the user can buy, step or type a quantity, add
 * a per-item remark, or clear the whole cart. Each action sends an HTTP POST carrying the saved
 * user token and address id. On success it posts a MessageEvent_RequestShoppingCarList on EventBus
 * rather than editing the list itself, so the list changes only when a subscriber reloads the cart
 * and calls refreshData. The constructor must inflate the layout before initGoodsList wires the
 * RecyclerView. Row callbacks and the shared count and remark popups exchange the tapped row
 * through the count, remark id and tvInputRemark fields.
 */
package com.garnoren.caiwanjia.View;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.garnoren.caiwanjia.Adapter.ShoppingCarGoodsListAdapter;
import com.garnoren.caiwanjia.Interface.Constant;
import com.garnoren.caiwanjia.Interface.HttpReqListener;
import com.garnoren.caiwanjia.Model.MessageEvent_RequestShoppingCarList;
import com.garnoren.caiwanjia.Model.ShoppingCarGoodsListData;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.Utils.OkHttpUtils;
import com.garnoren.caiwanjia.Utils.Tools;
import com.garnoren.commonutils.Sharedpreferences.UserSave;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

@SuppressLint("SetTextI18n")
public class ClassificationShoppingCarPW extends BasePopupWindow {

    /**
     * The launching Activity, used for dialogs, inflating the empty view, reading saved
     * preferences and making HTTP calls.
     */
    private Activity context;
    //购物车列表数据
    private List<ShoppingCarGoodsListData> shoppingCarGoodsListData;
    //购物车列表适配器
    private ShoppingCarGoodsListAdapter shoppingCarGoodsListAdapter;
    private RecyclerView rvGoods;
    private TextView tvClearShoppingCar;
    private EditText etCount;
    private EditText etRemark;
    //计数器
    private int count;
    /**
     * The remark popup's confirm listener is set once, so the ids of the row whose remark is being
     * edited are stored here when that row is tapped.
     */
    private String remarkG_sysno;
    private String remarkG_gui_no;
    /**
     * Reassigned on every child click to that row's remark view; addGoodsRemark writes the saved
     * text into whichever row this points to when the response arrives.
     */
    private TextView tvInputRemark;
    private TextView tvConfirm;

    public ClassificationShoppingCarPW(Activity context) {
        super(context);
        // The content view must be set before any findViewById call below, or those lookups have
        // nothing to search.
        setContentView(R.layout.view_pw_classification_shopping_car);
        this.context = context;
        rvGoods = findViewById(R.id.rv_goods);
        LinearLayout llBg = findViewById(R.id.ll_bg);
        // Tapping the dimmed background area outside the list closes the popup.
        llBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvClearShoppingCar = findViewById(R.id.tv_clear_shopping_car);
        tvClearShoppingCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing asks for confirmation first; only the positive button calls
                // clearShoppingCar, and the empty negative handler just lets the dialog close.
                new AlertDialog.Builder(context)
                        .setTitle(R.string.hint)
                        .setMessage("是否清空购物车?")
                        .setIcon(R.mipmap.ic_logo)
                        .setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                clearShoppingCar();
                            }
                        }).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
            }
        });
        // Runs last because it needs rvGoods, which is looked up above.
        initGoodsList();
    }

    /**
     * 刷新
     */
    public void refreshData(int shoppingCarGoodsCount, double shoppingCarGoodsSumPrice, List<ShoppingCarGoodsListData> shoppingCarGoodsListData) {
        // setList swaps in the new rows; the empty view below is inflated again on each refresh
        // with the cart's own text and is shown by the adapter while the list is empty.
        shoppingCarGoodsListAdapter.setList(shoppingCarGoodsListData);
        View emptyView = View.inflate(context, R.layout.view_load_empty, null);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText("购物车空空如也");
        shoppingCarGoodsListAdapter.setEmptyView(emptyView);
    }

    /**
     * 刷新商品是否不可售
     */
    public void refreshGoodsSellStatus(boolean isCanSell, String sellHint) {
        shoppingCarGoodsListAdapter.refreshGoodsSellStatus(isCanSell, sellHint);
    }

    /**
     * 初始化商品列表
     */
    private void initGoodsList() {
        // Both helper popups are built once and reused for every row; their input and confirm
        // views are kept so the row handlers can prefill them and attach listeners.
        OrderRemarkPW orderRemarkPW = new OrderRemarkPW(context);
        orderRemarkPW.setOutSideDismiss(false);
        etRemark = orderRemarkPW.findViewById(R.id.et_remark);
        tvConfirm = orderRemarkPW.findViewById(R.id.tv_confirm);

        GoodsCountPW goodsCountPW = new GoodsCountPW(context);
        etCount = goodsCountPW.findViewById(R.id.et_count);
        TextView tv_confirm = goodsCountPW.findViewById(R.id.tv_confirm);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvGoods.setLayoutManager(layoutManager);
        // The adapter starts from the shoppingCarGoodsListData field, which nothing here assigns,
        // so rows appear only after refreshData supplies a list.
        shoppingCarGoodsListAdapter = new ShoppingCarGoodsListAdapter(R.layout.item_shopping_car, shoppingCarGoodsListData, false);
        rvGoods.setAdapter(shoppingCarGoodsListAdapter);
        // Only the ids registered here reach onItemChildClick.
        shoppingCarGoodsListAdapter.addChildClickViewIds(R.id.iv_goods_buy, R.id.tv_goods_buy, R.id.iv_subtract, R.id.iv_add, R.id.tv_input_remark, R.id.tv_count);
        shoppingCarGoodsListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ImageView ivGoodsBuy = (ImageView) adapter.getViewByPosition(position, R.id.iv_goods_buy);
                TextView tvCount = (TextView) adapter.getViewByPosition(position, R.id.tv_count);
                // The quantity is re-read from the row on each tap; for example a row showing "3"
                // becomes 4 after tapping add.
                count = Tools.parseInt(tvCount.getText().toString().trim());
                LinearLayout llGoodsBuy = (LinearLayout) adapter.getViewByPosition(position, R.id.ll_goods_buy);
                tvInputRemark = (TextView) adapter.getViewByPosition(position, R.id.tv_input_remark);
                ShoppingCarGoodsListData datas = (ShoppingCarGoodsListData) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.iv_goods_buy:
                        // Only the first-buy button checks login; a guest sees the login prompt
                        // and nothing changes.
                        if (!Tools.isLogin()) {
                            Tools.alertLogin(getContext());
                            return;
                        }
                        // The buy icon is swapped for the minus/count/plus group, and the count
                        // goes from its current value up by one.
                        ivGoodsBuy.setVisibility(View.GONE);
                        llGoodsBuy.setVisibility(View.VISIBLE);
                        count++;
                        tvCount.setText(String.valueOf(count));
                        addOrRemoveBuy(true, datas.getG_gId(), datas.getG_gui_no());
                        break;
                    case R.id.iv_subtract:
                        // A count already at zero stops here, so no request is sent and the count
                        // never goes negative. When 1 drops to 0 the text keeps showing "1", and
                        // the row is corrected only by the reload after the request succeeds.
                        if (count <= 0) {
                            return;
                        }
                        count--;
                        if (count > 0) {
                            tvCount.setText(String.valueOf(count));
                        }
                        addOrRemoveBuy(false, datas.getG_gId(), datas.getG_gui_no());
                        break;
                    case R.id.iv_add:
                        count++;
                        tvCount.setText(String.valueOf(count));
                        addOrRemoveBuy(true, datas.getG_gId(), datas.getG_gui_no());
                        break;
                    case R.id.tv_count:
                        // Prefills the dialog with the row's current count.
                        etCount.setText(String.valueOf(count));
                        goodsCountPW.showPopupWindow();
                        // The listener is replaced on every tap so that confirm captures this
                        // row's tvCount and datas instead of an earlier row's.
                        tv_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The typed number is sent as an absolute quantity through the
                                // three-argument overload, not as a one-step change.
                                count = Tools.parseInt(etCount.getText().toString());
                                tvCount.setText(String.valueOf(count));
                                goodsCountPW.dismiss();
                                addOrRemoveBuy(datas.getG_gId(), datas.getG_gui_no(), count);
                                Tools.hideSoftKeyboard(context);
                            }
                        });
                        break;
                    case R.id.tv_input_remark:
                        // Saves the row identity for the shared confirm listener below.
                        remarkG_sysno = datas.getG_gId();
                        remarkG_gui_no = datas.getG_gui_no();
                        // With no saved remark, the field is emptied so a previous row's text does
                        // not carry over, and only the hint is shown.
                        if (Tools.isEmpty(datas.getG_remark())) {
                            etRemark.setText("");
                            etRemark.setHint("添加备注");
                        } else {
                            etRemark.setText(datas.getG_remark());
                        }
                        orderRemarkPW.showPopupWindow();
                        break;
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String goodsRemark = etRemark.getText().toString();
                // A blank remark sends no request; the popup just closes and the stored remark
                // stays as it was.
                if (!Tools.isEmpty(goodsRemark)){
                    addGoodsRemark(remarkG_sysno, remarkG_gui_no, goodsRemark);
                }

                orderRemarkPW.dismiss();
            }
        });
    }


    /**
     * 设置购物车商品数量
     */
    private void addOrRemoveBuy(String g_gId, String g_gui_no, int g_num) {
        // Sets a row to a given quantity. It calls the same add endpoint as the one-step overload,
        // but passes g_num as given plus a mode value of 1.
        String url = "goods_addcart";
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("user_token", UserSave.getString(context, "UserToken"));
        parmas.put("aId", UserSave.getString(context, "AddressId"));
        parmas.put("g_sysno", g_gId);
        parmas.put("g_gui_no", g_gui_no);
        parmas.put("g_num", g_num);
        parmas.put("mode", 1);
        // A failure only shows the server message in a toast, while the row already displays the
        // new count.
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("addOrRemoveBuyCount", Constant.URL.HOST_GOODS, url, parmas, new HttpReqListener() {
            @Override
            public void onFail(String what, String msg) {
                Tools.shortToast(msg);
            }

            @Override
            public void onSuccess(String what, String json) {
                // Asks listeners to reload the cart, which in turn refreshes this popup's list.
                EventBus.getDefault().post(new MessageEvent_RequestShoppingCarList());
            }

        });
    }


    /**
     * 加入或移出购物车
     */
    private void addOrRemoveBuy(boolean isGoodsBuy, String g_gId, String g_gui_no) {
        // Moves a row by exactly one unit: isGoodsBuy picks the add endpoint when true and the
        // down endpoint when false.
        String url;
        if (isGoodsBuy) {
            url = "goods_addcart";
        } else {
            url = "goods_downcart";
        }
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("user_token", UserSave.getString(context, "UserToken"));
        parmas.put("aId", UserSave.getString(context, "AddressId"));
        parmas.put("g_sysno", g_gId);
        parmas.put("g_gui_no", g_gui_no);
        // The server is always told one unit, so three quick taps on add send three separate
        // requests.
        parmas.put("g_num", 1);
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("addOrRemoveBuy", Constant.URL.HOST_GOODS, url, parmas, new HttpReqListener() {
            @Override
            public void onFail(String what, String msg) {
                Tools.shortToast(msg);
            }

            @Override
            public void onSuccess(String what, String json) {
                EventBus.getDefault().post(new MessageEvent_RequestShoppingCarList());
            }

        });
    }

    /**
     * 添加备注
     */
    private void addGoodsRemark(String g_gId, String g_gui_no, String goodsRemark) {
        // Saves a remark for one cart row identified by g_sysno and g_gui_no.
        String url = "goods_mycart_remarks";
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("user_token", UserSave.getString(context, "UserToken"));
        parmas.put("aId", UserSave.getString(context, "AddressId"));
        parmas.put("g_sysno", g_gId);
        parmas.put("g_gui_no", g_gui_no);
        parmas.put("g_remark", goodsRemark);
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("addGoodsRemark", Constant.URL.HOST_GOODS, url, parmas, new HttpReqListener() {
            @Override
            public void onFail(String what, String msg) {
                Tools.shortToast(msg);
            }

            @Override
            public void onSuccess(String what, String json) {
                // Shows the saved remark in the row view from the most recent child click before
                // the reload event is posted.
                tvInputRemark.setText(goodsRemark);
                EventBus.getDefault().post(new MessageEvent_RequestShoppingCarList());
            }
        });
    }

    /**
     * 清空购物车
     */
    private void clearShoppingCar() {
        // Sends only the token and address id, with no goods fields, to empty the whole cart for
        // that address.
        String url = "goods_clear";
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("user_token", UserSave.getString(context, "UserToken"));
        parmas.put("aId", UserSave.getString(context, "AddressId"));

        OkHttpUtils.getOkHttpUtils(context).doHttpPost("clearShoppingCar", Constant.URL.HOST_GOODS, url, parmas, new HttpReqListener() {
            @Override
            public void onFail(String what, String msg) {
                Tools.shortToast(msg);
            }

            @Override
            public void onSuccess(String what, String json) {
                // After clearing, the reload event lets the list fall back to the empty view set
                // in refreshData.
                EventBus.getDefault().post(new MessageEvent_RequestShoppingCarList());
            }
        });
    }
}
