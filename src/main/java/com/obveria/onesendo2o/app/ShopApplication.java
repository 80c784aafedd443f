/*
 * Sets up process-wide state at start: a static Context, the user preferences file, and the image
 * loader. UserPF reads and writes the user's fields in that file. Every UserPF method uses the
 * preferences field set in onCreate, so none may run before the application is created.
 */
package com.obveria.onesendo2o.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ShopApplication extends Application {

	/**
	 * Application context for code that has no Context of its own, such as LocationUtil.
	 */
	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		// Must run before any UserPF call. The field is private, so only this enclosing class sets
		// it.
		UserPF.preferences = getSharedPreferences(UserPF.NAME, MODE_PRIVATE);
		// Uses the default configuration. The adapters' image loading depends on this init.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * 用户信息，保存在 SharedPreferences（键名即字段名）
	 */
	public static class UserPF {
		public static final String NAME = "user";
		private static SharedPreferences preferences;

		private static String read(String key, String def) {
			return preferences.getString(key, def);
		}

		private static void save(String key, String value) {
			// apply writes to disk in the background, yet a read straight after already sees the
			// new value.
			preferences.edit().putString(key, value).apply();
		}

		public static boolean readIsLogin() {
			// The only boolean key. All the others are strings.
			return preferences.getBoolean("isLogin", false);
		}

		public static String readUserId() {
			// Gives an empty string when nothing is stored. The counters below instead default to
			// "0", so they still read as a number.
			return read("userId", "");
		}

		public static String readUserImg() {
			return read("userImg", "");
		}

		public static String readUserNickName() {
			return read("nickName", "");
		}

		public static String readCity_id() {
			return read("city_id", "");
		}

		public static String readJude() {
			return read("jude", "");
		}

		public static String readUserPayPoint() {
			return read("payPoint", "0");
		}

		public static void saveUserPayPoint(String point) {
			save("payPoint", point);
		}

		public static String readBalance() {
			return read("balance", "0");
		}

		public static void saveBalance(String balance) {
			save("balance", balance);
		}

		public static String readGoodsNum() {
			return read("goodsNum", "0");
		}

		public static void saveGoodsNum(String num) {
			save("goodsNum", num);
		}

		public static String readShopNum() {
			return read("shopNum", "0");
		}

		public static void saveShopNum(String num) {
			save("shopNum", num);
		}
	}
}
