/*
 * Guards payment behind a logged-in session and routes the subclass's outcome back to the caller.
 * requestPay records the activity and handler, then calls doPay. The notify methods turn the
 * result into a PaymentEvent for that handler.
 */
package com.galvolin.engine.manager;

import android.app.Activity;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.PaymentEvent;
import com.galvolin.event.handler.PaymentHandler;
import com.galvolin.manager.PaymentManager;

/**
 * The payment manager a platform proxy fills in with its own payment.
 */
public abstract class AbstractPaymentManager extends PaymentManager {

	private Activity activity;
	private PaymentHandler handler;

	@Override
	public void requestPay(Activity activity, PaymentRequest request, PaymentHandler handler) {
		// Without a logged-in user the handler hears TOKEN_UNAVAILABLE at once, and doPay never
		// runs.
		if (GalvolinController.getInstance().getUserSession().getUser() == null) {
			handler.handleEvent(new PaymentEvent(PaymentEvent.TOKEN_UNAVAILABLE, null));
			return;
		}
		this.activity = activity;
		// A second requestPay before the first is answered replaces the handler, so the first
		// caller never hears back.
		this.handler = handler;
		doPay(request);
	}

	protected abstract void doPay(PaymentRequest request);

	public abstract void notifyActivityPayResult(int requestCode, String resultCode, String data);

	protected Activity getActivityContext() {
		return activity;
	}

	protected void notifyPaySuccess(String orderId, String productId) {
		answer(new PaymentEvent(PaymentEvent.SUCCESS, orderId));
	}

	protected void notifyCancelPay() {
		answer(new PaymentEvent(PaymentEvent.CANCEL, null));
	}

	protected void notifyPayFailed() {
		answer(new PaymentEvent(PaymentEvent.FAILED, null));
	}

	protected void notifyPayProcessing() {
		answer(new PaymentEvent(PaymentEvent.PROCESSING, null));
	}

	private void answer(PaymentEvent event) {
		// A handler answers once, for its own request.
		PaymentHandler current = handler;
		// Cleared before the call, so a new requestPay made inside the handler keeps its own
		// handler.
		handler = null;
		if (current != null) {
			current.handleEvent(event);
		}
	}
}
