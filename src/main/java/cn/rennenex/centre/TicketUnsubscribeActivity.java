package cn.rennenex.centre;

import android.app.Activity;

public class TicketUnsubscribeActivity extends Activity {
}
