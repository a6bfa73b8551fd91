/*
 * Dispatches each broadcast by comparing its action with entries of a literal table built once
 * when the class loads. Depending on the action, it does one of these: starts the push service,
 * reports package events, opens a ready file with an activity, hands a pushed message to
 * MessageHelper, shows a styled toast or forwards the extras to a receiver, or tracks
 * connectivity. Nothing runs unless DebugFlags.isReady accepts the application context.
 * Connectivity results go to the shared NetworkState.connected flag and are saved through
 * DeviceUtil.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.DebugFlags;
import cn.jpush.android.api.PushUtils;
import cn.jpush.android.data.MessageEntity;
import cn.jpush.android.data.NotificationData;
import cn.jpush.android.data.PackageStore;
import cn.jpush.android.data.PushData;
import cn.jpush.android.helpers.MessageHelper;
import cn.jpush.android.helpers.NotificationHelper;
import cn.jpush.android.util.DeviceUtil;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.StartupHelper;
import cn.jpush.android.util.StringUtils;

import java.io.File;

public class PushReceiver extends BroadcastReceiver {

	/**
	 * Read by index in onReceive for action names, extra keys, log text and toast fragments;
	 * filled once by the static initializer.
	 */
	private static final String[] strings;

	public static PushData pendingNotice = null;

	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "" };
		// Each entry goes through decode at class load, so decoded[i] always matches encoded[i]
		// and both arrays have the same length.
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		strings = decoded;
	}

	// XOR-decodes an obfuscated literal with a five-value rolling key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles with position modulo 5, so a 7-character input uses keys 55, 88, 25,
			// 83, 29, 55, 88; XOR with the same key undoes itself, so decoding twice returns the
			// input.
			switch (i % 5) {
			case 0:
				key = 55;
				break;
			case 1:
				key = 88;
				break;
			case 2:
				key = 25;
				break;
			case 3:
				key = 83;
				break;
			default:
				key = 29;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}

	/**
	 * Returns early when the intent or its action is null; otherwise only the first branch whose
	 * table entry matches the action runs, in the order written.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			Logger.d(strings[44], strings[15]);
			return;
		}

		String pkgName = null;
		String action = null;

		try {
			action = intent.getAction();
			Logger.i(strings[44], strings[41] + action);
		} catch (NullPointerException e) {
			Logger.d(strings[44], strings[31]);
			return;
		}
		if (action == null) {
			Logger.d(strings[44], strings[31]);
			return;
		}

		// When this check fails, the broadcast is ignored whatever its action.
		if (DebugFlags.isReady(context.getApplicationContext())) {
			if (action.equals(strings[29])) {
				StartupHelper.init(context);
				// StartupHelper.init finishes before ServiceInterface is asked to start with 500
				// as the delay.
				ServiceInterface.startDelayed(context, 500);
			} else if (action.equals(strings[34])) {
				String pn = intent.getDataString();
				// The data string must exist, be longer than 8 characters after trimming and begin
				// with the table prefix; anything else is logged and dropped.
				if (pn == null) {
					Logger.d(strings[44], action + strings[35]);
					return;
				} else if (pn.trim().length() <= 8
						|| !pn.startsWith(strings[21])) {
					Logger.d(strings[44],
							strings[6] + pn);
					return;
				}

				// Drops the first 8 characters, so a 20-character data string yields a
				// 12-character package name.
				pkgName = pn.substring(8);

				String appKey = PackageStore.get(context, pkgName);
				
				// The report and the service call happen before the stored key is examined, so
				// they run even for packages with no entry in PackageStore.
				NotificationHelper.report(context, PackageReport.ofChanged(pkgName));

				ServiceInterface.onPackageChanged(context.getApplicationContext(), pkgName);

				try {
					// An empty key ends processing here, and any exception in this block is caught
					// below and only logged, so none leaves onReceive.
					if (TextUtils.isEmpty(appKey)) {
						return;
					}

					String[] strs = appKey.split("");
					if (strs.length <= 0) {
						return;
					}
					String appKey1 = strs[0];
					NotificationHelper.reportAction(appKey1, 1002, context);

					// Missing pieces default to empty strings, so with one piece both the channel
					// and the version are empty.
					String channel = strs.length >= 2 ? strs[1] : "";
					String sdkVersionName = strs.length >= 3 ? strs[2] : "";
					Logger.e();

					// Code 1100 is reported only when the channel differs from the table entry and
					// DeviceUtil.checkPackage rejects the package for that channel.
					if (!channel.equals(strings[7]) && !DeviceUtil.checkPackage(context, pkgName, channel)) {
						Logger.i();
						NotificationHelper.reportAction(appKey1, 1100, context);
					}

					// Uses the third piece when it is non-empty; otherwise falls back to the first
					// piece.
					PushUtils
							.update(context, !StringUtils.isEmpty(sdkVersionName) ? sdkVersionName : appKey1);
				} catch (Exception e) {
					e.getMessage();
					Logger.e();
				}
			} else if (action.equals(strings[13])) {
				String pn = intent.getDataString();
				if (pn == null) {
					Logger.d(strings[44], action + strings[35]);
					return;
				} else if (pn.trim().length() <= 8
						|| !pn.startsWith(strings[21])) {
					Logger.d(strings[44],
							strings[6] + pn);
					return;
				}

				pkgName = pn.substring(8);
				NotificationHelper.report(context, PackageReport.ofNew(pkgName));

				ServiceInterface.onPackageChanged(context.getApplicationContext(), pkgName);
			} else if (action.equals(strings[46])) {
				ServiceInterface.refresh(context);
			} else if (action.equals(strings[3])) {
				PushData pushData = (PushData) intent
						.getSerializableExtra(strings[10]);
				// Only a non-null PushData whose isFileReady returns true reaches the report and
				// the activity start.
				if (pushData != null && pushData.isFileReady()) {
					NotificationHelper.reportAction(pushData.messageId, 1015, context);
					NotificationData data = (NotificationData) pushData;
					Intent installAuthIntent = new Intent();
					// A receiver's context is not an activity, and Android requires this flag to
					// start an activity from such a context.
					installAuthIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					installAuthIntent
							.setAction(strings[16]);
					installAuthIntent.setDataAndType(Uri.fromFile(new File(data.filePath)), strings[48]);
					context.startActivity(installAuthIntent);
				}
			} else if (action.startsWith(strings[11])) {
				int registeredSource = 0;

				// Defaults to 0 when the extra is absent; only 0 applies the stop and enabled
				// checks below, and any other value skips them.
				registeredSource = intent.getIntExtra(strings[23], registeredSource);
				Logger.i();

				if (registeredSource == 0) {

					if (ServiceInterface.isPushStopped(context)) {
						Logger.v();
						return;
					}

					if (!DeviceUtil.isServiceEnabled(context)) {
						Logger.v();
						return;
					}
				}

				String msgId = intent.getStringExtra(strings[4]);
				// Without a message id nothing is parsed, and a null result from
				// MessageHelper.parse also ends the call.
				if (StringUtils.isEmpty(msgId)) {
					Logger.d(strings[44],
							strings[9]);
					return;
				}

				String msgContent = intent.getStringExtra(strings[27]);
				MessageEntity message = MessageHelper.parse(context, msgId,
						intent.getStringExtra(strings[0]), msgContent, intent.getStringExtra(strings[49]));
				if (message == null) {
					Logger.d();
					return;
				}

				// The flag is set before processing so MessageHelper.process sees the broadcast
				// origin; abortBroadcast then keeps an ordered broadcast from lower-priority
				// receivers.
				message.fromBroadcast = true;
				MessageHelper.process(context, message);
				abortBroadcast();
			} else if (action.startsWith(strings[45])) {
				boolean isShowMsg = intent.getBooleanExtra(strings[39], false);
				if (isShowMsg) {
					String notification = intent.getStringExtra(strings[26]);
					int toastTheme = intent.getIntExtra(strings[33], -1);
					// A theme of -1, also the default when the extra is missing, shows a plain
					// toast whose text a second extra may replace; any other theme builds the
					// highlighted text below.
					if (toastTheme == -1) {
						String toastString = intent
								.getStringExtra(strings[37]);
						Toast toast = Toast.makeText(context, notification,
								Toast.LENGTH_LONG);

						// Text changes apply only when the toast view is a LinearLayout whose
						// first child is a TextView; otherwise the toast shows the notification
						// text unchanged.
						View view = toast.getView();
						if (view instanceof LinearLayout) {
							View child = ((LinearLayout) view).getChildAt(0);

							if (child instanceof TextView) {
								TextView v = (TextView) child;

								if (!StringUtils.isEmpty(toastString)) {
									v.setText(toastString);
								}

								v.setTextSize(13);
							}
						}
						toast.show();
					} else {
						if (StringUtils.isEmpty(notification)) {
							return;
						}

						String part1 = strings[12];
						String part2 = strings[30];
						String middle = strings[14];
						String part3 = strings[18];

						// Themes 1 and 2 swap in other fragments; any other value keeps the
						// defaults set above.
						switch (toastTheme) {
						case 1:
							part2 = strings[32];
							middle = strings[14];
							part3 = strings[19];
							break;
						case 2:
							part2 = strings[5];
							middle = strings[14];
							part3 = strings[1];
							break;
						}

						StringBuilder msg = new StringBuilder();
						msg.append(part1).append(notification).append(part2)
								.append(middle).append(part3).append(strings[38]);
						SpannableStringBuilder style = new SpannableStringBuilder(
								msg);

						// highlight the notification text, then the tail of part2 and part3
						int start = part1.length();
						int end = start + notification.length();
						style.setSpan(
								new ForegroundColorSpan(-13527041),
								start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						// The three spans cover the notification, part2 without its first two
						// characters, and all of part3. With part1 of 4, notification of 6, part2
						// of 10 and middle of 3 characters, they run 4 to 10, 12 to 20, then from
						// 23 for part3's length.
						start = end + 2;
						end = start + part2.length() - 2;
						style.setSpan(
								new ForegroundColorSpan(-13527041),
								start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						start = end + middle.length();
						end = start + part3.length();
						style.setSpan(
								new ForegroundColorSpan(-13527041),
								start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						Toast toast = Toast.makeText(context, notification,
								Toast.LENGTH_LONG);
						View view = toast.getView();
						if (view instanceof LinearLayout) {
							View child = ((LinearLayout) view).getChildAt(0);
							if (child instanceof TextView) {
								TextView v = (TextView) child;
								if (style != null) {
									v.setText(style);
								}
								v.setTextSize(13);
							}
						}

						toast.show();
					}
				} else {
					String sId = intent.getStringExtra(strings[28]);
					if (!StringUtils.isEmpty(sId)) {
						String content = intent.getStringExtra(strings[25]);
						Logger.i();

						// Action 1000 is reported when content is null or non-empty; only an empty
						// string skips it.
						if (!(content != null && "".equals(content))) {
							NotificationHelper.reportAction(sId, 1000, context);
						}
					}

					// With no receiver registered for the forward action, this reports that
					// through DeviceUtil and returns without broadcasting.
					if (!DeviceUtil.hasReceiverFor(context, strings[47], true)) {
						Logger.i(strings[44], strings[42]);
						DeviceUtil.reportMissingReceiver(context);
						return;
					}

					Intent intent2 = new Intent(strings[47]);
					intent2.putExtras(intent.getExtras());
					String pkgName2 = intent.getStringExtra(strings[17]);
					pkgName2 = StringUtils.isEmpty(pkgName2) ? context
							.getPackageName() : pkgName2;

					// The category is the package from the extra, or this app's package when that
					// extra is empty. The same name prefixes the permission, so only receivers
					// holding it get the broadcast.
					intent2.addCategory(pkgName2);

					Logger.v();
					context.sendBroadcast(intent2, pkgName2 + strings[2]);
				}
			} else if (action.equalsIgnoreCase(strings[36])) {
				NetworkInfo ni = intent.getParcelableExtra(strings[51]);
				if (ni == null) {
					Logger.d();
					return;
				}

				Logger.i();

				// MMS and SUPL changes are only logged and skip the state save below.
				if (ConnectivityManager.TYPE_MOBILE_MMS == ni.getType() || ConnectivityManager.TYPE_MOBILE_SUPL == ni.getType()) {
					Logger.i();
				} else {
					boolean netConnected = false;
					// The boolean extra takes precedence over the reported state, and only the
					// CONNECTED state sets netConnected, so every other outcome saves false.
					if (intent.getBooleanExtra(strings[40], false)) {
						Logger.i();
						NetworkState.connected = false;
						ServiceInterface.onNetworkDisconnected(context);
					} else if (NetworkInfo.State.CONNECTED == ni.getState()) {
						Logger.i();
						ServiceInterface.onNetworkConnected(context);
						NetworkState.connected = true;
						netConnected = true;
						// Queued downloads resume only in the connected case, after the service
						// has been told and the shared flag set.
						if (DownloadService.hasPendingTasks()) {
							DownloadService.processQueue(context);
						}
					} else if (NetworkInfo.State.DISCONNECTED == ni.getState()) {
						Logger.i();
						NetworkState.connected = false;
						ServiceInterface.onNetworkDisconnected(context);
					} else {
						Logger.i();
					}

					DeviceUtil.saveNetworkState(context, netConnected);
				}
			}
		}
	}
}
