/*
 * An alert dialog that shows the user service agreement on the registration page.
 */
package cn.welleno.sdk.gosdk.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 注册页的用户服务协议
 */
public class ShowInformDialog extends AlertDialog {

	public ShowInformDialog(Context context) {
		super(context);
		setTitle("GO游戏用户服务协议");
		setMessage("注册即表示您同意遵守GO游戏的用户服务协议：请妥善保管账号和密码，不得将账号转让、出借他人，"
				+ "不得利用账号从事违反法律法规的活动。");
		// With no listener, the OK button only dismisses the dialog, as AlertDialog buttons do.
		setButton(BUTTON_POSITIVE, "确定", (OnClickListener) null);
	}
}
