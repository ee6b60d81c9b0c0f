/*
 * Shows one web page inside a screen with a title bar, a back arrow and pull-to-refresh, and lets
 * that page drive native actions. init reads the launch extras and derives the cookie prefix
 * urlHeader, then sets up the WebView. loadData, which the refresh listener and onResume also
 * call, loads the address and installs a WebViewClient. That client intercepts navigation, shows
 * or hides the error view and re-syncs cookies after each page. Pages on the service host get a
 * JavaScript bridge named js_doClick, which can close screens, dial, save images, store address or
 * location values and post bus events. Flags in UserSave pass reload requests between screens, and
 * file chooser requests round-trip through onActivityResult.
 */
package com.garnoren.caiwanjia.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnoren.caiwanjia.Base.BaseActivity;
import com.garnoren.caiwanjia.Interface.Constant;
import com.garnoren.caiwanjia.Model.MessageEvent_OpenOrderPage;
import com.garnoren.caiwanjia.Model.MessageEvent_RequestShoppingCarList;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.Utils.ClearCacheUtils;
import com.garnoren.caiwanjia.Utils.FinishActivityManager;
import com.garnoren.caiwanjia.Utils.Tools;
import com.garnoren.caiwanjia.Utils.WebViewKeyBoard;
import com.garnoren.caiwanjia.View.WebViewForScroll;
import com.garnoren.commonutils.Sharedpreferences.UserSave;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class H5PageActivity extends BaseActivity {

  @BindView(R.id.top_left_iv)
  ImageView topLeftIv;
  @BindView(R.id.top_center_tv)
  TextView topCenterTv;
  @BindView(R.id.vb_content)
  WebViewForScroll vbContent;

  @BindView(R.id.swipe_refresh_Layout)
  SwipeRefreshLayout swipeRefreshLayout;
  /**
   * Time of the last back press that showed the exit toast on the home-titled screen. It starts at
   * 0, so the first press always falls outside the 2000 ms window in onKeyDown.
   */
  private long exitTime;
  private String action;  //Action属性 网页地址
  private String title;  //接收标题属性
  /**
   * init overwrites this initial value, and a missing IsUrl extra yields false there, so without
   * the extra the address is HOST_H5 plus the Action path.
   */
  private boolean isUrl = true; //是否是传递进来的链接，不传就默认链接
  /**
   * Set to true by the pull listener and never reset, so every later loadData reloads the
   * WebView's current URL instead of rebuilding it from the extras.
   */
  private boolean isRefresh = false; //是否是刷新加载的
  private boolean canPullDown = true;  //是否可以下拉刷新 默认可以
  private String urlAddress;  //动态Url地址
  /**
   * Scheme-and-host prefix of the latest address, used as the cookie URL in syncCookies. It falls
   * back to HOST_H5 whenever getDomainFormUrl finds no http or https prefix.
   */
  private String urlHeader = Constant.URL.HOST_H5;   //Url头
  private String Url_service = Constant.URL.HOST_H5; //服务器地址

  /**
   * Holds the page's file chooser callback between onShowFileChooser and onActivityResult.
   * chooseAbove answers it once and then clears it.
   */
  private ValueCallback<Uri[]> uploadCallbackAboveL;
  /**
   * Request code that ties the chooser result in onActivityResult back to takePhoto.
   */
  private int putImageCode = 1234;
  /**
   * File URI the camera writes to. It becomes the result when the chooser returns OK with no data
   * intent, and it is the target of the scan broadcast in updatePhotos.
   */
  private Uri imageUri;
  /**
   * Inflated once and inserted as child 0 of the WebView when a main-frame load fails.
   */
  private View errorView;


  @Override
  protected int getContentViewId() {
    return R.layout.activity_h5_page;
  }

  @Override
  protected Activity getContentActivity() {
    return this;
  }


  @Override
  public void init() {
    super.init();
    // The manager registration lets backHome, doFinishH5 and onKeyDown close this screen or all
    // screens through the manager.
    FinishActivityManager.getManager().addActivity(this);
    WebViewKeyBoard.assistActivity(this);

    topLeftIv.setVisibility(View.VISIBLE);
    //接收参数
    Intent intent = getIntent();
    action = intent.getStringExtra("Action");  //Action属性网页地址
    title = intent.getStringExtra("Title"); //界面标题
    // Chooses which source loadData uses: UrlAddress as a full address when true, or HOST_H5 plus
    // Action when false.
    isUrl = intent.getBooleanExtra("IsUrl", false);  //是否是传递进来的链接，不传就默认链接
    canPullDown = intent.getBooleanExtra("CanPullDown", true);
    urlAddress = intent.getStringExtra("UrlAddress");
    topCenterTv.setText(title);
    vbContent.setViewGroup(swipeRefreshLayout);

    String url;
    if (isUrl) {
      url = urlAddress;
    } else {
      url = Constant.URL.HOST_H5 + action;
    }
    urlHeader = getDomainFormUrl(url);
    if (Tools.isEmpty(urlHeader)) {
      urlHeader = Constant.URL.HOST_H5;
    }

    //初始化错误页面
    initErrorPage();
    // Must follow the urlHeader setup, because initWebView syncs cookies for urlHeader and
    // installs the chrome and download handlers.
    initWebView();

    // Shows the spinner before the first load; onPageFinished or onReceivedError turns it off.
    autoRefresh(true);

    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        isRefresh = true;
        loadData();
      }
    });

    if (vbContent != null) {
      swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
        @Override
        public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
          // Reporting that the child can still scroll up whenever the page is scrolled down stops
          // a pull gesture from starting a refresh until the page is at the top.
          if (vbContent.getScrollY() > 0) {
            return true;
          }
          return false;
        }
      });
    }

    if (canPullDown) {
      swipeRefreshLayout.setEnabled(true);
    } else {
      swipeRefreshLayout.setEnabled(false);
    }

  }


  @Override
  public void loadData() {
    super.loadData();
    if (vbContent != null) {
      // Rebuilds the address from the extras each time, the same way init does.
      if (isUrl) {
        Url_service = urlAddress;
      } else {
        Url_service = Constant.URL.HOST_H5 + action;
      }
      if (isRefresh) {
        // After a pull refresh, the page currently shown is reloaded, including pages reached by
        // in-page navigation.
        Url_service = vbContent.getUrl();
      }
      try {
        // URLEncoder turns "+" into "%2B", so every literal plus is escaped; for example, a+b
        // becomes a%2Bb. Form decoding therefore does not read the plus as a space.
        Url_service = Url_service.replace("+", URLEncoder.encode("+", "UTF-8"));
      } catch (Exception e) {
        Log.e("EncodeError", "Url编码错误" + e.toString());
      }
      Log.e("Url_service", Url_service);
      // May reload the current page instead of loading this address; see loadUrl.
      loadUrl(Url_service);

      // A new client replaces the previous one on every loadData call, so its callbacks always see
      // the current fields.
      vbContent.setWebViewClient(new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
          //证书校验失败时不加载页面
          handler.cancel();
        }

        /**
         * 拦截页面内跳转
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url1) {
          // Updates urlHeader before the page loads, so onPageFinished syncs cookies for the host
          // being navigated to.
          urlHeader = getDomainFormUrl(url1);
          if (Tools.isEmpty(urlHeader)) {
            urlHeader = Constant.URL.HOST_H5;
          }
          Uri uri = Uri.parse(url1);
          if (uri.getScheme().equals("js")) {
            if (uri.getAuthority().equals("webView")) {
              String uri2 = uri.getQueryParameter("URL");
              String titleName = uri.getQueryParameter("Title");
              String canPullDown = uri.getQueryParameter("canPulldown");
              // A missing canPulldown value defaults to "1", which enables pull-to-refresh in the
              // new page.
              if (Tools.isEmpty(canPullDown)) {
                canPullDown = "1";
              }
              openNewH5Page(uri2, titleName, canPullDown);
            } else {
              Tools.shortToast(getString(R.string.url_empty));
            }
            return true;
          } else {
            // The check looks for these schemes anywhere in the string and hands matching links to
            // an external app. If no activity can handle the link, the exception is swallowed and
            // the link falls through to normal loading.
            if (String.valueOf(uri).contains("weixin://") || (String.valueOf(uri).contains("alipays://")) || String.valueOf(uri).contains("tel:")) {
              try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url1)));
                return true;
              } catch (Exception e) {
              }
            }
            // Adds or removes the bridge according to the navigation target's host before the
            // WebView follows the link.
            bindJsInterface(url1);
            return super.shouldOverrideUrlLoading(view, url1);
          }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
          super.onPageStarted(view, url, favicon);
          // Removes the error view, if shown, as soon as any new page starts.
          hideErrorPage();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
          super.onPageFinished(view, url);
          // Cookies are written again after every page. The chrome client is then reinstalled and
          // both refresh indicators are cleared.
          syncCookies(getApplicationContext(), urlHeader);
          selectedOption();
          autoRefresh(false);
          swipeRefreshLayout.setRefreshing(false);
          // Makes sure images load even if automatic image loading was turned off.
          if (!vbContent.getSettings().getLoadsImagesAutomatically()) {
            vbContent.getSettings().setLoadsImagesAutomatically(true);
          }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
          super.onReceivedError(view, request, error);
          //处理网络请求错误
          autoRefresh(false);
          swipeRefreshLayout.setRefreshing(false);
          // On Lollipop and later, only a failure of the main document shows the error view, so a
          // failed image or script leaves the page visible.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (request.isForMainFrame()) {
              showErrorPage();
            }
          } else {
            showErrorPage();
          }
        }

      });


      // Binds the bridge for the first address here; later navigations rebind it in
      // shouldOverrideUrlLoading.
      bindJsInterface(Url_service);

    }
  }

  /**
   * 只给本应用H5服务器的页面提供JS接口：页面跳到别的网站前先移除它
   */
  private void bindJsInterface(String url) {
    // Pages on the service host or its subdomains get the bridge; any other host has it removed,
    // so a page that navigates away loses native access.
    if (isServiceHost(url)) {
      vbContent.addJavascriptInterface(new JSInterface(), "js_doClick");
    } else {
      vbContent.removeJavascriptInterface("js_doClick");
    }
  }

  private void openPdfReader(String title, String urlAddress) {
    // An empty address only shows a toast and does not open the reader.
    if (Tools.isEmpty(urlAddress)) {
      Tools.shortToast("打开页面失败，请稍后再试");
    } else {
      Intent intent = new Intent(H5PageActivity.this, PdfReaderActivity.class);
      intent.putExtra("Title", title);
      intent.putExtra("UrlAddress", urlAddress);
      startActivity(intent);
    }
  }

  /**
   * Blocking fetch and decode of the image at the given address. Any failure is logged and
   * toasted, and null is returned, which makes saveBitmapToGallery report failure.
   */
  private Bitmap getUrlBitmap(String imageUrl) {
    Bitmap bitmap = null;
    try {
      URL url = new URL(imageUrl);
      URLConnection urlConnection = url.openConnection();
      urlConnection.setDoInput(true);
      urlConnection.connect();
      InputStream inputStream = urlConnection.getInputStream();
      bitmap = BitmapFactory.decodeStream(inputStream);
      inputStream.close();
    } catch (Exception e) {
      Log.e("getUrlBitmap", e.toString());
      Tools.shortToast("保存图片失败，请稍后再试");
    }
    return bitmap;
  }

  private boolean saveBitmapToGallery(Context context, Bitmap bmp) {
    if (bmp == null) {
      return false;
    }
    // The folder sits in the app-specific external files area, and mkdir creates only this last
    // level of the path.
    String sdCardDir = getApplicationContext().getExternalFilesDir("") + File.separator + "CaiWanJia";

    File dir = new File(sdCardDir);
    if (!dir.exists()) {
      dir.mkdir();
    }
    // The fixed name means each save overwrites the previous image.
    String filename = "wechat_share" + ".png";
    File file = new File(dir, filename);

    boolean success = false;

    FileOutputStream outputStream;
    try {
      outputStream = new FileOutputStream(file);
      // PNG is lossless, so the quality value 90 has no effect. success reflects only the compress
      // result, unless a later step throws.
      success = bmp.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
      outputStream.flush();
      outputStream.close();
      // Copies the file into the shared image collection and then asks the media scanner to index
      // the original path.
      MediaStore.Images.Media.insertImage(context.getContentResolver(),
          file.getPath(), filename, null);
      Uri uri = Uri.fromFile(file);
      context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

    } catch (Exception e) {
      Log.e("saveBitmapError", e.toString());
      success = false;
    }
    return success;
  }

  /**
   * @param f 文件路径 可以使用getExternalFilesDir方法设置
   */
  private void scanFile(File f) {
    String mimeType = getMimeType(f);

    // From Android Q, the file's bytes are copied into a new MediaStore row under DCIM. Older
    // versions instead ask the media scanner to index the file where it is.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

      String displayName = f.getName();

      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
      values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
      values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
      ContentResolver contentResolver = getApplicationContext().getContentResolver();
      Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

      // A null row means the insert failed, so nothing is copied.
      if (uri == null) {
        Tools.shortToast("图片保存失败");
        return;
      }
      try {
        OutputStream outputStream = contentResolver.openOutputStream(uri);

        //将文件保存到指定目录
        FileInputStream fileInputStream = new FileInputStream(f);

        //使用FileUtils.copy,保存图片
        FileUtils.copy(fileInputStream, outputStream);

        fileInputStream.close();
        outputStream.close();

        Tools.shortToast("图片保存成功");

      } catch (IOException e) {
        e.printStackTrace();
      }
    } else {
      MediaScannerConnection.scanFile(
          getApplicationContext(), new String[]{f.getPath()}, new String[]{mimeType},
          (path, uri) -> {
            Tools.shortToast("图片已成功保存到" + path);
          });
    }
  }

  /**
   * Derives the MIME type from the file extension alone, for example "image/png" for x.png. The
   * result is null for an extension the map does not know.
   */
  public static String getMimeType(File file) {
    FileNameMap filenameMap = URLConnection.getFileNameMap();
    return filenameMap.getContentTypeFor(file.getName());
  }

  /**
   * 初始化错误界面
   */
  private void initErrorPage() {
    if (errorView == null) {
      errorView = View.inflate(H5PageActivity.this, R.layout.view_web_loaderror, null);
    }

    // Setting a listener makes the error view clickable, so taps land on it rather than passing
    // through to the WebView beneath.
    errorView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
  }

  /**
   * 显示错误界面
   */
  private void showErrorPage() {
    // Clears old children first. Adding errorView while it still has a parent would throw, so this
    // step is what lets the error view be shown more than once.
    vbContent.removeAllViews();
    LinearLayout.LayoutParams errorLayoutParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);

    vbContent.addView(errorView, 0, errorLayoutParams);
  }

  /**
   * 隐藏错误界面
   */
  private void hideErrorPage() {
    vbContent.removeAllViews();
  }

  private void initWebView() {
    vbContent.getSettings().setJavaScriptEnabled(true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      vbContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    vbContent.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    // LOAD_DEFAULT follows the HTTP cache headers when deciding between cache and network.
    vbContent.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//关键点
    // These two fixed paths must match the directories that clearWebViewCache deletes.
    vbContent.getSettings().setDatabasePath("/data/data/com.garnoren.caiwanjia" + "/webViewCache");
    vbContent.getSettings().setAppCachePath("/data/data/com.garnoren.caiwanjia" + "/webViewAppCache");
    vbContent.getSettings().setDomStorageEnabled(true);
    vbContent.getSettings().setDatabaseEnabled(true);
    vbContent.getSettings().setAppCacheEnabled(true);
    vbContent.getSettings().setAllowFileAccess(true);
    vbContent.getSettings().setLoadsImagesAutomatically(true);   //支持自动加载图片
    // Installs cookies for the launch host, the chrome client and the download handler before the
    // first load.
    syncCookies(getApplicationContext(), urlHeader);
    selectedOption();
    downLoad();
  }

  private void downLoad() {
    vbContent.setDownloadListener(new DownloadListener() {
      @Override
      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Every download hands its URL to an external app that can view it, then closes this
        // screen.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        startActivity(intent);
        finish();
      }
    });
  }

  /**
   * The page calls these methods on a WebView background thread rather than the UI thread. For
   * that reason, clearCache hops to the UI thread before touching the WebView.
   */
  private final class JSInterface {

    @JavascriptInterface
    public void backHome() {
      FinishActivityManager.getManager().finishActivity(H5PageActivity.class);
    }

    @JavascriptInterface
    public void doCall(String phone_number) {//拨打电话
      // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
      Intent intent = new Intent(
          Intent.ACTION_DIAL, Uri.parse("tel:" + phone_number));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    }

    @JavascriptInterface
    public void doSaveImage(String imageUrl) {//保存二维码
      // Both the download and the file write run on the bridge thread before the result toast is
      // shown.
      if (saveBitmapToGallery(getApplicationContext(), getUrlBitmap(imageUrl))) {
        Tools.shortToast("保存成功");
      } else {
        Tools.shortToast("保存失败，请稍后再试");
      }
    }

    @JavascriptInterface
    public void doFinishH5(String isRefresh) {
      // On "1", both flags are set before finishing. RefreshH5Page makes the next resumed screen
      // reload in onResume, and BackRefreshH5Page makes its loadUrl call reload instead of loading
      // a new address.
      if (isRefresh.equals("1")) {
        UserSave.saveString(getApplicationContext(), "RefreshH5Page", "true");   //告诉主页刷新
        UserSave.saveString(getApplicationContext(), "BackRefreshH5Page", "true");  //告诉H5热需要刷新
        H5PageActivity.this.finish();
      } else {
        //直接关闭当前页面
        FinishActivityManager.getManager().finishActivity(H5PageActivity.class);
      }
    }

    @JavascriptInterface
    public void openBrowser(String url) {//用浏览器打开链接
      // Empty strings and strings that Tools.isUrl rejects are ignored without feedback.
      if (!url.isEmpty()) {
        if (Tools.isUrl(url)) {
          Intent intent = new Intent();
          intent.setAction("android.intent.action.VIEW");
          Uri contentUrl = Uri.parse(url);
          intent.setData(contentUrl);
          startActivity(intent);
        }
      }
    }

    @JavascriptInterface
    public void openPdf(String title, String urlAddress) {
      openPdfReader(title, urlAddress);
    }

    /**
     * 清除h5缓存
     */
    @JavascriptInterface
    public void clearCache() {
      //WebView 只能在主线程操作
      H5PageActivity.this.runOnUiThread(() -> H5PageActivity.this.clearCache());
    }

    @JavascriptInterface
    public void backSeckillPage() {//标志拉去秒杀页面更新
      //标志拉去秒杀页面更新
      UserSave.saveString(getApplicationContext(), "RefreshSeckillPage", "true");
      //直接关闭当前页面
      FinishActivityManager.getManager().finishActivity(H5PageActivity.class);
    }

    @JavascriptInterface
    public void changeLocation(String aId, String address) {//更新收货地址
      //保存地址并通知购物车刷新
      UserSave.saveString(getApplicationContext(), "AddressId", aId);
      // The bus event is posted after both values are saved, so the listener reads the new
      // address.
      UserSave.saveString(getApplicationContext(), "AddressStr", address);
      EventBus.getDefault().post(new MessageEvent_RequestShoppingCarList(true));
      H5PageActivity.this.finish();
    }

    @JavascriptInterface
    public void getLocation(String area, String address, String latLon) {
      UserSave.saveString(getApplicationContext(), "LocationArea", area);
      UserSave.saveString(getApplicationContext(), "LocationAddress", address);
      UserSave.saveString(getApplicationContext(), "LatLon", latLon);
      // latLon must split into at least two items: the first is stored as Lat and the second as
      // Lon. These are the values syncCookies later sends as lat and lon cookies.
      List<String> lonLatArr = Tools.getStringList(latLon);
      UserSave.saveString(getApplicationContext(), "Lat", lonLatArr.get(0));
      UserSave.saveString(getApplicationContext(), "Lon", lonLatArr.get(1));
      H5PageActivity.this.finish();
    }

    @JavascriptInterface
    public void refreshOrderPage() {//标志刷新订单列表数据
      // Only posts the event; this screen stays open.
      EventBus.getDefault().post(new MessageEvent_OpenOrderPage(true));
    }
  }

  /**
   * 加载网页
   */
  public void loadUrl(String url) {
    if (vbContent != null) {
      // The flag is deleted before reloading, so it triggers one reload only. A reload ignores the
      // url argument and reloads whatever page is current.
      if (UserSave.getString(getApplicationContext(), "BackRefreshH5Page").equals("true")) {
        UserSave.deleteData(getApplicationContext(), "BackRefreshH5Page");
        vbContent.reload();
      } else {
        vbContent.loadUrl(url);
      }
    }
  }

  private void autoRefresh(final boolean autoRefresh) {

    // Posting queues the change on the layout's message queue, so it applies after the view's
    // pending work, including the call made from init.
    swipeRefreshLayout.post(new Runnable() {
      @Override
      public void run() {
        swipeRefreshLayout.setRefreshing(autoRefresh);
      }
    });
  }

  /**
   * 打开一个新的H5页面
   */
  private void openNewH5Page(String uriString, String titleName, String canPullDown) {
    if (Tools.isEmpty(uriString)) {
      Tools.shortToast(getString(R.string.url_empty));
    } else {
      Intent intent = new Intent(H5PageActivity.this, H5PageActivity.class);
      // An address whose first four characters are "http" (either http or https) is passed as a
      // full URL. Anything else, such as order/list, is passed as an Action path to append to
      // HOST_H5.
      if (Tools.extractString(uriString, 0, 4).equals("http")) {
        intent.putExtra("IsUrl", true);
        intent.putExtra("UrlAddress", uriString);
      } else {
        intent.putExtra("Action", uriString);
      }
      // Only "1" enables pull-to-refresh in the new page; any other value disables it.
      if (canPullDown.equals("1")) {
        intent.putExtra("CanPullDown", true);
      } else {
        intent.putExtra("CanPullDown", false);
      }
      intent.putExtra("Title", titleName);
      startActivity(intent);
    }
  }

  private static String getDomainFormUrl(String url) {
    if (url == null) {
      return null;
    }
    String regex = "^https?://([^/]*)?/?";
    Pattern pattern = Pattern.compile(regex);
    String domain = null;

    Matcher matcher = pattern.matcher(url);
    while (matcher.find()) {
      domain = matcher.group();
    }
    return domain;
  }

  /**
   * 设置文件选择与JS弹窗处理
   */
  private void selectedOption() {
    vbContent.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Titles that look like URLs are skipped, so the launch title stays until the page reports
        // a real one.
        if (!Tools.isUrl(title)) {
          topCenterTv.setText(title);
        }
      }

      @Override
      public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true commits this screen to answering the callback later, which chooseAbove
        // does.
        uploadCallbackAboveL = filePathCallback;
        takePhoto();
        return true;
      }

      @Override
      public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Confirms at once so the page script continues; the dialog only displays the message.
        Alert(H5PageActivity.this, message);
        result.confirm();
        return true;
      }

      @Override
      public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // An empty message is cancelled at once. Otherwise hint's buttons decide between confirm
        // and cancel.
        if (!Tools.isEmpty(message)) {
          hint(message, result);
        } else {
          result.cancel();
        }
        return true;
      }

      @Override
      public boolean onJsPrompt(WebView view, String url, final String message, String defaultValue, final JsPromptResult result) {
        if (!Tools.isEmpty(message)) {
          hint(message, result);
        } else {
          result.cancel();
        }
        return true;
      }
    });
  }

  private void takePhoto() {
    String IMAGE_UNSPECIFIED = "image/*";
    // The camera output goes to the public Pictures folder under a time-stamped name. The "hh" in
    // the pattern gives a 12-hour clock.
    String file = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
    String name = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
    imageUri = Uri.fromFile(new File(file + name));

    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

    Intent Images = new Intent(Intent.ACTION_PICK);
    Images.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);

    // The gallery pick is the main chooser target, and the camera capture is offered as an extra
    // initial option.
    Intent chooserIntent = Intent.createChooser(Images, "选择图片");
    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{takePictureIntent});
    startActivityForResult(chooserIntent, putImageCode);
  }

  private void chooseAbove(int resultCode, Intent data) {
    // Any result other than OK answers the page with null.
    if (RESULT_OK == resultCode) {
      updatePhotos();
      Uri[] results = null;
      // A null data intent is treated as a camera capture, which returns imageUri. A data intent
      // with no URI answers null.
      if (data != null) {
        Uri result = data.getData();
        if (result != null) {
          results = new Uri[]{result};
          for (int i = 0; i < results.length; i++) {
            Log.e("---", "系统返回URI：" + results[i].toString());
          }
          uploadCallbackAboveL.onReceiveValue(results);
        } else {
          uploadCallbackAboveL.onReceiveValue(null);
        }
      } else {
        results = new Uri[]{imageUri};
        uploadCallbackAboveL.onReceiveValue(results);
      }
    } else {
      uploadCallbackAboveL.onReceiveValue(null);
    }
    // Cleared so that a later result with no pending request shows the error toast in
    // onActivityResult.
    uploadCallbackAboveL = null;
  }

  private void updatePhotos() {
    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    // Broadcasts the camera path even when the picture came from the gallery.
    intent.setData(imageUri);
    H5PageActivity.this.sendBroadcast(intent);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Below Lollipop, results are ignored entirely.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      if (requestCode == putImageCode) {
        if (uploadCallbackAboveL != null) {
          chooseAbove(resultCode, intent);
        } else {
          Tools.shortToast("选取照片出错，请稍后再试");
        }
      }
    }
  }

  private void hint(final String message, final JsResult result) {
    // The positive button confirms and the negative button cancels the pending page dialog.
    new android.app.AlertDialog.Builder(this).setTitle(R.string.hint)
        .setMessage(message).setIcon(R.mipmap.ic_logo).setPositiveButton(getString(R.string.confirm),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int i) {
            result.confirm();
          }
        }).setNegativeButton(getString(R.string.cancel),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int i) {
            result.cancel();
          }
        }).create().show();
  }

  /**
   * 同步一下cookie
   */
  private void syncCookies(Context context, String url) {
    CookieSyncManager.createInstance(context);
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    String uaerToken = UserSave.getString(context, "UserToken");
    // The user token and the lat and lon cookies are only written for the service host. The
    // platform and version cookies are written for any URL.
    if (!Tools.isEmpty(uaerToken) && isServiceHost(url)) {
      cookieManager.setCookie(url, String.format("%s=%s", "user_token", uaerToken));
    }
    cookieManager.setCookie(url, String.format("%s=%s", "app_port", "android"));
    cookieManager.setCookie(url, String.format("%s=%s", "app_version", Tools.getVersionName(context)));
    if (isServiceHost(url)) {
      String lat = UserSave.getString(context, "Lat");
      String lon = UserSave.getString(context, "Lon");
      cookieManager.setCookie(url, String.format("%s=%s", "lat", lat));
      cookieManager.setCookie(url, String.format("%s=%s", "lon", lon));
    }

    // Flushes the cookies written above so the WebView sends them on its next request.
    CookieSyncManager.getInstance().sync();
  }

  /**
   * 判断地址是否属于本应用的H5服务器
   */
  private static boolean isServiceHost(String url) {
    if (url == null) {
      return false;
    }
    String host = Uri.parse(url).getHost();
    String serviceHost = Uri.parse(Constant.URL.HOST_H5).getHost();
    if (host == null || serviceHost == null) {
      return false;
    }
    // Hosts are compared in lower case, matching either the host itself or a dot-prefixed
    // subdomain. With service host a.b, both a.b and x.a.b match, but xa.b does not.
    host = host.toLowerCase(Locale.ROOT);
    serviceHost = serviceHost.toLowerCase(Locale.ROOT);
    return host.equals(serviceHost) || host.endsWith("." + serviceHost);
  }

  /**
   * 清除 WebStorage 缓存
   */
  public void clearWebViewCache() {
    // Deletes the two named WebView databases and both directories that initWebView configured.
    try {
      getApplicationContext().deleteDatabase("webView.db");
      getApplicationContext().deleteDatabase("webViewCache.db");
    } catch (Exception e) {
      e.printStackTrace();
    }

    File appCacheDir = new File("/data/data/com.garnoren.caiwanjia" + "/webViewCache");
    File webviewCacheDir = new File("/data/data/com.garnoren.caiwanjia" + "/webViewAppCache");

    if (appCacheDir.exists()) {
      ClearCacheUtils.deleteFile(appCacheDir);
    }
    if (webviewCacheDir.exists()) {
      ClearCacheUtils.deleteFile(webviewCacheDir);
    }
  }

  //清除缓存
  private void clearCache() {
    vbContent.clearCache(true);
    vbContent.clearHistory();
    vbContent.clearFormData();
    // Runs on the UI thread through runOnUiThread. After a one-second delay, the stored cache
    // files are cleared and the page is reloaded.
    final Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        ClearCacheUtils.clearWebViewCache(getApplicationContext());
        Tools.shortToast("清除缓存成功");
        vbContent.reload();
      }
    }, 1000);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    //　判断用户是否点击了返回键,并且是否在首页
    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
      // Any screen not titled "主页" finishes on the first back press, because exitTime stays 0
      // there. On that title, the first press toasts and records the time; for example, with
      // exitTime at 10000, a press at 11500 (1500 ≤ 2000) closes all screens and ends the process.
      if ((System.currentTimeMillis() - exitTime) > 2000) {
        if (!"主页".equals(title)) {
          this.finish();//退出当前Activity
          return false;
        } else {
          Tools.shortToast(getString(R.string.exit_app));
          exitTime = System.currentTimeMillis();
        }
      } else {
        FinishActivityManager.getManager().finishAllActivity();
        System.exit(0);
        super.onBackPressed();
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @OnClick(R.id.top_left_iv)
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.top_left_iv:
        this.finish();
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The flag is deleted before acting, so only the first screen that resumes reloads, and only
    // the value "true" triggers it. The reload syncs cookies first, then loadData rebuilds the
    // address.
    if (!Tools.isEmpty(UserSave.getString(getApplicationContext(), "RefreshH5Page"))) {
      String refresh = UserSave.getString(getApplicationContext(), "RefreshH5Page");
      UserSave.deleteData(getApplicationContext(), "RefreshH5Page");
      if (refresh.equals("true")) {
        if (swipeRefreshLayout != null) {
          swipeRefreshLayout.setRefreshing(true);
        }
        syncCookies(getApplicationContext(), urlHeader);
        loadData();
      }
    }
  }
}
