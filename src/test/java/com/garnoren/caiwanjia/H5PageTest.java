/*
 * Robolectric tests for the in-app web page screen and the PDF reader it opens. Each test points
 * the app at the backend replacement and builds H5PageActivity from an intent. The intent carries
 * either Action, a path appended to Constant.URL.HOST_H5, or IsUrl with a full UrlAddress. The
 * tests play the WebView's part by calling the client, chrome client, download listener and
 * js_doClick interface that the screen registered on the shadow WebView. They then read the
 * outcome from the shadow's loaded URL, headers, reload and cache calls, recorded intents, toasts,
 * dialogs and values saved in UserSave.
 */
package com.garnoren.caiwanjia;

import static com.garnoren.caiwanjia.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garnoren.caiwanjia.Activity.H5PageActivity;
import com.garnoren.caiwanjia.Activity.MainActivity;
import com.garnoren.caiwanjia.Activity.PdfReaderActivity;
import com.garnoren.caiwanjia.Interface.Constant;
import com.garnoren.commonutils.Sharedpreferences.UserSave;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class H5PageTest {
    /** Points the app at the backend replacement before a screen first reads its address. */
    @Before
    public void backend() {
        TestApp.host();
    }

    /**
     * The application context shared by every test for UserSave reads and writes.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * An intent with no component: open() adds H5PageActivity through buildActivity.
     */
    private static Intent action(String action, String title) {
        return new Intent().putExtra("Action", action).putExtra("Title", title);
    }

    private static H5PageActivity open(Intent intent) {
        return Robolectric.buildActivity(H5PageActivity.class, intent).setup().get();
    }

    private static WebView web(Activity page) {
        return page.findViewById(R.id.vb_content);
    }

    private static String title(Activity page) {
        return ((TextView) page.findViewById(R.id.top_center_tv)).getText().toString();
    }

    /** Calls a method of the js_doClick interface the page gave its WebView, as the page's script does. */
    private static void js(Activity page, String name, Object... args) throws Exception {
        // The screen registers js_doClick only for pages on the app's own host, as the external
        // page checks show.
        Object js = shadowOf(web(page)).getJavascriptInterface("js_doClick");
        // Methods are matched by name alone, and the first match is invoked, so args must fit that
        // method's parameters.
        for (Method m : js.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(js, args);
                // Work the interface posts to the main thread runs here, so its effects are
                // visible to the assertions that follow.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no js method " + name);
    }

    private static Intent next(Activity page) {
        // Returns the next recorded intent and removes it, or null when none is left. This is what
        // lets the not-a-link case check for null.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void opensPageWithCookiesAndTitle() {
        // Login and the saved Lat and Lon are what the screen turns into cookies for HOST_H5.
        TestApp.login();
        String token = UserSave.getString(app, "UserToken");
        UserSave.saveString(app, "Lat", "22.5");
        UserSave.saveString(app, "Lon", "114.1");
        H5PageActivity page = open(action("about.html", "关于我们"));
        assertEquals(Constant.URL.HOST_H5 + "about.html", shadowOf(web(page)).getLastLoadedUrl());
        assertEquals("关于我们", title(page));
        String cookies = CookieManager.getInstance().getCookie(Constant.URL.HOST_H5);
        for (String c : new String[]{"user_token=" + token, "app_port=android", "app_version=1.0.1", "lat=22.5", "lon=114.1"}) {
            assertTrue(cookies, cookies.contains(c));
        }
        // The title received after the page finishes replaces the intent's Title, so 关于我们 becomes
        // 公司简介.
        shadowOf(web(page)).getWebViewClient().onPageFinished(web(page), Constant.URL.HOST_H5 + "about.html");
        shadowOf(web(page)).getWebChromeClient().onReceivedTitle(web(page), "公司简介");
        assertEquals("公司简介", title(page));

        // With IsUrl, UrlAddress is loaded unchanged instead of being appended to the host.
        H5PageActivity full = open(new Intent().putExtra("IsUrl", true)
                .putExtra("UrlAddress", "https://example.com/page.html").putExtra("Title", "外部"));
        assertEquals("https://example.com/page.html", shadowOf(web(full)).getLastLoadedUrl());
        // Another site gets neither the app's bridge nor the user's position.
        assertNull(shadowOf(web(full)).getJavascriptInterface("js_doClick"));
        assertFalse(CookieManager.getInstance().getCookie("https://example.com/").contains("lat="));
    }

    @Test
    public void pullToRefreshReloadsTheCurrentPage() throws Exception {
        H5PageActivity page = open(action("about.html", "关于我们"));
        // The test's own load carries a header, so a later load without one is the page's reload.
        web(page).loadUrl(Constant.URL.HOST_H5 + "about.html#part2", Collections.singletonMap("X-Test", "1"));
        SwipeRefreshLayout swipe = page.findViewById(R.id.swipe_refresh_Layout);
        // All events share one timestamp. Only their positions matter to the gesture.
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // A long downward drag from y=10 to 1000 in steps of 30 px, so that releasing starts a
        // refresh.
        for (int y = 40; y <= 1000; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1000, 0));
        assertTrue(swipe.isRefreshing());
        // The layout reports the refresh at the end of its spinner's view animation, which runs only
        // while frames are drawn; Robolectric draws none, so its listener is called as that end does.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The reload reuses the current URL, fragment included. Its missing headers show it was
        // not the test's own load.
        assertEquals(Constant.URL.HOST_H5 + "about.html#part2", shadowOf(web(page)).getLastLoadedUrl());
        assertNull(shadowOf(web(page)).getLastAdditionalHttpHeaders());
        shadowOf(web(page)).getWebViewClient().onPageFinished(web(page), Constant.URL.HOST_H5 + "about.html#part2");
        // The page finishing is what ends the refresh spinner.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(swipe.isRefreshing());

        // CanPullDown set to false disables the swipe layout, so pulling cannot reload.
        H5PageActivity fixed = open(action("about.html", "关于我们").putExtra("CanPullDown", false));
        assertFalse(((SwipeRefreshLayout) fixed.findViewById(R.id.swipe_refresh_Layout)).isEnabled());
    }

    @Test
    public void pageLinksOpenScreensAndApps() {
        H5PageActivity page = open(action("index.html", "活动"));
        WebViewClient client = shadowOf(web(page)).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web(page), "js://webView?URL=notice.html&Title=公告&canPulldown=0"));
        H5PageActivity child = open(next(page));
        assertEquals("公告", title(child));
        assertEquals(Constant.URL.HOST_H5 + "notice.html", shadowOf(web(child)).getLastLoadedUrl());
        assertFalse(((SwipeRefreshLayout) child.findViewById(R.id.swipe_refresh_Layout)).isEnabled());

        assertTrue(client.shouldOverrideUrlLoading(web(page), "js://other?URL=x.html"));
        assertEquals("链接地址为空", ShadowToast.getTextOfLatestToast());

        // Payment and phone links are consumed and handed on as ACTION_VIEW intents with the link
        // unchanged.
        for (String link : new String[]{"weixin://wap/pay?prepayid=1", "alipays://platformapi/startapp", "tel:10086"}) {
            assertTrue(client.shouldOverrideUrlLoading(web(page), link));
            Intent out = next(page);
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            assertEquals(link, out.getDataString());
        }
        // Another site's link is left to the WebView and removes the bridge. Returning to a
        // HOST_H5 page adds it again.
        assertFalse(client.shouldOverrideUrlLoading(web(page), "https://example.com/x.html"));
        assertNull(shadowOf(web(page)).getJavascriptInterface("js_doClick"));
        assertFalse(client.shouldOverrideUrlLoading(web(page), Constant.URL.HOST_H5 + "next.html"));
        assertTrue(shadowOf(web(page)).getJavascriptInterface("js_doClick") != null);
    }

    @Test
    public void downloadGoesToTheBrowser() {
        H5PageActivity page = open(action("index.html", "活动"));
        // A download is handed to a browsable ACTION_VIEW intent, and the page then closes itself.
        shadowOf(web(page)).getDownloadListener().onDownloadStart("https://example.com/app.apk", "", "", "application/vnd.android.package-archive", 1);
        Intent out = next(page);
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertTrue(out.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("https://example.com/app.apk", out.getDataString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void fileInputOffersCameraOrGallery() {
        H5PageActivity page = open(action("upload.html", "上传"));
        // A one-slot holder, so that the lambda can store the Uri[] that the chooser returns.
        Uri[][] chosen = new Uri[1][];
        shadowOf(web(page)).getWebChromeClient().onShowFileChooser(web(page), value -> chosen[0] = value, null);
        // The chooser wraps a gallery pick as its main intent and offers image capture as an
        // initial intent.
        Intent chooser = next(page);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE,
                ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getAction());
        // The picked image's URI in the result data is passed to the page's callback.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        assertEquals("content://media/external/images/1", chosen[0][0].toString());
    }

    @Test
    public void javascriptDialogsAreNative() {
        H5PageActivity page = open(action("index.html", "活动"));
        WebChromeClient chrome = shadowOf(web(page)).getWebChromeClient();
        // The alert's result is already true with no tap, so the screen confirms it as soon as the
        // dialog is shown.
        JsResult alert = new JsResult(r -> { });
        assertTrue(chrome.onJsAlert(web(page), "", "已提交", alert));
        assertEquals("已提交", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(alert.getResult());

        JsResult confirm = new JsResult(r -> { });
        assertTrue(chrome.onJsConfirm(web(page), "", "确定删除？", confirm));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除？", shadowOf(dialog).getMessage().toString());
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(confirm.getResult());

        JsPromptResult prompt = new JsPromptResult(r -> { });
        assertTrue(chrome.onJsPrompt(web(page), "", "请输入备注", "", prompt));
        // The negative button cancels the prompt, leaving its result false.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(prompt.getResult());
    }

    @Test
    public void jsInterfaceClosesPagesAndOpensOthers() throws Exception {
        H5PageActivity first = open(action("a.html", "A"));
        H5PageActivity second = open(action("b.html", "B"));
        // backHome closes both open pages, not only the one that called it.
        js(second, "backHome");
        assertTrue(first.isFinishing() && second.isFinishing());

        first = open(action("a.html", "A"));
        second = open(action("b.html", "B"));
        // doFinishH5 with "0" also closes both pages. With "1", as in the back key test, only the
        // caller closes.
        js(second, "doFinishH5", "0");
        assertTrue(first.isFinishing() && second.isFinishing());

        first = open(action("a.html", "A"));
        // backSeckillPage closes the page and saves RefreshSeckillPage as "true".
        js(first, "backSeckillPage");
        assertTrue(first.isFinishing());
        assertEquals("true", UserSave.getString(app, "RefreshSeckillPage"));

        H5PageActivity page = open(action("c.html", "C"));
        js(page, "doCall", "10086");
        Intent dial = next(page);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        js(page, "openBrowser", "https://example.com/");
        assertEquals("https://example.com/", next(page).getDataString());
        // Text that is not a link starts nothing.
        js(page, "openBrowser", "not a link");
        assertNull(next(page));
    }

    @Test
    public void jsInterfaceOpensPdfReader() throws Exception {
        H5PageActivity page = open(action("c.html", "C"));
        // An empty PDF address is refused with a toast instead of opening the reader.
        js(page, "openPdf", "合同", "");
        assertEquals("打开页面失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        String pdf = TestApp.host() + "files/contract.pdf";
        js(page, "openPdf", "合同", pdf);
        PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class, next(page)).setup().get();
        assertEquals("合同", title(reader));
        // The reader loads the bundled PdfReader.html with the PDF address as its query, which
        // that page reads through location.search.
        assertEquals("file:///android_asset/PdfReader.html?" + pdf, shadowOf(web(reader)).getLastLoadedUrl());
        assertTrue(new java.util.Scanner(app.getAssets().open("PdfReader.html"), "UTF-8").useDelimiter("\\A").next()
                .contains("location.search"));

        assertEquals(0, web(reader).getChildCount());
        // Before the error the WebView has no children. After a main-frame error it holds one, the
        // visible tv_load_error view.
        shadowOf(web(reader)).getWebViewClient().onReceivedError(web(reader), mainFrame(pdf), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        assertEquals(1, web(reader).getChildCount());
        assertEquals(View.VISIBLE, web(reader).findViewById(R.id.tv_load_error).getVisibility());
        tap(reader.findViewById(R.id.top_left_iv));
        assertTrue(reader.isFinishing());
    }

    private static WebResourceRequest mainFrame(String url) {
        // A main-frame GET for url with no redirect, gesture or headers, so the error reads as a
        // failure of the page itself.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void jsInterfaceKeepsChoicesAndCleans() throws Exception {
        H5PageActivity page = open(action("address.html", "地址"));
        // changeLocation saves the address id and text, then closes the page.
        js(page, "changeLocation", "A9", "新地址1号");
        assertEquals("A9", UserSave.getString(app, "AddressId"));
        assertEquals("新地址1号", UserSave.getString(app, "AddressStr"));
        assertTrue(page.isFinishing());

        page = open(action("me.html", "我的"));
        js(page, "clearCache");
        assertTrue(shadowOf(web(page)).wasClearCacheCalled());
        // The clear-cache toast and the single reload are checked only after a simulated second
        // has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(web(page)).getReloadInvocations());

        // The image is fetched and written to the app's folder; MediaStore.insertImage, which then
        // adds it to the gallery, needs ImageDecoder, which Robolectric's default graphics mode
        // lacks, so the toast that follows is not checked here.
        File saved = new File(app.getExternalFilesDir(""), "CaiWanJia/wechat_share.png");
        // The image goes to CaiWanJia/wechat_share.png under the app's external files folder, so a
        // missing file before and a non-empty one after show the download.
        assertFalse(saved.exists());
        js(page, "doSaveImage", TestApp.host() + "img/qrcode.png");
        assertTrue(saved.length() > 0);
    }

    @Test
    public void refreshOrderPageShowsOrders() throws Exception {
        TestApp.login();
        UserSave.saveString(app, "CancelShowPrivacy", "true");
        // The main screen is built first, so that refreshOrderPage has an order tab to select.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        H5PageActivity page = open(action("pay.html", "支付"));
        js(page, "refreshOrderPage");
        assertTrue(((RadioButton) main.findViewById(R.id.rb_order)).isChecked());
    }

    @Test
    public void backKeyBackIconAndChildReload() throws Exception {
        H5PageActivity page = open(action("a.html", "关于我们"));
        // On a.html, back closes the page. On index.html, below, back only shows the exit toast,
        // and the top-left icon is what closes it.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());

        H5PageActivity home = open(action("index.html", "主页"));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(app.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        tap(home.findViewById(R.id.top_left_iv));
        assertTrue(home.isFinishing());

        // The parent is kept as a controller so it can be paused and resumed. After the child
        // closes with "1", the parent's resume reloads its page once.
        ActivityController<H5PageActivity> parent = Robolectric.buildActivity(H5PageActivity.class, action("list.html", "列表")).setup();
        H5PageActivity child = open(action("edit.html", "编辑"));
        js(child, "doFinishH5", "1");
        assertTrue(child.isFinishing());
        parent.pause().resume();
        assertEquals(1, shadowOf(web(parent.get())).getReloadInvocations());
    }
}
