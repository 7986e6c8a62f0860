/*
 * Static state shared by all screens: the login preferences, the user ID and the two phone
 * numbers, each null until something sets it.
 */
package cn.singlecscenichs.global;

import android.content.SharedPreferences;

public class Config {
	/** the app's "login" preferences, opened by MyApplication */
	public static Preferences PREFERENCESLOGIN;
	/** set by the login */
	public static String USERID;
	public static String customerTel;
	public static String orderTel;

	public static class Preferences {
		private SharedPreferences sp;

		/**
		 * Package-private, so only code in this package, such as MyApplication, can create one.
		 */
		Preferences(SharedPreferences sp) {
			this.sp = sp;
		}

		public void save(String key, String value) {
			// commit writes to storage before it returns.
			sp.edit().putString(key, value).commit();
		}

		public String read(String key) {
			return sp.getString(key, null);
		}
	}
}
