package cn.rennenex.centre;

import android.app.Activity;

/** Stand-in for the order list, a screen outside this code: an empty titled Activity. */
public class MyOrderListActivity extends Activity {
}
