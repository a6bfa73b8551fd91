package com.galvolin.event.handler;

import com.galvolin.entity.User;

public abstract class UserLogoutHandler {

	/**
	 * @param oldUser the user logged out, or null when nobody was logged in
	 */
	public final void handleEvent(User oldUser) {
		if (oldUser == null) {
			onUserNotLogin();
		} else {
			onLogoutSuccess(oldUser);
		}
	}

	protected abstract void onLogoutSuccess(User oldUser);

	protected abstract void onUserNotLogin();
}
