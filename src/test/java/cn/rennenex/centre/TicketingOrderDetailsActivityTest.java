/*
 * Drives TicketingOrderDetailsActivity under Robolectric: each test opens it with an order ID and
 * status, then checks the fields shown, which button rows are visible, which dialogs and toasts
 * follow and which screen each button starts. Server answers arrive asynchronously, so tests poll
 * with await, which sleeps and then drains the main looper, and awaitDialog, which waits for a
 * newer alert dialog that is not the progress dialog. The static Config values are reset before
 * each test because they outlive a single activity.
 */
package cn.rennenex.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.rennenex.R;
import cn.rennenex.ticket.TicketScenicdeTailedActivity;
import cn.rennenex.ticket.WebViewPalyActivity;
import cn.singlecscenichs.global.Config;

/** Runs against stubs/ticket_server.py, which mvn test starts. */
@RunWith(RobolectricTestRunner.class)
public class TicketingOrderDetailsActivityTest {
	/**
	 * customerTel is cleared so that a cancel cannot reuse phone numbers left behind by an earlier
	 * test.
	 */
	@Before
	public void login() {
		Config.USERID = "u1";
		Config.customerTel = null;
	}

	@Test
	public void showsTheOrderFromTheServer() throws InterruptedException {
		TicketingOrderDetailsActivity a = open("1001", "未支付");
		// The fields fill in only once the server's answer reaches the main looper, so the test
		// waits for the total before reading any of them.
		await(() -> text(a, R.id.totalprice_tv).length() > 0);
		assertEquals("订 单 号：1001", text(a, R.id.ordernum_tv));
		assertEquals("订单总额：126", text(a, R.id.totalprice_tv));
		assertEquals("支付方式：在线支付", text(a, R.id.paystyle_tv));
		assertEquals("取票人姓名：李四", text(a, R.id.taketicketname_tv));
		assertEquals("取票人手机号：13900000000", text(a, R.id.taketicketphone_tv));
		// An unpaid order shows the unpaid button row and hides the paid one.
		assertEquals(View.VISIBLE, a.findViewById(R.id.daifukuan_but_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.yifukuan_but_layout).getVisibility());
	}

	@Test
	public void unknownOrderShowsNetworkError() throws InterruptedException {
		// The server does not know order 9999, so only the status 取消 decides that the
		// cancelled-order row appears.
		TicketingOrderDetailsActivity a = open("9999", "取消");
		// The error toast's text is its title, a newline, then its message.
		await(() -> "提示\n对不起，网络异常或数据暂时不可用！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, a.findViewById(R.id.quxiao_but_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.daifukuan_but_layout).getVisibility());

		// pay before the details came, or after they failed: no payment page
		TicketingOrderDetailsActivity b = open("9999", "未支付");
		b.findViewById(R.id.pay_but).performClick();
		assertNull(shadowOf(b).getNextStartedActivity());
	}

	@Test
	public void cancelUnpaidOrder() throws InterruptedException {
		TicketingOrderDetailsActivity a = open("1003", "预订");
		a.findViewById(R.id.cancel_but).performClick();
		// Passing null still skips the progress dialog shown while the phone numbers load.
		AlertDialog reasons = awaitDialog(null);
		reasons.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs pending main-thread work so the toast is posted before it is read.
		ShadowLooper.idleMainLooper();
		assertEquals("请选择取消订单的原因", ShadowToast.getTextOfLatestToast());

		// Item 1 is the second reason, which popCancelDialog saves as groupID "2"; pop left the
		// dialog open, so the same button can be pressed again.
		shadowOf(reasons).clickOnItem(1);
		reasons.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The next dialog is the cancel confirmation; pressing its button is expected to close the
		// reason dialog and open the order list with num 1.
		awaitDialog(reasons).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertFalse(reasons.isShowing());
		assertEquals(1, next(a, MyOrderListActivity.class).getIntExtra("num", 0));

		// the server has cancelled it: a second cancel is refused
		a.findViewById(R.id.cancel_but).performClick();
		ShadowLooper.idleMainLooper();
		// The latest dialog is taken as soon as the looper idles, with no wait; only the refusal
		// toast is awaited.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> "订单没有取消成功".equals(ShadowToast.getTextOfLatestToast()));

		// the phones are fetched only with a network
		Config.customerTel = null;
		// With no active network, the cancel is expected to show the neterror toast at once, with
		// nothing awaited.
		shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		a.findViewById(R.id.cancel_but).performClick();
		assertEquals(a.getString(R.string.neterror), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paidOrderIsRefundedAndCancelledByPhone() throws InterruptedException {
		TicketingOrderDetailsActivity a = open("1002", "已支付");
		a.findViewById(R.id.cancel_but).performClick();
		AlertDialog call = awaitDialog(null);
		// A paid order's cancel starts the refund screen as well as the call dialog, so that
		// intent is first in the queue before the dialog's button is pressed.
		next(a, TicketUnsubscribeActivity.class);
		call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void payOpensThePaymentPage() throws InterruptedException {
		TicketingOrderDetailsActivity a = open("1001", "未支付");
		// The payment amount comes from the loaded details, so the test waits for them: PayMoney
		// is 126, the order total, not the intent's onePrice of 63.
		await(() -> text(a, R.id.totalprice_tv).length() > 0);
		a.findViewById(R.id.pay_but).performClick();
		Intent pay = next(a, WebViewPalyActivity.class);
		assertEquals("126", pay.getStringExtra("PayMoney"));
		// The started intent is fed to a real WebViewPalyActivity; its WebView is the content
		// view's only child because it was passed to setContentView directly.
		WebViewPalyActivity page = Robolectric.buildActivity(WebViewPalyActivity.class, pay).setup().get();
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://tickets.example/serviceface/pay.aspx?OID=1001&PayMoney=126", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void refundBuyAgainAndBack() {
		// Refund and buy again each start their own screen, and the back arrow finishes the
		// activity.
		TicketingOrderDetailsActivity a = open("1002", "已支付");
		a.findViewById(R.id.tuipiao_but).performClick();
		next(a, TicketUnsubscribeActivity.class);
		a.findViewById(R.id.buyagin_but).performClick();
		next(a, TicketScenicdeTailedActivity.class);
		a.findViewById(R.id.back_orderdetail).performClick();
		assertTrue(a.isFinishing());

		TicketingOrderDetailsActivity b = open("1002", "已支付");
		// onKeyDown is called directly rather than dispatching the key, and the hardware back key
		// must finish the screen too.
		b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(b.isFinishing());
	}

	private static TicketingOrderDetailsActivity open(String orderID, String orderStatu) {
		// Every test uses the same onePrice and ProductName; setup() takes the activity through
		// create, start and resume before the test acts.
		Intent intent = new Intent().putExtra("orderID", orderID).putExtra("orderStatu", orderStatu).putExtra("onePrice", "63").putExtra("ProductName", "故宫");
		return Robolectric.buildActivity(TicketingOrderDetailsActivity.class, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity a, Class<?> screen) {
		// Pops started intents in order; if nothing was started the intent is null and the next
		// line throws.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** waits for the server's answer to reach the screen */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 200 polls 50 ms apart, about 10 seconds, draining queued main-thread work after
		// each sleep so posted results land; the final assert fails the test if the condition
		// never holds.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	/** waits for a dialog other than old and the progress dialog */
	private static AlertDialog awaitDialog(AlertDialog old) throws InterruptedException {
		// old is compared by identity, so only a newly shown dialog counts; ProgressDialog extends
		// AlertDialog, so it has to be excluded by type.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != old && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
