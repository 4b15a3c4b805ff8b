/*
 * Shows a confirm dialog with OK and Cancel buttons and returns it already shown.
 */
package cn.welleno.sdk.gosdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框
 */
public class DialogUtil {

	public static AlertDialog showDialog(Context context, String title, String message,
			DialogInterface.OnClickListener okListener) {
		// Cancel has no listener, so it only closes the dialog. OK runs okListener, and the dialog
		// closes as well.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", okListener).setNegativeButton("取消", null).show();
	}
}
