/*
 * Shows the product, amount and description from the PayInfo in the shared session, and asks the
 * server for an order number on resume. The user then picks one of three payment types and
 * confirms. The activity reads "ConfigBean", "Listener" and "PayInfo" from MySession and stores a
 * PayWebBean under "PayWebBean", which PayWebView reads next. The web page opens only after an
 * order id has arrived. Card payment first goes through PayCardView (request 100), and its result
 * code 20 carries the card details back.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.welleno.api.Contants;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.gosdk.bean.PayInfoBean;
import cn.welleno.sdk.gosdk.bean.PayWebBean;
import cn.welleno.sdk.gosdk.dialog.CallBackListener;
import cn.welleno.sdk.gosdk.dialog.ShowNetErrorDialog;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoTask;
import cn.welleno.sdk.gosdk.util.DialogUtil;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

public class PayView extends Activity implements View.OnClickListener {

	private final static String TAG = "GoGameSDK";

	/**
	 * Taken from the session; it receives the order-number success, the request failure and the
	 * user-abandoned callbacks.
	 */
	private ResultListener listener;

	private TextView tv_product, tv_amount, tv_product_msg;

	private Button bun_close, bun_back, bun_confirm, bun_cardpay;
	private ImageButton bun_alipay, bun_cftpay;

	private ProgressDialog pd;

	private PayInfo payInfo;
	private ConfigInfo configBean;
	/**
	 * Type 0 is treated as no payment method chosen; order_id stays null until the server returns
	 * an order number.
	 */
	private PayWebBean payWebBean;

	/**
	 * Created lazily and then kept, so once it exists onResume never starts another request.
	 */
	private PayInfoTask payInfoTask;

	private PayInfoBean payInfoBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResUtil.getLayoutId(this, "gogame_activity_view_payinfo"));
		configBean = (ConfigInfo) MySession.getSession().get("ConfigBean");
		listener = (ResultListener) MySession.getSession().get("Listener");
		payInfo = (PayInfo) MySession.getSession().get("PayInfo");
		// initView and the bean setup dereference payInfo, so without it the activity closes
		// before touching any view.
		if (payInfo == null) {
			finish();
			return;
		}
		initView();
		payWebBean = new PayWebBean();
		if (payInfo != null) {
			payWebBean.setUser_id(payInfo.getUserInfo().getUserId());
			payWebBean.setOrder_name(payInfo.getProductName());
			payWebBean.setOrder_amount(String.valueOf(payInfo.getAmount()));
		}
		// Published so PayWebView can build its payment URL from the same bean.
		MySession.getSession().put("PayWebBean", payWebBean);
		Utils.showLog(Utils.DEBUG, TAG, "PayView onCreate()");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(this, "bun_back")) {
			showQuitDliaog();
		} else if (v.getId() == ResUtil.getId(this, "bun_close")) {
			showQuitDliaog();
		} else if (v.getId() == ResUtil.getId(this, "imageBun_alipay")) {
			// Type codes used throughout are 1 for the alipay button, 3 for the cftpay button and
			// 2 for the card button; setBunSelect uses the same codes.
			payWebBean.setType(1);
			setBunSelect(1);
		} else if (v.getId() == ResUtil.getId(this, "imageBun_cftpay")) {
			payWebBean.setType(3);
			setBunSelect(3);
		} else if (v.getId() == ResUtil.getId(this, "imageBun_cardpay")) {
			payWebBean.setType(2);
			setBunSelect(2);
		} else if (v.getId() == ResUtil.getId(this, "bun_confirm")) {
			MySession.getSession().put("PayWebBean", payWebBean);
			// Type 0 prompts for a choice, type 2 goes to the card screen first, and types 1 and 3
			// go straight to the web page if an order id exists.
			if (payWebBean.getType() == 0) {
				Utils.showMsg(this, "请选择支付方式");
			} else if (payWebBean.getType() == 2) {
				// 进入点卡支付
				bun_confirm.setEnabled(false);
				// Confirm is disabled while the card screen is open so a second tap cannot launch
				// it twice.
				Intent intent = new Intent(this, PayCardView.class);
				startActivityForResult(intent, 100);
			} else {
				if (payWebBean.getOrder_id() != null) {
					Intent intent = new Intent(this, PayWebView.class);
					startActivity(intent);
					finish();
				} else {
					Utils.showMsg(this, "支付错误！支付订单未成功生成！请返回游戏重新请求！");
				}
			}
		}
	}

	// 接收从点卡支付返回的数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Re-enabled for every result, including a cancelled card screen.
		bun_confirm.setEnabled(true);
		Utils.showLog(Utils.DEBUG, TAG,
				"onActivityResult:resultCode=" + resultCode + ",requestCode=" + requestCode);
		// Only result code 20 carries card data; any other code leaves the bean unchanged and the
		// user stays here. The card amount replaces the order amount, and the label is updated to
		// match.
		if (resultCode == 20) {
			payWebBean.setCard_type(data.getStringExtra("CardType"));
			payWebBean.setOrder_amount(data.getStringExtra("CardAmount"));
			payWebBean.setCard_number(data.getStringExtra("CardNumber"));
			payWebBean.setCard_password(data.getStringExtra("CardPass"));
			tv_amount.setText(payWebBean.getOrder_amount() + " 元");
			if (payWebBean.getOrder_id() != null) {
				Intent intent = new Intent(this, PayWebView.class);
				startActivity(intent);
				finish();
			} else {
				Utils.showMsg(this, "支付错误！支付订单未成功生成！请返回游戏重新请求！");
			}
		}
	}

	/**
	 * Exactly one of the three buttons ends up selected; a value other than 1, 2 or 3 changes
	 * nothing.
	 */
	public void setBunSelect(int select) {
		if (select == 1) {
			bun_alipay.setSelected(true);
			bun_cftpay.setSelected(false);
			bun_cardpay.setSelected(false);
		}
		if (select == 3) {
			bun_alipay.setSelected(false);
			bun_cftpay.setSelected(true);
			bun_cardpay.setSelected(false);
		}
		if (select == 2) {
			bun_alipay.setSelected(false);
			bun_cftpay.setSelected(false);
			bun_cardpay.setSelected(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after onCreate and after returning from PayCardView. A request starts
		// only when there is no order id and no task yet, so after the first attempt later resumes
		// do not request again, whether or not it succeeded.
		if (payWebBean.getOrder_id() == null && payInfoTask == null) {
			getOrderID();
		}
	}

	public void getOrderID() {
		// Without a network, the dialog's retry calls this method again, so connectivity is
		// rechecked on each try.
		if (!NetworkUtil.isNetworkConnected(this)) {
			ShowNetErrorDialog dialog = new ShowNetErrorDialog(this, new CallBackListener() {
				@Override
				public void tryAgain() {
					getOrderID();
				}
			});
			dialog.show();
		} else {
			gotPayInfoFromServer();
		}
	}

	public void gotPayInfoFromServer() {
		// Cancelling the progress dialog also cancels the running request.
		pd = ProgressUtil.show(this, 0, ResUtil.getStringId(this, "go_tip_pay_msg"),
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (payInfoTask != null) {
							payInfoTask.doCanel();
						}
					}
				});
		// 向服务器请求订单号
		if (payInfoTask == null) {
			payInfoTask = PayInfoTask.newInstance();
		}

		payInfoBean = new PayInfoBean(configBean.getGoAppid(), configBean.getChannelId(),
				String.valueOf(configBean.getUsesdk()));
		payInfoBean.setUserId(String.valueOf(payInfo.getUserInfo().getUserId()));
		payInfoBean.setOrder_sign(payInfo.getParamStr());
		// MD5 is called before toJsonStr, so whatever it sets on the bean is included in the JSON
		// sent.
		payInfoBean.MD5("GetOrder", configBean.getGoAppKey());
		Utils.showLog(Utils.DEBUG, TAG, "init payInfoBean");

		String url = "https://i.sdkvendor.example/interface_v2.php?c=IGoOrder&m=IGetOrderNumber";
		String jsonData = payInfoBean.toJsonStr();

		payInfoTask.doRequest(this, url, jsonData, new PayInfoListener() {
			@Override
			public void onGotOrderNumber(String order_number) {
				// A null order number only dismisses the dialog; order_id then stays null, and
				// confirm shows the order-not-created message.
				ProgressUtil.dismiss(pd);
				// 调用支付的回调
				if (order_number != null) {
					Bundle dataInfo = new Bundle();
					dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
					dataInfo.putString("UserOrder", order_number);
					listener.onSuccess(dataInfo);
					Utils.showMsg(PayView.this, "成功创建订单！订单编号为 " + order_number);
					Utils.showLog(Utils.DEBUG, TAG, "成功创建订单！订单编号为 " + order_number);
					// Setting the order id is what lets confirm and the card result open
					// PayWebView.
					payWebBean.setOrder_id(order_number);
				}
			}

			@Override
			public void onGotFail(int code, String msg) {
				// The listener learns of the failure, but this activity stays open.
				ProgressUtil.dismiss(pd);
				Log.e(TAG, "code=" + code + ",msg=" + msg);
				Utils.showMsg(PayView.this, "创建订单失败！code:" + code + ",msg=" + msg);
				listener.onFailture(Contants.PAY_ERROR_CODE, "支付异常");
			}
		});
	}

	public void initView() {
		tv_product = (TextView) findViewById(ResUtil.getId(this, "tv_product"));
		tv_product.setText(payInfo.getProductName());
		tv_amount = (TextView) findViewById(ResUtil.getId(this, "tv_amount"));
		tv_amount.setText(payInfo.getAmount() + " 元");
		tv_product_msg = (TextView) findViewById(ResUtil.getId(this, "tv_product_msg"));
		// A missing description falls back to placeholder text instead of an empty label.
		if (payInfo.getProductMsg() == null) {
			tv_product_msg.setText("暂无商品简介");
		} else {
			tv_product_msg.setText(payInfo.getProductMsg());
		}

		bun_back = (Button) findViewById(ResUtil.getId(this, "bun_back"));
		bun_back.setOnClickListener(this);
		bun_close = (Button) findViewById(ResUtil.getId(this, "bun_close"));
		bun_close.setOnClickListener(this);
		bun_confirm = (Button) findViewById(ResUtil.getId(this, "bun_confirm"));
		bun_confirm.setOnClickListener(this);
		bun_alipay = (ImageButton) findViewById(ResUtil.getId(this, "imageBun_alipay"));
		bun_alipay.setOnClickListener(this);
		bun_cftpay = (ImageButton) findViewById(ResUtil.getId(this, "imageBun_cftpay"));
		bun_cftpay.setOnClickListener(this);
		bun_cardpay = (Button) findViewById(ResUtil.getId(this, "imageBun_cardpay"));
		bun_cardpay.setOnClickListener(this);
	}

	/**
	 * 显示关闭支付窗口的确认对话框
	 */
	public void showQuitDliaog() {
		String title = ResUtil.getResStr(this, "app_label_pay");
		String message = ResUtil.getResStr(this, "go_tip_pay_msg2");
		DialogUtil.showDialog(this, title, message, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming the quit reports PAY_NOT_FINISH_CODE to the game and closes the
				// payment screen.
				listener.onFailture(Contants.PAY_NOT_FINISH_CODE, "用户未完成支付操作");
				finish();
			}
		});
	}

	// 监听到返回按钮点击事件时回调
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean state = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showQuitDliaog();
			// Any request still running is cancelled and its progress dialog dismissed while the
			// quit dialog is shown.
			if (payInfoTask != null) {
				payInfoTask.doCanel();
				ProgressUtil.dismiss(pd);
			}
			// Returning true consumes the back key, so the activity closes only through the quit
			// dialog.
			state = true;
		} else {
			state = super.onKeyDown(keyCode, event);
		}
		return state;
	}

	@Override
	protected void onDestroy() {
		Utils.showLog(Utils.DEBUG, TAG, "PayView onDestroy()");
		super.onDestroy();
	}
}
