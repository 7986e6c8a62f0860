/*
 * Shows a short toast whose text is a string resource.
 */
package cn.singlescenic.view;

import android.content.Context;
import android.widget.Toast;

public class MyToast {
	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
