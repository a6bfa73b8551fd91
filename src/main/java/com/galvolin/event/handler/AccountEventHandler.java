/*
 * Account callback that the toolbar keeps registered; handleEvent maps an event int to one of
 * three callbacks.
 */
package com.galvolin.event.handler;

/**
 * Stays registered with the toolbar and hears every login and logout.
 */
public abstract class AccountEventHandler {

	public static final int LOGIN = 0;
	public static final int LOGOUT = 1;
	public static final int CHANGE = 2;

	public final void handleEvent(int event) {
		switch (event) {
		case LOGIN:
			onAccountLogin();
			break;
		case LOGOUT:
			onAccountLogout();
			break;
		// CHANGE and any unknown value both reach onAccountChange.
		default:
			onAccountChange();
			break;
		}
	}

	protected abstract void onAccountLogin();

	protected abstract void onAccountLogout();

	protected abstract void onAccountChange();
}
