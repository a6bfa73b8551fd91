/*
 * Turns a PaymentEvent into one callback chosen by its status; on success the event itself is
 * passed on, so its order id can be read.
 */
package com.galvolin.event.handler;

import com.galvolin.event.PaymentEvent;

public abstract class PaymentHandler {

	public final void handleEvent(PaymentEvent event) {
		switch (event.getStatus()) {
		case PaymentEvent.SUCCESS:
			onPaymentSuccess(event);
			break;
		case PaymentEvent.CANCEL:
			onUserCancel();
			break;
		case PaymentEvent.PROCESSING:
			onPaymentProcessing();
			break;
		case PaymentEvent.TOKEN_UNAVAILABLE:
			onUserTokenUnavailable();
			break;
		// FAILED and any status without a case of its own end in onPaymentFailed.
		default:
			onPaymentFailed();
			break;
		}
	}

	protected abstract void onPaymentSuccess(PaymentEvent paymentEvent);

	protected abstract void onPaymentFailed();

	protected abstract void onPaymentProcessing();

	protected abstract void onServerError();

	protected abstract void onUserTokenUnavailable();

	protected abstract void onUserCancel();
}
