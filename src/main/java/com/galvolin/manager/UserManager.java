/*
 * Public account API that a platform proxy implements. Login and logout answer through handlers,
 * and the two GameUserInfo calls report the player's in-game role to the server.
 */
package com.galvolin.manager;

import android.app.Activity;

import com.galvolin.event.handler.UserLoginHandler;
import com.galvolin.event.handler.UserLogoutHandler;

public abstract class UserManager {

	public abstract void requestLogin(Activity activity, UserLoginHandler handler);

	public abstract void requestLogout(UserLogoutHandler handler);

	/**
	 * Sends a new role's info to the platform server for the logged-in user.
	 */
	public abstract void bindGameUserInfo(GameUserInfo info);

	/**
	 * Sends a role's changed info to the platform server for the logged-in user.
	 */
	public abstract void updateGameUserInfo(GameUserInfo info);

	/**
	 * The player's role in the game.
	 */
	public static class GameUserInfo {

		/**
		 * Sent as the type param; nothing here limits its values.
		 */
		private String type;
		/**
		 * The role's id inside the game, sent as game_user_id next to the platform user's own
		 * user_id.
		 */
		private String userId;
		private String username;
		private String serverId;
		private String serverName;
		/**
		 * An int sent as text, so an unset level goes out as "0"; unset String fields go out as
		 * empty values.
		 */
		private int userLevel;
		private String roleCreateAt;

		public String getType() { return type; }
		public void setType(String type) { this.type = type; }
		public String getUserId() { return userId; }
		public void setUserId(String userId) { this.userId = userId; }
		public String getUsername() { return username; }
		public void setUsername(String username) { this.username = username; }
		public String getServerId() { return serverId; }
		public void setServerId(String serverId) { this.serverId = serverId; }
		public String getServerName() { return serverName; }
		public void setServerName(String serverName) { this.serverName = serverName; }
		public int getUserLevel() { return userLevel; }
		public void setUserLevel(int userLevel) { this.userLevel = userLevel; }
		public String getRoleCreateAt() { return roleCreateAt; }
		public void setRoleCreateAt(String roleCreateAt) { this.roleCreateAt = roleCreateAt; }
	}
}
