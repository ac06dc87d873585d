/*
 * Launches the game. It shows the platform's logo layout and initialises the GameUCPlatform
 * singleton with fixed ids, then reacts to the platform's callbacks: init completion starts login,
 * results appear as toasts, and one progress dialog serves as the waiting view.
 */
package com.brinetor.gjwow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import com.brinetor.IGameActivity;
import com.brinetor.PlatformAndGameInfo;
import com.brinetor.gjwow.platform.uc.GameUCPlatform;

public class GameActivity extends Activity implements IGameActivity {

	/**
	 * All three ids are 1; debug_mode and use_platform_sdk_type stay 0.
	 */
	private static final int cp_id = 1, app_id = 1, svr_id = 1;

	private ProgressDialog mWaitingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(GameUCPlatform.getInstance().getPlatformLogoLayoutId());

		PlatformAndGameInfo.GameInfo game_info = new PlatformAndGameInfo.GameInfo();
		game_info.cp_id = cp_id;
		game_info.app_id = app_id;
		game_info.svr_id = svr_id;
		GameUCPlatform.getInstance().init(this, game_info);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back never finishes the activity itself; the platform's exit
		// handling decides.
		GameUCPlatform.getInstance().onGameExit();
	}

	@Override
	public void notifyInitPlatformSDKComplete() {
		GameUCPlatform.getInstance().callLogin();
	}

	@Override
	public void showWaitingViewImp(boolean is_show, int progress, String text) {
		// Any earlier dialog is dismissed first, so at most one waiting dialog exists; a hide
		// request ends after this step.
		if (mWaitingDialog != null) {
			mWaitingDialog.dismiss();
			mWaitingDialog = null;
		}
		if (is_show) {
			mWaitingDialog = ProgressDialog.show(this, null, text);
		}
	}

	@Override
	public void notifyLoginResut(PlatformAndGameInfo.LoginInfo login_info) {
		// Result 0 shows success with the account uid; any other value shows failure.
		Toast.makeText(this, login_info.login_result == 0 ? "登录成功：" + login_info.account_uid_str : "登录失败",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void notifyPayRechargeRequestResult(PlatformAndGameInfo.PayInfo pay_info) {
		Toast.makeText(this, "充值成功：" + pay_info.price, Toast.LENGTH_SHORT).show();
	}
}
