/*
 * Wraps GalvolinPlatform login, logout, role info and payment for MainGame, and keeps MainGame's
 * login statics in step with the SDK. Requests run with the caller's activity. Results that native
 * code must see are queued on the GL thread through Cocos2dxGLSurfaceView.queueEvent, while
 * payment outcomes are only shown as tips. init must run before the other methods, since it
 * initializes the platform and registers the account-change handler.
 */
package com.weltador.slg01.ptvc;

import android.app.Activity;

import com.weltador.game.tools.ActivityTools;
import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.entity.User;
import com.galvolin.event.PaymentEvent;
import com.galvolin.event.handler.AccountEventHandler;
import com.galvolin.event.handler.PaymentHandler;
import com.galvolin.event.handler.UserLoginHandler;
import com.galvolin.event.handler.UserLogoutHandler;
import com.galvolin.manager.PaymentManager;
import com.galvolin.manager.UserManager;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class SdkTools {

	/**
	 * Keeps only digits, so "u-1234x" becomes "1234"; a string with no digits becomes empty.
	 */
	private String dealWithString(String str) {
		str = str.replaceAll("[^0-9]", "");
		return str;
	}

	public void SdkLogin(Activity activity) {
		GalvolinPlatform.getInstance().getUserManager()
				.requestLogin(activity, new UserLoginHandler() {

					@Override
					protected void onLoginSuccess(User user) {
						localLoginFlag(user);
					}

					@Override
					protected void onLoginFailed() {
						// Failure clears the flag, while a cancel below leaves the login state as
						// it was.
						MainGame.s_IsLoginWin = false;
						System.out.println("login failed");
					}

					@Override
					protected void onUserCancel() {
						System.out.println("login cancel");
					}
				});
	}

	private void localLoginFlag(User user) {
		MainGame.s_GameSDKUID = user.getUserId();
		// The session string joins token, channel and app ID with commas, and static_SdkGetString
		// later adds the UID in front with a bar.
		MainGame.s_GameSessionID = user.getToken() + ","
				+ GalvolinPlatform.getInstance().getChannel() + ","
				+ GalvolinPlatform.getInstance().getAppID();

		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			public void run() {
				// Sent as "0|uid|token,channel,appId". The flag is set after this call on the GL
				// thread, so static_SdkGetString returns empty until this task has run.
				MainGame.J2CLoginBack("0|" + MainGame.s_GameSDKUID + "|"
						+ MainGame.s_GameSessionID);
				MainGame.s_IsLoginWin = true;
				System.out.println("login success");
			}
		});
	}

	public void logOut() {
		GalvolinPlatform.getInstance().getUserManager()
				.requestLogout(new UserLogoutHandler() {

					@Override
					protected void onLogoutSuccess(User oldUser) {
						// State is cleared at once; the native notice with type 1919 follows on
						// the GL thread.
						LocalLogOutFlag();

						// Java -> C++ LogOut !
						Cocos2dxGLSurfaceView.getInstance().queueEvent(
								new Runnable() {
									public void run() {
										MainGame.J2CGetStringByType(1919, null);
									}
								});
					}

					@Override
					protected void onUserNotLogin() {
						// do nothing
					}
				});
	}

	private void LocalLogOutFlag() {
		MainGame.s_IsLoginWin = false;
		MainGame.s_GameSDKUID = "";
		MainGame.s_GameSessionID = "";
	}

	public void SdkPaymentItem(Activity activity, String infoStr) {
		// Expects at least seven comma-separated fields, in order: type, user ID, username, server
		// ID, server name, level and role creation time. Fewer fields throw
		// ArrayIndexOutOfBoundsException, a non-numeric level throws NumberFormatException, and no
		// field may contain a comma.
		String[] infoArray = infoStr.split(",");

		UserManager.GameUserInfo gameUserInfo = new UserManager.GameUserInfo();
		gameUserInfo.setType(infoArray[0]);
		gameUserInfo.setUserId(dealWithString(infoArray[1]));
		gameUserInfo.setUsername(infoArray[2]);
		gameUserInfo.setServerId(infoArray[3]);
		gameUserInfo.setServerName(infoArray[4]);
		gameUserInfo.setUserLevel(Integer.parseInt(infoArray[5]));
		gameUserInfo.setRoleCreateAt(infoArray[6]);
		// Type "CreateRole" binds the info to the user; any other type updates the existing info.
		if (infoArray[0].equals("CreateRole")) {
			GalvolinPlatform.getInstance().getUserManager()
					.bindGameUserInfo(gameUserInfo);
		} else {
			GalvolinPlatform.getInstance().getUserManager()
					.updateGameUserInfo(gameUserInfo);
		}
	}

	public void SdkPayment(Activity activity, String payInfoStr) {
		// Needs eight fields: product ID, name, description, amount, server ID, game user ID,
		// extra and username. The amount is parsed as a float, so "6.00" gives 6.0f.
		String[] payInfoArray = payInfoStr.split(",");
		PaymentManager.PaymentRequest paymentRequest = new PaymentManager.PaymentRequest();
		paymentRequest.setProductId(payInfoArray[0]);
		paymentRequest.setProductName(payInfoArray[1]);
		paymentRequest.setProductDescription(payInfoArray[2]);
		paymentRequest.setAmount(Float.parseFloat(payInfoArray[3]));
		paymentRequest.setServerId(payInfoArray[4]);
		paymentRequest.setGameUserId(dealWithString(payInfoArray[5]));
		paymentRequest.setGameExtra(payInfoArray[6]);
		paymentRequest.setGameUsername(payInfoArray[7]);

		// Every outcome only shows a tip; nothing here reports the result to native code.
		GalvolinPlatform.getInstance().getPaymentManager()
				.requestPay(activity, paymentRequest, new PaymentHandler() {
					@Override
					protected void onPaymentSuccess(PaymentEvent paymentEvent) {
						showToast("Payment Success , orderId : "
								+ paymentEvent.getOrderId());
					}

					@Override
					protected void onPaymentFailed() {
						showToast("Payment Failed.");
					}

					@Override
					protected void onPaymentProcessing() {
						showToast("Payment Failed Cause Server Error.");
					}

					@Override
					protected void onServerError() {
						showToast("Payment Failed Cause Server Error.");
					}

					@Override
					protected void onUserTokenUnavailable() {
						showToast("The token of user is unavailable.");
					}

					@Override
					protected void onUserCancel() {
						showToast("User Cancel Payment.");
					}
				});
	}

	private void showToast(String message) {
		ActivityTools.ShowTips(message);
	}

	public void init(Activity activity, String username, String password) {
		// 初始化GalvolinPlatform
		GalvolinPlatform.init(activity,
				new GalvolinPlatform.PlatformInitCompleteCallback() {
					@Override
					public void onPlatformInitComplete(int point) {
						System.out.println("onPlatformInitComplete");

						// Only point 0 is logged as success; any other value reaches the default
						// case, which does nothing.
						switch (point) {
						case 0: {
							System.out
									.println("PlatformInitCompleteCallback.SUCCESS");
						}
							break;
						default:
							break;
						}
					}
				});

		GalvolinPlatform.getInstance().getToolbarManager()
				.registerAccountEvent(activity, new AccountEventHandler() {
					@Override
					protected void onAccountLogin() {
						System.out.println("onAccountLogin");
					}

					@Override
					protected void onAccountLogout() {
						System.out.println("onAccountLogout");
					}

					@Override
					protected void onAccountChange() {
						// Clear the local login state and notify the native side
						Cocos2dxGLSurfaceView.getInstance().queueEvent(
								new Runnable() {
									public void run() {
										SdkTools.this
												.LocalLogOutFlag();
										// Type 2929 is sent on the GL thread after the state is
										// cleared, and its returned string is only logged.
										String ret = MainGame
												.J2CGetStringByType(2929, null);
										System.out.println("onAccountChange:"
												+ ret);
									}
								});
					}
				});

		System.out.println("InitDone");
	}
}
