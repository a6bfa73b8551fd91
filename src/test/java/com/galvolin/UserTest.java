/*
 * Covers the user manager over a Xiaomi login. It checks the server's user and token, and how
 * MiCommplatform login codes and a zero uid become handler outcomes. It also checks logout twice
 * in a row, account events on login, change and logout, and role info sent to the platform server.
 * Logins go through the base class, so each answer adds one line to calls.
 */
package com.galvolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.entity.User;
import com.galvolin.event.handler.AccountEventHandler;
import com.galvolin.event.handler.UserLogoutHandler;
import com.galvolin.manager.UserManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import platformserver.PlatformServer;

public class UserTest extends SdkTestBase {

    /**
     * The id in the logout line shows which user a logout ended; onUserNotLogin covers a logout
     * with nobody logged in.
     */
    private final UserLogoutHandler logoutHandler = new UserLogoutHandler() {
        @Override
        protected void onLogoutSuccess(User oldUser) {
            calls.add("logout " + oldUser.getUserId());
        }

        @Override
        protected void onUserNotLogin() {
            calls.add("not logged in");
        }
    };

    @Test
    public void xiaomiLoginGivesTheServersUserAndToken() throws Exception {
        login();
        User first = user;
        assertEquals("login " + first.getUserId(), calls.get(0));
        login();
        // the same Xiaomi account is the same platform user, with a new login token
        assertEquals(first.getUserId(), user.getUserId());
        assertNotEquals(first.getToken(), user.getToken());
    }

    @Test
    public void xiaomiLoginCodesAndAServerRefusal() throws Exception {
        // The expected list below reads -12 as a cancel, and -102 and -7 as failures.
        MiCommplatform.setLoginCode(-12);
        login();
        MiCommplatform.setLoginCode(-102);
        login();
        MiCommplatform.setLoginCode(-7);
        login();
        MiCommplatform.setLoginCode(0);
        // With code 0 the Xiaomi step reports success, yet a uid of 0 is still expected to end in
        // login failed.
        MiCommplatform.setLoginUid(0);
        login();
        assertEquals(List.of("login cancel", "login failed", "login failed", "login failed"), calls);
        MiCommplatform.setLoginCode(-18006);
        // With -18006 no handler answers, so requestLogin is called directly and only the looper
        // is run. login() would time out waiting for a line that never comes.
        GalvolinPlatform.getInstance().getUserManager().requestLogin(activity, loginHandler());
        idle();
        assertEquals(4, calls.size());
    }

    @Test
    public void logoutGivesTheOldUserThenNobodyIsLoggedIn() throws Exception {
        login();
        calls.clear();
        GalvolinPlatform.getInstance().getUserManager().requestLogout(logoutHandler);
        // The first logout has already answered when the second runs, so the second finds no user.
        GalvolinPlatform.getInstance().getUserManager().requestLogout(logoutHandler);
        assertEquals(List.of("logout " + user.getUserId(), "not logged in"), calls);
    }

    @Test
    public void accountEventsFollowLoginsAndLogouts() throws Exception {
        GalvolinPlatform.getInstance().getToolbarManager().registerAccountEvent(activity, new AccountEventHandler() {
            @Override
            protected void onAccountLogin() {
                calls.add("account login");
            }

            @Override
            protected void onAccountLogout() {
                calls.add("account logout");
            }

            @Override
            protected void onAccountChange() {
                calls.add("account change");
            }
        });
        login();
        String first = user.getUserId();
        // A different uid makes the second login a different platform user, which yields account
        // change and then account login.
        MiCommplatform.setLoginUid(2000002L);
        login();
        GalvolinPlatform.getInstance().getUserManager().requestLogout(logoutHandler);
        // Each handler line comes before its account event: account login after each login, and
        // account logout after the logout.
        assertEquals(List.of("login " + first, "account login", "login " + user.getUserId(),
                "account change", "account login", "logout " + user.getUserId(), "account logout"), calls);
    }

    @Test
    public void roleInfoReachesTheServerForTheLoggedInUser() throws Exception {
        login();
        UserManager.GameUserInfo info = new UserManager.GameUserInfo();
        info.setType("CreateRole");
        info.setUserId("10023");
        info.setUsername("Admiral");
        info.setServerId("s1");
        info.setServerName("North Sea");
        info.setUserLevel(1);
        info.setRoleCreateAt("1700000000");
        GalvolinPlatform.getInstance().getUserManager().bindGameUserInfo(info);
        // the server may still hold another test's role info for this user: wait for this one
        await(() -> PlatformServer.roleInfo(user.getUserId()) != null
                && "CreateRole".equals(PlatformServer.roleInfo(user.getUserId()).get("type")));
        info.setType("LevelUp");
        info.setUserLevel(2);
        // The update overwrites type and level, while the name and server name bound earlier are
        // still held on the server.
        GalvolinPlatform.getInstance().getUserManager().updateGameUserInfo(info);
        // Waiting on the level alone is enough, because only this update sets it to 2.
        await(() -> "2".equals(PlatformServer.roleInfo(user.getUserId()).get("user_level")));
        Map<String, String> kept = PlatformServer.roleInfo(user.getUserId());
        assertEquals("LevelUp", kept.get("type"));
        assertEquals("Admiral", kept.get("game_username"));
        assertEquals("North Sea", kept.get("server_name"));
    }
}
