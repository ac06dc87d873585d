/*
 * Adapts the UC game SDK to the game's BasePlatform interface, covering SDK setup, login, session
 * verification, payment and exit. init stores the game context and runs ucSdkInit, which registers
 * a logout listener and reports a successful SDK start through mSDKStateCallback. callLogin shows
 * a waiting view and starts the SDK login on the UI thread. A successful login shows the float
 * button, checks the session id with the UC server in checkloginuc, and passes the resulting
 * LoginInfo to the game. callPayRecharge opens the SDK payment using the stored login info, and
 * payResultListener later reports the outcome. The SDK must be initialized before login, and a
 * login must succeed before payment.
 */
package com.brinetor.gjwow.platform.uc;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.brinetor.IGameActivity;
import com.brinetor.PlatformAndGameInfo;
import com.brinetor.gjwow.BasePlatform;
import com.wentian.smgs.uc.R;

import java.security.MessageDigest;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Lazy singleton: the instance is created on the first getInstance call, and payResultListener
 * reaches the waiting-view and pay-info helpers through that same instance.
 */
public class GameUCPlatform extends BasePlatform {

	private static GameUCPlatform mInstance=null;
	public static final String TAG = GameUCPlatform.class.getSimpleName();



	/**
	 * Production host and verification path; checkloginuc joins them into the session-check URL.
	 */
	private static final String host_uc = "https://sdk.g.uc.cn";
	private static final String path_uc = "/cp/account.verifySession";

	private static boolean UCSDKDebugMode = false; 
	/**
	 * Used instead of host_uc only while UCSDKDebugMode is true; the same flag is also passed to
	 * initSDK.
	 */
	private static final String  host_uc_test = "https://sdk.test4.g.uc.cn";

	/**
	 * appid_uc is sent as the gameId and appkey_uc is appended to the signed string in
	 * checkloginuc; cpid_uc is not read anywhere in this class.
	 */
	private static final String  appid_uc = "YOUR_APP_ID", cpid_uc = "YOUR_CP_ID", appkey_uc = "YOUR_APP_KEY";

	/**
	 * Created on the first session check and reused by every later checkloginuc call.
	 */
	private DefaultHttpClient PostClient;
	
	public static GameUCPlatform getInstance() {

		if(mInstance==null)
			mInstance = new GameUCPlatform();

		return mInstance;

	}
	
