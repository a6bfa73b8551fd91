package com.galvolin.event;

/**
 * The end of a payment, with the platform server's order id on success.
 */
public class PaymentEvent {

	public static final int SUCCESS = 0;
	public static final int CANCEL = 1;
	public static final int FAILED = 2;
	public static final int PROCESSING = 3;
	public static final int TOKEN_UNAVAILABLE = 4;

	private final int status;
	private final String orderId;

	public PaymentEvent(int status, String orderId) {
		this.status = status;
		this.orderId = orderId;
	}

	public int getStatus() {
		return status;
	}

	public String getOrderId() {
		return orderId;
	}
}
