/*
 * Shows an untitled loading dialog straight away and returns it so the caller can dismiss it.
 */
package cn.singlescenic.view;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog {
	public static ProgressDialog GetDialog(Context context) {
		return ProgressDialog.show(context, null, "正在加载...");
	}
}
