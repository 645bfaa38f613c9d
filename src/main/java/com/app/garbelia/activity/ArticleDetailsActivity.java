/*
 * Shows one article in a WebView. onCreate reads the article id and title that an earlier screen
 * put in AppManager's shared store, shows the title, and calls init, which sets up the WebView and
 * loads the article's HTML page from a URL built from the id. onDestroy removes both keys from the
 * store. When a page asks for full-screen video, the WebChromeClient hands the request to
 * showCustomView and hideCustomView. These lay the video over the window's decor view and switch
 * the screen orientation, and the customView field records whether an overlay is showing.
 */
package com.app.garbelia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.adds.MyLog;
import com.app.garbelia.AppManager;
import com.app.garbelia.BaseActivity;
import com.app.garbelia.http.MyNoHttp;
import com.app.garbelia.http.MySimpleResult;
import com.garbelia.shed.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class ArticleDetailsActivity extends BaseActivity {


    /**
     * Article id read from AppManager under "article_md"; init puts it into the path of the page
     * URL, and getArticleContent sends it with its request.
     */
    private String articleMD;
    private String title;
    private WebView newsWeb;
    private WebSettings settings;
    private Context mContext;
    private LinearLayout btn_back1;
    /**
     * Non-null only while a full-screen video overlay is attached to the decor view.
     */
    private FrameLayout fullscreenContainer;//全屏容器
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * The video view the WebView handed over; showCustomView and hideCustomView use it to tell
     * whether full screen is active.
     */
    private View customView;
    private TextView titleTV;

    /**
     * One shared match-parent parameter set, used both for the video inside the holder and for the
     * holder inside the decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.article_details_lay);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.primary);
        btn_back1 = (LinearLayout) findViewById(R.id.btn_back1);


        btn_back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preActivity();
            }
        });

        // Both values must be stored in AppManager before this activity starts; onDestroy removes
        // them again.
        articleMD = (String) AppManager.getValue("article_md");
        title = (String) AppManager.getValue("title");
        newsWeb = (WebView) findViewById(R.id.newsweb);
        titleTV = (TextView) findViewById(R.id.titleTV);
        titleTV.setText(title);

        init();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清空缓存
        AppManager.removeValue("article_md");
        AppManager.removeValue("title");

    }

    /**
     * 配置WebView并加载文章页面
     */
    private void init() {
        settings = newsWeb.getSettings();
        // 设置允许访问http开头的图片资源
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // 支持app内的缓存机制
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 支持Js特效
        settings.setJavaScriptEnabled(true);
        // 设置缓存
        settings.setAppCacheEnabled(true);
        // 设置图片可以加载
        settings.setBlockNetworkImage(false);
        // 让Webview支持DOM storage API
        settings.setDomStorageEnabled(true);
        // 不支持屏幕缩放
        settings.setSupportZoom(false);
        // 不显示webview缩放按钮
        settings.setBuiltInZoomControls(false);
        // A wide viewport together with overview mode scales the page to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //自适应屏幕
        settings.setLoadWithOverviewMode(true);


        newsWeb.loadUrl("https://server.example/api/article/get/" + articleMD + "/html");

        newsWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public View getVideoLoadingProgressView() {//视频加载时
                FrameLayout frameLayout = new FrameLayout(ArticleDetailsActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
        newsWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loads every link in this same WebView and returns true, so no browser app is
                // opened and the back-history stays in newsWeb.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the load of any page whose certificate fails
                // validation.
                handler.cancel();// 拒绝无效的证书
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // Sets image loading back to allowed once each page has finished.
                settings.setBlockNetworkImage(false);
                super.onPageFinished(view, url);


            }

        });
        newsWeb.setDownloadListener(new DownloadListener() {// 不能使用webview进行下载
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are refused and only a toast is shown.
                activity.showToast("不支持下载");

            }
        });

    }

    /**
     * 在这里处理后退键，使在网页进行后退操作
     *
     * @return 网页是否执行了后退
     */
    public boolean onKeyDown() {
        // The result comes from the WebView's own history: it goes back one page when there is
        // one.
        if (newsWeb.canGoBack()) {
            newsWeb.goBack();// 返回前一个页面
            return true;
        } else {
            return false;
        }
    }


    /**
     * 全屏
     *
     * @param view
     * @param callback
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one overlay at a time: a second request is turned down at once by telling the
        // WebView its view is hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        decor = (FrameLayout) getWindow().getDecorView();
        // The black holder swallows all touch events, so taps do not reach the article page
        // beneath the video.
        fullscreenContainer = new FullscreenHolder(ArticleDetailsActivity.this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        // The callback is kept so hideCustomView can tell the WebView when the overlay is gone.
        customViewCallback = callback;
        //强制旋转为横屏
        changeScreen(true);
    }

    /**
     * 退出全屏
     */
    private void hideCustomView() {
        // A hide without an earlier show does nothing, which also keeps the stored callback from
        // being called while it is null.
        if (customView == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // The WebView is told only after the overlay is removed and the fields are cleared, so a
        // new show request that follows is accepted.
        customViewCallback.onCustomViewHidden();
        newsWeb.setVisibility(View.VISIBLE);
        //保持竖屏
        changeScreen(false);
    }


    /**
     * Black full-screen frame that returns true from onTouchEvent, so touches its child video view
     * does not handle stop here and do not pass to the views below.
     */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    /**
     * true locks the screen to landscape and false locks it to portrait, so after a video ends the
     * screen stays in portrait, not in its earlier free rotation.
     */
    private void changeScreen(boolean isLandscape) {
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  //强制为横屏
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制为竖屏
        }
    }

    /**
     * Fetches the article body through MyNoHttp, wraps it in a minimal html/body shell and loads
     * it as a string. The base URL is null, so relative links in the content have no server host
     * to resolve against.
     */
    private void getArticleContent() {
        MyNoHttp.getArticleContent(activity, articleMD, new MySimpleResult<String>(activity) {
            @Override
            public void onSucceed(int what, String content) {
                super.onSucceed(what, content);
                MyLog.err("https://server.example/api/article/get/" + articleMD);

                String articleHTML = "<html><head></head>" +
                        "<body>" + content + "</body></html>";


                newsWeb.loadDataWithBaseURL(null, articleHTML, "text/html", "UTF-8", null);


            }

        });
    }


}
