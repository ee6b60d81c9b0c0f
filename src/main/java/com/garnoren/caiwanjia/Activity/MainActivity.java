/*
 * Hosts the bottom tab bar and switches among up to five root fragments kept in one array indexed
 * by the tab constants. init builds or recovers the fragments, loading the cart, order and mine
 * pages only when a user is logged in, and may show a privacy popup. loadData then asks the server
 * for the system config, which can raise an update prompt, and when logged in it fetches the cart
 * and posts its totals over EventBus. Other screens drive tab changes, the cart badge and the
 * add-to-cart animation by posting events that the subscriber methods handle. The activity
 * registers with EventBus in init and unregisters in onDestroy, so the handlers run only between
 * those two calls.
 */
package com.garnoren.caiwanjia.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.garnoren.caiwanjia.Base.BaseActivity;
import com.garnoren.caiwanjia.Fragment.ClassificationFragment;
import com.garnoren.caiwanjia.Fragment.HomeFragment;
import com.garnoren.caiwanjia.Fragment.MineFragment;
import com.garnoren.caiwanjia.Fragment.OrderFragment;
import com.garnoren.caiwanjia.Fragment.ShoppingCarFragment;
import com.garnoren.caiwanjia.Interface.Constant;
import com.garnoren.caiwanjia.Interface.HttpReqListener;
import com.garnoren.caiwanjia.Model.MessageEvent_OpenClassificationPage;
import com.garnoren.caiwanjia.Model.MessageEvent_OpenOrderPage;
import com.garnoren.caiwanjia.Model.MessageEvent_OpenShoppingCarPage;
import com.garnoren.caiwanjia.Model.MessageEvent_RefreshGoodsList;
import com.garnoren.caiwanjia.Model.MessageEvent_toShoppingCar;
import com.garnoren.caiwanjia.Model.ShoppingCarGoodsListData;
import com.garnoren.caiwanjia.Model.ShoppingCarGoodsListModel;
import com.garnoren.caiwanjia.Model.SystemInfoData;
import com.garnoren.caiwanjia.Model.SystemInfoModel;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.Utils.FinishActivityManager;
import com.garnoren.caiwanjia.Utils.OkHttpUtils;
import com.garnoren.caiwanjia.Utils.Tools;
import com.garnoren.caiwanjia.View.AnimManager;
import com.garnoren.caiwanjia.View.PrivacyAlertPW;
import com.garnoren.commonutils.Sharedpreferences.UserSave;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    /**
     * Tab indices into fragments; HOME is also the position loadMultipleRootFragment shows first,
     * so the argument order there must match these values.
     */
    private static final int HOME = 0;
    private static final int TYPE = 1;
    private static final int SHOPPINGCAR = 2;
    private static final int ORDER = 3;
    private static final int MINE = 4;
    @BindView(R.id.fl)
    FrameLayout fl;
    @BindView(R.id.rb_home)
    RadioButton rbHome;
    @BindView(R.id.rb_type)
    RadioButton rbType;
    @BindView(R.id.rb_shopping_car)
    RadioButton rbShoppingCar;
    @BindView(R.id.rb_order)
    RadioButton rbOrder;
    @BindView(R.id.rb_mine)
    RadioButton rbMine;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.rg)
    RadioGroup rg;

    /**
     * Slots SHOPPINGCAR, ORDER and MINE stay null unless Tools.isLogin() was true when init ran;
     * every handler that shows them checks login first.
     */
    private SupportFragment[] fragments = new SupportFragment[5];
    /**
     * Starts at 0, so the first back press always counts as more than 2000 ms after the previous
     * one and only shows the toast.
     */
    private long exitTime;//第一次点击返回键的时间
    /**
     * Set by the updateApp callback and read later by HintUpdateApp and its button listener.
     */
    private SystemInfoData systemInfoData;

    @Override
    protected Activity getContentActivity() {
        return MainActivity.this;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public void init() {
        super.init();
        //加入Activity堆管理
        FinishActivityManager.getManager().addActivity(MainActivity.this);
        //注册EventBus
        EventBus.getDefault().register(this);
        // A non-null result means the fragments were restored with the activity, so they are
        // looked up and reused instead of loaded again.
        SupportFragment firstFragment = findFragment(HomeFragment.class);
        if (firstFragment == null) {
            fragments[HOME] = HomeFragment.newInstance();
            fragments[TYPE] = ClassificationFragment.newInstance();
            if (Tools.isLogin()) {
                //加载购物车、订单页、我的页面
                fragments[SHOPPINGCAR] = ShoppingCarFragment.newInstance();
                fragments[ORDER] = OrderFragment.newInstance();
                fragments[MINE] = MineFragment.newInstance();
            }

            rbHome.setChecked(true);
            //在MainActivity中加载页面Fragment
            if (Tools.isLogin()) {
                // Loads all five fragments into R.id.fl and makes index HOME (the first one
                // listed) visible.
                loadMultipleRootFragment(R.id.fl, HOME, fragments[HOME], fragments[TYPE], fragments[SHOPPINGCAR], fragments[ORDER], fragments[MINE]);
            } else {
                // Logged out, only home and classification are loaded, so the other slots stay
                // null.
                loadMultipleRootFragment(R.id.fl, HOME, fragments[HOME], fragments[TYPE]);
            }
        } else {
            fragments[HOME] = firstFragment;
            fragments[TYPE] = findFragment(ClassificationFragment.class);
            if (Tools.isLogin()) {
                fragments[SHOPPINGCAR] = findFragment(ShoppingCarFragment.class);
                fragments[ORDER] = findFragment(OrderFragment.class);
                fragments[MINE] = findFragment(MineFragment.class);
            }
        }
        
        // Any saved value other than "true" shows the popup, and it cannot be closed by tapping
        // outside or pressing back.
        if (!UserSave.getString(getApplicationContext(), "CancelShowPrivacy").equals("true")) {
            PrivacyAlertPW privacyAlertPW = new PrivacyAlertPW(this);
            privacyAlertPW.setOutSideDismiss(false);
            privacyAlertPW.setBackPressEnable(false);
            privacyAlertPW.showPopupWindow();
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // The update check runs for every user; the cart request needs a login because it sends
        // the saved user token.
        updateApp();
        if (Tools.isLogin()) {
            getShoppingCarData();
        }
    }

    /**
     * 获取购物车列表数据
     */
    private void getShoppingCarData() {
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSave.getString(getApplicationContext(), "UserToken"));
        map.put("aId", UserSave.getString(getApplicationContext(), "AddressId"));
        // "getShoppingCar" is the request tag, which comes back as the what argument of the
        // callbacks.
        OkHttpUtils.getOkHttpUtils(getApplicationContext()).doHttpPost("getShoppingCar", Constant.URL.HOST_GOODS, "goods_mycart", map, new HttpReqListener() {
            @Override
            public void onSuccess(String what, String json) {
                // The raw JSON is cached under ShoppingCarGoodsList before it is parsed.
                UserSave.saveString(getApplicationContext(), "ShoppingCarGoodsList", json);
                ShoppingCarGoodsListModel shoppingCarGoodsListModel = JSON.parseObject(json, ShoppingCarGoodsListModel.class);
                List<ShoppingCarGoodsListData> shoppingCarGoodsListDataList = shoppingCarGoodsListModel.getData();
                // When the list is null or empty, no event is posted and the badge keeps its old
                // number.
                if (notNull(shoppingCarGoodsListDataList)) {
                    int gNums = 0;//商品总数量
                    double total = 0;//商品总金额
                    // Adds up quantity and line totals; for two lines with g_num 2 and 3 and
                    // c_total 5.5 and 4.25, gNums is 5 and total is 9.75.
                    for (int i = 0; i < shoppingCarGoodsListDataList.size(); i++) {
                        gNums += shoppingCarGoodsListDataList.get(i).getG_num();
                        total += shoppingCarGoodsListDataList.get(i).getC_total();
                    }
                    total = Tools.getDecimal(total);
                    // Besides any other subscriber, onMessageEvent(MessageEvent_RefreshGoodsList)
                    // in this class receives it and shows gNums on tvCount.
                    EventBus.getDefault().post(new MessageEvent_RefreshGoodsList(false, gNums, total, shoppingCarGoodsListDataList));
                }
            }

            @Override
            public void onFail(String what, String msg) {
                // A failed cart request shows the failure message as a toast.
                Tools.shortToast(msg);
            }
        });
    }

    private void updateApp() {
        Map<String, String> map = new HashMap<>();
        // The system config is requested with no parameters; a failure is silently ignored.
        OkHttpUtils.getOkHttpUtils(getApplicationContext()).doHttpPost("getSystemInfo", Constant.URL.HOST_SYSTEM, "sys_config", map, new HttpReqListener() {
            @Override
            public void onSuccess(String what, String json) {
                SystemInfoModel systemInfoModel = JSON.parseObject(json, SystemInfoModel.class);
                List<SystemInfoData> systemInfoDataList = systemInfoModel.getData();
                if (notNull(systemInfoDataList)) {
                    // Only the first config entry is used.
                    systemInfoData = systemInfoDataList.get(0);
                    // Prompts only when the installed version code is lower than android_edition;
                    // installed 12 against 13 prompts, while 13 against 13 does nothing.
                    if (Tools.getVersionCode(getApplicationContext()) < systemInfoData.getAndroid_edition()) {
                        // android_force 1 gives a dialog that cannot be cancelled and has no
                        // cancel button; any other value gives a cancelable one, unless
                        // CancelUpdateApp was saved as "true".
                        if (systemInfoData.getAndroid_force() == 1) {
                            //更新为强制更新
                            HintUpdateApp(false);
                        } else {
                            //更新为非强制更新，但是要看用户是否不再显示
                            if (!UserSave.getString(getApplicationContext(), "CancelUpdateApp").equals("true")) {
                                HintUpdateApp(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String what, String msg) {

            }
        });
    }

    /**
     * Needs systemInfoData set; it is only called from the updateApp callback right after that
     * field is assigned.
     */
    private void HintUpdateApp(boolean cancelable) {
        // Turns the two-character text sequences backslash-r and backslash-n from the server into
        // real line breaks, so a remark sent as a, backslash, n, b shows as two lines.
        String andRemark = systemInfoData.getAndroid_remark().replace("\\r", "\r").replace("\\n", "\n");
        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
                .setTitle("更新提示")
                .setMessage(andRemark)
                .setIcon(R.mipmap.ic_logo)
                .setCancelable(cancelable)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The link must be non-empty and pass Tools.isUrl before it is opened with
                        // an ACTION_VIEW intent; otherwise only a toast is shown.
                        if (!Tools.isEmpty(systemInfoData.getAndroid_link()) && Tools.isUrl(systemInfoData.getAndroid_link())) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(systemInfoData.getAndroid_link());
                            intent.setData(content_url);
                            startActivity(intent);
                        } else {
                            Tools.shortToast("获取更新失败，请稍后再试");
                        }
                    }
                })
                .create();
        // The cancel button is added only for optional updates; its empty listener relies on the
        // dialog closing itself when a button is clicked.
        if (cancelable) {
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
        }
        alertDialog.show();
        //按返回键不会向下渗透事件
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes back key events with a repeat count of 0, so a back press does not
                // cancel the dialog even when it is cancelable; only auto-repeated back events
                // fall through.
                return ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0));
            }
        });
    }

    //添加购物车动画效果
    private void showAddShopCarAnim(View startView, String imageUrl) {
        // Without a start view or an image URL no animation runs.
        if (startView != null && !TextUtils.isEmpty(imageUrl)) {
            // Flies the goods image from the tapped view to the cart tab button using the
            // BIG_CIRCLE module.
            new AnimManager.Builder()
                    .with(MainActivity.this)
                    .animModule(AnimManager.AnimModule.BIG_CIRCLE)
                    .startView(startView)
                    .endView(rbShoppingCar)
                    .listener(new AnimManager.AnimListener() {
                        @Override
                        public void setAnimBegin(AnimManager animManager) {

                        }

                        @Override
                        public void setAnimEnd(AnimManager animManager) {
                            // When the flight ends, the cart button starts 20 px below its place
                            // and bounces back up over 800 ms.
                            TranslateAnimation mShowAnimation = new TranslateAnimation(0, 0, 20, 0);
                            BounceInterpolator bounceInterpolator = new BounceInterpolator();
                            mShowAnimation.setInterpolator(bounceInterpolator);
                            mShowAnimation.setDuration(800);
                            rbShoppingCar.startAnimation(mShowAnimation);
                        }
                    })
                    .imageUrl(imageUrl)
                    .build()
                    .startAnim();
        }
    }

    /**
     * 拦截返回键事件，双击退出App
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is double-pressed to exit: at 10000 ms the first press shows a toast; a second
        // press at 11500 ms is 1500 ms later and exits, while one at 12500 ms is 2500 ms later and
        // only shows the toast again and resets the time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Tools.shortToast(getString(R.string.exit_app));
                exitTime = System.currentTimeMillis();
            } else {// 直接退出应用
                // Finishes the activities collected by FinishActivityManager, which this one
                // joined in init, then runs the normal back handling.
                FinishActivityManager.getManager().exitApp();
                super.onBackPressed();
            }
            // Every back press is consumed here, so only the exit branch reaches the default back
            // behaviour.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * POSTING runs the handler on the thread that posted the event, and these handlers change
     * views.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_OpenOrderPage messageEvent_openOrderPage) {
        if (Tools.isLogin()) {
            rbOrder.setChecked(true);
            // Order and cart events open their tab only when logged in; otherwise the login prompt
            // is shown and the tab stays put.
            showHideFragment(fragments[ORDER]);
        } else {
            Tools.alertLogin(MainActivity.this);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_OpenClassificationPage messageEvent_openClassificationPage) {
        // The classification tab needs no login.
        rbType.setChecked(true);
        showHideFragment(fragments[TYPE]);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_OpenShoppingCarPage messageEvent_openShoppingCarPage) {
        if (Tools.isLogin()) {
            // The group is cleared before the cart button is checked, and the other tabs uncheck
            // rbShoppingCar themselves, so only one tab shows as checked.
            rg.clearCheck();
            rbShoppingCar.setChecked(true);
            showHideFragment(fragments[SHOPPINGCAR]);
        } else {
            Tools.alertLogin(MainActivity.this);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_RefreshGoodsList messageEvent_RefreshGoodsList) {
        // The badge shows the total quantity, not the number of cart lines.
        tvCount.setText(String.valueOf(messageEvent_RefreshGoodsList.getGoodsCount()));
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_toShoppingCar messageEvent_toShoppingCar) {
        // Only events marked as coming from the home page play the animation.
        if (messageEvent_toShoppingCar.isFromHomePage()) {
            showAddShopCarAnim(messageEvent_toShoppingCar.getView(), messageEvent_toShoppingCar.getImageUrl());
        }
    }

    @OnClick({R.id.rb_home, R.id.rb_type, R.id.rb_shopping_car, R.id.rb_order, R.id.rb_mine})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_home:
                // Each non-cart tab unchecks the cart button by hand before switching.
                rbShoppingCar.setChecked(false);
                showHideFragment(fragments[HOME]);
                break;
            case R.id.rb_type:
                rbShoppingCar.setChecked(false);
                showHideFragment(fragments[TYPE]);
                break;
            case R.id.rb_shopping_car:
                // A cart tap clears the group's checks first; when logged out it then only shows
                // the login prompt, and the visible fragment stays the same.
                rg.clearCheck();
                if (Tools.isLogin()) {
                    showHideFragment(fragments[SHOPPINGCAR]);
                } else {
                    Tools.alertLogin(MainActivity.this);
                }
                break;
            case R.id.rb_order:
                rbShoppingCar.setChecked(false);
                if (Tools.isLogin()) {
                    showHideFragment(fragments[ORDER]);
                } else {
                    Tools.alertLogin(MainActivity.this);
                }
                break;
            case R.id.rb_mine:
                rbShoppingCar.setChecked(false);
                if (Tools.isLogin()) {
                    showHideFragment(fragments[MINE]);
                } else {
                    Tools.alertLogin(MainActivity.this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Matching the registration in init, so no events are delivered to a destroyed activity.
        super.onDestroy();
        //Activity关闭时注销EventBus
        EventBus.getDefault().unregister(this);
    }
}
