package cn.rennenex.centre;

import android.app.Activity;

public class MyOrderListActivity extends Activity {
}
