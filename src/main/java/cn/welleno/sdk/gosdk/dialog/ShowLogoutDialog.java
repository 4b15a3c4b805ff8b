/*
 * Shows a cancelable logout confirmation dialog whose theme, layout and view ids are looked up by
 * name through ResUtil. onCreate sets the layout, then initView wires the buttons, then
 * setDialogWindow sizes the window, so the buttons exist before any click arrives. The logout
 * button dismisses the dialog and reports GAME_LOGOUT_CODE to the SDKCallBackListener. The
 * "button2" view only dismisses.
 */
package cn.welleno.sdk.gosdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.welleno.api.Contants;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

/**
 * logout dialog
 *
 */
public class ShowLogoutDialog extends Dialog implements View.OnClickListener{
	
	private Context context;
	private Button bun_cancel, bun_logout;	
	private SDKCallBackListener listener;

	public ShowLogoutDialog(Context context, SDKCallBackListener listener) {		
		super(context, ResUtil.getStyleId(context, "GoDialogTheme"));
		this.context = context;
		this.listener = listener;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {    
        super.onCreate(savedInstanceState);
		setContentView(ResUtil.getLayoutId(context, "gogame_logout"));		
		initView();		
		setDialogWindow();
    }
	
	/**
	 * init views
	 */
	public void initView() {
		bun_logout = (Button) findViewById(ResUtil.getId(context, "go_bun_logout"));
		// The layout's generic "button2" view serves as the close button and is relabeled here,
		// while "button1" stays in the layout with empty text.
		bun_cancel = (Button) findViewById(ResUtil.getId(context, "button2"));
	    bun_cancel.setText("关闭");
		Button b1 = (Button) findViewById(ResUtil.getId(context, "button1"));
		b1.setText("");
		bun_logout.setOnClickListener(this);
		bun_cancel.setOnClickListener(this);		
	}
	
	/**
	 * set dialog window
	 */
	public void setDialogWindow(){		
		setCancelable(true);//设置可以取消
		Window dialogWindow = this.getWindow();
		// The context must be an Activity, or this cast throws ClassCastException.
		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		if (Utils.isLand(context)) {
			// Width is a fraction of the display width. For a 1080-pixel display it is 540 when
			// Utils.isLand is true and 918 otherwise.
			p.width = (int) (d.getWidth() * 0.5);
		} else {
			p.width = (int) (d.getWidth() * 0.85);
		}
		dialogWindow.setAttributes(p);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(context, "button2")) {
			dismiss();
		} else if (v.getId() == ResUtil.getId(context, "go_bun_logout")) {
			dismiss();
			listener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");		
		}
	}

}
