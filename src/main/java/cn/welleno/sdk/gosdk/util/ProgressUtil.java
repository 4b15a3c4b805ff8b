/*
 * Shows Android progress dialogs and later updates or dismisses them. Both show variants return
 * null instead of throwing when building or showing the dialog fails, and setText and dismiss
 * accept that null, so callers can pass the result straight through.
 */
package cn.welleno.sdk.gosdk.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressUtil {
    public static ProgressDialog show(Context ctx, String title, String message) {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (title != null) {
                progressDialog.setTitle(title);
            }
            if (message != null) {
                progressDialog.setMessage(message);
            }
            // Back press and outside taps cannot close this dialog, so the caller must call
            // dismiss.
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog = null;
        }
        return progressDialog;
    }

    public static ProgressDialog show(Context ctx, int titleId, int messageId,
                                      DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(ctx);
            // A titleId of 0 means no title. messageId is always looked up, so a bad id throws
            // before show and the method returns null.
            if (titleId != 0)
                progressDialog.setTitle(titleId);
            progressDialog.setMessage(ctx.getText(messageId));
            // Unlike the string variant, this one can be cancelled, and it then calls
            // cancelListener.
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(cancelListener);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog = null;
        }
        return progressDialog;
    }

    /**
     * Each argument is applied only when non-null, so passing null keeps the current title,
     * message or listener.
     */
    public static void setText(ProgressDialog pd, String title, String message, DialogInterface.OnCancelListener onCancelListener) {
        if (pd != null) {
            if (onCancelListener != null) {
                pd.setOnCancelListener(onCancelListener);
            }
            if (title != null) {
                pd.setTitle(title);
            }
            if (message != null) {
                pd.setMessage(message);
            }
        }
    }

    public static void dismiss(ProgressDialog progressDialog) {
        // A null, already hidden or windowless dialog is skipped, and any exception from dismiss
        // is printed and swallowed.
        if (progressDialog != null && progressDialog.isShowing()) {
            if (progressDialog.getWindow() != null) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
