/*
 * Opens the private "login" preferences at app start, so Config.PREFERENCESLOGIN is set before any
 * screen uses it.
 */
package cn.singlecscenichs.global;

import android.app.Application;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Config.PREFERENCESLOGIN = new Config.Preferences(getSharedPreferences("login", MODE_PRIVATE));
	}
}
