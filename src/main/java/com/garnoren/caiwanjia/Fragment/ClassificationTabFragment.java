/*
 * Shows one category's sub-category options as a horizontal strip above a vertical goods list, and
 * keeps cart quantities and favourites in step with the server. getTabOption loads the options,
 * and only on success does it call getGoodsList, which turns the options and goods into
 * listModels: header rows, each followed by that option's goods. listModels is shared by the
 * option click handler and the scroll listener, which move the list and the highlighted option in
 * step. Row taps, the count popup and the specification popup send cart or favourite requests.
 * EventBus is registered in init and unregistered in onDestroyView, and the two subscribers
 * refresh quantities and sell status from events posted elsewhere.
 */
package com.garnoren.caiwanjia.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garnoren.caiwanjia.Activity.H5PageActivity;
import com.garnoren.caiwanjia.Adapter.ClassificationGoodsListAdapter;
import com.garnoren.caiwanjia.Adapter.ClassificationOptionListAdapter;
import com.garnoren.caiwanjia.Adapter.GoodsSpecificationListAdapter;
import com.garnoren.caiwanjia.Base.BaseFragment;
import com.garnoren.caiwanjia.Interface.Constant;
import com.garnoren.caiwanjia.Interface.HttpReqListener;
import com.garnoren.caiwanjia.Model.ClassificationTabToGoodsListModel;
import com.garnoren.caiwanjia.Model.GoodsSpecificationListData;
import com.garnoren.caiwanjia.Model.GoodsSpecificationListModel;
import com.garnoren.caiwanjia.Model.HomeGoodsListData;
import com.garnoren.caiwanjia.Model.HomeGoodsListModel;
import com.garnoren.caiwanjia.Model.HomeOptionListData;
import com.garnoren.caiwanjia.Model.HomeOptionListModel;
import com.garnoren.caiwanjia.Model.MessageEvent_RefreshGoodsList;
import com.garnoren.caiwanjia.Model.MessageEvent_RefreshGoodsSellStatus;
import com.garnoren.caiwanjia.Model.MessageEvent_RequestShoppingCarList;
import com.garnoren.caiwanjia.Model.MessageEvent_toShoppingCar;
import com.garnoren.caiwanjia.Model.ShoppingCarGoodsListData;
import com.garnoren.caiwanjia.Model.ShoppingCarGoodsListModel;
import com.garnoren.caiwanjia.Model.StringModel;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.Utils.GridSpaceItemDecoration;
import com.garnoren.caiwanjia.Utils.OkHttpUtils;
import com.garnoren.caiwanjia.Utils.RecyclerViewSpacesItemDecoration;
import com.garnoren.caiwanjia.Utils.Tools;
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

public class ClassificationTabFragment extends BaseFragment {

    private Context context;
    /**
     * Quantity for the row being tapped. Every child click first reloads it from that row's
     * tv_count, and the count popup's confirm button overwrites it.
     */
    private int count;
    /**
     * Category id sent as fId to both list requests. It comes from the "TabPosition" argument.
     */
    private int tabId = 0;
    /**
     * Index into goodsSpecificationListData of the chosen specification. It is reset to 0 whenever
     * a new specification list arrives and read when the popup's add button is pressed.
     */
    private int SpecificationPosition = 0;
    @BindView(R.id.rv_option)
    RecyclerView rvOption;
    @BindView(R.id.rv_goods)
    RecyclerView rvGoods;
    private GoodsSpecificationPW goodsSpecificationPW;
    private RecyclerView rvMeal;
    private TextView tvGoodsName, tvSelectedSpecification, tvSumPrice, tvAddShoppingCar;
    private EditText etCount;



    private ClassificationOptionListAdapter classificationOptionListAdapter;
    private ClassificationGoodsListAdapter classificationGoodsListAdapter;
    private GoodsSpecificationListAdapter goodsSpecificationListAdapter;
    /**
     * Null until getTabOption succeeds. The option adapter is built from this null value in
     * initTab and gets the real list later through setList.
     */
    private List<HomeOptionListData> homeOptionListData;
    private List<HomeGoodsListData> homeGoodsListData;
    /**
     * Flattened header and goods rows. Its indices match rvGoods adapter positions, which the
     * option click and scroll handlers depend on.
     */
    private List<ClassificationTabToGoodsListModel> listModels;
    private List<ShoppingCarGoodsListData> shoppingCarGoodsListData;
    /**
     * Replaced on each getGoodsSpecification success. The add button reads it together with
     * SpecificationPosition.
     */
    private List<GoodsSpecificationListData> goodsSpecificationListData;

