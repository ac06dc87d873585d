// Stand-in for the UC game SDK (a sign-in and billing service SDK that no registry serves): only what GameUCPlatform calls.
// It shows no UI: each call answers its listener at once, as the player's plainest answer would.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.json.JSONObject;

import java.util.UUID;

public class UCGameSDK {

	private static final UCGameSDK mDefault = new UCGameSDK();

	// What the login dialog answers: 0 signs the player in; a test may give another code, as when the player closes it.
	public static int loginCode = 0;
	// Billing answers unpaid; only a test sets this.
	public static boolean paidForTests = false;
	// The unpaid answer: -500 the player left the pay screen; a test may give another failure code.
	public static int unpaidCode = -500;
	// The player's choice in the exit dialog: -703 stays in the game, -702 goes back to login.
	public static int exitChoice = -703;

	private boolean mInitialised;
	private String mSid;
	private UCCallbackListener<String> mLogoutListener;

	public static UCGameSDK defaultSDK() {
		return mDefault;
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		mLogoutListener = listener;
	}

	public void setOrientation(UCOrientation orientation) {
	}

	public void setLoginUISwitch(UCLoginFaceType face_type) {
	}

	public void initSDK(Context context, UCLogLevel log_level, boolean debug_mode, GameParamInfo game_param,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		mInitialised = true;
		listener.callback(0, "init ok");
	}

	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		if (!mInitialised) {
			listener.callback(-10, "not initialised");
			return;
		}
		if (loginCode != 0) {
			listener.callback(loginCode, "not signed in");
			return;
		}
		mSid = UUID.randomUUID().toString();
		Log.d("UCGameSDK", "login sid=" + mSid);
		listener.callback(0, "login ok");
	}

	public String getSid() {
		return mSid;
	}

	public void logout() throws UCCallbackListenerNullException {
		mSid = null;
		mLogoutListener.callback(0, "logout ok");
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
	}

	public void showFloatButton(Activity activity, int x, int y, boolean visible) throws UCCallbackListenerNullException {
	}

	public void destoryFloatButton(Activity activity) {
	}

	public void submitExtendData(String type, JSONObject data) {
	}

	public void pay(Context context, PaymentInfo payment, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		if (!paidForTests) {
			listener.callback(unpaidCode, null);
			return;
		}
		listener.callback(0, new OrderInfo(UUID.randomUUID().toString(), payment.getAmount(), 1, "stand-in pay"));
	}

	public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
		listener.callback(exitChoice, "exit dialog closed");
	}
}
