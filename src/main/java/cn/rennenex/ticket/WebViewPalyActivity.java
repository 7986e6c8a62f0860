/*
 * Opens an order's payment page in a WebView that fills the whole screen, titled with the
 * ProductName extra.
 */
package cn.rennenex.ticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/** 支付页面：在票务服务器上打开订单的支付页 */
public class WebViewPalyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		setTitle(intent.getStringExtra("ProductName"));
		WebView webView = new WebView(this);
		setContentView(webView);
		// OrderId 1001 and PayMoney 126 give the query OID=1001&PayMoney=126.
		webView.loadUrl("http://tickets.example/serviceface/pay.aspx?OID=" + intent.getStringExtra("OrderId") + "&PayMoney=" + intent.getStringExtra("PayMoney"));
	}
}
