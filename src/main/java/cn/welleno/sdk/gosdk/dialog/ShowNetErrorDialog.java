/*
 * Shows a cancelable network-error dialog with a retry button and a settings button, loading its
 * theme, layout and ids by name through ResUtil. onCreate sets the layout, wires the buttons in
 * initView and then sizes the window the same way as the logout dialog. Retry calls the
 * CallBackListener's tryAgain before dismissing, so the owner can start a new request while the
 * dialog closes. Settings opens the system settings and leaves the dialog showing.
 */
package cn.welleno.sdk.gosdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

/**
 * network settings dialog
 *
 */
public class ShowNetErrorDialog extends Dialog implements View.OnClickListener{
	
	private Context context;
	private Button bun_retry, bun_setting;	
	private CallBackListener listener;

	public ShowNetErrorDialog(Context context, CallBackListener listener) {		
		super(context, ResUtil.getStyleId(context, "GoDialogTheme"));
		this.context = context;
		this.listener = listener;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {    
        super.onCreate(savedInstanceState);
		setContentView(ResUtil.getLayoutId(context, "gogame_net_err_page"));		
		initView();		
		setDialogWindow();
    }
	
	/**
	 * init views
	 */
	public void initView() {
		bun_retry = (Button) findViewById(ResUtil.getId(context, "fail_page_bn_reload"));
		bun_setting = (Button) findViewById(ResUtil.getId(context, "fail_page_bn_setting"));
		// Both generic buttons stay in the layout but get empty text.
		Button b1 = (Button) findViewById(ResUtil.getId(context, "button1"));
		b1.setText("");
		Button b2 = (Button) findViewById(ResUtil.getId(context, "button2"));
		b2.setText("");
		bun_retry.setOnClickListener(this);
		bun_setting.setOnClickListener(this);
	}
	
	/**
	 * set dialog window
	 */
	public void setDialogWindow(){		
		setCancelable(true);//设置可以取消
		Window dialogWindow = this.getWindow();
		// Requires an Activity context; any other Context makes this cast fail.
		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		if (Utils.isLand(context)) {
			p.width = (int) (d.getWidth() * 0.5);
		} else {
			p.width = (int) (d.getWidth() * 0.85);
		}
		dialogWindow.setAttributes(p);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(context, "fail_page_bn_reload")) {
			listener.tryAgain();
			dismiss();
		} else if (v.getId() == ResUtil.getId(context, "fail_page_bn_setting")) {
			setting();		
		}
	}
	
	public void setting(){
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		Log.i("NetworkUtil", "currentapiVersion = " + currentapiVersion);
		Intent intent;
		// Below API 11 (Honeycomb), the wireless settings screen is named by an explicit
		// component. Later versions open the general settings screen through ACTION_SETTINGS.
		if(currentapiVersion <Build.VERSION_CODES.HONEYCOMB) {
			intent = new Intent();
		    intent.setClassName("com.android.settings",
		            "com.android.settings.WirelessSettings");
		} else {
			intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
		}
		// Started from the context given to the constructor, which must be the same Activity that
		// setDialogWindow casts.
		context.startActivity(intent);
	}
}
