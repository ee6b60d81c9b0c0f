/*
 * Shows the user's collected goods as a list where each row can be added to the cart, stepped up
 * or down, given a typed quantity, opened for specification choice, or un-collected. init reads
 * the cached cart from preferences for the starting totals, builds the goods list and the
 * specification popup, and registers on the event bus; loadData then fetches the collected goods
 * and fills the adapter. Every cart change is posted to the server and, on success, only posts a
 * MessageEvent_RequestShoppingCarList. Updated totals and cart contents come back through
 * onMessageEvent, which refreshes the bottom bar, the cart popup and the per-row counts.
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

import androidx.annotation.NonNull;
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
import com.garnoren.caiwanjia.Adapter.GoodsSpecificationListAdapter;
import com.garnoren.caiwanjia.Adapter.HistorySearchListAdapter;
import com.garnoren.caiwanjia.Adapter.SearchGoodsListAdapter;
import com.garnoren.caiwanjia.Base.BaseActivity;
import com.garnoren.caiwanjia.Interface.Constant;
import com.garnoren.caiwanjia.Interface.HttpReqListener;
import com.garnoren.caiwanjia.Model.GoodsSpecificationListData;
import com.garnoren.caiwanjia.Model.GoodsSpecificationListModel;
import com.garnoren.caiwanjia.Model.HomeGoodsListData;
import com.garnoren.caiwanjia.Model.HomeGoodsListModel;
import com.garnoren.caiwanjia.Model.MessageEvent_OpenShoppingCarPage;
import com.garnoren.caiwanjia.Model.MessageEvent_RefreshGoodsList;
import com.garnoren.caiwanjia.Model.MessageEvent_RequestShoppingCarList;
import com.garnoren.caiwanjia.Model.ShoppingCarGoodsListData;
import com.garnoren.caiwanjia.Model.ShoppingCarGoodsListModel;
import com.garnoren.caiwanjia.Model.StringModel;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.Utils.GridSpaceItemDecoration;
import com.garnoren.caiwanjia.Utils.OkHttpUtils;
import com.garnoren.caiwanjia.Utils.Tools;
import com.garnoren.caiwanjia.View.AnimManager;
import com.garnoren.caiwanjia.View.ClassificationShoppingCarPW;
import com.garnoren.caiwanjia.View.GoodsCountPW;
import com.garnoren.caiwanjia.View.GoodsSpecificationPW;
import com.garnoren.commonutils.Sharedpreferences.UserSave;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each view field is bound by ButterKnife from activity_goods_collection, so the fields can be
 * used only after binding, which init relies on.
 */
public class GoodsCollectionActivity extends BaseActivity {

    @BindView(R.id.top_left_iv) ImageView topLeftIv;
    @BindView(R.id.top_center_tv) TextView topCenterTv;
    @BindView(R.id.rv_goods) RecyclerView rvGoods;
    @BindView(R.id.tv_collection_count) TextView tvCollectionCount;
    @BindView(R.id.tv_book) TextView tvBook;
    @BindView(R.id.iv_shopping_car) ImageView ivShoppingCar;
    @BindView(R.id.tv_count) TextView tvCount;
    @BindView(R.id.tv_sum) TextView tvSum;
    @BindView(R.id.fl_add_order) FrameLayout flAddOrder;
    @BindView(R.id.ll_add_order) LinearLayout llAddOrder;

    private int count;//当前操作商品的购买数量
    /**
     * Collected goods from the last loadData response; never left null after a successful
     * response.
     */
    private List<HomeGoodsListData> homeGoodsListData;
    private SearchGoodsListAdapter searchGoodsListAdapter;
    private EditText etCount;
    private Context context;
    /**
     * Cart popup shown from the bottom bar; it is refreshed both after loading and on every
     * refresh event.
     */
    private ClassificationShoppingCarPW classificationShoppingCarPW;
    private List<ShoppingCarGoodsListData> shoppingCarGoodsListData;//购物车商品列表
    /**
     * Cart item total from the last MessageEvent_RefreshGoodsList; stays zero, the int default,
     * until such an event arrives, and is zero when loadData passes it to the cart popup before
     * one does.
     */
    private int goodsCount;
    /**
     * Cart price total from the last refresh event, zero by default until one arrives.
     */
    private double goodsSumPrice;
    private GoodsSpecificationPW goodsSpecificationPW;
    private RecyclerView rvMeal;
    private GoodsSpecificationListAdapter goodsSpecificationListAdapter;
    /**
     * Specifications of the goods whose popup was last opened, replaced on each successful
     * getGoodsSpecification response.
     */
    private List<GoodsSpecificationListData> goodsSpecificationListData;
    /**
     * Index into goodsSpecificationListData of the chosen specification; reset to 0 on each load
     * and set on each item click, and read when the add button is pressed.
     */
    private int SpecificationPosition = 0;
    private TextView tvGoodsName,tvSelectedSpecification,tvSumPrice,tvAddShoppingCar;
    private List<String> historySearchList = new ArrayList<>();
    private HistorySearchListAdapter historySearchListAdapter;

