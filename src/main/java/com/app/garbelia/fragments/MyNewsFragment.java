/*
 * Shows a fixed web page in a WebView and keeps link navigation inside it. The page loads on the
 * first resume only, and the host can call onKeyDown to step back through the WebView's history.
 */
package com.app.garbelia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garbelia.shed.R;

public class MyNewsFragment extends BaseFragment implements View.OnClickListener{

    private WebView newsWeb;
    private final String TAG = "MyNewsFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v=inflater.inflate(R.layout.mynew_lay, container, false);
        newsWeb = (WebView) v.findViewById(R.id.newsweb);
        return v;
    }
    @Override
    public void onResume() {
        super.onResume();
        // getUrl() is null until something has been loaded, so the settings and the first load
        // happen once and later resumes keep the current page.
        if (newsWeb.getUrl() == null) {
            init();
        }
    }

    private void init(){
        WebSettings webSettings = newsWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        newsWeb.loadUrl("http://cms.example/wordpress/");
        newsWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

        });
        newsWeb.setWebViewClient(new WebViewClient() {
            // handle a click on a link
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same view and returning true stops the system from
                // handing the URL to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
    /**
     * Returns true when the back press was used to go back one page, and false when there is no
     * history, so the caller handles the key itself.
     */
    public boolean onKeyDown(){
        if (newsWeb.canGoBack()) {
            newsWeb.goBack();
            return  true;
        }
        return  false;
    }
}
