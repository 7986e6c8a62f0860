/*
 * Shows the details of one ticket order and lets the user pay for, cancel, refund or rebuy it.
 * initData takes the order fields from the launching intent and builds the detail URL. A worker
 * thread fetches that URL and parses the JSON with Gson, then posts empty messages to a
 * main-thread Handler, which fills the views. Which button row shows depends on the exact
 * order-status text. The cancel flow fetches the service phone numbers if Config has none cached,
 * and then either asks for a cancel reason and calls the cancel endpoint, or, for paid orders,
 * opens the refund screen.
 */
package cn.rennenex.centre;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.singlecscenichs.global.Config;
import cn.singlescenic.view.MyAlertDialog;
import cn.singlescenic.view.MyProgressDialog;
import cn.singlescenic.view.MyToast;
import cn.rennenex.R;
import cn.rennenex.domain.ResuInfo;
import cn.rennenex.domain.TicketOrderDetailInfo;
import cn.rennenex.ticket.TicketScenicdeTailedActivity;
import cn.rennenex.ticket.WebViewPalyActivity;
import cn.rennenex.util.GetNetworkInfo;
import cn.rennenex.util.GetRequest;

import com.google.gson.Gson;

public class TicketingOrderDetailsActivity extends Activity implements OnClickListener {
	/**
	 * Handler message codes: 0 is a network or parse error, 1 means details loaded, 2 means no
	 * cancel reason was chosen, 3 means the cancel response was parsed and 4 means the phone
	 * numbers are ready.
	 */
	public final static int HANDLER_COMMON_NET_ERROR = 0;
	public final static int HANDLER_COMMON_SET_TEL = 4;

	private TextView ticketorsernum, ticketorserstatu, ticketorderproductname, ticketorderprice, ticketpaytype, ticketordercount, ticketorderallprice, ticketordertourtime, ticketordevaldate,
			ticketordertakeplace, ticketorderexchange, ticketordername, ticketorderphone, ticketordertname, ticketordertphone;
	private RelativeLayout daifukuan_but_layout, yifukuan_but_layout, quxiao_but_layout;
	/**
	 * Order detail query; initData appends orderID, so orderID "15" gives a URL ending in OID=15.
	 */
	private String path = "http://tickets.example/serviceface/server.aspx?flag=7&OID=";
	private Button back_but, pay_but, cancel_but, tuipiao_but, buyagin_but;
	LinearLayout shenfenzheng, shenfenzhengq;
	Button goumai;
	private Intent intent;
	private Gson gson;

	/**
	 * These starting values are replaced by intent extras in initData before anything reads them.
	 */
	public String orderNum = "7802";
	private String orderStatu = "";
	private String onePrice = "63";
	private String ProductName = "北京故宫";
	private String orderID;
	/**
	 * Cancellation reason ID read from preferences; "0" is treated as no reason chosen.
	 */
	private String CID = "0";

	/**
	 * Cancel endpoint; UID, OID and CID are appended when the cancel dialog is confirmed.
	 */
	private String cancelpath = "http://tickets.example/serviceface/server.aspx?flag=8";

	private String userid;
	private ProgressDialog progressDialog;
	private AlertDialog alertDialog;

	private ResuInfo resuInfo;
	private AlertDialog cancelOKDialog;

	private TicketOrderDetailInfo ticketOrderDetailInfo;
	private Handler handler;

