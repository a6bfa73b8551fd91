package com.galvolin.entity;

/**
 * A user the platform server logged in, with its login token.
 */
public class User {

	private final String userId;
	private final String token;

	public User(String userId, String token) {
		this.userId = userId;
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}
}
