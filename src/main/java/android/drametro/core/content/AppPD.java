/*
 * Static helpers for ProgressDialog. The first builds and shows a dialog, the second fills in the
 * shared loading text, and the third dismisses one without failing on null. The caller keeps the
 * returned dialog and must hand it back to dismissProgressDialog.
 */
package android.drametro.core.content;

import android.app.ProgressDialog;
import android.content.Context;
import android.drametro.core.R;

/**
 * APP级别的对话框
 * <p/>
 */
public class AppPD {

    /**
     * 展示Progress Dialog
     */
    public static ProgressDialog showProgressDialog(final Context context, String message, final boolean isCancelable) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        // Touches outside the dialog never close it. Back-key cancelling depends only on
        // isCancelable.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(isCancelable);
        // With a null message the dialog is shown without text.
        if (message != null) {
            progressDialog.setMessage(message);
        }
        progressDialog.show();
        return progressDialog;
    }

    /**
     * 展示标准的加载Loading Progress Dialog
     */
    public static ProgressDialog showLoadingProgressDialog(final Context context) {
        // The loading dialog is never cancelable, so it stays up until it is dismissed in code.
        return showProgressDialog(context, context.getResources().getString(R.string.string_common_progress_dialog_loading), false);
    }

    /**
     * 取消Progress Dialog
     */
    public static void dismissProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
