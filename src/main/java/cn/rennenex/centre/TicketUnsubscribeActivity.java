package cn.rennenex.centre;

import android.app.Activity;

/** Stand-in for the refund screen, a screen outside this code: an empty titled Activity. */
public class TicketUnsubscribeActivity extends Activity {
}
