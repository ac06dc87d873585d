/*
 * Robolectric tests that run GameActivity against UCGameSDK and a local AccountServer, checking
 * login, logout, pay and back-key flows through toasts, dialogs and the platform's login info.
 * start must run before each flow so that uc.host points at a live server. tearDown stops that
 * server and restores UCGameSDK's static switches, because GameUCPlatform and the SDK are
 * singletons shared by every test.
 */
package com.brinetor.gjwow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.ViewGroup;

import cn.uc.account.AccountServer;
import cn.uc.gamesdk.UCGameSDK;

import com.brinetor.PlatformAndGameInfo;
import com.brinetor.gjwow.platform.uc.GameUCPlatform;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	// GameUCPlatform's app key, with which it signs the session
	private static final String APP_KEY = "YOUR_APP_KEY";

	private final GameUCPlatform mPlatform = GameUCPlatform.getInstance();
	private final UCGameSDK mSdk = UCGameSDK.defaultSDK();
	private HttpServer mServer;

	// The account server stand-in up, uc.host pointing at it, then the app launched.
	private GameActivity start(String server_app_key) throws IOException {
		mServer = AccountServer.start(server_app_key);
		// The OS picks the port at bind time, so the host is built from the server's live address.
		System.setProperty("uc.host", "http://127.0.0.1:" + mServer.getAddress().getPort());
		// setupActivity runs onCreate, and UCGameSDK answers its listeners at once, so login
		// results can be checked as soon as this returns.
		return Robolectric.setupActivity(GameActivity.class);
	}

	@After
	public void tearDown() {
		if (mServer != null) {
			mServer.stop(0);
		}
		System.clearProperty("uc.host");
		// These restore the defaults declared in UCGameSDK, so a failure mode set by one test does
		// not leak into the next.
		UCGameSDK.loginCode = 0;
		UCGameSDK.paidForTests = false;
		UCGameSDK.unpaidCode = -500;
		UCGameSDK.exitChoice = -703;
	}

	private static void assertWaitingDialogClosed() {
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertNotNull(waiting);
		assertFalse(waiting.isShowing());
	}

	private void assertLoggedIn() {
		String sid = mSdk.getSid();
		// BasePlatform's protected fields are readable here because the test is in the same
		// package.
		assertEquals(sid, mPlatform.mLoginInfo.login_session);
		assertEquals(AccountServer.accountId(sid), mPlatform.mLoginInfo.account_uid_str);
		assertEquals("登录成功：" + AccountServer.accountId(sid), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startShowsLogoInitsAndLogsInWithVerifiedAccount() throws IOException {
		GameActivity activity = start(APP_KEY);

		// The logo layout becomes the only child of the content frame.
		assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
		assertLoggedIn();
		assertWaitingDialogClosed();
	}

	private void assertFailedLogin(int toasts) {
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertEquals(1, mPlatform.mLoginInfo.login_result);
		assertWaitingDialogClosed();
	}

	@Test
	public void closedDialogRefusedSessionOrNoServerReportsFailedLogin() throws IOException {
		UCGameSDK.loginCode = -1;
		start(APP_KEY);
		assertFailedLogin(1);

		UCGameSDK.loginCode = 0;
		// The first server is stopped before start replaces it; the new one checks signs against
		// another key, so the sign check fails and it answers code 10.
		mServer.stop(0);
		start("ANOTHER_APP_KEY");
		assertFailedLogin(2);

		// No server is listening now, yet callLogin must still end in a failed-login toast, the
		// third.
		mServer.stop(0);
		mPlatform.callLogin();
		assertFailedLogin(3);
	}

	@Test
	public void makeMD5GivesTheKnownDigest() {
		// The expected value is the MD5 of "abc" in upper-case hex, so makeMD5 must return upper
		// case.
		assertEquals("900150983CD24FB0D6963F7D28E17F72", GameUCPlatform.makeMD5("abc"));
	}

	@Test
	public void logoutLogsInAgainWithANewSession() throws IOException {
		start(APP_KEY);
		String first_sid = mSdk.getSid();

		// Logout clears the sid and fires the logout listener; the test then requires a new login,
		// with a different sid and a second toast.
		mPlatform.callLogout();

		assertNotEquals(first_sid, mSdk.getSid());
		assertEquals(2, ShadowToast.shownToastCount());
		assertLoggedIn();
	}

	@Test
	public void payClosesWaitingDialogAndOnlyPaidReachesTheGame() throws IOException {
		start(APP_KEY);
		PlatformAndGameInfo.PayInfo pay_info = new PlatformAndGameInfo.PayInfo();
		pay_info.price = 6;
		// Dialogs are counted first so that the next assertion measures only what pay opens.
		int dialogs = ShadowDialog.getShownDialogs().size();

		// With the defaults, pay answers unpaid (-500): one waiting dialog opens and closes, and
		// no payment toast joins the login one.
		mPlatform.callPayRecharge(pay_info);
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
		assertWaitingDialogClosed();
		assertEquals(1, ShadowToast.shownToastCount());

		// Another failure code must close the dialog too.
		UCGameSDK.unpaidCode = -1;
		mPlatform.callPayRecharge(pay_info);
		assertWaitingDialogClosed();

		UCGameSDK.paidForTests = true;
		// Only a paid answer reaches the game; a price of 6 shows as the float 6.0 in the toast.
		mPlatform.callPayRecharge(pay_info);
		assertWaitingDialogClosed();
		assertEquals("充值成功：6.0", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backKeyExitDialogLogsInAgainOnlyOn702() throws IOException {
		GameActivity activity = start(APP_KEY);
		String first_sid = mSdk.getSid();

		// With the default exit choice -703, the session is kept.
		pressBack(activity);
		assertEquals(first_sid, mSdk.getSid());

		// With -702, a fresh login must follow, with a new sid.
		UCGameSDK.exitChoice = -702;
		pressBack(activity);
		assertNotEquals(first_sid, mSdk.getSid());
		assertLoggedIn();
	}

	private static void pressBack(GameActivity activity) {
		// Both down and up are sent because Activity starts tracking Back on down and calls
		// onBackPressed on up.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void platformFactsAsWritten() {
		// These pin the values GameUCPlatform returns: no in-SDK update, no trial user, login type
		// 1.
		assertEquals(0, mPlatform.isSupportInSDKGameUpdate());
		assertFalse(mPlatform.isTryUser());
		assertEquals(1, mPlatform.getPlatformSdkLoginType());
	}
}
