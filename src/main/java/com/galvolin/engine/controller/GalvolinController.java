/*
 * Keeps the process-wide login state and broadcasts its changes to every listener in registration
 * order. A successful token login stores the user in the session and dispatches a success event. A
 * logout clears the user and dispatches the old one. The single controller is created lazily on
 * the first getInstance call.
 */
package com.galvolin.engine.controller;

import android.os.Handler;
import android.os.Looper;

import com.galvolin.entity.User;
import com.galvolin.event.UserLoginEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the login session and hands its events to the platform's managers.
 */
public class GalvolinController {

	/**
	 * What the managers hear of the session.
	 */
	public interface EventListener {
		void onUserLogin(UserLoginEvent event);

		void onUserLogout(User oldUser);
	}

	public static class EventManager {

		/**
		 * Copy-on-write lets a listener add or remove listeners during a dispatch without a
		 * ConcurrentModificationException; the running loop sees the list as it was when the loop
		 * began.
		 */
		private final List<EventListener> listeners = new CopyOnWriteArrayList<EventListener>();

		public void addListener(EventListener listener) {
			listeners.add(listener);
		}

		public void removeListener(EventListener listener) {
			listeners.remove(listener);
		}

		public void dispatchEvent(UserLoginEvent event) {
			for (EventListener listener : listeners) {
				listener.onUserLogin(event);
			}
		}

		void dispatchLogout(User oldUser) {
			for (EventListener listener : listeners) {
				listener.onUserLogout(oldUser);
			}
		}
	}

	public class UserSession {

		private User user;

		/**
		 * The logged-in user, or null.
		 */
		public User getUser() {
			return user;
		}

		public void requestLogout() {
			User oldUser = user;
			// The user is cleared before listeners hear the logout, so they already see an empty
			// session; when nobody was logged in, nothing is dispatched.
			user = null;
			if (oldUser != null) {
				eventManager.dispatchLogout(oldUser);
			}
		}
	}

	private static GalvolinController instance;

	private final EventManager eventManager = new EventManager();
	private final UserSession userSession = new UserSession();

	public static synchronized GalvolinController getInstance() {
		if (instance == null) {
			instance = new GalvolinController();
		}
		return instance;
	}

	public void post2MainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public EventManager getEventManager() {
		return eventManager;
	}

	public UserSession getUserSession() {
		return userSession;
	}

	/**
	 * The platform server accepted a login: its user becomes the session's.
	 */
	public void notifyTokenLoginSuccess(String userId, String displayName, String loginToken,
			String tpName, String tpUserId) {
		User user = new User(userId, loginToken);
		// Set before the dispatch, so listeners that read the session during onUserLogin find the
		// new user.
		userSession.user = user;
		eventManager.dispatchEvent(new UserLoginEvent(UserLoginEvent.SUCCESS, user));
	}
}