	int i = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the handler must exist before getOrderDetail's thread posts to it, and
		// getView must run before initData because setViewVisibale uses the button layouts.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ticketorderdetails);
		gson = new Gson();
		getHandler();
		getView();
		initData();
		getOrderDetail();
		setListener();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Resets the stored reason to "0" so that a reason picked on an earlier visit does not
		// count for this order.
		Config.PREFERENCESLOGIN.save("groupID", "0");
		userid = Config.USERID;
		// A missing user ID only triggers a toast; the screen keeps loading and a later cancel URL
		// carries whatever userid holds.
		if ("".equals(userid) || userid == null || "null".equals(userid)) {
			Toast.makeText(TicketingOrderDetailsActivity.this, "没有得到用户ID，请检查您是否登录成功", Toast.LENGTH_LONG).show();
		}
		Intent getIntent = getIntent();
		orderNum = getIntent.getStringExtra("orderNum");
		orderStatu = getIntent.getStringExtra("orderStatu");
		onePrice = getIntent.getStringExtra("onePrice");
		ProductName = getIntent.getStringExtra("ProductName");
		orderID = getIntent.getStringExtra("orderID");
		// Runs once per onCreate, so the detail URL holds exactly this orderID.
		path += orderID;
		setViewVisibale();
	}

	/**
	 * 根据订单状态处理布局显示
	 */
	private void setViewVisibale() {
		// Exact Chinese status labels pick the row: reserved or unpaid shows the pay row, paid
		// shows the paid row, cancelled shows the cancelled row, and any other text hides all
		// three.
		if (orderStatu.equals("预订") || orderStatu.equals("未支付")) {
			daifukuan_but_layout.setVisibility(View.VISIBLE);
			yifukuan_but_layout.setVisibility(View.GONE);
			quxiao_but_layout.setVisibility(View.GONE);
		} else if (orderStatu.equals("已支付")) {
			yifukuan_but_layout.setVisibility(View.VISIBLE);
			daifukuan_but_layout.setVisibility(View.GONE);
			quxiao_but_layout.setVisibility(View.GONE);
		} else if (orderStatu.equals("取消")) {
			quxiao_but_layout.setVisibility(View.VISIBLE);
			yifukuan_but_layout.setVisibility(View.GONE);
			daifukuan_but_layout.setVisibility(View.GONE);
		} else {
			quxiao_but_layout.setVisibility(View.GONE);
			yifukuan_but_layout.setVisibility(View.GONE);
			daifukuan_but_layout.setVisibility(View.GONE);
		}

	}

	/**
	 * 获取Handler
	 */
	private void getHandler() {
		// Built in onCreate on the main thread, so handleMessage runs on the UI thread; worker
		// threads only send empty messages and pass their results through fields.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case HANDLER_COMMON_NET_ERROR:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Toast.makeText(TicketingOrderDetailsActivity.this, "提示\n对不起，网络异常或数据暂时不可用！", Toast.LENGTH_LONG).show();
					break;
				case 1:

					// The order-number label shows orderID, and price and product name come from
					// the intent; the remaining labels come from the parsed response.
					ticketorsernum.setText("订 单 号：" + orderID);// 订单编号
					ticketorserstatu.setText("订单状态：" + orderStatu);
					ticketorderproductname.setText("产品名称：" + ProductName);
					ticketorderprice.setText("门票价格：" + onePrice);
					ticketpaytype.setText("支付方式：" + ticketOrderDetailInfo.getPayType());
					ticketordercount.setText("购买数量：" + ticketOrderDetailInfo.getNum());
					ticketorderallprice.setText("订单总额：" + ticketOrderDetailInfo.getTotal());
					ticketordertourtime.setText("出游时间：" + ticketOrderDetailInfo.getTourTime());
					ticketordevaldate.setText("兑票有效期：" + ticketOrderDetailInfo.getValDate());
					ticketordertakeplace.setText("取票地点：" + ticketOrderDetailInfo.getTakeAs());
					ticketorderexchange.setText("兑票凭证：" + ticketOrderDetailInfo.getExchange());
					ticketordername.setText("订票人姓名：" + ticketOrderDetailInfo.getName());
					ticketorderphone.setText("订票人手机号：" + ticketOrderDetailInfo.getPhone());
					ticketordertname.setText("取票人姓名：" + ticketOrderDetailInfo.getTName());
					ticketordertphone.setText("取票人手机号：" + ticketOrderDetailInfo.getTPhone());
					break;
				case 2:
					Toast.makeText(TicketingOrderDetailsActivity.this, "请选择取消订单的原因", Toast.LENGTH_LONG).show();
					break;
				case 3:
					// Closes the cancel dialog opened in case 4; the outcome depends on the
					// response's result text being exactly "true".
					alertDialog.dismiss();
					if ("true".equals(resuInfo.getReslut())) {
						cancelOKDialog = MyAlertDialog.popCancelOK(TicketingOrderDetailsActivity.this, new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								cancelOKDialog.dismiss();
								// After a successful cancel, opens the order list with extra num
								// set to 1.
								Intent intent = new Intent(TicketingOrderDetailsActivity.this, MyOrderListActivity.class);
								intent.putExtra("num", 1);
								startActivity(intent);
							}
						});
					} else {
						Toast.makeText(TicketingOrderDetailsActivity.this, "订单没有取消成功", Toast.LENGTH_LONG).show();
					}
					break;
				case HANDLER_COMMON_SET_TEL:
					// 隐藏dialog
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// Every status except paid gets the reason dialog, which shows
					// Config.customerTel.
					if (!orderStatu.equals("已支付")) {
						alertDialog = MyAlertDialog.popCancelDialog(Config.customerTel, TicketingOrderDetailsActivity.this, new OnClickListener() {

							@Override
							public void onClick(View arg0) {

								// Reads back the reason stored under groupID; initData reset it to
								// "0", so it differs only if a reason was saved after that.
								CID = Config.PREFERENCESLOGIN.read("groupID");
								// 判断如果产品取消原因没有选择的话提示信息
								if ("0".equals(CID)) {
									handler.sendEmptyMessage(2);
								} else {
									// 拼接变更订单取消的接口址
									final String url = cancelpath + "&UID=" + userid + "&OID=" + orderID + "&CID=" + CID;
									new Thread(new Runnable() {
										public void run() {
											try {
												String json = GetRequest.getPointString(url);
												resuInfo = new ResuInfo();
												// If the body is empty, Gson returns null, no
												// message is sent and the dialog stays open.
												resuInfo = gson.fromJson(json, ResuInfo.class);
												if (resuInfo != null) {
													handler.sendEmptyMessage(3);
												}
											} catch (Throwable e) {
												e.printStackTrace();
												handler.sendEmptyMessage(HANDLER_COMMON_NET_ERROR);
											}
										};
									}).start();

								}
							}
						});
					} else {
						// Paid orders open the refund screen and also get a dialog whose button
						// starts a phone call to a fixed number.
						Intent intent = new Intent(TicketingOrderDetailsActivity.this, TicketUnsubscribeActivity.class);
						startActivity(intent);
						alertDialog = MyAlertDialog.popCancelDialogdian(TicketingOrderDetailsActivity.this, new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
								startActivity(intent);
							}
						});
					}
				default:
					break;
				}
			};
		};
	}

	// 支付订单
	public void yuding() {
		// Payment needs the loaded details because the amount sent is the server's order total.
		if (ticketOrderDetailInfo == null) {
			return;
		}
		intent = new Intent(TicketingOrderDetailsActivity.this, WebViewPalyActivity.class);
		intent.putExtra("OrderId", orderID);
		intent.putExtra("ProductName", ProductName);
		// The amount passed on is the total from the detail response, not onePrice.
		intent.putExtra("PayMoney", ticketOrderDetailInfo.getTotal());

		startActivity(intent);
	}

	/**
	 * 初始化界面资源
	 */
	private void getView() {
		ticketorsernum = (TextView) findViewById(R.id.ordernum_tv);// 订单编号
		ticketorserstatu = (TextView) findViewById(R.id.ordestate_tv);
		ticketorderproductname = (TextView) findViewById(R.id.productname_tv);
		ticketorderprice = (TextView) findViewById(R.id.price_tv);
		ticketpaytype = (TextView) findViewById(R.id.paystyle_tv);
		ticketordercount = (TextView) findViewById(R.id.ordercount_tv);
		ticketorderallprice = (TextView) findViewById(R.id.totalprice_tv);
		ticketordertourtime = (TextView) findViewById(R.id.chuyoudate_tv);
		ticketordevaldate = (TextView) findViewById(R.id.limittime_tv);
		ticketordertakeplace = (TextView) findViewById(R.id.getplace_tv);
		ticketorderexchange = (TextView) findViewById(R.id.exchange_tv);
		ticketordername = (TextView) findViewById(R.id.ordersname_tv);
		ticketorderphone = (TextView) findViewById(R.id.ordersphone_tv);
		ticketordertname = (TextView) findViewById(R.id.taketicketname_tv);
		ticketordertphone = (TextView) findViewById(R.id.taketicketphone_tv);
		daifukuan_but_layout = (RelativeLayout) findViewById(R.id.daifukuan_but_layout);
		yifukuan_but_layout = (RelativeLayout) findViewById(R.id.yifukuan_but_layout);
		quxiao_but_layout = (RelativeLayout) findViewById(R.id.quxiao_but_layout);

		pay_but = (Button) findViewById(R.id.pay_but);
		cancel_but = (Button) findViewById(R.id.cancel_but);
		tuipiao_but = (Button) findViewById(R.id.tuipiao_but);
		buyagin_but = (Button) findViewById(R.id.buyagin_but);
		back_but = (Button) findViewById(R.id.back_orderdetail);
	}

	/**
	 * 设置监听事件
	 */
	private void setListener() {
		cancel_but.setOnClickListener(this);
		back_but.setOnClickListener(this);
		pay_but.setOnClickListener(this);
		buyagin_but.setOnClickListener(this);
		tuipiao_but.setOnClickListener(this);
	}

	/**
	 * 获取订单详情
	 */
	private void getOrderDetail() {
		// The progress dialog is created here and shared with the HANDLER_COMMON_NET_ERROR branch,
		// which also dismisses it.
		progressDialog = MyProgressDialog.GetDialog(TicketingOrderDetailsActivity.this);
		new Thread(new Runnable() {
			public void run() {
				try {
					String json = GetRequest.getPointString(path);
					ticketOrderDetailInfo = new TicketOrderDetailInfo();
					// A null parse result sends no message, so the labels keep their layout text.
					ticketOrderDetailInfo = gson.fromJson(json, TicketOrderDetailInfo.class);
					if (ticketOrderDetailInfo != null) {
						handler.sendEmptyMessage(1);
					}
				} catch (Throwable e) {
					handler.sendEmptyMessage(HANDLER_COMMON_NET_ERROR);
				}
				// 隐藏dialog
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			};
		}).start();
	}

	/****
	 * 获得客服电话和订单电话
	 */
	private void getTel() {
		// With no network, no request is made and only a toast is shown.
		if (GetNetworkInfo.getNetwork(this)) {
			progressDialog = MyProgressDialog.GetDialog(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String re = GetRequest.getTel();
						if (re != null) {
							// Expects two fields, customer phone then order phone, split on a
							// literal pipe: "A|B" gives two parts, and any other count reports an
							// error.
							String[] s = re.split("\\|");
							if (s != null && s.length == 2) {
								Config.customerTel = s[0];
								Config.orderTel = s[1];
								// Caching in Config means later cancel clicks skip this request,
								// because onClick only calls getTel while customerTel is null.
								handler.sendEmptyMessage(HANDLER_COMMON_SET_TEL);
							} else {
								handler.sendEmptyMessage(HANDLER_COMMON_NET_ERROR);
							}
						} else {
							handler.sendEmptyMessage(HANDLER_COMMON_NET_ERROR);
						}
					} catch (Throwable e) {
						handler.sendEmptyMessage(HANDLER_COMMON_NET_ERROR);
					}
				}
			}).start();
		} else {
			MyToast.showToast(this, R.string.neterror);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// closeScreen finishes the activity, and the key event is still passed on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeScreen();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回时关闭当前界面
	 */
	private void closeScreen() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_orderdetail:// 设置返回监听
			finish();
			break;
		case R.id.pay_but:// 设置支付监听
			yuding();
			break;
		case R.id.cancel_but:
			// When customerTel is already cached, the handler goes straight to the cancel step
			// without a network call.
			if (Config.customerTel == null) {
				getTel();
			} else {
				handler.sendEmptyMessage(HANDLER_COMMON_SET_TEL);
			}
			break;
		case R.id.tuipiao_but:
			intent = new Intent(TicketingOrderDetailsActivity.this, TicketUnsubscribeActivity.class);
			startActivity(intent);
			break;
		case R.id.buyagin_but:
			intent = new Intent(TicketingOrderDetailsActivity.this, TicketScenicdeTailedActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