    @Override
    protected Activity getContentActivity() {
        return this;
    }

    @Override
    protected int getContentViewId() {
        // Layout resource supplied to BaseActivity for this screen.
        return R.layout.activity_goods_collection;
    }

    @Override
    public void init() {
        super.init();
        context = getApplicationContext();
        // Registered here and unregistered in onDestroy; without the pair the bus would keep a
        // reference to the finished activity and keep calling onMessageEvent.
        EventBus.getDefault().register(this);
        topLeftIv.setVisibility(View.VISIBLE);
        topCenterTv.setText("商品收藏");
        // Cached cart JSON gives the bottom bar its first totals before any refresh event; when
        // nothing is stored the bar keeps its layout text.
        String shoppingCarGoodsListDataJson = UserSave.getString(context,"ShoppingCarGoodsList");
        if(!Tools.isEmpty(shoppingCarGoodsListDataJson)){
            ShoppingCarGoodsListModel shoppingCarGoodsListModel = JSON.parseObject(shoppingCarGoodsListDataJson,ShoppingCarGoodsListModel.class);
            shoppingCarGoodsListData = shoppingCarGoodsListModel.getData();
            if(notNull(shoppingCarGoodsListData)){
                double sumPrice = 0;
                // Local count, separate from the field of the same name used by row clicks.
                int count = 0;
                // Sums quantity and line total over the cached cart; for lines with g_num 2 and 3
                // and c_total 10.5 and 4, count is 5 and sumPrice is 14.5 before Tools.getDecimal.
                for(int i = 0;i < shoppingCarGoodsListData.size();i++){
                    count += shoppingCarGoodsListData.get(i).getG_num();
                    sumPrice += shoppingCarGoodsListData.get(i).getC_total();
                }
                double newSumPrice = Tools.getDecimal(sumPrice);
                tvCount.setText(String.valueOf(count));
                tvSum.setText(String.valueOf(newSumPrice));
            }
        }
        // The adapter and the cart popup must exist before loadData's callback or any bus event
        // uses them, so they are built here.
        initGoodsList();
        initSpecification();
        classificationShoppingCarPW = new ClassificationShoppingCarPW(this);
        classificationShoppingCarPW.setBackgroundColor(ContextCompat.getColor(context,android.R.color.transparent));
    }

    @Override
    public void loadData() {
        super.loadData();
        Map<String,Object> params = new HashMap<>();
        params.put("user_token",UserSave.getString(context,"UserToken"));
        // Posts the user token to my_goods_collect; the response body is parsed as a
        // HomeGoodsListModel.
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("getGoodsCollection", Constant.URL.HOST_GOODS, "my_goods_collect", params, new HttpReqListener() {
            @Override
            public void onFail(String s, String msg) {
                Tools.shortToast(msg);
            }

            @Override
            public void onSuccess(String s, String result) {
                rvGoods.setVisibility(View.VISIBLE);
                HomeGoodsListModel homeGoodsListModel = JSON.parseObject(result, HomeGoodsListModel.class);
                homeGoodsListData = homeGoodsListModel.getData();
                // When notNull rejects the list an empty list takes its place, so the count text
                // and setList never see null.
                if (!notNull(homeGoodsListData)) {
                    homeGoodsListData = new ArrayList<>();
                }
                tvCollectionCount.setText("收藏商品("+homeGoodsListData.size()+")");
                searchGoodsListAdapter.setList(homeGoodsListData);
                //传入购物车商品列表
                searchGoodsListAdapter.refreshData(shoppingCarGoodsListData);
                //刷新商品购买状态
                searchGoodsListAdapter.refreshGoodsSellStatus(UserSave.getBoolean(context, "IsCanSell"), UserSave.getString(context, "SellHint"));

                // Uses the event-derived totals, which are zero until the first
                // MessageEvent_RefreshGoodsList.
                classificationShoppingCarPW.refreshData(GoodsCollectionActivity.this.goodsCount,GoodsCollectionActivity.this.goodsSumPrice,shoppingCarGoodsListData);

                Tools.hideSoftKeyboard(GoodsCollectionActivity.this);
            }
        });
    }

