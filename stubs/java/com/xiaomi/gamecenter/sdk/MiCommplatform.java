/*
 * Stand-in for the Xiaomi game-center SDK's MiCommplatform (a sign-in and billing service that
 * can't be had here): only the members this app calls. Login answers 0 with this device's account
 * (the same uid each time, a new session id for each login); pay answers unpaid (-18003). Every
 * call is printed to System.out. Only a test may change those answers, through the static hooks.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {

    private static final long DEVICE_UID = 1000001L;
    private static final int UNPAID = -18003;
    private static final MiCommplatform INSTANCE = new MiCommplatform();

    private static int loginCode;
    private static long loginUid = DEVICE_UID;
    private static int payCode = UNPAID;

    public static void Init(Context context, MiAppInfo info) {
        System.out.println("MiCommplatform.Init appId=" + info.getAppId() + " appKey=" + info.getAppKey()
                + " orientation=" + info.getOrientation());
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        System.out.println("MiCommplatform.miLogin code=" + loginCode + " uid=" + loginUid);
        listener.finishLoginProcess(loginCode,
                loginCode == 0 ? new MiAccountInfo(loginUid, UUID.randomUUID().toString()) : null);
    }

    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        System.out.println("MiCommplatform.miUniPay cpOrderId=" + info.getCpOrderId() + " amount=" + info.getAmount()
                + " extra=" + info.getExtraInfo() + " code=" + payCode);
        listener.finishPayProcess(payCode);
    }

    /** Test hook: the code the next logins answer. */
    public static void setLoginCode(int code) {
        loginCode = code;
    }

    /** Test hook: the uid the next logins answer. */
    public static void setLoginUid(long uid) {
        loginUid = uid;
    }

    /** Test hook: the code the next payments answer. */
    public static void setPayCode(int code) {
        payCode = code;
    }

    /** Test hook: back to the defaults (login 0 with the device's uid, pay unpaid). */
    public static void reset() {
        loginCode = 0;
        loginUid = DEVICE_UID;
        payCode = UNPAID;
    }
}
