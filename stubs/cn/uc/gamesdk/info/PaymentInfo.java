// Stand-in for the UC game SDK (a sign-in and billing service SDK that no registry serves): only what GameUCPlatform calls.
package cn.uc.gamesdk.info;

// Keeps what the stand-in's pay reads back; the other parts are accepted and dropped.
public class PaymentInfo {

	private String mCustomInfo;
	private float mAmount;

	public void setCustomInfo(String custom_info) {
		mCustomInfo = custom_info;
	}

	public String getCustomInfo() {
		return mCustomInfo;
	}

	public void setServerId(int server_id) {
	}

	public void setRoleId(String role_id) {
	}

	public void setRoleName(String role_name) {
	}

	public void setAmount(float amount) {
		mAmount = amount;
	}

	public float getAmount() {
		return mAmount;
	}
}
