/*
 * Callbacks the platform layer makes into the game activity: SDK ready, waiting view, login and
 * payment results.
 */
package com.brinetor;

public interface IGameActivity {

	void notifyInitPlatformSDKComplete();

	void showWaitingViewImp(boolean is_show, int progress, String text);

	void notifyLoginResut(PlatformAndGameInfo.LoginInfo login_info);

	void notifyPayRechargeRequestResult(PlatformAndGameInfo.PayInfo pay_info);
}
