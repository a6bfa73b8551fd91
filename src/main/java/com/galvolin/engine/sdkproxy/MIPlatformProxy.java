/*
 * Adapts the Xiaomi game SDK to the engine's platform model by supplying user, payment and toolbar
 * managers. Login goes through miLogin, and on success the Xiaomi uid and session id are exchanged
 * for an engine login through TPLoginRequest. Payment first creates an order on the engine server,
 * then opens miUniPay with that order id and maps each SDK result code to a notify call. Each SDK
 * callback's outcome is handled on the main thread through GalvolinController.post2MainThread. The
 * toolbar manager does nothing.
 */
package com.galvolin.engine.sdkproxy;

import android.os.Bundle;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractPaymentManager;
import com.galvolin.engine.manager.AbstractToolBarManager;
import com.galvolin.engine.manager.AbstractUserManager;
import com.galvolin.event.UserLoginEvent;
import com.galvolin.manager.PaymentManager;
import com.galvolin.network.CreateOrderRequest;
import com.galvolin.network.TPLoginRequest;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MIPlatformProxy extends GalvolinPlatform {

	public MIPlatformProxy(GalvolinRunConfig config,
			final PlatformInitCompleteCallback callback) {
		super(config, callback);
		// Init completion is posted to the main thread, so the callback fires with code 0 after
		// the constructor returns. It is reported as success without waiting on the SDK.
		GalvolinController.getInstance().post2MainThread(new Runnable() {
			@Override
			public void run() {
				callback.onPlatformInitComplete(0);
			}
		});
	}

	@Override
	protected void createManager() {
		// Supplies the three proxies as the platform's managers.
		userManager = new UserManagerProxy();
		paymentManager = new PaymentManagerProxy();
		toolbarManager = new ToolBarManagerProxy();
	}

	private class UserManagerProxy extends AbstractUserManager {

		@Override
		protected void requestAutoLogin() {
			// Auto-login uses the same interactive Xiaomi login as an explicit login.
			doLogin();
		}

		@Override
		protected void doLogin() {
			MiCommplatform.getInstance().miLogin(getActivityContext(),
					new OnLoginProcessListener() {
						@Override
						public void finishLoginProcess(final int code,
								final MiAccountInfo info) {
							GalvolinController.getInstance().post2MainThread(new Runnable() {
								@Override
								public void run() {
									// result codes of the Xiaomi login
									switch(code){
									// Code -18006 is swallowed, so no login event or notify call
									// follows.
									case -18006:
										break;
									// This code and any unlisted code dispatch a failed
									// UserLoginEvent with no user.
									case -102:
										GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(UserLoginEvent.FAILED, null));
										break;
									// Code -12 is reported as a cancelled login, not a failure.
									case -12:
										notifyLoginCancel();
										break;
									// On success the uid goes into tp_uid as a decimal string
									// (12345 becomes "12345"). The session id is sent as the token
									// under the "xiaomi" provider name.
									case 0:
										long uid = info.getUid();
										String token = info.getSessionId();
										Map<String, String> paramMap = new HashMap<String, String>();
										paramMap.put("tp_uid", ""+uid);
										new TPLoginRequest("xiaomi", token, paramMap){
											@Override
											protected void onLoginSuccess(
													String userId,
													String displayName,
													String loginToken,
													String tpName, String tpUserId) {
												// The engine login identity comes from the server
												// reply, not from the Xiaomi account info.
												GalvolinController.getInstance().notifyTokenLoginSuccess(userId, displayName, loginToken, tpName, tpUserId);
											}

											@Override
											protected void onLoginFailed(String msg) {
												// A server-side rejection after a successful Xiaomi
												// login is reported through notifyLoginFailed rather
												// than a dispatched event.
												notifyLoginFailed();
											}
										}.connect();
										break;
									default:
										GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(UserLoginEvent.FAILED, null));
										break;
									}
								}
							});
						}
					});
		}

		@Override
		protected void doGetInfo() {
		}

		@Override
		protected void doLogout() {
			// Logout ends only the engine user session; no Xiaomi SDK call is made.
			GalvolinController.getInstance().getUserSession().requestLogout();
		}

		@Override
		protected void doSwitchUser() {
			// Switching user is a logout followed at once by a fresh Xiaomi login.
			doLogout();
			doLogin();
		}

	}

	private class PaymentManagerProxy extends AbstractPaymentManager {

		@Override
		protected void doPay(final PaymentManager.PaymentRequest request) {
			// The Xiaomi pay screen opens only once the server has returned an order id for this
			// request.
			new CreateOrderRequest("xiaomi", request){
				@Override
				protected void onCreateOrderSuccess(final String orderId,
						JSONObject extraData) {
					GalvolinController.getInstance().post2MainThread(new Runnable() {
						@Override
						public void run() {
							MiBuyInfo miBuyInfo = new MiBuyInfo();
							// The server order id becomes the Xiaomi CP order id, and the same id
							// is passed to notifyPaySuccess.
							miBuyInfo.setCpOrderId(orderId);
							miBuyInfo.setCpUserInfo("usr_info");
							// The amount is cast to int, so any fractional part is dropped; for
							// example, 6.9 becomes 6.
							miBuyInfo.setAmount((int)request.getAmount());
							// Balance, vip and lv are fixed at "0" and partyName at "X". Only the
							// role name, role id and server come from the request.
							Bundle mBundle = new Bundle();
							mBundle.putString("balance", "0");
							mBundle.putString("vip", "0");
							mBundle.putString("lv", "0");
							mBundle.putString("partyName", "X");
							mBundle.putString("roleName", request.getGameUsername());
							mBundle.putString("roleId", request.getGameUserId());
							mBundle.putString("serverName", request.getServerId());
							miBuyInfo.setExtraInfo(mBundle);
							MiCommplatform.getInstance().miUniPay(getActivityContext(), miBuyInfo, new OnPayProcessListener(){
								@Override
								public void finishPayProcess(int code) {
									// result codes of the Xiaomi payment
									switch(code){
									case 0:
										notifyPaySuccess(orderId, request.getProductId());
										break;
									case -18004:
										notifyCancelPay();
										break;
									case -18003:
										notifyPayFailed();
										break;
									// Code -18006 is reported as still processing, neither success
									// nor failure.
									case -18006:
										notifyPayProcessing();
										break;
									default:
										notifyPayFailed();
										break;
									}
								}
							});
						}
					});
				}
				
				@Override
				protected void onCreateOrderFailed(int code,
						String errorMessage) {
					// When order creation fails, Xiaomi pay is never opened and the payment is
					// reported as failed.
					notifyPayFailed();
				}
			}.connect();
		}

		@Override
		public void notifyActivityPayResult(int requestCode, String resultCode,
				String data) {
		}
	}

	/**
	 * Every toolbar call is a no-op on this platform.
	 */
	private class ToolBarManagerProxy extends AbstractToolBarManager {

		@Override
		public void show() {
		}

		@Override
		public void hide() {
		}

		@Override
		public void release() {
		}
		
	}

}
