package com.garnoren.caiwanjia.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.pm.PackageInfoCompat;

import com.garnoren.caiwanjia.Activity.LoginActivity;
import com.garnoren.commonutils.Sharedpreferences.UserSave;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Tools {

    /**
     * 短时间的Toast
     */
    public static void shortToast(final String msg) {
        // Some callers run on WebView's JavaBridge thread, where a Toast can't be shown, so those
        // calls are posted to the main thread. Calls already on the main thread show at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Application.getInstance(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Application.getInstance(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 字符串是否为空（null或""）
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean notNull(List<?> t) {
        // False for both null and empty lists, as in BaseActivity.notNull.
        return (t != null && t.size() != 0);
    }

    /**
     * 是否已登录：登录时保存的UserToken不为空
     */
    public static boolean isLogin() {
        return !isEmpty(UserSave.getString(Application.getInstance(), "UserToken"));
    }

    /**
     * 提示登录并打开登录页
     */
    public static void alertLogin(Context context) {
        shortToast("请先登录");
        // IsFromMain shows the login screen's back icon.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("IsFromMain", true);
        context.startActivity(intent);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view the decor view's window token is used; it is the same window.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * String转int，空或不是数字时返回0
     */
    public static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * String转double，空或不是数字时返回0
     */
    public static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 保留两位小数（四舍五入）
     */
    public static double getDecimal(double d) {
        // BigDecimal.valueOf takes the double's shortest decimal form, so a sum such as
        // 0.1 + 0.2 = 0.30000000000000004 becomes 0.3.
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 时间戳（毫秒）转字符串
     */
    public static String Date2String(long time, String pattern) {
        return Date2String(new Date(time), pattern);
    }

    /**
     * Date转字符串
     */
    public static String Date2String(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 是否是网址
     */
    public static boolean isUrl(String s) {
        // WEB_URL also accepts an address without its scheme, such as the bare "host/path" a
        // WebView reports as the title of a page that has none.
        return !isEmpty(s) && Patterns.WEB_URL.matcher(s).matches();
    }

    /**
     * 截取字符串，超出长度时截到末尾，不会返回null
     */
    public static String extractString(String s, int start, int end) {
        if (s == null) {
            return "";
        }
        int to = Math.min(end, s.length());
        if (start >= to) {
            return "";
        }
        return s.substring(start, to);
    }

    /**
     * 把逗号分隔的字符串（可带[]和引号）转成List；既无逗号也无[]时返回null
     */
    public static List<String> getStringList(String s) {
        if (isEmpty(s)) {
            return null;
        }
        String body = s.trim();
        boolean isArray = body.startsWith("[") && body.endsWith("]");
        if (!isArray && !body.contains(",")) {
            return null;
        }
        if (isArray) {
            body = body.substring(1, body.length() - 1);
        }
        // "30.5,114.3" gives [30.5, 114.3]; ["a.jpg","b.jpg"] gives [a.jpg, b.jpg].
        List<String> list = new ArrayList<>();
        for (String item : body.split(",")) {
            item = item.replace("\"", "").trim();
            if (item.length() != 0) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 获取版本名
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app always finds its own package, so this is not reached in practice.
            return "";
        }
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return (int) PackageInfoCompat.getLongVersionCode(packageInfo);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
