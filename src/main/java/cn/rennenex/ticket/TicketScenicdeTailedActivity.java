package cn.rennenex.ticket;

import android.app.Activity;

/** Stand-in for the scenic spot's ticket screen, a screen outside this code: an empty titled Activity. */
public class TicketScenicdeTailedActivity extends Activity {
}
