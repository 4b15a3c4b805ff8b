/*
 * A WebView for in-SDK pages with JavaScript on, caching off and zoom allowed. Every link is
 * loaded inside the view itself. A progress dialog, created on the first page start, is shown on
 * each later start and hidden when a page finishes. dismiss closes it for good, and the back key
 * steps back through the page history before falling through to the default handling.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.welleno.sdk.gosdk.util.ProgressUtil;

public class GoGameWebView extends WebView {
	
	/**
	 * Created lazily on the first page start and then reused, so it must be dismissed through
	 * dismiss when the view is finished.
	 */
	private ProgressDialog pd;
	private Context context;
	
	@SuppressWarnings("deprecation")
	public GoGameWebView(Context context) {
		super(context);
		this.context = context;
		initWebView();
	}
	
	public void initWebView() {
		getSettings().setJavaScriptEnabled(true);
		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		getSettings().setSupportZoom(true);
		setInitialScale(100);
		setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the URL here keeps navigation inside this view,
				// instead of handing it to an external browser.
				view.loadUrl(url);
				return true;
			}
			
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if(pd == null) {
					pd = ProgressUtil.show(context, null , "努力加载中,请稍等片刻...");
				}else
				{
					pd.show();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(pd != null) {
					// hide rather than dismiss, so the same dialog can be shown again on the next
					// page start.
					pd.hide();
				}
				
			}
			
		});
		
	}
	
	/**
	 * 关闭加载进度框
	 */
	public void dismiss() {
		ProgressUtil.dismiss(pd);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Uses the back key for page history while there is somewhere to go back to. Otherwise the
		// default WebView handling decides, and its result is returned.
		if(keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
			goBack();
			flag = true;
		}else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
