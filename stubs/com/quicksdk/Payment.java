// Stand-in for the QuickSDK sign-in and billing SDK: keeps the last order and role it was asked
// to charge and answers unpaid; only a test's own call may set paid.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
	private static final Payment INSTANCE = new Payment();
	public boolean paid;
	public OrderInfo lastOrder;
	public GameRoleInfo lastRole;

	public static Payment getInstance() { return INSTANCE; }

	public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
		lastOrder = order;
		lastRole = role;
		if (paid) QuickSDK.getInstance().payNotifier.onSuccess("sdk-" + order.cpOrderID, order.cpOrderID, order.extrasParams);
		else QuickSDK.getInstance().payNotifier.onFailed(order.cpOrderID, "unpaid", "");
	}
}
