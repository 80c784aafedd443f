/*
 * Keeps at most one loading dialog on screen, through a static reference.
 */
package com.obveria.onesendo2o.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的加载对话框
 */
public class PRogDialog {

	private static ProgressDialog progressDialog;

	public static void showProgressDialog(Context context, String message) {
		// Closes any earlier dialog first, so two show calls in a row never leave one stuck on
		// screen.
		ProgressDialogDismiss();
		progressDialog = ProgressDialog.show(context, null, message);
	}

	public static void ProgressDialogDismiss() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Cleared so that the dismissed dialog and its Context are no longer referenced.
			progressDialog = null;
		}
	}
}