    private void initGoodsList(){
        // One quantity popup and its edit field are shared by every row; the confirm listener is
        // replaced on each tv_count click.
        final GoodsCountPW goodsCountPw = new GoodsCountPW(this);
        etCount = goodsCountPw.findViewById(R.id.et_count);
        TextView tvSure = goodsCountPw.findViewById(R.id.tv_confirm);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvGoods.setLayoutManager(layoutManager);
        // homeGoodsListData is still unset here; rows arrive later through setList in loadData.
        searchGoodsListAdapter = new SearchGoodsListAdapter(R.layout.item_classification_goods,homeGoodsListData,false);
        rvGoods.setAdapter(searchGoodsListAdapter);
        // Only these ids raise onItemChildClick; the buy layout and the icon are fetched below but
        // never clicked.
        searchGoodsListAdapter.addChildClickViewIds(R.id.iv_goods_buy,R.id.tv_goods_buy,R.id.iv_subtract,R.id.iv_add,R.id.cb_collect,R.id.tv_count);
        searchGoodsListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                final ImageView ivGoodsBuy = (ImageView) adapter.getViewByPosition(position,R.id.iv_goods_buy);
                final TextView tvCount = (TextView) adapter.getViewByPosition(position,R.id.tv_count);
                // The field count is reloaded from the clicked row's text on every click, so each
                // case works from that row's shown quantity.
                count = Tools.parseInt(tvCount.getText().toString());
                LinearLayout llGoodsBuy = (LinearLayout) adapter.getViewByPosition(position,R.id.ll_goods_buy);
                CheckBox cbCollect = (CheckBox) adapter.getViewByPosition(position,R.id.cb_collect);
                ImageView ivGoodsIcon = (ImageView) adapter.getViewByPosition(position,R.id.iv_goods_icon);
                final HomeGoodsListData data = (HomeGoodsListData) adapter.getData().get(position);
                switch (view.getId()){
                    case R.id.iv_goods_buy:
                    case R.id.tv_goods_buy:
                        // The icon adds one unit at once and swaps itself for the plus/minus
                        // layout; the text instead fetches specifications and lets the user pick
                        // one in a popup.
                        if(view.getId() == R.id.iv_goods_buy){
                            ivGoodsBuy.setVisibility(View.GONE);
                            llGoodsBuy.setVisibility(View.VISIBLE);
                            count ++ ;
                            tvCount.setText(String.valueOf(count));
                            addOrRemoveBuy(true,data.getG_sysno(),data.getG_gui_no());
                            // The flying image starts at the row icon and ends on the cart icon.
                            showAddShopCarAnim(ivGoodsIcon,data.getG_imglist());
                        }else {
                            getGoodsSpecification(data.getG_name(),data.getG_sysno());
                        }
                        break;
                    case R.id.iv_add:
                        count ++ ;
                        tvCount.setText(String.valueOf(count));
                        addOrRemoveBuy(true,data.getG_sysno(),data.getG_gui_no());
                        showAddShopCarAnim(ivGoodsIcon,data.getG_imglist());
                        break;
                    case R.id.iv_subtract:
                        // A request is sent only when the shown count was above zero; the row text
                        // is rewritten only while the new count stays above zero.
                        if(count>0){
                            count --;
                            if(count>0){
                                tvCount.setText(String.valueOf(count));
                            }
                            addOrRemoveBuy(false,data.getG_sysno(),data.getG_gui_no());
                        }
                        break;
                    case R.id.tv_count:
                        etCount.setText(String.valueOf(count));
                        goodsCountPw.showPopupWindow();
                        // Replaced on each click so the confirm button acts on the row that opened
                        // the popup, through the captured data and tvCount.
                        tvSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Takes the typed quantity from the shared edit field and sends it
                                // whole through the count overload instead of one step.
                                GoodsCollectionActivity.this.count = Tools.parseInt(etCount.getText().toString());
                                tvCount.setText(String.valueOf(GoodsCollectionActivity.this.count));
                                goodsCountPw.dismiss();
                                addOrRemoveBuy(data.getG_sysno(),data.getG_gui_no(),GoodsCollectionActivity.this.count);
                                Tools.hideSoftKeyboard(GoodsCollectionActivity.this);
                            }
                        });
                        break;
                    case R.id.cb_collect:
                        // The box state after the user's tap decides whether to collect or
                        // un-collect.
                        addOrRemoveCollect(cbCollect,cbCollect.isChecked(),data.getG_sysno());
                        break;
                }
            }
        });
    }

    private void initSpecification(){
        goodsSpecificationPW = new GoodsSpecificationPW(this);
        rvMeal = goodsSpecificationPW.findViewById(R.id.rv_meal);
        tvGoodsName = goodsSpecificationPW.findViewById(R.id.tv_goods_name);
        tvSelectedSpecification = goodsSpecificationPW.findViewById(R.id.tv_selected_specification);
        tvSumPrice = goodsSpecificationPW.findViewById(R.id.tv_sum_price);
        tvAddShoppingCar = goodsSpecificationPW.findViewById(R.id.tv_add_shopping_car);
        // Two-column grid of specification items inside the popup.
        GridLayoutManager layoutManager = new GridLayoutManager(context,2);
        GridSpaceItemDecoration decoration = new GridSpaceItemDecoration(2,50,100);
        rvMeal.addItemDecoration(decoration);
        rvMeal.setLayoutManager(layoutManager);
        goodsSpecificationListAdapter = new GoodsSpecificationListAdapter(R.layout.item_goods_specification,goodsSpecificationListData);
        rvMeal.setAdapter(goodsSpecificationListAdapter);
        goodsSpecificationListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                GoodsSpecificationListData data = (GoodsSpecificationListData) adapter.getData().get(position);
                // Selection is marked by g_name, and the clicked position is kept for the add
                // button.
                goodsSpecificationListAdapter.setCheck(data.getG_name());
                tvSelectedSpecification.setText(data.getG_name());
                tvSumPrice.setText("￥"+data.getG_price());
                SpecificationPosition = position;
            }
        });
        tvAddShoppingCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until a specification list has loaded.
                if(notNull(goodsSpecificationListData)){
                    GoodsSpecificationListData data = goodsSpecificationListData.get(SpecificationPosition);
                    // Sends the chosen specification's g_gId as the goods number rather than the
                    // row's g_sysno.
                    addOrRemoveBuy(true,data.getG_gId(),data.getG_gui_no());
                    goodsSpecificationPW.dismiss();
                }
            }
        });
    }

    /**
     * Fetches specifications for one goods; gName is only shown as the popup title.
     */
    private void getGoodsSpecification(final String gName, String g_sysno){
        Map<String,Object> params = new HashMap<>();
        params.put("g_sysno",g_sysno);
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("getGoodsSpecification", Constant.URL.HOST_GOODS, "goods_guige", params, new HttpReqListener() {
            @Override
            public void onFail(String s, String msg) {
                Tools.shortToast(msg);
            }

            @Override
            public void onSuccess(String s, String result) {
                GoodsSpecificationListModel goodsSpecificationListModel = JSON.parseObject(result, GoodsSpecificationListModel.class);
                goodsSpecificationListData = goodsSpecificationListModel.getData();
                if (notNull(goodsSpecificationListData)) {
                    goodsSpecificationListAdapter.setList(goodsSpecificationListData);
                    // The first specification is preselected and SpecificationPosition reset, so
                    // an index left from another goods is not reused.
                    goodsSpecificationListAdapter.setCheck(goodsSpecificationListData.get(0).getG_name());
                    SpecificationPosition = 0;
                    tvGoodsName.setText(gName);
                    tvSelectedSpecification.setText(goodsSpecificationListData.get(0).getG_name());
                    tvSumPrice.setText("￥"+goodsSpecificationListData.get(0).getG_price());
                    // The popup opens only when a list came back; otherwise nothing is shown.
                    goodsSpecificationPW.showPopupWindow();

                }
            }
        });
    }

    /**
     * One-step cart change: true calls goods_addcart, false goods_downcart, each with g_num 1 and
     * the user's token and address id.
     */
    private void addOrRemoveBuy(boolean addOrRemove, String g_sysno,String g_gui_no){
        String methodName = addOrRemove?"goods_addcart":"goods_downcart";
        Map<String,Object> params = new HashMap<>();
        params.put("user_token",UserSave.getString(context,"UserToken"));
        params.put("aId",UserSave.getString(context,"AddressId"));
        params.put("g_sysno",g_sysno);
        params.put("g_gui_no", g_gui_no);
        params.put("g_num", 1);
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("addOrRemoveBuy", Constant.URL.HOST_GOODS, methodName, params, new HttpReqListener() {
            @Override
            public void onFail(String s, String msg) {
                Tools.shortToast(msg);
            }

            @Override
            public void onSuccess(String s, String result) {
                // Success only asks for a cart reload over the bus; totals on this screen change
                // when a refresh event arrives.
                EventBus.getDefault().post(new MessageEvent_RequestShoppingCarList());
            }
        });
    }

    /**
     * POSTING runs the handler on the posting thread, and it writes views, so this event must be
     * posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_RefreshGoodsList messageEvent){
        goodsCount = messageEvent.getGoodsCount();
        goodsSumPrice = messageEvent.getGoodsSumPrice();
        tvCount.setText(String.valueOf(goodsCount));
        tvSum.setText(String.valueOf(goodsSumPrice));
        // The new cart list is kept so later loads and row updates match against it.
        shoppingCarGoodsListData = messageEvent.getShoppingCarGoodsListData();
        classificationShoppingCarPW.refreshData(goodsCount,goodsSumPrice,shoppingCarGoodsListData);
        searchGoodsListAdapter.refreshData(shoppingCarGoodsListData);
    }

    /**
     * Collects or un-collects one goods; the box passed in is the one the user toggled.
     */
    private void addOrRemoveCollect(final CheckBox cbCollect, boolean addOrRemove, String goodsId){
        String methodName = addOrRemove?"goods_collect":"goods_uncollect";
        Map<String,Object> params = new HashMap<>();
        params.put("user_token",UserSave.getString(context,"UserToken"));
        params.put("aId",UserSave.getString(context,"AddressId"));
        params.put("g_sysno",goodsId);
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("addOrRemoveCollect", Constant.URL.HOST_GOODS, methodName, params, new HttpReqListener() {
            @Override
            public void onFail(String s, String msg) {
                Tools.shortToast(msg);
                // A failure puts the box back as it was before the user toggled it.
                cbCollect.setChecked(!addOrRemove);
            }

            @Override
            public void onSuccess(String s, String result) {
                StringModel stringModel = JSON.parseObject(result,StringModel.class);
                // On success the box is checked only when the server message is the
                // collect-success text, so an un-collect reply leaves it unchecked.
                cbCollect.setChecked(stringModel.getMsg().equals("收藏成功"));
            }
        });
    }

    /**
     * Quantity overload used by the typed-count popup: sends count as g_num with mode 1 to
     * goods_addcart, then asks for a cart reload like the one-step version.
     */
    private void addOrRemoveBuy(String g_sysno,String g_gui_no,int count){
        Map<String,Object> params = new HashMap<>();
        params.put("user_token",UserSave.getString(context,"UserToken"));
        params.put("aId",UserSave.getString(context,"AddressId"));
        params.put("g_sysno",g_sysno);
        params.put("g_gui_no",g_gui_no);
        params.put("g_num",count);
        params.put("mode",1);
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("addOrRemoveBuyCount", Constant.URL.HOST_GOODS, "goods_addcart", params, new HttpReqListener() {
            @Override
            public void onFail(String s, String msg) {
                Tools.shortToast(msg);
            }

            @Override
            public void onSuccess(String s, String result) {
                EventBus.getDefault().post(new MessageEvent_RequestShoppingCarList());
            }
        });
    }

    private void showAddShopCarAnim(View imageStartView,String imageUrl) {
        // Skips the animation when the row view is not available or the goods has no image.
        if (imageStartView == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        new AnimManager.Builder().with(this)
                .animModule(AnimManager.AnimModule.BIG_CIRCLE)
                .startView(imageStartView)
                .endView(ivShoppingCar)
                .listener(new AnimManager.AnimListener() {
                    @Override
                    public void setAnimBegin(AnimManager animManager) {
                    }

                    @Override
                    public void setAnimEnd(AnimManager animManager) {
                        // Starts the cart icon 20 pixels below its place and bounces it back over
                        // 800 ms once the flying image lands.
                        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 20, 0);
                        BounceInterpolator bounceInterpolator = new BounceInterpolator();
                        translateAnimation.setInterpolator(bounceInterpolator);
                        translateAnimation.setDuration(800);
                        ivShoppingCar.startAnimation(translateAnimation);
                    }
                })
                .imageUrl(imageUrl)
                .build().startAnim();
    }

    @OnClick({R.id.top_left_iv,R.id.ll_add_order,R.id.tv_book})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.top_left_iv:
                this.finish();
                break;
            case R.id.ll_add_order:
                // Opens the cart popup above the bottom order bar.
                classificationShoppingCarPW.setPopupGravity(Gravity.TOP);
                classificationShoppingCarPW.showPopupWindow(llAddOrder);
                break;
            case R.id.tv_book:
                this.finish();
                // Closes this screen, then posts the open-cart event; this class has no handler
                // for it, so other subscribers act on it.
                EventBus.getDefault().post(new MessageEvent_OpenShoppingCarPage());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the register in init so no further events reach this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
