/*
 * Turns session events into account callbacks for one registered handler. It tracks the last
 * logged-in user so that a switch of accounts can be told apart from a repeat login.
 */
package com.galvolin.engine.manager;

import android.app.Activity;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.User;
import com.galvolin.event.UserLoginEvent;
import com.galvolin.event.handler.AccountEventHandler;

/**
 * The platform's toolbar; its registered account handler hears every login and logout.
 */
public abstract class AbstractToolBarManager implements GalvolinController.EventListener {

	private AccountEventHandler accountHandler;
	/**
	 * Starts as whoever the session holds when the toolbar is built.
	 */
	private User user = GalvolinController.getInstance().getUserSession().getUser();

	public void registerAccountEvent(Activity activity, AccountEventHandler handler) {
		accountHandler = handler;
	}

	public abstract void show();

	public abstract void hide();

	public abstract void release();

	@Override
	public void onUserLogin(UserLoginEvent event) {
		if (event.getStatus() != UserLoginEvent.SUCCESS) {
			return;
		}
		User oldUser = user;
		// Recorded even when no handler is registered, so a handler registered later still
		// compares against the right user.
		user = event.getUser();
		if (accountHandler == null) {
			return;
		}
		// With A logged in, a login by B gives CHANGE then LOGIN; a login by A again gives only
		// LOGIN.
		if (oldUser != null && !oldUser.getUserId().equals(user.getUserId())) {
			accountHandler.handleEvent(AccountEventHandler.CHANGE);
		}
		accountHandler.handleEvent(AccountEventHandler.LOGIN);
	}

	@Override
	public void onUserLogout(User oldUser) {
		user = null;
		if (accountHandler != null) {
			accountHandler.handleEvent(AccountEventHandler.LOGOUT);
		}
	}
}
