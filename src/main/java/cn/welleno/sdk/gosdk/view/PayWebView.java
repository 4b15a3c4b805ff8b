/*
 * Loads the payment page in a WebView, with the URL built from the PayWebBean that PayView left in
 * the session. Card payments (type 2) add the card number, password and card type to the URL;
 * other types use the bean alone. A progress dialog is shown when each page starts loading and
 * hidden when it finishes. Leaving through the close button or the back key asks for confirmation,
 * then reports PAY_FINISH_CODE with the order id to the listener and closes.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import cn.welleno.api.Contants;
import cn.welleno.api.ResultListener;
import cn.welleno.sdk.gosdk.bean.PayWebBean;
import cn.welleno.sdk.gosdk.util.DialogUtil;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

public class PayWebView extends Activity implements View.OnClickListener {
	private final static String TAG = "GoGameSDK";

	private Button bun_close, bun_back;

	private ResultListener listener;

	private PayWebBean payWebBean;

	private ProgressDialog pd;
	private AlertDialog.Builder ad;

	private String url;

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResUtil.getLayoutId(this, "gogame_activity_view_web"));
		listener = (ResultListener) MySession.getSession().get("Listener");
		payWebBean = (PayWebBean) MySession.getSession().get("PayWebBean");
		if (payWebBean != null) {
			if (payWebBean.getType() == 2) {
				url = PayWebBean.getPayUrl(payWebBean, payWebBean.getCard_number(),
						payWebBean.getCard_password(), payWebBean.getCard_type());
			} else {
				url = PayWebBean.getPayUrl(payWebBean);
			}
		}

		bun_back = (Button) findViewById(ResUtil.getId(this, "bun_back"));
		// The back button's text is cleared and it gets no click listener, so only the close
		// button and the back key lead out.
		bun_back.setText("");
		bun_close = (Button) findViewById(ResUtil.getId(this, "bun_close"));
		bun_close.setOnClickListener(this);
		// This must run before loadUrl, because it assigns webView and the pd that onPageStarted
		// uses.
		initWebView();
		webView.loadUrl(url);
	}

	private void initWebView() {
		webView = (WebView) findViewById(ResUtil.getId(this, "webView"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each link is loaded in this same WebView; returning true tells the WebView the
				// load has been handled here.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Shown again for every page start, including redirects inside the payment flow.
				pd.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				pd.hide();
				// 查询参数里带有点卡卡号和密码，不写入日志
				int query = url == null ? -1 : url.indexOf('?');
				Utils.showLog(Utils.DEBUG, TAG, "url=" + (query < 0 ? url : url.substring(0, query)));
			}
		});

		// The cancel listener is empty, so cancelling this dialog only closes it and the page
		// keeps loading.
		pd = ProgressUtil.show(this, 0, ResUtil.getStringId(this, "go_tip_pay_msg3"),
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
	}

	public void showQuitDliaog() {
		String title = ResUtil.getResStr(this, "app_label_pay");
		String message = ResUtil.getResStr(this, "go_tip_pay_msg2");
		DialogUtil.showDialog(this, title, message, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					// PAY_FINISH_CODE is reported whenever the user confirms leaving; this
					// activity does not read a payment result from the page. UserOrder is left out
					// when the bean is missing.
					Bundle dataInfo = new Bundle();
					dataInfo.putInt("Key", Contants.PAY_FINISH_CODE);

					if (payWebBean != null) {
						dataInfo.putString("UserOrder", payWebBean.getOrder_id());
					}
					listener.onSuccess(dataInfo);
				}
				pd.cancel();
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean state = false;
		// The back key is consumed so the WebView is never left without the confirmation dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showQuitDliaog();
			state = true;
		} else {
			state = super.onKeyDown(keyCode, event);
		}
		return state;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(this, "bun_close")) {
			showQuitDliaog();
		}
	}

}
