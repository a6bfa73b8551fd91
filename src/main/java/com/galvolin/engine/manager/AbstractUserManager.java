/*
 * Gives platform proxies the login, logout and role-info plumbing. requestLogin and requestLogout
 * store the caller's handler and call the subclass's doLogin or doLogout. The answer comes back
 * through the controller's event manager, and onUserLogin or onUserLogout here hands it to the
 * stored handler once. Subclasses report cancel and failure with the notify methods; success
 * arrives through the controller's token login.
 */
package com.galvolin.engine.manager;

import android.app.Activity;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.User;
import com.galvolin.event.UserLoginEvent;
import com.galvolin.event.handler.UserLoginHandler;
import com.galvolin.event.handler.UserLogoutHandler;
import com.galvolin.manager.UserManager;
import com.galvolin.network.GameUserInfoRequest;

/**
 * The user manager a platform proxy fills in with its own login and logout.
 */
public abstract class AbstractUserManager extends UserManager implements GalvolinController.EventListener {

	private Activity activity;
	private UserLoginHandler loginHandler;
	private UserLogoutHandler logoutHandler;

	@Override
	public void requestLogin(Activity activity, UserLoginHandler handler) {
		this.activity = activity;
		// A second login request made before the first is answered replaces this handler.
		loginHandler = handler;
		doLogin();
	}

	@Override
	public void requestLogout(UserLogoutHandler handler) {
		// With nobody logged in, the handler hears null, which UserLogoutHandler maps to
		// onUserNotLogin, and doLogout is skipped.
		if (GalvolinController.getInstance().getUserSession().getUser() == null) {
			handler.handleEvent(null);
			return;
		}
		logoutHandler = handler;
		doLogout();
	}

	@Override
	public void bindGameUserInfo(GameUserInfo info) {
		sendGameUserInfo(info);
	}

	@Override
	public void updateGameUserInfo(GameUserInfo info) {
		sendGameUserInfo(info);
	}

	private void sendGameUserInfo(GameUserInfo info) {
		// Bind and update send the same request; with no logged-in user the info is dropped and
		// nobody is told.
		User user = GalvolinController.getInstance().getUserSession().getUser();
		if (user != null) {
			new GameUserInfoRequest(user, info).connect();
		}
	}

	protected abstract void requestAutoLogin();

	protected abstract void doLogin();

	protected abstract void doGetInfo();

	protected abstract void doLogout();

	protected abstract void doSwitchUser();

	protected Activity getActivityContext() {
		return activity;
	}

	protected void notifyLoginCancel() {
		// Dispatched to every listener, so the toolbar hears it too but ignores it because the
		// status is not SUCCESS.
		GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(UserLoginEvent.CANCEL, null));
	}

	protected void notifyLoginFailed() {
		GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(UserLoginEvent.FAILED, null));
	}

	@Override
	public void onUserLogin(UserLoginEvent event) {
		// A handler answers once, for its own request.
		UserLoginHandler handler = loginHandler;
		loginHandler = null;
		if (handler != null) {
			handler.handleEvent(event);
		}
	}

	@Override
	public void onUserLogout(User oldUser) {
		UserLogoutHandler handler = logoutHandler;
		logoutHandler = null;
		if (handler != null) {
			handler.handleEvent(oldUser);
		}
	}
}
