/*
 * Second step of merchant sign-up: takes the account name, password and invitation code passed
 * from RegisterUserActivity, collects store and contact details, and posts everything to the user
 * registration endpoint. loadData sends two independent requests: system config, which supplies
 * the location page URL, and the administrative area list, which fills the spinner. Tapping the
 * label field takes one location fix and opens an H5 page with the coordinates. onResume reads
 * back the LatLon, LocationArea and LocationAddress values kept in UserSave, and init clears those
 * keys first so values left from an earlier run are not applied. A province, city and district
 * dataset for an options picker is also built from a bundled JSON asset.
 */
package com.garnoren.caiwanjia.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.garnoren.caiwanjia.Interface.Constant;
import com.google.gson.Gson;
import com.garnoren.caiwanjia.Base.BaseActivity;
import com.garnoren.caiwanjia.Interface.HttpReqListener;
import com.garnoren.caiwanjia.Model.AreaListData;
import com.garnoren.caiwanjia.Model.AreaListModel;
import com.garnoren.caiwanjia.Model.JsonBean;
import com.garnoren.caiwanjia.Model.SystemInfoData;
import com.garnoren.caiwanjia.Model.SystemInfoModel;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.Utils.FinishActivityManager;
import com.garnoren.caiwanjia.Utils.GetJsonDataUtil;
import com.garnoren.caiwanjia.Utils.OkHttpUtils;
import com.garnoren.caiwanjia.Utils.Tools;
import com.garnoren.caiwanjia.View.LoadingDialog;
import com.garnoren.commonutils.Sharedpreferences.UserSave;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import qiu.niorgai.StatusBarCompat;

public class RegisterStoreActivity extends BaseActivity {

