package com.galvolin.event;

import com.galvolin.entity.User;

/**
 * The end of a login: 0 success (with the user), 1 cancel, 2 failed.
 */
public class UserLoginEvent {

	public static final int SUCCESS = 0;
	public static final int CANCEL = 1;
	public static final int FAILED = 2;

	private final int status;
	private final User user;

	public UserLoginEvent(int status, User user) {
		this.status = status;
		this.user = user;
	}

	public int getStatus() {
		return status;
	}

	public User getUser() {
		return user;
	}
}
