package cn.rennenex.ticket;

import android.app.Activity;

public class TicketScenicdeTailedActivity extends Activity {
}
