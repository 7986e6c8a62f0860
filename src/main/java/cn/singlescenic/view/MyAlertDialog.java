/*
 * Builds the order-cancel dialogs: a reason chooser titled with the service phone number, an
 * order-cancelled notice and a notice that paid orders must be cancelled by phone. All three go
 * through pop, which shows the dialog and hands its single button to the caller's View listener.
 */
package cn.singlescenic.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View.OnClickListener;

import cn.singlecscenichs.global.Config;

public class MyAlertDialog {
	private static final String[] REASONS = { "行程有变", "信息填写错误", "其他原因" };

	/** 客服电话和取消原因；所选原因的编号存为"groupID" */
	public static AlertDialog popCancelDialog(String tel, Context context, OnClickListener listener) {
		return pop(new AlertDialog.Builder(context).setTitle("客服电话：" + tel).setSingleChoiceItems(REASONS, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is zero-based, so the first reason is saved as "1"; with -1 no item starts
				// selected, and nothing is saved until one is tapped.
				Config.PREFERENCESLOGIN.save("groupID", String.valueOf(which + 1));
			}
		}), listener);
	}

	public static AlertDialog popCancelOK(Context context, OnClickListener listener) {
		return pop(new AlertDialog.Builder(context).setMessage("订单已取消"), listener);
	}

	public static AlertDialog popCancelDialogdian(Context context, OnClickListener listener) {
		return pop(new AlertDialog.Builder(context).setMessage("已支付的订单请致电客服取消"), listener);
	}

	/** 按钮调用listener，对话框不自动关闭 */
	private static AlertDialog pop(AlertDialog.Builder builder, OnClickListener listener) {
		// getButton returns the button only once the dialog is shown, and setting its View
		// listener replaces the dialog's own handler, the one that would dismiss it.
		AlertDialog dialog = builder.setPositiveButton("确定", null).show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(listener);
		return dialog;
	}
}