    @BindView(R.id.et_store_name)
    EditText etStoreName;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_user_phone)
    EditText etUserPhone;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.sp_area)
    Spinner spArea;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.bt_register)
    TextView btRegister;
    @BindView(R.id.bt_login)
    TextView btLogin;

    /**
     * Set only in onResume from the saved "LatLon" value and sent as m_location; it stays null if
     * nothing was saved.
     */
    private String location;
    private String address;
    private String userName;
    private String userPw;
    private String invitationCode;

    private String storeName;
    private String userNameTake;
    private String userPhone;
    private String label;
    /**
     * Written by the spinner's selection listener and overwritten in onResume by a saved
     * "LocationArea", so whichever of the two happened last is what register() sends.
     */
    private String area;

    /**
     * Link from the first system config entry; it stays null until getSystemInfo succeeds, and the
     * tv_label click checks it before asking for a location.
     */
    private String locationUrl;
    private LoadingDialog dialog;

    /**
     * Parallel lists indexed by province, then city: options2Items.get(i) holds the city names of
     * province i and options3Items.get(i).get(c) the district names of city c, so all three have
     * one entry per province.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Coordinates from the most recent single location fix, used to build the location page URL.
     */
    private double lat;
    private double lon;

    @Override
    public void init() {
        super.init();
        StatusBarCompat.setStatusBarColor(RegisterStoreActivity.this, ContextCompat.getColor(getApplicationContext(), R.color.white), 0);
        StatusBarCompat.changeToLightStatusBar(RegisterStoreActivity.this);
        dialog = new LoadingDialog(RegisterStoreActivity.this);
        // 初始化定位数据
        UserSave.deleteData(RegisterStoreActivity.this, "LocationAddress");
        UserSave.deleteData(RegisterStoreActivity.this, "LocationArea");
        UserSave.deleteData(RegisterStoreActivity.this, "LatLon");
        // The "UserInfoData" bundle must be present; RegisterUserActivity puts it there with these
        // three keys.
        Bundle bundle = getIntent().getBundleExtra("UserInfoData");
        userName = bundle.getString("UserName");
        userPw = bundle.getString("UserPw");
        invitationCode = bundle.getString("InvitationCode");
        // Because of observeOn, accept and therefore initJsonData run on the main thread, posted
        // to run after init returns instead of inline; only the emission of the empty string
        // happens on the new thread.
        Observable.just("").subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Throwable {
                        initJsonData();
                    }
                });
    }

    private void getLocation() {
        TencentLocationManager.setUserAgreePrivacy(true);
        // 创建 TencentLocationManager 实例
        TencentLocationManager locationManager = TencentLocationManager.getInstance(this);
        // 创建位置监听器
        TencentLocationListener listener = new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation location, int error, String reason) {
                // 位置回调
                lat = location.getLatitude();
                lon = location.getLongitude();
                // A zero latitude or longitude is treated as a failed fix; the error argument is
                // not consulted. For example lat 30.5 and lon 114.3 open locationUrl +
                // "?lat=30.5&lon=114.3".
                if (lat != 0 && lon != 0) {
                    openNewH5Page(locationUrl + "?lat=" + lat + "&lon=" + lon, "位置选择", false);
                } else {
                    Tools.shortToast("打开页面失败，请稍后再试");
                }
            }

            @Override
            public void onStatusUpdate(String name, int status, String desc) {
            }
        };
        // 请求单次定位
        locationManager.requestSingleFreshLocation(null, listener, Looper.getMainLooper());
    }

    @Override
    public void loadData() {
        super.loadData();
        getSystemInfo();
        getArea();
    }

    // 加载系统配置
    private void getSystemInfo() {
        Map<String, String> params = new HashMap<>();
        OkHttpUtils.getOkHttpUtils(getApplicationContext()).doHttpPost("getSystemInfo",
                Constant.URL.HOST_SYSTEM, "sys_config", params, new HttpReqListener() {
                    @Override
                    public void onSuccess(String tag, String Json) {
                        SystemInfoModel systemInfoModel = JSON.parseObject(Json, SystemInfoModel.class);
                        List<SystemInfoData> systemInfoDataList = systemInfoModel.getData();
                        // Only the first config entry is read; an empty or missing list leaves
                        // locationUrl unchanged.
                        if (notNull(systemInfoDataList)) {
                            SystemInfoData infoData = systemInfoDataList.get(0);
                            locationUrl = infoData.getLabel_link();
                        }
                    }

                    @Override
                    public void onFail(String tag, String error) {

                    }
                });
    }

    // 查询行政区域
    private void getArea() {
        Map<String, String> params = new HashMap<>();
        OkHttpUtils.getOkHttpUtils(getApplicationContext()).doHttpPost("getArea", Constant.URL.HOST_SYSTEM, "sys_area", params, new HttpReqListener() {
            @Override
            public void onFail(String tag, String error) {
                dialog.dismiss();
                Tools.shortToast(error);
            }

            @Override
            public void onSuccess(String tag, String Json) {
                // Both callbacks dismiss the loading dialog, so it closes whether or not the
                // request succeeds.
                dialog.dismiss();
                AreaListModel areaListModel = JSON.parseObject(Json, AreaListModel.class);
                List<AreaListData> areaListDataList = areaListModel.getData();
                if (notNull(areaListDataList)) {
                    List<String> area = new ArrayList<>();
                    for (int i = 0; i < areaListDataList.size(); i++) {
                        // Names keep the server's order, so spinner position i maps to
                        // areaListDataList index i.
                        area.add(areaListDataList.get(i).getsArea());
                    }
                    initSpinner(area);
                }
            }
        });
    }

    // 设置行政区域Spinner
    private void initSpinner(final List<String> areaList) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(RegisterStoreActivity.this, R.layout.item_spinner_dropdown, areaList);
        adapter.setDropDownViewResource(R.layout.item_spinner_area);
        spArea.setPrompt("请选择行政区域");
        spArea.setAdapter(adapter);
        // Position 0 is selected, so area gets the first name once the spinner reports its initial
        // selection, even before the user picks one.
        spArea.setSelection(0);
        // The drop-down sits 36dp below the spinner, converted to pixels for the current screen
        // density.
        spArea.setDropDownVerticalOffset(Tools.dip2px(getApplicationContext(), 36));
        spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int itemPosition, long id) {
                area = areaList.get(itemPosition);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 显示Picker View
     */
    private void showPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerBuilder(RegisterStoreActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx;
                // tx is refined level by level and ends as the deepest non-empty level: if the
                // chosen city has no districts, tx is the city name; if the province has no
                // cities, the province name.
                if (options1Items.size() > 0) {
                    tx = options1Items.get(options1).getPickerViewText();
                } else {
                    tx = "";
                }

                if (options2Items.size() > 0
                        && options2Items.get(options1).size() > 0) {
                    tx = options2Items.get(options1).get(option2);
                }


                // Checks the size of options2Items but indexes options3Items; initJsonData adds to
                // both once per province, so their sizes always match.
                if (options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(option2).size() > 0) {
                    tx = options3Items.get(options1).get(option2).get(options3);
                }


            }
        }).setTitleText("区域选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setTitleSize(16)
                .setSubCalSize(16)
                .setContentTextSize(16)
                .build();

        // The three lists must already be filled by initJsonData; if the asset failed to parse
        // they are empty and the picker has no options.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    private void initJsonData() {
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");
        // options1Items is replaced by the parsed list, while options2Items and options3Items are
        // appended to, so calling this twice would leave the city and district lists twice as long
        // as the province list.
        ArrayList<JsonBean> jsonBean = parseData(JsonData);
        options1Items = jsonBean;
        // For each province, collects its city names into one list and each city's districts into
        // a parallel list of lists.
        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> CityList = new ArrayList<>();
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);
                ArrayList<String> CityArealist = new ArrayList<>();
                // Copies the district names so the picker holds its own lists, apart from the
                // bean's.
                CityArealist.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                Province_AreaList.add(CityArealist);
            }
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
        }
    }

    /**
     * 解析Json数据
     */
    public ArrayList<JsonBean> parseData(String result) {
        // Any parse error is caught, and the entries read so far are returned, possibly none,
        // rather than an exception.
        ArrayList<JsonBean> mJsonBean = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // A non-object array element makes optJSONObject return null; the exception from
                // toString ends the loop, and the catch returns the earlier entries.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                mJsonBean.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mJsonBean;
    }

    // 商户注册
    private void register() {
        // The password sent is the confirmed one from the first step; m_label carries the text
        // shown in tv_label, and location, area and label are whatever was set by the spinner or
        // onResume.
        Map<String, String> params = new HashMap<>();
        params.put("mName", userName);
        params.put("mPwd", userPw);
        params.put("mNickname", storeName);
        params.put("m_shname", userNameTake);
        params.put("m_shtel", userPhone);
        params.put("m_area", area);
        params.put("m_location", location);
        params.put("m_address", address);
        params.put("m_label", label);
        params.put("m_code", invitationCode);
        OkHttpUtils.getOkHttpUtils(getApplicationContext()).doHttpPost("register",
                Constant.URL.HOST_USER, "user_reg", params, new HttpReqListener() {
                    @Override
                    public void onFail(String tag, String error) {
                        dialog.dismiss();
                        Tools.shortToast(error);
                    }

                    @Override
                    public void onSuccess(String tag, String Json) {
                        dialog.dismiss();
                        Tools.shortToast("注册成功");
                        // RegisterUserActivity added itself to FinishActivityManager in its init,
                        // so both registration screens close and the user lands past the sign-up
                        // flow.
                        FinishActivityManager.getManager().finishActivity(RegisterUserActivity.class);
                        finish();
                    }
                });
    }

    private void openNewH5Page(String url, String title, boolean canPullDown) {
        if (Tools.isEmpty(url)) {
            Tools.shortToast("打开页面失败，请稍后再试");
            return;
        }
        Intent intent = new Intent(RegisterStoreActivity.this, H5PageActivity.class);
        // Any URL containing "http" is loaded as a web address; other strings are passed to the H5
        // page as an action name.
        if (url.contains("http")) {
            // URL地址
            intent.putExtra("IsUrl", true);
            intent.putExtra("UrlAddress", url);
        } else {
            intent.putExtra("Action", url);
        }
        intent.putExtra("Title", title);
        intent.putExtra("CanPullDown", canPullDown);
        startActivity(intent);
    }

    @OnClick({R.id.ll_back, R.id.tv_label, R.id.bt_register, R.id.bt_login})
    public void onClick(View view) {
        // Every click first copies the current text of all inputs into fields, so register()
        // always sends what is on screen.
        storeName = etStoreName.getText().toString();
        userNameTake = etUsername.getText().toString();
        userPhone = etUserPhone.getText().toString();
        label = tvLabel.getText().toString();
        address = etAddress.getText().toString();
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.bt_login:
                FinishActivityManager.getManager().finishActivity(RegisterUserActivity.class);
                finish();
                break;
            case R.id.tv_label:
                // Without a location URL the two config requests are sent again and the user is
                // asked to retry later.
                if (!Tools.isEmpty(locationUrl)) {
                    getLocation();
                } else {
                    loadData();
                    Tools.shortToast("打开页面失败，请稍后再试");
                }
                break;
            case R.id.bt_register:
                // Checks run in order and stop at the first empty input; only these four inputs
                // are required, and the phone number's format is not checked here.
                if (Tools.isEmpty(storeName)) {
                    Tools.shortToast("请输入商户名称");
                    return;
                }
                if (Tools.isEmpty(userNameTake)) {
                    Tools.shortToast("请输入收货人姓名");
                    return;
                }
                if (Tools.isEmpty(userPhone)) {
                    Tools.shortToast("请输入收货手机号");
                    return;
                }
                if (Tools.isEmpty(address)) {
                    Tools.shortToast("请填写详细收货地址");
                    return;
                }
                // The dialog opens before the request, and both register() callbacks dismiss it.
                dialog.show();
                register();
                break;
        }
    }

    @Override
    protected Activity getContentActivity() {
        return this;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_register_store;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String latlon = UserSave.getString(getApplicationContext(), "LatLon");
        String areaStr = UserSave.getString(getApplicationContext(), "LocationArea");
        String addressStr = UserSave.getString(getApplicationContext(), "LocationAddress");
        // Each saved value is applied only when non-empty, so fields keep their current values
        // when nothing was stored.
        if (!Tools.isEmpty(latlon)) {
            location = latlon;
        }
        if (!Tools.isEmpty(addressStr)) {
            tvLabel.setText(addressStr);
        }
        if (!Tools.isEmpty(areaStr)) {
            // A saved area replaces the spinner's choice until the user picks another spinner
            // item.
            area = areaStr;
        }
    }
}
