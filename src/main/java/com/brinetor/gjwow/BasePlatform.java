/*
 * Base for a sign-in and billing platform binding that sits between the game activity and a
 * platform SDK. init must run first: it keeps the activity as the target of every callback and
 * copies the server id. The login and pay calls record their info objects in fields, and results
 * go back to the activity through the callback fields. Subclasses supply the platform-specific
 * calls declared abstract here.
 */
package com.brinetor.gjwow;

import android.app.Activity;

import com.brinetor.IGameActivity;
import com.brinetor.PlatformAndGameInfo;

import java.util.UUID;

public abstract class BasePlatform {

	protected Activity mGameActivity;
	protected IGameActivity mSDKStateCallback;
	protected IGameActivity mGameAppStateCallback;
	protected PlatformAndGameInfo.GameInfo mGameInfo;
	protected PlatformAndGameInfo.LoginInfo mLoginInfo;
	protected PlatformAndGameInfo.PayInfo mPayInfo;
	protected int serverId;

	public void init(IGameActivity game_ctx, PlatformAndGameInfo.GameInfo game_info) {
		// The cast throws ClassCastException unless the callback object is also an Activity, as
		// GameActivity is.
		mGameActivity = (Activity) game_ctx;
		// Both callback fields hold the same object, so SDK-state and game-state notifications
		// reach one activity.
		mSDKStateCallback = game_ctx;
		mGameAppStateCallback = game_ctx;
		mGameInfo = game_info;
		// Copied once, so later changes to game_info.svr_id are not seen here.
		serverId = game_info.svr_id;
	}

	public void notifyLoginResult(PlatformAndGameInfo.LoginInfo login_result) {
		mLoginInfo = login_result;
	}

	public void onLoginGame() {
	}

	public void callLogout() {
	}

	public void callCheckVersionUpate() {
	}

	/**
	 * Records the request for later use; the base itself always returns 0.
	 */
	public int callPayRecharge(PlatformAndGameInfo.PayInfo pay_info) {
		mPayInfo = pay_info;
		return 0;
	}

	public void notifyPayRechargeRequestResult(PlatformAndGameInfo.PayInfo pay_info) {
		// Throws NullPointerException if init has not run, because the callback field is still
		// null.
		mGameAppStateCallback.notifyPayRechargeRequestResult(pay_info);
	}

	public void showWaitingViewImp(boolean is_show, String text) {
		// Passes -1 as progress; GameActivity ignores the progress value.
		mGameAppStateCallback.showWaitingViewImp(is_show, -1, text);
	}

	public String generateNewOrderSerial() {
		// A 36-character UUID string minus its four hyphens gives 32 lowercase hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	public abstract void unInit();

	public abstract int getPlatformLogoLayoutId();

	public abstract int isSupportInSDKGameUpdate();

	public abstract void callLogin();

	public abstract void notifyVersionUpateInfo(PlatformAndGameInfo.VersionInfo version_info);

	public abstract void callAccountManage();

	public abstract void callPlatformGameBBS();

	public abstract void callPlatformFeedback();

	public abstract void callPlatformSupportThirdShare(PlatformAndGameInfo.ShareInfo share_info);

	public abstract void onGamePause();

	public abstract void onGameResume();

	public abstract void onGameExit();

	public abstract void callToolBar(boolean is_show);

	public abstract boolean isTryUser();

	public abstract void callBindTryToOkUser();

	public abstract void receiveGameSvrBindTryToOkUserResult(int result);

	public abstract int getPlatformSdkLoginType();
}
