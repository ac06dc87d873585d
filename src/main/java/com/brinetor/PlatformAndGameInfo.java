/*
 * Plain mutable holders that carry game ids, a login outcome and a payment amount between the
 * activity and the platform layer.
 */
package com.brinetor;

public class PlatformAndGameInfo {

	public static class GameInfo {
		public int cp_id;
		public int app_id;
		public int svr_id;
		public int use_platform_sdk_type;
		public int debug_mode;
	}

	public static class LoginInfo {
		public String account_uid_str;
		public String account_nick_name;
		public String account_user_name;
		public String login_session;
		/**
		 * GameActivity reads 0 as success and any other value as failure.
		 */
		public int login_result;
	}

	public static class PayInfo {
		public float price;
	}

	public static class VersionInfo {
	}

	public static class ShareInfo {
	}
}
