/*
 * Routes a login event's status to one callback, passing the user only on success.
 */
package com.galvolin.event.handler;

import com.galvolin.entity.User;
import com.galvolin.event.UserLoginEvent;

public abstract class UserLoginHandler {

	public final void handleEvent(UserLoginEvent event) {
		switch (event.getStatus()) {
		case UserLoginEvent.SUCCESS:
			onLoginSuccess(event.getUser());
			break;
		case UserLoginEvent.CANCEL:
			onUserCancel();
			break;
		// FAILED and any other unmatched status go to onLoginFailed.
		default:
			onLoginFailed();
			break;
		}
	}

	protected abstract void onLoginSuccess(User user);

	protected abstract void onLoginFailed();

	protected abstract void onUserCancel();
}
