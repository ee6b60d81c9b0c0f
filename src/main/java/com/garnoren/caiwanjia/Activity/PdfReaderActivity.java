/*
 * Shows a PDF from a remote http or https address by loading a bundled asset page in a WebView and
 * passing the address as that page's query string. init reads the Title and UrlAddress extras,
 * sets up the WebView and an error view, then either loads the page or shows the error view. The
 * WebViewClient then shows and hides a loading dialog and the error view as pages start, finish or
 * fail. The error view lives as a child of the WebView itself and is removed by clearing all its
 * children.
 */
package com.garnoren.caiwanjia.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnoren.caiwanjia.Base.BaseActivity;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.Utils.Tools;
import com.garnoren.caiwanjia.View.LoadingDialog;

public class PdfReaderActivity extends BaseActivity {
    @BindView(R.id.top_left_iv)
    ImageView topLeftIv;
    @BindView(R.id.top_center_tv)
    TextView topCenterTv;
    @BindView(R.id.vb_content)
    WebView vbContent;

    /**
     * Created in init before any page starts, since the client callbacks show and dismiss it.
     */
    private LoadingDialog dialog;//加载圈
    private View errorView;

    @Override
    protected Activity getContentActivity() {
        return PdfReaderActivity.this;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pdf_reader;
    }

    @Override
    public void init() {
        super.init();
        topLeftIv.setVisibility(View.VISIBLE);
        dialog = new LoadingDialog(PdfReaderActivity.this);
        Intent intent = getIntent();
        String Title = intent.getStringExtra("Title");
        String UrlAddress = intent.getStringExtra("UrlAddress");
        // String.valueOf keeps the log call working when the extra is missing and the value is
        // null.
        Log.e("PdfUrl", String.valueOf(UrlAddress));
        if (!Tools.isEmpty(Title)) {
            topCenterTv.setText(Title);
        } else {
            // A missing or empty Title falls back to the heading PDF.
            topCenterTv.setText("PDF");
        }

        // Both must run before loading or showErrorPage, which adds errorView and applies the
        // WebView settings.
        initWebView();
        initErrorPage();
        // Anything but an http or https address goes straight to the error view without loading
        // the reader page.
        if (isRemotePdfUrl(UrlAddress)) {
            // The whole address is appended unchanged after the question mark as the asset page's
            // query string.
            vbContent.loadUrl("file:///android_asset/PdfReader.html?" + UrlAddress);
        } else {
            showErrorPage();
        }
        vbContent.setWebViewClient(new WebViewClient() {
            //Https证书校验失败时取消请求
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A certificate error cancels the request, so the page does not load.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                dialog.show();
                // Each new page start drops any error view left from an earlier failure.
                hideErrorPage();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dialog.dismiss();
            }

            //WebView加载页面资源出错时回调,显示加载错误的页面
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                dialog.dismiss();
                // On LOLLIPOP and newer only main-frame failures show the error view; failed
                // sub-resources are ignored there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (request.isForMainFrame()) {
                        showErrorPage();
                    }
                } else {

                    showErrorPage();
                }
            }

        });
    }

    /**
     * Returns false for null or empty input and for any scheme other than http or https, compared
     * without regard to case, so HTTPS passes and file does not.
     */
    private boolean isRemotePdfUrl(String url) {
        if (Tools.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void initErrorPage() {
        // Inflated once and reused on every later showErrorPage.
        if (errorView == null) {
            errorView = View.inflate(this, R.layout.view_web_loaderror, null);
        }
        // The empty listener makes the error view clickable, so taps on it are consumed and do
        // nothing.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void showErrorPage() {
        // Clearing first keeps errorView from being added while it still has a parent, which
        // addView would reject.
        vbContent.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        vbContent.addView(errorView, 0, layoutParams);
    }

    private void hideErrorPage() {
        vbContent.removeAllViews();
    }

    private void initWebView() {
        WebSettings settings = vbContent.getSettings();
        // The reader page is loaded from a file URL; these settings let its script run and reach
        // files and content from any origin.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);

        //缩放操作
        settings.setSupportZoom(true);  //支持缩放，默认为true
        settings.setBuiltInZoomControls(true); //设置内置的缩放控件
        // Pinch zoom works through the built-in controls while their on-screen buttons stay
        // hidden.
        settings.setDisplayZoomControls(false); //隐藏原生的缩放控件
    }

    @OnClick(R.id.top_left_iv)
    public void onViewClicked() {
        // The back arrow only closes this screen.
        this.finish();
    }
}
