/*
 * Hides ad content in a WebView while pages load. Requests whose lowercased URL contains "qqnews"
 * or "img/share" get an empty response instead of the real resource. onPageStarted starts a
 * background thread that, every 100 ms, posts to a Handler, and the Handler loads the getJS script
 * into the WebView given to the constructor. onPageFinished clears the volatile isClose flag,
 * which ends that loop. Because the Handler is created when the client is constructed, the client
 * must be built on a thread with a Looper, such as the main thread.
 */
package com.app.garbelia.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.adds.MyLog;

public class NoAdWebViewClient extends WebViewClient {

	private Context context;

	public NoAdWebViewClient(Context context, WebView webView) {
		this.context = context;
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		// Every link is loaded in this same WebView, and returning true tells the WebView the
		// navigation has been handled here.
		view.loadUrl(request.getUrl().toString());
		return true;
	}

	private WebView webView;
	private String url;

	/*
	 * 拦截有网页地址的一些广告
	 */
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		MyLog.err("web", "地址：" + url);
		// Lowercasing makes the match case-insensitive, so for example ".../IMG/Share/a.png" is
		// also blocked.
		url = url.toLowerCase();
		if (url.contains("qqnews") || url.contains("img/share")) {
			// A response with null MIME type, encoding and data serves nothing in place of the
			// blocked resource.
			return new WebResourceResponse(null, null, null);
		}
		return super.shouldInterceptRequest(view, url);
	}

	/**
	 * True while the injection loop should keep running. It is volatile so the background thread
	 * sees the write made in onPageFinished.
	 */
	private volatile boolean isClose;

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		MyLog.err("web", "11111111111");
		// This guard keeps a second onPageStarted, arriving before the page finishes, from
		// starting another injection thread.
		if (isClose) {
			return;
		}
		isClose = true;

		// 页面加载期间每100毫秒注入一次去广告的JS，直到页面加载完成
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The flag is checked before each sleep, so clearing it during a sleep still lets
				// one more injection be posted.
				while (isClose) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					MyLog.err("web", "-++++++++++++++++-");
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	/**
	 * Field initializers run before the constructor body, so the script is built once per client,
	 * using the SDK level at that moment.
	 */
	String js = getJS();
	/**
	 * Each message runs the script on the constructor's webView field, not on the view passed to
	 * the callbacks.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			webView.loadUrl(js);
			MyLog.err("web", "-----------");
		}
	};

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		isClose = false;
	}

	/**
	 * 网页广告的JS
	 */
	public static String getClearAdDivJs() {
		// For each selector, this appends a definition and an immediate call of setTop, which
		// hides the first match. For example, ".adsbygoogle" becomes
		// querySelector('.adsbygoogle').style.display="none".
		String js = "javascript:";
		String[] adSelectors = new String[] { ".cms-acmsd", ".col-sm-3",
				".adsbygoogle",
		};
		String head = "function setTop(){document.querySelector('";
		String foot = "').style.display=\"none\";}setTop();";
		for (int i = 0; i < adSelectors.length; i++) {
			js += head + adSelectors[i] + foot;
		}
		return js;
	}

	// 生成移除广告元素的JS，在网页加载过程中执行，让广告消失
	public static String getJS() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("javascript: ");
		String[] adSelectors = new String[] { ".cms-acmsd", ".col-sm-3",
				".adsbygoogle",
		};
		for (String str : adSelectors) {
			if (str.trim().length() > 0) {
				str = str.trim();
				// A selector with '#' is treated as an id taken after the first '#'. One with '.'
				// is treated as a class taken after the first '.', so ".col-sm-3" gives
				// "col-sm-3". Anything else is used as a tag name.
				if (str.contains("#")) {
					int qIndex = str.indexOf("#");
					str = str.substring(qIndex + 1);
					// Below API 19, matches are emptied through innerHTML. From 19 on, they are
					// removed with remove().
					if (Build.VERSION.SDK_INT < 19) {
						sBuilder.append("document.getElementById('");
						sBuilder.append(str);
						sBuilder.append("').innerHTML='';");
					} else {
						sBuilder.append("document.getElementById('");
						sBuilder.append(str);
						sBuilder.append("').remove();");
					}
				} else if (str.contains(".")) {
					int dIndex = str.indexOf(".");
					str = str.substring(dIndex + 1);
					if (Build.VERSION.SDK_INT < 19) {
						sBuilder.append("var esc=document.getElementsByClassName('");
						sBuilder.append(str);
						sBuilder.append("');for (i in esc){esc[i].innerHTML='';};");
					} else {
						sBuilder.append("var esc=document.getElementsByClassName('");
						sBuilder.append(str);
						// getElementsByClassName returns a live collection that shrinks as
						// elements are removed, so looping backwards keeps every index valid.
						sBuilder.append("');for (var i = esc.length - 1; i >= 0; i--){esc[i].remove();};");
					}
				} else {
					if (Build.VERSION.SDK_INT < 19) {
						sBuilder.append("var esc=document.getElementsByTagName('");
						sBuilder.append(str);
						sBuilder.append("');for (i in esc){esc[i].innerHTML='';};");
					} else {
						sBuilder.append("var esc=document.getElementsByTagName('");
						sBuilder.append(str);
						sBuilder.append("');for (var i = esc.length - 1; i >= 0; i--){esc[i].remove();};");
					}
				}
			}
		}
		// Finally, every p element whose HTML contains the fixed marker string is emptied or
		// removed, split by the same API 19 rule.
		if (Build.VERSION.SDK_INT < 19) {
			sBuilder.append("var esc=document.getElementsByTagName('");
			sBuilder.append("p");
			sBuilder.append("');for (i in esc){if (esc[i].innerHTML.indexOf('d118fcde9e462344d730ccdc34372077')>=0) esc[i].innerHTML='';};");
		} else {
			sBuilder.append("var esc=document.getElementsByTagName('");
			sBuilder.append("p");
			sBuilder.append("');for (var i = esc.length - 1; i >= 0; i--){if (esc[i].innerHTML.indexOf('d118fcde9e462344d730ccdc34372077')>=0) esc[i].remove();};");
		}
		return sBuilder.toString();
	}
}