	private void ucSdkInit()
	{
		try {
			// The listener's status codes decide the recovery: -10 re-runs the whole init, -11
			// starts login again, and 0 removes the float button before logging in again. Any
			// other code is only logged.
			UCGameSDK.defaultSDK().setLogoutNotifyListener(new UCCallbackListener<String>(){

				@Override
				public void callback(int statuscode, String msg) {
					String s =  "游戏接收到用户退出通知。" + msg + statuscode;
					Log.e("UCGameSDK", s);
					
					if (statuscode == -10) {
						
						ucSdkInit();

					}
					if (statuscode == -11) {
						ucSdkLogin();
					}
					
					if (statuscode == 0 ) {
						ucSdkDestoryFloatButton();
						ucSdkLogin();
					}
					
				}});
		} catch (UCCallbackListenerNullException e) {
		}
		
		// Ids come from mGameInfo, so super.init must already have stored it; init guarantees this
		// by calling ucSdkInit after super.init.
		try {
				GameParamInfo gpi = new GameParamInfo();
				gpi.setCpId(mGameInfo.cp_id);
				gpi.setGameId(mGameInfo.app_id);
				gpi.setServerId(mGameInfo.svr_id);
				gpi.setFeatureSwitch(new FeatureSwitch(true, false));
				
				UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
				
				UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);

				// Only code 0 tells mSDKStateCallback that the SDK is ready; every other result is
				// just logged, so the game never gets an init-complete signal.
				UCGameSDK.defaultSDK().initSDK(mGameActivity, UCLogLevel.DEBUG,
                        UCSDKDebugMode, gpi,
                        new UCCallbackListener<String>() {
                            @Override
                            public void callback(int code, String msg) { // 初始化结果
                                Log.e("UCGameSDK", "UCGameSDK初始化接口返回数据 msg:" + msg + ",code:" + code + ",debug:" + UCSDKDebugMode + "\n");
                                switch (code) {
                                     case 0:
                                    	 mSDKStateCallback.notifyInitPlatformSDKComplete();
                                          break;
                                     default:
                                          break;
                                }
                            }
                       });
				 
			} catch (UCCallbackListenerNullException e) {
				 e.printStackTrace();
			}catch (Exception e) {
				 e.printStackTrace();
			}
		
		
		
	}

	/**
	 * Posts the SDK login to the UI thread; the callback both reports the result to the game and
	 * hides the waiting view that callLogin showed.
	 */
	private void ucSdkLogin(){

		mGameActivity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				try {
					
					UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>(){

						@Override
						public void callback(int code, String msg) {
							Log.e("UCGameSDK", "UCGameSdk登录接口返回数据:code=" + code + ",msg=" + msg);
							if (code == 0 ) {
								String sid=UCGameSDK.defaultSDK().getSid();
								ucSdkCreateFloatButton();
								ucSdkShowFloatButton();


								// Blocks on the HTTP verification before any result is reported,
								// so the game waits for the network round trip.
								String result=checkloginuc(sid);
								Log.d(TAG, "checkloginuc get result ="+result);
								
								if(result!="false")
								{
									// The single verified account id fills the uid, nick name and
									// user name alike; the SDK sid is kept as the session, and
									// login_result 0 marks success.
									PlatformAndGameInfo.LoginInfo login_info = new PlatformAndGameInfo.LoginInfo();
									login_info.account_uid_str=result;
									login_info.account_nick_name=result;
									login_info.account_user_name=result;
									login_info.login_session=sid;
									login_info.login_result=0;
									notifyLoginResult(login_info);
								}
								else {
									PlatformAndGameInfo.LoginInfo login_info = new PlatformAndGameInfo.LoginInfo();
									login_info.login_result=1;
									notifyLoginResult(login_info);
								}
								
								 // Hides the waiting view on both the verified and the rejected
								 // path.
								 mGameAppStateCallback.showWaitingViewImp(false, -1, "请稍后，正在登录");
							}
							
							// An SDK-level failure is reported as login_result 1; code -10
							// additionally re-initializes the SDK so that a later login can
							// proceed.
							if (code != 0) {
								PlatformAndGameInfo.LoginInfo login_info = new PlatformAndGameInfo.LoginInfo();
								 
								login_info.login_result=1;
								notifyLoginResult(login_info);
								 mGameAppStateCallback.showWaitingViewImp(false, -1, "请稍后，正在登录");
								if (code == -10)
									ucSdkInit();
							}
						}};
					UCGameSDK.defaultSDK().login(mGameActivity, loginCallbackListener);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}});



	}

	
	/**
	 * Hands exit to the SDK; only code -702 has a follow-up, which starts login again, and every
	 * other code is ignored.
	 */
	private void ucSdkExit() {
		
		UCGameSDK.defaultSDK().exitSDK(mGameActivity, new UCCallbackListener<String>() {
			
			@Override
			public void callback(int code, String msg) {
                 if(-702 == code) {
                	 
                	 ucSdkLogin();
                	 
			}}
		});

	}
	
	private void ucSdkLogout()
	{
		// A listener exception from logout is swallowed, so callLogout gives the caller no error.
		try {
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {	
		}
	}

	/**
	 * Float-button calls are posted to the UI thread, because the login callback that triggers
	 * them may run elsewhere.
	 */
	private void ucSdkCreateFloatButton() {
		mGameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().createFloatButton(mGameActivity, new UCCallbackListener<String>() {
						@Override
						public void callback(int statuscode, String data) {
							Log.d("SelectServerActivity`" + "floatButton Callback", "statusCode == " + statuscode + "  data == " + data);
						}
					});
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				} catch (UCFloatButtonCreateException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void ucSdkShowFloatButton() {
		mGameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().showFloatButton(mGameActivity, 100, 50, true);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void ucSdkDestoryFloatButton() {
		mGameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UCGameSDK.defaultSDK().destoryFloatButton(mGameActivity);
			}
		});
	}

	private void ucSdkSubmitExtendData() {

        try {
			JSONObject jsonExData = new JSONObject();
			jsonExData.put("roleId","R0010");//游戏角色ID
			jsonExData.put("roleName","令狐一冲");// 游戏角色名
			jsonExData.put("roleLevel","99");//游戏角色等级
			jsonExData.put("zoneId",192825);//游戏区ID
			jsonExData.put("zoneName","游戏一区-逍遥谷");//游戏区名
			jsonExData.put("roleCTime",1453355744);//角色创建时间

			jsonExData.put("roleLevelMTime",1456736982);//角色等级变化时间
			UCGameSDK.defaultSDK().submitExtendData("loginGameRole" , jsonExData);
			Log.e("UCGameSDK" , "提交游戏扩展数据功能调用成功");

		} catch (Exception e) {
		}
	}

	/**
	 * Signs the request with the lowercase MD5 of "sid=" + sid + appkey_uc and posts JSON of the
	 * form {"id":now,"data":{"sid":..},"game":{"gameId":..},"sign":..}. It returns data.accountId
	 * only for HTTP 200 with state.code "1"; any other status, code, missing field or exception
	 * yields the string "false".
	 */
	public String checkloginuc(String sid){
		try{
			// The request id is the current Unix time in seconds, narrowed to int.
			int now=(int)(System.currentTimeMillis()/1000);
			String md5_value_;
			Log.d(TAG, "now = " + now);
			md5_value_ = GameUCPlatform.makeMD5("sid="+sid+appkey_uc);
			// makeMD5 produces uppercase hex, so it is lowered here to form the sign value.
			md5_value_ = md5_value_.toLowerCase();
			JSONObject j=new JSONObject();
			JSONObject s=new JSONObject();
			JSONObject g=new JSONObject();
			
			s.put("sid", sid);
			g.put("gameId", appid_uc);
			j.put("id", now);
			j.put("data", s);
			j.put("game", g);
			j.put("sign", md5_value_);
			String parameters =j.toString();
			int statusCode;    
			String response;

			// The system property uc.host can replace the production host; debug mode overrides
			// both with the test host.
			String HttpUrl = System.getProperty("uc.host", host_uc)+ path_uc;
			if(UCSDKDebugMode){
				HttpUrl = host_uc_test+ path_uc;
			}
			
			HttpPost PostUC=new HttpPost(HttpUrl);
			PostUC.addHeader("Content-type", "application/json; charset=utf-8");   
			PostUC.setHeader("Accept", "application/json");
			PostUC.setEntity( new StringEntity(parameters));
			if(PostClient == null){    
				PostClient=new DefaultHttpClient();  
			}
			HttpResponse result=PostClient.execute(PostUC);
			statusCode = result.getStatusLine().getStatusCode();   
			response = EntityUtils.toString(result.getEntity());
			
			Log.d(TAG, "statusCode = " + statusCode);
			if (statusCode==200)  {
				JSONObject jresponse=new JSONObject(response);
				// getJSONObject throws if "state" or "data" is absent, and the catch below then
				// turns that into "false".
				JSONObject rs=jresponse.getJSONObject("state");
				JSONObject rd=jresponse.getJSONObject("data");
				Log.d(TAG, "checkloginuc111------"+jresponse);
				if(rs.getString("code").equals("1"))
				{
					return rd.getString("accountId");
				}else {
					return "false";
				}
				
				
			}
		}
		catch( Exception  e)
		{
			Log.e(TAG, "checkloginuc failed", e);
		}
		return "false";
	}
		

	/**
	 * Encodes the string as UTF-8 and hashes it with MD5; the 16 digest bytes become 32 uppercase
	 * hex characters. Returns null if the encoding or the algorithm is unavailable.
	 */
	public static final String makeMD5(String s) {
		// Create MD5 Hash

		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };

		try {
			byte[] btInput = s.getBytes("utf-8");
			// 获得MD5摘要算法的 MessageDigest 对象
			MessageDigest mdInst = MessageDigest
					.getInstance("MD5");
			// 使用指定的字节更新摘要
			mdInst.update(btInput);
			// 获得摘要
			byte[] data = mdInst.digest();
			// 把摘要转换成十六进制的字符串形式
			char Data[] = new char[data.length * 2];

			for (int i = 0; i < data.length; i++) {

				// Each byte gives its high nibble, then its low nibble. For example, the byte 0xA7
				// (-89) widens to 0xFFFFFFA7; >>>4 and the mask leave 0xA, which becomes 'A', and
				// the low nibble becomes '7'. The mask keeps sign bits out of the index.
				Data[i * 2 + 0] = hexDigits[(data[i] >>> 4) & 0x0F];
				Data[i * 2 + 1] = hexDigits[data[i] & 0x0F];
			}

			return new String(Data);
		}

		catch (Exception e)

		{
			e.printStackTrace();
		}
		return null;
	}


	@Override
	public void init(IGameActivity game_ctx, PlatformAndGameInfo.GameInfo game_info) {
		// Must run first, because ucSdkInit reads mGameInfo and mGameActivity, which the base init
		// provides.
		super.init(game_ctx, game_info);
		
		mGameInfo.use_platform_sdk_type = 0;
		mGameInfo.debug_mode = 2;
		
		ucSdkInit();
		
	}


	@Override
	public void unInit() {
	}

	@Override
	public int getPlatformLogoLayoutId() {
		return R.layout.logo_91;
	}
	
	
	@Override
	public int isSupportInSDKGameUpdate() {
		return 0;
	}

	@Override
	public void callLogin() {

		// The waiting view shown here is cleared only inside the login callback in ucSdkLogin.
		mGameAppStateCallback.showWaitingViewImp(true, -1, "请稍后，正在登录");

		ucSdkLogin();

	}

	@Override
	public void notifyLoginResult(PlatformAndGameInfo.LoginInfo login_result) {
		// The game receives mLoginInfo rather than the argument, so the base call must have run
		// first for the logged uid and the forwarded info to reflect this login.
		super.notifyLoginResult(login_result);

		Log.d(TAG, "notifyLoginResut_mLoginInfo.account_uid_str = " + mLoginInfo.account_uid_str);


		mGameAppStateCallback.notifyLoginResut(mLoginInfo);

	}

	@Override
	public void onLoginGame() {
		super.onLoginGame();
	}
	
	@Override
	public void callLogout() {
		super.callLogout();

		ucSdkLogout();
	}
	
	
	@Override
	public void callCheckVersionUpate() {
		super.callCheckVersionUpate();
	}

	@Override
	public void notifyVersionUpateInfo(PlatformAndGameInfo.VersionInfo version_info) {
		
	}
	
	@Override
	public int callPayRecharge(PlatformAndGameInfo.PayInfo pay_info) {
		
		showWaitingViewImp(true, "正在打开充值环境");
		
		super.callPayRecharge(pay_info);
		
		// The generated serial is only logged; it is not placed in the PaymentInfo.
		String orderid = generateNewOrderSerial();
		Log.d(TAG, "生成订单号，orderid="+orderid);
		
		PaymentInfo pInfo = new PaymentInfo();
		
		// The game server id travels as the custom info string, while the SDK server id is set to
		// 0.
		pInfo.setCustomInfo(String.valueOf(serverId)); 
		Log.d(TAG, "CustomInfo = " + pInfo.getCustomInfo());
		pInfo.setServerId(0);
		// Role fields come from the last successful login; before any login they hold whatever
		// mLoginInfo started with.
		pInfo.setRoleId(mLoginInfo.account_uid_str);
		pInfo.setRoleName(mLoginInfo.account_user_name);
		pInfo.setAmount(pay_info.price);
		
		
		try {
			// Returns 0 right after the SDK call; the real outcome arrives later in
			// payResultListener.
			UCGameSDK.defaultSDK().pay(mGameActivity.getApplicationContext(), pInfo, payResultListener);
		} catch (UCCallbackListenerNullException e) {
			
		}
		
		return 0;
		
	}

	
	@Override
	public void notifyPayRechargeRequestResult(PlatformAndGameInfo.PayInfo pay_info) {
		
		super.notifyPayRechargeRequestResult(pay_info);

	}

	@Override
	public void callAccountManage() {
	}

	@Override
	public void callPlatformGameBBS() {
	}

	
	@Override
	public void callPlatformFeedback() {
	}

	@Override
	public void callPlatformSupportThirdShare(PlatformAndGameInfo.ShareInfo share_info){

	}

	@Override
	public void onGamePause() {
	}

	@Override
	public void onGameResume() {
	}


	@Override
	public void onGameExit() {

		// Exit is delegated entirely to the SDK's exit flow in ucSdkExit.
		ucSdkExit();
	}

	
	@Override
	public void callToolBar(boolean is_show) {
	}

	
	@Override
	public boolean isTryUser() {
		
		return false;
	}

	
	@Override
	public void callBindTryToOkUser() {
	}

	@Override
	public void receiveGameSvrBindTryToOkUserResult(int result) {
	}

	
	@Override
	public int getPlatformSdkLoginType() {

		return 1;
	}
	
	
	 /**
	  * Only status 0 with a non-null order counts as success: the order details are logged, the
	  * waiting view is hidden and the singleton's mPayInfo is reported. Any other case just hides
	  * the waiting view with the user-exit text and reports no pay result.
	  */
	 private UCCallbackListener<OrderInfo> payResultListener = new  UCCallbackListener<OrderInfo>(){
         @Override
         public void callback(int statudcode, OrderInfo orderInfo) {
              if(statudcode == 0 && null != orderInfo){
                    String ordereId = orderInfo.getOrderId();
                    float orderAmount = orderInfo.getOrderAmount();
                    int payWay = orderInfo.getPayWay();
                    String payWayName = orderInfo.getPayWayName();
                    Log.e("UCGameSDK", "Order__["+ordereId+","+orderAmount+","+payWay+","+payWayName+"]");
                    
                    getInstance().showWaitingViewImp(false, "充值成功");
                    
                    notifyPayRechargeRequestResult(getInstance().mPayInfo);
                    
                    
              }
              else {
               // 用户退出支付流程或支付失败
          	
          	  getInstance().showWaitingViewImp(false, "PAY_USER_EXIT");
          	
         }}
   };
   
   
}