    /**
     * The bundle is expected to carry an int under "TabPosition", which init reads.
     */
    public static ClassificationTabFragment newInstance(Bundle bundle) {
        ClassificationTabFragment classificationTabFragment = new ClassificationTabFragment();
        classificationTabFragment.setArguments(bundle);
        return classificationTabFragment;
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        // Only stores the new id; the next getTabOption or getGoodsList call uses it.
        tabId = args.getInt("TabPosition");
    }

    @Override
    protected void init(View view) {
        super.init(view);
        // Requires the fragment to be attached, because getActivity() is dereferenced. The
        // application context is then used for layout managers, preferences and HTTP calls.
        context = getActivity().getApplicationContext();
        // EventBus throws if the same subscriber is registered twice, so init must run once for
        // each onDestroyView that unregisters.
        EventBus.getDefault().register(this);
        tabId = getArguments().getInt("TabPosition");//从Fragment的Arguments中获取传递过来的数据
        // Order matters: initTab creates the option adapter that the getTabOption callback fills.
        // initGoodsList creates the goods adapter that the chained getGoodsList callback fills, so
        // both adapters must exist before a response arrives.
        initTab();
        getTabOption();
        initGoodsList();
        initSpecification();
    }

    private void initTab() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        //设置RecyclerView 布局
        HashMap<String, Integer> decorationTypes = new HashMap<>();
        // Per-side spacing values passed to RecyclerViewSpacesItemDecoration, keyed by side name.
        decorationTypes.put("top_decoration", 0);
        decorationTypes.put("bottom_decoration", 20);
        decorationTypes.put("left_decoration", 18);
        decorationTypes.put("right_decoration", 18);
        rvOption.addItemDecoration(new RecyclerViewSpacesItemDecoration(decorationTypes));
        rvOption.setLayoutManager(linearLayoutManager);
        classificationOptionListAdapter = new ClassificationOptionListAdapter(R.layout.item_classification_option, homeOptionListData);
        rvOption.setAdapter(classificationOptionListAdapter);

        classificationOptionListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Finds the first row whose group name equals the tapped option. Because each
                // group starts with its header row, that is the header. Example: options A with
                // two goods and B give [A-header, A1, A2, B-header, …], so tapping B yields i = 3
                // and that header is scrolled to the top.
                HomeOptionListData homeOptionListData = (HomeOptionListData) adapter.getData().get(position);
                int i = 0;
                // Before the goods list has loaded, only the highlight changes and nothing
                // scrolls.
                if (notNull(listModels)) {
                    for (i = 0; i < listModels.size(); i++) {
                        if (homeOptionListData.getT_name().equals(listModels.get(i).getGroupName())) {
                            break;
                        }
                    }
                    // No matching group: jump to the top
                    if (i >= listModels.size()) {
                        i = 0;
                    }
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvGoods.getLayoutManager();
                    linearLayoutManager.scrollToPositionWithOffset(i, 0);
                }
                classificationOptionListAdapter.setCheck(homeOptionListData.getT_name());
            }
        });

        rvGoods.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Keeps the option strip in step with scrolling. Scrolling up (dy < 0) uses the
                // group of the first visible row, and scrolling down uses the group of the last
                // visible row. With dy == 0 the highlight is not changed. Example: if rows 2–6 are
                // visible and the user scrolls down, row 6's group name is highlighted.
                int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                if (notNull(listModels) && notNull(homeOptionListData)) {
                    for (int i = 0; i < homeOptionListData.size(); i++) {
                        if (dy < 0) {
                            if (listModels.get(firstVisible).getGroupName().equals(homeOptionListData.get(i).getT_name())) {
                                classificationOptionListAdapter.setCheck(homeOptionListData.get(i).getT_name());
                                break;
                            }
                        } else if (dy > 0) {
                            if (listModels.get(lastVisible).getGroupName().equals(homeOptionListData.get(i).getT_name())) {
                                classificationOptionListAdapter.setCheck(homeOptionListData.get(i).getT_name());
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    private void initGoodsList() {
        // One count popup is shared by all rows. Its EditText and confirm button are looked up
        // once here and reused on every tv_count tap.
        GoodsCountPW goodsCountPW = new GoodsCountPW(getActivity());
        etCount = goodsCountPW.findViewById(R.id.et_count);
        TextView tv_confirm = goodsCountPW.findViewById(R.id.tv_confirm);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvGoods.setLayoutManager(linearLayoutManager);
        classificationGoodsListAdapter = new ClassificationGoodsListAdapter(R.layout.item_classification_goods_type, R.layout.item_classification_goods, listModels);
        rvGoods.setAdapter(classificationGoodsListAdapter);
        // Only these child view ids trigger the listener below.
        classificationGoodsListAdapter.addChildClickViewIds(R.id.iv_goods_buy, R.id.tv_goods_buy, R.id.iv_subtract, R.id.iv_add, R.id.cb_collect, R.id.tv_count);
        classificationGoodsListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ImageView ivGoodsBuy = (ImageView) adapter.getViewByPosition(position, R.id.iv_goods_buy);
                TextView tvCount = (TextView) adapter.getViewByPosition(position, R.id.tv_count);
                // The displayed quantity is parsed before the switch, so every branch starts from
                // what the row currently shows.
                count = Tools.parseInt(tvCount.getText().toString().trim());
                LinearLayout llGoodsBuy = (LinearLayout) adapter.getViewByPosition(position, R.id.ll_goods_buy);
                CheckBox cbCollect = (CheckBox) adapter.getViewByPosition(position, R.id.cb_collect);
                ImageView ivGoodsIcon = (ImageView) adapter.getViewByPosition(position, R.id.iv_goods_icon);
                // Each row holds its goods data; header rows are built with null here.
                HomeGoodsListData homeGoodsListData = ((ClassificationTabToGoodsListModel) adapter.getData().get(position)).getHomeGoodsListData();
                switch (view.getId()) {
                    case R.id.iv_goods_buy://添加商品到购物车
                    {
                        // Only this first-buy button checks login; an unauthenticated tap shows
                        // the login prompt and changes nothing.
                        if (!Tools.isLogin()) {
                            Tools.alertLogin(getActivity());
                            return;
                        }
                        // Swaps the buy icon for the quantity stepper. The count goes up by one
                        // from the parsed value, for example 0 becomes 1, and a one-unit add
                        // request is sent.
                        ivGoodsBuy.setVisibility(View.GONE);
                        llGoodsBuy.setVisibility(View.VISIBLE);
                        count++;
                        tvCount.setText(String.valueOf(count));
                        addOrRemoveBuy(true, homeGoodsListData.getG_sysno(), homeGoodsListData.getG_gui_no());
                        //发消息通知购物车动画
                        EventBus.getDefault().post(new MessageEvent_toShoppingCar(false, ivGoodsIcon, homeGoodsListData.getG_imglist()));
                    }
                    break;
                    case R.id.tv_goods_buy://弹出商品规格选择
                    {
                        // The popup is not opened here; it opens in the request callback once
                        // specifications arrive.
                        getGoodsSpecification(homeGoodsListData.getG_name(), homeGoodsListData.getG_sysno());
                    }
                    break;
                    case R.id.tv_count://修改购物车商品数量
                        // Pre-fills the popup with the row's current quantity.
                        etCount.setText(String.valueOf(count));
                        goodsCountPW.showPopupWindow();
                        // The confirm listener is replaced on every tap. It therefore captures
                        // only the most recently tapped row's tvCount and goods, and sends the
                        // typed number as an absolute quantity.
                        tv_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                count = Tools.parseInt(etCount.getText().toString());
                                tvCount.setText(String.valueOf(count));
                                goodsCountPW.dismiss();
                                addOrRemoveBuy(homeGoodsListData.getG_sysno(), homeGoodsListData.getG_gui_no(), count);
                                Tools.hideSoftKeyboard(getActivity());
                            }
                        });
                        break;
                    case R.id.iv_subtract://购物车商品数量-1
                    {
                        // At zero nothing is sent. Otherwise the count drops by one and a one-unit
                        // remove request is sent.
                        if (count <= 0) {
                            return;
                        }
                        count--;
                        // The label is only rewritten while the count stays above zero. Going from
                        // 1 to 0, the text is left as it was.
                        if (count > 0) {
                            tvCount.setText(String.valueOf(count));
                        }
                        addOrRemoveBuy(false, homeGoodsListData.getG_sysno(), homeGoodsListData.getG_gui_no());
                    }
                    break;
                    case R.id.iv_add://购物车商品数量+1
                    {
                        // Same one-unit add and animation event as the first buy, but without the
                        // login check or the button swap.
                        count++;
                        tvCount.setText(String.valueOf(count));
                        addOrRemoveBuy(true, homeGoodsListData.getG_sysno(), homeGoodsListData.getG_gui_no());
                        //发消息通知购物车动画
                        EventBus.getDefault().post(new MessageEvent_toShoppingCar(false, ivGoodsIcon, homeGoodsListData.getG_imglist()));
                    }
                    break;
                    // The CheckBox has already toggled itself before this runs, so isChecked() is
                    // the state the user is asking for.
                    case R.id.cb_collect://收藏/取消收藏
                        if (!Tools.isLogin()) {
                            // Without login the box is forced back to unchecked before the login
                            // prompt is shown.
                            cbCollect.setChecked(false);
                            Tools.alertLogin(getActivity());
                            return;
                        }
                        addOrRemoveCollect(cbCollect, cbCollect.isChecked(), homeGoodsListData.getG_sysno());
                        break;
                }
            }
        });
    }

    private void initSpecification() {
        // The specification popup and its views are created once and reused for every goods item.
        goodsSpecificationPW = new GoodsSpecificationPW(getActivity());
        rvMeal = goodsSpecificationPW.findViewById(R.id.rv_meal);
        tvGoodsName = goodsSpecificationPW.findViewById(R.id.tv_goods_name);
        tvSelectedSpecification = goodsSpecificationPW.findViewById(R.id.tv_selected_specification);
        tvSumPrice = goodsSpecificationPW.findViewById(R.id.tv_sum_price);
        tvAddShoppingCar = goodsSpecificationPW.findViewById(R.id.tv_add_shopping_car);

        // Two-column grid of specification choices.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        GridSpaceItemDecoration spaceItemDecoration = new GridSpaceItemDecoration(2, 50, 100);
        rvMeal.addItemDecoration(spaceItemDecoration);
        rvMeal.setLayoutManager(gridLayoutManager);
        goodsSpecificationListAdapter = new GoodsSpecificationListAdapter(R.layout.item_goods_specification, goodsSpecificationListData);
        rvMeal.setAdapter(goodsSpecificationListAdapter);

        goodsSpecificationListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                GoodsSpecificationListData goodsSpecificationListData = (GoodsSpecificationListData) adapter.getData().get(position);
                // Highlights the choice by name, shows its name and price, and remembers its index
                // for the add button.
                goodsSpecificationListAdapter.setCheck(goodsSpecificationListData.getG_name());
                tvSelectedSpecification.setText(goodsSpecificationListData.getG_name());
                tvSumPrice.setText("￥" + goodsSpecificationListData.getG_price());
                SpecificationPosition = position;
            }
        });

        tvAddShoppingCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds one unit of the chosen specification, using its g_gId and g_gui_no rather
                // than the row's g_sysno. The popup is then closed.
                if (notNull(goodsSpecificationListData)) {
                    GoodsSpecificationListData goodsSpecificationListData = ClassificationTabFragment.this.goodsSpecificationListData.get(SpecificationPosition);
                    addOrRemoveBuy(true, goodsSpecificationListData.getG_gId(), goodsSpecificationListData.getG_gui_no());
                    goodsSpecificationPW.dismiss();
                }
            }
        });
    }

    /**
     * Posts the goods' g_sysno to goods_guige. On success it replaces the specification list,
     * preselects the first entry and opens the popup. When notNull rejects the result, the popup
     * is not shown.
     */
    private void getGoodsSpecification(String goodsName,String g_sysno) {
        Map<String, Object> map = new HashMap<>();
        map.put("g_sysno", g_sysno);
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("getGoodsSpecification", Constant.URL.HOST_GOODS, "goods_guige", map, new HttpReqListener() {
            @Override
            public void onFail(String what, String msg) {
                Tools.shortToast(msg);
            }

            @Override
            public void onSuccess(String what, String jsonStr) {
                GoodsSpecificationListModel goodsSpecificationListModel = JSON.parseObject(jsonStr, GoodsSpecificationListModel.class);
                goodsSpecificationListData = goodsSpecificationListModel.getData();
                if (notNull(goodsSpecificationListData)) {
                    goodsSpecificationListAdapter.setList(goodsSpecificationListData);
                    // The first specification becomes the default choice, so SpecificationPosition
                    // is reset to match it.
                    goodsSpecificationListAdapter.setCheck(goodsSpecificationListData.get(0).getG_name());
                    SpecificationPosition = 0;
                    tvGoodsName.setText(goodsName);
                    tvSelectedSpecification.setText(goodsSpecificationListData.get(0).getG_name());
                    tvSumPrice.setText("￥" + goodsSpecificationListData.get(0).getG_price());
                    goodsSpecificationPW.showPopupWindow();
                }
            }
        });
    }

    /**
     * Sets an absolute cart quantity. It sends g_num = count with mode 1 to goods_addcart, unlike
     * the one-unit overload below. On success it posts a request event so cart subscribers can
     * reload.
     */
    private void addOrRemoveBuy(String g_sysno, String g_gui_no, int count) {
        Map<String, Object> map = new HashMap<>();
        // User token and address id are read from saved preferences on every call.
        map.put("user_token", UserSave.getString(context, "UserToken"));
        map.put("aId", UserSave.getString(context, "AddressId"));
        map.put("g_sysno", g_sysno);
        map.put("g_gui_no", g_gui_no);
        map.put("g_num", count);
        map.put("mode", 1);
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("addOrRemoveBuyCount", Constant.URL.HOST_GOODS, "goods_addcart", map, new HttpReqListener() {
            @Override
            public void onFail(String what, String msg) {
                Tools.shortToast(msg);
            }

            @Override
            public void onSuccess(String what, String jsonStr) {
                EventBus.getDefault().post(new MessageEvent_RequestShoppingCarList());
            }
        });
    }

    /**
     * Changes the cart by exactly one unit. isAdd picks goods_addcart or goods_downcart, and g_num
     * is always 1. Success posts the same cart-reload request event.
     */
    private void addOrRemoveBuy(boolean isAdd, String g_sysno, String g_gui_no) {
        String action = (isAdd ? "goods_addcart" : "goods_downcart");
        Map<String, Object> map = new HashMap<>();
        map.put("user_token", UserSave.getString(context, "UserToken"));
        map.put("aId", UserSave.getString(context, "AddressId"));
        map.put("g_sysno", g_sysno);
        map.put("g_gui_no", g_gui_no);
        map.put("g_num", 1);
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("addOrRemoveBuy", Constant.URL.HOST_GOODS, action, map, new HttpReqListener() {
            @Override
            public void onFail(String what, String msg) {
                Tools.shortToast(msg);
            }

            @Override
            public void onSuccess(String what, String jsonStr) {
                EventBus.getDefault().post(new MessageEvent_RequestShoppingCarList());
            }
        });
    }

    /**
     * Loads the sub-category options for tabId. On success it highlights the first option and then
     * requests the goods. The goods request waits for this one, because grouping needs the option
     * list.
     */
    private void getTabOption() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_token", UserSave.getString(context, "UserToken"));
        map.put("fId", tabId);//大类ID
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("getTabOption", Constant.URL.HOST_GOODS, "goods_type_s", map, new HttpReqListener() {
            @Override
            public void onFail(String what, String msg) {
                Tools.shortToast(msg);
            }

            @Override
            public void onSuccess(String what, String jsonStr) {
                HomeOptionListModel homeOptionListModel = JSON.parseObject(jsonStr, HomeOptionListModel.class);
                homeOptionListData = homeOptionListModel.getData();
                if (notNull(homeOptionListData)) {
                    classificationOptionListAdapter.setList(homeOptionListData);
                    classificationOptionListAdapter.setCheck(homeOptionListData.get(0).getT_name());
                    getGoodsList(tabId);
                }
            }
        });
    }

    /**
     * Takes the id as a parameter, which shadows the field. Callers pass tabId.
     */
    private void getGoodsList(int tabId) {
        Map<String, Object> map = new HashMap<>();
        map.put("aId", UserSave.getString(context, "AddressId"));
        map.put("fId", tabId);
        map.put("user_token", UserSave.getString(context, "UserToken"));
        // user_area is always sent as an empty string.
        map.put("user_area", "");
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("getGoodsList", Constant.URL.HOST_GOODS, "goods_list", map, new HttpReqListener() {
            @Override
            public void onFail(String what, String msg) {
                Tools.shortToast(msg);
            }

            @Override
            public void onSuccess(String what, String jsonStr) {
                HomeGoodsListModel homeGoodsListModel = JSON.parseObject(jsonStr, HomeGoodsListModel.class);
                homeGoodsListData = homeGoodsListModel.getData();
                if (notNull(homeGoodsListData)) {
                    // Rebuilds listModels from scratch. For each option it adds a header row, then
                    // every goods item whose g_type_s equals that option's id. Example: options {5
                    // "Veg", 7 "Meat"} and goods with g_type_s [7, 5, 9] give [Veg-header, goods
                    // 2, Meat-header, goods 1]. Goods 3 matches no option and is left out.
                    listModels = new ArrayList<>();
                    for (int i = 0; i < homeOptionListData.size(); i++) {
                        int id = homeOptionListData.get(i).getId();
                        listModels.add(new ClassificationTabToGoodsListModel(true, homeOptionListData.get(i).getT_name(), null));
                        for (int j = 0; j < homeGoodsListData.size(); j++) {
                            if (id == homeGoodsListData.get(j).getG_type_s()) {
                                listModels.add(new ClassificationTabToGoodsListModel(false, homeOptionListData.get(i).getT_name(), homeGoodsListData.get(j)));
                            }
                        }
                    }
                    classificationGoodsListAdapter.setList(listModels);
                    // Applies the cart saved under "ShoppingCarGoodsList" so rows show their
                    // current quantities. Nothing is applied when that string is empty.
                    String purchaseGoodsListStr = UserSave.getString(context, "ShoppingCarGoodsList");
                    if (!Tools.isEmpty(purchaseGoodsListStr)) {
                        ShoppingCarGoodsListModel shoppingCarGoodsListModel = JSON.parseObject(purchaseGoodsListStr, ShoppingCarGoodsListModel.class);
                        List<ShoppingCarGoodsListData> shoppingCarGoodsListData = shoppingCarGoodsListModel.getData();
                        if (notNull(shoppingCarGoodsListData)) {
                            classificationGoodsListAdapter.refreshData(shoppingCarGoodsListData);
                        }
                    }
                }
            }
        });
    }

    /**
     * On failure the box goes back to how it was before the tap. On success it is set to isAdd
     * only when the state is "ok".
     */
    private void addOrRemoveCollect(CheckBox cbCollect, boolean isAdd, String g_sysno) {
        // The endpoint follows the requested state: collect when checked, uncollect when not.
        String action = (isAdd ? "goods_collect" : "goods_uncollect");
        Map<String, Object> map = new HashMap<>();
        map.put("user_token", UserSave.getString(context, "UserToken"));
        map.put("aId", UserSave.getString(context, "AddressId"));
        map.put("g_sysno", g_sysno);
        OkHttpUtils.getOkHttpUtils(context).doHttpPost("addOrRemoveCollect", Constant.URL.HOST_GOODS, action, map, new HttpReqListener() {
            @Override
            public void onFail(String what, String msg) {
                Tools.shortToast(msg);
                cbCollect.setChecked(!isAdd);
            }

            @Override
            public void onSuccess(String what, String jsonStr) {
                StringModel stringModel = JSON.parseObject(jsonStr, StringModel.class);
                // Any state other than "ok" leaves the box as the user tapped it.
                if (stringModel.getState().equals("ok")) {
                    cbCollect.setChecked(isAdd);
                }
            }
        });
    }

    /**
     * POSTING runs on the poster's thread. Because this updates the adapter, the event has to be
     * posted from the main thread. Quantities are refreshed first, and a full reload follows only
     * when isRefresh() is true.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_RefreshGoodsList refreshGoodsList) {
        classificationGoodsListAdapter.refreshData(refreshGoodsList.getShoppingCarGoodsListData());
        if (refreshGoodsList.isRefresh()) {
            getTabOption();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_RefreshGoodsSellStatus refreshGoodsSellStatus) {
        // Hands the sell flag and hint text to the adapter, which applies them to its rows.
        classificationGoodsListAdapter.refreshGoodsSellStatus(refreshGoodsSellStatus.isCanSell(), refreshGoodsSellStatus.getSellHint());
    }

    private void openNewH5Page(String action, String title, boolean canPullDown) {
        // An empty action shows a failure toast and opens nothing.
        if (Tools.isEmpty(action)) {
            Tools.shortToast("打开页面失败，请稍后再试");
            return;
        }
        Intent intent = new Intent(getActivity(), H5PageActivity.class);
        // An action containing "http" is passed as a full URL with IsUrl set; anything else is
        // passed as an action name for the page to resolve.
        if (action.contains("http")) {
            intent.putExtra("IsUrl", true);
            intent.putExtra("UrlAddress", action);
        } else {
            intent.putExtra("Action", action);
        }
        intent.putExtra("Title", title);
        intent.putExtra("CanPullDown", canPullDown);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in init, so a recreated view can register again without an
        // exception.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentViewId() {
        // Layout containing rv_option and rv_goods, which the @BindView fields are bound to.
        return R.layout.fragment_classification_tab;
    }
}
