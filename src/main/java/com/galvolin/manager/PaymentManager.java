/*
 * Public payment API that a platform proxy implements, plus the request bean that describes what
 * is bought. Every PaymentRequest field stays null or zero until it is set.
 */
package com.galvolin.manager;

import android.app.Activity;

import com.galvolin.event.handler.PaymentHandler;

public abstract class PaymentManager {

	public abstract void requestPay(Activity activity, PaymentRequest request, PaymentHandler handler);

	/**
	 * What the player buys, and for which role.
	 */
	public static class PaymentRequest {

		private String productId;
		private String productName;
		private String productDescription;
		/**
		 * A float, sent to the server as its String.valueOf text, so 6 becomes "6.0" and 0.1f
		 * becomes "0.1".
		 */
		private float amount;
		private String serverId;
		/**
		 * game_user_id and game_username name the role that pays; the platform user's id is taken
		 * from the session instead.
		 */
		private String gameUserId;
		/**
		 * Free text passed through to the order request as game_extra; a null value is sent as an
		 * empty string.
		 */
		private String gameExtra;
		private String gameUsername;

		public String getProductId() { return productId; }
		public void setProductId(String productId) { this.productId = productId; }
		public String getProductName() { return productName; }
		public void setProductName(String productName) { this.productName = productName; }
		public String getProductDescription() { return productDescription; }
		public void setProductDescription(String productDescription) { this.productDescription = productDescription; }
		public float getAmount() { return amount; }
		public void setAmount(float amount) { this.amount = amount; }
		public String getServerId() { return serverId; }
		public void setServerId(String serverId) { this.serverId = serverId; }
		public String getGameUserId() { return gameUserId; }
		public void setGameUserId(String gameUserId) { this.gameUserId = gameUserId; }
		public String getGameExtra() { return gameExtra; }
		public void setGameExtra(String gameExtra) { this.gameExtra = gameExtra; }
		public String getGameUsername() { return gameUsername; }
		public void setGameUsername(String gameUsername) { this.gameUsername = gameUsername; }
	}
}
