package com.galvolin.network;

import com.galvolin.entity.User;
import com.galvolin.manager.UserManager;

/**
 * Sends the player's role info to the platform server for the logged-in user; nobody hears the
 * reply.
 */
public class GameUserInfoRequest extends GalvolinRequest {

    public GameUserInfoRequest(User user, UserManager.GameUserInfo info) {
        setRequestAddress(NetworkUtil.getServerAddress() + "/api/usercenter/game_user_info");
        addParam("user_id", user.getUserId());
        addParam("login_token", user.getToken());
        addParam("type", info.getType());
        addParam("game_user_id", info.getUserId());
        addParam("game_username", info.getUsername());
        addParam("server_id", info.getServerId());
        addParam("server_name", info.getServerName());
        addParam("user_level", String.valueOf(info.getUserLevel()));
        addParam("role_create_at", info.getRoleCreateAt());
    }
}
