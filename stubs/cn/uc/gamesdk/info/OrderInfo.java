// Stand-in for the UC game SDK (a sign-in and billing service SDK that no registry serves): only what GameUCPlatform calls.
package cn.uc.gamesdk.info;

public class OrderInfo {

	private final String mOrderId, mPayWayName;
	private final float mOrderAmount;
	private final int mPayWay;

	public OrderInfo(String order_id, float order_amount, int pay_way, String pay_way_name) {
		mOrderId = order_id;
		mOrderAmount = order_amount;
		mPayWay = pay_way;
		mPayWayName = pay_way_name;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public float getOrderAmount() {
		return mOrderAmount;
	}

	public int getPayWay() {
		return mPayWay;
	}

	public String getPayWayName() {
		return mPayWayName;
	}
}
