/*
 * Shows the settings screen: a version label, a server-supplied menu list with two local entries
 * appended, and fixed rows for clearing caches, checking for updates and logging out. init sets up
 * the header, the loading dialog, an off-screen WebView and the list, then requests the menu. List
 * taps are dispatched by item name: the two local names are handled here and every other entry
 * opens in H5PageActivity. The update check posts to the system host and compares the installed
 * version code with the server's. When the server's is newer, it shows a dialog whose
 * cancelability depends on a force flag. The loading dialog and the WebView are shared by the list
 * handler and the row click handler.
 */
package com.garnoren.caiwanjia.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garnoren.caiwanjia.Adapter.SystemSettingsListAdapter;
import com.garnoren.caiwanjia.Base.BaseActivity;
import com.garnoren.caiwanjia.Interface.Constant;
import com.garnoren.caiwanjia.Interface.HttpReqListener;
import com.garnoren.caiwanjia.Model.SystemInfoData;
import com.garnoren.caiwanjia.Model.SystemInfoModel;
import com.garnoren.caiwanjia.Model.SystemSettingsListModel;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.Utils.ClearCacheUtils;
import com.garnoren.caiwanjia.Utils.FinishActivityManager;
import com.garnoren.caiwanjia.Utils.GlideCacheUtils;
import com.garnoren.caiwanjia.Utils.OkHttpUtils;
import com.garnoren.caiwanjia.Utils.RecyclerViewSpacesItemDecoration;
import com.garnoren.caiwanjia.Utils.Tools;
import com.garnoren.caiwanjia.View.LoadingDialog;
import com.garnoren.commonutils.Sharedpreferences.UserSave;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设置页
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Filled by SettingsActivity_ViewBinding from the layout returned by getContentViewId, and
     * nulled again by its unbind.
     */
    @BindView(R.id.top_left_iv)
    ImageView topLeftIv;
    @BindView(R.id.top_center_tv)
    TextView topCenterTv;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.ll_clear_cache)
    LinearLayout llClearCache;
    @BindView(R.id.ll_update)
    LinearLayout llUpdate;
    @BindView(R.id.bt_logout)
    Button btLogout;
    @BindView(R.id.rv_settings)
    RecyclerView rvSettings;
    // 等待框
    private LoadingDialog dialog;
    // 系统设置列表
    private List<SystemSettingsListModel.SystemSettingsListData> systemSettingsListData = new ArrayList<>();
    /**
     * Created once in initSettingsMenu before the menu request is sent, so the response callback
     * can always call setList on it.
     */
    private SystemSettingsListAdapter systemSettingsListAdapter; // 适配器
    // 系统信息
    private SystemInfoData systemInfoData;
    // WebView 清除缓存用
    private WebView webView;

    @Override
    protected int getContentViewId() {
        // The layout must contain every id bound in SettingsActivity_ViewBinding, or binding
        // throws.
        return R.layout.activity_settings;
    }

    @Override
    public void init() {
        super.init();

        topLeftIv.setVisibility(View.VISIBLE);
        topCenterTv.setText("设置");

        // One instance serves the clear-cache wait, the update check and the menu response.
        dialog = new LoadingDialog(this);

        tvVersion.setText("版本：V" + Tools.getVersionName(getApplicationContext()));
        // Never added to the layout; it exists only so its clear methods can reach the WebView
        // caches, and it is built on the application context rather than this activity.
        webView = new WebView(getApplicationContext());

        // The adapter has to exist before getSettingsMenu's callback calls setList, so this order
        // matters.
        initSettingsMenu();
        getSettingsMenu();
    }

    @Override
    protected void onDestroy() {
        // The cache-clearing WebView goes with the screen.
        webView.destroy();
        super.onDestroy();
    }

    /**
     * 初始化设置菜单
     */
    private void initSettingsMenu() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        HashMap<String, Integer> map = new HashMap<>();
        // Only the bottom side gets a gap (2); the other three sides are 0.
        map.put("top_decoration", 0);
        map.put("bottom_decoration", 2);
        map.put("left_decoration", 0);
        map.put("right_decoration", 0);
        rvSettings.addItemDecoration(new RecyclerViewSpacesItemDecoration(map));   // 设置item间距
        rvSettings.setLayoutManager(manager);

        // Starts with the empty list; the real rows arrive later through setList.
        systemSettingsListAdapter = new SystemSettingsListAdapter(R.layout.item_settings, systemSettingsListData);
        rvSettings.setAdapter(systemSettingsListAdapter);

        systemSettingsListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                SystemSettingsListModel.SystemSettingsListData item = (SystemSettingsListModel.SystemSettingsListData) adapter.getData().get(position);
                if (item != null) {
                    // Entries are told apart by display name. The two names appended in
                    // getSettingsMenu get built-in handling, and every other entry opens its
                    // sLink. A server entry carrying one of these names would take the built-in
                    // path too.
                    if (item.getSName().equals("清除缓存")) {
                        // 清除 webview 缓存
                        webView.clearCache(true);
                        // History and form data are also cleared on the off-screen WebView, ahead
                        // of the delayed file wipe.
                        webView.clearHistory();
                        webView.clearFormData();

                        // 显示进度框
                        dialog.show();

                        // 延时 1 秒后再清除缓存
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 清除缓存
                                ClearCacheUtils.clearWebViewCache(getApplicationContext());
                                // The Glide image cache is cleared together with the WebView files
                                // and the dialog is dismissed only afterwards, so the spinner
                                // stays up for at least 1000 ms.
                                GlideCacheUtils.getInstance().clearImageAllCache(getApplicationContext());
                                // 取消显示以及提示
                                dialog.dismiss();
                                Tools.shortToast("清除缓存成功");
                            }
                        }, 1000);
                    } else if (item.getSName().equals("版本更新")) {
                        // 显示进度框
                        dialog.show();
                        // 获取系统版本
                        updateApp();
                    } else {
                        // 打开新的H5页面
                        openNewH5Page(item.getSLink(), item.getSName(), false);
                    }
                }
            }
        });
    }

    /**
     * 获取版本信息，如果需要更新则弹框提示
     */
    private void updateApp() {
        // No extra parameters are sent with this request.
        HashMap map = new HashMap<>();

        // Both branches of the listener dismiss the loading dialog that the caller showed before
        // calling updateApp.
        OkHttpUtils.getOkHttpUtils(getApplicationContext()).doHttpPost("getSystemInfo", Constant.URL.HOST_SYSTEM, "sys_config", map, new HttpReqListener() {
            @Override
            public void onFail(String what, String msg) {
                // 取消进度框
                dialog.dismiss();
                Tools.shortToast(msg);
            }

            @Override
            public void onSuccess(String what, String json) {
                // 取消进度框
                dialog.dismiss();

                // Parsed with fastjson; only the first element of data is used.
                SystemInfoModel systemInfoModel = JSON.parseObject(json, SystemInfoModel.class);
                List<SystemInfoData> data = systemInfoModel.getData();

                // When notNull rejects the list, no message is shown; the dialog has already been
                // dismissed.
                if (notNull(data)) {
                    // 获取系统信息数据
                    systemInfoData = data.get(0);
                    // 判断是否需要更新，当前版本号是否小于最新版本
                    if (Tools.getVersionCode(getApplicationContext()) < systemInfoData.getAndroid_edition()) { // 需要更新
                        // 判断是否需要强制更新
                        if (systemInfoData.getAndroid_force() == 1) { // 不能取消
                            // Example: installed code 12 with android_edition 13 and android_force
                            // 1 gives a dialog with no cancel button that cannot be dismissed by
                            // tapping outside.
                            HintUpdateApp(false);
                        } else { // 可以取消
                            // 判断是否拒绝更新
                            if (!UserSave.getString(getApplicationContext(), "CancelUpdateApp").equals("true")) {
                                // Optional updates are skipped entirely while the stored
                                // "CancelUpdateApp" value is "true"; nothing is shown then, not
                                // even the up-to-date toast.
                                HintUpdateApp(true);
                            }
                        }
                    } else {
                        // Reached when the installed code is equal to or above the server's, for
                        // example 13 against 13.
                        Tools.shortToast("当前为最新版本");
                    }
                }
            }
        });
    }

    /**
     * 设置菜单获取
     */
    private void getSettingsMenu() {
        HashMap map = new HashMap<>();

        OkHttpUtils.getOkHttpUtils(getApplicationContext()).doHttpPost("getSettingsMenu", Constant.URL.HOST_SYSTEM, "sys_menu", map, new HttpReqListener() {
            @Override
            public void onSuccess(String what, String json) {
                // 取消进度框
                dialog.dismiss();

                // 获取数据源
                SystemSettingsListModel systemSettingsListModel = JSON.parseObject(json, SystemSettingsListModel.class);
                // Replaces the field with the parsed list, so the list the adapter was built with
                // is dropped and setList below hands over this one.
                systemSettingsListData = systemSettingsListModel.getData();
                if (notNull(systemSettingsListData)) {
                    // 多增加两条数据
                    // 清除缓存
                    SystemSettingsListModel.SystemSettingsListData settingsListDataCache = new SystemSettingsListModel.SystemSettingsListData();
                    // Local ids continue after the server's count: with 3 server entries, clear
                    // cache gets id 4 and update gets id 5.
                    settingsListDataCache.setId(systemSettingsListData.size() + 1);
                    settingsListDataCache.setSName("清除缓存");

                    // 版本更新
                    SystemSettingsListModel.SystemSettingsListData settingsListDataUpdate = new SystemSettingsListModel.SystemSettingsListData();
                    settingsListDataUpdate.setId(systemSettingsListData.size() + 2);
                    settingsListDataUpdate.setSName("版本更新");

                    systemSettingsListData.add(settingsListDataCache);
                    systemSettingsListData.add(settingsListDataUpdate);
                } else {
                    // 没有数据，则手动增加两条
                    if (systemSettingsListData == null) {
                        // A null list is replaced by a fresh one, while an empty list is reused;
                        // both end up holding only the two local entries, with ids 1 and 2.
                        systemSettingsListData = new ArrayList<>();
                    }
                    // 清除缓存
                    SystemSettingsListModel.SystemSettingsListData settingsListDataCache = new SystemSettingsListModel.SystemSettingsListData();
                    settingsListDataCache.setId(1);
                    settingsListDataCache.setSName("清除缓存");

                    // 版本更新
                    SystemSettingsListModel.SystemSettingsListData settingsListDataUpdate = new SystemSettingsListModel.SystemSettingsListData();
                    settingsListDataUpdate.setId(2);
                    settingsListDataUpdate.setSName("版本更新");

                    systemSettingsListData.add(settingsListDataCache);
                    systemSettingsListData.add(settingsListDataUpdate);
                }
                // Runs on both paths, so after a successful response the list always ends with the
                // clear-cache and update entries.
                systemSettingsListAdapter.setList(systemSettingsListData);
            }

            @Override
            public void onFail(String what, String msg) {
                // On failure the list keeps what it had, which on first load is the empty list.
                Tools.shortToast(msg);
            }
        });
    }

    /**
     * 提示版本更新
     */
    private void HintUpdateApp(boolean can) {
        // 更替换行信息
        String message = systemInfoData.getAndroid_remark().replace("\\r", "\r").replace("\\n", "\n");

        // The replace calls above turn a literal backslash-n in the server remark into a real
        // newline, so "a\nb" shows on two lines. setCancelable(can) decides whether tapping
        // outside closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(this)
                // 设置对话框标题
                .setTitle("更新提示")
                .setMessage(message)
                .setIcon(R.mipmap.ic_logo)
                .setCancelable(can)
                // 设置按钮
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // 打开更新链接
                        if (Tools.isEmpty(systemInfoData.getAndroid_link()) || !Tools.isUrl(systemInfoData.getAndroid_link())) {
                            Tools.shortToast("获取更新失败，请稍后再试");
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse(systemInfoData.getAndroid_link()));
                            startActivity(intent);
                        }
                    }
                }).create();
        // 可以取消时增加取消按钮
        if (can) {
            // Only optional updates get this button; it only closes the dialog and does not save
            // "CancelUpdateApp".
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // 这个让给它空着就可以
                }
            });
        }
        // 显示对话框
        dialog.show();
        // Set after show(). A normal back press has repeat count 0 on both its down and up events,
        // so it is consumed and back never closes the dialog, even when it is cancelable.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });
    }

    /**
     * 打开新的H5页面，可以外链、
     *
     * @param Action
     * @param Title
     * @param RefreshPage 是否需要下拉刷新
     */
    private void openNewH5Page(String Action, String Title, boolean RefreshPage) {
        // An empty action stops here with a toast instead of opening a blank page.
        if (Tools.isEmpty(Action)) {
            Tools.shortToast("打开页面失败，请稍后再试");
            return;
        }
        Intent intent = new Intent(SettingsActivity.this, H5PageActivity.class);
        // 判断是否链接
        if (Tools.extractString(Action, 0, 4).equals("http")) { // 外链
            // 传递话题链接
            intent.putExtra("IsUrl", true);
            intent.putExtra("UrlAddress", Action);
        } else { // 回调
            intent.putExtra("Action", Action);
        }


        intent.putExtra("Title", Title);
        // 默认没有刷新，如果有要开启
        intent.putExtra("CanPullDown", RefreshPage);
        startActivity(intent);
    }

    @Override
    protected Activity getContentActivity() {
        return SettingsActivity.this;
    }

    /**
     * Clicks reach this method through the debounced listeners set up in
     * SettingsActivity_ViewBinding.
     */
    @OnClick({R.id.top_left_iv, R.id.ll_clear_cache, R.id.ll_update, R.id.bt_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_left_iv:
                // 返回
                finish();
                break;
            case R.id.ll_clear_cache:
                // 清除 webview 缓存
                webView.clearCache(true);
                webView.clearHistory();
                webView.clearFormData();

                // 显示进度框
                dialog.show();

                // 延时 1 秒后再清除缓存
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 清除缓存
                        ClearCacheUtils.clearWebViewCache(getApplicationContext());
                        GlideCacheUtils.getInstance().clearImageAllCache(getApplicationContext());
                        // 取消显示以及提示
                        dialog.dismiss();
                        Tools.shortToast("清除缓存成功");
                    }
                }, 1000);
                break;
            case R.id.ll_update:
                // 显示进度框
                dialog.show();
                // 获取系统版本
                updateApp();
                break;
            case R.id.bt_logout:
                // 退出登录
                new androidx.appcompat.app.AlertDialog.Builder(this)
                        // 设置对话框标题
                        .setTitle(R.string.hint)
                        .setMessage(getApplicationContext().getString(R.string.logout_hint))
                        .setIcon(R.mipmap.ic_logo)
                        // 设置按钮
                        .setPositiveButton(getApplicationContext().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // 清除信息
                                UserSave.clear(getApplicationContext());
                                // 保存隐私政策已显示的状态
                                UserSave.saveString(getApplicationContext(), "CancelShowPrivacy", "true");
                                // 清除cookie
                                CookieSyncManager.createInstance(getApplicationContext());
                                // createInstance runs before CookieManager is used; only session
                                // cookies are removed, and persistent ones stay.
                                CookieManager.getInstance().removeSessionCookie();
                                Tools.shortToast(getString(R.string.logout_success));
                                // The login screen is started first, then this screen and
                                // MainActivity are finished, which leaves login on top.
                                Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                                // 销毁 MainActivity
                                FinishActivityManager.getManager().finishActivity(MainActivity.class);
                            }
                        }).setNegativeButton(getApplicationContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // 这个让给它空着就可以
                    }
                }).create().show();
                break;
        }
    }
}
