/*
 * Shows one product, named by the GoodsId and GoodsName intent extras, with its spec list,
 * attribute list and report images. The user can collect the product or put chosen spec quantities
 * in the cart. init builds the three lists and the count popup, then loadData fires four
 * independent requests. Their replies go to callback classes holding this activity and may arrive
 * in any order. Spec row taps go to GuigeChildClickListener together with the count popup. After
 * the user confirms, the add-to-cart button sends one cart request per entry of selectedCounts.
 * init must run first, since loadData and the click handlers read goodsId and loadingDialog, which
 * it sets.
 */
package com.garnoren.caiwanjia.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnoren.caiwanjia.Interface.Constant;
import common.app.core.adapter.GuigeAdapter;
import common.app.core.adapter.PropertyAdapter;
import common.app.core.adapter.ReportAdapter;
import common.app.core.listener.AddCartCallback;
import common.app.core.listener.CartSubmitCallback;
import common.app.core.listener.CollectClickListener;
import common.app.core.listener.DetailsCallback;
import common.app.core.listener.GuigeCallback;
import common.app.core.listener.GuigeChildClickListener;
import common.app.core.listener.PropertyCallback;
import common.app.core.listener.ReportCallback;
import com.garnoren.caiwanjia.Utils.Tools;
import com.garnoren.caiwanjia.Utils.OkHttpUtils;
import com.garnoren.commonutils.Sharedpreferences.UserSave;
import com.garnoren.caiwanjia.View.LoadingDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnoren.caiwanjia.Base.BaseActivity;
import com.garnoren.caiwanjia.Model.GoodsSpecificationListData;
import com.garnoren.caiwanjia.Model.GoodsDetailsPropertyListModel;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.View.ExplainPW;
import com.garnoren.caiwanjia.View.GoodsCountPW;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GoodsDetailsActivity extends BaseActivity {

    @BindView(R.id.banner) public Banner banner;
    @BindView(R.id.nsv) public NestedScrollView nsv;
    @BindView(R.id.tv_goods_name) public TextView tvGoodsName;
    @BindView(R.id.rv_goods_guige) public RecyclerView rvGoodsGuige;
    @BindView(R.id.iv_back) public ImageView ivBack;
    @BindView(R.id.ll_goods_details_delivery) public LinearLayout llGoodsDetailsDelivery;
    @BindView(R.id.rv_goods_property) public RecyclerView rvGoodsProperty;
    @BindView(R.id.cb_collect) public CheckBox cbCollect;
    @BindView(R.id.tv_add_shopping_car) public TextView tvAddShoppingCar;
    @BindView(R.id.rv_goods_report) public RecyclerView rvGoodsReport;

    /**
     * guigeList and propertyList are unset when init builds their adapters, so those lists start
     * with no rows.
     */
    public GuigeAdapter guigeAdapter;
    public List<GoodsSpecificationListData> guigeList;

    public PropertyAdapter propertyAdapter;
    public List<GoodsDetailsPropertyListModel.Data> propertyList;

    public ReportAdapter reportAdapter;
    /**
     * Starts as an empty list, so the report adapter begins with zero rows.
     */
    public List<String> reportList = new ArrayList<>();

    public String goodsId;
    public String goodsName;
    public ExplainPW explainPw;
    public EditText countEt;
    public double price;
    public LoadingDialog loadingDialog;

    public GoodsSpecificationListData selectedSpec;

    /**
     * Maps a spec number to its chosen quantity. On submit each entry becomes one cart request: a
     * positive value adds to the cart, and any other value reduces it.
     */
    public Map<String, Double> selectedCounts = new HashMap<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_goods_details;
    }

    @Override
    protected Activity getContentActivity() {
        return GoodsDetailsActivity.this;
    }

    @Override
    public void init() {
        loadingDialog = new LoadingDialog(this);
        Intent intent = getIntent();
        // goodsId is sent as g_sysno in every request this screen makes.
        goodsId = intent.getStringExtra("GoodsId");
        goodsName = intent.getStringExtra("GoodsName");
        tvGoodsName.setText(goodsName);

        // Only the child-click listener below holds the count popup, together with its confirm
        // view; countEt keeps the popup's input field.
        GoodsCountPW popupWindow = new GoodsCountPW(this);
        countEt = popupWindow.findViewById(R.id.et_count);
        TextView countConfirmTv = popupWindow.findViewById(R.id.tv_confirm);

        RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(this);
        rvGoodsGuige.setLayoutManager(layoutManager1);
        guigeAdapter = new GuigeAdapter(R.layout.layout_item_guige, guigeList);
        rvGoodsGuige.setAdapter(guigeAdapter);

        // Only these four views in a spec row trigger the child-click listener.
        guigeAdapter.addChildClickViewIds(R.id.iv_average_price, R.id.iv_weight, R.id.iv_increase, R.id.tv_count);

        guigeAdapter.setOnItemChildClickListener(new GuigeChildClickListener(this, popupWindow, countConfirmTv));

        RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(this);
        rvGoodsProperty.setLayoutManager(layoutManager2);
        propertyAdapter = new PropertyAdapter(R.layout.layout_item_property, propertyList);
        rvGoodsProperty.setAdapter(propertyAdapter);

        RecyclerView.LayoutManager layoutManager3 = new LinearLayoutManager(this);
        rvGoodsReport.setLayoutManager(layoutManager3);
        reportAdapter = new ReportAdapter(R.layout.layout_item_image, reportList);
        rvGoodsReport.setAdapter(reportAdapter);

        explainPw = new ExplainPW(this);
    }

    @Override
    public void loadData() {
        // The spec and detail requests send the user token and stored address id along with
        // g_sysno; the attribute and report requests send only g_sysno.
        HashMap<String, Object> guigeParams = new HashMap<>();
        guigeParams.put("user_token", UserSave.getString(getApplicationContext(), "UserToken"));
        guigeParams.put("aId", UserSave.getString(getApplicationContext(), "AddressId"));
        guigeParams.put("g_sysno", goodsId);
        // Each request is sent without waiting for the others, so the four callbacks can run in
        // any order.
        OkHttpUtils.getOkHttpUtils(getApplicationContext())
                .doHttpPost("getGoodsGuiGe", Constant.URL.HOST_GOODS, "goods_guige", guigeParams,
                new GuigeCallback(this));

        //获取商品属性GetGoodsProperty
        HashMap<String, Object> propertyParams = new HashMap<>();
        propertyParams.put("g_sysno", goodsId);
        OkHttpUtils.getOkHttpUtils(getApplicationContext())
                .doHttpPost("getGoodsProperty", Constant.URL.HOST_GOODS, "goods_attribute",
                propertyParams, new PropertyCallback(this));

        //获取商品检测报告GetReportImg
        HashMap<String, Object> reportParams = new HashMap<>();
        reportParams.put("g_sysno", goodsId);
        OkHttpUtils.getOkHttpUtils(getApplicationContext())
                .doHttpPost("getReportImg", Constant.URL.HOST_GOODS, "goods_report", reportParams,
                new ReportCallback(this));

        //获取商品详情
        HashMap<String, Object> goodsParams = new HashMap<>();
        goodsParams.put("user_token", UserSave.getString(getApplicationContext(), "UserToken"));
        goodsParams.put("aId", UserSave.getString(getApplicationContext(), "AddressId"));
        goodsParams.put("g_sysno", goodsId);
        OkHttpUtils.getOkHttpUtils(getApplicationContext())
                .doHttpPost("getGoodsDetails", Constant.URL.HOST_GOODS, "goods_info", goodsParams,
                new DetailsCallback(this));
    }

    @OnClick({R.id.iv_back, R.id.ll_goods_details_delivery, R.id.cb_collect, R.id.tv_add_shopping_car})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_goods_details_delivery:
                explainPw.showPopupWindow();
                break;
            case R.id.cb_collect:
                // A CheckBox toggles before its click handler runs, so a logged-out tap is undone
                // here before the login prompt.
                if (!Tools.isLogin()) {
                    cbCollect.setChecked(false);
                    Tools.alertLogin(this);
                    return;
                }

                // The state after the toggle picks the call: checked collects and unchecked
                // uncollects. flag and the box go to CollectClickListener along with the request.
                boolean flag = cbCollect.isChecked();
                String colletMethod = flag ? "goods_collect" : "goods_uncollect";
                HashMap<String, Object> collectParams = new HashMap<>();
                collectParams.put("user_token", UserSave.getString(getApplicationContext(), "UserToken"));
                collectParams.put("aId", UserSave.getString(getApplicationContext(), "AddressId"));
                collectParams.put("g_sysno", goodsId);
                OkHttpUtils.getOkHttpUtils(getApplicationContext())
                        .doHttpPost("addOrRemoveCollect", Constant.URL.HOST_GOODS, colletMethod,
                        collectParams, new CollectClickListener(this, cbCollect, flag));
                break;
            case R.id.tv_add_shopping_car:
                if (!Tools.isLogin()) {
                    Tools.alertLogin(this);
                    return;
                }

                // Stops with a prompt to pick a spec when nothing is selected, whether the map is
                // null or empty.
                if(selectedCounts == null || selectedCounts.size() == 0){
                    Tools.shortToast("请先选择商品规格");
                    return;
                }

                // Cart submission is blocked, with a toast, when the stored IsCanSell flag is
                // false.
                if(!UserSave.getBoolean(getApplicationContext(), "IsCanSell")){
                    Tools.shortToast("非营业时间");
                    return;
                }

                AlertDialog.Builder submitBuilder = new AlertDialog.Builder(this);
                submitBuilder.setTitle(R.string.dialog_title);
                // Warns that the submitted quantities replace those already in the cart.
                submitBuilder.setMessage("加入购物车后所选数量将会覆盖原有数量，是否确认提交? ");
                submitBuilder.setIcon(R.mipmap.ic_launcher);
                submitBuilder.setPositiveButton(this.getApplicationContext().getString(R.string.app_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Shown once for the whole batch of requests sent below.
                        loadingDialog.setMessage("提交中...").show();
                        // total counts down the requests still to be sent
                        int total = selectedCounts.size();
                        Iterator<Map.Entry<String, Double>> it = selectedCounts.entrySet().iterator();
                        while(it.hasNext()) {
                            Map.Entry<String, Double> entry = it.next();
                            String standardNo = entry.getKey();
                            double count = entry.getValue();
                            // Decremented before each send, so with three entries the requests
                            // carry 2, 1 and 0; only the last request sent gets 0.
                            total -= 1;
                            // A count of 2.5 uses goods_addcart, while 0 or a negative count uses
                            // goods_downcart.
                            String cartMethod = count > 0 ? "goods_addcart" : "goods_downcart";
                            HashMap<String, Object> cartParams = new HashMap<>();
                            cartParams.put("user_token", UserSave.getString(getApplicationContext(), "UserToken"));
                            cartParams.put("aId", UserSave.getString(getApplicationContext(), "AddressId"));
                            cartParams.put("g_sysno", goodsId);
                            cartParams.put("g_gui_no", standardNo);
                            // g_num is the raw map value as a double, and mode is always 1.
                            cartParams.put("g_num", count);
                            cartParams.put("mode", 1);
                            OkHttpUtils.getOkHttpUtils(getApplicationContext())
                                    .doHttpPost("addOrRemoveBuy", Constant.URL.HOST_GOODS, cartMethod,
                                    cartParams, new CartSubmitCallback(GoodsDetailsActivity.this, total));
                        }
                    }
                });
                // The cancel button has an empty handler: the dialog closes and nothing is sent.
                submitBuilder.setNegativeButton(this.getApplicationContext().getString(R.string.app_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                submitBuilder.create().show();
                break;
            default:
                break;
        }
    }

    /**
     * Sends one cart request for a single spec. Unlike the submit loop, the caller's flag, not the
     * sign of count, chooses add or reduce, and the reply goes to AddCartCallback.
     */
    public static void addOrRemoveBuy(GoodsDetailsActivity activity, boolean flag, String standardNo, double count){
        String cartMethod = flag ? "goods_addcart" : "goods_downcart";
        HashMap<String, Object> cartParams = new HashMap<>();
        cartParams.put("user_token", UserSave.getString(activity.getApplicationContext(), "UserToken"));
        cartParams.put("aId", UserSave.getString(activity.getApplicationContext(), "AddressId"));
        // Reads activity.goodsId, which init sets from the intent.
        cartParams.put("g_sysno", activity.goodsId);
        cartParams.put("g_gui_no", standardNo);
        cartParams.put("g_num", count);
        cartParams.put("mode", 1);
        OkHttpUtils.getOkHttpUtils(activity.getApplicationContext())
                .doHttpPost("addOrRemoveBuy", Constant.URL.HOST_GOODS, cartMethod, cartParams,
                new AddCartCallback(activity));
    }

}
